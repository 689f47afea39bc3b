package app.service;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.c_2;
import com.google.android.gms.measurement.internal.k9;
import com.google.android.gms.measurement.internal.t_2;
import com.google.android.gms.measurement.internal.z8_2;

import java.util.Collections;
import java.util.List;

import app.ipc.RemoteInterfaceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceStubTest {

    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    /** The caller's side: asks the service for an app's instance id. */
    static class Caller extends RemoteInterfaceProxy {

        Caller(IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        String getAppInstanceId(k9 app) throws RemoteException {
            Parcel data = newRequestParcel();
            data.writeInt(1);
            app.writeToParcel(data, 0);
            Parcel reply = transact(11, data);
            String id = reply.readString();
            reply.recycle();
            return id;
        }
    }

    @Test
    public void transactionReachesTheServiceAndReplyReadsBack() throws Exception {
        MeasurementServiceStub service = new MeasurementServiceStub() {
            public String getAppInstanceId(k9 appInfo) {
                return "instance-of-" + appInfo.name;
            }

            public void clearConditionalUserProperty(c_2 property) { }
            public List<c_2> getConditionalUserProperties(String a, String b, String c) { return Collections.emptyList(); }
            public List<c_2> getConditionalUserPropertiesFiltered(String a, String b, k9 app) { return Collections.emptyList(); }
            public byte[] getEventBytes(t_2 event, String a) { return new byte[0]; }
            public List<z8_2> getUserProperties(k9 app, boolean flag) { return Collections.emptyList(); }
            public List<z8_2> getUserPropertiesByName(String a, String b, String c, boolean flag) { return Collections.emptyList(); }
            public List<z8_2> getUserPropertiesFiltered(String a, String b, boolean flag, k9 app) { return Collections.emptyList(); }
            public void logEventAndBundle(t_2 event, k9 app) { }
            public void logEventInternal(t_2 event, String a, String b) { }
            public void logEventWithTimestamp(long time, String a, String b, String c) { }
            public void onAppDeinitialize(k9 app) { }
            public void onAppStart(k9 app) { }
            public void onEventLogged(Bundle bundle, k9 app) { }
            public void registerEventListener(c_2 property, k9 app) { }
            public void resetData(k9 app) { }
            public void setConditionalUserProperty(z8_2 property, k9 app) { }
            public void setDefaultEventParameters(k9 app) { }
        };
        assertEquals("instance-of-card", new Caller(service.asBinder()).getAppInstanceId(new k9("card")));
    }
}
