/*
 * Presenter contract for the license list: it takes the item source and the adapter control, then
 * fills the list through loadLicenses.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.presenter;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.view.moremenu.openlicense.adapter.LicenseAdapterControl;
import com.torlevia.cmarc.view.moremenu.openlicense.adapter.LicenseItemSource;

public interface LicensePresenter extends VersionChecker
{
    void setView(LicenseItemSource view);
    void setAdapter(LicenseAdapterControl adapter);

    void loadLicenses();
}
