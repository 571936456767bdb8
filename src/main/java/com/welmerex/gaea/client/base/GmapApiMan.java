package com.welmerex.gaea.client.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.mapapi.BMapManager;

/**
 * Application that holds the global context and the Baidu map manager.
 */
public class GmapApiMan extends Application {
	public BMapManager mapManager = null;
	private static Context appContext;

	public static boolean mapEnabled = true;
	
	public static boolean compassEnabled = true;

	/**
	 * Map API key
	 */
	public static String apiKey = "YOUR_BAIDU_MAP_KEY"; 
	/**
	 * Static logging tag (where name is obtained from the class name)
	 */
	private final static String TAG = GmapApiMan.class.getSimpleName();

	public boolean ready = true;
    public static GmapApiMan instance = null;
	/**
	 * Returns the global application context.
	 * 
	 * @return Context representing the application's global context.
	 */

	public static Context getContext() {
		// Before onCreate has run this logs an error and still returns null.
		if (null == appContext) {
			Log.e(TAG, "Global context not set");
		}
		return appContext;
	}

	/**
	 * Returns null when the package lookup fails.
	 */
	public static String getVersionName() {
		Context context = getContext();
		String packageName = context.getPackageName();
		String versionName = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Unable to find the name " + packageName
					+ " in the package");
		}
		return versionName;
	}

	private void initSdk() {
        com.welmerex.gaea.client.map.sdk.init.MapSdkInitializer.init(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initSdk() so that anything reached from it can already use getContext().
		GmapApiMan.appContext = getApplicationContext();
        instance = this;
        initSdk();

	}

    @Override
    public void onTerminate() {
        // Cleared after destroy() so a second call does not destroy the manager again.
        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }
        super.onTerminate();
    }

}
