// Stand-in for the support library's NotificationCompat.Builder, under the shrunk name the app
// calls. It hands the work on to the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class be {
    private final Notification.Builder builder;

    public be(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Title. */
    public be a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public be b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Ticker. */
    public be c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** Small icon. */
    public be a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Ongoing. */
    public be a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** Priority. */
    public be b(int priority) {
        builder.setPriority(priority);
        return this;
    }

    /** Content intent. */
    public be a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
