/*
 * Lists the bundled MP3 tracks and returns the chosen one's index to the activity that started it.
 * onCreate turns on immersive mode, adds an adaptive banner ad, lists the tracks asset folder, and
 * for each .mp3 name derives a two-digit number used to look up title, description and image
 * string resources for a SimpleAdapter. A tap finishes with result code 100 and a songIndex extra.
 * Back either finishes or asks to quit the whole process, depending on MainActivity's initialized
 * flag.
 */
package com.evbelor.religious.wahegurusimran;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PlayListActivity extends ListActivity {
 
	/**
	 * Asset names under tracks; after onCreate the .mp3 entries hold their names with the
	 * extension removed.
	 */
	String[] mAllTracksInAssets;
	
	// Songs list
	public ArrayList<HashMap<String, String>> mSongsList = new ArrayList<HashMap<String, String>>();
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	getWindow().getDecorView().setSystemUiVisibility(Utilities.IMMERSIVE_UI_FLAGS);
        }
        createBannerAd();

		try {
			mAllTracksInAssets = getResources().getAssets().list("tracks");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < mAllTracksInAssets.length; i++) {
			// Only names ending in .mp3 or .MP3 become list rows, so row positions count tracks
			// alone, in the order the asset listing returned them.
			if ((mAllTracksInAssets[i].endsWith(".mp3")) || (mAllTracksInAssets[i].endsWith(".MP3"))) {
				mAllTracksInAssets[i] = mAllTracksInAssets[i].replace(".mp3", "").replace(".MP3", "");
				// The number is the text after the last underscore, e.g. "simran_3.mp3" becomes
				// "simran_3", then "3", parsed to 3 and padded below to "03"; it must parse as an
				// int.
				String trackNum = mAllTracksInAssets[i].substring(mAllTracksInAssets[i].lastIndexOf("_") + 1);
				int trackNumber = Integer.parseInt(trackNum);
						
 	            HashMap<String, String> song = new HashMap<String, String>();
 	            String name = "title_" + String.format("%02d", trackNumber); 
 	            // Each track needs string resources title_NN, desc_NN and img_NN; getIdentifier
 	            // gives 0 for a missing name and getString then throws
 	            // Resources.NotFoundException.
 	            int id = this.getResourceId(name, "string", this.getPackageName());
 	            song.put("songTitle", getResources().getString(id));
 	            
 	            name = "desc_" + String.format("%02d", trackNumber);
 	            id = this.getResourceId(name, "string", this.getPackageName());
 	            song.put("songDesc", getResources().getString(id));
 	            
 	            name = "img_" + String.format("%02d", trackNumber);
 	            id = this.getResourceId(name, "string", this.getPackageName());
 	            String imgName = getResources().getString(id);
 	            // img_NN holds a suffix naming the drawable icon_<suffix>; SimpleAdapter loads the
 	            // row image from this URI string.
 	            song.put("listImage", "android.resource://" + this.getPackageName() + "/drawable/icon_" + imgName);
 	            song.put("songPath", "tracks");
 	            
 	            // Adding each song to SongList
 	            mSongsList.add(song);
			}
		}
 
        // Adding menuItems to ListView
        String[] from = { "songTitle", "songDesc", "listImage"};
        // Paired with from by position: title, description and image fill the item layout's views
        // in that order.
        int[] to = new int[] { R.id.songTitle, R.id.songDesc, R.id.listImage};

        SimpleAdapter adapter = new SimpleAdapter(this, mSongsList, R.layout.playlist_item, from, to);

        // updating listview
        setListAdapter(adapter);
 
        // listening to single listitem click        
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mSongsList, which matches the filtered asset order rather than
				// the track numbers.
				openMainActivity(100, position);
			}

        });
    }
    
    
    private void createBannerAd() {
        // Create banner ad with unit ID defined in strings
        final FrameLayout adMobView = findViewById(R.id.adMobView);
        AdView adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
        adMobView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size must be set before loadAd, which comes next.
        adView.setAdSize(getBannerAdSize());
        adView.loadAd(adRequest);
    }

    private AdSize getBannerAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Width in dp, e.g. 1080 px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
  super.onWindowFocusChanged(hasFocus);
  // Dialogs or switching apps can bring the bars back, so the immersive flags are reapplied each
  // time focus returns.
  if (hasFocus ) {
  	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
  		getWindow().getDecorView().setSystemUiVisibility(Utilities.IMMERSIVE_UI_FLAGS);
  	}
  }
  } 
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if ((keyCode == KeyEvent.KEYCODE_BACK)) {
		  // Before MainActivity is initialized, Back offers to quit the app; afterwards it closes
		  // this list without setting a result, so the caller gets a cancelled result.
		  if (MainActivity.mIsInitialized == false) {
			  confirmQuitApplication(this);
		  }
		  else {
		      finish();
		  }
		  return true;
	  }
	  return super.onKeyDown(keyCode, event);
  }
  
  /**
   * getIdentifier returns 0, not -1, for an unknown name; -1 only comes back if it throws.
   */
  public int getResourceId(String pVariableName, String pResourceType, String pPackagename){
      try {
          return getResources().getIdentifier(pVariableName, pResourceType, pPackagename);
      } catch (Exception e) {
          e.printStackTrace();
          return -1;
      }
  }
   
  /**
   * The result code is 100 whatever requestCode holds, and the returned intent carries the tapped
   * row's index as songIndex.
   */
  public void openMainActivity(int requestCode, int songIndex) {

	  Intent openMainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
      openMainActivityIntent.putExtra("songIndex", songIndex);
	  setResult(100, openMainActivityIntent);
      finish();
  }
  
  /**
   * The app name fills the description's format placeholder. Yes sends the task to the back and
   * kills this process; No only dismisses the dialog.
   */
  public static void confirmQuitApplication(final Activity activity) {
	  String quitTitle = activity.getString(R.string.confirm_quit_title);
	  String appName = activity.getString(R.string.app_name);
	  String quitDesc = String.format(activity.getString(R.string.confirm_quit_desc), appName);
	  String yesStr = activity.getString(R.string.options_yes);
	  String noStr = activity.getString(R.string.options_no);
	    new AlertDialog.Builder(activity)
	        .setIcon(R.drawable.icon)
	        .setTitle(quitTitle)
	        .setMessage(quitDesc)
	        .setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	                activity.moveTaskToBack(true);
	                android.os.Process.killProcess(android.os.Process.myPid());
	                System.exit(1);
	            }
	        })
	        .setNegativeButton(noStr, null)
	        .show();
  }

}
