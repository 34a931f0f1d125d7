// Stand-in for the support library's AlertDialog.Builder, under the shrunk name the app calls.
// It hands the work on to the framework's AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class q {
    private final AlertDialog.Builder builder;

    public q(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** Title. */
    public q a(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    /** Message. */
    public q b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public q a(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /** The dialog's button. */
    public q a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    /** Shows the dialog. */
    public AlertDialog c() {
        return builder.show();
    }
}
