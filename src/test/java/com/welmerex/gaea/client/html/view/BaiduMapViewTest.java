/*
 * Drives BaiduMapView through a real PageActivity under Robolectric. Each test writes a script
 * file (PRELUDE plus its own script) and starts the activity with that path and any attributes as
 * intent extras. It runs the main looper until idle, then checks the view's fields and the values
 * of further script calls. Place searches go to the MKSearch stub, which reads the places.csv
 * written before each test and answers through the main looper, so a search made from js() needs
 * idle() before its callback's result can be read. Fixes come from Robolectric's simulated
 * LocationManager, which the LocationClient stub polls.
 */
package com.welmerex.gaea.client.html.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.search.MKSearch;
import com.welmerex.gaea.client.html.activity.PageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapViewTest {
    /**
     * Prepended to every script, so tests build a JSMapMark in one call; a missing city becomes
     * 'Wuhan', the only city in places.csv.
     */
    private static final String PRELUDE = "function mark(name, lat, lng, city) { var m = new JSMapMark();"
            + " m.name = name; m.latitude = lat; m.longitude = lng; m.city = city || 'Wuhan'; return m; }\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The same application serves intents, toasts and system services, so its shadow records what
     * the view started or showed.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PageActivity page;

    @Before
    public void places() throws IOException {
        // Rows follow the stub's city,name,address,latitude,longitude format. The folder is new
        // for each test, so the JVM-wide property is pointed at the fresh file every time.
        File places = folder.newFile("places.csv");
        Files.write(places.toPath(), ("Wuhan,Yellow Crane Tower,1 Sheshan Road,30.5447,114.3024\n"
                + "Wuhan,Wuhan University,299 Bayi Road,30.5363,114.3642\n"
                + "Wuhan,Huazhong University,1037 Luoyu Road,30.5136,114.4206\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty(MKSearch.PLACES_PROPERTY, places.getPath());
    }

    /**
     * attributes are name/value pairs taken two at a time, so an odd count throws
     * ArrayIndexOutOfBoundsException at attributes[i + 1]. The idle() after setup lets search
     * answers posted by the page script run before the view is returned.
     */
    private BaiduMapView start(String script, String... attributes) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), (PRELUDE + script).getBytes(StandardCharsets.UTF_8));
        // The "map" id is the name the scripts use, and map.id reads back as "map".
        Intent intent = new Intent(app, PageActivity.class).putExtra("script", file.getPath()).putExtra("id", "map");
        for (int i = 0; i < attributes.length; i += 2) {
            intent.putExtra(attributes[i], attributes[i + 1]);
        }
        page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        idle();
        return page.mapView;
    }

    /**
     * Runs only tasks already due on the paused main looper; delayed work such as the location
     * client's polls waits, which is why locate() advances the clock instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Results are compared with Java Booleans and Strings, so the tests expect script values to
     * come back converted to those types.
     */
    private Object js(String script) {
        return page.jsScript.callJSFunction(script);
    }

    /**
     * The clock moves one second, the LocationClient stub's default scan span, so a client polling
     * at that span reads this fix during the wait.
     */
    private void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void pageStartSetsUpTheMapOnce() throws IOException {
        // The script runs while the page loads: setZoom called then is expected to return false,
        // and the onmaploaded attribute script sees issetcenter still false. The zoom attribute of
        // 15 is expected to win over the default.
        BaiduMapView map = start("map.addMark(mark('Tower', 30.5, 114.3)); early = map.setZoom(3);",
                "zoom", "15", "onmaploaded", "loaded = map.issetcenter;");
        assertEquals(false, js("loaded"));
        assertEquals(false, js("early"));
        assertEquals(15f, map.innerMapView.getZoomLevel(), 0);
        assertSame(map.innerMapView, map.popupView.getParent());
        assertEquals(View.GONE, map.popupView.getVisibility());
        assertTrue(map.innerMapView.getOverlays().contains(map.markerOverlay));
        assertTrue(map.innerMapView.getOverlays().contains(map.myLocationOverlay));
        assertSame(map.mapViewListener, map.innerMapView.getMapViewListener());
        assertEquals("Tower", map.markInfos.get(0).name);
        assertEquals(1, map.markerOverlay.getAllItem().size());
        // The mark added before loading is expected to have moved from presetMarks into markInfos
        // and onto the overlay.
        assertTrue(map.presetMarks.isEmpty());
    }

    @Test
    public void scriptsReadTheProperties() throws IOException {
        start("", "name", "city map", "style", "height:200");
        // Expected order: id, name, objName baidumap, style, default zoom 14, type normal,
        // issetcenter false. The empty last two fields are what join gives for null or undefined
        // when no fix is known yet.
        assertEquals("map|city map|baidumap|height:200|14|normal|false||",
                js("[map.id, map.name, map.objName, map.style, map.zoom, map.maptype, map.issetcenter,"
                        + " map.getCurrentLatitude(), map.getCurrentLongitude()].join('|')"));
    }

    @Test
    public void scriptsSetTypeZoomAndCenter() throws IOException {
        // Centre strings are parsed as degrees: '30.5' becomes 30500000 in E6 units. With an
        // explicit centre, no location client is expected.
        BaiduMapView map = start("centred = map.setCenter('30.5', '114.25');");
        assertEquals(true, js("centred"));
        assertNull(map.locationClient);
        assertEquals(30500000, map.innerMapView.getController().getCenter().getLatitudeE6());
        // setMaptype() with no argument and setCenter('x', '1') are expected to return false and
        // leave the type and centre at their last good values.
        assertEquals("true|satellite|true|16|false|false|30.5|114.25", js("[map.setMaptype('SATELLITE'), map.maptype,"
                + " map.setZoom(16), map.zoom, map.setMaptype(), map.setCenter('x', '1'),"
                + " map.centerlatitude, map.centerlongitude].join('|')"));
        assertTrue(map.innerMapView.isSatellite());
    }

    @Test
    public void marksAreAddedReadAndCleared() throws IOException {
        // The second mark has no real coordinates; the view is expected to fill its latitude and
        // address from the place named 'Yellow Crane Tower' in places.csv. The length check puts
        // the count in the output, so a wrong number of marks shows in the failure message.
        BaiduMapView map = start("map.addMark(mark('Hubu', 30.54, 114.30)); map.addMark(mark('Yellow Crane Tower', 0, 0));");
        assertEquals("Hubu|Yellow Crane Tower|30.5447|1 Sheshan Road", js("var l = map.locations;"
                + " [l.length == 2 ? l[0].name : l.length, l[1].name, l[1].latitude, l[1].address].join('|')"));
        // Two marks plus the earlier two give four overlay items; the string is rejected and adds
        // nothing.
        assertEquals(true, js("map.addMarks([mark('A', 1, 2), mark('B', 3, 4)])"));
        assertEquals(false, js("map.addMark('not a mark')"));
        assertEquals(4, map.overlayItems.size());
        // Removing 'A' leaves three items; clearMark() with no name is expected to return false
        // and remove nothing.
        assertEquals(true, js("map.clearMark('A')"));
        assertEquals(false, js("map.clearMark()"));
        assertEquals(3, map.markerOverlay.getAllItem().size());
        js("map.clearMarks()");
        assertTrue(map.markInfos.isEmpty());
        assertTrue(map.markerOverlay.getAllItem().isEmpty());
    }

    @Test
    public void addMarksByNameMarksEachPlaceFound() throws IOException {
        // 'University' matches two Wuhan rows, so the code is 0 with 2 marks, in file order: Wuhan
        // University, then Huazhong University.
        BaiduMapView map = start("map.onAddMarkResult = function (marks, code) { got = code + ':' + (marks && marks.length); };"
                + "map.addMarksByName('University', 'Wuhan');");
        assertEquals("0:2", js("got"));
        assertEquals("Huazhong University", map.markInfos.get(1).name);
        // Beijing has no rows, so the stub answers not found. The view is expected to pass -1 and
        // null to the callback and add no marks.
        js("map.addMarksByName('University', 'Beijing')");
        idle();
        assertEquals("-1:null", js("got"));
        assertEquals(2, map.markInfos.size());
    }

    @Test
    public void getAddrResultAnswersWithoutMarks() throws IOException {
        // 'Road' matches every address; the first row, Yellow Crane Tower, is expected at list[0],
        // with no mark added.
        BaiduMapView map = start("map.onGetAddrResult = function (list, code) {"
                + " got = code + ':' + (list ? list[0].name + '@' + list[0].latitude + ',' + list[0].city : list); };"
                + "map.getAddrResult('Road', 'Wuhan');");
        assertEquals("0:Yellow Crane Tower@30.5447,Wuhan", js("got"));
        assertTrue(map.markInfos.isEmpty());
        // 'Nowhere' matches neither a name nor an address.
        js("map.getAddrResult('Nowhere', 'Wuhan')");
        idle();
        assertEquals("-1:null", js("got"));
    }

    @Test
    public void addGeoMarkByNameMarksThePlace() throws IOException {
        // This goes through geocoding, which answers only one place; the view is expected to mark
        // it with that place's name, address and latitude.
        BaiduMapView map = start("map.onAddGeoMarkResult = function (m, code) { got = code + ':' + (m && m.name + '@' + m.address); };"
                + "map.addGeoMarkByName('Wuhan University', 'Wuhan');");
        assertEquals("0:Wuhan University@299 Bayi Road", js("got"));
        assertEquals(30.5363, map.markInfos.get(0).latitude, 1e-9);
        js("map.addGeoMarkByName('Nowhere', 'Wuhan')");
        idle();
        assertEquals("-1:null", js("got"));
    }

    @Test
    public void getGeoResultAnswersTheAddress() throws IOException {
        // 'Yellow Crane' matches part of a name; the callback gets that place's longitude, and no
        // mark is added.
        BaiduMapView map = start("map.onGetGeoResult = function (info, code) { got = code + ':' + (info && info.longitude); };"
                + "map.getGeoResult('Yellow Crane', 'Wuhan');");
        assertEquals("0:114.3024", js("got"));
        assertTrue(map.markInfos.isEmpty());
        js("map.getGeoResult('Yellow Crane', 'Beijing')");
        idle();
        assertEquals("-1:null", js("got"));
    }

    @Test
    public void linesAndPolygonsAreDrawnFromTheirGroups() throws IOException {
        // Both lines share group 'r', and the graphics count of 2 shows that the second replaced
        // the first. So graphic 0 carries '#00ff00' as the opaque 0xff00ff00 and D's latitude, 7 *
        // 1e6 = 7000000.
        BaiduMapView map = start("map.addLine([mark('A', 1, 2), mark('B', 3, 4)], 'r', '#ff0000');"
                + "map.addLine([mark('C', 5, 6), mark('D', 7, 8)], 'r', '#00ff00');"
                + "map.addPolygon([mark('E', 1, 1), mark('F', 2, 2), mark('G', 1, 3)]);");
        List<Graphic> graphics = map.graphicsOverlay.getAllGraphics();
        assertEquals(2, graphics.size());
        assertEquals(0xff00ff00, graphics.get(0).color);
        assertEquals(7000000, graphics.get(0).points[1].getLatitudeE6());
        assertTrue(graphics.get(1).polygon);
        // markInfos then holds C, D, E, F, G, so index 4 is the polygon's G, which is expected to
        // carry group "-1".
        assertEquals("-1", map.markInfos.get(4).groupId);
        // Clearing group 'r' removes C and D, leaving the three polygon marks; an empty group name
        // is expected to return false.
        assertEquals(true, js("map.clearLine('r')"));
        assertEquals(false, js("map.clearLine('')"));
        assertEquals(3, map.markInfos.size());
        assertEquals(true, js("map.clearPolygons()"));
        assertTrue(map.graphicsOverlay.getAllGraphics().isEmpty());
        assertTrue(map.markInfos.isEmpty());
    }

    @Test
    public void tappingAMarkShowsItsPopupAndTappingElsewhereHidesIt() throws IOException {
        // A real 4x4 PNG, so the view can decode it as the tapped mark's popup icon.
        File icon = folder.newFile("icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaiduMapView map = start("var a = mark('Hubu', 30.54, 114.30); a.address = 'Hubu Alley'; map.addMark(a);"
                + "var b = mark('Tower', 30.5, 114.3); b.tipIcon = '" + icon.getPath() + "'; map.addMark(b);");
        // Before any tap, the popup icon shows the default arrow resource.
        assertEquals(com.welmerex.gaea.client.R.drawable.exmobi_map_arrow,
                shadowOf(map.tipIconView.getBackground()).getCreatedFromResId());
        // Index 1 is Tower, which sets its own icon file, so the popup is expected to show its
        // title and a bitmap drawable.
        assertTrue(map.markerOverlay.onTap(1));
        assertEquals(View.VISIBLE, map.popupView.getVisibility());
        assertEquals("Tower", map.tipTitleView.getText().toString());
        assertTrue(map.tipIconView.getBackground() instanceof BitmapDrawable);
        assertEquals("Tower", js("map.getSelectedMark().name"));
        // This overload is the stub's tap away from a mark, and it is expected to hide the popup.
        map.markerOverlay.onTap(map.markerOverlay.getAllItem().get(0).getPoint(), map.innerMapView);
        assertEquals(View.GONE, map.popupView.getVisibility());
        map.markerOverlay.onTap(0);
        assertEquals("Hubu Alley", map.tipAddressView.getText().toString());
    }

    @Test
    public void thePopupIconGivesDirections() throws IOException {
        // Only Hubu has a detailUrl; clicking its popup icon is expected to open that URL.
        BaiduMapView map = start("var a = mark('Hubu', 30.54, 114.30); a.detailUrl = 'http://example.org/hubu';"
                + " map.addMark(a); map.addMark(mark('Tower', 30.5, 114.3));");
        map.markerOverlay.onTap(0);
        map.tipIconView.performClick();
        assertEquals("http://example.org/hubu", shadowOf(app).getNextStartedActivity().getDataString());

        // Tower has no detailUrl, so a click is expected to ask for directions, which need a fix
        // first.
        map.markerOverlay.onTap(1);
        map.tipIconView.performClick();
        assertEquals("Your location is not known yet", ShadowToast.getTextOfLatestToast());

        locate(30.52, 114.31);
        map.tipIconView.performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        // The route is expected to run from the fix to Tower, with the destination given both by
        // name and by coordinates.
        assertTrue(route.getDataString().contains("latlng:30.52,114.31&destination=name:Tower|latlng:30.5,114.3"));

        // With this set, Robolectric makes startActivity throw ActivityNotFoundException for
        // intents no activity resolves, so the click is expected to show the not-installed toast.
        shadowOf(app).checkActivities(true);
        map.tipIconView.performClick();
        assertEquals("Baidu Map is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startRouteAsksTheMapAppForARoute() throws IOException {
        // Called during load, before any fix, so only the toast is expected.
        start("map.startRoute('Wuhan Station');");
        assertEquals("Your location is not known yet", ShadowToast.getTextOfLatestToast());
        locate(30.52, 114.31);
        js("map.startRoute('Wuhan Station')");
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("bdapp", route.getScheme());
        // A destination given only by name is expected in the bdapp URI, with driving mode.
        assertTrue(route.getDataString().endsWith("destination=Wuhan Station&mode=driving"));
    }

    @Test
    public void locationFixesAreKept() throws IOException {
        BaiduMapView map = start("");
        // 30.1234567 is expected as "30.123457", rounded to six decimals, while 114.5 keeps no
        // trailing zeros.
        locate(30.1234567, 114.5);
        assertEquals("30.123457|114.5", js("map.getCurrentLatitude() + '|' + map.getCurrentLongitude()"));
        assertEquals(114.5, map.myLocationOverlay.getMyLocation().longitude, 0);
        // German formatting writes a decimal comma, so the unchanged output shows that the
        // coordinates are formatted independently of the default locale.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("30.123457|114.5", js("map.getCurrentLatitude() + '|' + map.getCurrentLongitude()"));
    }

    @Test
    public void theMapSnapshotIsKept() throws IOException {
        BaiduMapView map = start("");
        Bitmap shot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Calls the listener the view registered on the inner map; the snapshot is expected to be
        // kept as the same object.
        map.innerMapView.getMapViewListener().onGetCurrentMap(shot);
        assertSame(shot, map.currentMapBitmap);
    }

    @Test
    public void aSearchShowsProgressUntilItsAnswer() throws IOException {
        BaiduMapView map = start("");
        // The stub answers only after the call returns, so the spinner is visible until idle()
        // runs the posted answer.
        js("map.getGeoResult('Nowhere', 'Wuhan')");
        assertEquals(View.VISIBLE, map.progress.getVisibility());
        idle();
        assertEquals(View.GONE, map.progress.getVisibility());
    }
}
