package app.guide;

import app.listener.OnGuideClickListener;

public interface GuideClickListenerSetter {
    /**
     * Passing null clears the listener, and GuideListAdapter then ignores clicks.
     */
    void setOnItemClickListener(OnGuideClickListener listener);
}
