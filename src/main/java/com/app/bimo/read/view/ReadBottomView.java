/*
 * Implements the reader's bottom control panel, which has two layers: a main bar with chapter
 * navigation, a chapter progress bar and mode buttons, and a settings layer with brightness, font
 * size and page colour controls. Starting values are read from ReadSettingManager when the view is
 * created. User actions update those stored settings and are reported through
 * BottomChangeListener. Construction must run initTextSizeIndex, then initUI, which ends with
 * initPageStyle, because later steps use views and styles set up by earlier ones. Day or night
 * styling is applied in one pass by setBackGround, which also reselects the day page style from
 * the checked radio id.
 */
package com.app.bimo.read.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.bimo.base.util.UiUtil;
import com.app.bimo.read.R;
import com.app.bimo.read.pagestyle.PageStyle1;
import com.app.bimo.read.pagestyle.PageStyle2;
import com.app.bimo.read.pagestyle.PageStyle3;
import com.app.bimo.read.pagestyle.PageStyle4;
import com.app.bimo.read.pagestyle.PageStyle5;
import com.app.bimo.read.pagestyle.PageStyle6;
import com.app.bimo.read.pagestyle.PageStyle7;
import com.valrera.reader.page.PageStyleInterface;
import com.valrera.reader.util.ReadSettingManager;
import com.valrera.reader.util.ScreenUtils;

/**
 * Clicks on the child controls all go to onClick here, except the two seek bars and the
 * page-colour group, which have their own callbacks.
 */
public class ReadBottomView extends RelativeLayout implements View.OnClickListener {

    private View readBottom, readSetting;
    private TextView nextChapterBtn, preChapterBtn;

    private SeekBar chapterProgress;

    private TextView chapterBtn, nightBtn, settingBtn, commentBtn, commentRed;

    private ImageView lightBtn, nolightBtn;
    private TextView lightSystem;
    private SeekBar lightProgress;

    private TextView fontSizeAdd, fontSizeTv, fontSizeSub;
    private TextView fontType;
    private RadioGroup pageColor;

    private RadioButton bg1, bg2, bg3, bg4, bg5, bg6;

    private BottomChangeListener listener;

    /**
     * Field initializers run after the RelativeLayout constructor returns, so getContext() is
     * already usable here and in the fields below.
     */
    private ReadSettingManager settingManager = ReadSettingManager.getInstance(getContext());

    private int defaultTextSize = settingManager.getTextSize(getContext());
    /**
     * Index of the font-size step from 0 to 10, where step i means 14 + (i - 1) * 2 sp; it is
     * derived from defaultTextSize in initTextSizeIndex.
     */
    private int defaultTextSizeIndex = 0;

    private int defaultBrightness = settingManager.getBrightness();

    /**
     * Radio id of the last chosen day page colour; night mode does not overwrite it, so leaving
     * night mode can restore it.
     */
    private int checkPageId = settingManager.getPageStyleCheck();
    private PageStyleInterface defaultPageStyle;//记录当前颜色

    /**
     * Mirrors the stored auto-brightness flag and is kept in step with it by every brightness
     * control.
     */
    private boolean isBrightFollowSystem = ReadSettingManager.getInstance(getContext()).isBrightnessAuto();

    public void setListener(BottomChangeListener listener) {
        this.listener = listener;
    }

    private PageStyle1 style1;
    private PageStyle2 style2;
    private PageStyle3 style3;
    private PageStyle4 style4;
    private PageStyle5 style5;
    private PageStyle6 style6;
    private PageStyle7 style7;

    public ReadBottomView(Context context) {
        this(context, null);
    }

    public ReadBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // An empty click listener makes the panel clickable, so touches on its empty areas are
        // consumed here and do not reach views behind it.
        setOnClickListener(v -> {

        });
        addView(View.inflate(context, R.layout.r_view_read_bottom, null));
        // Must run before initUI, which writes this index into fontSizeTv.
        initTextSizeIndex();
        initUI();
    }

    /**
     * Runs at the end of initUI, after pageColor's listener is attached; the listener is still
     * null at that point, so the check below only selects a radio and does not clear night mode.
     */
    private void initPageStyle() {
        style1 = new PageStyle1();
        style2 = new PageStyle2();
        style3 = new PageStyle3();
        style4 = new PageStyle4();
        style5 = new PageStyle5();
        style6 = new PageStyle6();
        style7 = new PageStyle7();

        setCheck(checkPageId, false);

        // When night mode is stored, style7 wins over the saved day colour; otherwise the stored
        // style is used, but setBackGround(false) then replaces it with the style for checkPageId.
        if (settingManager.isNightMode()){
            defaultPageStyle = style7;
        }else {
            defaultPageStyle = settingManager.getPageStyle();
        }
        setBackGround(defaultPageStyle.isNight());
    }

    private int progress = 0;

    /**
     * The parameter shadows the field of the same name. In night mode nothing changes, so style7
     * stays current. RadioGroup.check fires no change callback when the id is already checked.
     */
    private void setCheck(int checkPageId, boolean isNight) {
        if (!isNight){
            if (checkPageId == R.id.bg1) {
                defaultPageStyle = style1;
            } else if (checkPageId == R.id.bg2) {
                defaultPageStyle = style2;
            } else if (checkPageId == R.id.bg3) {
                defaultPageStyle = style3;
            } else if (checkPageId == R.id.bg4) {
                defaultPageStyle = style4;
            } else if (checkPageId == R.id.bg5) {
                defaultPageStyle = style5;
            } else if (checkPageId == R.id.bg6) {
                defaultPageStyle = style6;
            } else {
                // unknown stored id: fall back to the first page style
                checkPageId = R.id.bg1;
                settingManager.setPageStyleCheck(checkPageId);
                defaultPageStyle = style1;
            }
            pageColor.check(checkPageId);
        }

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding with GONE resets the panel to the main bar, so the next time it is shown the
        // settings layer is closed. INVISIBLE keeps the current layer.
        if (visibility == View.GONE) {
            readBottom.setVisibility(VISIBLE);
            readSetting.setVisibility(GONE);
        }
    }

    private void initUI() {
        readBottom = findViewById(R.id.readBottom);
        readSetting = findViewById(R.id.readSetting);

        nextChapterBtn = findViewById(R.id.nextChapterBtn);
        preChapterBtn = findViewById(R.id.preChapterBtn);

        chapterProgress = findViewById(R.id.chapterProgress);

        chapterBtn = findViewById(R.id.chapterBtn);
        nightBtn = findViewById(R.id.nightBtn);
        settingBtn = findViewById(R.id.settingBtn);
        commentBtn = findViewById(R.id.commentBtn);
        commentRed = findViewById(R.id.commentRed);

        nextChapterBtn.setOnClickListener(this);
        preChapterBtn.setOnClickListener(this);
        chapterBtn.setOnClickListener(this);
        nightBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        chapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are reported; setProgress calls from outside have
                // fromUser false and stay silent.
                if (listener != null && fromUser) {
                    listener.progessChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remembers where the drag began, so refreshPrgress can move the bar back to it.
                progress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.progessChangeEnd(seekBar.getProgress(), false);
                }

            }
        });

        nolightBtn = findViewById(R.id.nolightBtn);
        lightBtn = findViewById(R.id.lightBtn);
        nolightBtn = findViewById(R.id.nolightBtn);
        lightSystem = findViewById(R.id.lightSystem);
        lightProgress = findViewById(R.id.lightProgress);

        fontSizeAdd = findViewById(R.id.fontSizeAdd);
        fontSizeTv = findViewById(R.id.fontSizeTv);
        fontSizeSub = findViewById(R.id.fontSizeSub);
        fontType = findViewById(R.id.fontType);
        pageColor = findViewById(R.id.pageColor);
        bg1 = findViewById(R.id.bg1);
        bg2 = findViewById(R.id.bg2);
        bg3 = findViewById(R.id.bg3);
        bg4 = findViewById(R.id.bg4);
        bg5 = findViewById(R.id.bg5);
        bg6 = findViewById(R.id.bg6);

        lightBtn.setOnClickListener(this);
        nolightBtn.setOnClickListener(this);
        lightSystem.setOnClickListener(this);
        fontSizeAdd.setOnClickListener(this);
        fontSizeSub.setOnClickListener(this);
        fontType.setOnClickListener(this);
        // Set before the brightness listener is attached. The second call with the same value
        // further down then leaves the bar unchanged, so no callback fires and the stored
        // auto-brightness flag is not cleared during construction.
        lightProgress.setProgress(defaultBrightness);
        // Picking any colour leaves night mode. An unknown id keeps the previous style but is
        // still stored and reported.
        pageColor.setOnCheckedChangeListener((group, checkedId) -> {
            if (listener == null) {
                return;
            }
            ReadSettingManager.getInstance(getContext()).setNightMode(false);
            if (checkedId == R.id.bg1) {
                defaultPageStyle = style1;
            } else if (checkedId == R.id.bg2) {
                defaultPageStyle = style2;
            } else if (checkedId == R.id.bg3) {
                defaultPageStyle = style3;
            } else if (checkedId == R.id.bg4) {
                defaultPageStyle = style4;
            } else if (checkedId == R.id.bg5) {
                defaultPageStyle = style5;
            } else if (checkedId == R.id.bg6) {
                defaultPageStyle = style6;
            }

            checkPageId = checkedId;
            settingManager.setPageStyleCheck(checkedId);
            listener.changePageColor(defaultPageStyle);

            setBackGround(false);
        });

        lightProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any change, including one made by the step buttons through setProgress, switches
                // off system-following brightness and restyles its toggle. This needs
                // defaultPageStyle to be set already.
                ReadSettingManager.getInstance(getContext()).setAutoBrightness(false);
                isBrightFollowSystem = false;
                setLightSystemUI(defaultPageStyle.isNight());
                if (listener != null) {
                    // The level is stored only while a listener is set, and before lightSystem,
                    // which applies the stored level.
                    ReadSettingManager.getInstance(getContext()).setBrightness(progress);
                    listener.lightChange(progress);
                    listener.lightSystem(isBrightFollowSystem);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        fontSizeTv.setText(defaultTextSizeIndex + "");
        lightProgress.setProgress(defaultBrightness);

        initPageStyle();

    }

    public boolean isBrightFollowSystem() {
        return isBrightFollowSystem;
    }

    /**
     * Picks one of four looks for the follow-system toggle: on or off, in night or day colours.
     */
    private void setLightSystemUI(boolean isNight) {

        if (isNight) {
            if (isBrightFollowSystem) {
                lightSystem.setBackground(getResources().getDrawable(R.drawable.bg_green_166c4f_r2dp));
                lightSystem.setTextColor(getResources().getColor(R.color.gc4c4c4));
            } else {
                lightSystem.setBackground(getResources().getDrawable(R.drawable.bg_g666668_r2dp));
                lightSystem.setTextColor(getResources().getColor(R.color.gDDDCDB));

            }
        } else {
            if (isBrightFollowSystem) {
                lightSystem.setBackground(getResources().getDrawable(R.drawable.bg_green_00bc7e_r_2dp));
                lightSystem.setTextColor(getResources().getColor(R.color.white));
            } else {
                lightSystem.setBackground(getResources().getDrawable(R.drawable.bg_gf2f4f7_r_2px));
                lightSystem.setTextColor(getResources().getColor(R.color.g757b8a));
            }
        }

    }

    /**
     * Swaps every colour radio between its night and day selector drawables; the checked state is
     * left as it is.
     */
    private void setRadioBtn(boolean isNight) {
        if (isNight) {
            bg1.setBackground(getResources().getDrawable(R.drawable.selectot_read_night_pagestyle1));
            bg2.setBackground(getResources().getDrawable(R.drawable.selectot_read_night_pagestyle2));
            bg3.setBackground(getResources().getDrawable(R.drawable.selectot_read_night_pagestyle3));
            bg4.setBackground(getResources().getDrawable(R.drawable.selectot_read_night_pagestyle4));
            bg5.setBackground(getResources().getDrawable(R.drawable.selectot_read_night_pagestyle5));
            bg6.setBackground(getResources().getDrawable(R.drawable.selectot_read_night_pagestyle6));

        } else {
            bg1.setBackground(getResources().getDrawable(R.drawable.selectot_read_day_pagestyle1));
            bg2.setBackground(getResources().getDrawable(R.drawable.selectot_read_day_pagestyle2));
            bg3.setBackground(getResources().getDrawable(R.drawable.selectot_read_day_pagestyle3));
            bg4.setBackground(getResources().getDrawable(R.drawable.selectot_read_day_pagestyle4));
            bg5.setBackground(getResources().getDrawable(R.drawable.selectot_read_day_pagestyle5));
            bg6.setBackground(getResources().getDrawable(R.drawable.selectot_read_day_pagestyle6));

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening settings works without a listener; every other action below needs one. The ids
        // are distinct, so at most one branch runs per click.
        if (id == R.id.settingBtn) {
            readBottom.setVisibility(GONE);
            readSetting.setVisibility(VISIBLE);
        }
        if (listener == null) {
            return;
        }
        if (id == R.id.fontSizeAdd) {
            // The top step is index 10, which is 14 + 9 * 2 = 32 sp. From index 3 (18 sp), a press
            // moves to index 4 and stores spToPx(20).
            if (defaultTextSize >= ScreenUtils.spToPx(14 + (10 - 1) * 2, getContext())) {
                return;
            }
            defaultTextSizeIndex++;
            defaultTextSize = ScreenUtils.spToPx(14 + (defaultTextSizeIndex - 1) * 2, getContext());
            listener.fontAdd(defaultTextSize);
            fontSizeTv.setText(defaultTextSizeIndex + "");
            ReadSettingManager.getInstance(getContext()).setTextSize(defaultTextSize);
        }
        if (id == R.id.fontSizeSub) {
            // The bottom is 14 sp (index 1). A size below 14 sp, which gives index 0, is also
            // refused here. Adding from index 0 goes to index 1, which is 14 sp.
            if (defaultTextSize <= ScreenUtils.spToPx(14, getContext())) {
                return;
            }
            defaultTextSizeIndex--;
            defaultTextSize = ScreenUtils.spToPx(14 + (defaultTextSizeIndex - 1) * 2, getContext());
            Log.e("aaa", "onClick: " + ScreenUtils.spToPx(14, getContext()) + "----" + defaultTextSize);
            listener.fontSub(defaultTextSize);
            fontSizeTv.setText(defaultTextSizeIndex + "");
            ReadSettingManager.getInstance(getContext()).setTextSize(defaultTextSize);
        }
        if (id == R.id.fontType) {
            listener.fontType();
        }
        // Toggles following the system brightness: reports the new flag, restyles the toggle, then
        // stores the flag.
        if (id == R.id.lightSystem) {
            isBrightFollowSystem = !isBrightFollowSystem;
            listener.lightSystem(isBrightFollowSystem);
            setLightSystemUI(defaultPageStyle.isNight());
            ReadSettingManager.getInstance(getContext()).setAutoBrightness(isBrightFollowSystem);
        }
        // Example: with the bar at 40 the new level is 35, and the bar's callback stores and
        // reports 35. At 0 the bar stays clamped at 0 and no level callback fires, but
        // lightSystem(false) is still reported.
        if (id == R.id.nolightBtn) {
            ReadSettingManager.getInstance(getContext()).setAutoBrightness(false);
            isBrightFollowSystem = false;
            setLightSystemUI(defaultPageStyle.isNight());
            // Brightness moves in steps of 5 from the bar's level. The new value goes through
            // lightProgress, whose change callback reports the level and stores it.
            defaultBrightness = lightProgress.getProgress() - 5;
            lightProgress.setProgress(defaultBrightness);
            listener.lightSystem(isBrightFollowSystem);
        }
        // Mirror of the step down. At the bar's maximum the value is clamped, so only
        // lightSystem(false) is reported.
        if (id == R.id.lightBtn) {
            ReadSettingManager.getInstance(getContext()).setAutoBrightness(false);
            isBrightFollowSystem = false;
            setLightSystemUI(defaultPageStyle.isNight());
            defaultBrightness = lightProgress.getProgress() + 5;
            lightProgress.setProgress(defaultBrightness);
            listener.lightSystem(isBrightFollowSystem);
        }
        if (id == R.id.nightBtn) {
            // Leaving night mode relies on setBackGround(false) calling setCheck, which restores
            // defaultPageStyle from checkPageId before the listener receives it.
            if (defaultPageStyle.equals(style7)){
                ReadSettingManager.getInstance(getContext()).setNightMode(false);
                setBackGround(false);
            }else {
                ReadSettingManager.getInstance(getContext()).setNightMode(true);
                defaultPageStyle = style7;
                setBackGround(true);
            }
            listener.changePageColor(defaultPageStyle);
        }
        if (id == R.id.nextChapterBtn) {
            listener.gotoNextChapter();
        }
        if (id == R.id.preChapterBtn) {
            listener.gotoPreChapter();
        }
        if (id == R.id.commentBtn) {
            listener.gotoComment();
        }
        if (id == R.id.chapterBtn) {
            listener.gotoChapter();
        }
    }

    /**
     * Maps the stored pixel size down to the step at or below it. Example: a size between the 18
     * sp and 20 sp steps fails the check at i = 3 and passes it at i = 4 (size < 20 sp), so the
     * index is 3.
     */
    private void initTextSizeIndex() {
        // sizes at or above the largest step keep the top index
        defaultTextSizeIndex = 10;
        for (int i = 1; i < 11; i++) {
            if (defaultTextSize < ScreenUtils.spToPx(14 + (i - 1) * 2, getContext())) {
                defaultTextSizeIndex = i - 1;
                break;
            }
        }
        if (defaultTextSizeIndex < 0) {
            defaultTextSizeIndex = 1;
        }
        if (defaultTextSizeIndex > 10) {
            defaultTextSizeIndex = 10;
        }
    }

    /**
     * Applies day or night colours to both layers, then restyles the brightness toggle and colour
     * radios, reselects the day style when not in night mode, and swaps the night button's label
     * and icon.
     */
    private void setBackGround(boolean nightMode) {

        if (!nightMode) {
            readBottom.setBackgroundColor(getResources().getColor(R.color.gfafafa));
            readSetting.setBackgroundColor(getResources().getColor(R.color.gfafafa));
            fontSizeAdd.setTextColor(getResources().getColor(R.color.g757b8a));
            fontSizeTv.setTextColor(getResources().getColor(R.color.g757b8a));
            fontSizeSub.setTextColor(getResources().getColor(R.color.g757b8a));
            fontType.setTextColor(getResources().getColor(R.color.g757b8a));
            fontSizeAdd.setBackground(getResources().getDrawable(R.drawable.bg_gf2f4f7_r_2px));
            fontSizeSub.setBackground(getResources().getDrawable(R.drawable.bg_gf2f4f7_r_2px));
            fontType.setBackground(getResources().getDrawable(R.drawable.bg_gf2f4f7_r_2px));

            chapterBtn.setTextColor(getResources().getColor(R.color.g0F132D));
            nightBtn.setTextColor(getResources().getColor(R.color.g0F132D));
            settingBtn.setTextColor(getResources().getColor(R.color.g0F132D));
            commentBtn.setTextColor(getResources().getColor(R.color.g0F132D));

            nextChapterBtn.setTextColor(getResources().getColor(R.color.green_00BC7E));
            preChapterBtn.setTextColor(getResources().getColor(R.color.green_00BC7E));

            chapterProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_day));
            setProgressbarBg(chapterProgress, R.drawable.progressbg_day);

            lightProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_day));
            setProgressbarBg(lightProgress, R.drawable.progressbg_day);

        } else {
            readSetting.setBackgroundColor(getResources().getColor(R.color.g0D0E12));
            readBottom.setBackgroundColor(getResources().getColor(R.color.g0D0E12));
            fontSizeAdd.setTextColor(getResources().getColor(R.color.gDDDCDB));
            fontSizeTv.setTextColor(getResources().getColor(R.color.gDDDCDB));
            fontSizeSub.setTextColor(getResources().getColor(R.color.gDDDCDB));
            fontType.setTextColor(getResources().getColor(R.color.gDDDCDB));
            fontSizeAdd.setBackground(getResources().getDrawable(R.drawable.bg_g666668_r2dp));
            fontSizeSub.setBackground(getResources().getDrawable(R.drawable.bg_g666668_r2dp));
            fontType.setBackground(getResources().getDrawable(R.drawable.bg_g666668_r2dp));

            chapterBtn.setTextColor(getResources().getColor(R.color.g666668));
            nightBtn.setTextColor(getResources().getColor(R.color.g666668));
            settingBtn.setTextColor(getResources().getColor(R.color.g666668));
            commentBtn.setTextColor(getResources().getColor(R.color.g666668));

            nextChapterBtn.setTextColor(getResources().getColor(R.color.g666668));
            preChapterBtn.setTextColor(getResources().getColor(R.color.g666668));

            chapterProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_night));
            setProgressbarBg(chapterProgress, R.drawable.progressbg_night);

            lightProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_night));
            setProgressbarBg(lightProgress, R.drawable.progressbg_night);
        }
        setLightSystemUI(nightMode);
        setRadioBtn(nightMode);
        // In day mode this resets defaultPageStyle to the style for checkPageId; in night mode it
        // does nothing.
        setCheck(checkPageId, nightMode);
        // The label and icon show the mode that a press would switch to.
        if (nightMode) {
            nightBtn.setText("白天");
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_day_icon, nightBtn, UiUtil.Top);
        } else {
            nightBtn.setText("夜间");
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_night_icon, nightBtn, UiUtil.Top);
        }
        setIcon(nightMode);
    }

    /**
     * Copies the old drawable's bounds onto the new one, so it covers the same track area at once,
     * without waiting for the next layout.
     */
    private void setProgressbarBg(SeekBar seekBar, int drawableId) {
        Drawable newDrawable = getResources().getDrawable(drawableId);
        Rect bounds = seekBar.getProgressDrawable().getBounds();
        seekBar.setProgressDrawable(newDrawable);
        seekBar.getProgressDrawable().setBounds(bounds);
    }


    /**
     * Swaps the icons of the chapter, settings and comment buttons and the two brightness step
     * buttons between their night and day sets.
     */
    private void setIcon(boolean nightMode) {
        if (nightMode) {
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_chapter_icon_n, chapterBtn, UiUtil.Top);
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_setting_icon_n, settingBtn, UiUtil.Top);
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_comment_icon_n, commentBtn, UiUtil.Top);
            nolightBtn.setImageDrawable(getResources().getDrawable(R.drawable.r_read_nolight_n));
            lightBtn.setImageDrawable(getResources().getDrawable(R.drawable.r_read_light_n));
        } else {

            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_comment_icon, commentBtn, UiUtil.Top);
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_setting_icon, settingBtn, UiUtil.Top);
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_chapter_icon, chapterBtn, UiUtil.Top);
            nolightBtn.setImageDrawable(getResources().getDrawable(R.drawable.r_read_nolight));
            lightBtn.setImageDrawable(getResources().getDrawable(R.drawable.r_read_light));
        }

    }

    /**
     * Moves the chapter bar without firing progessChange, because fromUser is false.
     */
    public void setProgress(int position) {
        chapterProgress.setProgress(position);
    }

    public void setMax(int max) {
        chapterProgress.setMax(max);
    }

    public int getMax() {
        return chapterProgress.getMax();
    }

    public void setProgressEnabled(boolean enabled) {
        chapterProgress.setEnabled(enabled);
    }

    /**
     * Moves the bar back to the position saved when the last drag started, or 0 if no drag has
     * happened yet, and reports it with the refresh flag true.
     */
    public void refreshPrgress() {
        chapterProgress.setProgress(progress);
        if (listener != null) {
            listener.progessChangeEnd(progress, true);
        }

    }

    /**
     * Receives panel actions. Sizes are passed in pixels, and brightness as the bar's progress
     * value.
     */
    public interface BottomChangeListener {
        void fontAdd(int defaultTextSize);

        void fontSub(int defaultTextSize);

        void fontType();

        void changePageColor(PageStyleInterface pageStyle);

        void lightChange(int progress);

        void lightSystem(boolean isChecked);

        void progessChange(int progress);

        /**
         * Reported with false when a user drag ends and with true from refreshPrgress.
         */
        void progessChangeEnd(int progress, boolean isFormRefresh);

        void gotoNextChapter();

        void gotoPreChapter();

        void gotoComment();

        void gotoChapter();
    }
}
