/*
 * Checks under Robolectric which Device the provider picks from the build's manufacturer and model
 * and from a system setting, and that the choice is cached. Before each test, the provider's
 * static cache is cleared through reflection, so every test detects from scratch. The tests then
 * compare the class, the ids and the platform of the chosen device.
 */
package com.fenrerex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;

import tv.system.TvSystem;

@RunWith(RobolectricTestRunner.class)
public class DeviceProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheCachedDevice() throws Exception {
        // The provider caches its device for the process; each test starts as a fresh process would.
        Field device = DeviceProvider.class.getDeclaredField("device");
        device.setAccessible(true);
        // The null target sets the static field, and with it null the next detectDevice builds a
        // new device.
        device.set(null, null);
    }

    @Test
    public void anotherDeviceGetsTheAndroidDeviceWithStableIdsAndKeepsIt() {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("Redmi Note 8");
        Device device = DeviceProvider.detectDevice(context);
        assertEquals(AndroidDevice.class, device.getClass());
        String id = device.getDeviceId();
        // Requires exactly 32 lowercase hex digits; passing id as the message prints the actual id
        // when the match fails.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, device.getDeviceId());
        assertEquals(device.getAnonymousDeviceId(), device.getAnonymousDeviceId());

        // Cached: a later call (even asking for a MiTV) gives the same device and id.
        ShadowBuild.setModel("MiTV4A");
        // assertSame checks that the very same object comes back, not just one with an equal id,
        // even though the model now names a TV.
        assertSame(device, DeviceProvider.detectDevice(context));
        assertSame(device, DeviceProvider.getDevice(context, DeviceProvider.miTvType));
        assertEquals(id, DeviceProvider.detectDevice(context).getDeviceId());
    }

    @Test
    public void aMiTvGetsTheMiTvDeviceFromTheTvSystem() {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MiTV4A");
        // The platform id read from system settings is returned by getPlatform as the string
        // "605", not as an int.
        Settings.System.putInt(context.getContentResolver(), "mi_platform_id", 605);
        Device device = DeviceProvider.detectDevice(context);
        assertEquals(MiTvDevice.class, device.getClass());
        // This device's id comes from TvSystem, not from the generated 32-digit form used by
        // AndroidDevice.
        assertEquals(TvSystem.getDeviceId(), device.getDeviceId());
        assertEquals(device.getDeviceId(), DeviceProvider.detectDevice(context).getDeviceId());
        assertEquals("605", device.getPlatform());
    }
}
