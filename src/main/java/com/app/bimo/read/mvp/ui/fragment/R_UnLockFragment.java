/*
 * Shows a novel's chapters in an expandable list and lets the user pick locked chapters to unlock
 * with in-app currency. initView builds the presenter and asks it for chapters and discount tiers.
 * The presenter answers through the contract callbacks, which refill the shared lists and store
 * discountsResult. Every selection change, whether from the adapter's check callback or the
 * select-all toggle, goes through setSelectorData, which recomputes needMoney and the summary
 * labels. The buy button compares needMoney with the user's balance and either opens the recharge
 * dialog or sends the chosen chapter ids to the presenter.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.DownLoadClick;
import com.app.bimo.read.mvp.contract.R_DownLoadContract;
import com.app.bimo.read.mvp.model.entiy.ChapterGroup;
import com.app.bimo.read.mvp.model.entiy.DiscountsData;
import com.app.bimo.read.mvp.model.entiy.DiscountsResult;
import com.app.bimo.read.mvp.model.model.R_DownLoadModel;
import com.app.bimo.read.mvp.presenter.R_UnlockPresenter;
import com.app.bimo.read.mvp.ui.adapter.R_UnlockExtendableListViewAdapter;
import com.valrera.reader.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/read/UnlockFragment")
public class R_UnLockFragment extends BaseFragment<R_UnlockPresenter> implements View.OnClickListener, R_DownLoadContract.View {
    /**
     * Chapter groups for the expandable list. The adapter holds this same list object, so the code
     * here refills it in place instead of reassigning it.
     */
    public List<ChapterGroup> lists = new ArrayList<>();
    /**
     * Flat list of every chapter. The select-all toggle and setSelectorData scan it for chapters
     * whose canRead is 0, which this class treats as locked.
     */
    public List<ChapterData> list = new ArrayList<>();
    private R_UnlockExtendableListViewAdapter adapter;
    private ExpandableListView listView;
    /**
     * Current selection, handed to the adapter by reference, so changes made here appear once
     * notifyDataSetChanged runs.
     */
    private List<ChapterData> chooseList = new ArrayList<>();

    @Autowired(name = "Novelid")
    String novelid;
    private TextView right, title, chooseChapter, money, needFreeChapter, buyBtn, topDiscountsHint, discountsTv;
    /**
     * Amount to pay for the current selection after any discount. setSelectorData keeps it
     * current, and onClick compares it with the balance.
     */
    private int needMoney = 0;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter gets this fragment as its view, so its results come back through the
        // *Notify callbacks below.
        mPresenter = new R_UnlockPresenter(new R_DownLoadModel(), this);
        initToobar();
        // This must run before getChapters, because getChaptersNotify calls
        // adapter.notifyDataSetChanged and so needs the adapter to exist.
        initlistView();
        mPresenter.getChapters(novelid);
        mPresenter.getBuyDiscounts();
        initUI();
    }

    private void initlistView() {
        listView = getView(R.id.list);
        adapter = new R_UnlockExtendableListViewAdapter(getContext(), lists, list);
        listView.setAdapter(adapter);
        // Returning false leaves the click unconsumed, so the list still expands and collapses
        // groups itself.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> false);
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> false);
        adapter.setChooseList(chooseList);
        // The adapter reports selection changes here, and each change recalculates count and
        // price.
        adapter.setCheckListener(new DownLoadClick() {
            @Override
            public void check(List<ChapterData> chooseList) {
                setSelectorData(chooseList);
            }

            @Override
            public boolean isDown(ChapterData data) {
                return false;
            }
        });
    }

    /**
     * Discount tiers delivered by buyDiscountsNotify. It is null until then, and while it is null
     * prices are shown without a discount.
     */
    private DiscountsResult discountsResult;

    private void initUI() {
        topDiscountsHint = getView(R.id.topDiscountsHint);
        money = getView(R.id.money);
        discountsTv = getView(R.id.discountsTv);
        chooseChapter = getView(R.id.chooseChapter);
        needFreeChapter = getView(R.id.needFreeChapter);
        buyBtn = getView(R.id.buy);
        buyBtn.setOnClickListener(this);

        // Shows zero chapters and zero cost before any data arrives.
        setSelectorData(chooseList);


        buyBtn.setText("立即解锁");


    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_down;
    }

    private void initToobar() {
        title = getView(R.id.title);
        right = getView(R.id.right);
        right.setTextColor(getResources().getColor(R.color.g515767));
        right.setTextSize(15);
        right.setText("全选");
        title.setText("解锁");
        right.setOnClickListener(this);
    }


    @Override
    protected int getBaseViewLayout() {
        return super.getBaseViewLayout();
    }

    /**
     * 获取用户书币数量，失败时返回 0
     */
    private int getUserBookcoin() {
        try {
            LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            // Any exception lands in the catch and gives a balance of 0. Examples are a null or
            // non-numeric balance string, which makes Integer.valueOf throw, or a failed cast. Any
            // non-zero cost then opens the recharge dialog.
            return Integer.valueOf(loginService.getUserBookcoin());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy) {
            // The comparison is strict, so a cost equal to the balance goes on to purchase.
            if (needMoney > getUserBookcoin()) {
                DialogFragment fragment = (DialogFragment) ARUtil.getFragment("/user/rechargeDialogFragment");
                if (fragment != null) {
                    fragment.show(getFragmentManager(), "tag");
                }
            } else {
                // Each id gets a trailing comma, and the last comma is dropped afterwards. For
                // example, ids 12 and 15 build "12,15," and "12,15" is sent. An empty selection
                // sends nothing.
                StringBuffer ids = new StringBuffer();
                for (int i = 0; i < chooseList.size(); i++) {
                    ids.append(chooseList.get(i).getChapterid());
                    ids.append(",");
                }
                if (ids.length() > 0) {
                    mPresenter.buyMoreChapters(novelid, ids.substring(0, ids.length() - 1), 0);
                }
            }
        }
        if (v.getId() == R.id.right) {
            // Every locked chapter (canRead 0) is the select-all target.
            List lockedChapters = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                ChapterData data = list.get(i);
                if (data.getCanRead() == 0) {
                    lockedChapters.add(data);
                }
            }
            if (lockedChapters.size() == 0) return;
            // Toggle: if all locked chapters are already chosen, clear the selection. Otherwise
            // replace it with exactly the locked chapters, which drops any readable chapter chosen
            // before.
            if (chooseList.containsAll(lockedChapters)) {
                chooseList.clear();
                right.setText("全选");
            } else {
                right.setText("取消全选");
                chooseList.clear();
                chooseList.addAll(lockedChapters);
            }
            setSelectorData(chooseList);
            // The adapter reads the same chooseList, so it only needs a redraw.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置已选的章节数量
     */
    private void setSelectorData(List<ChapterData> chooseList) {
        int moneys = 0;
        String priceStyle = "";
        //需解锁章节数量
        int numberOfVolumesToBeUnlocked = 0;
        // Only chosen chapters with canRead 0 add to the paid count and the cost. Readable ones
        // still count in the "selected" total shown below.
        for (int i = 0; i < chooseList.size(); i++) {
            if (chooseList.get(i).getCanRead() == 0) {
                //需解锁章节数量
                numberOfVolumesToBeUnlocked++;
                moneys += chooseList.get(i).getBookCoin();
            }
        }
        String prices = "<big><strong><font color='#FF8041'>" + moneys + "</font></strong></big>&#160;&#160;墨点";
        discountsTv.setVisibility(View.GONE);
        // This is the undiscounted total by default and is replaced below when a tier applies.
        needMoney = moneys;
        //满章打折
        if (discountsResult != null) {
            if (getDisContsData(numberOfVolumesToBeUnlocked) != null) {
                // The (int) cast truncates. For example, 7 chapters at 5 each with discount 0.85
                // give 35 * 0.85 = 29.75, so needMoney is 29.
                needMoney = (int) (moneys * getDisContsData(numberOfVolumesToBeUnlocked).getDiscount());
                // Shows the original total struck through, followed by the tier's name.
                priceStyle = "<s><font color='#757B8A'>" + moneys + "墨点</font></s>&#160;&#160;&#160;" + getDisContsData(numberOfVolumesToBeUnlocked).getDiscountName();
                prices = "<big><strong><font color='#FF8041'>" + (int) (moneys * getDisContsData(numberOfVolumesToBeUnlocked).getDiscount()) + "</font></strong></big>&#160;&#160;墨点";
                discountsTv.setVisibility(View.VISIBLE);
            } else {
                priceStyle = "";
                discountsTv.setVisibility(View.GONE);
                prices = "<big><strong><font color='#FF8041'>" + moneys + "</font></strong></big>&#160;&#160;墨点";
            }
        }
        String style = "已选" + "<font color='#FF8041'>&#160;&#160;" + chooseList.size() + "&#160;&#160;</font>章";
        chooseChapter.setText(Html.fromHtml(style));
        String needStyle = "需付费" + "<font color='#FF8041'>&#160;&#160;" + numberOfVolumesToBeUnlocked + "&#160;&#160;</font>章";
        needFreeChapter.setText(Html.fromHtml(needStyle));
        money.setText(Html.fromHtml(prices));
        discountsTv.setText(Html.fromHtml(priceStyle));


        List lockedChapters = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            ChapterData data = list.get(i);
            if (data.getCanRead() == 0) {
                lockedChapters.add(data);
            }
        }
        // The size check keeps the select-all label when nothing is chosen, since an empty
        // lockedChapters list is contained in any list.
        if (chooseList.size() > 0 && chooseList.containsAll(lockedChapters)) {
            right.setText("取消全选");
        } else {
            right.setText("全选");
        }

    }

    /**
     * 按需解锁章节数量查找对应的折扣档位
     * 需解锁章节数量
     */
    private DiscountsData getDisContsData(int numberOfVolumesToBeUnlocked) {
        // Callers check that discountsResult is non-null first. Tier i covers counts from its num
        // up to, but not including, the next tier's num. With nums 10, 20 and 50, a count of 25
        // picks the 20 tier, 60 falls through to the last entry and picks the 50 tier, and 5
        // returns null.
        int sizes = discountsResult.getDiscounts().size();
        for (int i = 0; i < sizes; i++) {
            int nexti = i + 1;
            if (nexti < sizes) {
                if (numberOfVolumesToBeUnlocked >= discountsResult.getDiscounts().get(i).getNum() && numberOfVolumesToBeUnlocked < discountsResult.getDiscounts().get(nexti).getNum()) {
                    return discountsResult.getDiscounts().get(i);
                }
            } else {
                // This is reached only on the last entry, after no earlier range matched. For
                // ascending tiers, a count of at least the first num here is also at least the
                // last num.
                if (numberOfVolumesToBeUnlocked >= discountsResult.getDiscounts().get(0).getNum()) {
                    return discountsResult.getDiscounts().get(sizes - 1);
                } else {
                    return null;
                }
            }
        }

        // An empty tier list skips the loop and ends here with no discount.
        return null;

    }

    @Override
    public void buyMoreChapterNotify() {
        // Recomputes the summary for a fresh empty list so the labels show zero. It then calls
        // getUserInfo on the account service.
        setSelectorData(new ArrayList<>());
        LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
        loginService.getUserInfo();
    }

    @Override
    public void buyDiscountsNotify(DiscountsResult discountsResult) {
        this.discountsResult = discountsResult;
        if (discountsResult != null) {
            topDiscountsHint.setVisibility(View.VISIBLE);
            String topStyle = "解锁";
            // Each tier adds its num and name to the hint, with a full-width semicolon between
            // entries and none after the last. For example, tiers 10 and 20 named A and B give
            // 解锁满10章享A；满20章享B.
            for (int i = 0; i < discountsResult.getDiscounts().size(); i++) {
                if (i == discountsResult.getDiscounts().size() - 1) {
                    topStyle = topStyle + "满" + discountsResult.getDiscounts().get(i).getNum() + "章享" + discountsResult.getDiscounts().get(i).getDiscountName();
                } else {
                    topStyle = topStyle + "满" + discountsResult.getDiscounts().get(i).getNum() + "章享" + discountsResult.getDiscounts().get(i).getDiscountName() + "；";
                }
            }
            topDiscountsHint.setText(topStyle);
        }
    }

    @Override
    public void getChaptersNotify(List<ChapterGroup> groups, List<ChapterData> list, boolean flag) {
        // Clears the selection before the chapters are replaced, so no chosen chapter from the
        // previous data remains.
        chooseList.clear();
        setSelectorData(chooseList);
        adapter.setChooseList(chooseList);
        // The lists are refilled in place rather than assigned, because the adapter holds these
        // same list objects. The parameter list shadows the field, hence this.list.
        this.list.clear();
        this.list.addAll(list);
        lists.clear();
        lists.addAll(groups);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void finishChapterContentLoad(ChapterData content) {
        // The target path is the book cache path joined with the current user's uuid, a separator
        // and novelid, giving each user and novel its own location. The title and content go to
        // saveContent.
        mPresenter.saveContent(FileUtils.getBookCachePath(getContext()) + UserHelper.getsInstance().findUser().getUuid() + File.separator + novelid, content.getChapterTitle(), content.getContent());
    }

    @Override
    protected void retry() {
        super.retry();
    }

    @Override
    public boolean isDown(ChapterData data) {
        return false;
    }
}
