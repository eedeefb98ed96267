/*
 * Shows a web page under a coloured title bar. onCreate builds the bar and shows a spinner. When
 * the base class calls appInit, load initialises the inherited appView, which createViews places
 * in flContainer. load then reads URL, TITLE, COLOR and SHOW_TITLE_BAR from the extras and loads
 * the URL only if "URL" is present. An "onPageFinished" message makes MyHandler dismiss the static
 * spinner 500 ms later.
 */
package com.bi.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torronex.hybridmobilelib.R;

import java.lang.ref.WeakReference;

public class WebViewActivity extends BaseActivity{
	private ImageView ivBack;
	private TextView tvTitle;
	private FrameLayout flContainer;
	private RelativeLayout rlBar;
	private View viewTop;
	private MyHandler mHandler;
	/**
	 * Static and shared by every instance; each onCreate replaces it and onDestroy nulls it.
	 */
	private static ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Writes default values into the inherited preferences during onCreate, ahead of load.
		initBoxPreferences();
		ivBack = findViewById(R.id.iv_back);
		tvTitle = findViewById(R.id.tv_title);
		flContainer = findViewById(R.id.fl_container);
		rlBar = findViewById(R.id.rl_bar);
		viewTop = findViewById(R.id.view_top);
		// Default bar colour; load replaces it when a COLOR extra parses.
		viewTop.setBackgroundColor(Color.parseColor("#59a9f7"));
		rlBar.setBackgroundColor(Color.parseColor("#59a9f7"));
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});
		mHandler = new MyHandler(this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("请稍后...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Shown before any page loads; only the delayed message queued in onMessage dismisses it.
		mProgressDialog.show();
	}

	@Override
	public void appInit(boolean b) {
		load();
	}


	private void load() {
		super.init();

		appView.clearCache(true);
		// Zoom controls are set only when the underlying view is an Android WebView.
		if (appView.getView() instanceof WebView) {
			((WebView) appView.getView()).getSettings().setBuiltInZoomControls(true);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("URL")) {
			String url = extras.getString("URL");
			String title = extras.getString("TITLE");
			String color = extras.getString("COLOR");
			boolean showTitleBar = extras.getBoolean("SHOW_TITLE_BAR", false);
			// The string concatenation turns a missing title into the text "null".
			tvTitle.setText("" + title);
			try {
				// Example: "ff0000" becomes "#ff0000" before parsing. A missing or unparsable
				// COLOR throws here and is caught, which also skips the visibility switch below
				// and leaves the bar as laid out.
				if (!color.startsWith("#")) {
					color = "#" + color;
				}
				viewTop.setBackgroundColor(Color.parseColor(color));
				rlBar.setBackgroundColor(Color.parseColor(color));

				if (!showTitleBar) {
					rlBar.setVisibility(View.GONE);
				}else {
					rlBar.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The URL loads even when the colour step failed, since the try block ends before this
			// call.
			loadUrl(url);
		}
	}

	@Override
	protected void createViews() {
		// Makes the base class's web view fill flContainer; if the container is absent, the view
		// is left unattached.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		appView.getView().setLayoutParams(params);
		if (flContainer != null) {
			flContainer.addView(appView.getView());
		}

		appView.getView().setBackgroundColor(Color.parseColor("#FFFFFF"));
		preferences.contains("BackgroundColor");
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null) {
			mProgressDialog = null;
		}
		// Removes the pending delayed dismissal so it cannot run after destruction.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Show a toast message.
	 *
	 * @param message the message to shown.
	 */
	public void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Show a toast message.
	 *
	 * @param iTxtId the text message to shown ID.
	 */
	public void showToast(int iTxtId) {
		Toast toast = Toast.makeText(this, getResources().getText(iTxtId), Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Show an alert dialog.
	 *
	 * @param dlgtitle the dialog title.
	 * @param message  the dialog message.
	 * @return Alert dialog.
	 */
	public AlertDialog showDialog(String dlgtitle, String message) {
		AlertDialog.Builder dc = new AlertDialog.Builder(this);
		dc.setMessage(message);
		dc.setTitle(dlgtitle);
		dc.create();
		AlertDialog alert = dc.create();
		alert.show();
		return alert;
	}

	@Override
	public Object onMessage(String id, Object data) {
		if ("onPageFinished".equals(id)) {
			// The 500 ms delay keeps the spinner up briefly after the page reports finished; the
			// message is still passed on to the base class.
			mHandler.sendEmptyMessageDelayed(0, 500);
		}
		return super.onMessage(id, data);
	}

	/**
	 * Set the default box preferences.
	 */
	private void initBoxPreferences() {
		preferences.set("backgroundColor", -1);
		preferences.set("splashscreen", "splash_white");
	}

	@Override
	protected void loadPageFinish(String url) {

	}

	/**
	 * Static with a weak reference, so a queued dismissal holds no strong link to the activity;
	 * message 0 dismisses the shared dialog.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Activity> mReference;

		public MyHandler(Activity reference) {
			mReference = new WeakReference<Activity>(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mReference == null || mReference.get() == null) {
				return;
			}
			switch (msg.what) {
				case (0):
					mProgressDialog.dismiss();
					break;
			}
		}
	}




}
