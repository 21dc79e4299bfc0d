/*
 * Tests JRMFriendService over a stub FriendManager whose friends list the tests fill directly.
 * Queries take two parallel arrays, column names from FriendConstant and their values, and empty
 * arrays mean no filter at all. The tests cover group add, read, rename and delete, friend reads,
 * search and moves between groups, add and delete results that reach listeners through the main
 * looper, and the refresh messages that bindUser sends to a bound handler. JUnit builds a new
 * instance for each test method, so these fields start fresh every time.
 */
package com.valdafen.friend.binder;

import static com.valdafen.android.wgt2apk.babao.Wgt2ApkTest.waitFor;
import static com.valdafen.friend.constants.FriendConstant.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.valdafen.friend.aidl.Friend;
import com.valdafen.friend.aidl.FriendGroup;
import com.valdafen.stubs.FriendManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JRMFriendServiceTest {
	private final FriendManager manager = new FriendManager();
	/**
	 * The service and the test share this manager, so friends added through addFriend below are
	 * visible to the service at once.
	 */
	private final JRMFriendService service = new JRMFriendService(manager);
	private final List<String> results = new ArrayList<>();

	/**
	 * Lets column and value arrays be written inline; a() with no arguments gives the empty array
	 * that means no filter.
	 */
	private static String[] a(String... values) {
		return values;
	}

	/**
	 * Writes straight into the stub's list, so reads see the friend without the asynchronous
	 * listener round trip that addFriend takes.
	 */
	private void addFriend(int bbNo, String name, int groupId) {
		Friend friend = new Friend();
		friend.bbNo = bbNo;
		friend.name = name;
		friend.groupId = groupId;
		manager.friends.add(friend);
	}

	/**
	 * Reduces friends to their numbers so that order-sensitive results compare as plain lists.
	 */
	private static List<Integer> bbNumbers(List<Friend> friends) {
		List<Integer> numbers = new ArrayList<>();
		for (Friend friend : friends) {
			numbers.add(friend.bbNo);
		}
		return numbers;
	}

	@Test
	public void groupsAreAddedReadModifiedAndDeleted() {
		// A group added by name alone gets id 0 (checked below), one added with an explicit id
		// keeps it, and a second add with the same id 5 is refused.
		assertTrue(service.addFriendGroup(a(FRIENDGROUP_NAME), a("Family")));
		assertTrue(service.addFriendGroup(a(FRIENDGROUP_ID, FRIENDGROUP_NAME), a("5", "Work")));
		assertFalse(service.addFriendGroup(a(FRIENDGROUP_ID, FRIENDGROUP_NAME), a("5", "Again")));
		List<FriendGroup> family = service.getFriendGroup(a(FRIENDGROUP_NAME), a("Family"));
		assertEquals(1, family.size());
		assertEquals(0, family.get(0).groupId);
		// Empty filters return both groups.
		assertEquals(2, service.getFriendGroup(a(), a()).size());

		assertTrue(service.modifyFriendGroup(a(FRIENDGROUP_ID), a("0"), a(FRIENDGROUP_NAME), a("Home")));
		assertEquals("Home", service.getFriendGroup(a(FRIENDGROUP_ID), a("0")).get(0).groupName);
		// Matching on the old name fails because the group was just renamed to Home.
		assertFalse(service.modifyFriendGroup(a(FRIENDGROUP_NAME), a("Family"), a(FRIENDGROUP_NAME), a("X")));

		addFriend(1001, "Li Lei", 0);
		addFriend(1002, "Han Mei", 5);
		// Deleting with false keeps the group's friends, so 1001 survives; deleting group 5 with
		// true also removes its member 1002, and a repeat of that delete fails because the group
		// is gone.
		assertTrue(service.deleteFriendGroup(a(FRIENDGROUP_NAME), a("Home"), false));
		assertEquals(List.of(1001, 1002), bbNumbers(service.getFriends(a(), a())));
		assertTrue(service.deleteFriendGroup(a(FRIENDGROUP_ID), a("5"), true));
		assertEquals(List.of(1001), bbNumbers(service.getFriends(a(), a())));
		assertFalse(service.deleteFriendGroup(a(FRIENDGROUP_ID), a("5"), true));
		assertTrue(service.getFriendGroup(a(), a()).isEmpty());
	}

	@Test
	public void friendsAreReadSearchedAndMovedToAnotherGroup() {
		service.addFriendGroup(a(FRIENDGROUP_NAME), a("Family"));
		service.addFriendGroup(a(FRIENDGROUP_NAME), a("Work"));
		addFriend(1001, "Li Lei", 0);
		addFriend(1002, "Han Mei", 0);
		addFriend(2001, "Li Ming", 1);
		assertEquals(List.of(1001, 1002), bbNumbers(service.getFriends(a(FRIEND_GROUP_ID), a("0"))));
		// Filters on two columns must both match: group 1 and the name Li Ming select only 2001.
		assertEquals(List.of(2001), bbNumbers(service.getFriends(a(FRIEND_GROUP_ID, FRIEND_FRIEND_NAME), a("1", "Li Ming"))));
		// The first argument picks the matched field: with 1, "Li" matches the names Li Lei and Li
		// Ming, and with 0, "100" matches the numbers 1001 and 1002, which no name contains.
		assertEquals(List.of(1001, 2001), bbNumbers(service.searchFriends(1, "Li")));
		assertEquals(List.of(1001, 1002), bbNumbers(service.searchFriends(0, "100")));

		assertTrue(service.removeFriendToGroup(a(FRIEND_FRIEND_BBNO), a("1002"), 1));
		// Group 1 now lists 1002 before 2001, following the order of the manager's list rather
		// than the order of moving.
		assertEquals(List.of(1002, 2001), bbNumbers(service.getFriends(a(FRIEND_GROUP_ID), a("1"))));
		// Moving into group 9, which does not exist, fails; moving a friend that no filter matches
		// fails too.
		assertFalse(service.removeFriendToGroup(a(FRIEND_FRIEND_BBNO), a("1001"), 9));

		assertTrue(service.getFriends(a(FRIEND_FRIEND_NAME), a("Nobody")).isEmpty());
		assertFalse(service.removeFriendToGroup(a(FRIEND_FRIEND_NAME), a("Nobody"), 1));
	}

	@Test
	public void addAndDeleteAnswerTheirListenersOnTheMainLooper() throws Exception {
		service.addFriendGroup(a(FRIENDGROUP_NAME), a("Family"));
		// Prints number/group or null, so the expected strings show both whether the add succeeded
		// and which friend came back.
		service.setAddFriendListener((result, friend) -> results.add(
				"add " + result + " " + (friend == null ? null : friend.bbNo + "/" + friend.groupId)));
		service.setDeleteFriendListener((result, msg) -> results.add("delete " + result));
		// Each call waits for its own result before the next, so the order of results is fixed;
		// 3002 into group 7 fails because only group 0 exists, and its listener gets a null
		// friend.
		service.addFriend(3001, 0);
		waitFor(() -> results.size() == 1);
		service.addFriend(3002, 7);
		waitFor(() -> results.size() == 2);
		service.deleteFriend(a(FRIEND_FRIEND_BBNO), a("3001"));
		waitFor(() -> results.size() == 3);
		// A second delete of the same number reports false.
		service.deleteFriend(a(FRIEND_FRIEND_BBNO), a("3001"));
		waitFor(() -> results.size() == 4);
		assertEquals(List.of("add true 3001/0", "add false null", "delete true", "delete false"), results);

		// With no manager, addFriend and deleteFriend still return true at once, but their
		// listeners later report failure with a null friend.
		JRMFriendService unmanaged = new JRMFriendService(null);
		unmanaged.setAddFriendListener((result, friend) -> results.add("add " + result + " " + friend));
		unmanaged.setDeleteFriendListener((result, msg) -> results.add("delete " + result));
		assertTrue(unmanaged.addFriend(3003, 0));
		assertTrue(unmanaged.deleteFriend(a(FRIEND_FRIEND_BBNO), a("3003")));
		// Still four results: neither failure is delivered until the main looper runs.
		assertEquals(4, results.size());
		waitFor(() -> results.size() == 6);
		assertEquals(List.of("add false null", "delete false"), results.subList(4, 6));
		assertNull(unmanaged.getFriends(a(), a()));
	}

	@Test
	public void aRefreshReachesTheBoundHandler() throws Exception {
		List<Integer> whats = new ArrayList<>();
		service.bindHandler(new Handler(Looper.getMainLooper(), msg -> whats.add(msg.what)));
		// bindUser(7) returns true and is followed by a start message and then a success message;
		// bindUser(0) gives start and then failed.
		assertTrue(service.bindUser(7));
		waitFor(() -> whats.size() == 2);
		assertEquals(List.of(FRIEND_DATA_REFRESH_START, FRIEND_DATA_REFRESH_SUCCESS), whats);
		service.bindUser(0);
		waitFor(() -> whats.size() == 4);
		assertEquals(List.of(FRIEND_DATA_REFRESH_START, FRIEND_DATA_REFRESH_FAILED), whats.subList(2, 4));
	}
}
