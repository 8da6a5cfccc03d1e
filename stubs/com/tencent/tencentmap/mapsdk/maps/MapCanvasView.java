// Part of the stand-in for Tencent's map SDK (com.tencent.tencentmap.mapsdk.maps): a plain view that draws a TencentMap's
// lines and markers in Web Mercator around the camera target, and reports taps on markers. Own code.
package com.tencent.tencentmap.mapsdk.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("ViewConstructor")
class MapCanvasView extends View {
    private final TencentMap map;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapCanvasView(Context context, TencentMap map) {
        super(context);
        this.map = map;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        markerPaint.setColor(Color.RED);
    }

    /** Screen position of a point: Web Mercator, 256 px tiles scaled by density, camera target at the centre. */
    private PointF project(LatLng p) {
        double size = 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.cameraZoom);
        double cx = worldX(map.cameraTarget.longitude, size), cy = worldY(map.cameraTarget.latitude, size);
        return new PointF((float) (worldX(p.longitude, size) - cx + getWidth() / 2.0),
                (float) (worldY(p.latitude, size) - cy + getHeight() / 2.0));
    }

    private static double worldX(double lng, double size) { return (lng + 180) / 360 * size; }

    private static double worldY(double lat, double size) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
    }

    private List<Marker> markersByZ() {
        List<Marker> sorted = new ArrayList<>(map.markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override public int compare(Marker a, Marker b) { return Float.compare(a.getZIndex(), b.getZIndex()); }
        });
        return sorted;
    }

    /** Icon bounds, anchored at the bottom centre of the icon like a pin. */
    private RectF markerBounds(Marker marker) {
        PointF p = project(marker.getPosition());
        Bitmap icon = marker.getIconBitmap();
        float w = icon != null ? icon.getWidth() : 24, h = icon != null ? icon.getHeight() : 24;
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) continue;
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = project(points.get(i));
                if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }
        for (Marker marker : markersByZ()) {
            RectF r = markerBounds(marker);
            Bitmap icon = marker.getIconBitmap();
            if (icon != null) canvas.drawBitmap(icon, r.left, r.top, null);
            else canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            List<Marker> sorted = markersByZ();
            for (int i = sorted.size() - 1; i >= 0; i--) {
                if (markerBounds(sorted.get(i)).contains(event.getX(), event.getY())) {
                    map.markerClickListener.onMarkerClick(sorted.get(i));
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
