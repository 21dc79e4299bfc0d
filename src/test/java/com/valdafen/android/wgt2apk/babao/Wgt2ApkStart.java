/*
 * Starts the Wgt2Apk activity against a local service container and statistics server, then prints
 * the URL, user agent and numbers it ended up with. The container is registered under the name
 * jrm_sc_1 in Robolectric's ServiceManager before the activity is built, so the app's lookup finds
 * it. Its authorize service supplies the BB number and feature code.
 */
package com.valdafen.android.wgt2apk.babao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.valdafen.android.obj.AuthInfo;
import com.valdafen.android.utils.seq.SeqConstants;
import com.valdafen.core.container.IServiceContainer;
import com.valdafen.service.JRMServiceAgent;
import com.valdafen.stubs.AuthorizeService;
import com.valdafen.stubs.ServiceContainer;
import com.valdafen.stubs.StatisticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts Wgt2Apk as the host would: `mvn -q test -Dtest=Wgt2ApkStart`. The service container and
 * the statistics server are the stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class Wgt2ApkStart {

	@Test
	public void start() throws Exception {
		ServiceContainer container = new ServiceContainer();
		container.serve(JRMServiceAgent.AUTHORIZE_SERVICE, new AuthorizeService("80012345", "WGT-7"));
		ShadowServiceManager.addBinderService("jrm_sc_1", IServiceContainer.class, container);
		StatisticsServer statistics = new StatisticsServer();
		SeqConstants.SERVER_URL = statistics.url();

		Wgt2Apk app = Robolectric.buildActivity(Wgt2Apk.class).setup().get();
		// authInfo is filled after the container answers, so it is polled instead of read right
		// after setup.
		Wgt2ApkTest.waitFor(() -> ReflectionHelpers.getField(app, "authInfo") != null);
		WebView webView = app.findViewById(R.id.webview);
		// Fires the page-loaded callbacks the web view client would get, then runs what they
		// posted to the main looper.
		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		shadowOf(Looper.getMainLooper()).idle();

		AuthInfo authInfo = ReflectionHelpers.getField(app, "authInfo");
		System.out.println("URL loaded:   " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("User agent:   " + webView.getSettings().getUserAgentString());
		System.out.println("BB number:    " + authInfo.getBbNo());
		System.out.println("Feature code: " + authInfo.getFeatureNo());
		statistics.stop();
	}
}
