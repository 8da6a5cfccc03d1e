/*
 * Lets a presenter replace, extend and read the items behind the license list by position.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.adapter;

import com.torlevia.cmarc.model.OpenLiecense;

import java.util.ArrayList;

public interface LicenseItemSource
{
    void setItems(ArrayList<OpenLiecense> items);
    void addItems(ArrayList<OpenLiecense> items);
    OpenLiecense getItem(int position);
}
