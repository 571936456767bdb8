/*
 * Runs PageActivity under Robolectric with input taken from system properties, then prints what
 * the map control ends up showing. An optional GPS fix is fed to the LocationManager first. The
 * Activity is then built from an Intent that carries the script path and the control's attributes.
 * The main looper is advanced so that posted work runs, and an optional tap is replayed. Last, it
 * reads the control's fields directly, which this class can do because it shares the control's
 * package, and prints the center, zoom, map type, location, marks, graphics, popup, latest toast
 * and started activities, in that order.
 */
package com.welmerex.gaea.client.html.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.Graphic;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welmerex.gaea.client.html.activity.MapMarkInfo;
import com.welmerex.gaea.client.html.activity.PageActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, not a test: starts the page Activity as Android would and prints what the
 * screen then shows. Its input comes from system properties: script (the page script file),
 * attr.id, attr.name, attr.style, attr.zoom, attr.onmaploaded (the control's attributes; the id
 * is "map" unless given), baidu.search.places (the search stand-in's place list), location
 * ("latitude,longitude" that the device knows), tap (the index of a mark that the user taps) and
 * tapIcon (true: the user then taps the popup's icon).
 */
@RunWith(RobolectricTestRunner.class)
public class PageExample {

    @Test
    public void showPage() {
        Application app = RuntimeEnvironment.getApplication();
        String location = System.getProperty("location");
        if (location != null) {
            // The property must be "latitude,longitude"; for example "31.2, 121.5" gives 31.2 and
            // 121.5 after trimming. A value with no comma fails at parts[1], and a value that is
            // not a number throws NumberFormatException.
            String[] parts = location.split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(parts[0].trim()));
            fix.setLongitude(Double.parseDouble(parts[1].trim()));
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        Intent intent = new Intent(app, PageActivity.class);
        intent.putExtra("script", System.getProperty("script"));
        for (String name : PageActivity.ATTRIBUTES) {
            // Only id gets a default, so the control always has a name to be bound under in the
            // script scope. Every other attribute is absent, and so null, unless its property is
            // set.
            intent.putExtra(name, System.getProperty("attr." + name, name.equals("id") ? "map" : null));
        }
        // setup() takes the Activity through onCreate to visible, so the page script has already
        // run and the control is attached when this returns.
        BaiduMapView map = Robolectric.buildActivity(PageActivity.class, intent).setup().get().mapView;
        // the map's set-up, the searches' answers and the first location fix
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        if (System.getProperty("tap") != null) {
            // The index counts overlay items, and refresh builds those in markInfos order, so
            // tap=0 taps the first mark. markerOverlay must already exist, which needs the idle
            // above to have let the map finish its set-up.
            map.markerOverlay.onTap(Integer.parseInt(System.getProperty("tap")));
            if (Boolean.getBoolean("tapIcon")) {
                map.tipIconView.performClick();
            }
            // Runs the work that the tap and the icon click posted, so that the popup and any
            // started activity are in place before printing.
            shadowOf(Looper.getMainLooper()).idle();
        }

        GeoPoint center = map.innerMapView.getController().getCenter();
        System.out.println("center: " + (center == null ? "not set"
                : center.getLatitudeE6() / 1e6 + ", " + center.getLongitudeE6() / 1e6));
        System.out.println("zoom: " + map.innerMapView.getZoomLevel() + ", type: "
                + (map.innerMapView.isSatellite() ? "satellite" : "normal"));
        if (map.currentLocation != null) {
            System.out.println("my location: " + map.currentLocation.getLatitude() + ", "
                    + map.currentLocation.getLongitude());
        }
        for (MapMarkInfo mark : map.markInfos) {
            System.out.println("mark: " + mark.name + " (" + mark.latitude + ", " + mark.longitude + ") "
                    + mark.address + (mark.groupId == null ? "" : " [group " + mark.groupId + "]"));
        }
        // The overlay exists only once a line or polygon has been drawn.
        if (map.graphicsOverlay != null) {
            for (Graphic graphic : map.graphicsOverlay.getAllGraphics()) {
                StringBuilder points = new StringBuilder();
                for (GeoPoint p : graphic.points) {
                    points.append(" (").append(p.getLatitudeE6() / 1e6).append(", ")
                            .append(p.getLongitudeE6() / 1e6).append(")");
                }
                // The colour is ARGB in hex; the default blue prints as ff0000ff.
                System.out.println((graphic.polygon ? "polygon #" : "line #")
                        + Integer.toHexString(graphic.color) + ":" + points);
            }
        }
        if (map.popupView.getVisibility() == View.VISIBLE) {
            System.out.println("popup: " + map.tipTitleView.getText() + " / " + map.tipAddressView.getText());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Each getNextStartedActivity call removes one Intent from the queue, so the loop prints
        // each started activity once, in order, and stops at null.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
            System.out.println("started: " + started.toUri(0));
        }
    }
}
