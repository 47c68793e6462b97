/*
 * Drives each custom message type through the class list that MainActivity hands to the IM engine,
 * so a type is tested only if it is registered under the expected tag. Round-trip tests encode a
 * sample to JSON bytes and rebuild it through the public byte[] constructor, and also through a
 * Parcel and the class's CREATOR. They compare public instance fields and the inherited user info,
 * mentions, extra and destruct settings. Other tests feed null, non-JSON and partly malformed
 * JSON, or blank every field, to pin down decoding defaults and which keys encode writes. The
 * reflective helpers make every check apply unchanged to all nine types.
 */
package com.tf.school.school_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rongcloud.im.wrapper.flutter.RCIMWrapperEngine;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2 to J10: each custom type as the IM engine uses it, found by its tag among the types MainActivity registers. */
@RunWith(RobolectricTestRunner.class)
public class MessageTypesTest {

    /**
     * typeFor and registered read the engine's class list, which starts empty and is filled by
     * MainActivity's startup. Without this, every lookup ends in "no type registered".
     */
    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void addFriendNotice() throws Exception {
        // The tag must equal the class's MessageTag value exactly, and roundTrip also asserts that
        // it resolves to the very class constructed here.
        roundTrip("School:AddFriendNotiInfoMsg", new IMCustomAddFriendMessage("加好友了", true));
    }

    @Test
    public void groupCreatedNotice() throws Exception {
        roundTrip("School:CreateNormalChatGroupSuccessInfoMsg", new IMCustomCreatGroupMessage("群已创建"));
    }

    @Test
    public void groupDisbandedNotice() throws Exception {
        roundTrip("School:DisbandGroupMsg", new IMCustomGroupDisbandMessage("群已解散"));
    }

    @Test
    public void groupInvitation() throws Exception {
        roundTrip("School:InviteChatGroupJoinRequestMsg", new IMCustomInviteGroupJoinMessage("邀请", 42, "[\"u1\"]"));
    }

    @Test
    public void invitationAnswer() throws Exception {
        roundTrip("School:InviteChatGroupJoinResponseMsg",
                new IMCustomInviteChatGroupJoinResponseMessage("回复", "[\"u2\"]", 43, 1));
    }

    @Test
    public void joinedGroupNotice() throws Exception {
        roundTrip("School:InviteJoinNormalChatGroupSuccessInfoMsg", new IMCustomInviteJoinNormalChatSuccessMessage("已加入"));
    }

    @Test
    public void sharedPost() throws Exception {
        roundTrip("School:ShareInfoMsg", new IMCustomShareDyMessage("动态", "desc", "d1", "v1", "http://v", "http://p"));
    }

    @Test
    public void sharedVideo() throws Exception {
        roundTrip("School:ShareVideoInfoMsg", new IMCustomShareVideoMessage("视频", "desc", "d2", "v2", "http://v", "http://p"));
    }

    @Test
    public void systemNotice() throws Exception {
        roundTrip("SchoolSoul:SystemNotiMsg", new IMCustomSystemMessage("系统通知", "标题"));
    }

    @Test
    public void nullOrNonJsonDataLeavesDefaults() throws Exception {
        // Both a null array and bytes that are not JSON must yield an object at defaults. The
        // byte[] constructors therefore have to absorb parse failures, because a thrown exception
        // surfaces from decode and fails the test.
        for (Class<? extends MessageContent> type : registered()) {
            for (byte[] data : new byte[][] {null, "not json".getBytes(StandardCharsets.UTF_8)}) {
                MessageContent message = decode(type, data);
                assertDefaults(message);
                assertNull(message.getUserInfo());
            }
        }
    }

    @Test
    public void userThatIsNoObjectKeepsFieldsBeforeItAndSkipsTheRest() throws Exception {
        for (MessageContent sample : samples()) {
            JSONObject json = new JSONObject(new String(sample.encode(), StandardCharsets.UTF_8));
            // This overwrites the sample's user object with a string and leaves every other key at
            // the sample's values. The checks below then require the constructor to keep the
            // type's own fields but stop reading at user, so mentions and extra are never reached.
            json.put("user", "not an object");
            MessageContent message = decode(sample.getClass(), json.toString().getBytes(StandardCharsets.UTF_8));
            assertOwnFieldsEqual(sample, message);
            assertNull(message.getUserInfo());
            assertNull(message.getMentionedInfo());
            assertNull(message.getExtra());
        }
    }

    /**
     * Blanks each type's own fields and the extra, then expects exactly user and mentionedInfo
     * (still set by withBaseFields) plus whichever of the three names the type declares. For
     * IMCustomAddFriendMessage the key set is user, mentionedInfo and isEachOtherFriend.
     */
    @Test
    public void emptyValuesAreLeftOutButNumbersAndFlagsAreAlwaysWritten() throws Exception {
        List<String> alwaysWritten = Arrays.asList("chatID", "isAgree", "isEachOtherFriend");
        for (MessageContent sample : samples()) {
            for (Field field : ownFields(sample.getClass())) {
                // Strings become empty rather than null, so encode must omit empty strings itself.
                // Fields of any other type get defaultOf's value.
                field.set(sample, field.getType() == String.class ? "" : defaultOf(field));
            }
            sample.setExtra("");
            byte[] data = sample.encode();
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            List<String> expected = new ArrayList<>(Arrays.asList("user", "mentionedInfo"));
            for (Field field : ownFields(sample.getClass())) {
                if (alwaysWritten.contains(field.getName())) {
                    expected.add(field.getName());
                }
            }
            assertEquals(new HashSet<>(expected), new HashSet<>(keys));

            // Omitted keys must decode to null, 0 or false, so an empty string sent comes back
            // null, not empty.
            assertDefaults(decode(sample.getClass(), data));
        }
    }

    @Test
    public void nonBooleanFriendFlagStopsParsing() {
        // The user and extra keys follow the bad flag, so their being null shows decoding stops at
        // the first value of the wrong type. Content read before that point is kept.
        IMCustomAddFriendMessage message = new IMCustomAddFriendMessage(
                "{\"content\":\"hi\",\"isEachOtherFriend\":\"maybe\",\"user\":{\"id\":\"u\"},\"extra\":\"e\"}"
                        .getBytes(StandardCharsets.UTF_8));
        assertEquals("hi", message.content);
        assertFalse(message.isEachOtherFriend);
        assertNull(message.getUserInfo());
        assertNull(message.getExtra());
    }

    /** Encodes the message, rebuilds it from the bytes and passes it through a Parcel, as the IM engine does. */
    private void roundTrip(String tag, MessageContent sent) throws Exception {
        Class<? extends MessageContent> type = typeFor(tag);
        // This guards against a tag that resolves to a different class than the sample.
        assertSame(sent.getClass(), type);
        // It sets the inherited fields too, so both the JSON and the Parcel paths must carry them.
        withBaseFields(sent);

        assertSameMessage(sent, decode(type, sent.encode()));

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, and reading from there would find nothing.
        parcel.setDataPosition(0);
        // CREATOR is read reflectively as a public static field; a type without one fails here
        // with NoSuchFieldException.
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) type.getField("CREATOR").get(null);
        MessageContent unparcelled = (MessageContent) creator.createFromParcel(parcel);
        parcel.recycle();
        assertSameMessage(sent, unparcelled);
        // The destruct settings are checked only after the Parcel trip, since assertSameMessage
        // does not compare them and the JSON form need not carry them.
        assertTrue(unparcelled.isDestruct());
        assertEquals(sent.getDestructTime(), unparcelled.getDestructTime());
    }

    private static void assertSameMessage(MessageContent sent, MessageContent received) throws Exception {
        assertOwnFieldsEqual(sent, received);
        // JSON text is compared because UserInfo and MentionedInfo do not override equals, so
        // comparing the objects would test identity. Both sides must be non-null here or toString
        // throws.
        assertEquals(sent.getJSONUserInfo().toString(), received.getJSONUserInfo().toString());
        assertEquals(sent.getJsonMentionInfo().toString(), received.getJsonMentionInfo().toString());
        assertEquals(sent.getExtra(), received.getExtra());
    }

    /**
     * This sets every inherited field to a non-default value and returns the same instance so that
     * samples can build its list inline.
     */
    private static MessageContent withBaseFields(MessageContent message) {
        message.setUserInfo(new UserInfo("user-1", "张三", "http://portrait"));
        message.setMentionedInfo(new MentionedInfo(2, Arrays.asList("user-2", "user-3"), "@李四"));
        message.setDestruct(true);
        message.setDestructTime(30L);
        message.setExtra("额外");
        return message;
    }

    /**
     * A fresh list is built on each call, so the empty-values test can blank these instances
     * without affecting other tests.
     */
    private static List<MessageContent> samples() {
        return Arrays.asList(
                withBaseFields(new IMCustomAddFriendMessage("a", true)),
                withBaseFields(new IMCustomCreatGroupMessage("b")),
                withBaseFields(new IMCustomGroupDisbandMessage("c")),
                withBaseFields(new IMCustomInviteGroupJoinMessage("d", 7, "e")),
                withBaseFields(new IMCustomInviteChatGroupJoinResponseMessage("f", "g", 8, 1)),
                withBaseFields(new IMCustomInviteJoinNormalChatSuccessMessage("h")),
                withBaseFields(new IMCustomShareDyMessage("i", "j", "k", "l", "m", "n")),
                withBaseFields(new IMCustomShareVideoMessage("o", "p", "q", "r", "s", "t")),
                withBaseFields(new IMCustomSystemMessage("u", "v")));
    }

    private static List<Class<? extends MessageContent>> registered() {
        return RCIMWrapperEngine.getInstance().getMessageContentClassList();
    }

    private static Class<? extends MessageContent> typeFor(String tag) {
        for (Class<? extends MessageContent> type : registered()) {
            // getAnnotation returns null for a registered class without MessageTag, which would
            // throw a NullPointerException here.
            if (type.getAnnotation(MessageTag.class).value().equals(tag)) {
                return type;
            }
        }
        throw new AssertionError("no type registered for " + tag);
    }

    private static MessageContent decode(Class<? extends MessageContent> type, byte[] data) throws Exception {
        // The cast passes the array as a single constructor argument. Without it, a null array
        // would be taken as the whole varargs array, meaning no arguments, and newInstance would
        // throw.
        return type.getConstructor(byte[].class).newInstance((Object) data);
    }

    /**
     * Only public instance fields declared by the class itself are collected. This leaves out the
     * static CREATOR and everything inherited from MessageContent.
     */
    private static List<Field> ownFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object defaultOf(Field field) {
        if (field.getType() == int.class) {
            return 0;
        }
        // An int gives 0 and a boolean gives false, while Strings and every other type give null.
        return field.getType() == boolean.class ? false : null;
    }

    /** Own fields at null, 0 or false, and no extra. */
    private static void assertDefaults(MessageContent message) throws Exception {
        for (Field field : ownFields(message.getClass())) {
            assertEquals(message.getClass() + "." + field.getName(), defaultOf(field), field.get(message));
        }
        assertNull(message.getExtra());
    }

    /**
     * Fields are taken from the expected object's class and read from actual, so both must be the
     * same class. Objects.equals treats two nulls as equal.
     */
    private static void assertOwnFieldsEqual(MessageContent expected, MessageContent actual) throws Exception {
        for (Field field : ownFields(expected.getClass())) {
            assertTrue(field.getName(), Objects.equals(field.get(expected), field.get(actual)));
        }
    }
}
