// Stand-in for the Android host that runs the app here: Robolectric plays the phone. It launches
// MainActivity as the launcher does, starts each activity the app asks for as Android would, lets
// the main looper and the app's background tasks run, and prints what each screen shows.
// With -Dmobile=NUMBER it also acts as the user: types the number on the first-run screen, presses
// its button and the OKAY of each dialog. It is not one of the tests: run it as the README says,
// with the API stand-in (stubs/api) running.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import galledex.wiad.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final String mobile = System.getProperty("mobile");
    private final Application app = RuntimeEnvironment.getApplication();
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        Activity screen = start(launcher);
        for (int step = 0; step < 12 && screen != null; step++) {
            settle();
            print(screen);
            boolean acted = dialog();
            if (!acted && mobile != null && screen instanceof galledex.wiad.InstallOne) {
                EditText number = (EditText) screen.findViewById(galledex.wiad.R.id.mobileNumber);
                if (number.getText().length() == 0) {
                    System.out.println("[user] types " + mobile + " and presses " + click(screen, galledex.wiad.R.id.button));
                    number.setText(mobile);
                    screen.findViewById(galledex.wiad.R.id.button).performClick();
                    acted = true;
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                System.out.println("[host] " + next.getAction() + " " + next.getDataString() + " goes to a viewer");
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                screen = start(next);
            } else if (screen.isFinishing()) {
                System.out.println("[host] " + screen.getClass().getSimpleName() + " closed");
                screen = null;
            } else if (!acted) {
                break;
            }
        }
        System.out.println("[host] done");
    }

    private Activity start(Intent intent) {
        System.out.println("[host] starts " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private String click(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until the app's background tasks have had time to answer, and lets 10 s
     * of the phone's clock pass, so that messages the app posts for later show.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    /**
     * Prints a newly shown dialog, the framework's or the support library's; as the user, presses
     * its button. True when one was shown.
     */
    private boolean dialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || dialog == shownDialog || !dialog.isShowing()) {
            return false;
        }
        shownDialog = dialog;
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            System.out.println("  [dialog] " + text(shadowOf(alert).getTitle()) + " | " + text(shadowOf(alert).getMessage()));
            for (int i = 0; alert.getListView() != null && i < alert.getListView().getCount(); i++) {
                System.out.println("  [dialog item] " + alert.getListView().getItemAtPosition(i));
            }
        } else {
            System.out.println("  [dialog] " + text(dialog, android.support.v7.appcompat.R.id.alertTitle) + " | " + text(dialog, android.R.id.message));
        }
        // The positive and negative buttons of either kind of dialog
        for (int id : new int[]{android.R.id.button1, android.R.id.button2}) {
            Button button = (Button) dialog.findViewById(id);
            if (button != null && button.getText().length() > 0) {
                System.out.println("  [dialog button] " + button.getText());
                if (mobile != null) {
                    System.out.println("[user] presses " + button.getText());
                    button.performClick();
                    settle();
                }
            }
        }
        return true;
    }

    private void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closing)" : ""));
        List<String> lines = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), lines);
        for (String line : lines) {
            System.out.println("  " + line);
        }
    }

    private void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            lines.add("[" + text(((EditText) view).getHint()) + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add((view.isClickable() ? "(" + ((TextView) view).getText() + ")" : ((TextView) view).getText().toString()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    private static String text(Dialog dialog, int id) {
        return text(((TextView) dialog.findViewById(id)).getText());
    }

    private static String text(CharSequence text) {
        return text == null ? "" : text.toString();
    }
}
