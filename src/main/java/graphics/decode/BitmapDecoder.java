/*
 * Decodes a frame source by taking its next frame and wrapping that bitmap in a resource holder
 * tied to the bitmap cache. The requested width, height and options are ignored, and canDecode
 * accepts every source.
 */
package graphics.decode;

import android.graphics.Bitmap;

import cache.BitmapCache;
import decoder.DecodeOptions;
import decoder.SourceDecoder;
import frames.FrameSource;
import image.decode.BitmapWrapper;
import resource.ResourceHolder;

public final class BitmapDecoder implements SourceDecoder<FrameSource, Bitmap> {
    private final BitmapCache bitmapPool;

    public BitmapDecoder(BitmapCache bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public ResourceHolder<Bitmap> decode(FrameSource source, int width, int height, DecodeOptions options) {
        // No resizing happens here; the frame keeps whatever size nextFrame produces.
        return BitmapWrapper.wrap(source.nextFrame(), this.bitmapPool);
    }

    @Override
    public boolean canDecode(FrameSource source, DecodeOptions options) {
        return true;
    }
}
