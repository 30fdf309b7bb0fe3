/*
 * InputFilter that limits an EditText's total length to max characters. On each edit it trims the
 * inserted text to the room left and avoids splitting a surrogate pair. When there is no room at
 * all, it calls the listener and rejects the text. setListener must be called before input can
 * reach max.
 */
package com.app.bimo.base.util;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthFilter implements InputFilter {
    private final int max;
    private OutOfMaxHintListener listener;
    public LengthFilter(int max) {
        this.max = max;
    }
    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // Room left after the replaced range is removed. For example, with max 10, 8 existing
        // chars and nothing replaced, pasting 5 chars gives keep = 2.
        int keep = max - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            listener.showHint();
            return "";
        }
        else if (keep >= end - start) {
            // Returning null tells the framework to accept the source unchanged.
            return null; // keep original
        }
        else {
            // keep becomes an end index into src. If it would cut after a high surrogate, one char
            // is dropped so the pair is not split, and nothing is inserted if that leaves no
            // chars.
            keep += start ;
            if (Character.isHighSurrogate(src.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return src.subSequence(start, keep);
        }
    }

    public int getMax() {
        return max;
    }

    public void setListener(OutOfMaxHintListener listener) {
        this.listener = listener;
    }

    public interface OutOfMaxHintListener{
        void showHint();
    }
}
