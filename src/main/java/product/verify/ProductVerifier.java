package product.verify;

import android.content.Context;

import productinfo.ProductInfoItems;
import productinfo.ProductInfoListenerAware;

public interface ProductVerifier extends base.BasePresenter {

    void requestVerify(Context context, long currentTimeInMillis);

    void bindListView(ProductInfoItems listView);

    void bindModel(ProductInfoListenerAware listModel);
}
