/*
 * Builds and caches the identity attached to network requests: a persisted uid, a ua string of
 * screen size, model, version and density, a device-info string, tn values from a raw resource and
 * preferences, and an OEM channel. getInstance creates one instance, which computes all of these
 * once in initialize. Its public methods then add them to URLs as query parameters (cuid and ua
 * Base64-encoded), assemble a User-Agent suffix, or return them directly. The uid and tnconfig are
 * stored in the private "identity" SharedPreferences, so they survive restarts.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.android.common.logging.Log;
import com.baidu.smartcalendar.AppFlags;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.env.AssistantEnv;
import com.baidu.util.Base64Encoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 百度身份管理
 */
public final class IdentityManager {
    private static IdentityManager instance;
    public static String activeUrl = "http://m.baidu.com/voice?action=active";
    private static final boolean debug = AppFlags.active;
    // 网络类型码
    private static HashMap<String, Integer> networkTypes = new HashMap<>();

    static {
        // Static map from upper-case network names to numeric type codes, filled once when the
        // class loads.
        networkTypes.put("WIFI", 1);
        networkTypes.put("3GNET", 21);
        networkTypes.put("3GWAP", 22);
        networkTypes.put("CMNET", 31);
        networkTypes.put("UNINET", 32);
        networkTypes.put("CTNET", 33);
        networkTypes.put("CMWAP", 41);
        networkTypes.put("UNIWAP", 42);
        networkTypes.put("CTWAP", 43);
    }

    private Context context;
    private SharedPreferences prefs;
    private int state = 0;

    // 百度终端唯一标识
    private String uid;
    // uid的前32位
    private String shortUid;
    private String appChannel;
    // 手机型号_系统版本_API版本_厂商
    private String deviceInfo;
    // tn参数，从资源中读取+本地存储
    private String tnConfig;
    // pu参数
    private String puParams;
    // 版本号，点替换为-
    private String versionString;
    private String extra;
    // 安装包中的tn
    private String rawTn;
    private String ua;

    private IdentityManager(Context context) {
        initialize(context);
    }

    /**
     * Synchronized lazy singleton. Only the application context is kept, and the first call runs
     * all of initialize's preference and resource reads on the caller's thread.
     */
    public static synchronized IdentityManager getInstance(Context context) {
        if (instance == null) {
            instance = new IdentityManager(context.getApplicationContext());
        }

        return instance;
    }

    private String loadLastTn(Context context, boolean fromAssets) {
        prefs.getString("lasttn", "");
        return readRawTn(context);
    }

    /**
     * Appends name=value unless the query already has that name; the value is not encoded here.
     * For example, "a" becomes "a?from=t", "a?x=1" becomes "a?x=1&from=t", "a?" becomes "a?from=t"
     * with no extra separator, and "a?from=x" is returned unchanged. The check searches for
     * "&name=" or "?name=" from the first "?", so a longer name ending in name is not mistaken for
     * it. A null or empty url is returned as is.
     */
    private String appendQueryParam(String url, String name, String value) {
        if (!TextUtils.isEmpty(url)) {
            String start = name + "=";
            int index = url.indexOf("?");
            if (index < 0) {
                StringBuilder builder = new StringBuilder(url);
                builder.append("?").append(start).append(value);
                url = builder.toString();
            } else if (!(url.indexOf("&" + start, index) >= 0) && !(url.indexOf("?" + start, index) >= 0)) {
                StringBuilder builder = new StringBuilder(url);
                if (!url.endsWith("&") && !url.endsWith("?")) {
                    builder.append("&");
                }
                builder.append(start).append(value);
                url = builder.toString();
            }
        }

        return url;
    }

    /**
     * Order matters. prefs must be set before loadUid and loadTnConfig read it. uid must come
     * before shortUid and puParams. rawTn must come before tnConfig, which falls back to it.
     * versionString must come before ua, and ua and deviceInfo before puParams. Moving a step
     * earlier would embed "null" or throw.
     */
    private void initialize(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("identity", Context.MODE_PRIVATE);
        uid = loadUid(context);
        // This requires a uid of at least 32 characters; a shorter one throws
        // StringIndexOutOfBoundsException and the constructor fails.
        shortUid = uid.substring(0, 32);
        extra = "";
        rawTn = loadLastTn(context, false);
        tnConfig = loadTnConfig(context);
        deviceInfo = getDeviceInfo();
        versionString = getVersionString(context);
        ua = buildUa(context);
        puParams = buildPuParams();
        appChannel = AssistantEnv.readOemConfig(this.context);
    }

    /**
     * 将版本号中的.替换为-，不足4段补0
     * 
     * @param context
     * @return
     */
    private String getVersionString(Context context) {
        // This default is kept when the package lookup throws or the version name is empty.
        String version = "1-0-0-0";

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pinfo.versionName;
            if (TextUtils.isEmpty(version)) {
                version = "1-0-0-0";
            } else {
                int length = version.split("\\.").length;
                while (length < 4) {
                    version += ".0";
                    length++;
                }
                version = version.replaceAll("\\.", "-");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 追加from参数
     * @param url
     * @return
     */
    private String appendFrom(String url) {
        return appendQueryParam(url, "from", tnConfig);
    }

    /**
     * 生成ua参数：
     * bd_{屏幕宽}_{屏幕高}_{手机型号(下划线替换成"-")}_{版本号}_{屏幕密度}
     * 
     * @param context
     * @return
     */
    private String buildUa(Context context) {
        String ret = null;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int density = dm.densityDpi;
        String model = android.os.Build.MODEL;
        model = model.replaceAll("_", "-");
        StringBuffer buffer = new StringBuffer();
        // For example, a 720x1280 screen, model "GT_I9300", versionString "2-1-0-0" and 320 dpi
        // give "bd_720_1280_GT-I9300_2-1-0-0_320". Underscores in the model became dashes above,
        // so "_" stays a field separator only.
        buffer.append("bd_").append(width).append("_").append(height).append("_").append(model).append("_")
                .append(versionString).append("_").append(density);
        ret = buffer.toString();
        if (debug) {
            LogUtil.logInfo("BaiduIdentityManager", "ua = " + ret);
        }
        return ret;
    }

    /**
     * 追加cfrom参数
     * 
     * @param url
     * @return
     */
    private String appendCfrom(String url) {
        return appendQueryParam(url, "cfrom", rawTn);
    }

    /**
     * 加载设备唯一id，本地没有时生成并保存
     * 
     * @param context
     * @return
     */
    private String loadUid(Context context) {
        // On first run no uid is stored, so one is generated and committed synchronously. Later
        // launches then reuse the same value unless the app's data is cleared.
        String id = prefs.getString("uid", "");
        if (TextUtils.isEmpty(id)) {
            id = generateUid(context);
            if (debug) {
                LogUtil.logInfo("BaiduIdentityManager", "new generated uid " + id);
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("uid", id);
            editor.commit();
        } else {
            if (debug) {
                LogUtil.logInfo("BaiduIdentityManager", "load uid from local " + id);
            }
        }

        return id;
    }

    /**
     * 追加应用包名参数
     * @param url
     * @return
     */
    private String appendPackage(String url) {
        return appendQueryParam(url, "package", context.getPackageName());
    }

    /**
     * 生成设备id
     * 
     * @param ctx
     * @return
     */
    private String generateUid(Context ctx) {
        String uid = DeviceIdHelper.getDeviceKey(ctx);
        return uid;
    }

    private String reverseString(final String source) {
        String tmp = source;
        if (!TextUtils.isEmpty(source)) {
            StringBuilder sb = new StringBuilder(source);
            sb.reverse();
            tmp = sb.toString();
        }
        return tmp;
    }

    /**
     * 读取安装包中的tnconfig
     * 
     * @param context
     * @return
     */
    private String readRawTn(Context context) {
        String ret = null;

        // Only the first line of the raw tnconfig resource is used. If that line is empty, or
        // readLine throws and leaves ret null, the fixed default below is returned, so the result
        // is never empty.
        InputStream is = context.getResources().openRawResource(R.raw.tnconfig);
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            ret = br.readLine();
            is.close();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (debug) {
            Log.d("BaiduIdentityManager", "load tn from R.raw.tnconfig, tn = " + ret);
        }
        if (TextUtils.isEmpty(ret)) {
            ret = "959b";
        }
        return ret;
    }

    /**
     * Builds comma-separated key@value pairs (sz, cuid, cua, cut, osname, ctv, cfrom), each value
     * URL-encoded as UTF-8, with no comma after the last pair. If encoding throws, cuid and cut
     * fall back to their raw value, while the other pairs are dropped.
     */
    private String buildPuParams() {
        String pu = "";
        try {
            pu += "sz@" + URLEncoder.encode("1320_480", "utf-8") + ",";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String encodedUid = uid;
        try {
            encodedUid = URLEncoder.encode(encodedUid, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        pu += "cuid@" + encodedUid + ",";
        try {
            pu += "cua@" + URLEncoder.encode(ua, "utf-8") + ",";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String encodedDeviceInfo = deviceInfo;
        try {
            encodedDeviceInfo = URLEncoder.encode(encodedDeviceInfo, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        pu += "cut@" + encodedDeviceInfo + ",";
        try {
            pu += "osname@" + URLEncoder.encode("baiducalendar", "utf-8") + ",";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            pu += "ctv@" + URLEncoder.encode("1", "utf-8") + ",";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            pu += "cfrom@" + URLEncoder.encode(rawTn, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (debug) {
            Log.d("BaiduIdentityManager", "pu=" + pu);
        }
        return pu;
    }

    /**
     * 加载tn: 1) SharedPreferences 2) 安装包中的tn
     * 
     * @param context
     * @return
     */
    private String loadTnConfig(Context context) {
        // A stored tnconfig takes precedence. On first run rawTn is copied into prefs, so the tn
        // from the first launch persists even if a later package carries a different raw tn.
        String id = prefs.getString("tnconfig", "");
        if (TextUtils.isEmpty(id)) {
            id = rawTn;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("tnconfig", id);
            editor.commit();
        } else {
            if (debug) {
                Log.d("BaiduIdentityManager", "load tn from local, tn = " + id);
            }
        }

        if (TextUtils.isEmpty(id)) {
            id = "959b";
        }
        return id;
    }

    /**
     * Adds cuid and ua as Base64 of their platform-default-charset bytes, then from, cfrom,
     * package, it, app and cen as plain values. Each parameter is skipped if the url already has
     * it, and an empty url comes back unchanged.
     */
    public String addIdentityParams(String url) {
        // 百度终端唯一标识
        String encodedUid = new String(Base64Encoder.B64Encode(uid.getBytes()));
        url = appendQueryParam(url, "cuid", encodedUid);

        // 追加ua参数
        String encodedUa = new String(Base64Encoder.B64Encode(ua.getBytes()));
        url = appendQueryParam(url, "ua", encodedUa);

        // 追加from参数
        url = appendFrom(url);

        // 追加cfrom参数
        url = appendCfrom(url);

        // 追加package参数
        url = appendPackage(url);
        
        // 追加it参数
        url = appendQueryParam(url, "it", appChannel);
        
        // 追加app参数
        url = appendQueryParam(url, "app", "calendar");
        
        // 追加cen参数
        url = appendQueryParam(url, "cen", "cuid_ua");

        return url;
    }

    public String getUid() {
        return uid;
    }

    public String getTn() {
        return tnConfig;
    }

    /**
     * 生成带身份信息的User Agent
     * 
     * @param raw 原始UA
     * @return
     */
    public String buildUserAgent(String raw) {
        // Appends " baiducalendar/", then the URL-encoded ua and deviceInfo each reversed
        // character by character, then tn, uid and "1", all separated by "/". Reversing happens
        // after encoding, so an escape such as "%2F" appears as "F2%".
        raw = raw + " ";
        String ua = "baiducalendar";
        String encodedUa = URLEncoder.encode(ua);
        raw += encodedUa;
        raw += "/";
        raw += this.reverseString(URLEncoder.encode(this.ua));
        raw += "/";
        raw += this.reverseString(URLEncoder.encode(this.deviceInfo));
        raw += "/";
        raw += URLEncoder.encode(tnConfig);
        raw += "/";
        raw += URLEncoder.encode(uid);
        raw += "/";
        raw += URLEncoder.encode("1");

        return raw;
    }

    public String getCfrom() {
        return rawTn;
    }

    public String getDeviceInfo() {
        // Formats MODEL_RELEASE_SDK_MANUFACTURER, with underscores in the model and manufacturer
        // turned into dashes. For example, "GT_I9300", "4.1.2", 16 and "maker" give
        // "GT-I9300_4.1.2_16_maker". The string is recomputed on each call, and initialize caches
        // it in deviceInfo.
        String deviceInfo = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        int sdkLevel = Build.VERSION.SDK_INT;
        String manufacturer = Build.MANUFACTURER;

        StringBuilder builder = new StringBuilder();
        builder.append(deviceInfo.replace("_", "-")).append("_");
        builder.append(release).append("_");
        builder.append(sdkLevel).append("_");
        builder.append(manufacturer.replace("_", "-"));

        deviceInfo = builder.toString();
        if (debug) {
            Log.d("BaiduIdentityManager", "device info : " + deviceInfo);
        }
        return deviceInfo;
    }

    /**
     * 获取app渠道号
     * 
     * @return
     */
    public String getAppChannel() {
        return appChannel;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            // Reads the "versionName" entry of the application's manifest meta-data, not the
            // package version name. Returns "" when the lookup fails or the entry is absent.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    versionName = metaData.getString("versionName");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName == null ? "" : versionName;
    }

    /**
     * 判定当前的tn是否为两个特定tn之一
     * 
     * @return
     */
    public boolean isSpecialTn() {
        // Compares tnConfig, the stored tn, not rawTn, against the two fixed values.
        return "1000572o".equals(tnConfig) || "1000636n".equals(tnConfig);
    }
}
