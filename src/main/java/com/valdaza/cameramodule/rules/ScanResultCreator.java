/*
 * Rebuilds ScanResult objects from a Parcel for Android's Parcelable machinery, delegating to
 * ScanResult's Parcel constructor so the field order lives in one place; newArray gives a
 * null-filled array of the requested size.
 */
package com.valdaza.cameramodule.rules;

import android.os.Parcel;
import android.os.Parcelable;

public final class ScanResultCreator implements Parcelable.Creator<ScanResult> {
    @Override
    public com.valdaza.cameramodule.rules.ScanResult createFromParcel(Parcel source) {
        return new com.valdaza.cameramodule.rules.ScanResult(source);
    }

    @Override
    public com.valdaza.cameramodule.rules.ScanResult[] newArray(int size) {
        return new com.valdaza.cameramodule.rules.ScanResult[size];
    }
}
