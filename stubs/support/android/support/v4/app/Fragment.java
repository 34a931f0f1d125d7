// Stand-in for the support library's Fragment: the framework Fragment under the name the app uses.
package android.support.v4.app;

import android.app.Activity;

public class Fragment extends android.app.Fragment {

    /** The host activity. */
    public final Activity b() {
        return getActivity();
    }
}
