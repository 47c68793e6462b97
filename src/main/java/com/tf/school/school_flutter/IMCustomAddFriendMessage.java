/*
 * Carries a text string and a mutual-friend flag as custom chat message content, which can be
 * turned into UTF-8 JSON bytes or into an Android Parcel. encode() writes the two fields plus the
 * inherited user, mention and extra data as one JSON object, and the byte[] constructor reads
 * those same keys back. writeToParcel and the Parcel constructor must agree on field order:
 * content, flag byte, user info, mention info, destruct flag, destruct time, extra. CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.tf.school.school_flutter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name the SDK pairs with this class; flag ORs together the ISCOUNTED
 * and ISPERSISTED bits.
 */
@MessageTag(value = "School:AddFriendNotiInfoMsg", flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class IMCustomAddFriendMessage extends MessageContent {

    /**
     * 1024 * 100 = 102400 bytes; going past it in either direction only writes a log entry, and
     * the data is still decoded or returned.
     */
    private static final int JSON_MAX_LENGTH = 1024 * 100;
    private static final String TAG = "com.tf.school.school_flutter.IMCustomAddFriendMessage";

    public String content;
    /**
     * Stays false when the JSON has no such key or decoding stops early.
     */
    public boolean isEachOtherFriend;

    public IMCustomAddFriendMessage(String content, boolean isEachOtherFriend) {
        this.content = content;
        this.isEachOtherFriend = isEachOtherFriend;
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; any change on one side
     * shifts every later value on the other.
     */
    public IMCustomAddFriendMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        // A byte of 1 gives true; any other byte gives false.
        isEachOtherFriend = in.readByte() == 1;
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * On null data or a failed UTF-8 conversion this returns early, so content stays null and the
     * flag stays false.
     */
    public IMCustomAddFriendMessage(byte[] data) {
        String jsonStr = null;
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }
        try {
            // The size check only logs; an oversized payload is still parsed.
            if (data.length > JSON_MAX_LENGTH) {
                RLog.e(TAG, "RCNormalMessage length is larger than 40KB, length :" + data.length);
            }
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException", e);
        }
        if (jsonStr == null) {
            RLog.e(TAG, "jsonStr is null ");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key is optional, and a missing key leaves its field at the default.
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }

            if (jsonObj.has("isEachOtherFriend")) {
                // getBoolean throws if the value is neither a boolean nor the text "true" or
                // "false"; the catch below then skips user, mentionedInfo and extra, but content
                // already set is kept.
                this.isEachOtherFriend = jsonObj.getBoolean("isEachOtherFriend");
            }

            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }

            if (jsonObj.has("extra")) {
                this.setExtra(jsonObj.optString("extra"));
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("content", content);
            }

            jsonObj.put("isEachOtherFriend", isEachOtherFriend);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }

            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }

        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
        try {
            // Oversized output is still returned; null comes back only if the UTF-8 charset is
            // unavailable.
            byte[] bytes = jsonObj.toString().getBytes("UTF-8");
            if (bytes.length > JSON_MAX_LENGTH) {
                RLog.e(TAG, "RCCommandMessage length is larger than 40KB, length :" + bytes.length);
            }
            return bytes;
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        // Writes a single byte, 1 or 0, which the Parcel constructor checks against 1.
        dest.writeByte(isEachOtherFriend ? (byte) 1 : (byte) 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // The destruct flag is stored as an int and read back by comparing it to 1.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild the message from a Parcel or to size
     * arrays of it.
     */
    public static final Parcelable.Creator<IMCustomAddFriendMessage> CREATOR = new Parcelable.Creator<IMCustomAddFriendMessage>() {
        @Override
        public IMCustomAddFriendMessage createFromParcel(Parcel source) {
            return new IMCustomAddFriendMessage(source);
        }

        @Override
        public IMCustomAddFriendMessage[] newArray(int size) {
            return new IMCustomAddFriendMessage[size];
        }
    };
}
