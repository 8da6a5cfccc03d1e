/*
 * Callback that receives the adapter position of a tapped license link.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.listener;

public interface LicenseClickHandler
{
    void onLinkClick(int position);
}
