package app.service;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.q0_2;
import com.google.android.gms.measurement.internal.k9;
import com.google.android.gms.measurement.internal.t_2;
import com.google.android.gms.measurement.internal.z8_2;

import java.util.List;

import app.ipc.RemoteInterfaceStub;

/**
 * Routes each incoming transaction code to one MeasurementService method; subclasses supply the
 * behaviour.
 */
public abstract class MeasurementServiceStub extends RemoteInterfaceStub implements MeasurementService {
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }
    /**
     * Returns true for handled codes and false for any other, including 3 and 8, which have no
     * case. The numbers are the wire contract, so renumbering a case breaks existing callers.
     */
    @Override // app.ipc.RemoteInterfaceStub
    protected final boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        // Shared by cases 16 and 17, which both reply with conditional properties.
        List<com.google.android.gms.measurement.internal.c_2> conditionalUserProperties;
        // Arguments are read positionally in the order the sender wrote them; swapping two reads
        // hands each value to the wrong parameter.
        switch (code) {
            case 1:
                logEventAndBundle(q0_2.a(parcel, t_2.CREATOR), q0_2.a(parcel, k9.CREATOR));
                // The no-exception marker goes first in every handled reply; the reading side
                // expects it before any result.
                reply.writeNoException();
                return true;
            case 2:
                setConditionalUserProperty(q0_2.a(parcel, z8_2.CREATOR), q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                return true;
            case 4:
                onAppDeinitialize(q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                return true;
            case 5:
                logEventInternal(q0_2.a(parcel, t_2.CREATOR), parcel.readString(), parcel.readString());
                reply.writeNoException();
                return true;
            case 6:
                resetData(q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                return true;
            case 7:
                List<z8_2> userProperties = getUserProperties(q0_2.a(parcel, k9.CREATOR), q0_2.f(parcel));
                reply.writeNoException();
                reply.writeTypedList(userProperties);
                return true;
            case 9:
                byte[] eventBytes = getEventBytes(q0_2.a(parcel, t_2.CREATOR), parcel.readString());
                reply.writeNoException();
                reply.writeByteArray(eventBytes);
                return true;
            case 10:
                // The long timestamp must be read before the three strings, matching the order the
                // sender writes them.
                logEventWithTimestamp(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                return true;
            case 11:
                String appInstanceId = getAppInstanceId(q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                reply.writeString(appInstanceId);
                return true;
            case 12:
                registerEventListener(q0_2.a(parcel, com.google.android.gms.measurement.internal.c_2.CREATOR), q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                return true;
            case 13:
                clearConditionalUserProperty(q0_2.a(parcel, com.google.android.gms.measurement.internal.c_2.CREATOR));
                reply.writeNoException();
                return true;
            case 14:
                // Here the two strings come before the flag and app info, unlike case 7 where app
                // info is read first.
                List<z8_2> userPropertiesFiltered = getUserPropertiesFiltered(parcel.readString(), parcel.readString(), q0_2.f(parcel), q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(userPropertiesFiltered);
                return true;
            case 15:
                List<z8_2> userPropertiesByName = getUserPropertiesByName(parcel.readString(), parcel.readString(), parcel.readString(), q0_2.f(parcel));
                reply.writeNoException();
                reply.writeTypedList(userPropertiesByName);
                return true;
            case 16:
                conditionalUserProperties = getConditionalUserPropertiesFiltered(parcel.readString(), parcel.readString(), q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(conditionalUserProperties);
                return true;
            case 17:
                conditionalUserProperties = getConditionalUserProperties(parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                reply.writeTypedList(conditionalUserProperties);
                return true;
            case 18:
                onAppStart(q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                return true;
            case 19:
                onEventLogged(q0_2.a(parcel, Bundle.CREATOR), q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                return true;
            case 20:
                setDefaultEventParameters(q0_2.a(parcel, k9.CREATOR));
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
