package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void knownDeviceReachesLoginWithItsProfile() throws Exception {
        Device device = new Device().run(Arrays.asList("launch"));

        assertEquals(Login.class, device.top().getClass());
        assertEquals("1001", RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                .getString("UserID", ""));
        assertTrue(device.screen().contains("Dashboard"));
    }

    @Test
    public void unknownDeviceReachesRegistration() throws Exception {
        Device device = new Device().phone("0000111122223333").run(Arrays.asList("launch"));

        assertEquals(reg_pg.class, device.top().getClass());
        assertTrue(device.screen().contains("Verify your mobile number to start earning points."));
    }
}
