/*
 * Decides when to ask the user to rate the app and shows the rating dialog, keeping its counters
 * in a private SharedPreferences file named after the package plus ".apprater". launchRateDialog
 * counts launches per version code and shows the dialog once enough launches and enough days since
 * the first launch have passed, or enough days since "later" was pressed; test mode skips every
 * check. The dialog's buttons write through the same editor, so a rate click stops later prompts
 * and "later" restarts the reminder wait. Dialogs are posted to the context's UI thread, so the
 * context must be an Activity.
 */
package com.evbelor.religious.wahegurusimran;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SMAppRater {

	/**
	 * Outside test mode, either this flag or dontshow being true stops every later prompt.
	 */
	private static final String PREF_RATE_CLICKED = "rateclicked";
	private static final String PREF_DONT_SHOW = "dontshow";
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
	private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
	private static final String PREF_APP_VERSION_CODE = "versioncode";

	/**
	 * Skips all checks and counters; the commit here happens before the posted dialog runs, and a
	 * button press commits again through the same editor.
	 */
	public static void launchRateDialogNoCheck(Context context, int buildType) {
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + ".apprater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		showRateDialogFromUiThread(context, editor, buildType);
		editor.commit();
	}

	public static void launchRateDialog(Context context, int buildType) {

		boolean testMode = context.getResources().getBoolean(
				R.bool.apprater_test_mode);
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + ".apprater", Context.MODE_PRIVATE);
		if (!testMode) {
			// Either flag ends the check before any counter is read or written.
			if (prefs.getBoolean(PREF_DONT_SHOW, false) || prefs.getBoolean(PREF_RATE_CLICKED, false)) {
				return;
			}
		}
		SharedPreferences.Editor editor = prefs.edit();

		// In test mode the dialog shows on every call and no counters change; only the buttons
		// write preferences.
		if (testMode) {
			showRateDialogFromUiThread(context, editor, buildType);
			return;
		} else {
			long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
			long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
			long date_reminderPressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);

			try {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				int versionCode = packageInfo.versionCode;
				int savedVersionCode = prefs.getInt(PREF_APP_VERSION_CODE, 0);
				// A new version code restarts the launch count, so an update needs the full launch
				// threshold again, while the first-launch and reminder dates are kept.
				if (savedVersionCode != versionCode) {
					launch_count = 0;
				}
				editor.putInt(PREF_APP_VERSION_CODE, versionCode);
			} catch (Exception e) {
				// nothing
			}

			// The count includes this launch: with a threshold of 5, the fifth call after install
			// or update is the first that can prompt.
			launch_count++;
			editor.putLong(PREF_LAUNCH_COUNT, launch_count);

			// Wait at least n days before opening
			if (date_firstLaunch == 0) {
				// Recorded on the first counted call and never reset afterwards, even when the
				// version changes.
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
			}

			// Have we reached the magic number of launches to trigger our
			// prompt? and have n days elapsed since the first launch?
			if (launch_count >= context.getResources().getInteger(
					R.integer.apprater_launches_until_prompt)) {
				// Days times 86,400 is computed as int, then times 1000L as long; e.g. 3 days
				// gives 259,200,000 ms.
				long daysMilliSec = context.getResources().getInteger(
						R.integer.apprater_days_until_prompt) * 24 * 60 * 60
						* 1000L;
				if (System.currentTimeMillis() >= date_firstLaunch
						+ daysMilliSec) {
					// If "later" was never pressed the dialog shows now; otherwise it waits
					// apprater_days_before_reminding days from that press.
					if (date_reminderPressed == 0) {
						showRateDialogFromUiThread(context, editor, buildType);
					} else {
						daysMilliSec = context.getResources().getInteger(
								R.integer.apprater_days_before_reminding) * 24
								* 60 * 60 * 1000L;

						if (System.currentTimeMillis() >= date_reminderPressed
								+ daysMilliSec) {
							showRateDialogFromUiThread(context, editor,
									buildType);
						}
					}

				}
			}
			// Counters are saved whether or not a dialog was shown.
			editor.commit();
		}
	}

	/**
	 * If the context is not an Activity the cast fails, the stack trace is printed and no dialog
	 * shows.
	 */
	private static void showRateDialogFromUiThread(final Context context,
			final Editor editor, final int buildType) {
		try {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					Log.w("LibAppRater", "App rater displayed");
					showRateDialog(context, editor, buildType);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void showRateDialog(final Context context,
			final Editor editor, final int buildType) {

		// The app title fills the format placeholder in the title, the message and the rate button
		// text.
		String appName = context.getString(R.string.apprater_app_title);
		final Dialog dialog = new Dialog(context);

		// Old releases and low/medium density screens in landscape get no title bar
		if (Build.VERSION.RELEASE.startsWith("1.")
				|| Build.VERSION.RELEASE.startsWith("2.0")
				|| Build.VERSION.RELEASE.startsWith("2.1")) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (context.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW
				|| context.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			int rotation = d.getRotation();
			if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			} else {
				dialog.setTitle(String.format(
						context.getString(R.string.rate_title), appName));
			}
		} else {
			dialog.setTitle(String.format(
					context.getString(R.string.rate_title), appName));
		}

		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.apprater, null);
		TextView tv = ll.findViewById(R.id.message);
		tv.setText(String.format(context.getString(R.string.rate_message),
				appName));

		Button rateButton = ll.findViewById(R.id.rate);
		rateButton.setText(String.format(context.getString(R.string.rate),
				appName));
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// buildType 1 opens the Play Store listing and 2 the Amazon store page; any other
				// value opens nothing but still marks rating as done below.
				if (buildType == 1) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ context.getPackageName())));

					Log.w("LibAppRater",
							"market://details?id=" + context.getPackageName());

				} else if (buildType == 2) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.amazon.com/gp/mas/dl/android?p="
									+ context.getPackageName())));
					Log.w("LibAppRater",
							"http://www.amazon.com/gp/mas/dl/android?p="
									+ context.getPackageName());

				}

				if (editor != null) {
					// With this flag set, launchRateDialog returns early from then on outside test
					// mode.
					editor.putBoolean(PREF_RATE_CLICKED, true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		Button rateLaterButton = ll.findViewById(R.id.rateLater);
		rateLaterButton.setText(context.getString(R.string.rate_later));
		rateLaterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
					// Restarts the wait: the next prompt needs the reminder days to pass from now,
					// with the launch threshold still met.
					editor.putLong(PREF_DATE_REMINDER_PRESSED,
							System.currentTimeMillis());
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		// Closing the dialog with Back writes nothing, so the next qualifying launch prompts
		// again.
		dialog.setContentView(ll);
		dialog.show();
	}

}
