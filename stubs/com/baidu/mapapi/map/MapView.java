/* Stand-in for the Baidu Map SDK (not served): a plain view that shows its BaiduMap's overlays on a
 * blank background (no tiles), reports taps on markers and drags of the map, and shows the info
 * window's view above its point. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final BaiduMapOptions options;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null, new BaiduMapOptions());
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new BaiduMapOptions());
    }

    public MapView(Context context, BaiduMapOptions options) {
        this(context, null, options);
    }

    private MapView(Context context, AttributeSet attrs, BaiduMapOptions options) {
        super(context, attrs);
        this.options = options == null ? new BaiduMapOptions() : options;
        if (BitmapDescriptorFactory.context == null) {
            BitmapDescriptorFactory.context = context.getApplicationContext();
        }
        setWillNotDraw(false);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, while the SDK's map view expects this call from the host's onResume to
     * resume drawing the map.
     */
    public void onResume() {
    }

    /**
     * Empty in this stub, while the SDK's map view expects this call from the host's onPause to
     * pause the map.
     */
    public void onPause() {
    }

    /** Drops the overlays and any change still waiting to be reported. */
    public void onDestroy() {
        map.release();
        map.clear();
    }

    /** The stand-in draws no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    /** The stand-in draws no scale bar. */
    public void showScaleControl(boolean show) {
    }

    void showInfoWindow(InfoWindow infoWindow) {
        removeAllViews();
        if (infoWindow != null) {
            addView(infoWindow.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Redraws the overlays and moves the info window with the map. */
    void statusChanged() {
        invalidate();
        if (getChildCount() > 0) requestLayout();
    }

    /** Like the SDK's map (a drawing surface inside), the view takes all the room it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow infoWindow = map.infoWindow;
        if (infoWindow != null && getWidth() > 0) {
            Point p = new Projection(map.currentStatus(), getWidth(), getHeight()).toScreenLocation(infoWindow.position);
            infoWindow.view.setTranslationX(p.x - infoWindow.view.getWidth() / 2f);
            infoWindow.view.setTranslationY(p.y - infoWindow.yOffset - infoWindow.view.getHeight());
        }
        if (getWidth() > 0 && getHeight() > 0) {
            map.onViewLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        if (getWidth() == 0 || getHeight() == 0) return;
        Projection projection = new Projection(map.currentStatus(), getWidth(), getHeight());
        for (Overlay overlay : map.overlays) {
            OverlayOptions o = overlay.options;
            paint.setStyle(Paint.Style.FILL);
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                if (marker.icon != null && marker.getPosition() != null) {
                    canvas.drawBitmap(marker.icon.bitmap, null, iconRect(projection, marker), paint);
                }
            } else if (o instanceof PolylineOptions && ((PolylineOptions) o).points != null) {
                PolylineOptions line = (PolylineOptions) o;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    Point p = projection.toScreenLocation(line.points.get(i));
                    if (i == 0) path.moveTo(p.x, p.y);
                    else path.lineTo(p.x, p.y);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.width);
                paint.setColor(line.color);
                canvas.drawPath(path, paint);
            } else if (o instanceof DotOptions) {
                DotOptions dot = (DotOptions) o;
                Point p = projection.toScreenLocation(dot.center);
                paint.setColor(dot.color);
                canvas.drawCircle(p.x, p.y, dot.radius, paint);
            } else if (o instanceof CircleOptions) {
                CircleOptions circle = (CircleOptions) o;
                Point p = projection.toScreenLocation(circle.center);
                float radius = projection.metresToPixels(circle.radius, circle.center.latitude);
                paint.setColor(circle.fillColor);
                canvas.drawCircle(p.x, p.y, radius, paint);
                if (circle.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(circle.stroke.strokeWidth);
                    paint.setColor(circle.stroke.color);
                    canvas.drawCircle(p.x, p.y, radius, paint);
                }
            } else if (o instanceof TextOptions && ((TextOptions) o).text != null) {
                // The flags given to TextOptions.align are never read, so the label box is always
                // centred horizontally with its bottom edge on the position.
                TextOptions text = (TextOptions) o;
                Point p = projection.toScreenLocation(text.position);
                paint.setTextSize(text.fontSize);
                float width = paint.measureText(text.text);
                RectF box = new RectF(p.x - width / 2, p.y - text.fontSize, p.x + width / 2, p.y);
                paint.setColor(text.bgColor);
                canvas.drawRect(box, paint);
                paint.setColor(text.fontColor);
                canvas.drawText(text.text, box.left, p.y - paint.descent(), paint);
            }
        }
    }

    /** Where a marker's icon is drawn: its anchor point on the marker's position. */
    static Rect iconRect(Projection projection, Marker marker) {
        Point p = projection.toScreenLocation(marker.getPosition());
        int w = marker.icon == null ? 0 : marker.icon.bitmap.getWidth();
        int h = marker.icon == null ? 0 : marker.icon.bitmap.getHeight();
        int left = Math.round(p.x - w * marker.anchorX);
        int top = Math.round(p.y - h * marker.anchorY);
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        // Only one-finger drags and taps are handled, so the pinch and double-tap zoom gestures
        // that the SDK's map view offers never change the zoom in this stub.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) < slop) break;
                if (!options.scrollGesturesEnabled) break;
                boolean first = !dragging;
                dragging = true;
                MapStatus s = map.currentStatus();
                Projection projection = new Projection(s, getWidth(), getHeight());
                Point centre = s.targetScreen != null ? s.targetScreen : new Point(getWidth() / 2, getHeight() / 2);
                LatLng target = projection.fromScreenLocation(new Point(
                        Math.round(centre.x - (event.getX() - lastX)), Math.round(centre.y - (event.getY() - lastY))));
                lastX = event.getX();
                lastY = event.getY();
                map.onDrag(new MapStatus(target, s.zoom, s.targetScreen, null), first);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.onDragEnd();
                } else {
                    map.onTap(event.getX(), event.getY());
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.onDragEnd();
                dragging = false;
                break;
        }
        return true;
    }
}
