/*
 * Gives an InputStream and a ParcelFileDescriptor one shared way to read an image's orientation
 * and type, and to decode it with BitmapFactory. Orientation and type are read with Glide's
 * ImageHeaderParserUtils, using a list of header parsers and a byte array pool. Each reader wraps
 * its source in a rewinder at construction, and every parse or decode call takes its input from
 * that rewinder instead of the raw source. Only the stream reader releases anything on close.
 */
package image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pool.ArrayPool;
import rewind.ParcelFileDescriptorRewinder;
import rewind.StreamRewinder;
import util.Preconditions;

/**
 * An interface that provides some basic methods to obtain image orientation and type and to
 * decode image contents as a {@link Bitmap} from a variety of underlying resources.
 */
interface ImageReader2 {
    int getOrientation() throws IOException;

    Bitmap decodeBitmap(BitmapFactory.Options options);
    
    void close();

    ImageHeaderParser.ImageType getImageType() throws IOException;

    /**
     * An {@link ImageReader2} that reads from an {@link InputStream}.
     */
    final class StreamReader implements ImageReader2 {
        private final StreamRewinder reader;
        private final ArrayPool arrayPool;
        private final List<ImageHeaderParser> parsers;

        StreamReader(InputStream is, List<ImageHeaderParser> parsers,
                     ArrayPool byteArrayPool) {
            // The pool and the parser list go through Preconditions.checkNotNull before the
            // rewinder is built.
            this.arrayPool = Preconditions.checkNotNull(byteArrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);

            // The rewinder borrows from the same byte array pool that header parsing uses.
            this.reader = new StreamRewinder(is, byteArrayPool);
        }

        @Override
        public int getOrientation() throws IOException {
            return com.bumptech.glide.load.ImageHeaderParserUtils.getOrientation(parsers, reader.getStream(), arrayPool);
        }

        @Override
        public Bitmap decodeBitmap(BitmapFactory.Options options) {
            // No padding rectangle is requested; a null result from BitmapFactory is passed
            // through unchanged.
            return BitmapFactory.decodeStream(reader.getStream(), null, options);
        }

        @Override
        public void close() {
            reader.release();
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return com.bumptech.glide.load.ImageHeaderParserUtils.getType(parsers, reader.getStream(), arrayPool);
        }
    }


    /** An {@link ImageReader2} that reads from a {@link ParcelFileDescriptor}. */
    final class FileDescriptorReader implements ImageReader2 {
        private final ParcelFileDescriptorRewinder rewinder;
        private final ArrayPool arrayPool;
        private final List<ImageHeaderParser> parsers;

        FileDescriptorReader(
                ParcelFileDescriptor parcelFileDescriptor,
                List<ImageHeaderParser> parsers,
                ArrayPool byteArrayPool) {
            this.arrayPool = Preconditions.checkNotNull(byteArrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);
            this.rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override
        public int getOrientation() throws IOException {
            // Unlike the stream reader, this passes the rewinder itself, not a stream, to
            // ImageHeaderParserUtils.
            return com.bumptech.glide.load.ImageHeaderParserUtils.getOrientation(parsers, rewinder, arrayPool);
        }

        @Override
        public Bitmap decodeBitmap(BitmapFactory.Options options) {
            // Decodes from the raw FileDescriptor held by the rewinder's ParcelFileDescriptor.
            return BitmapFactory.decodeFileDescriptor(rewinder.getDescriptor().getFileDescriptor(), null, options);
        }

        /**
         * Empty, so closing this reader leaves the rewinder and its descriptor untouched.
         */
        @Override
        public void close() {
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return com.bumptech.glide.load.ImageHeaderParserUtils.getType(parsers, rewinder, arrayPool);
        }
    }
}
