/*
 * Presenter contract for the authority screen. It declares no methods.
 */
package com.torlevia.cmarc.view.autority.contract;

public interface AuthorityPresenter {

}
