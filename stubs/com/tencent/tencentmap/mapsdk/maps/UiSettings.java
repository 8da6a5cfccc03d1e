// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.UiSettings: the code only keeps a reference. Own code.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    UiSettings() {}
}
