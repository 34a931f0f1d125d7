/*
 * Holds one advert's fields as plain strings. They are filled either through the full constructor
 * or, when AdvertDatabase reads a row, through the no-argument constructor and the setters.
 * getImagePath builds a local file path from the advert id, not from imageUrl, so an image shows
 * only once a file with that name exists in the app's adverts directory. getTelephone and getEmail
 * return an empty string in place of null, and ViewAdvert relies on that when it calls
 * equalsIgnoreCase on them.
 */
package mivodor.adverts;

import android.content.Context;

import java.io.File;

public class Advert {
    /**
     * Set from the table's autoincrement id column when a row is read; no getter reads it back.
     */
    private long rowId;
    /**
     * timestamp is only ever set here and never read; every other field is returned unchanged by
     * its getter, except telephone and email.
     */
    private String timestamp, advertId, imageUrl, audioUrl, videoUrl, animatedUrl, textAdvert, description, moreUrl, hitUrl, slot, locations,title,telephone,email;

    public Advert(){

    }
    /**
     * Takes neither rowId nor timestamp, which are set only through setters when a row is read;
     * the image_url parameter is stored in imageUrl.
     */
    public Advert(String advertId, String image_url, String audioUrl, String videoUrl, String animatedUrl, String textAdvert, String description, String moreUrl, String hitUrl, String slot, String locations,String title,String telephone,String email){

        this.advertId = advertId;
        this.imageUrl = image_url;
        this.audioUrl = audioUrl;
        this.videoUrl = videoUrl;
        this.animatedUrl = animatedUrl;
        this.textAdvert = textAdvert;
        this.description = description;
        this.moreUrl = moreUrl;
        this.hitUrl = hitUrl;
        this.slot = slot;
        this.locations = locations;
        this.title = title;
        this.telephone = telephone;
        this.email = email;

    }

    public String getAdvertId(){
        return advertId;
    }
    /**
     * Builds the path as filesDir/adverts/advertId.png, the same adverts directory that
     * AdvertDownloader creates. For example, advertId 42 gives a path ending in
     * files/adverts/42.png.
     */
    public String getImagePath(Context context){
        File adverts = new File(context.getFilesDir(), "adverts");
        String advertsDir = adverts.getAbsolutePath();
        String imageLocation = advertsDir+"/"+advertId+".png";
        return imageLocation;
    }

    /**
     * Takes an int although the field is a long, so the value is widened on assignment.
     */
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAnimatedUrl() {
        return animatedUrl;
    }

    public void setAnimatedUrl(String animatedUrl) {
        this.animatedUrl = animatedUrl;
    }

    public String getTextAdvert() {
        return textAdvert;
    }

    public void setTextAdvert(String textAdvert) {
        this.textAdvert = textAdvert;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getHitUrl() {
        return hitUrl;
    }

    public void setHitUrl(String hitUrl) {
        this.hitUrl = hitUrl;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getLocations() {
        return locations;
    }

    public void setLocations(String locations) {
        this.locations = locations;
    }

    public String getTelephone() {

        // A null field maps to an empty string so callers can call string methods without a null
        // check; stored text such as null is returned as it is.
        return telephone == null ? "" : telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return  email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
