/*
 * Swaps one static method of rx's PlatformDependent, so that every call rx makes there to
 * getSystemClassLoader returns the loader that loaded this class.
 */
package jp.melvoza.girlspic.plus.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * rx probes the Android version by loading android.os.Build through the system class loader,
 * where android-all's Build can't initialize under Robolectric; the probe is pointed at the
 * sandbox's own class loader instead. Registered in robolectric.properties.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {

    @Implementation
    protected static ClassLoader getSystemClassLoader() {
        // This class is loaded inside the Robolectric sandbox, so its loader is the sandbox's own.
        return ShadowRxPlatformDependent.class.getClassLoader();
    }
}
