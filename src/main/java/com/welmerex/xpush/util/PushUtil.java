/*
 * Helpers for the push client that parse a server reply, describe the device, fill request headers
 * and find the push server's host. parseResponse reads the resultcode and msg elements into a
 * PushResponse. buildDeviceInfo joins device identifiers into one pipe-separated string.
 * fillHeaders writes identity and state values into a map the caller supplies, and as a side
 * effect also sets PushConfig.imsi and PushConfig.esn. getPushServerHost loads the saved push
 * settings into PushGlobals when pnsUrl is unset, then extracts the host from it.
 */
package com.welmerex.xpush.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welmerex.gaea.client.base.GmapApiMan;
import com.welmerex.gaea.client.core.Global;
import com.welmerex.gaea.client.network.connection.mobile.MobileNetUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.ResourceUtil;
import com.welmerex.xpush.data.PushConfig;
import com.welmerex.xpush.data.PushResponse;
import com.welmerex.xpush.data.PushUserInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PushUtil {

    /**
     * Returns null if the text is not well-formed XML, if resultcode or msg is missing or empty,
     * or if the code is not an integer. The initial "1" appears in the log only when resultcode
     * was never read.
     */
    public static PushResponse parseResponse(String xmlString) {
        Document doc = null;
        Element root = null;
        String resultCode = "1";
        PushResponse baseResponse = new PushResponse();
        String xml = xmlString;
        try {
            // Whitespace is trimmed because an XML declaration must start the document.
            xml = xml.trim();
            DocumentBuilderFactory factory = null;
            DocumentBuilder builder = null;

            InputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringElementContentWhitespace(true);
            builder = factory.newDocumentBuilder();
            doc = builder.parse(inputStream);

            root = doc.getDocumentElement();
        } catch (Exception e) {
            Log.e("xml", "Parse xml fail:" + xml);
            return null;
        }
        try {
            NodeList nodes = null;

            nodes = root.getElementsByTagName("resultcode");
            // An element with no text child makes getFirstChild return null, and the resulting
            // exception leads to a null return below.
            resultCode = nodes.item(0).getFirstChild().getNodeValue();

            nodes = root.getElementsByTagName("msg");
            baseResponse.message = nodes.item(0).getFirstChild().getNodeValue();

            baseResponse.resultCode = Integer.parseInt(resultCode);

        } catch (Exception e) {
            Log.e("xml", "Parse resultcode fail:" + resultCode);
            baseResponse = null;
        }
        return baseResponse;
    }

    /**
     * 生成 deviceinfo
     */
    public static String buildDeviceInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String imei = telephonyManager.getDeviceId();
        if (imei == null) {
            imei = "";
        }

        String esn = "";
        if (Global.getConfig() != null) {
            esn = Global.getConfig().esn;
        }

        String imsi = telephonyManager.getSubscriberId();
        if (imsi == null) {
            imsi = "";
        }

        String nettype = "";
        // Mobile is checked before Wi-Fi, and with neither connected nettype stays empty.
        if(NetworkUtil.isConnected(context, true, ConnectivityManager.TYPE_MOBILE)) {
            nettype = MobileNetUtil.getNetType(context);
        }else if(NetworkUtil.isConnected(context, true, ConnectivityManager.TYPE_WIFI)) {
            nettype = "wifi";
        }

        String serverID = ResourceUtil.getApplicationId();

        // Missing values become empty fields, so there are always six fields; with no IMSI and no
        // network the result is imei||esn|id||cmcc.
        String deviceInfo = imei + "|" + imsi + "|" + esn + "|" + serverID + "|" + nettype + "|" + "cmcc";

        return deviceInfo;
    }

    /**
     * 构建push请求Header
     * 
     */
    public static void fillHeaders(LinkedHashMap<String, Object> headers) {

        // If the user info cannot be read, the method returns before any header is added.
        PushUserInfo pushUserInfo = null;
        try {
            pushUserInfo = PushGlobals.userInfoStore.getUserInfo();
        } catch (Exception e) {
            return;
        }

        String esn = Global.getConfig().esn;
        if (esn == null || esn.length() == 0) {
            if(Global.getDeviceInfo().model.toLowerCase().contains("sdk")) {
                // an emulator with an empty esn is left unchanged
            }
        }

        String imsi = Global.getDeviceInfo().imsi;
        if (imsi == null || imsi.length() == 0) {
            if(Global.getDeviceInfo().model.toLowerCase().contains("sdk")){     //模拟器的imsi一般为空,则赋值为默认的
                imsi = "100000000000004";
            }
        }
        PushConfig.imsi = imsi;
        headers.put("imsi", PushConfig.imsi);

        PushConfig.esn = Global.getDeviceInfo().deviceEsn;
        // The device ESN wins when present; otherwise the stored user info supplies it.
        if (PushConfig.esn != null && PushConfig.esn.length() > 0) {
            headers.put("esn", PushConfig.esn);
        } else {
            headers.put("esn", pushUserInfo.esn);
        }

        String mac = Global.getDeviceInfo().getMac(GmapApiMan.getContext());
        headers.put("mac", mac);

        String ua = Global.getDeviceInfo().getLanguage(GmapApiMan.getContext());
        headers.put("Accept-Language", ua);

        headers.put("maxdocid", PushGlobals.messageStore.getMaxDocId() + "");
        headers.put("Content-Type", "text/xml;charset=UTF-8");

        String serverID = ResourceUtil.getApplicationId();
        headers.put("applicationid", serverID);
        headers.put("ostype", "android");
    }

    /**
     * 获取Push服务器的主机地址
     * 
     */
    public static String getPushServerHost(Context context) {
        String host = "";
        // Preferences are read only when pnsUrl is empty, so once it is set the value is served
        // from PushGlobals without reading storage. serverVersion and subscribed are loaded
        // alongside it.
        if (PushGlobals.pnsUrl == null || PushGlobals.pnsUrl.length() <= 0) {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
            PushGlobals.serverVersion = sp.getString("pushServerVersion", "");
            PushGlobals.pnsUrl = sp.getString("pushPNSUrl", "");
            PushGlobals.subscribed = sp.getBoolean("pushSubscribed", false);
        }

        if (PushGlobals.pnsUrl != null && PushGlobals.pnsUrl.length() > 0) {
            int index = PushGlobals.pnsUrl.indexOf("//");
            String tmp = PushGlobals.pnsUrl.substring(index + 2);
            index = tmp.indexOf(":");
            host = index < 0 ? tmp.split("/")[0] : tmp.substring(0, index);
        }
        return host;
    }

}
