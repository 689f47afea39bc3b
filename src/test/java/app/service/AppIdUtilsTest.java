/*
 * Tests the app-id helpers. They cover looking up a value by key in parallel arrays, reading the
 * Google app id from string resources, and wrapping app metadata together with its id.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.drabelix.invitationcardmaker.R;
import com.google.android.gms.internal.measurement.NamedValue;
import com.google.android.gms.measurement.internal.AppMetadataWithId;
import com.google.android.gms.measurement.internal.AppMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIdUtilsTest {

    @Test
    public void pickValueByKeyScansOnlyTheShorterTable() {
        // There are more keys than values. "a" at index 0 gives "1", a null key matches the null
        // at index 1 and gives "2", and "b" at index 2 has no value, so the result is null.
        String[] keys = {"a", null, "b"};
        String[] values = {"1", "2"};
        assertEquals("1", AppIdUtils.pickValueByKey("a", keys, values));
        assertEquals("2", AppIdUtils.pickValueByKey(null, keys, values));
        assertNull(AppIdUtils.pickValueByKey("b", keys, values));
    }

    @Test
    public void googleAppIdComesFromTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        // The expected value is read from the same resource, so the check holds for whatever id
        // the build contains.
        assertEquals(context.getString(R.string.google_app_id), AppIdUtils.getGoogleAppId(context, "app", null));
        // A missing resource name yields null rather than an exception.
        assertNull(ResourceUtils.getStringResource("no_such_string", context.getResources(), context.getPackageName()));
    }

    @Test
    public void appMetadataCallableWrapsMetadataAndAppId() {
        AppMetadata metadata = new AppMetadata();
        NamedValue wrapper = (NamedValue) new AppMetadataCallable(metadata, "app").call();
        // call returns a NamedValue with a fixed name. Its value holds the same metadata object
        // plus the given app id.
        assertEquals("internal.appMetadata", wrapper.name);
        assertSame(metadata, ((AppMetadataWithId) wrapper.value).metadata);
        assertEquals("app", ((AppMetadataWithId) wrapper.value).appId);
    }
}
