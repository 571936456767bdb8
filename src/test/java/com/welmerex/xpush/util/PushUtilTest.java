/*
 * Tests PushUtil's static helpers on a Robolectric device whose IMEI and IMSI are set before each
 * test. Network state is set per test, and stored push settings come from the application's
 * default-named shared preferences. PushGlobals holds static state, so pnsUrl is cleared first and
 * a value set by one test cannot change another's result.
 */
package com.welmerex.xpush.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welmerex.xpush.data.PushResponse;

import java.util.LinkedHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * READ_PHONE_STATE is granted so the telephony shadow hands out the device and subscriber ids
     * used below.
     */
    @Before
    public void device() {
        PushGlobals.pnsUrl = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("861234");
        shadowOf(telephony).setSubscriberId("460001");
    }

    /**
     * Registers a NetworkInfo of the given type whose connected flag and state follow connected,
     * with extra info "CMNET".
     */
    private void network(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        shadowOf(info).setExtraInfo("CMNET");
        shadowOf(manager).setNetworkInfo(type, info);
    }

    @Test
    public void parseResponseReadsCodeAndMessage() {
        // Leading whitespace and a trailing newline are tolerated. Text that is not XML, and a
        // response with no resultcode, both give null.
        PushResponse response = PushUtil.parseResponse(" <rsp><resultcode>2</resultcode><msg>later</msg></rsp>\n");
        assertEquals(2, response.resultCode);
        assertEquals("later", response.message);
        assertNull(PushUtil.parseResponse("not xml"));
        assertNull(PushUtil.parseResponse("<rsp><msg>later</msg></rsp>"));
    }

    @Test
    public void buildDeviceInfoJoinsTheDevicesIdsAndNetwork() {
        // A disconnected mobile network and a connected WiFi network give "wifi". Connecting
        // mobile instead gives its extra info in lower case, "cmnet", while the last field stays
        // the same.
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, true);
        assertEquals("861234|460001|" + Build.SERIAL + "|com.welmerex.gaea.client|wifi|cmcc",
                PushUtil.buildDeviceInfo(app));
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(PushUtil.buildDeviceInfo(app).endsWith("|com.welmerex.gaea.client|cmnet|cmcc"));
    }

    @Test
    public void fillHeadersNeedsStoredUserInfo() {
        LinkedHashMap<String, Object> headers = new LinkedHashMap<String, Object>();
        // With no pushUserEsn stored, nothing is added at all.
        PushUtil.fillHeaders(headers);
        assertTrue(headers.isEmpty());

        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("pushUserEsn", "user-esn").putLong("pushMaxDocId", 42).commit();
        PushUtil.fillHeaders(headers);
        assertEquals("460001", headers.get("imsi"));
        assertEquals("861234", headers.get("esn"));
        // The stored long comes back as the string "42"; the language is Robolectric's default
        // locale, written with a hyphen.
        assertEquals("42", headers.get("maxdocid"));
        assertEquals("com.welmerex.gaea.client", headers.get("applicationid"));
        assertEquals("en-US", headers.get("Accept-Language"));
    }

    @Test
    public void getPushServerHostReadsTheStoredAddress() {
        // Nothing stored gives an empty host rather than null.
        assertEquals("", PushUtil.getPushServerHost(app));
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("pushPNSUrl", "http://push.example.org:8080/pns").putBoolean("pushSubscribed", true).commit();
        // Only the host is kept, without scheme, port or path; reading the settings also loads the
        // subscribed flag into PushGlobals.
        assertEquals("push.example.org", PushUtil.getPushServerHost(app));
        assertTrue(PushGlobals.subscribed);
        // Once the static pnsUrl is set, the host is expected to come from it.
        PushGlobals.pnsUrl = "http://push.example.org/pns";
        assertEquals("push.example.org", PushUtil.getPushServerHost(app));
    }
}
