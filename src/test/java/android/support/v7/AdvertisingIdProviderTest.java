package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdProviderTest {

    @Test
    public void theAdvertisingIdIsReadFromPlayServices() {
        AdvertisingIdProvider provider = new AdvertisingIdProvider(RuntimeEnvironment.getApplication());

        assertEquals(AdvertisingIdClient.ID, provider.getAdvertisingId());
        assertTrue(provider.isLimitAdTrackingEnabled());
    }
}
