/*
 * Shows the options dialog inflated from the options_menu layout, always hopping onto the
 * activity's UI thread first. The dialog is held in one static field so closeDialog can dismiss it
 * from elsewhere. The context passed in must be an Activity for the thread hop and a MainActivity
 * for the cancel handler, which forwards a cancel to its onBackPressed. Any exception thrown while
 * posting, including a failed cast, is swallowed and no dialog appears.
 */
package com.evbelor.religious.wahegurusimran;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class OptionsMenu {

	public static void launchOptionsMenu(final Context context) {
		showOptionsMenuFromUiThread(context);
	}

	public static void showOptionsMenuFromUiThread(final Context context) {
		try {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					Log.w("Menu", " Options Menu displayed");
					showOptionsMenu(context);
				}
			});
		} catch (Exception e) {
			// nothing
		}
	}

	private static void showOptionsMenu(final Context context) {
		@SuppressWarnings("unused")
		String appName = context.getString(R.string.app_name);
	    String msgTitle = context.getString(R.string.options_title);

		// Each call replaces the static reference, so closeDialog only reaches the most recently
		// shown dialog.
		mDialog = new Dialog(context);

		// Old releases and low/medium density screens in landscape get no title bar
		if (Build.VERSION.RELEASE.startsWith("1.")
				|| Build.VERSION.RELEASE.startsWith("2.0")
				|| Build.VERSION.RELEASE.startsWith("2.1")) {
			// On releases starting "1.", "2.0" or "2.1" the title bar is dropped. Low and medium
			// density screens drop it only when the display is turned 90 or 270 degrees.
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (context.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW
				|| context.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			// Rotation 90 or 270 means the display is turned from its natural orientation.
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			int rotation = d.getRotation();
			if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			} else {
				mDialog.setTitle(msgTitle);
			}
		} else {
			mDialog.setTitle(msgTitle);
		}
		// Requested on every path, and before setContentView, as window features must be.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mDialog.getWindow().getDecorView().setSystemUiVisibility(Utilities.IMMERSIVE_UI_FLAGS);
		}
		// Touches outside don't close it, but the Back key still cancels it and reaches the cancel
		// listener below.
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.options_menu,
				null);
		mDialog.setContentView(ll);
		mDialog.show();
		mDialog.setOnCancelListener(
			    new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
						((MainActivity)context).onBackPressed();
			        }
			    });

	}
	
	/**
	 * Precondition: showOptionsMenu must have run at least once, since mDialog starts out null.
	 */
	public static void closeDialog() {
		mDialog.dismiss();
	}

	private static Dialog mDialog;

}
