/*
 * Checks DeviceUtils against two sets of Build values that ShadowBuild fakes. The first is a
 * real-phone profile, which must not count as an emulator, as rooted or as Xposed. The second
 * swaps in emulator values and must count as an emulator.
 */
package com.lannoria.www.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void answersFromBuild() {
        ShadowBuild.setFingerprint("samsung/a52qnsxx/a52q:13/TP1A.220624.014/A525FXXU4CVJB:user/release-keys");
        ShadowBuild.setModel("SM-A525F");
        ShadowBuild.setManufacturer("Samsung");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setDevice("a52q");
        ShadowBuild.setProduct("a52qnsxx");
        ShadowBuild.setHardware("qcom");
        // The expected value equals the brand and the lowercased manufacturer, so this test cannot
        // tell which one getMfr reads.
        assertEquals("samsung", DeviceUtils.getMfr());
        assertFalse(DeviceUtils.isEmulator());
        assertFalse(DeviceUtils.isRoot()); // no su in this host's system folders
        assertFalse(DeviceUtils.isXposed());

        // The manufacturer is not reset and stays "Samsung", so the emulator result must come from
        // the other fields set here.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
        ShadowBuild.setModel("Android SDK built for x86");
        ShadowBuild.setBrand("generic");
        ShadowBuild.setDevice("generic_x86");
        ShadowBuild.setProduct("sdk_gphone_x86");
        ShadowBuild.setHardware("ranchu");
        assertTrue(DeviceUtils.isEmulator());
    }
}
