/*
 * Checks chat rules offline: how ChatUtil reads XMPP and group message bodies, how ChatDB pages
 * history and counts unread messages per friend, and how picture sizes are read. xmpp builds a
 * Smack Message whose addresses carry host and resource, so the parser's reduction to the user
 * part can be checked. The store test uses a fresh owner name from System.nanoTime so rows left by
 * earlier runs don't change its counts.
 */
package com.ss.zcl.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.zcl.AppTestRunner;
import com.ss.zcl.util.chat.ChatDB;
import com.ss.zcl.util.chat.ChatUtil;
import com.ss.zcl.util.chat.XMPPManager;
import com.ss.zcl.util.chat.model.ChatMessage;
import com.ss.zcl.util.chat.model.ChatMessageState;
import com.ss.zcl.util.chat.model.ChatMessageType;
import com.ss.zcl.util.chat.model.ChatUser;
import com.ss.zcl.util.chat.model.ImageSize;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the chat rests on: reading a received message, the chat store's pages and counts, picture sizes. */
@RunWith(AppTestRunner.class)
public class ChatRulesTest {

	static Message xmpp(String from, String to, String body) {
		Message m = new Message();
		m.setFrom(from + "@127.0.0.1/Smack");
		m.setTo(to + "@127.0.0.1/Smack");
		m.setBody(body);
		return m;
	}

	@Test
	public void aReceivedMessageIsReadFromItsBodyAndAddressesItsDelayStampGivesItsTimeAndAnUnreadableOneIsDropped() {
		Message voice = xmpp("zcl7001", "zcl7002",
				"{\"type\":2,\"voice_url\":\"http://h/v.amr\",\"voice_length\":3200,\"user\":{\"id\":\"7001\",\"ofusername\":\"zcl7001\",\"nick\":\"甲\"}}");
		// An hour in the past, so the delay stamp's time cannot be mistaken for the arrival time.
		Date sent = new Date(System.currentTimeMillis() - 3600000);
		voice.addExtension(new DelayInformation(sent));
		ChatMessage m = ChatUtil.createChatMessageWithXMPPMessage(voice);
		assertEquals(ChatMessageType.VOICE, m.getType());
		assertEquals(ChatMessageState.RECEIVE_TO, m.getState());
		assertEquals("zcl7001", m.getFriendOfusername());
		assertEquals("zcl7002", m.getToOfusername());
		assertEquals(3200, m.getVoiceLength());
		assertEquals("甲", m.getUser().getNick());
		assertEquals(sent, m.getTime());
		assertFalse(m.isHasRead());

		// no stamp: the time of arrival; a body that is no message: type NONE, the addresses kept, not stored
		ChatMessage bad = ChatUtil.createChatMessageWithXMPPMessage(xmpp("zcl7003", "zcl7002", "hello"));
		// Without a delay stamp the time is within a second of now.
		assertTrue(System.currentTimeMillis() - bad.getTime().getTime() < 1000);
		assertEquals(ChatMessageType.NONE, bad.getType());
		assertEquals(ChatMessageState.RECEIVE_SUCCESS, bad.getState());
		assertEquals("zcl7003", bad.getFriendOfusername());
		// The unreadable message is rejected by handleMsgReceived and nothing is stored for its
		// sender.
		assertFalse(XMPPManager.getInstance().handleMsgReceived(bad, true));
		assertEquals(0, ChatDB.getInstance().getMessageCount(bad.getOfusername(), "zcl7003"));

		// a group message needs its sender
		ChatMessage group = ChatUtil.createChatMessageWithGroupMessage("zcl7002",
				"{\"type\":1,\"msg\":\"大家好\",\"user\":{\"id\":\"7001\",\"ofusername\":\"zcl7001\"}}", sent);
		assertEquals("zcl7001", group.getFriendOfusername());
		assertEquals("大家好", group.getMsg());
		assertEquals(sent, group.getTime());
		// A group body whose user has no ofusername gives type NONE.
		assertEquals(ChatMessageType.NONE,
				ChatUtil.createChatMessageWithGroupMessage("zcl7002", "{\"type\":1,\"msg\":\"无名\"}", sent).getType());
		// a server's own address has no user part
		assertEquals("", XMPPManager.getInstance().getUserIdFromUserJID("127.0.0.1"));
	}

	@Test
	public void theChatStorePagesHistoryNewestFirstAndCountsUnreadPerFriendUntilTheChatIsRead() {
		ChatDB db = ChatDB.getInstance();
		String me = "zclpage" + System.nanoTime();
		// 35 messages: multiples of 5 (seven of them) go to zcl8002, the other 28 to zcl8001; 1 to
		// 30 are unread, 31 to 35 read.
		for (int i = 1; i <= 35; i++) {
			ChatMessage m = new ChatMessage();
			m.setOfusername(me);
			m.setFriendOfusername(i % 5 == 0 ? "zcl8002" : "zcl8001");
			m.setMsg("第" + i + "条");
			m.setType(ChatMessageType.TEXT);
			m.setState(ChatMessageState.RECEIVE_SUCCESS);
			m.setTime(new Date());
			m.setHasRead(i > 30);
			db.saveMessage(m);
		}
		List<ChatMessage> newest = db.getMessages(me, "zcl8001", 0, 20);
		assertEquals(20, newest.size());
		// Newest first: the newest for zcl8001 is the 34th, since the 35th went to zcl8002.
		assertEquals("第34条", newest.get(0).getMsg());
		List<ChatMessage> older = db.getMessages(me, "zcl8001", 20, 20);
		// The second page holds the 8 left of 28, ending with the oldest, the 1st.
		assertEquals(8, older.size());
		assertEquals("第1条", older.get(7).getMsg());
		assertEquals(28, db.getMessageCount(me, "zcl8001"));

		// Unread among 1 to 30: 24 for zcl8001 and the 6 multiples of 5 for zcl8002, 30 in all; a
		// null friend counts 0.
		assertEquals(24, db.getMsgUnreadCount(me, "zcl8001"));
		assertEquals(6, db.getMsgUnreadCount(me, "zcl8002"));
		assertEquals(30, db.getMsgUnreadCount(me));
		assertEquals(0, db.getMsgUnreadCount(me, null));
		db.setMsgToRead(me, "zcl8001");
		// Marking zcl8001 read leaves only zcl8002's 6.
		assertEquals(6, db.getMsgUnreadCount(me));
		assertTrue(XMPPManager.getInstance().isFirst(me, "zcl8001"));

		// a friend's row is kept once and updated
		db.saveOrUpdateUser(new ChatUser("8001", "zcl8001", "旧名", null));
		// A second save for the same ofusername replaces the nick instead of adding a row.
		db.saveOrUpdateUser(new ChatUser("8001", "zcl8001", "新名", null));
		assertEquals("新名", db.getUser("zcl8001").getNick());
		assertNull(db.getUser("zcl8009"));
	}

	@Test
	public void aPicturesSizeIsReadFromItsLocalNameOrItsThumbnailsUrl() {
		// The generated file's name holds its size, which getImageSizeByFilePath reads back.
		ImageSize local = ChatUtil.getImageSizeByFilePath(ChatUtil.generateAImageFile(640, 480).getAbsolutePath());
		assertEquals(640, local.getWidth());
		assertEquals(480, local.getHeight());
		// Only a "?width*height_" query is read; the size in the path gives the 100 default, as
		// does a null path.
		ImageSize thumb = ChatUtil.getImageSizeByUrlPath("http://127.0.0.1/files/a.jpg?320*240_");
		assertEquals(320, thumb.getWidth());
		assertEquals(240, thumb.getHeight());
		ImageSize unknown = ChatUtil.getImageSizeByUrlPath("http://127.0.0.1/files/320*240/a.jpg");
		assertEquals(100, unknown.getWidth());
		assertEquals(100, ChatUtil.getImageSizeByFilePath(null).getHeight());
	}
}
