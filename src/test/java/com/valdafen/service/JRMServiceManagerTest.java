/*
 * Tests the static JRMServiceManager against a stub ServiceContainer that Robolectric's
 * ShadowServiceManager serves as a binder service. Connect results arrive through the listener on
 * a blocking queue, as an agent or an error code, so tests can wait with a timeout. The tests
 * cover the Context overload with the caller's exception listener, reuse of the agent until
 * disConnect, component upgrade with dialogs, toasts for error codes, the container restart
 * prompt, and binding again after the container dies. The agent is static, so the @After step
 * disconnects to keep tests apart.
 */
package com.valdafen.service;

import static com.valdafen.android.wgt2apk.babao.Wgt2ApkTest.click;
import static com.valdafen.android.wgt2apk.babao.Wgt2ApkTest.latestMessage;
import static com.valdafen.android.wgt2apk.babao.Wgt2ApkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.valdafen.android.wgt2apk.babao.Wgt2Apk;
import com.valdafen.core.container.IServiceContainer;
import com.valdafen.stubs.AuthorizeService;
import com.valdafen.stubs.ServiceContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JRMServiceManagerTest {
	private static final String AUTHORIZE = JRMServiceAgent.AUTHORIZE_SERVICE;
	/**
	 * Records each listener registered with it and serves named services; startApp and the tests
	 * read its listeners list.
	 */
	private final ServiceContainer container = new ServiceContainer();
	/**
	 * Holds either a JRMServiceAgent or an Integer error code from connectListener.
	 */
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
	private final IJRMConnectListener connectListener = new IJRMConnectListener() {
		public void onConnectedSuccess(JRMServiceAgent agent) {
			results.add(agent);
		}

		public void onConnectedFailed(int errorCode) {
			results.add(errorCode);
		}
	};
	private Wgt2Apk app;

	@Before
	public void registerContainer() {
		// The manager looks the container up under this name, so it must be registered before any
		// connect.
		ShadowServiceManager.addBinderService("jrm_sc_1", IServiceContainer.class, container);
	}

	@After
	public void disConnect() {
		// Without this the static agent from one test would be reused by the next; a null context
		// is accepted here.
		JRMServiceManager.disConnect(null);
	}

	/** Starts the app, which connects with the Activity overload, and returns its listener. */
	private JRMServiceManager.JRMExceptionListenerImpl startApp() throws InterruptedException {
		// The authorize service is served before the Activity starts, so its connection gets auth
		// info, which the wait below polls for.
		container.serve(AUTHORIZE, new AuthorizeService("80012345", "WGT-7"));
		app = Robolectric.buildActivity(Wgt2Apk.class).setup().get();
		waitFor(() -> ReflectionHelpers.getField(app, "authInfo") != null);
		// The first registered listener is the one installed by the Activity overload, as the cast
		// shows.
		return (JRMServiceManager.JRMExceptionListenerImpl) container.listeners.get(0);
	}

	@Test
	public void theContextOverloadHandsExceptionsToTheCallersListener() throws Exception {
		List<String> exceptions = new ArrayList<>();
		JRMServiceManager.connectToJRM(RuntimeEnvironment.getApplication(), connectListener,
				(code, cmppkgName, cmpVersion, sName) -> exceptions.add(code + ":" + sName));
		JRMServiceAgent agent = (JRMServiceAgent) results.poll(7, TimeUnit.SECONDS);
		assertNull(agent.getAuthorizeManager());
		assertEquals(List.of("11:" + AUTHORIZE), exceptions);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// After the container dies and the main looper idles, the static agent is a new one.
		container.listeners.get(0).onContainerDead();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(agent, JRMServiceManager.agent);
	}

	@Test
	public void aConnectReusesTheAgentUntilDisConnect() throws Exception {
		// Before any connect there is no agent to return.
		assertNull(JRMServiceManager.reconnectToJRM(Robolectric.buildActivity(Wgt2Apk.class).get()));
		Context context = RuntimeEnvironment.getApplication();
		JRMServiceManager.connectToJRM(context, connectListener, null);
		Object first = results.poll(7, TimeUnit.SECONDS);
		// Connecting starts a service in the container's package.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.valdafen.core.container", started.getPackage());

		JRMServiceManager.connectToJRM(context, connectListener, null);
		// A second connect while connected hands back the same agent at once: poll without a
		// timeout already finds it.
		assertSame(first, results.poll());
		JRMServiceManager.disConnect(context);
		// After disConnect the next connect delivers a new agent.
		JRMServiceManager.connectToJRM(context, connectListener, null);
		Object next = results.poll(7, TimeUnit.SECONDS);
		assertTrue(next instanceof JRMServiceAgent);
		assertNotSame(first, next);
	}

	@Test
	public void aMissingOrOldComponentIsUpgradedThroughTheComponentManager() throws Exception {
		app = Robolectric.buildActivity(Wgt2Apk.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& latestMessage().equals("后台组件更新失败，将影响功能的使用!"));
		JRMServiceManager.JRMExceptionListenerImpl listener =
				(JRMServiceManager.JRMExceptionListenerImpl) container.listeners.get(0);
		// The progress dialog kept the missing-component text and is no longer showing once the
		// update failed.
		assertEquals("依赖组件不存在，更新中...", shadowOf(listener.dialog).getMessage());
		assertFalse(listener.dialog.isShowing());

		container.cmpManager.offer(AUTHORIZE, new AuthorizeService("80012345", "WGT-7"));
		// Once the component manager offers the service, the next reconnect still has no authorize
		// manager but reports update success; the reconnect after that sees the service.
		assertNull(JRMServiceManager.reconnectToJRM(app).getAuthorizeManager());
		assertEquals("后台组件更新成功!", latestMessage());
		assertEquals("80012345", JRMServiceManager.reconnectToJRM(app).getAuthorizeManager().getBBNumer());

		// Code 12 with version 2.0 shows the lower-version update text and then succeeds again.
		listener.onServiceBindException(12, AUTHORIZE, "2.0", AUTHORIZE);
		assertEquals("依赖的后台组件版本较低，更新中...", shadowOf(listener.dialog).getMessage());
		assertEquals("后台组件更新成功!", latestMessage());
	}

	@Test
	public void certificateFailuresShowTheirToasts() throws Exception {
		JRMServiceManager.JRMExceptionListenerImpl listener = startApp();
		// Codes -1, -2 and -3 each show their own toast, while code 7 shows none, so the count
		// stays at 3.
		listener.onServiceBindException(-1, "cmp", "1.0", "service");
		assertEquals("授权失败，证书未找到", ShadowToast.getTextOfLatestToast());
		listener.onServiceBindException(-2, "cmp", "1.0", "service");
		assertEquals("授权失败，证书无效", ShadowToast.getTextOfLatestToast());
		listener.onServiceBindException(-3, "cmp", "1.0", "service");
		assertEquals("授权失败，证书过期", ShadowToast.getTextOfLatestToast());
		listener.onServiceBindException(7, "cmp", "1.0", "service");
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void aContainerRestartAsksThenFinishesAndRestartsTheContainer() throws Exception {
		JRMServiceManager.JRMExceptionListenerImpl listener = startApp();
		// The restart prompt's positive button finishes the Activity, starts the container
		// package's service again and kills this process.
		listener.onServiceContainerPreRestart();
		assertEquals("升级了后台组件,请重启应用?", latestMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.isFinishing());
		List<Intent> started = shadowOf(app).getAllStartedServices();
		// The last started service is checked because earlier ones came from connecting.
		assertEquals("com.valdafen.core.container", started.get(started.size() - 1).getPackage());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aDeadContainerIsBoundAgainWithANewAgent() throws Exception {
		JRMServiceManager.JRMExceptionListenerImpl listener = startApp();
		JRMServiceAgent before = JRMServiceManager.reconnectToJRM(app);
		listener.onContainerDead();
		shadowOf(Looper.getMainLooper()).idle();
		JRMServiceAgent after = JRMServiceManager.reconnectToJRM(app);
		assertNotSame(before, after);
		// The new agent still reaches the authorize service, since the container goes on serving
		// it.
		assertEquals("WGT-7", after.getAuthorizeManager().getSpecialNumber());
	}
}
