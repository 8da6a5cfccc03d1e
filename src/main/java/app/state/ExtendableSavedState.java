/*
 * Parcelable saved state that carries, on top of the parent's state, a states container mapping
 * string keys to Bundles. writeToParcel writes the parent state, the entry count, all keys and
 * then all Bundles as two parallel arrays; the private Parcel constructor reads them back in that
 * order and pairs them by index. The ClassLoader-aware creator passes its loader to the parent,
 * while the plain one passes null.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import l.g_2;

public class ExtendableSavedState extends d0.a_2 {
    /**
     * Implementing ClassLoaderCreator lets the framework pass a class loader for the parent's
     * contents; the one-argument path passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }
    };

    public final g_2<String, Bundle> states;

    private ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);

        // The count comes first because readStringArray and readTypedArray fill arrays that must
        // already have the written length.
        int size = parcel.readInt();

        String[] keys = new String[size];
        parcel.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        parcel.readTypedArray(values, Bundle.CREATOR);

        states = new g_2<>(size);
        // keys[i] and values[i] were written from the same index, so pairing them by index
        // restores each entry.
        for (int i = 0; i < size; i++) {
            states.put(keys[i], values[i]);
        }
    }

    /**
     * Wraps a parent state with an empty states container, to be filled before writing.
     */
    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        states = new g_2<>();
    }

    @Override
    public String toString() {
        // The identity hash tells apart instances that hold equal states.
        return "ExtendableSavedState{" +
                Integer.toHexString(System.identityHashCode(this)) +
                " states=" + states + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The count is written before the arrays so the reader can size its arrays.
        int size = states.size();
        dest.writeInt(size);

        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        // Both arrays are filled from the same index so keys and Bundles stay aligned for the
        // reader.
        for (int i = 0; i < size; i++) {
            keys[i] = states.i(i);
            values[i] = states.m(i);
        }
        dest.writeStringArray(keys);
        // Bundles are written with flags 0 after all keys, matching the constructor's read order.
        dest.writeTypedArray(values, 0);
    }
}
