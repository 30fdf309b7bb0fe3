/*
 * A bottom sheet for tipping a novel's author. initView builds the presenter and asks it for the
 * user's info and, when a novel id is present, for the tip record. The presenter answers through
 * userDataNotify and getRewordRecordNotify. setData then fills the header, an avatar row and a
 * grid of amount cells, and the button handler checks the chosen amount against the stored
 * balance. A tip goes to the presenter's reward call and its success returns through back, while a
 * short or unknown balance closes the sheet and opens the recharge dialog. The chosen amount lives
 * in money, which initMoney's cells and the button handler share.
 */
package com.app.bimo.read.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseDialogFragment;
import com.app.bimo.commonui.view.DrawableTextView;
import com.app.bimo.db.UserData;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_PlyTourDialogContract;
import com.app.bimo.read.mvp.model.entiy.RewardData;
import com.app.bimo.read.mvp.model.model.R_PlyTourDialogModel;
import com.app.bimo.read.mvp.presenter.R_PlyTourDialogPresenter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

@SuppressLint("ValidFragment")
@Route(path = "/read/plyTourFragment")
public class PlyTourDialog extends BaseDialogFragment<R_PlyTourDialogPresenter> implements R_PlyTourDialogContract.View{

    /**
     * The syringe reads this from the "Novelid" argument; when it is empty, initView requests no
     * tip record.
     */
    @Autowired(name = "Novelid")
    String novelid;
    /**
     * Read from the "chapterId" argument; when it is empty, the tip button sends nothing, even
     * after the amount and balance checks pass.
     */
    @Autowired(name = "chapterId")
    String chapterId;



    private View bg;
    private ImageView book;
    private TextView bookName;
    private TextView paytourTimes;
    private LinearLayout paytourUsersLay;
    private GridLayout paytourMoneyLay;
    private TextView payTourbtn;
    private TextView hint;
    /**
     * Null until the presenter calls userDataNotify; the button handler treats null as too little
     * balance and opens recharge.
     */
    private UserData userData;
    /**
     * The chosen amount as the string shown in its cell; it stays empty until initMoney preselects
     * the second amount or a cell is tapped.
     */
    private String money;
    /**
     * Looked up once, when this dialog object is constructed, through ARUtil by route path and
     * cast to DialogFragment; it is shown when the balance is short.
     */
    private DialogFragment rechargeFragment = (DialogFragment) ARUtil.getFragment("/user/rechargeDialogFragment");

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() already exists here because DialogFragment creates the dialog in
        // onCreateDialog before onCreateView, and the window must be set up before super inflates
        // the layout.
        Window mWindow = getDialog().getWindow();//获取window对象
        WindowManager.LayoutParams lp = mWindow.getAttributes();//获取LayoutParams对象
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;//底下对齐
        lp.windowAnimations = R.style.BottomDialogAnimation;//设置动画

        // Full screen width, so the sheet spans edge to edge instead of taking the default dialog
        // width.
        lp.width = SystemUtil.getWidth(getContext());
        getDialog().getWindow().setAttributes(lp);//将修改后的attributes对象设置给window
        getDialog().setCanceledOnTouchOutside(true);//设置点击外部是否取消
        // A transparent window background leaves only what the layout draws visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getViewLayoutId() {

        return R.layout.r_dialog_paytour;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hides the navigation bar while the sheet is open; initImmersionBar sets its colour
        // separately.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        // The presenter is built here rather than injected, so it must exist before the two
        // requests below; their results come back through userDataNotify and
        // getRewordRecordNotify.
        mPresenter = new R_PlyTourDialogPresenter(new R_PlyTourDialogModel(), this);
        mPresenter.getUserInfo(false);
        if(!DataUtil.isEmpty(novelid)){
            mPresenter.getrewardRecord(novelid);
        }
        // setData reads the views bound here, so initUI must have run before a tip record reaches
        // getRewordRecordNotify.
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Presenter callback for the tip record; it passes the record straight to setData, which
     * ignores null.
     */
    @Override
    public void getRewordRecordNotify(RewardData rewardData) {
        setData(rewardData);
    }

    /**
     * Keeps the user for the balance check in the tip button handler; nothing is redrawn.
     */
    @Override
    public void userDataNotify(UserData userData) {
        this.userData = userData;
    }

    @Override
    public void rewordNotify(Object data) {

    }

    /**
     * Presenter callback after a successful tip: shows a success message and closes the dialog.
     */
    @Override
    public void back(UserData userData) {
        showMessage("打赏成功！");
        getDialog().dismiss();
    }

    /**
     * Binds the views of r_dialog_paytour, gives bg the screen width and the cover the width from
     * SystemUtil.getImgW84, and makes the close button dismiss the sheet.
     */
    public void initUI(){
        bg = getView(R.id.bg);
        book = getView(R.id.book);
        bookName = getView(R.id.bookName);
        paytourTimes = getView(R.id.paytourTimes);
        paytourUsersLay = getView(R.id.paytourUsersLay);
        paytourMoneyLay = getView(R.id.paytourMoneyLay);
        payTourbtn = getView(R.id.payTourbtn);
        hint = getView(R.id.hint);
        getView(R.id.close).setOnClickListener(view -> dismiss());
        // bg and book must sit in a ConstraintLayout; any other parent makes these casts throw
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
        layoutParams.width = SystemUtil.getWidth(getContext());
        bg.setLayoutParams(layoutParams);
        layoutParams = (ConstraintLayout.LayoutParams) book.getLayoutParams();
        layoutParams.width = SystemUtil.getImgW84(getContext());
        book.setLayoutParams(layoutParams);
    }

    /**
     * Runs the base setup first, then enables the navigation bar and colours it yc79442.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .navigationBarEnable(true)
                .navigationBarColor(R.color.yc79442)
                .init();
    }

    /**
     * Fills the sheet from the tip record; a null record leaves every view as it was. Each list
     * section is shown only when its list is non-empty, and the cover and name need getNovelInfo()
     * to be non-null.
     */
    public void setData(RewardData rewardData){
        if(rewardData != null){
            // &#160; is a non-breaking space, so the padding around the coloured count survives
            // Html.fromHtml.
            String paytourTimesString = "共收到&#160;<font color='#FF8041'>"+rewardData.getRewardNum()+"&#160;</font>次打赏";
            paytourTimes.setText(Html.fromHtml(paytourTimesString));
            if(rewardData.getUserList() != null && rewardData.getUserList().size()>0){
                paytourUsersLay.setVisibility(View.VISIBLE);
                initUser(rewardData, rewardData.getUserList());
            }else{
                paytourUsersLay.setVisibility(View.GONE);
            }
            if(rewardData.getRewardItem() != null && rewardData.getRewardItem().size()>0){
                paytourMoneyLay.setVisibility(View.VISIBLE);
                initMoney(rewardData.getRewardItem());
            }else{
                paytourMoneyLay.setVisibility(View.GONE);
            }
            // The image span covers characters 7 to 8 of the hint, which lie in the run of spaces
            // after the first "1", so the r_flower_r icon appears in that gap.
            UiUtil.setImgSpannToTextView(hint, "注：1        = 1 墨点，打赏作者，鼓励作者创作", R.drawable.r_flower_r, 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, 46);
            // Each setData call sets a new listener that replaces the previous one; it reads money
            // and userData at click time, not when it is set.
            payTourbtn.setOnClickListener(view -> {
                // Amounts are parsed with Integer.valueOf, so every amount must be an integer
                // string. When the balance is short, or not known yet, the sheet closes and the
                // recharge dialog opens instead of tipping.
                if(DataUtil.isEmpty(money)){
                    showMessage("请先选择打赏金额");
                    return;
                }else if(userData == null || userData.getBookCoin() < Integer.valueOf(money))
                {
                    // Example: a balance of 5 with money "10" gives 5 < 10, so this branch runs; a
                    // balance of 10 with money "10" goes on to the reward call.
                    dismiss();
                    rechargeFragment.show(getFragmentManager(),"tag");
                    return;
                }
                // Only a non-empty chapterId reaches the presenter; otherwise the click ends here
                // with no message.
                if(!DataUtil.isEmpty(chapterId)){
                    mPresenter.reward(novelid, chapterId, money);
                }
            });
            // The cover gets corners of 3 dp and the same width that initUI gave the book view.
            GlideImagSetUtil.loadImgRoundedCornersCenterCropw(rewardData.getNovelInfo().getCover(), book, SystemUtil.dip2px(getContext(), 3), SystemUtil.getImgW84(getContext()));
            bookName.setText(rewardData.getNovelInfo().getNovelName());
        }
    }


    /**
     * Rebuilds the avatar row, capped at 9 slots of 21 dp with 4 dp side margins. The last slot
     * becomes the "more" icon when getUserNum() exceeds 9, a test on that total and not on the
     * list size: 15 urls with a total of 15 give 8 avatars plus the icon, and 5 urls with a total
     * of 12 give 4 avatars plus the icon.
     */
    private void initUser(RewardData rewardData, List<String> users){
        int size = users.size();
        if(size > 9){
            size = 9;
        }
        // Cleared first, so a second setData call does not append a second set of avatars.
        paytourUsersLay.removeAllViews();
        for (int i=0; i<size; i++){
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SystemUtil.dip2px(getContext(), 21), SystemUtil.dip2px(getContext(), 21));
            layoutParams.setMargins(SystemUtil.dip2px(getContext(), 4),0,SystemUtil.dip2px(getContext(), 4),0);
            imageView.setLayoutParams(layoutParams);
            if(rewardData.getUserNum() > 9 && i == size-1){
               imageView.setImageResource(R.drawable.r_playtour_user_more_icon);
            }else{
                GlideImagSetUtil.loadCicleCenterCrop(users.get(i), imageView, R.drawable.default_user_img);
            }
            paytourUsersLay.addView(imageView);
        }
    }

    /**
     * Rebuilds the amount grid with one DrawableTextView per amount. Each cell is (screen width −
     * 58 dp) / 3 wide and 38 dp tall, with 7 dp margins: on a 1080 px screen where 58 dp is 174
     * px, each cell is (1080 − 174) / 3 = 302 px wide.
     */
    private void initMoney(List<String> amounts){
        paytourMoneyLay.removeAllViews();

        for (int i=0;i<amounts.size();i++){
            DrawableTextView moneyTv = (DrawableTextView) View.inflate(getContext(), R.layout.r_view_reward_itme, null);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = (SystemUtil.getWidth(getContext()) - SystemUtil.dip2px(getContext(), 58)) / 3;
            layoutParams.height = SystemUtil.dip2px(getContext(), 38);
            layoutParams.setGravity(Gravity.CENTER);
            layoutParams.setMargins(SystemUtil.dip2px(getContext(), 7), SystemUtil.dip2px(getContext(), 7), SystemUtil.dip2px(getContext(),7), SystemUtil.dip2px(getContext(), 7));

            moneyTv.setLayoutParams(layoutParams);

            moneyTv.setDrawable(0, getContext().getResources().getDrawable(R.drawable.r_flower_r), SystemUtil.dip2px(getContext(), 17), SystemUtil.dip2px(getContext(),23));
            moneyTv.setText("× "+amounts.get(i));
            // The tag is the index into amounts and also into the grid's children; the two match
            // because the grid is cleared and then filled in order.
            moneyTv.setTag(i);
            // Preselection happens only while money is empty and there are at least two amounts,
            // and it picks index 1, the second amount. With one amount nothing is chosen until it
            // is tapped. On a rebuild with money already set, the old value is kept and every cell
            // keeps the layout's default look.
            if(DataUtil.isEmpty(this.money) && amounts.size() > 1){
            if(i==1){
                    this.money = amounts.get(i);
                    moneyTv.setBackground(getContext().getResources().getDrawable(R.drawable.bg_yff8041_r2));
                    moneyTv.setDrawable(0, getContext().getResources().getDrawable(R.drawable.r_flower_w), SystemUtil.dip2px(getContext(), 17), SystemUtil.dip2px(getContext(),23));
                    moneyTv.setTextColor(getContext().getResources().getColor(R.color.white));
                }else {
                    moneyTv.setBackground(getContext().getResources().getDrawable(R.drawable.bg_gf9f9f9_b_gd2d2d2_r2));
                    moneyTv.setDrawable(0, getContext().getResources().getDrawable(R.drawable.r_flower_r), SystemUtil.dip2px(getContext(), 17), SystemUtil.dip2px(getContext(),23));
                    moneyTv.setTextColor(getContext().getResources().getColor(R.color.g757b8a));
                }
            }
            // A tap restyles every child: the one whose index equals the tapped tag gets the
            // orange background, white flower and white text and sets money, and the rest get the
            // grey look. Every child must be a DrawableTextView, which holds while only this
            // method fills the grid.
            moneyTv.setOnClickListener(view -> {
                for(int j=0;j<paytourMoneyLay.getChildCount();j++) {
                    DrawableTextView drawableTextView = (DrawableTextView)paytourMoneyLay.getChildAt(j);
                    if (j == (int) view.getTag()) {
                        this.money = amounts.get(j);
                        drawableTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_yff8041_r2));
                        drawableTextView.setDrawable(0, getContext().getResources().getDrawable(R.drawable.r_flower_w), SystemUtil.dip2px(getContext(), 17), SystemUtil.dip2px(getContext(), 23));
                        drawableTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                    } else {
                        drawableTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_gf9f9f9_b_gd2d2d2_r2));
                        drawableTextView.setDrawable(0, getContext().getResources().getDrawable(R.drawable.r_flower_r), SystemUtil.dip2px(getContext(), 17), SystemUtil.dip2px(getContext(), 23));
                        drawableTextView.setTextColor(getContext().getResources().getColor(R.color.g757b8a));
                    }
                }
            });
            paytourMoneyLay.addView(moneyTv);
        }
    }
}
