/*
 * Checks the application object on start. It must register itself as the singleton, store a Base64
 * SHA digest of the package signature, tag Volley requests with a default tag, and build every
 * server key from a system property. The test reruns onCreate after installing a known signature,
 * so the stored hash can be compared with one computed here.
 */
package com.drabelix.invitationcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvitationApplicationTest {

    @Test
    public void startsWithSignatureHashQueueAndServerKeys() throws Exception {
        InvitationApplication app = (InvitationApplication) RuntimeEnvironment.getApplication();
        assertSame(app, InvitationApplication.getInstance());

        byte[] signature = {1, 2, 3, 4};
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Robolectric's package info is mutable, so a known four-byte signature is installed
        // before onCreate runs again and recomputes the hash.
        info.signatures = new Signature[] {new Signature(signature)};
        app.onCreate();
        // Flag 0 is Base64.DEFAULT, so the expected string keeps the trailing line break the
        // encoder adds.
        String expected = new String(Base64.encode(MessageDigest.getInstance("SHA").digest(signature), 0));
        assertEquals(expected, app.signatureHash);

        Request<String> request = new StringRequest("http://localhost:9/", response -> { }, error -> { });
        // An empty tag falls back to the class name, which is why cancelAll with that name cancels
        // this request.
        app.addRequestWithTag(request, "");
        assertEquals("InvitationApplication", request.getTag());
        app.getRequestQueue().cancelAll("InvitationApplication");
        assertTrue(request.isCanceled());

        // The property is set only after onCreate, so the getters must read it when called. Each
        // key must decode to an address under this server.
        System.setProperty("invitation.server", "http://localhost:4321");
        for (String key : new String[] {app.getToken(), app.getNativeKeyAdManage(), app.getNative0(),
                app.getNative1(), app.getNative2(), app.getNative3(), app.getNative4()}) {
            String address = new String(Base64.decode(key, Base64.DEFAULT));
            assertTrue(address, address.startsWith("http://localhost:4321/"));
        }
    }
}
