/*
 * Checks binder plumbing inside one process. Caller, built on RemoteInterfaceProxy, writes a
 * request parcel and transacts on the binder of an anonymous MeasurementServiceStub. The stub's
 * dispatch reads the parcel, calls getAppInstanceId and writes the string reply, which Caller
 * reads back. Only getAppInstanceId gives a real answer; every other service method is an empty
 * body or returns an empty list, since only that one transaction is exercised.
 */
package app.service;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.ConditionalPropertyParcel;
import com.google.android.gms.measurement.internal.AppInfoParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserPropertyParcel;

import java.util.Collections;
import java.util.List;

import app.ipc.RemoteInterfaceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceStubTest {

    /**
     * The interface descriptor the proxy is built with, naming the measurement service interface
     * that the stub answers.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    /** The caller's side: asks the service for an app's instance id. */
    static class Caller extends RemoteInterfaceProxy {

        Caller(IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        String getAppInstanceId(AppInfoParcel app) throws RemoteException {
            Parcel data = newRequestParcel();
            // Writes the AIDL-style presence flag ahead of the parcelable: 1 means an object
            // follows, where 0 would mean null.
            data.writeInt(1);
            app.writeToParcel(data, 0);
            // Code 11 must be the code the stub routes to getAppInstanceId. With any other code
            // the reply would not carry the instance id, and the assertion would fail.
            Parcel reply = transact(11, data);
            String id = reply.readString();
            // The string has been read out, so the reply parcel goes back to the pool.
            reply.recycle();
            return id;
        }
    }

    @Test
    public void transactionReachesTheServiceAndReplyReadsBack() throws Exception {
        MeasurementServiceStub service = new MeasurementServiceStub() {
            public String getAppInstanceId(AppInfoParcel appInfo) {
                return "instance-of-" + appInfo.name;
            }

            public void clearConditionalUserProperty(ConditionalPropertyParcel property) { }
            public List<ConditionalPropertyParcel> getConditionalUserProperties(String a, String b, String c) { return Collections.emptyList(); }
            public List<ConditionalPropertyParcel> getConditionalUserPropertiesFiltered(String a, String b, AppInfoParcel app) { return Collections.emptyList(); }
            public byte[] getEventBytes(EventParcel event, String a) { return new byte[0]; }
            public List<UserPropertyParcel> getUserProperties(AppInfoParcel app, boolean flag) { return Collections.emptyList(); }
            public List<UserPropertyParcel> getUserPropertiesByName(String a, String b, String c, boolean flag) { return Collections.emptyList(); }
            public List<UserPropertyParcel> getUserPropertiesFiltered(String a, String b, boolean flag, AppInfoParcel app) { return Collections.emptyList(); }
            public void logEventAndBundle(EventParcel event, AppInfoParcel app) { }
            public void logEventInternal(EventParcel event, String a, String b) { }
            public void logEventWithTimestamp(long time, String a, String b, String c) { }
            public void onAppDeinitialize(AppInfoParcel app) { }
            public void onAppStart(AppInfoParcel app) { }
            public void onEventLogged(Bundle bundle, AppInfoParcel app) { }
            public void registerEventListener(ConditionalPropertyParcel property, AppInfoParcel app) { }
            public void resetData(AppInfoParcel app) { }
            public void setConditionalUserProperty(UserPropertyParcel property, AppInfoParcel app) { }
            public void setDefaultEventParameters(AppInfoParcel app) { }
        };
        // asBinder returns the stub's own local Binder, so transact runs on this thread. The reply
        // reads "instance-of-" plus the name passed in, here "card".
        assertEquals("instance-of-card", new Caller(service.asBinder()).getAppInstanceId(new AppInfoParcel("card")));
    }
}
