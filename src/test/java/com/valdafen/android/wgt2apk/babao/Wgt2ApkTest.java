package com.valdafen.android.wgt2apk.babao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Wgt2ApkTest {

	@Test
	public void startLoadsTheWebAppWithJavaScriptWithoutAContainer() {
		Wgt2Apk app = Robolectric.buildActivity(Wgt2Apk.class).setup().get();
		WebView webView = app.findViewById(R.id.webview);
		assertEquals("http://172.23.65.24/was/enter/http://172.23.65.24:8080/",
				shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(!app.isFinishing());
	}
}
