package com.valrera.reader.page;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Colours of a reading style, as resource ids.
 */
public interface PageStyleInterface {

    @ColorRes
    int getFontColor();

    @ColorRes
    int getBgColor();

    @ColorRes
    int getMenuColor();

    boolean isNight();

    /**
     * @return a background drawable, or 0 for the plain background colour
     */
    @DrawableRes
    int getBgBitmap();
}
