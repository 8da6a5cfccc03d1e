/*
 * Builds a fixed list of open-source license entries, pushes it into the list and opens a row's
 * link when the row is tapped. setView shares the presenter's list with the item source, and
 * setAdapter registers the presenter as the link handler. loadLicenses then appends the entries
 * and refreshes, so both setters must run first. Tap positions are mapped back to items through
 * the item source, and each item's link goes to the LicenseView.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.presenter;

import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.model.OpenLiecense;
import com.torlevia.cmarc.view.moremenu.openlicense.adapter.LicenseAdapterControl;
import com.torlevia.cmarc.view.moremenu.openlicense.adapter.LicenseItemSource;
import com.torlevia.cmarc.view.moremenu.openlicense.listener.LicenseClickHandler;

import java.util.ArrayList;

public class LicensePresenterImpl extends BasePresenter implements LicensePresenter, LicenseClickHandler
{
    /**
     * Starts empty and is handed to the item source in setView; LicenseAdapter keeps this
     * reference, so its addItems appends into this same list.
     */
    ArrayList<OpenLiecense> licenses = new ArrayList<>();

    LicenseView licenseView;
    LicenseItemSource view;
    LicenseAdapterControl adapter;

    public LicensePresenterImpl(LicenseView view)
    {
        super(view);
        licenseView = view;
    }

    @Override
    public void setView(LicenseItemSource view)
    {
        this.view = view;
        // Connects the list at once, so the adapter reports 0 rows instead of having no list, and
        // later addItems calls have a list to append to.
        view.setItems(licenses);
    }

    @Override
    public void setAdapter(LicenseAdapterControl adapter)
    {
        this.adapter = adapter;
        // Without this call the adapter's listener stays null and every link tap is ignored.
        adapter.setListener(this);
    }

    @Override
    public void loadLicenses()
    {
        // Builds one header, eleven license entries and one footer, 13 items in all; with
        // LicenseAdapter this gives type 1 at position 0, type 2 at positions 1 to 11 and type 3
        // at position 12.
        ArrayList<OpenLiecense> sampleLics = new ArrayList<>();

        sampleLics.add(new OpenLiecense(OpenLiecense.Type.HEADER, "Apache2.0 Liecense", "", ""));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "square/retrofit", "https://github.com/square/retrofit", "Copyright 2013 Square, Inc."));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "square/Gson Converter", "https://github.com/square/retrofit", "Copyright 2013 Square, Inc."));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "square/okhttp ", "https://github.com/square/okhttp", "Copyright 2013 Square, Inc."));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "google/gson", "https://github.com/google/gson", "Copyright 2008 Google Inc."));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "bumptech/Glide", "https://github.com/bumptech/glide", "Copyright 2014 Google, Inc. All rights reserved.\n" +
                "Copyright 2012 Riley Stone\n" +
                "Copyright 2011 The Android Open Source Project\n" +
                "Copyright (c) 2013 Xcellent Creations, Inc.\n" +
                "Copyright (c) 1994 Avery Cole"));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "indicatordev/CircleIndicator", "https://github.com/indicatordev/CircleIndicator", "Copyright (C) 2014 ringdev"));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "zxing/zxing", "https://github.com/zxing/zxing", "Copyright 2010 ZXing authors"));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "avatardev/CircleImageView", "https://github.com/avatardev/CircleImageView", "https://github.com/avatardev/CircleImageView"));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "zoomdev/PhotoView", "https://github.com/zoomdev/PhotoView", "Copyright 2017 Casey Lind"));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "scandev/barcodescanner", "https://github.com/scandev/barcodescanner", "Copyright (c) 2014 Morgan Tate"));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.CONTENT, "chartdev/MPAndroidChart", "https://github.com/chartdev/MPAndroidChart", "Copyright 2018 Jordan Vale"));
        sampleLics.add(new OpenLiecense(OpenLiecense.Type.FOOTER, "Copyright 2018 Example Corp\n\nLicensed under the Apache License, Version 2.0 (the \"License\");\n" +
                "you may not use this file except in compliance with the License.\n" +
                "You may obtain a copy of the License at\n\n" +
                "    http://www.apache.org/licenses/LICENSE-2.0\n\n" +
                "Unless required by applicable law or agreed to in writing, software\n" +
                "distributed under the License is distributed on an \"AS IS\" BASIS,\n" +
                "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.\n" +
                "See the License for the specific language governing permissions and\n" +
                "limitations under the License.", "", ""));

        // Appends rather than replaces, so each further call adds another 13 rows and repeats the
        // header and footer; refresh then tells the RecyclerView to rebind.
        view.addItems(sampleLics);
        adapter.refresh();
    }

    @Override
    public void onLinkClick(int position)
    {
        // Looks up the item at the position captured at bind time and passes its link to the
        // LicenseView to open.
        licenseView.openUrl(view.getItem(position).getLink());
    }
}
