package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdProviderTest {

    @Test
    public void theAdvertisingIdIsReadFromPlayServices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AdvertisingIdProvider provider = new AdvertisingIdProvider(app);

        assertNotNull(provider.getAdvertisingId());
        AdvertisingIdClient.Info device = AdvertisingIdClient.getAdvertisingIdInfo(app);
        assertEquals(device.getId(), provider.getAdvertisingId());
        assertEquals(device.isLimitAdTrackingEnabled(), provider.isLimitAdTrackingEnabled());
    }
}
