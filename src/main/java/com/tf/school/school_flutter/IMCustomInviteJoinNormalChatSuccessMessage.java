/*
 * Represents a custom RongCloud message announcing a successful invitation into an ordinary chat
 * group. Its only own field is the notification text; everything else it carries is the base
 * sender, mention, burn-after-reading and extra data. encode writes UTF-8 JSON that the byte-array
 * constructor reads back by key, and writeToParcel feeds the Parcel constructor in the same field
 * order.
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

@MessageTag(value = "School:InviteJoinNormalChatGroupSuccessInfoMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class IMCustomInviteJoinNormalChatSuccessMessage extends MessageContent {
    static final private String TAG = IMCustomInviteJoinNormalChatSuccessMessage.class.getCanonicalName();
    /**
     * 102400 bytes; larger payloads are only logged, never cut or refused.
     */
    private static final int JSON_MAX_LENGTH = 100 * 1024;

    /**
     * encode drops null or empty text, so after a JSON round trip an empty value comes back as
     * null.
     */
    public String content;

    /**
     * @param content   该条消息显示的通知文案
     */
    public IMCustomInviteJoinNormalChatSuccessMessage(String content
    ) {
        this.content = content;
    }

    /**
     * Reverses encode, returning early with a log entry on null bytes or a decoding failure. Any
     * JSON error stops the reading of later keys but keeps those already set.
     */
    public IMCustomInviteJoinNormalChatSuccessMessage(byte[] data) {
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
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }

            // Throws if user is present but not an object, which also skips mentionedInfo and
            // extra because they are read in the same try block.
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

    /**
     * Builds the JSON with keys only for values that are set. For instance, content "joined" with
     * no user, mention or extra gives the single key content, while null content and nothing else
     * gives an empty object.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (this.getJSONUserInfo() != null)
                jsonObject.putOpt("user", this.getJSONUserInfo());

            if (this.getJsonMentionInfo() != null)
                jsonObject.putOpt("mentionedInfo", this.getJsonMentionInfo());

            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObject.put("extra", this.getExtra());
            }

        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // The JSON text is encoded as UTF-8, the charset the byte-array constructor decodes
            // with.
            byte[] bytes = jsonObject.toString().getBytes("UTF-8");
            if (bytes.length > JSON_MAX_LENGTH) {
                RLog.e(TAG, "RCCommandMessage length is larger than 40KB, length :" + bytes.length);
            }
            return bytes;
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
            // null is returned in place of bytes.
            return null;
        }
    }

    /**
     * Reads content, user, mention, destruct flag, destruct time and extra in that order,
     * mirroring writeToParcel line for line.
     */
    public IMCustomInviteJoinNormalChatSuccessMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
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
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // Stores the boolean as 1 or 0, since the Parcel constructor reads it back as an int
        // compared with 1.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
        ParcelUtils.writeToParcel(dest, this.getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's entry point for rebuilding this message from a Parcel.
     */
    public static final Creator<IMCustomInviteJoinNormalChatSuccessMessage> CREATOR = new Creator<IMCustomInviteJoinNormalChatSuccessMessage>() {

        @Override
        public IMCustomInviteJoinNormalChatSuccessMessage createFromParcel(Parcel source) {
            return new IMCustomInviteJoinNormalChatSuccessMessage(source);
        }

        @Override
        public IMCustomInviteJoinNormalChatSuccessMessage[] newArray(int size) {
            return new IMCustomInviteJoinNormalChatSuccessMessage[size];
        }
    };

}
