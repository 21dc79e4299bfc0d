/*
 * Tests VVoipAgent over a stub VVoipService built from a number, a domain and the statuses of
 * camera and microphone. The tests cover registration callbacks and the local profile, device
 * checks, white and black lists, and call records, with each list or record write reported once to
 * a shared DBListener that records finished or failed in order.
 */
package com.valdafen.vvoip.agent;

import static com.valdafen.vvoip.agent.VVoipAgent.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdafen.stubs.VVoipService;
import com.valdafen.vvoip.service.DBListener;
import com.valdafen.vvoip.service.DeviceCheckListener;
import com.valdafen.vvoip.service.Records;
import com.valdafen.vvoip.service.VVoipRegisterListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VVoipAgentTest {
	private final VVoipAgent agent = new VVoipAgent(new VVoipService("80012345", "sip.example", DEVICE_USABLE, DEVICE_UNKNOW));
	private final List<String> heard = new ArrayList<>();
	private final DBListener db = new DBListener() {
		public void finished() {
			heard.add("finished");
		}

		public void failed(int reason) {
			heard.add("failed");
		}
	};

	@Test
	public void registrationIsReportedWithTheLocalProfile() {
		// Taken before registering, so a done callback's expiry can be told apart as later than
		// now or not.
		long now = System.currentTimeMillis();
		VVoipRegisterListener listener = new VVoipRegisterListener() {
			public void onRegistering(String uri) {
				heard.add("registering " + uri);
			}

			public void onRegistrationDone(String uri, long expiryTime) {
				heard.add("done " + uri + " " + (expiryTime > now));
			}

			public void onRegistrationFailed(String uri, int errorCode, String errorMessage) {
				heard.add("failed " + uri);
			}
		};
		// Unregistering before any registration fails; registering reports registering and then
		// done with an expiry after now; unregistering afterwards reports done with an expiry not
		// after now.
		agent.unRegistSIPServer(listener);
		agent.registerVVoip(listener);
		agent.unRegistSIPServer(listener);
		String uri = "sip:80012345@sip.example";
		assertEquals(List.of("failed " + uri, "registering " + uri, "done " + uri + " true", "done " + uri + " false"), heard);
		assertEquals(uri, agent.getLocalProflie().getUriString());
	}

	@Test
	public void checkDeviceReportsCameraAndMicrophone() {
		agent.checkDevice(new DeviceCheckListener() {
			public void checkCamera(int status) {
				heard.add("camera " + status);
			}

			public void checkMicphone(int status) {
				heard.add("mic " + status);
			}
		});
		assertEquals(List.of("camera " + DEVICE_USABLE, "mic " + DEVICE_UNKNOW), heard);
	}

	@Test
	public void whiteAndBlackListsKeepTheirNames() {
		agent.add2WhiteList("1001", db);
		agent.add2WhiteList("1002", db);
		agent.add2BlackList("2001", db);
		assertArrayEquals(new String[] {"1001", "1002"}, agent.getWhiteNames());
		assertArrayEquals(new String[] {"2001"}, agent.getBlackNames());
		agent.delName("1001", db);
		// The second delete of 1001 finds nothing and fails, so the log holds four finishes
		// followed by one failure.
		agent.delName("1001", db);
		assertArrayEquals(new String[] {"1002"}, agent.getWhiteNames());
		assertEquals(List.of("finished", "finished", "finished", "finished", "failed"), heard);
	}

	@Test
	public void callRecordsAreAddedModifiedReadAndDeleted() {
		agent.addRecords("1001", RECORDS_TYPE_OUTGOING);
		agent.addRecords("1002", RECORDS_TYPE_INCOMING);
		agent.addRecords("1001", RECORDS_TYPE_INCOMING);
		// Duration and type change only the newer 1001 record, since the older one keeps duration
		// 0 and outgoing; records by number come oldest first.
		agent.modifyDuration("1001", 30);
		agent.modifyCallType("1001", RECORDS_TYPE_MISSING);
		List<Records> first = agent.getRecordsByNumber("1001");
		assertEquals(2, first.size());
		assertEquals(0, first.get(0).duration);
		assertEquals(RECORDS_TYPE_OUTGOING, first.get(0).type);
		assertEquals(30, first.get(1).duration);
		assertEquals(RECORDS_TYPE_MISSING, first.get(1).type);
		// The time of the record is set when it is added.
		assertTrue(first.get(1).time > 0);
		assertEquals(3, agent.getAllRecords().size());

		agent.delRecords(first.get(0).id, db);
		// The second delete of the same id fails; together with the two deletes below this gives
		// finished, failed, finished, finished.
		agent.delRecords(first.get(0).id, db);
		assertEquals(1, agent.getRecordsByNumber("1001").size());
		// Removes 1002's only record, leaving the one remaining 1001 record.
		agent.delRecordsByNumber("1002", db);
		assertEquals(1, agent.getAllRecords().size());
		agent.delAllRecords(db);
		assertTrue(agent.getAllRecords().isEmpty());
		assertEquals(List.of("finished", "failed", "finished", "finished"), heard);
	}
}
