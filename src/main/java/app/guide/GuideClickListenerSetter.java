/*
 * Lets a caller register the handler for taps on guide list items.
 */
package app.guide;

import com.torlevia.cmarc.view.moremenu.guide.listener.ItemClickListener;

public interface GuideClickListenerSetter {
    void setOnItemClickListener(ItemClickListener listener);
}
