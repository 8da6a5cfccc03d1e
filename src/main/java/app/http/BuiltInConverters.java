/*
 * Supplies the default converters that pass request bodies through unchanged, and either hand over
 * response bodies raw, buffer them in memory, or discard them when the declared type is Void or
 * Unit. Each converter is a stateless singleton reached through its INSTANCE field. The factory
 * methods return null for any type they do not handle. The only mutable state is a flag that stops
 * the Unit check once that class has failed to load.
 */
package app.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import app.api.Streaming;
import app.lang.Unit;
import app.net.RequestBody;
import app.net.ResponseBody;

final class BuiltInConverters extends Converter.Factory {
    /**
     * Cleared the first time referencing Unit throws NoClassDefFoundError, so later lookups skip
     * that check instead of failing again.
     */
    private boolean unitClassAvailable = true;

    @Override
    @Nullable
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                           Annotation[] annotations,
                                                           Annotation[] methodAnnotations,
                                                           HttpClient retrofit) {
        // The raw type is tested with isAssignableFrom, so a generic or subclass type whose class
        // extends RequestBody also matches.
        if (RequestBody.class.isAssignableFrom(Utils2.getRawType(type))) {
            return IdentityRequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, HttpClient retrofit) {
        // Only the exact ResponseBody class matches here, and a subtype falls through to null.
        // With @Streaming the body is handed over unread; otherwise it is read fully into memory
        // first.
        if (type == ResponseBody.class) {
            return Utils2.hasAnnotation(annotations, Streaming.class)
                    ? StreamingResponseBodyConverter.INSTANCE
                    : BufferingResponseBodyConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidResponseBodyConverter.INSTANCE;
        }
        if (unitClassAvailable) {
            // The Unit reference sits inside the try, so a class that cannot be loaded shows up
            // here as NoClassDefFoundError instead of escaping the method.
            try {
                if (type == Unit.class) {
                    return UnitResponseBodyConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                unitClassAvailable = false;
            }
        }
        return null;
    }

    static final class VoidResponseBodyConverter implements Converter<ResponseBody, Void> {
        static final VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

        @Override
        public Void convert(ResponseBody value) {
            // A Void result never reads the body, so it is closed at once to release the
            // connection.
            value.close();
            return null;
        }
    }

    static final class UnitResponseBodyConverter implements Converter<ResponseBody, Unit> {
        static final UnitResponseBodyConverter INSTANCE = new UnitResponseBodyConverter();

        @Override
        public Unit convert(ResponseBody value) {
            value.close();
            return Unit.INSTANCE;
        }
    }

    /**
     * Calls toString on any value; a null value throws NullPointerException.
     */
    static final class ToStringConverter implements Converter<Object, String> {
        static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            return value.toString();
        }
    }

    static final class StreamingResponseBodyConverter
            implements Converter<ResponseBody, ResponseBody> {
        static final StreamingResponseBodyConverter INSTANCE = new StreamingResponseBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) {
            return value;
        }
    }

    static final class BufferingResponseBodyConverter
            implements Converter<ResponseBody, ResponseBody> {
        static final BufferingResponseBodyConverter INSTANCE = new BufferingResponseBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) {
            try {
                return Utils2.buffer(value);
            } finally {
                // Closing in finally releases the original body whether buffering succeeded or
                // threw; the caller only ever gets the buffered copy.
                value.close();
            }
        }
    }

    static final class IdentityRequestBodyConverter
            implements Converter<RequestBody, RequestBody> {
        static final IdentityRequestBodyConverter INSTANCE = new IdentityRequestBodyConverter();

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }
}
