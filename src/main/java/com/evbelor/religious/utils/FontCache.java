/*
 * Caches typefaces loaded from the app's assets in a static map keyed by asset path, so each font
 * file is read once per process; a failed load returns null and is not cached, so later calls try
 * again.
 */
package com.evbelor.religious.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

   private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
   
	public static Typeface get(String name, Context context) {
		Typeface tf = fontCache.get(name);
		if (tf == null) {
			try {
				tf = Typeface.createFromAsset(context.getAssets(), name);
			}
			catch (Exception e) {
				return null;
			}

			fontCache.put(name, tf);
		}
		return tf;
	}
	
}
