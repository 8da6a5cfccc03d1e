/*
 * View contract for the authority screen. It declares no methods to implement.
 */
package com.torlevia.cmarc.view.autority.contract;

public interface AuthorityView {

}
