/*
 * Represents a custom RongCloud message inviting people to join a group chat, carrying
 * notification text, the chat id and a users string together with the base sender, mention,
 * burn-after-reading and extra data. encode writes UTF-8 JSON that the byte-array constructor
 * reads back by the same key names. writeToParcel pairs with the Parcel constructor for transfer
 * between Android components, so each pair must agree on keys or order.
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

@MessageTag(value = "School:InviteChatGroupJoinRequestMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class IMCustomInviteGroupJoinMessage extends MessageContent {
    static final private String TAG = IMCustomInviteGroupJoinMessage.class.getCanonicalName();
    /**
     * 102400 bytes; exceeding it only produces a log entry, and the bytes are still decoded or
     * returned.
     */
    private static final int JSON_MAX_LENGTH = 100 * 1024;

    public String content;

    /**
     * 群聊id
     */
    public int chatID;

    /**
     * 加入的人员名单
     */
    public String users;

    /**
     * @param content   该条消息显示的通知文案
     * @param chatID 群聊id
     * @param users  加入的人员Jsons
     */
    public IMCustomInviteGroupJoinMessage(String content,
                                                  int chatID,
                                                  String users) {
        this.content = content;
        this.chatID = chatID;
        this.users = users;
    }

    /**
     * Parses bytes from encode. Null input or a decoding failure ends with a log entry, and
     * malformed JSON stops reading; in each case the fields not yet read keep their defaults.
     */
    public IMCustomInviteGroupJoinMessage(byte[] data) {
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
            // optInt coerces a numeric string such as "12" to 12 and falls back to 0 when the
            // value cannot be read as a number.
            if (jsonObject.has("chatID")) {
                chatID = jsonObject.optInt("chatID");
            }
            if (jsonObject.has("users")) {
                users = jsonObject.optString("users");
            }
            // A user value that is not a JSON object throws here, and because the whole read
            // shares one try block, mentionedInfo and extra are then skipped.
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
            // Only non-empty text fields are written, but chatID always is, so a message built
            // with null content and users still encodes to JSON holding chatID.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(users)) {
                jsonObject.put("users", users);
            }
            jsonObject.put("chatID", chatID);

            if (this.getJSONUserInfo() != null)
                jsonObject.putOpt("user", this.getJSONUserInfo());

            if (this.getJsonMentionInfo() != null)
                jsonObject.putOpt("mentionedInfo", this.getJsonMentionInfo());

            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObject.put("extra", this.getExtra());
            }

        } catch (JSONException e) {
            // Logged only; the partly built object falls through to serialization.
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
            // null is returned instead of bytes.
            return null;
        }
    }

    /**
     * Field order here is content, users, chatID. It differs from the public constructor's
     * argument order but must match writeToParcel exactly.
     */
    public IMCustomInviteGroupJoinMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        users = ParcelUtils.readFromParcel(in);
        chatID = ParcelUtils.readIntFromParcel(in);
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
        ParcelUtils.writeToParcel(dest, users);
        // chatID is written third, after users, so the Parcel constructor's third read gets it.
        ParcelUtils.writeToParcel(dest, chatID);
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
     * Lets Android recreate instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<IMCustomInviteGroupJoinMessage> CREATOR = new Creator<IMCustomInviteGroupJoinMessage>() {

        @Override
        public IMCustomInviteGroupJoinMessage createFromParcel(Parcel source) {
            return new IMCustomInviteGroupJoinMessage(source);
        }

        @Override
        public IMCustomInviteGroupJoinMessage[] newArray(int size) {
            return new IMCustomInviteGroupJoinMessage[size];
        }
    };
}
