/* Stand-in for Baidu's map SDK (not served by any registry): holds the key; no engine runs. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private String key;

    public BMapManager(Context context) {
    }

    public void init(String key) {
        this.key = key;
    }

    public void destroy() {
        key = null;
    }
}
