/*
 * View contract for the app screen with no members beyond BaseView.
 */
package app.presenter2;

import base.BaseView;

public interface AppView extends BaseView{

}
