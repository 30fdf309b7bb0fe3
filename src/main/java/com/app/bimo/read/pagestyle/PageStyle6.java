/*
 * Day reading style 6. It returns the set-6 font and background color resource ids and the shared
 * day menu color. It also returns 0 for the background bitmap and reports isNight false.
 */
package com.app.bimo.read.pagestyle;

import androidx.annotation.Nullable;

import com.valrera.reader.R;
import com.valrera.reader.page.PageStyleInterface;

public class PageStyle6 implements PageStyleInterface {
    public int getFontColor() {
        return R.color.nb_read_font_6;
    }
    public int getBgColor() {
        return R.color.nb_read_bg_6;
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

    @Override
    public boolean equals(@Nullable Object obj) {
        return ((PageStyleInterface)obj).getBgColor() == getBgColor();
    }
}
