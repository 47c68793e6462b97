// Stand-in for the RongCloud IM SDK's MentionedInfo (not served by any registry here): whom a
// message mentions (type 1: everyone, 2: the users listed) and the text shown for it.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MentionedInfo implements Parcelable {
    final int type;
    final List<String> userIdList;
    final String mentionedContent;

    public MentionedInfo(int type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.userIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeStringList(userIdList);
        dest.writeString(mentionedContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel in) {
            return new MentionedInfo(in.readInt(), in.createStringArrayList(), in.readString());
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
