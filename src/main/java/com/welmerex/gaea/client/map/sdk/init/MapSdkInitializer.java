/*
 * Creates the application's map manager and starts it with the API key. This has to happen before
 * any map search reads app.mapManager.
 */
package com.welmerex.gaea.client.map.sdk.init;

import com.baidu.mapapi.BMapManager;
import com.welmerex.gaea.client.base.GmapApiMan;

/**
 * Makes the application's map manager and starts it with the API key.
 */
public final class MapSdkInitializer {

    private MapSdkInitializer() {
    }

    public static void init(GmapApiMan app) {
        app.mapManager = new BMapManager(app);
        // The manager is assigned before init, so it is already set while init runs.
        app.mapManager.init(GmapApiMan.apiKey);
    }
}
