/*
 * Holds a time picker's hour, minute, minute interval and format as plain ints, and writes them to
 * a Parcel as four ints in that order; the Parcel constructor reads them back in the same order
 * and passes them to the four-argument constructor. The static helpers parse a character sequence
 * as an integer and format it with the resources' locale, returning null when it is not a number.
 */
package com.google.android.material.timepicker;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/** Model object representing the functional values displayed in the TimePicker. */
class f_2 implements Parcelable {

  int g;
  int h;
  int m;
  int i;
  final int f;

  private final c_2 d;
  private final c_2 e;

  public static final Parcelable.Creator<f_2> CREATOR =
          new Parcelable.Creator<f_2>() {
            @Override
            public f_2 createFromParcel(Parcel in) {
              return new f_2(in);
            }

            @Override
            public f_2[] newArray(int size) {
              return new f_2[size];
            }
          };

  public f_2() {
    this(0);
  }

  public f_2(int format) {
    this(0, 0, 10, format);
  }

  public f_2(int hour, int minute, int minuteInterval, int format) {
    this.g = hour;
    this.h = minute;
    this.i = minuteInterval;
    this.f = format;
    // Hours 0 to 11 give 0 and 12 or more give 1, so hour 15 gives 1; m is assigned only here, so
    // changing g later leaves it as it was.
    m = e(hour);
    d = new c_2(59);
    // The value passed is 23 when format is 1 and 12 for any other format.
    e = new c_2(format == 1 ? 23 : 12);
  }

  protected f_2(Parcel in) {
    this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
  }

  public static String c(Resources res, CharSequence input) {
    return d(res, input, "%02d");
  }

  private static int e(int hour) {
    return (hour < 12) ? 0 : 1;
  }

  public static String d(Resources res, CharSequence input, String format) {

    try {
      // With the default "%02d" pattern, input "7" becomes "07"; input "7a" throws
      // NumberFormatException and the method falls through to return null.
      int num = Integer.parseInt(String.valueOf(input));
      return String.format(res.getConfiguration().locale, format, num);
    } catch (NumberFormatException e) {
      // input is not an number.
    }
    return null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof f_2)) {
      return false;
    }
    f_2 other = (f_2) o;
    return (g == other.g
            && h == other.h
            && f == other.f
            && i == other.i);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {f, g, h, i});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(g);
    dest.writeInt(h);
    dest.writeInt(i);
    dest.writeInt(f);
  }
}
