// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer
// (the served SDK lacks it; the map renders through native code that cannot run here). Own code.
package com.tencent.tencentmap.mapsdk.maps;

public final class TencentMapInitializer {
    private static boolean agreePrivacy;

    private TencentMapInitializer() {}

    /** Records the user's consent to the map privacy terms. */
    public static void setAgreePrivacy(boolean agree) { agreePrivacy = agree; }
}
