/*
 * Represents a custom RongCloud message for sharing a post. It holds six text fields (content,
 * desc, a dynamic id, a video id, a video URL and a picture URL) plus the base sender, mention,
 * burn-after-reading and extra data. encode writes each non-empty string under its field name as
 * UTF-8 JSON, and the byte-array constructor reads the same keys back, so a renamed key must
 * change on both sides. writeToParcel and the Parcel constructor move the six strings in one fixed
 * order, followed by the base fields.
 */
package com.tf.school.school_flutter;

import android.os.Parcel;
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

@MessageTag(value = "School:ShareInfoMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class IMCustomShareDyMessage extends MessageContent {
    static final private String TAG = IMCustomShareDyMessage.class.getCanonicalName();
    /**
     * 102400 bytes; size checks on either path only log and never block the data.
     */
    private static final int JSON_MAX_LENGTH = 100 * 1024;

    /**
     * 标题-描述-动态id 视频id-视频链接 图片链接
     */
    public String content, desc, dynamicId, videoId, videoUrl, picUrl;

    /**
     * Assignment order here does not matter; only the Parcel order and the JSON key names are
     * fixed.
     */
    public IMCustomShareDyMessage(String content, String desc, String dynamicId, String videoId, String videoUrl,
                                  String picUrl) {

        this.content = content;
        this.desc = desc;
        this.dynamicId = dynamicId;
        this.videoId = videoId;
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;
    }

    /**
     * Parses JSON from encode. Null bytes or a decoding failure end early with a log entry,
     * leaving every string null.
     */
    public IMCustomShareDyMessage(byte[] data) {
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
            // Each present key overwrites its field, and absent keys keep null. Since encode omits
            // empty strings, a desc of "" that was sent becomes null here.
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }
            if (jsonObject.has("desc")) {
                desc = jsonObject.optString("desc");
            }
            if (jsonObject.has("dynamicId")) {
                dynamicId = jsonObject.optString("dynamicId");
            }
            if (jsonObject.has("videoUrl")) {
                videoUrl = jsonObject.optString("videoUrl");
            }
            if (jsonObject.has("videoId")) {
                videoId = jsonObject.optString("videoId");
            }
            if (jsonObject.has("picUrl")) {
                picUrl = jsonObject.optString("picUrl");
            }
            // A non-object user value throws, and the shared try block then skips mentionedInfo
            // and extra as well.
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
            if (jsonObject.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }
            if (jsonObject.has("extra")) {
                this.setExtra(jsonObject.optString("extra"));
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Every string is written only when non-empty. For example, content "Trip" and picUrl
            // "p.jpg" with the rest null gives JSON with just those two keys plus any base fields.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(desc)) {
                jsonObject.put("desc", desc);
            }
            if (!TextUtils.isEmpty(dynamicId)) {
                jsonObject.put("dynamicId", dynamicId);
            }
            if (!TextUtils.isEmpty(videoId)) {
                jsonObject.put("videoId", videoId);
            }
            if (!TextUtils.isEmpty(picUrl)) {
                jsonObject.put("picUrl", picUrl);
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                jsonObject.put("videoUrl", videoUrl);
            }

            if (this.getJSONUserInfo() != null)
                jsonObject.putOpt("user", this.getJSONUserInfo());

            if (this.getJsonMentionInfo() != null)
                jsonObject.putOpt("mentionedInfo", this.getJsonMentionInfo());

            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObject.put("extra", this.getExtra());
            }
        } catch (JSONException e) {
            // Logged only; keys added before the failure are still serialized.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            byte[] bytes = jsonObject.toString().getBytes("UTF-8");
            if (bytes.length > JSON_MAX_LENGTH) {
                RLog.e(TAG, "RCCommandMessage length is larger than 40KB, length :" + bytes.length);
            }
            return bytes;
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
            // null is returned rather than bytes.
            return null;
        }
    }

    /**
     * Reads the strings as content, desc, dynamicId, videoId, picUrl, videoUrl, the order
     * writeToParcel uses. picUrl comes before videoUrl here although the JSON decoder reads them
     * the other way, which does not matter there because JSON is read by key.
     */
    public IMCustomShareDyMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        desc = ParcelUtils.readFromParcel(in);
        dynamicId = ParcelUtils.readFromParcel(in);
        videoId = ParcelUtils.readFromParcel(in);
        picUrl = ParcelUtils.readFromParcel(in);
        videoUrl = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
        this.setExtra(ParcelUtils.readFromParcel(in));
    }

    /*
     * 将类的数据写入外部提供的Parcel中
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence must be repeated in the Parcel constructor, or later fields
        // receive each other's values.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, desc);
        ParcelUtils.writeToParcel(dest, dynamicId);
        ParcelUtils.writeToParcel(dest, videoId);
        ParcelUtils.writeToParcel(dest, picUrl);
        ParcelUtils.writeToParcel(dest, videoUrl);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // Booleans cross the Parcel as 1 or 0 and are read back by comparing with 1.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
        ParcelUtils.writeToParcel(dest, this.getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<IMCustomShareDyMessage> CREATOR = new Creator<IMCustomShareDyMessage>() {

        @Override
        public IMCustomShareDyMessage createFromParcel(Parcel source) {
            return new IMCustomShareDyMessage(source);
        }

        @Override
        public IMCustomShareDyMessage[] newArray(int size) {
            return new IMCustomShareDyMessage[size];
        }
    };

}
