/*
 * Splash screen that shows a full-screen logo, hides the system bars on KitKat and later, then
 * after a fixed delay starts MainActivity with a fade transition. A Handler posted in onCreate
 * carries the delayed start, and onDestroy clears it.
 */
package com.evbelor.religious.wahegurusimran;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LaunchActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_activity);

		imageView = findViewById(R.id.logoBG);

		// The logo fills its parent, and FIT_XY stretches it to both edges without keeping its
		// aspect ratio.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(Utilities.IMMERSIVE_UI_FLAGS);
		}
	    mHandler.postDelayed(new Runnable(){
	    
	    @Override
	    public void run(){
	    	Intent myIntent = new Intent(LaunchActivity.this, MainActivity.class);
	        LaunchActivity.this.startActivity(myIntent);
	        LaunchActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);    
	    }
	    }, IMG_DURATION);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving during the splash cancels the pending start of the main screen.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Created while the activity is built on the main thread, so the delayed start runs on the
	 * main looper.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Delay in milliseconds between onCreate and the start of MainActivity.
	 */
	private int IMG_DURATION = 1950;
	ImageView imageView;

	
}
