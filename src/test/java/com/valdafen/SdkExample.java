/*
 * Runs three example sessions against the classes in the stubs package. The first covers friend
 * groups, friends and districts, the second two clients exchanging a message through one server,
 * and the third VVoIP registration, a device check and call records. Asynchronous answers are
 * counted or flagged in one-element arrays, which lambdas and anonymous classes can write to.
 * waitFor idles the main looper until those answers arrive. Results are only printed, not
 * asserted, apart from waitFor failing on a timeout.
 */
package com.valdafen;

import static com.valdafen.android.wgt2apk.babao.Wgt2ApkTest.waitFor;
import static com.valdafen.friend.binder.JRMDistrictServiceTest.district;
import static com.valdafen.friend.binder.JRMDistrictServiceTest.province;
import static com.valdafen.friend.constants.FriendConstant.FRIENDGROUP_NAME;
import static com.valdafen.friend.constants.FriendConstant.FRIEND_GROUP_ID;

import android.os.Handler;
import android.os.Looper;

import com.valdafen.friend.aidl.District;
import com.valdafen.friend.aidl.Friend;
import com.valdafen.friend.aidl.FriendGroup;
import com.valdafen.friend.aidl.Province;
import com.valdafen.friend.binder.JRMDistrictService;
import com.valdafen.friend.binder.JRMFriendService;
import com.valdafen.friend.constants.DistrictConstant;
import com.valdafen.im.aidl.JRMMessage;
import com.valdafen.im.binder.JRMIMMsgManager;
import com.valdafen.im.binder.JRMIMService;
import com.valdafen.im.listener.OnMessageListener;
import com.valdafen.stubs.DistrictManager;
import com.valdafen.stubs.FriendManager;
import com.valdafen.stubs.IMManager;
import com.valdafen.stubs.IMServer;
import com.valdafen.stubs.MessageStore;
import com.valdafen.stubs.VVoipService;
import com.valdafen.vvoip.agent.VVoipAgent;
import com.valdafen.vvoip.service.DeviceCheckListener;
import com.valdafen.vvoip.service.Records;
import com.valdafen.vvoip.service.VVoipRegisterListener;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example, a caller of its services on the stand-ins in stubs/:
 * `mvn -q test -Dtest=SdkExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	@Test
	public void friendsAndDistricts() throws Exception {
		JRMFriendService friends = new JRMFriendService(new FriendManager());
		// Groups are added as parallel key and value arrays, and each pair here sets only the
		// group name.
		friends.addFriendGroup(new String[] {FRIENDGROUP_NAME}, new String[] {"Family"});
		friends.addFriendGroup(new String[] {FRIENDGROUP_NAME}, new String[] {"Colleagues"});
		// The query passes no key/value pairs.
		for (FriendGroup group : friends.getFriendGroup(new String[0], new String[0])) {
			System.out.println("Group " + group.groupId + ": " + group.groupName);
		}
		int[] added = new int[1];
		// addFriend answers through this listener, so the count is how the example knows both
		// additions finished.
		friends.setAddFriendListener((result, friend) -> {
			System.out.println("Added friend " + friend.bbNo + " to group " + friend.groupId + ": " + result);
			added[0]++;
		});
		// The second argument is the group id, so 80012346 is the friend added to group 0, which
		// the query below asks for.
		friends.addFriend(80012346, 0);
		friends.addFriend(80012347, 1);
		waitFor(() -> added[0] == 2);
		// Values are strings even for numeric keys, so group 0 is asked for as "0". get(0) on the
		// next line throws IndexOutOfBoundsException if nothing matched.
		List<Friend> family = friends.getFriends(new String[] {FRIEND_GROUP_ID}, new String[] {"0"});
		System.out.println("Friends in Family: " + family.size() + " (BB " + family.get(0).bbNo + ")");

		// One province and two districts that share its number 44.
		DistrictManager districtManager = new DistrictManager(
				List.of(province(44, "Guangdong")), List.of(district(4401, 44, "Guangzhou"), district(4403, 44, "Shenzhen")));
		JRMDistrictService districts;
		boolean[] refreshed = new boolean[1];
		// Holding the manager keeps its refresh waiting until the handler is bound.
		synchronized (districtManager) {
			districts = new JRMDistrictService(districtManager);
			// The callback returns the assignment's value, so the handler reports a message as
			// handled only when it is the refresh-end signal.
			districts.bindHandler(new Handler(Looper.getMainLooper(),
					msg -> refreshed[0] = msg.what == DistrictConstant.DISTRICT_FRESHDATA_END));
		}
		// Districts are read only after the refresh-end message has arrived.
		waitFor(() -> refreshed[0]);
		System.out.println("Districts refreshed");
		for (Province province : districts.getProvinces()) {
			System.out.print("Province " + province.id + " " + province.name + ":");
			for (District district : districts.getDistricts(province.id)) {
				System.out.print(" " + district.name);
			}
			System.out.println();
		}
		districts.destroyService();
	}

	@Test
	public void chat() {
		// Both IM managers share one server, which is how a message sent by one client reaches the
		// other's listener.
		IMServer server = new IMServer();
		JRMIMService alice = new JRMIMService(new IMManager(server));
		JRMIMService bob = new JRMIMService(new IMManager(server));
		JRMIMMsgManager bobsMessages = new JRMIMMsgManager(new MessageStore());
		alice.connect(1001, "alice's password");
		alice.login(1);
		bob.connect(1002, "bob's password");
		bob.login(1);
		System.out.println("Logged in: " + alice.getUserInfo().bbNo + " and " + bob.getUserInfo().bbNo);
		// Both callbacks store the message, so an unopened or an opened delivery lands in the
		// store under owner 1002.
		bob.setMessageListener(new OnMessageListener() {
			public void OnUnopenMessageCome(int fromBBNo, String message, long time) {
				System.out.println("Bob received from " + fromBBNo + ": " + message);
				bobsMessages.addMessage(1002, fromBBNo, 1002, time, message);
			}

			public void OnOpenMessageCome(int fromBBNo, String message, long time) {
				OnUnopenMessageCome(fromBBNo, message, time);
			}
		});
		System.out.println("Alice sends to 1002: Lunch at noon?");
		// The store is read right after this call with no wait, so only a delivery that completes
		// within sendMessage shows up in the loop.
		alice.sendMessage(1002, "Lunch at noon?");
		for (JRMMessage message : bobsMessages.getMessages(1002)) {
			System.out.println("Bob's store: " + message.sender + " -> " + message.to + ": " + message.messageBody);
		}
	}

	@Test
	public void voip() {
		// Configured with a number, a domain, and the camera and microphone statuses that the
		// device check is to report.
		VVoipAgent voip = new VVoipAgent(new VVoipService("80012345", "sip.example",
				VVoipAgent.DEVICE_USABLE, VVoipAgent.DEVICE_UNUSABLE));
		voip.registerVVoip(new VVoipRegisterListener() {
			public void onRegistering(String localProfileUri) {
				System.out.println("Registering " + localProfileUri);
			}

			public void onRegistrationDone(String localProfileUri, long expiryTime) {
				// expiryTime is taken as epoch milliseconds, as java.util.Date expects.
				System.out.println("Registered " + localProfileUri + " until " + new Date(expiryTime));
			}

			public void onRegistrationFailed(String localProfileUri, int errorCode, String errorMessage) {
				System.out.println("Registration failed: " + errorMessage);
			}
		});
		voip.checkDevice(new DeviceCheckListener() {
			public void checkCamera(int status) {
				System.out.println("Camera status: " + status);
			}

			public void checkMicphone(int status) {
				System.out.println("Microphone status: " + status);
			}
		});
		// A record is added for the number and then its duration is set to 95 seconds, matched by
		// number. The loop prints each record kept for that number.
		voip.addRecords("80012346", VVoipAgent.RECORDS_TYPE_OUTGOING);
		voip.modifyDuration("80012346", 95);
		for (Records record : voip.getRecordsByNumber("80012346")) {
			System.out.println("Call record " + record.id + ": " + record.number + ", type " + record.type
					+ ", " + record.duration + " s");
		}
	}
}
