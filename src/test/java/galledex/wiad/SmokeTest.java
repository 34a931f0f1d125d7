package galledex.wiad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InstallOne.class.getName(), next.getComponent().getClassName());
    }
}
