/*
 * Runs a full-screen Activity that shows a fixed start page in a WebView and times the user's
 * session. onCreate configures the WebView, starts the session clock in SeqTrans and registers a
 * JavaScript bridge whose constructor connects to JRM to fill in the BB and feature numbers.
 * Confirming the exit dialog sends the session duration, then finishes. The chrome client moves
 * fullscreen video into a black overlay and back. The web client keeps same-host pages inside the
 * view and shares the Timer field t with onStop. That timer shows a retry dialog through mHandler
 * when a page is still under 50% after a minute.
 */
package com.valdafen.android.wgt2apk.babao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valdafen.android.obj.AuthInfo;
import com.valdafen.android.utils.seq.SeqTrans;
import com.valdafen.authorize.agent.AuthorizeAgent;
import com.valdafen.service.IJRMConnectListener;
import com.valdafen.service.JRMServiceAgent;
import com.valdafen.service.JRMServiceManager;

import java.util.Timer;
import java.util.TimerTask;

public class Wgt2Apk extends Activity {

	private WebView mWebView;
	private View mCustomView; // 网页播放视频时的视图
	private WebChromeClient.CustomViewCallback mCustomViewCallback; // 网页播放视频时的回掉
	private JavaScriptInterface djsi; // JavaScript接口Java代码的接口
	protected FrameLayout mFullscreenContainer; // 网页播放视频时的全屏视图
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); // 网页播放视频时的全屏视图参数

	private MyWebChromeClient myWebChromeClient;

	private AlertDialog myAlert;
	private Timer t;
	private AlertDialog timeOutDialog;
	private SeqTrans userSeq;
	private AuthInfo authInfo;

	/**
	 * Start page. onBackPressed compares against it to decide when to offer exit, and
	 * shouldOverrideUrlLoading uses its host to keep navigation in this WebView.
	 */
	private String BBURL = "http://172.23.65.24/was/enter/http://172.23.65.24:8080/";
	private String userAgent = "Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B367 Safari/531.21.10 ";

	private int[][] resolutions = { { 1366, 768 }, { 960, 540 },
			{ 1920, 1080 } };

	/**
	 * Created on the main thread, so the timeout TimerTask (running on the Timer thread) sends
	 * message 1 here to show the dialog on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				timeOutDialog.show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		decorView.setSystemUiVisibility(uiOptions);

		setContentView(R.layout.main);

		mWebView = (WebView) findViewById(R.id.webview);
		// 根据分辨率匹配
		Display display = getWindowManager().getDefaultDisplay();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		Log.d("display", "" + display.getWidth() + "/" + display.getHeight()
				+ "/" + getResources().getDisplayMetrics().densityDpi
				+ "====" + DisplayMetrics.DENSITY_LOW + ":"
				+ DisplayMetrics.DENSITY_MEDIUM + ":"
				+ DisplayMetrics.DENSITY_HIGH);

		Log.d("userAgent", "" + userAgent + "PlatInfo(" + display.getWidth()
				+ "/" + display.getHeight() + "; 0.0.01)");
		webSettings.setPluginsEnabled(true);
		webSettings.setDomStorageEnabled(true);
		WebSettings.ZoomDensity zd = WebSettings.ZoomDensity.MEDIUM;
		int screenDensity = getResources().getDisplayMetrics().densityDpi;

		// Low and medium density both advertise 960/540 and high advertises 1920/1080; any other
		// density keeps the WebView's default user agent and MEDIUM zoom.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zd = WebSettings.ZoomDensity.CLOSE;
			webSettings.setUserAgentString(userAgent + "PlatInfo(960/540; 0.0.01)");
			Log.d("PlatInfo-------------------",
					userAgent + "PlatInfo(960/540; 0.0.01)" + zd);
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			zd = WebSettings.ZoomDensity.MEDIUM;
			webSettings.setUserAgentString(userAgent + "PlatInfo(960/540; 0.0.01)");
			Log.d("PlatInfo-------------------",
					userAgent + "PlatInfo(960/540; 0.0.01)" + zd);
			break;

		case DisplayMetrics.DENSITY_HIGH:
			zd = WebSettings.ZoomDensity.MEDIUM;
			webSettings.setUserAgentString(userAgent + "PlatInfo(1920/1080; 0.0.01)");
			Log.d("PlatInfo-------------------",
					userAgent + "PlatInfo(1920/1080; 0.0.01)" + zd);
			break;
		}
		webSettings.setDefaultZoom(zd);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLightTouchEnabled(true);
		myWebChromeClient = new MyWebChromeClient(); // 重写一个WebChromeClient
		mWebView.setWebChromeClient(myWebChromeClient);
		mWebView.setWebViewClient(new WebViewClientDemo()); // 重写一个WebViewClient
		mWebView.requestFocus(View.FOCUS_DOWN);
		mWebView.setScrollBarStyle(3);

		mWebView.hasFocus();
		mWebView.hasWindowFocus();
		mWebView.hasFocusable();
		// Must be created before djsi, because the bridge constructor starts the JRM connection
		// whose callback writes into userSeq.
		userSeq = new SeqTrans();
		djsi = new JavaScriptInterface();
		// Page scripts reach djsi as ExitPlug4Wgt, calling exit() or clickOnAndroid().
		mWebView.addJavascriptInterface(djsi, "ExitPlug4Wgt");
		// 设置进入界面开始计时
		userSeq.GetStartTime();

		Log.d("checkLang--------- ", BBURL);
		mWebView.loadUrl(BBURL);
		// Returning false lets the WebView still handle the touch; requesting focus first lets key
		// and input events reach page fields.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						mWebView.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		mWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.requestFocus();
				v.setFocusableInTouchMode(true);
				v.setFocusable(true);
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出程序?")
				.setCancelable(true)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The duration is reported before finish(); TransTime runs the
								// request on its own thread.
								userSeq.TransTime();
								finish();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		myAlert = builder.create();
		// Shown on a load timeout or load error: retry reloads the current page, the other button
		// goes back in history.
		timeOutDialog = new AlertDialog.Builder(this)
				.setMessage("加载失败,是否重试?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								mWebView.reload();
							}
						})
				.setNegativeButton("返回",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								mWebView.goBack();
							}
						}).create();
	}
	
	private void checkLanguage() {
	}

	@Override
	protected void onStop() {
		mWebView.stopLoading();
		Log.d("wgt2apk", ".....................................onStop");
		// Cancelling here keeps the one-minute check from firing and stopping a load while the
		// Activity is not visible.
		if (t != null) { // 未开始加载页面时没有计时器
			t.cancel(); // 计时器取消
			t.purge();
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		String u = mWebView.getUrl();
		Log.d("wgt2apk", "can goback ............" + mWebView.canGoBack());
		Log.d("wgt2apk", "url ............" + u);
		// Priority order: a fullscreen video is closed first; the exit dialog appears at the start
		// page or when there is no history; otherwise navigation goes back one page.
		if (mCustomView != null) {
			myWebChromeClient.onHideCustomView();
		} else if ((u != null && u.equals(BBURL)) || !mWebView.canGoBack()) {
			myAlert.show();
		} else {
			mWebView.goBack();
		}
	}

	/**
	 * Black container for fullscreen video; onTouchEvent returns true to consume touches that
	 * reach the container itself, so they go no further.
	 */
	static class FullscreenHolder extends FrameLayout {

		public FullscreenHolder(Context ctx) {
			super(ctx);
			setBackgroundColor(Color.BLACK);
		}

		@Override
		public boolean onTouchEvent(MotionEvent paramMotionEvent) {
			return true;
		}
	}

	final class JavaScriptInterface {

		JavaScriptInterface() {
			getAuthInfo();
		}

		/**
		 * On success the numbers are stored in authInfo and copied into userSeq. On failure
		 * authInfo gets empty strings but userSeq keeps null fields, so SeqStatistics sends
		 * nothing. A Throwable inside the success path is only logged, leaving the fields as they
		 * were.
		 */
		private void getAuthInfo(){
			JRMServiceManager.connectToJRM(Wgt2Apk.this, new IJRMConnectListener() {
			
			@Override
			public void onConnectedSuccess(JRMServiceAgent agent) {
				try {
					AuthorizeAgent authorizeAgent = agent.getAuthorizeManager();
					if(authorizeAgent != null){
						authInfo = new AuthInfo(authorizeAgent.getBBNumer(), authorizeAgent.getSpecialNumber());
						userSeq.bbNum = authInfo.getBbNo();
						userSeq.featureNum = authInfo.getFeatureNo();
					}
					
				} catch (Throwable e) {
					e.printStackTrace();
					Log.d("JavaScriptInterface", "Connect JRM Throwable ==========" + e.getLocalizedMessage());
				}
			}
			
			@Override
			public void onConnectedFailed(int paramInt) {
				Log.d("JavaScriptInterface", "Connect JRM failed erro code ==========" + paramInt);
				authInfo = new AuthInfo("", "");
			}
		});

		}

		/**
		 * Bridge calls arrive off the UI thread, so the WebView call is posted through mHandler.
		 * It dispatches a bubbling, cancelable keydown event with keyCode 220 on the page's
		 * document.
		 */
		public void clickOnAndroid() {
			mHandler.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:"
							+ "(function(){"
							+ "var touchevt = document.createEvent('Event');"
							+ "touchevt.initEvent('keydown', true, true);"
							+ "touchevt.keyCode=220;"
							+ "document.dispatchEvent(touchevt)"
							+ "})()");
				}

			});
		}

		/**
		 * Gives page scripts the same exit confirmation as the back button, including the duration
		 * report on confirm.
		 */
		public void exit() {
			Log.d("wgt2apk", "jsExit...........");
			myAlert.show();
		}
	}

	// 设置是否全屏
	public void setFullscreen(boolean enabled) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (enabled) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
			if (mCustomView != null) {
				mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
		win.setAttributes(winParams);
	}

	final class MyWebChromeClient extends WebChromeClient {

		int tmpP;
		int originalOrientation; // 播放视频前的屏幕方向

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(final WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Log.d("wgt2apk", "progress........." + newProgress);
			tmpP = newProgress;
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation,
				CustomViewCallback callback) {
			Log.v("zb.wu", "onShowCustomView1");
			// Only one custom view at a time: a second request is told immediately that its view
			// was hidden.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// The video is placed over everything by adding the black holder to the decor view at
			// full size. The current orientation is saved so onHideCustomView can restore it.
			FrameLayout localFrameLayout = (FrameLayout) getWindow()
					.getDecorView();
			mFullscreenContainer = new FullscreenHolder(Wgt2Apk.this);
			mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
			localFrameLayout.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
			mCustomView = view;
			mCustomViewCallback = callback;
			// 设置播放视频时的屏幕方向
			originalOrientation = getRequestedOrientation();
			setRequestedOrientation(requestedOrientation);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			Log.v("zb.wu", "onShowCustomView..................");
			// Without a requested orientation, the current one is kept, so showing the video does
			// not rotate the screen.
			onShowCustomView(view, getRequestedOrientation(), callback);
		}

		@Override
		public void onHideCustomView() {
			Log.v("zb.wu", "onHideCustomView");
			// Also called from onBackPressed, so it must tolerate having no custom view.
			if (mCustomView == null) {
				Log.v("zb.wu", "1111111111111111111111111");
				return;
			}
			Log.v("zb.wu", "onHideCustomView2");
			// Hide the custom view.
			setFullscreen(false);

			// Reverses onShowCustomView: the holder is removed, state cleared, the callback
			// notified and the saved orientation restored.
			FrameLayout decor = (FrameLayout) getWindow().getDecorView();
			decor.removeView(mFullscreenContainer);
			mFullscreenContainer = null;
			mCustomView = null;
			mCustomViewCallback.onCustomViewHidden();
			setRequestedOrientation(originalOrientation);

		}
	}

	private int[] witchResolution(int w) {
		float mix = 10;
		int index = 0;
		float tmp = 0;
		int len = resolutions.length;
		for (int i = 0; i < len; i++) {
			tmp = Math.abs(1 - (float) w / (resolutions[i][0]));
			if (tmp < mix) {
				index = i;
			}
		}
		return resolutions[index];
	}

	private class WebViewClientDemo extends WebViewClient {

		/**
		 * Hosts are compared, and a URL with a different host goes to an external ACTION_VIEW
		 * activity. A URL with no host has a null host, which never equals the start page's, so it
		 * also goes out. Same-host URLs load here. Both paths return true.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 其他网站的页面在浏览器中打开，不在带 ExitPlug4Wgt 接口的 WebView 中加载
			if (!Uri.parse(BBURL).getHost().equals(Uri.parse(url).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("wgt2apk", "onPageStarted...........");
			super.onPageStarted(view, url, favicon);
			// Each page start replaces the previous timer, so only the latest page is watched.
			if (t != null) {
				t.cancel(); // 取消上一个页面的计时器
			}
			t = new Timer();
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					// Runs first after 60,000 ms, then every 1 ms. A page still under 50% is
					// stopped and the retry dialog is requested. At 50% or more the check keeps
					// repeating until onPageFinished, onReceivedError or onStop cancels the timer.
					if (mWebView.getProgress() < 50) {
						Log.d("wgt2apk", "timeout...........");
						mWebView.stopLoading();
						Message m = new Message();
						m.what = 1;
						mHandler.sendMessage(m);
						t.cancel(); // 计时器取消
						t.purge(); // 删除多余的task
					}
				}
			};
			t.schedule(tt, 60 * 1000, 1);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d("wgt2apk", "onPageFinished+++++++++++++++++++++++++");
			Log.d("wgt2apk", "+++++++++++++++++++++++++"
					+ mWebView.getProgress());
			// Stops the timeout check for this page once it has finished loading.
			t.cancel(); // 计时器取消
			t.purge(); // 删除多余的task
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.d("wgt2apk", "errorCode---------------------" + errorCode);
			Log.d("wgt2apk", "description---------------------" + description);
			Log.d("wgt2apk", "failingUrl---------------------" + failingUrl);
			// The dialog is shown immediately, so a failed load offers retry without waiting for
			// the minute-long timeout.
			t.cancel(); // 计时器取消
			t.purge(); // 删除多余的task
			timeOutDialog.show();

		}
	}
}
