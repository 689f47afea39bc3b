/*
 * Describes the measurement service as a binder interface: logging events, managing user and
 * conditional properties, reading identifiers, and app start and deinitialize signals.
 * MeasurementServiceStub maps each incoming transaction code to one of these methods, reading the
 * arguments in the order the parameters are declared here. Changing a parameter list therefore
 * also means changing the stub's read order and the caller's write order.
 */
package app.service;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.ConditionalPropertyParcel;
import com.google.android.gms.measurement.internal.AppInfoParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserPropertyParcel;

import java.util.List;

public interface MeasurementService extends IInterface {
    void clearConditionalUserProperty(ConditionalPropertyParcel conditionalProperty);

    String getAppInstanceId(AppInfoParcel appInfo);

    List<ConditionalPropertyParcel> getConditionalUserProperties(String first, String second, String third);

    List<ConditionalPropertyParcel> getConditionalUserPropertiesFiltered(String first, String second, AppInfoParcel appInfo);

    /**
     * Returns raw bytes for an event, which the stub writes back as a byte array.
     */
    byte[] getEventBytes(EventParcel event, String first);

    List<UserPropertyParcel> getUserProperties(AppInfoParcel appInfo, boolean flag);

    List<UserPropertyParcel> getUserPropertiesByName(String first, String second, String third, boolean flag);

    List<UserPropertyParcel> getUserPropertiesFiltered(String first, String second, boolean flag, AppInfoParcel appInfo);

    void logEventAndBundle(EventParcel event, AppInfoParcel appInfo);

    void logEventInternal(EventParcel event, String first, String second);

    /**
     * The timestamp comes first. The stub reads it as a long before the three strings.
     */
    void logEventWithTimestamp(long timestamp, String first, String second, String third);

    void onAppDeinitialize(AppInfoParcel appInfo);

    void onAppStart(AppInfoParcel appInfo);

    void onEventLogged(Bundle bundle, AppInfoParcel appInfo);

    void registerEventListener(ConditionalPropertyParcel conditionalProperty, AppInfoParcel appInfo);

    void resetData(AppInfoParcel appInfo);

    void setConditionalUserProperty(UserPropertyParcel userProperty, AppInfoParcel appInfo);

    void setDefaultEventParameters(AppInfoParcel appInfo);
}
