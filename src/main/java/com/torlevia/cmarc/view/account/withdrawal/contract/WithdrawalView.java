/*
 * View contract for the withdrawal screen. It declares nothing beyond what BaseView provides.
 */
package com.torlevia.cmarc.view.account.withdrawal.contract;

import app.ui.base.presenter.BaseView;

public interface WithdrawalView extends BaseView {

}
