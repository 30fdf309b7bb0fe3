package com.app.bimo.read.pagestyle;

import androidx.annotation.Nullable;

import com.valrera.reader.R;
import com.valrera.reader.page.PageStyleInterface;

/**
 * Day reading style 1; getBgBitmap returns 0, which is never a valid resource id, so it names no
 * background bitmap.
 */
public class PageStyle1 implements PageStyleInterface {
    public int getFontColor() {
        return R.color.nb_read_font_1;
    }
    public int getBgColor() {
        return R.color.nb_read_bg_1;
    }
    public int getMenuColor() {
        return R.color.nb_read_menu_day;
    }
    public boolean isNight() {
        return false;
    }

    @Override
    public int getBgBitmap() {
        return 0;
    }

    /**
     * Only need to compare the equality of the background to determine the equality of this type
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // Color resource ids are compared, not resolved color values.
        return ((PageStyleInterface)obj).getBgColor() == getBgColor();
    }
}
