package productinfo;

import productinfo.click.ProductInfoClickListener;

/**
 * Lets a screen register the row-click receiver after construction.
 */
public interface ProductInfoListenerAware {
    void setListener(ProductInfoClickListener listener);
}
