/*
 * Tests JRMIMService with two users, alice and bob, whose IMManagers share one stub IMServer, so
 * what one user does reaches the other's listeners while the call is still running. The tests
 * cover progress messages from connect and login, reading and changing the user, delivery of
 * messages depending on an open chat, caching and replay of friend states, add-friend requests and
 * device plug events. The shared heard list records listener callbacks in order.
 */
package com.valdafen.im.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.valdafen.im.listener.OnAddFriendListener;
import com.valdafen.im.listener.OnDeviceChangeListener;
import com.valdafen.im.listener.OnFriendStateChangeListener;
import com.valdafen.im.listener.OnMessageListener;
import com.valdafen.stubs.IMManager;
import com.valdafen.stubs.IMServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JRMIMServiceTest {
	private final IMServer server = new IMServer();
	/**
	 * Kept as a field so the device test can plug devices on alice's side directly.
	 */
	private final IMManager aliceManager = new IMManager(server);
	private final JRMIMService alice = new JRMIMService(aliceManager);
	private final JRMIMService bob = new JRMIMService(new IMManager(server));
	private final List<String> heard = new ArrayList<>();

	/**
	 * Logging in with state 1 is what later reads see: alice's own state, and bob's state as seen
	 * by alice, are both 1.
	 */
	private static void logIn(JRMIMService user, int bbNo) {
		user.connect(bbNo, "secret");
		user.login(1);
	}

	private OnAddFriendListener addFriendListener(String who) {
		return new OnAddFriendListener() {
			public void requestComing(int fromBBNo, String extraInfo) {
				heard.add(who + " coming " + fromBBNo + " " + extraInfo);
			}

			public void requestAgree(int fromBBNo) {
				heard.add(who + " agree " + fromBBNo);
			}

			public void requestRefuse(int fromBBNo) {
				heard.add(who + " refuse " + fromBBNo);
			}
		};
	}

	@Test
	public void connectAndLoginReportTheirProgress() {
		List<Integer> whats = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper(), msg -> whats.add(msg.what));
		alice.bindHander(handler);
		logIn(alice, 1001);
		bob.bindHander(handler);
		bob.connect(1002, "");
		bob.login(1);
		// Runs the messages posted to the main looper before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// Both users post to one handler; alice with a password gives 16, 32, 34 and bob with an
		// empty password gives 16, 32, 33, so only the last code differs.
		assertEquals(List.of(16, 32, 34, 16, 32, 33), whats);
	}

	@Test
	public void theUserIsReadModifiedAndChangesState() {
		logIn(alice, 1001);
		assertEquals(1001, alice.getUserInfo().bbNo);
		assertEquals(1, alice.getUserInfo().state);
		// Field names and values are parallel arrays, and the value appears in the user's fields
		// map.
		assertTrue(alice.modifyUser(new String[] {"name"}, new String[] {"Alice"}));
		assertEquals("Alice", alice.getUserInfo().fields.get("name"));
		assertTrue(alice.changeUserState(3));
		assertEquals(3, alice.getUserInfo().state);
	}

	@Test
	public void aMessageArrivesOpenedOnlyWhenTheChatIsOpen() {
		logIn(alice, 1001);
		logIn(bob, 1002);
		bob.setMessageListener(new OnMessageListener() {
			public void OnUnopenMessageCome(int fromBBNo, String message, long time) {
				heard.add("unopened " + fromBBNo + " " + message + " " + (time > 0));
			}

			public void OnOpenMessageCome(int fromBBNo, String message, long time) {
				heard.add("opened " + fromBBNo + " " + message + " " + (time > 0));
			}
		});
		// Before openChat the message arrives as unopened, while the chat is open it arrives
		// opened, after closeChat unopened again, and after the listener is removed nothing is
		// recorded.
		alice.sendMessage(1002, "hello");
		bob.openChat(1001);
		alice.sendMessage(1002, "again");
		bob.closeChat(1001);
		alice.sendMessage(1002, "closed");
		bob.removeMessageListener();
		alice.sendMessage(1002, "unheard");
		assertEquals(List.of("unopened 1001 hello true", "opened 1001 again true", "unopened 1001 closed true"), heard);
	}

	@Test
	public void friendStatesAreCachedThenReportedOnChange() {
		logIn(alice, 1001);
		OnFriendStateChangeListener listener = (bbNo, state) -> heard.add(bbNo + ":" + state);
		alice.setFriendStateChangeListener(listener);
		logIn(bob, 1002);
		// Bob's login fires nothing because he logged in after the listener was set, yet his state
		// is cached; 1003 never logged in and reads as 100.
		assertTrue(heard.isEmpty());
		assertEquals(1, alice.getFriendState(1002));
		assertEquals(100, alice.getFriendState(1003));
		bob.changeUserState(2);
		assertEquals(List.of("1002:2"), heard);
		// Setting a listener at once replays the cached state 1002:2 to it.
		alice.setFriendStateChangeListener((bbNo, state) -> heard.add("later " + bbNo + ":" + state));
		assertEquals(List.of("1002:2", "later 1002:2"), heard);
		bob.changeUserState(3);
		// Four entries mean both the first and the second listener heard state 3, so setting a
		// listener adds it rather than replacing the first.
		assertEquals(4, heard.size());

		alice.disConnect();
		// Disconnecting drops the cache, so bob reads as 100 again.
		assertEquals(100, alice.getFriendState(1002));
		logIn(alice, 1001);
		bob.changeUserState(4);
		bob.changeUserState(5);
		assertEquals(5, alice.getFriendState(1002));
		// After logging in again the cache follows bob to state 5, but no listener survived the
		// disconnect, so nothing new is heard.
		assertEquals(4, heard.size());
	}

	@Test
	public void aRepeatedFriendStateIsCachedOnceAndReachesNoListener() {
		logIn(alice, 1001);
		alice.setFriendStateChangeListener((bbNo, state) -> heard.add(bbNo + ":" + state));
		logIn(bob, 1002);
		// Bob repeats his login state 1, which produces no callback, so only 1002:2 is heard and
		// the replay gives just that latest state.
		bob.changeUserState(1);
		bob.changeUserState(2);
		alice.setFriendStateChangeListener((bbNo, state) -> heard.add("later " + bbNo + ":" + state));
		assertEquals(List.of("1002:2", "later 1002:2"), heard);
	}

	@Test
	public void aFriendStateArrivingWhileAListenerRegistersIsCached() {
		logIn(alice, 1001);
		logIn(bob, 1002);
		JRMIMService carol = new JRMIMService(new IMManager(server));
		alice.setFriendStateChangeListener((bbNo, state) -> {
			// The replay to this new listener runs bob's state through the callback, which then
			// logs carol in on another thread and waits for it, so carol's state arrives while
			// registration is still running; the test would hang if that arrival had to wait for
			// registration to end.
			Thread binderThread = new Thread(() -> logIn(carol, 1003));
			binderThread.start();
			try {
				binderThread.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(1, alice.getFriendState(1003));
	}

	@Test
	public void addFriendRequestsReachTheRightUser() {
		logIn(alice, 1001);
		logIn(bob, 1002);
		alice.modifyUser(new String[] {"name"}, new String[] {"Alice"});
		alice.setAddFriendListener(addFriendListener("alice"));
		bob.setAddFriendListener(addFriendListener("bob"));
		alice.sendAddFriendMessage(1002);
		bob.acceptFriendMessage(1001);
		bob.refuseFriendMessage(1001);
		// The request carries the sender's fields map as its extra info, and acceptance and
		// refusal both reach alice from 1002.
		assertEquals(List.of("bob coming 1001 {name=Alice}", "alice agree 1002", "alice refuse 1002"), heard);
	}

	@Test
	public void pluggedDevicesReachTheUserAndTheOthers() throws Exception {
		logIn(alice, 1001);
		logIn(bob, 1002);
		alice.setDeviceStateChangeListener(new OnDeviceChangeListener() {
			public void onCameraDeviceChange(boolean isDevicePlugIn) {
				heard.add("camera " + isDevicePlugIn);
			}

			public void onMicDeviceChange(boolean isDevicePlugIn) {
				heard.add("mic " + isDevicePlugIn);
			}
		});
		bob.setFriendDeviceStateChangeListener((bbNo, type, state) -> heard.add("friend " + bbNo + " " + type + " " + state));
		aliceManager.plugDevice(IMManager.DEVICE_CAMERA, true);
		aliceManager.plugDevice(IMManager.DEVICE_MIC, false);
		// Each plug reaches alice's own device listener and then bob's friend-device listener, the
		// camera as type 1 and the mic as type 2.
		assertEquals(List.of("camera true", "friend 1001 1 true", "mic false", "friend 1001 2 false"), heard);
	}
}
