package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.net.TetheringManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: Robolectric's TetheringManager waits forever for a tethering service that the
 * host does not have. This host device reports tethering as unsupported.
 */
@Implements(value = TetheringManager.class, isInAndroidSdk = false)
public class ShadowTetheringManager {
    @Implementation
    protected boolean isTetheringSupported() {
        return false;
    }
}
