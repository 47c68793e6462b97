// Stand-in for the RongCloud IM SDK's ParcelUtils (not served by any registry here): each value is
// written with its type and read back in the same order; a null written comes back null.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, Object value) {
        out.writeValue(value);
    }

    public static String readFromParcel(Parcel in) {
        return (String) in.readValue(null);
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        return type.cast(in.readValue(type.getClassLoader()));
    }

    public static Integer readIntFromParcel(Parcel in) {
        return (Integer) in.readValue(null);
    }

    public static Long readLongFromParcel(Parcel in) {
        return (Long) in.readValue(null);
    }
}
