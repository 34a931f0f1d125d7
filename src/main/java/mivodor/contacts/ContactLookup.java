/*
 * Looks up the contact display name for a phone number through the contacts provider's
 * phone-lookup URI.
 */
package mivodor.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactLookup {

    private Context context;
    private ContentResolver resolver;

    public ContactLookup(Context context) {

        this.context = context;

    }

    public String findContactName(String phoneNumber) {

        String nameToReturn = null;

        this.resolver = this.context.getContentResolver();

        // Uri.encode escapes characters such as + and spaces, so the whole number becomes one path
        // segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        Cursor c = this.resolver.query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data._ID}, null, null, null);

        try {

            // Each row overwrites the name, so with several matching contacts the last row's name
            // is returned, and with none the result stays null.
            while (c.moveToNext()) {

                nameToReturn = c.getString(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));

            }

        } finally {

            c.close();

        }

        return nameToReturn;

    }

}
