/*
 * Represents a custom RongCloud message announcing the outcome of an invitation to join a group
 * chat. It carries notification text, a users string, a chat id and an agree flag, alongside the
 * base sender, mention, burn-after-reading and extra data. encode turns these into UTF-8 JSON, and
 * the byte-array constructor reads them back under the same key names. writeToParcel and the
 * Parcel constructor must move the same fields in the same order.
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

@MessageTag(value = "School:InviteChatGroupJoinResponseMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class IMCustomInviteChatGroupJoinResponseMessage extends MessageContent {
    static final private String TAG = IMCustomInviteChatGroupJoinResponseMessage.class.getCanonicalName();
    /**
     * Set to 102400 bytes; decoding and encoding only log when a payload exceeds it and then carry
     * on with the full data.
     */
    private static final int JSON_MAX_LENGTH = 100 * 1024;

    public String content;

    public String users;

    /**
     * 群聊id
     */
    public  int chatID;


    /**
     * Stored and sent as a plain int; encode always writes it, so an instance that never set it
     * sends 0.
     */
    public int isAgree;

    /**
     * @param content   该条消息显示的通知文案
     * @param users  加入的人员Jsons
     * @param chatID 群聊id
     */
    public IMCustomInviteChatGroupJoinResponseMessage(String content,
                                                      String users, int chatID,
                                                      int isAgree) {
        this.content = content;
        this.users = users;
        this.chatID = chatID;
        this.isAgree = isAgree;
    }

    /**
     * Decodes the JSON produced by encode. On null input or a decoding failure it returns early
     * with a log entry instead of throwing, leaving every field at its default of null or 0.
     */
    public IMCustomInviteChatGroupJoinResponseMessage(byte[] data) {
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
            // Each key is read only when present, so an absent key leaves its field at the
            // default. Because encode skips empty strings, a content of "" that was sent arrives
            // here as null.
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }
            if (jsonObject.has("chatID")) {
                chatID = jsonObject.optInt("chatID");
            }
            if (jsonObject.has("users")) {
                users = jsonObject.optString("users");
            }
            if (jsonObject.has("isAgree")) {
                isAgree = jsonObject.optInt("isAgree");
            }
            // getJSONObject throws if the value is not an object, and since all keys share one try
            // block, that failure also skips mentionedInfo and extra.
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
            // Empty or null text fields are left out, while chatID and isAgree are always written.
            // For example, content "", chatID 5 and isAgree 1 yields only the chatID and isAgree
            // keys plus any base fields.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(users)) {
                jsonObject.put("users", users);
            }
            jsonObject.put("chatID", chatID);
            jsonObject.put("isAgree",isAgree);

            if (this.getJSONUserInfo() != null)
                jsonObject.putOpt("user", this.getJSONUserInfo());

            if (this.getJsonMentionInfo() != null)
                jsonObject.putOpt("mentionedInfo", this.getJsonMentionInfo());

            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObject.put("extra", this.getExtra());
            }


        } catch (JSONException e) {
            // The exception is only logged, so whatever keys were added before it are still
            // serialized and returned.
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
            // Callers receive null here instead of a byte array.
            return null;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving any line on either side
     * shifts every later value onto the wrong field.
     */
    public IMCustomInviteChatGroupJoinResponseMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        users = ParcelUtils.readFromParcel(in);
        chatID = ParcelUtils.readIntFromParcel(in);
        isAgree = ParcelUtils.readIntFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        // The destruct flag crosses the Parcel as an int, with 1 meaning true and anything else
        // false.
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
        this.setExtra(ParcelUtils.readFromParcel(in));

    }

    /*
     * 将类的数据写入外部提供的Parcel中
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, users);
        ParcelUtils.writeToParcel(dest, chatID);
        ParcelUtils.writeToParcel(dest, isAgree);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
        ParcelUtils.writeToParcel(dest, this.getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild instances and arrays from a Parcel, routing each instance
     * through the Parcel constructor.
     */
    public static final Creator<IMCustomInviteChatGroupJoinResponseMessage> CREATOR = new Creator<IMCustomInviteChatGroupJoinResponseMessage>() {

        @Override
        public IMCustomInviteChatGroupJoinResponseMessage createFromParcel(Parcel source) {
            return new IMCustomInviteChatGroupJoinResponseMessage(source);
        }

        @Override
        public IMCustomInviteChatGroupJoinResponseMessage[] newArray(int size) {
            return new IMCustomInviteChatGroupJoinResponseMessage[size];
        }
    };
}
