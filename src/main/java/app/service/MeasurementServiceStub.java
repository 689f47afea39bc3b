/*
 * Receives binder transactions for the measurement service and turns each one into a call on the
 * abstract MeasurementService methods that subclasses implement. Every handled code reads its
 * arguments from the incoming parcel in the exact order the sender wrote them. It writes the
 * no-exception header to the reply and then any return value. Codes without a case, including 3
 * and 8, return false, which marks the transaction as not handled.
 */
package app.service;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.ParcelReader;
import com.google.android.gms.measurement.internal.ConditionalPropertyParcel;
import com.google.android.gms.measurement.internal.AppInfoParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserPropertyParcel;

import java.util.List;

import app.ipc.RemoteInterfaceStub;

public abstract class MeasurementServiceStub extends RemoteInterfaceStub implements MeasurementService {
    public MeasurementServiceStub() {
        // Passes the measurement service's interface descriptor string to the base class.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }
    @Override // app.ipc.RemoteInterfaceStub
    protected final boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        // Declared once because cases 16 and 17 both write conditional property lists.
        List<ConditionalPropertyParcel> conditionalUserProperties;
        switch (code) {
            case 1:
                // Java evaluates arguments left to right, so the event parcel is read before the
                // app info, in the same order the sender wrote them. Swapping the arguments would
                // misread the parcel.
                logEventAndBundle(ParcelReader.readTypedObject(parcel, EventParcel.CREATOR), ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                // The no-exception header is written before any result, because the reading side
                // expects that status first.
                reply.writeNoException();
                return true;
            case 2:
                setConditionalUserProperty(ParcelReader.readTypedObject(parcel, UserPropertyParcel.CREATOR), ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                return true;
            case 4:
                onAppDeinitialize(ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                return true;
            case 5:
                logEventInternal(ParcelReader.readTypedObject(parcel, EventParcel.CREATOR), parcel.readString(), parcel.readString());
                reply.writeNoException();
                return true;
            case 6:
                resetData(ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                return true;
            case 7:
                // The app info is read before the boolean, matching the order of the parameters.
                List<UserPropertyParcel> userProperties = getUserProperties(ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR), ParcelReader.readBoolean(parcel));
                reply.writeNoException();
                reply.writeTypedList(userProperties);
                return true;
            case 9:
                byte[] eventBytes = getEventBytes(ParcelReader.readTypedObject(parcel, EventParcel.CREATOR), parcel.readString());
                reply.writeNoException();
                // A byte array reply written with writeByteArray, unlike the typed lists used for
                // the property calls.
                reply.writeByteArray(eventBytes);
                return true;
            case 10:
                // A long followed by three strings. Reading a string first would shift every later
                // field.
                logEventWithTimestamp(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                return true;
            case 11:
                String appInstanceId = getAppInstanceId(ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                reply.writeString(appInstanceId);
                return true;
            case 12:
                registerEventListener(ParcelReader.readTypedObject(parcel, ConditionalPropertyParcel.CREATOR), ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                return true;
            case 13:
                clearConditionalUserProperty(ParcelReader.readTypedObject(parcel, ConditionalPropertyParcel.CREATOR));
                reply.writeNoException();
                return true;
            case 14:
                // Read order is two strings, a boolean and then the app info, matching the
                // parameter order.
                List<UserPropertyParcel> userPropertiesFiltered = getUserPropertiesFiltered(parcel.readString(), parcel.readString(), ParcelReader.readBoolean(parcel), ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(userPropertiesFiltered);
                return true;
            case 15:
                List<UserPropertyParcel> userPropertiesByName = getUserPropertiesByName(parcel.readString(), parcel.readString(), parcel.readString(), ParcelReader.readBoolean(parcel));
                reply.writeNoException();
                reply.writeTypedList(userPropertiesByName);
                return true;
            case 16:
                conditionalUserProperties = getConditionalUserPropertiesFiltered(parcel.readString(), parcel.readString(), ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(conditionalUserProperties);
                return true;
            case 17:
                conditionalUserProperties = getConditionalUserProperties(parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                reply.writeTypedList(conditionalUserProperties);
                return true;
            case 18:
                onAppStart(ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                return true;
            case 19:
                // A plain Bundle is read with its own CREATOR before the app info.
                onEventLogged(ParcelReader.readTypedObject(parcel, Bundle.CREATOR), ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                return true;
            case 20:
                setDefaultEventParameters(ParcelReader.readTypedObject(parcel, AppInfoParcel.CREATOR));
                reply.writeNoException();
                return true;
            default:
                // Returning false marks the code as not handled.
                return false;
        }
    }
}
