/*
 * Keeps each reading setting under its own key in a private preferences file, and returns a fixed
 * default for any key not yet written. One instance is cached for the application context and
 * rebuilt only when called with a different one. Setters write with apply(), which updates the
 * in-memory preferences at once and saves to disk in the background, so a read right after a set
 * already sees the new value. A page style is stored as five separate keys and rebuilt as a new
 * Style on every read.
 */
package com.valrera.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrera.reader.R;
import com.valrera.reader.page.PageStyleInterface;

/**
 * The reading settings, kept in SharedPreferences.
 */
public class ReadSettingManager {

    private static final String NAME = "read_setting";
    private static final String TEXT_SIZE = "text_size";
    private static final String BRIGHTNESS = "brightness";
    private static final String AUTO_BRIGHTNESS = "auto_brightness";
    private static final String NIGHT_MODE = "night_mode";
    private static final String PAGE_STYLE_CHECK = "page_style_check";
    private static final String FONT_FILE = "font_file";
    private static final String STYLE_FONT = "style_font";
    private static final String STYLE_BG = "style_bg";
    private static final String STYLE_MENU = "style_menu";
    private static final String STYLE_NIGHT = "style_night";
    private static final String STYLE_BG_BITMAP = "style_bg_bitmap";

    private static ReadSettingManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private ReadSettingManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * One manager per application.
     */
    public static synchronized ReadSettingManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity, so callers with the same application context reuse one manager and
        // its preferences.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ReadSettingManager(app);
        }
        return sInstance;
    }

    /**
     * Text size in px; 18sp until one is set.
     */
    public int getTextSize(Context context) {
        // The default is computed from the given context on every call and never stored, so until
        // setTextSize runs the result follows whatever spToPx gives for that context.
        return mPreferences.getInt(TEXT_SIZE, ScreenUtils.spToPx(18, context));
    }

    public void setTextSize(int textSize) {
        mPreferences.edit().putInt(TEXT_SIZE, textSize).apply();
    }

    /**
     * The reading brightness, 0..255.
     */
    public int getBrightness() {
        // Returns 120 until setBrightness runs; the setter stores any int as given, with no
        // clamping to the range.
        return mPreferences.getInt(BRIGHTNESS, 120);
    }

    public void setBrightness(int brightness) {
        mPreferences.edit().putInt(BRIGHTNESS, brightness).apply();
    }

    /**
     * Whether the screen follows the system brightness.
     */
    public boolean isBrightnessAuto() {
        return mPreferences.getBoolean(AUTO_BRIGHTNESS, true);
    }

    public void setAutoBrightness(boolean auto) {
        mPreferences.edit().putBoolean(AUTO_BRIGHTNESS, auto).apply();
    }

    public boolean isNightMode() {
        return mPreferences.getBoolean(NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        mPreferences.edit().putBoolean(NIGHT_MODE, nightMode).apply();
    }

    /**
     * The id of the checked day-style button, 0 until one is set.
     */
    public int getPageStyleCheck() {
        return mPreferences.getInt(PAGE_STYLE_CHECK, 0);
    }

    public void setPageStyleCheck(int checkId) {
        mPreferences.edit().putInt(PAGE_STYLE_CHECK, checkId).apply();
    }

    /**
     * Path of the reading font file; "" for the system font.
     */
    public String getFontFile() {
        return mPreferences.getString(FONT_FILE, "");
    }

    public void setFontFile(String path) {
        mPreferences.edit().putString(FONT_FILE, path).apply();
    }

    /**
     * The style last applied to the pages; the first day style until one is.
     */
    public PageStyleInterface getPageStyle() {
        // With nothing stored this yields font nb_read_font_1, background nb_read_bg_1, menu
        // nb_read_menu_day, not night, and bitmap 0, which means the plain background colour.
        return new Style(mPreferences.getInt(STYLE_FONT, R.color.nb_read_font_1),
                mPreferences.getInt(STYLE_BG, R.color.nb_read_bg_1),
                mPreferences.getInt(STYLE_MENU, R.color.nb_read_menu_day),
                mPreferences.getBoolean(STYLE_NIGHT, false),
                mPreferences.getInt(STYLE_BG_BITMAP, 0));
    }

    public void setPageStyle(PageStyleInterface style) {
        // All five values go through one editor, so they are applied together and a reader never
        // sees a style half written.
        mPreferences.edit()
                .putInt(STYLE_FONT, style.getFontColor())
                .putInt(STYLE_BG, style.getBgColor())
                .putInt(STYLE_MENU, style.getMenuColor())
                .putBoolean(STYLE_NIGHT, style.isNight())
                .putInt(STYLE_BG_BITMAP, style.getBgBitmap())
                .apply();
    }

    /**
     * A stored style; like the app's styles, equal to any style with the same background.
     */
    private static class Style implements PageStyleInterface {
        private final int font, bg, menu, bgBitmap;
        private final boolean night;

        Style(int font, int bg, int menu, boolean night, int bgBitmap) {
            this.font = font;
            this.bg = bg;
            this.menu = menu;
            this.night = night;
            this.bgBitmap = bgBitmap;
        }

        @Override
        public int getFontColor() {
            return font;
        }

        @Override
        public int getBgColor() {
            return bg;
        }

        @Override
        public int getMenuColor() {
            return menu;
        }

        @Override
        public boolean isNight() {
            return night;
        }

        @Override
        public int getBgBitmap() {
            return bgBitmap;
        }

        @Override
        public boolean equals(Object obj) {
            // Only the background colour counts, so for example two styles with the same bg but
            // different font colours are equal; hashCode returns bg, so equal styles share a hash.
            return obj instanceof PageStyleInterface && ((PageStyleInterface) obj).getBgColor() == bg;
        }

        @Override
        public int hashCode() {
            return bg;
        }
    }
}
