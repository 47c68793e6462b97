// Stand-in for the RongCloud Flutter IM wrapper's engine (not served by any registry here): the one
// engine keeps the custom message types it is handed.
package cn.rongcloud.im.wrapper.flutter;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class RCIMWrapperEngine {
    private static final RCIMWrapperEngine INSTANCE = new RCIMWrapperEngine();

    private List<Class<? extends MessageContent>> messageContentClassList = new ArrayList<>();

    public static RCIMWrapperEngine getInstance() {
        return INSTANCE;
    }

    public List<Class<? extends MessageContent>> getMessageContentClassList() {
        return messageContentClassList;
    }

    public void setMessageContentClassList(List<Class<? extends MessageContent>> messageContentClassList) {
        this.messageContentClassList = messageContentClassList;
    }
}
