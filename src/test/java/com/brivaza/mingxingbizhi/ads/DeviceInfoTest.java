/*
 * Checks DeviceInfo on a Robolectric device set up with a known Android id, the phone-state
 * permission and a device id. It covers app and screen values, hashed ids, the install and launch
 * intents, ROM and region values read from system properties, and AppUtilKt's native-library
 * extraction. The first test resets DeviceInfo's static fields minScreenSize, prefs and imei, so
 * values left by another test do not carry over. Ids are compared with HashUtils.hash of the raw
 * values, which shows DeviceInfo returns only their hashed form.
 */
package com.brivaza.mingxingbizhi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import com.brivaza.mingxingbizhi.AppTest;
import com.brivaza.mingxingbizhi.main.MainActivity;
import com.ads.sdk.core.common.util.HashUtils;

import app.util.AppUtilKt;

import device.info.DeviceInfo;
import device.info.IdReflector;

/** DeviceInfo and IdReflector answering a caller on the Robolectric device. */
public class DeviceInfoTest extends AppTest {

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
    public void deviceInfoDescribesAppAndDeviceWithHashedIdsAndStartsInstallAndLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo.minScreenSize = 0;
        DeviceInfo.prefs = null;
        DeviceInfo.imei = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c0d1e4b5a67");
        // The permission is granted before getImei, whose value is checked against the device id
        // set on TelephonyManager next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860123456789012");

        assertEquals("1 1.0 zh_CN CN zh 2.0 720 android", DeviceInfo.getAppVersionCode(app) + " "
                + DeviceInfo.getVersionName(app) + " " + DeviceInfo.getLocale() + " " + DeviceInfo.getRegion() + " "
                + DeviceInfo.getSystemLanguage() + " " + DeviceInfo.getDeviceDensity(app) + " "
                + DeviceInfo.getMinScreenSize(app) + " " + DeviceInfo.getRomType());
        assertEquals(HashUtils.hash("3f2a9c0d1e4b5a67"), DeviceInfo.getAndroidId(app));
        assertEquals(HashUtils.hash("860123456789012"), DeviceInfo.getImei(app));
        // No id provider is set up here, so the OAID lookup returns null.
        assertNull(IdReflector.idProvider);
        assertNull(IdReflector.invokeIdMethod(app, IdReflector.getOaidMethod));

        // The apk is never written; only the intent it produces is checked.
        File apk = new File(app.getExternalCacheDir(), "update.apk");
        DeviceInfo.installApk(app, apk.getPath());
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install goes through the app's file provider as a content URI with the
        // package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive content "
                + "com.brivaza.mingxingbizhi.fileprovider", install.getAction() + " " + install.getType() + " "
                + install.getData().getScheme() + " " + install.getData().getAuthority());
        // For this package, launchApp starts its launch activity (MainActivity) and returns true;
        // for a package that is not installed it returns false.
        assertTrue(DeviceInfo.launchApp(app, app.getPackageName()));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(DeviceInfo.launchApp(app, "com.example.not.installed"));
    }

    @Test
    public void miuiPropertiesNameTheRomAndTheRegion() {
        // Overriding the version-name and region properties changes all three values read below.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V140");
        ShadowSystemProperties.override("ro.miui.region", "IN");
        assertEquals("contoso V140 IN", DeviceInfo.getRomType() + " " + DeviceInfo.getMiuiVersionName() + " "
                + DeviceInfo.getRegion());
    }

    @Test
    public void aLibraryListedFirstUnderAnUnsupportedAbiIsTakenFromTheSupportedOne() throws IOException {
        // The device supports arm64-v8a first, then armeabi-v7a.
        ShadowSystemProperties.override("ro.product.cpu.abilist", "arm64-v8a,armeabi-v7a");
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "libs.apk"), dir = new File(apk.getParent(), "libs");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // mips is written first, and each entry holds its own ABI name, so the extracted file
            // shows which entry was taken.
            for (String abi : new String[]{"mips", "arm64-v8a"}) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libfoo.so"));
                zip.write(abi.getBytes());
            }
        }
        dir.mkdirs();
        AppUtilKt.extractNativeLibs(RuntimeEnvironment.getApplication(), apk.getPath(), dir.getPath());
        // The library comes from the supported ABI even though the unsupported one is listed
        // first.
        assertEquals("arm64-v8a", new String(Files.readAllBytes(new File(dir, "libfoo.so").toPath())));
    }
}
