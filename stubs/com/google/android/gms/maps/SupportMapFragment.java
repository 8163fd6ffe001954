// Stand-in for Google Maps for Android (com.google.android.gms.maps, part of Play services, not served): the fragment that shows a
// map. Its view is a plain renderer (a grid with the camera target and the markers as dots); the
// GoogleMap is handed to getMapAsync callers once the view exists, on the main thread.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        MapView view = new MapView(inflater.getContext(), map);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.performClick();
            }
        });
        flush();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) flush();
    }

    private void flush() {
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        if (callbacks.isEmpty()) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback c : callbacks) c.onMapReady(map);
            }
        });
    }

    /** The plain map renderer: grid lines, the camera target in the centre, markers around it. */
    static final class MapView extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xE0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth(), h = getHeight();
            paint.setColor(Color.rgb(0xC8, 0xCC, 0xC0));
            paint.setStrokeWidth(2f);
            for (int x = 0; x < w; x += 64) canvas.drawLine(x, 0, x, h, paint);
            for (int y = 0; y < h; y += 64) canvas.drawLine(0, y, w, y, paint);
            LatLng c = map.getCameraPosition().target;
            double scale = 256 * Math.pow(2, map.getCameraPosition().zoom) / 360.0;
            paint.setColor(Color.rgb(0xD0, 0x30, 0x30));
            for (Marker m : map.getMarkers()) {
                float x = (float) (w / 2 + (m.getPosition().longitude - c.longitude) * scale);
                float y = (float) (h / 2 - (m.getPosition().latitude - c.latitude) * scale);
                canvas.drawCircle(x, y, 12f, paint);
            }
        }
    }
}
