/* Stand-in for Baidu's map SDK (not served by any registry): the layer of lines and polygons. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicsOverlay {
    private final Map<Long, Graphic> graphics = new LinkedHashMap<Long, Graphic>();
    private long nextId = 1;

    public GraphicsOverlay(MapView mapView) {
    }

    public long setData(Graphic graphic) {
        graphics.put(nextId, graphic);
        return nextId++;
    }

    public void removeGraphic(long id) {
        graphics.remove(id);
    }

    public void removeAll() {
        graphics.clear();
    }

    public List<Graphic> getAllGraphics() {
        return new ArrayList<Graphic>(graphics.values());
    }
}
