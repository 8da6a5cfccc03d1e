/*
 * List-side contract the presenter uses to hand over the backing list, append rows, read them back
 * for filtering and look up a clicked row.
 */
package com.torlevia.cmarc.view.productinfo.info.adapter;

import com.torlevia.cmarc.model.ProductInfoContents;

import java.util.ArrayList;

public interface ProductInfoListView
{
    void setEnabled(boolean enabled);
    void setContents(ArrayList<ProductInfoContents> contents);
    ArrayList<ProductInfoContents> getContents();
    void addContents(ArrayList<ProductInfoContents> newContents);
    ProductInfoContents getItem(int position);
}
