/*
 * Tests JRMIMMsgManager as a store of messages kept per user over a stub MessageStore, used both
 * in process and through the AIDL proxy. The first test covers init, adding messages under an
 * owner number, deleting a time range, exporting to a text file, and a null backend that answers
 * false or null without throwing. The second test makes Stub.asInterface build a proxy, so every
 * JRMMessage field must survive being written to and read back from a parcel.
 */
package com.valdafen.im.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.IInterface;

import com.valdafen.im.aidl.IMessageService;
import com.valdafen.im.aidl.JRMMessage;
import com.valdafen.stubs.MessageStore;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JRMIMMsgManagerTest {

	@Test
	public void messagesAreStoredDeletedByTimeAndExported() throws Exception {
		JRMIMMsgManager store = new JRMIMMsgManager(new MessageStore());
		assertTrue(store.JRMIMMsgManagerInit());
		// The first argument is the owner: the fourth message belongs to 1002 and stays out of
		// 1001's list.
		store.addMessage(1001, 1001, 1002, 100, "one");
		store.addMessage(1001, 1002, 1001, 200, "two");
		store.addMessage(1001, 1001, 1002, 300, "three");
		store.addMessage(1002, 1002, 1001, 200, "other user's");
		assertEquals(3, store.getMessages(1001).size());
		// Removes 1001's messages timed between 150 and 250, so only "two" at 200 goes; 1002's
		// message at 200 is untouched.
		store.deleteMessages(1001, 150, 250);
		List<JRMMessage> left = store.getMessages(1001);
		assertEquals("one", left.get(0).messageBody);
		assertEquals("three", left.get(1).messageBody);
		assertEquals(2, left.size());
		assertEquals(1, store.getMessages(1002).size());

		File file = File.createTempFile("messages", ".txt");
		assertTrue(store.exportMessages(1001, file.getPath()));
		// One line per message as time, sender -> receiver: body, oldest first.
		assertEquals(List.of("100 1001 -> 1002: one", "300 1001 -> 1002: three"), Files.readAllLines(file.toPath()));
		// A user with no messages exports nothing and answers false.
		assertFalse(store.exportMessages(9999, file.getPath()));
		// The file is deleted, but its path is reused below for the null-backend export.
		file.delete();

		// With no backend, init answers false, add and delete do nothing, reads answer null and
		// export answers false.
		JRMIMMsgManager none = new JRMIMMsgManager(null);
		assertFalse(none.JRMIMMsgManagerInit());
		none.addMessage(1001, 1001, 1002, 100, "one");
		none.deleteMessages(1001, 0, 1000);
		assertNull(none.getMessages(1001));
		assertFalse(none.exportMessages(1001, file.getPath()));
		none.destroyManager();
	}

	@Test
	public void messagesCrossTheProxyWithEveryField() {
		MessageStore remote = new MessageStore() {
			@Override
			public IInterface queryLocalInterface(String descriptor) {
				return null;
			}
		};
		JRMIMMsgManager store = new JRMIMMsgManager(IMessageService.Stub.asInterface(remote));
		// A timestamp beyond the int range checks that the long is carried whole.
		store.addMessage(1001, 1002, 1003, 1234567890123L, "hello");
		JRMMessage message = store.getMessages(1001).get(0);
		assertEquals(1001, message.bbNO);
		assertEquals(1002, message.sender);
		assertEquals(1003, message.to);
		assertEquals(1234567890123L, message.timeStamp);
		assertEquals("hello", message.messageBody);
	}
}
