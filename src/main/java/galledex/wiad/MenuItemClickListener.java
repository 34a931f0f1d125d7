/*
 * Handles a choice in a list dialog by comparing the label at index which with four fixed strings
 * and opening the matching MainActivity screen.
 */
package galledex.wiad;

import android.content.DialogInterface;

class MenuItemClickListener implements DialogInterface.OnClickListener{
    final MainActivity activity;
    final CharSequence[] items;

    MenuItemClickListener(MainActivity newActivity, CharSequence[] optionList){
        this.activity= newActivity;
        items= optionList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The match uses equals against these exact texts, so a renamed label, or a label that is
        // not a String, opens nothing. Labels not listed here are ignored.
        if(items[which].equals("How to Use")){
            activity.openManual();
        }
        if(items[which].equals("To Advertise")){
            activity.openAdvertise();
        }
        if(items[which].equals("Suggest A Feature")){
           activity.openReportBug();
        }
        if(items[which].equals("About APP")){
            activity.openAbout();
        }
    }
}
