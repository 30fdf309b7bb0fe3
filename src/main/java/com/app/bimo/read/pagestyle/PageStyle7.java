/*
 * Night reading style. It returns the night font, background and menu color resource ids, returns
 * 0 for the background bitmap, and is the only style shown whose isNight returns true.
 */
package com.app.bimo.read.pagestyle;

import androidx.annotation.Nullable;

import com.valrera.reader.R;
import com.valrera.reader.page.PageStyleInterface;

public class PageStyle7 implements PageStyleInterface {
    public int getFontColor() {
        return R.color.nb_read_font_night;
    }
    public int getBgColor() {
        return R.color.nb_read_bg_night;
    }
    public int getMenuColor() {
        return R.color.nb_read_menu_night;
    }
    public boolean isNight() {
        return true;
    }
    @Override
    public int getBgBitmap() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return ((PageStyleInterface)obj).getBgColor() == getBgColor();
    }
}
