/*
 * Wraps a text string as custom chat message content and moves it between in-memory form, UTF-8
 * JSON bytes and Android Parcels. encode() builds a JSON object from content and the inherited
 * user, mention and extra values, and the byte[] constructor parses the same keys back. The Parcel
 * constructor depends on writeToParcel's order: content, user info, mention info, destruct flag,
 * destruct time, extra. CREATOR routes Parcel reconstruction to that constructor.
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
 * The tag string is the message type name registered for this class, and the flag combines the
 * ISCOUNTED and ISPERSISTED bits.
 */
@MessageTag(value = "School:DisbandGroupMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class IMCustomGroupDisbandMessage extends MessageContent {

    /**
     * 102400 bytes; crossing this only triggers an error log in encode and the byte[] constructor.
     */
    private static final int JSON_MAX_LENGTH = 1024 * 100;
    private static final String TAG = "com.tf.school.school_flutter.IMCustomGroupDisbandMessage";

    public String content;

    public IMCustomGroupDisbandMessage(String content) {
        this.content = content;
    }

    /**
     * Fields must be read in the same sequence writeToParcel uses, or each later value lands in
     * the wrong field.
     */
    public IMCustomGroupDisbandMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * Null input or a failed charset conversion ends construction early, leaving content null.
     */
    public IMCustomGroupDisbandMessage(byte[] data) {
        String jsonStr = null;
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }
        try {
            // Oversized input is logged and decoding still goes on.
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
            // Each key is read only if present; on a JSONException, fields assigned before the
            // failing key keep their values.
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
            // Returns the bytes whatever their size; only a missing UTF-8 charset leads to a null
            // return.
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
        // The destruct boolean is written as int 1 or 0, and the Parcel constructor turns it back
        // with an == 1 test.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so the framework can recreate this message from a Parcel and allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<IMCustomGroupDisbandMessage> CREATOR = new Parcelable.Creator<IMCustomGroupDisbandMessage>() {
        @Override
        public IMCustomGroupDisbandMessage createFromParcel(Parcel source) {
            return new IMCustomGroupDisbandMessage(source);
        }

        @Override
        public IMCustomGroupDisbandMessage[] newArray(int size) {
            return new IMCustomGroupDisbandMessage[size];
        }
    };
}
