/*
 * Holds a single text string as custom chat message content and serializes it both to UTF-8 JSON
 * bytes and to an Android Parcel. encode() writes content together with the inherited user,
 * mention and extra data, and the byte[] constructor restores the same keys. The Parcel
 * constructor must read content, user info, mention info, destruct flag, destruct time and extra
 * in the same order writeToParcel writes them. CREATOR hands Parcel data back to that constructor.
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
 * Ties this class to the tag type name; the flag value is the ISCOUNTED and ISPERSISTED bits
 * combined.
 */
@MessageTag(value = "School:CreateNormalChatGroupSuccessInfoMsg", flag = MessageTag.ISCOUNTED |  MessageTag.ISPERSISTED)
public class IMCustomCreatGroupMessage extends MessageContent {

    /**
     * Limit of 102400 bytes, used only to decide whether to log; nothing is truncated or rejected.
     */
    private static final int JSON_MAX_LENGTH = 1024 * 100;
    private static final String TAG = "com.tf.school.school_flutter.IMCustomCreatGroupMessage";

    public String content;

    public IMCustomCreatGroupMessage(String content) {
        this.content = content;
    }

    /**
     * The order of reads mirrors writeToParcel exactly; reordering either method alone misreads
     * every following value.
     */
    public IMCustomCreatGroupMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * Returns early with content still null when data is null or cannot be converted to text.
     */
    public IMCustomCreatGroupMessage(byte[] data) {
        String jsonStr = null;
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }
        try {
            // A payload over the limit is logged and then parsed anyway.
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
            // Absent keys leave their fields untouched; a malformed "user" or "mentionedInfo"
            // object throws into the catch below, and later keys are skipped.
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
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
            // The bytes are returned even above the limit; the method returns null only if UTF-8
            // encoding is unsupported.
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
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // The boolean destruct flag goes out as int 1 or 0 to match the readIntFromParcel check.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static creator that Parcelable needs to rebuild instances and to allocate typed arrays.
     */
    public static final Parcelable.Creator<IMCustomCreatGroupMessage> CREATOR = new Parcelable.Creator<IMCustomCreatGroupMessage>() {
        @Override
        public IMCustomCreatGroupMessage createFromParcel(Parcel source) {
            return new IMCustomCreatGroupMessage(source);
        }

        @Override
        public IMCustomCreatGroupMessage[] newArray(int size) {
            return new IMCustomCreatGroupMessage[size];
        }
    };
}
