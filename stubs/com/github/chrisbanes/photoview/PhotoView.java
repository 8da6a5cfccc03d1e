// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView, not served by Maven Central): an image view that
// shows its bitmap fitted to the view; the code only uses the type and setImageBitmap. Own code.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
