// Stand-in for the support library's AppCompatActivity, under the shrunk name the app calls.
// It hands the work on to the framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class e extends Activity {

    /** Makes the toolbar the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The fragment manager that the pager adapter is given. */
    public FragmentManager h() {
        return getFragmentManager();
    }
}
