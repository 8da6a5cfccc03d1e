/*
 * Contract for a presenter that requests verification for a sequence value and binds a list view
 * and list model.
 */
package product.verify;

import android.content.Context;

import productinfo.ProductInfoItems;
import productinfo.ProductInfoListenerAware;

public interface ProductVerifier extends base.BasePresenter {

    void requestVerify(Context context, long sequence);

    void bindListView(ProductInfoItems listView);

    void bindModel(ProductInfoListenerAware listModel);
}
