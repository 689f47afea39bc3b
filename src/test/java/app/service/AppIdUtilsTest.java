package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.drabelix.invitationcardmaker.R;
import com.google.android.gms.internal.measurement.uf;
import com.google.android.gms.measurement.internal.d4_2;
import com.google.android.gms.measurement.internal.h4_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIdUtilsTest {

    @Test
    public void pickValueByKeyScansOnlyTheShorterTable() {
        String[] keys = {"a", null, "b"};
        String[] values = {"1", "2"};
        assertEquals("1", AppIdUtils.pickValueByKey("a", keys, values));
        assertEquals("2", AppIdUtils.pickValueByKey(null, keys, values));
        assertNull(AppIdUtils.pickValueByKey("b", keys, values));
    }

    @Test
    public void googleAppIdComesFromTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.google_app_id), AppIdUtils.getGoogleAppId(context, "app", null));
        assertNull(ResourceUtils.getStringResource("no_such_string", context.getResources(), context.getPackageName()));
    }

    @Test
    public void appMetadataCallableWrapsMetadataAndAppId() {
        h4_2 metadata = new h4_2();
        uf wrapper = (uf) new AppMetadataCallable(metadata, "app").call();
        assertEquals("internal.appMetadata", wrapper.name);
        assertSame(metadata, ((d4_2) wrapper.value).metadata);
        assertEquals("app", ((d4_2) wrapper.value).appId);
    }
}
