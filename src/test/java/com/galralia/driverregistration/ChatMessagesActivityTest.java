/*
 * Robolectric tests of the chat screen with a real DBAdapter and partner user id "7". They cover
 * where own and incoming messages are drawn, the clearing of new messages when the screen opens,
 * and adapter updates through the activity's static fields while it is open. The last test checks
 * DBAdapter's message, queue and user storage directly. Counts such as the 2 expected items assume
 * the database holds nothing from earlier tests.
 */
package com.galralia.driverregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galralia.driverregistration.Database.DBAdapter;
import com.galralia.driverregistration.Model.ChatMsg;
import com.galralia.driverregistration.Model.User;
import com.galralia.driverregistration.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMessagesActivityTest {
    Application context = RuntimeEnvironment.getApplication();
    DBAdapter db = new DBAdapter(context);
    /**
     * This is set by open() and read by tearDown.
     */
    ActivityController<ChatMessagesActivity> chat;

    @Before
    public void setUp() {
        // The activity passes this id to getAllMessages, and it matches the myId "7" of the test's
        // sent messages.
        AppPreferences.setUserid(context, "7");
    }

    @After
    public void tearDown() {
        // Destroying is skipped when a test has already destroyed its screen or never opened one;
        // in both cases instance is null.
        if (ChatMessagesActivity.instance != null) {
            chat.destroy();
        }
    }

    /**
     * yourId is filled only when myId is null, modelling a message from the driver: message(0,
     * "101", null, ...) gets yourId "101".
     */
    static ChatMsg message(int id, String regId, String myId, String text, int status) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setId(id);
        chatMsg.setRegId(regId);
        chatMsg.setMyId(myId);
        chatMsg.setYourId(myId == null ? regId : null);
        chatMsg.setText(text);
        chatMsg.setStatus(status);
        return chatMsg;
    }

    private ActivityController<ChatMessagesActivity> open(String regId) {
        // setup() runs create, start and resume, so the list is loaded and both statics are set
        // before this returns.
        chat = Robolectric.buildActivity(ChatMessagesActivity.class, new Intent().putExtra("regId", regId)).setup();
        return chat;
    }

    /**
     * Reads, through Robolectric's shadow, the resource id a drawable was built from, so
     * backgrounds and icons can be compared by id.
     */
    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void showsMineRightAndTheirsLeft() {
        db.insertMyMessage(message(1, "101", "7", "hello", 1));
        db.insertYouMessage(message(0, "101", null, "hi partner", 0));
        db.insertYouMessage(message(0, "102", null, "other driver", 0));
        // Only the two "101" messages are listed; the "102" one belongs to another registration.
        RecyclerView list = TestSupport.laidOut(open("101").get());
        assertEquals(2, list.getAdapter().getItemCount());

        View mine = list.getChildAt(0);
        assertEquals("hello", TestSupport.text(list, 0, R.id.msg));
        // Masking keeps only the horizontal bits, so RIGHT combined with any vertical gravity
        // still equals RIGHT.
        assertEquals(Gravity.RIGHT, ((LinearLayout) mine.findViewById(R.id.main)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(R.drawable.chat_me, resId(mine.findViewById(R.id.main2).getBackground()));
        ImageView status = mine.findViewById(R.id.status_me);
        assertEquals(View.VISIBLE, status.getVisibility());
        // The sent message has status 1, which shows the ic_done icon.
        assertEquals(R.drawable.ic_done, resId(status.getDrawable()));

        View theirs = list.getChildAt(1);
        assertEquals("hi partner", TestSupport.text(list, 1, R.id.msg));
        assertEquals(Gravity.LEFT, ((LinearLayout) theirs.findViewById(R.id.main)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(R.drawable.chat_you, resId(theirs.findViewById(R.id.main2).getBackground()));
        // The status icon is hidden for an incoming message.
        assertEquals(View.GONE, theirs.findViewById(R.id.status_me).getVisibility());
    }

    @Test
    public void openingMarksTheRegistrationsNewMessagesRead() {
        db.insertNewMessage(message(0, "101", null, "unread", 0));
        db.insertNewMessage(message(0, "102", null, "unread", 0));
        open("101");
        assertTrue(db.getNewMessages("101").isEmpty());
        // Opening "101" clears only its own new messages; "102" keeps its one.
        assertEquals(1, db.getNewMessages("102").size());
    }

    @Test
    public void adapterUpdatesWhileOpenAndStaticsClearOnDestroy() {
        db.insertMyMessage(message(1, "101", "7", "first", 0));
        ActivityController<ChatMessagesActivity> controller = open("101");
        assertEquals(controller.get(), ChatMessagesActivity.instance);

        // updateData appends to the shown list, so two rows follow after layout.
        ChatMessagesActivity.chatMsgAdapter.updateData(message(2, "101", "7", "second", 0));
        RecyclerView list = TestSupport.laidOut(controller.get());
        assertEquals(2, list.getChildCount());

        // The same id 1 with status 1 replaces the stored copy rather than adding one, so the
        // count stays 2, and the updated message ends up after "second".
        ChatMessagesActivity.chatMsgAdapter.updateStatusOffile(message(1, "101", "7", "first", 1));
        assertEquals(2, ChatMessagesActivity.chatMsgAdapter.getItemCount());
        // The list is laid out again so the rows reflect the replaced message.
        TestSupport.laidOut(controller.get());
        assertEquals("second", TestSupport.text(list, 0, R.id.msg));
        assertEquals(R.drawable.ic_done, resId(((ImageView) list.getChildAt(1).findViewById(R.id.status_me)).getDrawable()));

        List<ChatMsg> fresh = new ArrayList<>();
        fresh.add(message(3, "101", "7", "only", 1));
        // updateStatus swaps in the whole list, dropping from 2 items to 1.
        ChatMessagesActivity.chatMsgAdapter.updateStatus(fresh);
        assertEquals(1, ChatMessagesActivity.chatMsgAdapter.getItemCount());

        controller.destroy();
        assertNull(ChatMessagesActivity.instance);
        assertNull(ChatMessagesActivity.chatMsgAdapter);
    }

    @Test
    public void databaseStoresMessagesQueueAndUser() {
        db.insertMyMessage(message(5, "101", "7", "sent", 0));
        db.insertMyMessage(message(6, "101", "7", "other", 0));
        db.updateMyMessage(message(6, "101", "7", "other", 1));
        // Rows come back in insert order here: id 5, then id 6, whose update changed only its own
        // status.
        List<ChatMsg> messages = db.getAllMessages("101", "7");
        assertEquals(0, messages.get(0).getStatus());
        assertEquals(1, messages.get(1).getStatus());

        db.insertMyMessageTemp(message(5, "101", "7", "queued", 0));
        db.insertMyMessageTemp(message(6, "101", "7", "queued too", 0));
        assertEquals(2, db.getAllMessagesTemp().size());
        // This returns true, and the queue then starts with id 6.
        assertTrue(db.deleteAllMsgTemp(5));
        assertEquals(6, db.getAllMessagesTemp().get(0).getId());

        User user = new User();
        user.setUserId("7");
        user.setName("Partner");
        user.setPhone("555");
        db.insertUser(user);
        assertEquals("Partner", db.getUser().getName());
        assertEquals("555", db.getUser().getPhone());
    }
}
