// Stand-in for the RongCloud IM SDK's UserInfo (not served by any registry here): the sender's id,
// name and portrait, as a message carries them.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    final String userId;
    final String name;
    final String portraitUri;

    public UserInfo(String userId, String name, String portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(portraitUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
