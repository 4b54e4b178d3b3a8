package android.support.v7;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutDirectionTest {
    @Test
    @Config(qualifiers = "ar")
    public void anArabicDeviceUsesTheRightToLeftResources() {
        assertTrue(LayoutDirection.isRtl());
    }
}
