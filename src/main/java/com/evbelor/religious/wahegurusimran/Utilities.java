package com.evbelor.religious.wahegurusimran;

import android.view.View;

public class Utilities {

    /**
     * Full-screen immersive mode: bars hidden, layout behind them, swiping shows them only briefly.
     */
    public static final int IMMERSIVE_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";
 
        // Convert total duration into time
           int hours = (int)( milliseconds / (1000*60*60));
           // 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05".
           int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
           int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
           // Add hours if there
           if(hours > 0){
               // Hours appear only when nonzero.
               finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
           }
 
           // Prepending 0 to seconds if it is one digit
           if(seconds < 10){
               secondsString = "0" + seconds;
           }else{
               secondsString = "" + seconds;}
 
           // Minutes are padded only after hours, so 65,000 ms shows as "1:05".
           finalTimerString = finalTimerString + minutes + ":" + secondsString;
 
        // return timer string
        return finalTimerString;
    }
     
    /**
     * Function to get Progress percentage
     * @param currentDuration
     * @param totalDuration
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;
        
        // Both values are truncated to whole seconds first, so 1999 ms counts as 1. A total under
        // 1000 ms gives infinity or NaN, whose intValue is Integer.MAX_VALUE or 0.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        
        // calculating percentage
        percentage = (((double)currentSeconds)/totalSeconds )*100;

        // return percentage
        return percentage.intValue();
    }
 
    /**
     * Function to change progress to timer
     * @param progress - 
     * @param totalDuration
     * returns current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        // Example: 50 percent of 245,000 ms gives 122 s, returned as 122,000 ms. The result is
        // whole seconds only.
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);
        currentDuration = currentDuration * 1000;
        // return current duration in milliseconds
        return currentDuration;
    }
}
