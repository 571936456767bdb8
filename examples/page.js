// A sample page for the map control "map": marks, searches, a line and a polygon.
function mark(name, latitude, longitude, address) {
    var m = new JSMapMark();
    m.name = name;
    m.city = "Wuhan";
    m.latitude = latitude;
    m.longitude = longitude;
    m.address = address;
    return m;
}

// Given before the map is set up, they wait until it is; the second one has no coordinates
// and is placed by geocoding its name.
map.addMark(mark("Yellow Crane Tower", 30.5447, 114.3024, "1 Sheshan Road"));
map.addMark(mark("Hubu Alley", 0, 0));

// Every university in Wuhan becomes a mark.
map.onAddMarkResult = function (marks, code) {
    if (code != 0) map.addMark(mark("no university found", 30.6, 114.3));
};
map.addMarksByName("University", "Wuhan");

// East Lake, when found, is marked by hand with the address that geocoding gives.
map.onGetGeoResult = function (info, code) {
    if (code == 0) map.addMark(mark("East Lake", info.latitude, info.longitude, info.address));
};
map.getGeoResult("East Lake", "Wuhan");

map.addLine([mark("A", 30.50, 114.30), mark("B", 30.52, 114.33)], "river", "#1e5ac8");
map.addPolygon([mark("P", 30.55, 114.38), mark("Q", 30.56, 114.39), mark("R", 30.54, 114.40)], "park", "#2e8b57");

// Asks the Baidu Map app for a route; before a location fix it says so in a toast.
map.startRoute("Wuhan Railway Station");
