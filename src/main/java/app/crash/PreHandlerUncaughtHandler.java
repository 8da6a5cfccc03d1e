/*
 * On API levels 26 and 27, passes an exception it receives to the handler returned by Thread's
 * hidden static method getUncaughtExceptionPreHandler, called with the current thread. The method
 * is looked up by reflection once. The result, or null, is cached in a volatile field that starts
 * out holding the object itself as a "not looked up yet" marker. On other API levels nothing is
 * forwarded. Nothing is forwarded either if the method is missing, is not public static, or
 * returns something that is not an UncaughtExceptionHandler.
 */
package app.crash;

import a7.f_2;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import r7.w_2;

public final class PreHandlerUncaughtHandler extends a7.a_2 implements w_2 {
    // Holds "this" until the reflective lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public PreHandlerUncaughtHandler() {
        super(w_2.b0);
    }

    /**
     * Two threads can both see the marker and both run the lookup; each just writes its own
     * result.
     */
    private final Method getPreHandler() {
        Method method;
        Object cached = this._preHandler;
        if (cached != this) {
            return (Method) cached;
        }
        try {
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            boolean isPublicStatic = false;
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                isPublicStatic = true;
            }
            method = isPublicStatic ? declaredMethod : null;
        } catch (Throwable unused) {
            method = null;
        }
        this._preHandler = method;
        return method;
    }

    @Override
    public void n(f_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
        Object handlerObject;
        int i = Build.VERSION.SDK_INT;
        // Inclusive range check: SDK 26 or 27 looks up the pre-handler, while SDK 28 or 25 skips
        // straight to no handler.
        if (26 <= i && 27 >= i) {
            Method preHandler = getPreHandler();
            if (preHandler != null) {
                handlerObject = preHandler.invoke(null, new Object[0]);
            } else {
                handlerObject = null;
            }
            // instanceof is also false for null, so a null return leaves no handler to call.
            if (!(handlerObject instanceof Thread.UncaughtExceptionHandler)) {
                handlerObject = null;
            }
            uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) handlerObject;
        } else {
            uncaughtExceptionHandler = null;
        }
        if (uncaughtExceptionHandler != null) {
            Thread currentThread = Thread.currentThread();
            uncaughtExceptionHandler.uncaughtException(currentThread, exception);
        }
    }
}
