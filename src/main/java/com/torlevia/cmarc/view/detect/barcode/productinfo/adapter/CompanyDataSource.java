/*
 * Lets the presenter append companies to the list and fetch the entry at a clicked position.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.adapter;

import com.torlevia.cmarc.model.DSTCompany;

import java.util.ArrayList;

public interface CompanyDataSource {
    void addCompanies(ArrayList<DSTCompany> companies);
    DSTCompany getCompany(int position);
}
