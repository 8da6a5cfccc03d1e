/*
 * Resolves theme attributes to color ints or ColorStateLists through AttributeResolver, and
 * blends, composites and fades colors with androidx ColorUtils. When a resolved TypedValue names a
 * resource, the color is read with ContextCompat; otherwise its data field is taken as the color
 * itself. The OrDefault and find variants return a fallback or null when the attribute does not
 * resolve. resolveNamedColor and resolveViewColor instead rely on AttributeResolver's required and
 * view lookups.
 */
package color.resolve;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import theme.AttributeResolver;

public class ColorResolver {
    public static int blendColors(int color1, int color2, float ratio) {
        // color2's alpha is scaled by ratio before it is painted over color1, e.g. ratio 0.5 on an
        // opaque color2 gives alpha round(127.5) = 128, an even mix.
        return compositeColor(color1, ColorUtils.setAlphaComponent(color2, Math.round(Color.alpha(color2) * ratio)));
    }

    private static int resolveTypedValueColor(Context context, TypedValue value) {
        if (value.resourceId != 0) return ContextCompat.getColor(context, value.resourceId);
        else return value.data;
    }

    public static int applyAlpha(int color, int alpha) {
        // Scales the existing alpha by alpha/255 with integer math, e.g. alpha 128 on an opaque
        // color gives 255 * 128 / 255 = 128.
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
    }


    public static int resolveColorOrDefault(Context context, int attr, int defaultColor) {
        final Integer color = findThemeColor(context, attr);
        return color != null ? color : defaultColor;
    }

    public static int resolveNamedColor(Context context, int attr, String fallback) {
        return resolveTypedValueColor(context, AttributeResolver.resolveRequired(context, attr, fallback));
    }

    public static int resolveViewColor(View view, int attr) {
        return resolveTypedValueColor(view.getContext(), AttributeResolver.resolveFromView(view, attr));
    }

    public static int resolveViewColorOrDefault(View view, int attr, int defaultColor) {
        return resolveColorOrDefault(view.getContext(), attr, defaultColor);
    }


    public static Integer findThemeColor(Context context, int attr) {
        TypedValue value = AttributeResolver.resolve(context, attr);
        return value != null ? (resolveTypedValueColor(context, value)) : null;
    }

    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedValue value = AttributeResolver.resolve(context, attr);
        if (value == null) return null;
        if (value.resourceId != 0) return ContextCompat.getColorStateList(context, value.resourceId);
        // A data value of 0 is treated as no color and gives null.
        if (value.data != 0) return ColorStateList.valueOf(value.data);
        return null;
    }

    public static boolean isLightColor(int color) {
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int compositeColor(int background, int foreground) {
        // ColorUtils takes the foreground first, so the arguments are swapped here.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int blendViewColors(View view, int colorId1, int colorId2, float weight) {
        return blendColors(
                resolveViewColor(view, colorId1),
                resolveViewColor(view, colorId2),
                weight);
    }
}
