// Stand-in for the RongCloud IM SDK's MessageContent (not served by any registry here): the base of
// every message type, holding what all of them carry beside their own fields, and the JSON form
// of the sender's user info and of the mentions that encode() and the byte[] constructors use.
package io.rong.imlib.model;

import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;
    private boolean destruct;
    private long destructTime;
    private String extra;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    public long getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The user info as JSON, leaving out what is null; null when no user info is set. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null) {
            return null;
        }
        try {
            return new JSONObject()
                    .putOpt("id", userInfo.userId)
                    .putOpt("name", userInfo.name)
                    .putOpt("portrait", userInfo.portraitUri);
        } catch (JSONException e) {
            return null;
        }
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        return new UserInfo(json.optString("id", null), json.optString("name", null),
                json.optString("portrait", null));
    }

    /** The mentions as JSON, leaving out what is null; null when no mentions are set. */
    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("type", mentionedInfo.type)
                    .putOpt("userIdList", mentionedInfo.userIdList == null ? null : new JSONArray(mentionedInfo.userIdList))
                    .putOpt("mentionedContent", mentionedInfo.mentionedContent);
        } catch (JSONException e) {
            return null;
        }
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        JSONArray ids = json.optJSONArray("userIdList");
        List<String> userIdList = null;
        if (ids != null) {
            userIdList = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                userIdList.add(ids.optString(i));
            }
        }
        return new MentionedInfo(json.optInt("type"), userIdList, json.optString("mentionedContent", null));
    }
}
