/*
 * Drives the Wgt2Apk activity under Robolectric through startup against a local service container,
 * back-key and exit handling, link routing, the page-load timer, load errors, the JavaScript exit
 * bridge and full-screen video. Each test gets its own statistics server through the static
 * SeqConstants.SERVER_URL and clears JRMServiceManager's connection afterwards, so no test reuses
 * another's container. Dialogs are driven through ShadowAlertDialog, and asynchronous work is
 * awaited by waitFor, which the other example classes also use.
 */
package com.valdafen.android.wgt2apk.babao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;
import com.valdafen.android.obj.AuthInfo;
import com.valdafen.android.utils.seq.SeqConstants;
import com.valdafen.android.utils.seq.SeqStatisticsTest;
import com.valdafen.android.utils.seq.SeqTrans;
import com.valdafen.core.container.IServiceContainer;
import com.valdafen.service.JRMServiceAgent;
import com.valdafen.service.JRMServiceManager;
import com.valdafen.stubs.AuthorizeService;
import com.valdafen.stubs.ServiceContainer;
import com.valdafen.stubs.StatisticsServer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Wgt2ApkTest {
	/**
	 * The first URL the activity is expected to load; the back and link tests compare against it.
	 */
	static final String START_URL = "http://172.23.65.24/was/enter/http://172.23.65.24:8080/";
	private StatisticsServer statistics;
	private Wgt2Apk app;
	private WebView webView;

	@Before
	public void startStatistics() throws Exception {
		statistics = new StatisticsServer();
		// SERVER_URL is static, so it is reset for each test. A test that later calls
		// SeqStatisticsTest.answering replaces it again.
		SeqConstants.SERVER_URL = statistics.url();
	}

	@After
	public void stop() {
		statistics.stop();
		// Drops the connection JRMServiceManager keeps across activity starts, which
		// startLoadsTheWebAppAndHoldsTheNumbersTheContainerGives relies on within one test.
		JRMServiceManager.disConnect(null);
	}

	/** Idles the main looper until done holds, for at most 7 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 700 passes with a 10 ms sleep each, about 7 s. Each pass first runs what is due
		// on the main looper, where the app's callbacks arrive.
		for (int i = 0; i < 700 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A timeout fails the test here rather than letting the caller go on.
		assertTrue(done.getAsBoolean());
	}

	/** Starts the app, with a container whose authorize service gives bbNumber, or none for null. */
	private void start(String bbNumber) throws InterruptedException {
		ServiceContainer container = new ServiceContainer();
		// The service is served even for null, but the container itself is then marked unavailable
		// below, so startup finds no container.
		container.serve(JRMServiceAgent.AUTHORIZE_SERVICE, new AuthorizeService(bbNumber, "WGT-7"));
		ShadowServiceManager.addBinderService("jrm_sc_1", IServiceContainer.class, container);
		ShadowServiceManager.setServiceAvailability("jrm_sc_1", bbNumber != null);
		app = Robolectric.buildActivity(Wgt2Apk.class).setup().get();
		webView = app.findViewById(R.id.webview);
		// authInfo is set once startup has its answer, an empty number included, so waiting on it
		// works in both cases.
		waitFor(() -> authInfo() != null);
	}

	private AuthInfo authInfo() {
		return ReflectionHelpers.getField(app, "authInfo");
	}

	/** Clicks a button of the latest dialog, which must be showing. */
	public static AlertDialog click(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// This check stops a click on a dialog that was already dismissed. Idling afterwards runs
		// the button's handler.
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	public static String latestMessage() {
		// Throws NullPointerException if no dialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startLoadsTheWebAppAndHoldsTheNumbersTheContainerGives() throws Exception {
		start("80012345");
		assertEquals(START_URL, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals("80012345", authInfo().getBbNo());
		assertEquals("WGT-7", authInfo().getFeatureNo());
		// A second start reuses the agent, which answers at once.
		Wgt2Apk again = Robolectric.buildActivity(Wgt2Apk.class).setup().get();
		// There is no waitFor here, so userSeq must already hold the number when setup returns.
		assertEquals("80012345", ((SeqTrans) ReflectionHelpers.getField(again, "userSeq")).bbNum);
	}

	@Test
	public void withoutAContainerTheStartFailsSoftlyAndExitSendsNothing() throws Exception {
		start(null);
		// Without a container the number is empty rather than null, and the page still loads.
		assertEquals("", authInfo().getBbNo());
		assertEquals(START_URL, shadowOf(webView).getLastLoadedUrl());
		app.onBackPressed();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.isFinishing());
		// No session is reported when no number was obtained.
		assertTrue(statistics.sessions.isEmpty());
	}

	@Test
	public void backGoesBackInHistoryElseAsksToExitAndReportsTheSession() throws Exception {
		start("80012345");
		webView.loadUrl("http://172.23.65.24/was/page2");
		shadowOf(webView).setCanGoBack(true);
		app.onBackPressed();
		// With history, back only goes back.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());

		shadowOf(webView).setCanGoBack(false);
		app.onBackPressed();
		// With no history, back opens the exit question instead.
		assertEquals("是否退出程序?", latestMessage());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(app.isFinishing());

		webView.loadUrl(START_URL);
		shadowOf(webView).setCanGoBack(true);
		app.onBackPressed();
		// The count is still one because on START_URL back asks to exit even though history
		// exists.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.isFinishing());
		// The report is sent outside the click's path, so the session is awaited rather than read
		// at once.
		waitFor(() -> statistics.sessions.size() == 1);
		StatisticsServer.Session session = statistics.sessions.get(0);
		assertEquals("com.valdafen.android.wgt2apk.babao", session.packageName);
		assertEquals("80012345", session.bbNumber);
		assertEquals("WGT-7", session.featureCode);
	}

	@Test
	public void exitDoesNotWaitForTheStatisticsServersAnswer() throws Exception {
		HttpServer slow = SeqStatisticsTest.answering("{\"err\":0}", 3000);
		start("80012345");
		app.onBackPressed();
		long began = System.currentTimeMillis();
		click(DialogInterface.BUTTON_POSITIVE);
		// The server needs 3000 ms to answer, so finishing in under 2000 ms shows the click does
		// not block on the report.
		assertTrue(System.currentTimeMillis() - began < 2000);
		assertTrue(app.isFinishing());
		slow.stop(0);
	}

	@Test
	public void linksToOtherSitesOpenInTheBrowserAndOwnLinksInTheApp() throws Exception {
		start("80012345");
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Both URLs are overridden. A foreign one leaves the web view on START_URL and goes out as
		// a VIEW intent, while one on the app's own host is loaded in the web view.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://outside.example/page"));
		assertEquals(START_URL, shadowOf(webView).getLastLoadedUrl());
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://outside.example/page", browser.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://172.23.65.24:8080/game"));
		assertEquals("http://172.23.65.24:8080/game", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void aStopBeforeAnyPageAndPagesStartedInARowLeaveNoTimerRunning() throws Exception {
		start("80012345");
		// A second activity stopped before any page started must not fail for lack of a timer.
		Robolectric.buildActivity(Wgt2Apk.class).setup().stop();
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, START_URL, null);
		// This is the timer from the first page start. The second start must cancel it, and
		// Timer.schedule on a cancelled timer throws IllegalStateException.
		Timer first = ReflectionHelpers.getField(app, "t");
		client.onPageStarted(webView, "http://172.23.65.24:8080/", null);
		client.onPageFinished(webView, "http://172.23.65.24:8080/");
		assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
			public void run() {
			}
		}, 1));
	}

	@Test
	public void aFailedPageLoadOffersRetryOrBack() throws Exception {
		start("80012345");
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, START_URL, null);
		// A load error shows a retry question, and its positive button reloads.
		client.onReceivedError(webView, -2, "host lookup", START_URL);
		assertEquals("加载失败,是否重试?", latestMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		shadowOf(webView).setCanGoBack(true);
		client.onReceivedError(webView, -2, "host lookup", START_URL);
		// With history, the negative button goes back instead of retrying.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void theJavaScriptBridgeExitsAndSendsKey220() throws Exception {
		start("80012345");
		Wgt2Apk.JavaScriptInterface bridge = (Wgt2Apk.JavaScriptInterface) shadowOf(webView)
				.getJavascriptInterface("ExitPlug4Wgt");
		// exit() shows the same question the back key does.
		bridge.exit();
		assertEquals("是否退出程序?", latestMessage());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		bridge.clickOnAndroid();
		// clickOnAndroid posts its work, so the looper is idled before the loaded URL is checked.
		// The script is expected to carry key code 220.
		shadowOf(Looper.getMainLooper()).idle();
		String script = shadowOf(webView).getLastLoadedUrl();
		assertTrue(script, script.startsWith("javascript:") && script.contains("keyCode=220"));
	}

	@Test
	public void fullScreenVideoCoversTheWindowUntilBackOrHide() throws Exception {
		start("80012345");
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		ViewGroup decor = (ViewGroup) app.getWindow().getDecorView();
		int[] hidden = new int[1];
		WebChromeClient.CustomViewCallback callback = () -> hidden[0]++;
		View video = new View(app);
		// Set before the video is shown, so the test can check that hiding clears only the
		// full-screen flag.
		app.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		chrome.onShowCustomView(video, callback);
		// The video is wrapped in a holder added straight to the decor view.
		View holder = (View) video.getParent();
		assertSame(decor, holder.getParent());
		// Back while the video shows removes the holder, calls the callback once and opens no exit
		// dialog.
		app.onBackPressed();
		assertNull(holder.getParent());
		assertEquals(1, hidden[0]);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		chrome.onShowCustomView(video = new View(app), callback);
		holder = (View) video.getParent();
		// Hiding through the chrome client has the same effect as back.
		chrome.onHideCustomView();
		assertNull(holder.getParent());
		assertEquals(2, hidden[0]);
		int flags = app.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}
}
