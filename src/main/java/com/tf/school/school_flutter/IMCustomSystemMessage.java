/*
 * Defines a two-field chat notice (content and title) for the io.rong IM library, with the same
 * two encodings as the share-video message. JSON bytes go through encode and the byte-array
 * constructor, and a Parcel goes through writeToParcel and the Parcel constructor. Inherited
 * sender, mention and extra data travel in both forms, while the destruct flag and time travel
 * only in the Parcel.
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
 * Payloads tagged with this distinct type name are decoded by this class, which is stored and
 * counted like the video message.
 */
@MessageTag(
        value = "SchoolSoul:SystemNotiMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED
)
public class IMCustomSystemMessage extends MessageContent {
    private static final String TAG = IMCustomSystemMessage.class.getName();
    /**
     * Either field may be null after decoding, since only keys that are present are read.
     */
    public String content;
    public String title;


    public static final Parcelable.Creator<IMCustomSystemMessage> CREATOR = new Parcelable.Creator<IMCustomSystemMessage>() {
        @Override
        public IMCustomSystemMessage createFromParcel(Parcel source) {
            return new IMCustomSystemMessage(source);
        }

        @Override
        public IMCustomSystemMessage[] newArray(int size) {
            return new IMCustomSystemMessage[size];
        }
    };

    /**
     * Payloads longer than this many bytes are logged as errors but still used.
     */
    private static final int JSON_MAX_LENGTH = 102400;

    /**
     * Returns early with all fields null if the bytes are null. A "user" or "mentionedInfo" value
     * that is not a JSON object throws inside the single try block. The keys after it, such as
     * "extra", are then skipped, while a content and title already read are kept.
     */
    public IMCustomSystemMessage(byte[] data) {
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }

        String jsonStr = null;

        try {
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
            // Text that is not valid JSON throws here, is logged, and leaves both fields null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content")){
                this.content =jsonObject.optString("content");
            }
            if (jsonObject.has("title")){
                this.title =jsonObject.optString("title");
            }

            if (jsonObject.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

            if (jsonObject.has("mentionedInfo")) {
                this.setMentionedInfo(this.parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }

            if (jsonObject.has("extra")) {
                this.setExtra(jsonObject.optString("extra"));
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

    }

    /**
     * Sender, mention and extra data are not set here, and must be added through the inherited
     * setters before sending.
     */
    public IMCustomSystemMessage(String content, String title) {
        this.content = content;
        this.title = title;
    }

    /**
     * For example, content "Hi" with title "" yields {"content":"Hi"} plus any user, mentionedInfo
     * and extra entries. The empty title is dropped and decodes back as null. The method returns
     * null only if UTF-8 encoding fails.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(this.content)) {
                jsonObject.put("content", this.content);
            }
            if (!TextUtils.isEmpty(this.title)) {
                jsonObject.put("title", this.title);
            }

            if (this.getJSONUserInfo() != null) {
                jsonObject.putOpt("user", this.getJSONUserInfo());
            }

            if (this.getJsonMentionInfo() != null) {
                jsonObject.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }

            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObject.put("extra", this.getExtra());
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            byte[] data = jsonObject.toString().getBytes("UTF-8");
            if (data.length > JSON_MAX_LENGTH) {
                RLog.e(TAG, "RCCommandMessage length is larger than 40KB, length :" + data.length);
            }

            return data;
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
            return null;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven values in the order the Parcel constructor reads them, so the two must change
     * together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.title);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
        // Stored as an int, 1 for true and 0 for false, and read back as true only for 1.
        ParcelUtils.writeToParcel(dest, this.isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, this.getDestructTime());
        ParcelUtils.writeToParcel(dest, this.getExtra());
    }

    public IMCustomSystemMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
        this.title = ParcelUtils.readFromParcel(in);
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        this.setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        this.setDestructTime(ParcelUtils.readLongFromParcel(in));
        this.setExtra(ParcelUtils.readFromParcel(in));
    }

}
