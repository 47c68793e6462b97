/*
 * Defines a custom chat message for the io.rong IM library that carries a shared video's text, ids
 * and URLs. It moves in two forms: as UTF-8 JSON bytes through encode and the byte-array
 * constructor, and as a Parcel through writeToParcel and the Parcel constructor. Both forms also
 * carry the inherited sender info, mention info and extra string, and the Parcel form adds the
 * destruct flag and time. JSON keys and Parcel field order must match between each writer and its
 * reader.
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
 * The tag value is the type name used to map incoming payloads to this class, and the flags mark
 * the message as stored and counted.
 */
@MessageTag(
        value = "School:ShareVideoInfoMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED
)
public class IMCustomShareVideoMessage extends MessageContent {
    private static final String TAG = IMCustomShareVideoMessage.class.getName();
    /**
     * These payload fields may stay null, because the JSON constructor sets only the keys that are
     * present and encode skips null or empty values.
     */
    public String content;
    public String desc;
    public String dynamicId;
    public String videoId;
    public String videoUrl;
    public String picUrl;


    /**
     * Each instance it creates reads the Parcel in the order writeToParcel wrote it.
     */
    public static final Parcelable.Creator<IMCustomShareVideoMessage> CREATOR = new Parcelable.Creator<IMCustomShareVideoMessage>() {
        @Override
        public IMCustomShareVideoMessage createFromParcel(Parcel source) {
            return new IMCustomShareVideoMessage(source);
        }

        @Override
        public IMCustomShareVideoMessage[] newArray(int size) {
            return new IMCustomShareVideoMessage[size];
        }
    };

    /**
     * Byte threshold used by both decoding and encoding. Going over it is only logged, and the
     * data is still processed.
     */
    private static final int JSON_MAX_LENGTH = 102400;

    /**
     * Rebuilds a message from bytes made by encode, and leaves every field null if the bytes are
     * null or cannot be decoded. Keys are read in a fixed order inside one try block. If "user" or
     * "mentionedInfo" is not a JSON object, getJSONObject throws and the exception is logged.
     * Later keys are then left unset, while values read earlier are kept.
     */
    public IMCustomShareVideoMessage(byte[] data) {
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
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The has() check keeps an absent key as null rather than the empty string that
            // optString would return.
            if (jsonObject.has("content")){
                this.content =jsonObject.optString("content");
            }
            if (jsonObject.has("desc")){
                this.desc =jsonObject.optString("desc");
            }
            if (jsonObject.has("dynamicId")){
                this.dynamicId =jsonObject.optString("dynamicId");
            }
            if (jsonObject.has("videoUrl")){
                this.videoUrl =jsonObject.optString("videoUrl");
            }

            if (jsonObject.has("videoId")){
                this.videoId =jsonObject.optString("videoId");
            }
            if (jsonObject.has("picUrl")){
                this.picUrl =jsonObject.optString("picUrl");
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
     * The parameter order is videoId, then videoUrl, then picUrl. Sender, mention and extra data
     * are set through the inherited setters.
     */
    public IMCustomShareVideoMessage(String content, String desc,String dynamicId,String videoId,String videoUrl,String picUrl) {
        this.content = content;
        this.desc = desc;
        this.dynamicId = dynamicId;
        this.videoId = videoId;
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;
    }

    /**
     * Skips any field that is null or empty, so a desc of "" arrives as null on the receiving
     * side. A JSONException is logged and the partly filled object is still encoded. The method
     * returns null only when UTF-8 encoding fails.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(this.content)) {
                jsonObject.put("content", this.content);
            }
            if (!TextUtils.isEmpty(this.desc)) {
                jsonObject.put("desc", this.desc);
            }
            if (!TextUtils.isEmpty(this.dynamicId)) {
                jsonObject.put("dynamicId", this.dynamicId);
            }
            if (!TextUtils.isEmpty(this.videoId)) {
                jsonObject.put("videoId", this.videoId);
            }
            if (!TextUtils.isEmpty(this.picUrl)) {
                jsonObject.put("picUrl", this.picUrl);
            }
            if (!TextUtils.isEmpty(this.videoUrl)) {
                jsonObject.put("videoUrl", this.videoUrl);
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
     * Writes eleven values in the exact order the Parcel constructor reads them. Adding, removing
     * or reordering one here without the same change there shifts every later value into the wrong
     * field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.desc);
        ParcelUtils.writeToParcel(dest, this.dynamicId);
        ParcelUtils.writeToParcel(dest, this.videoId);
        ParcelUtils.writeToParcel(dest, this.videoUrl);
        ParcelUtils.writeToParcel(dest, this.picUrl);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
        // The boolean is written as an int, and the reader treats only 1 as true.
        ParcelUtils.writeToParcel(dest, this.isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, this.getDestructTime());
        ParcelUtils.writeToParcel(dest, this.getExtra());
    }

    public IMCustomShareVideoMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
        this.desc = ParcelUtils.readFromParcel(in);
        this.dynamicId = ParcelUtils.readFromParcel(in);
        this.videoId = ParcelUtils.readFromParcel(in);
        this.videoUrl = ParcelUtils.readFromParcel(in);
        this.picUrl = ParcelUtils.readFromParcel(in);
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        this.setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        this.setDestructTime(ParcelUtils.readLongFromParcel(in));
        this.setExtra(ParcelUtils.readFromParcel(in));
    }

}
