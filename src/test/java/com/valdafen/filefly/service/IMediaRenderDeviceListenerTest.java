/*
 * Checks that each IMediaRenderDeviceListener call survives marshalling through the generated
 * proxy and stub, both the arguments that reach the implementation and the answers that come back.
 * The anonymous stub records each call in calls as its name plus Arrays.toString of its arguments.
 * The test then compares the whole list in call order. position is read at each getPositionInfo
 * call, so changing it mid-test changes the next answer.
 */
package com.valdafen.filefly.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMediaRenderDeviceListenerTest {
	private final List<String> calls = new ArrayList<>();
	/**
	 * Not final, because the test sets it to null to check that a null array comes back as null.
	 */
	private int[] position = {12, 345};

	/** A renderer that records each call and refuses only a stop. */
	private final IMediaRenderDeviceListener.Stub renderer = new IMediaRenderDeviceListener.Stub() {
		@Override
		public IInterface queryLocalInterface(String descriptor) {
			return null;
		}

		private boolean call(String name, Object... args) {
			calls.add(name + Arrays.toString(args));
			// Every call answers true except OnStop, so a false answer crossing the proxy is
			// checked too. The value-returning getters ignore this result.
			return !name.equals("OnStop");
		}

		public boolean OnGetDeviceCapabilities(int id) { return call("OnGetDeviceCapabilities", id); }
		public boolean OnGetMediaInfo(int id) { return call("OnGetMediaInfo", id); }
		public boolean OnGetPositionInfo(int id) { return call("OnGetPositionInfo", id); }
		public boolean OnGetProtocolInfo() { return call("OnGetProtocolInfo"); }
		public boolean OnGetTransportInfo(int id) { return call("OnGetTransportInfo", id); }
		public boolean OnGetTransportSettings(int id) { return call("OnGetTransportSettings", id); }
		public boolean OnGetVolume(int id) { return call("OnGetVolume", id); }
		public boolean OnKeepAlive(int id) { return call("OnKeepAlive", id); }
		public boolean OnNext(int id) { return call("OnNext", id); }
		public boolean OnPause(int id) { return call("OnPause", id); }
		public boolean OnPlay(int id, String speed) { return call("OnPlay", id, speed); }
		public boolean OnPrevious(int id) { return call("OnPrevious", id); }
		public boolean OnRotateClockwise(int id) { return call("OnRotateClockwise", id); }
		public boolean OnRotateCounterClockwise(int id) { return call("OnRotateCounterClockwise", id); }
		public boolean OnSeek(int id, int type, int target) { return call("OnSeek", id, type, target); }
		public boolean OnSelectPreset(int id) { return call("OnSelectPreset", id); }
		public boolean OnSetAVTransportURI(int id, String uri, String name, long size) {
			return call("OnSetAVTransportURI", id, uri, name, size);
		}
		public boolean OnSetNextAVTransportURI(int id, String uri, String name, long size) {
			return call("OnSetNextAVTransportURI", id, uri, name, size);
		}
		public boolean OnSetVolume(int id, int channel, int valueType, int value) {
			return call("OnSetVolume", id, channel, valueType, value);
		}
		public boolean OnStop(int id) { return call("OnStop", id); }
		public boolean OnZoomIn(int id) { return call("OnZoomIn", id); }
		public boolean OnZoomOut(int id) { return call("OnZoomOut", id); }
		public int[] getPositionInfo() { call("getPositionInfo"); return position; }
		public int getTransportInfo() { call("getTransportInfo"); return 2; }
		public int getVolume() { call("getVolume"); return 75; }
	};

	@Test
	public void callsCrossTheProxyWithTheirArgumentsAndAnswers() throws Exception {
		IMediaRenderDeviceListener controller = IMediaRenderDeviceListener.Stub.asInterface(renderer);
		// 5,000,000,000 is larger than any int, so a long cut to 32 bits would show up in the
		// recorded call.
		assertTrue(controller.OnSetAVTransportURI(1, "http://media.example/a.mp4", "a.mp4", 5_000_000_000L));
		// A null URI must arrive as null, recorded as "null".
		assertTrue(controller.OnSetNextAVTransportURI(1, null, "b.mp4", 7L));
		assertTrue(controller.OnGetProtocolInfo());
		assertTrue(controller.OnPlay(1, "1"));
		assertFalse(controller.OnStop(1));
		// Calls whose answer is not checked still appear in calls, which the final comparison
		// verifies.
		controller.OnPause(1);
		assertTrue(controller.OnSeek(1, 2, 3000));
		controller.OnNext(1);
		controller.OnPrevious(1);
		controller.OnGetMediaInfo(1);
		controller.OnGetTransportInfo(1);
		assertEquals(2, controller.getTransportInfo());
		controller.OnGetPositionInfo(1);
		controller.OnGetDeviceCapabilities(1);
		controller.OnGetTransportSettings(1);
		controller.OnZoomIn(1);
		controller.OnZoomOut(1);
		controller.OnRotateClockwise(1);
		controller.OnRotateCounterClockwise(1);
		controller.OnSelectPreset(1);
		controller.OnGetVolume(1);
		assertTrue(controller.OnSetVolume(1, 0, 1, 50));
		assertEquals(75, controller.getVolume());
		assertArrayEquals(new int[] {12, 345}, controller.getPositionInfo());
		controller.OnKeepAlive(1);
		// A null array must come back as null rather than as an empty array.
		position = null;
		assertNull(controller.getPositionInfo());

		// The list is compared element by element, so order matters. getPositionInfo appears twice
		// because it was called twice.
		assertEquals(List.of("OnSetAVTransportURI[1, http://media.example/a.mp4, a.mp4, 5000000000]",
				"OnSetNextAVTransportURI[1, null, b.mp4, 7]", "OnGetProtocolInfo[]", "OnPlay[1, 1]", "OnStop[1]",
				"OnPause[1]", "OnSeek[1, 2, 3000]", "OnNext[1]", "OnPrevious[1]", "OnGetMediaInfo[1]",
				"OnGetTransportInfo[1]", "getTransportInfo[]", "OnGetPositionInfo[1]", "OnGetDeviceCapabilities[1]",
				"OnGetTransportSettings[1]", "OnZoomIn[1]", "OnZoomOut[1]", "OnRotateClockwise[1]",
				"OnRotateCounterClockwise[1]", "OnSelectPreset[1]", "OnGetVolume[1]", "OnSetVolume[1, 0, 1, 50]",
				"getVolume[]", "getPositionInfo[]", "OnKeepAlive[1]", "getPositionInfo[]"), calls);

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// The generated onTransact answers INTERFACE_TRANSACTION by writing the interface
		// descriptor into reply.
		assertTrue(renderer.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
		assertEquals("com.valdafen.filefly.service.IMediaRenderDeviceListener", reply.readString());
		// Both parcels came from the pool through obtain, so they are handed back with recycle.
		data.recycle();
		reply.recycle();
	}
}
