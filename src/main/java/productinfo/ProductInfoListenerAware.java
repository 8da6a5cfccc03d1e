/*
 * Single-method interface for giving a component, such as the product info adapter, the
 * OnItemClickListener that receives row clicks.
 */
package productinfo;

import com.torlevia.cmarc.view.productinfo.info.listener.OnItemClickListener;

public interface ProductInfoListenerAware {
    void setListener(OnItemClickListener listener);
}
