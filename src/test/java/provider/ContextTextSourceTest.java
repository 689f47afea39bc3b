/*
 * Checks that ContextTextSource reads the installer package name once and keeps it: after the
 * installer changes, getText still returns the first value.
 */
package provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextTextSourceTest {

    @Test
    public void loadsTheInstallerOnce() {
        Context context = RuntimeEnvironment.getApplication();
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        ContextTextSource source = new ContextTextSource(context);
        assertEquals("com.android.vending", source.getText());
        // A change made after the first read must not reach the source.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "other.store");
        assertEquals("com.android.vending", source.getText());
    }
}
