/*
 * On creation, this Flutter host activity makes the status bar transparent, starts RongCloud push
 * with its context, and hands the RongCloud IM wrapper engine a list of nine custom message
 * content classes.
 */
package com.tf.school.school_flutter

import android.graphics.Color
import android.os.Bundle

import cn.rongcloud.im.wrapper.flutter.RCIMWrapperEngine

import io.flutter.embedding.android.FlutterActivity
import io.rong.imlib.model.MessageContent
import io.rong.push.RongPushPlugin

class MainActivity: FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass call comes first so the Flutter activity's own setup runs before the
        // window and plugins are touched.
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        RongPushPlugin.init(context)
        // Custom message types handed to the RongCloud IM wrapper
        val list = mutableListOf<Class<out MessageContent>>()
        list.add(IMCustomAddFriendMessage::class.java)
        list.add(IMCustomCreatGroupMessage::class.java)
        list.add(IMCustomSystemMessage::class.java)
        list.add(IMCustomInviteGroupJoinMessage::class.java)
        list.add(IMCustomGroupDisbandMessage::class.java)
        list.add(IMCustomInviteChatGroupJoinResponseMessage::class.java)
        list.add(IMCustomInviteJoinNormalChatSuccessMessage::class.java)
        list.add(IMCustomShareDyMessage::class.java)
        list.add(IMCustomShareVideoMessage::class.java)
        // The list is passed in one assignment, after all nine classes have been added.
        RCIMWrapperEngine.getInstance().messageContentClassList = list
    }
}
