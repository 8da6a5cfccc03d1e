/*
 * Contract through which a presenter installs the row-click listener on the product-info list
 * adapter.
 */
package com.torlevia.cmarc.view.productinfo.info.adapter;

import com.torlevia.cmarc.view.productinfo.info.listener.OnItemClickListener;

public interface ClickListenerSetter
{
    void setItemClickListener(OnItemClickListener listener);
}
