/*
 * A button that always draws its text in the font at assets path fonts/BLKCHCRY.TTF. All three
 * constructors run the same init step after the superclass has applied any XML attributes, so this
 * font replaces any typeface set there. Each instance reads the font file itself instead of going
 * through FontCache.
 */
package com.evbelor.religious.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class STButton extends AppCompatButton {

    public STButton(Context context) {
        super(context);
        init();
    }

    public STButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public STButton(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/BLKCHCRY.TTF");
        setTypeface(tf);
    }
}
