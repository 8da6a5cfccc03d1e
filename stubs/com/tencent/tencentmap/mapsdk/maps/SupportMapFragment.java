// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.SupportMapFragment (the served one extends the
// old support-library Fragment and renders through native code). An androidx Fragment whose view is a plain MapCanvasView
// drawing the TencentMap's markers and lines around its camera target. Own code.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final TencentMap map = new TencentMap();

    public SupportMapFragment() {}

    public static SupportMapFragment newInstance(Context context) {
        return new SupportMapFragment();
    }

    /** The map exists as soon as the fragment does, so it can be set up before the fragment is shown. */
    public TencentMap getMap() { return map; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapCanvasView view = new MapCanvasView(inflater.getContext(), map);
        map.attach(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        map.attach(null);
        super.onDestroyView();
    }
}
