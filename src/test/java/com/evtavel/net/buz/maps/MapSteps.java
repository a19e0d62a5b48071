package com.evtavel.net.buz.maps;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.util.LocUtil;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the map tests do as the user: where the device is, tapping texts and map markers. */
final class MapSteps {

    private MapSteps() {
    }

    /** The device's location fix, as the location stand-in reads it ("lat,lng" and the address). */
    static void locateAt(String latLng, String province, String city, String district) {
        System.setProperty("evtavel.location", latLng);
        System.setProperty("evtavel.location.province", province);
        System.setProperty("evtavel.location.city", city);
        System.setProperty("evtavel.location.district", district);
    }

    static void inHaikou() {
        locateAt("20.0440,110.3250", "海南省", "海口市", "龙华区");
    }

    static void inSanya() {
        locateAt("18.2528,109.5120", "海南省", "三亚市", "吉阳区");
    }

    /**
     * No fix can be had (location off): every request fails. The location client an earlier app
     * in this process left running is stopped, as a new process has none.
     */
    static void noLocation() {
        for (String key : new String[]{"evtavel.location", "evtavel.location.province",
                "evtavel.location.city", "evtavel.location.district"}) {
            System.clearProperty(key);
        }
        LocUtil.stop();
    }

    /** Time passes with the app open: the location client scans again (once a minute). */
    static void aMinutePasses() {
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    static void click(Dialog dialog, String text) {
        click(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the shown text: the nearest view from it up that listens for clicks, or its list row. */
    static void click(View root, String text) {
        View view = TestApp.find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Runs the app until every request it sent has been answered and the answers handled. */
    static void waitForAnswers() throws Exception {
        final okhttp3.Dispatcher http = OKClient.getOkHttpClient().dispatcher();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return http.runningCallsCount() == 0;
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /** Lays a list screen out tall, so its list makes all its rows (as a user scrolls to them). */
    static void scrollAll(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), 8000);
    }

    /** Runs the app until the screen shows the text. */
    static void waitForText(final Activity activity, final String text) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.find(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** The map view on the screen. */
    static MapView map(Activity activity) {
        MapView map = map(activity.getWindow().getDecorView());
        if (map == null) {
            throw new AssertionError("no map on " + activity.getClass().getSimpleName());
        }
        return map;
    }

    private static MapView map(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MapView found = map(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<Marker> markers(MapView map) {
        return map.getMap().getMarkersInBounds(new LatLngBounds(new LatLng(90, 180), new LatLng(-90, -180)));
    }

    /** The names of the places the house markers stand for ("name/count"), in drawing order. */
    static List<String> housePoints(MapView map) {
        List<String> points = new ArrayList<>();
        for (Marker marker : markers(map)) {
            MapSearchEntity.DataBean data = data(marker);
            if (data != null) {
                points.add(data.getName() + "/" + data.getCount());
            }
        }
        return points;
    }

    static MapSearchEntity.DataBean data(Marker marker) {
        return marker.getExtraInfo() == null ? null
                : (MapSearchEntity.DataBean) marker.getExtraInfo().getSerializable("data");
    }

    /** Taps the marker of the named place. */
    static void tapMarker(MapView map, String name) {
        for (Marker marker : markers(map)) {
            MapSearchEntity.DataBean data = data(marker);
            if (data != null && name.equals(data.getName())) {
                tap(map, marker);
                return;
            }
        }
        throw new AssertionError("no marker for " + name);
    }

    /** Taps the marker just above the point it stands on (its icon). */
    static void tap(MapView map, Marker marker) {
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 3);
        touch(map, MotionEvent.ACTION_UP, p.x, p.y - 3);
    }

    /** Drags the map by the given pixels. */
    static void drag(MapView map, int dx, int dy) {
        int x = map.getWidth() / 2;
        int y = map.getHeight() / 2;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        touch(map, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(map, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(map, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
