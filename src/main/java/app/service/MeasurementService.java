package app.service;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.c_2;
import com.google.android.gms.measurement.internal.k9;
import com.google.android.gms.measurement.internal.t_2;
import com.google.android.gms.measurement.internal.z8_2;

import java.util.List;

/**
 * Each method is reached through one transaction code in MeasurementServiceStub, which reads
 * arguments in parameter order; reordering parameters here means reordering the reads there.
 */
public interface MeasurementService extends IInterface {
    void clearConditionalUserProperty(c_2 conditionalProperty);

    String getAppInstanceId(k9 appInfo);

    List<c_2> getConditionalUserProperties(String first, String second, String third);

    List<c_2> getConditionalUserPropertiesFiltered(String first, String second, k9 appInfo);

    /**
     * The result is written as a byte array, so a null result goes out as a null array.
     */
    byte[] getEventBytes(t_2 event, String first);

    List<z8_2> getUserProperties(k9 appInfo, boolean flag);

    List<z8_2> getUserPropertiesByName(String first, String second, String third, boolean flag);

    List<z8_2> getUserPropertiesFiltered(String first, String second, boolean flag, k9 appInfo);

    void logEventAndBundle(t_2 event, k9 appInfo);

    void logEventInternal(t_2 event, String first, String second);

    void logEventWithTimestamp(long timestamp, String first, String second, String third);

    void onAppDeinitialize(k9 appInfo);

    void onAppStart(k9 appInfo);

    void onEventLogged(Bundle bundle, k9 appInfo);

    void registerEventListener(c_2 conditionalProperty, k9 appInfo);

    void resetData(k9 appInfo);

    void setConditionalUserProperty(z8_2 userProperty, k9 appInfo);

    void setDefaultEventParameters(k9 appInfo);
}
