/*
 * Shows a novel's chapters in an expandable list and lets the user pick chapters that are not
 * downloaded yet. It works out their book-coin cost with a tiered discount and asks the presenter
 * to buy and download them. initView creates the presenter and requests chapters and discount
 * tiers. These come back through getChaptersNotify and buyDiscountsNotify. The adapter's check
 * callback and the select-all button both change chooseList, then go through setSelectBottomData,
 * which recomputes needMoney and the bottom summary. A buy click compares needMoney with the
 * balance reported by the account service.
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
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.DownLoadClick;
import com.app.bimo.read.mvp.contract.R_DownLoadContract;
import com.app.bimo.read.mvp.model.entiy.ChapterGroup;
import com.app.bimo.read.mvp.model.entiy.DiscountsData;
import com.app.bimo.read.mvp.model.entiy.DiscountsResult;
import com.app.bimo.read.mvp.model.model.R_DownLoadModel;
import com.app.bimo.read.mvp.presenter.R_DownLoadPresenter;
import com.app.bimo.read.mvp.ui.adapter.R_DownExtendableListViewAdapter;
import com.app.bimo.read.util.ReadBook;
import com.valrera.reader.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/read/downLoadFragment")
public class R_DownLoad1Fragment extends BaseFragment<R_DownLoadPresenter> implements View.OnClickListener, R_DownLoadContract.View {

    private TextView topDiscountsHint;
    private ExpandableListView listView;

    /**
     * Group rows and the flat chapter list are handed to the adapter at creation and are refilled
     * in place by getChaptersNotify.
     */
    public List<ChapterGroup> lists = new ArrayList<>();
    public List<ChapterData> list = new ArrayList<>();
    private R_DownExtendableListViewAdapter adapter;

    @Autowired(name = "Novelid")
    String novelid;

    private TextView title;
    private TextView right;

    private TextView buyBtn, chooseChapter, money, needFreeChapter, discountsTv;
    /**
     * Current selection; the same instance is passed to the adapter through setChooseList, and
     * select-all rewrites it in place.
     */
    private List<ChapterData> chooseList = new ArrayList<>();
    /**
     * Cost of the selection after any discount; it is recomputed on every selection change and
     * checked against the balance on buy.
     */
    private int needMoney = 0;
    private String uuid;
    /**
     * Stays null until buyDiscountsNotify supplies tiers; while null, no discount is applied.
     */
    private DiscountsResult discountsResult;


    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter must exist before the getChapters and getBuyDiscounts calls below; both
        // answer later through the notify callbacks.
        mPresenter = new R_DownLoadPresenter(new R_DownLoadModel(), this);
        // The current user's uuid is sent with purchases and used to look up downloaded chapter
        // files.
        uuid = UserHelper.getsInstance().findUser().getUuid();
        initToobar();
        initlistView();
        mPresenter.getChapters(novelid, false);
        mPresenter.getBuyDiscounts();
        initUI();
    }


    private void initlistView() {
        listView = getView(R.id.list);
        adapter = new R_DownExtendableListViewAdapter(getContext(), lists, list);
        listView.setAdapter(adapter);

        // Returning false leaves each click unconsumed, so the list keeps its default expand and
        // collapse behaviour.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> false);
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> false);
        adapter.setChooseList(chooseList);
        adapter.setCheckListener(new DownLoadClick() {
            @Override
            public void check(List<ChapterData> selectList) {
                setSelectorData(selectList);
            }

            @Override
            public boolean isDown(ChapterData chapterData) {
                return chapterData.getIsDown();
            }
        });
    }


    private void initUI() {
        topDiscountsHint = getView(R.id.topDiscountsHint);
        money = getView(R.id.money);
        discountsTv = getView(R.id.discountsTv);
        chooseChapter = getView(R.id.chooseChapter);
        needFreeChapter = getView(R.id.needFreeChapter);
        buyBtn = getView(R.id.buy);
        buyBtn.setOnClickListener(this);
        // The first render uses the empty selection, so it shows 0 chapters and a cost of 0.
        setSelectorData(chooseList);
        buyBtn.setText("立即下载");
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_down;
    }


    private void initToobar() {

        title = getView(R.id.title);
        right = getView(R.id.right);
        right.setTextColor(getResources().getColor(R.color.g515767));
        right.setTextSize(15f);
        right.setText("全选");
        title.setText("下载");
        right.setOnClickListener(this);

    }

    @Override
    protected int getBaseViewLayout() {
        return super.getBaseViewLayout();
    }

    private int getUserBookcoin() {
        // Any failure, such as no service, a null value or non-numeric text, counts as a balance
        // of 0, so any positive cost then opens the recharge dialog.
        try {
            LoginService loginService;
            loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            return Integer.valueOf(loginService.getUserBookcoin());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buy) {
            // Buying with nothing selected does nothing.
            if (chooseList.size() == 0) {
                return;
            }
            // The discounted total is compared, not the raw sum; the recharge dialog is shown only
            // if the route resolves to a fragment.
            if (needMoney > getUserBookcoin()) {
                //没钱去充值
                DialogFragment rechargeDialogFragment = (DialogFragment) ARUtil.getFragment("/user/rechargeDialogFragment");
                if (rechargeDialogFragment != null)
                    rechargeDialogFragment.show(getFragmentManager(), "tag");
            } else {
                // Chapter ids are joined with commas, e.g. ids 11 and 12 give "11,12,"; the
                // substring drops the trailing comma, which is safe because the selection is known
                // to be non-empty here.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < chooseList.size(); i++) {
                    sb.append(chooseList.get(i).getChapterid() + ",");
                }
                mPresenter.buyMoreChapters(novelid, sb.substring(0, sb.length() - 1), 1, uuid);
            }

        }
        // Select-all works only on chapters not yet downloaded. If they are all already chosen it
        // clears the selection; otherwise it replaces the selection with exactly them. E.g. with 3
        // downloadable chapters and 2 chosen, the selection becomes all 3.
        if (id == R.id.right) {

            //处理全选或者取消全选

            List<ChapterData> canDownLit = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                ChapterData chapterData = list.get(i);
                if (!chapterData.getIsDown())
                    canDownLit.add(chapterData);

            }

            if (canDownLit.size() == 0) {
                return;
            }

            if (chooseList.containsAll(canDownLit)) {

                chooseList.clear();
                right.setText("全选");

            } else {
                right.setText("取消全选");
                chooseList.clear();
                chooseList.addAll(canDownLit);

            }

            // The button text is already set above, so only the bottom summary is recomputed;
            // notifyDataSetChanged redraws the list with the new selection.
            setSelectBottomData(chooseList);
            adapter.notifyDataSetChanged();

        }
    }

    private void setSelectBottomData(List<ChapterData> selectList) {

        // Only chapters whose getCanDownload() is 0 count as paid and add their book coins; the
        // others are free. E.g. 3 paid chapters at 10 coins each give costNum 30 and payNum 3.
        int costNum = 0;
        int payNum = 0;

        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getCanDownload() == 0) {
                payNum++;
                costNum += selectList.get(i).getBookCoin();
            }
        }
        String moneyHtml;
        String discountHtml;

        moneyHtml = "<big><strong><font color='#FF8041'>" + costNum + "</font></strong></big>" + "&#160;&#160;墨点";
        discountHtml = "";

        // The no-discount state is the default; it is replaced below only when a tier matches the
        // paid count.
        discountsTv.setVisibility(View.GONE);
        needMoney = costNum;

        if (discountsResult != null) {
            if (getDisContsData(payNum) != null) {
                // The cast truncates toward zero, e.g. 30 coins at a 0.85 discount gives 25.5,
                // shown and charged as 25.
                needMoney = (int) (costNum * getDisContsData(payNum).getDiscount());
                discountHtml = "<s><font color='#757B8A'>" + costNum + "墨点</font></s>" + "&#160;&#160;&#160;" + getDisContsData(payNum).getDiscountName();
                moneyHtml = "<big><strong><font color='#FF8041'>" + (int) (costNum * getDisContsData(payNum).getDiscount()) + "</font></strong></big>" + "&#160;&#160;墨点";
                discountsTv.setVisibility(View.VISIBLE);
            } else {

                discountsTv.setVisibility(View.GONE);
                discountHtml = "";
                moneyHtml = "<big><strong><font color='#FF8041'>" + costNum + "</font></strong></big>" + "&#160;&#160;墨点";

            }
        }

        // The first counter shows every selected chapter; the second shows only the paid ones.
        String chapterNum = "已选" + "<font color='#FF8041'>&#160;&#160;" + selectList.size() + "&#160;&#160;</font>" + "章";
        chooseChapter.setText(Html.fromHtml(chapterNum));
        String needBuy = "需付费" + "<font color='#FF8041'>&#160;&#160;" + payNum + "&#160;&#160;</font>" + "章";
        needFreeChapter.setText(Html.fromHtml(needBuy));

        money.setText(Html.fromHtml(moneyHtml));

        discountsTv.setText(Html.fromHtml(discountHtml));

    }

    private void setSelectorData(List<ChapterData> selectList) {

        // After the summary, the select-all label switches to "cancel" only when something is
        // selected and the selection covers every not-downloaded chapter.
        setSelectBottomData(selectList);
        //另外处理全选字段的变化

        ArrayList<ChapterData> canDownList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ChapterData chapterData = list.get(i);
            if (!chapterData.getIsDown())
                canDownList.add(chapterData);

        }

        if (selectList.size() > 0 && selectList.containsAll(canDownList)) {
            right.setText("取消全选");
        } else {
            right.setText("全选");
        }

    }

    /**
     * 获取付费章节数对应的优惠档位
     */
    private DiscountsData getDisContsData(int num) {
        // The count ranges only split up cleanly when tiers are in ascending num order. With tiers
        // at 10, 20 and 50, a count of 15 gets the 10 tier, 60 gets the 50 tier, and 5 gets null.
        // An empty tier list skips the loop and returns null.
        int size = discountsResult.getDiscounts().size();

        for (int i = 0; i < size; i++) {
            if (i + 1 < size) {
                if (num >= discountsResult.getDiscounts().get(i).getNum() && num < discountsResult.getDiscounts().get(i + 1).getNum()) return discountsResult.getDiscounts().get(i);
            } else {
                // This is reached only at the last index, after the count fell into no earlier
                // [num, next num) range; a count below the first tier has no discount.
                if (num < discountsResult.getDiscounts().get(0).getNum()) return null;
                return discountsResult.getDiscounts().get(size - 1);
            }
        }

        return null;
    }

    @Override
    public void buyMoreChapterNotify() {
        ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getUserInfo();
    }

    @Override
    public boolean isDown(ChapterData chapterData) {
        // A chapter counts as downloaded only when the database marks it for this user and its
        // cached file exists.
        return ChapterHelper.getInstance().isDown(chapterData.getId(), uuid) && ReadBook.isFileHave(getContext(), uuid, chapterData.getNovelid(), chapterData.getChapterTitle());
    }

    @Override
    public void buyDiscountsNotify(DiscountsResult discountsResult) {

        // Storing the tiers does not recompute the bottom summary; they take effect at the next
        // selection change.
        this.discountsResult = discountsResult;

        if (discountsResult != null) {

            topDiscountsHint.setVisibility(View.VISIBLE);
            String discountsHint = "下载";
            // Builds one hint listing every tier, with a full-width semicolon between entries and
            // none after the last.
            for (int i = 0; i < discountsResult.getDiscounts().size(); i++) {
                if (i == discountsResult.getDiscounts().size() - 1) {
                    discountsHint += "满" + discountsResult.getDiscounts().get(i).getNum() + "章享" + discountsResult.getDiscounts().get(i).getDiscountName();
                } else {
                    discountsHint += "满" + discountsResult.getDiscounts().get(i).getNum() + "章享" + discountsResult.getDiscounts().get(i).getDiscountName() + "；";
                }
            }
            topDiscountsHint.setText(discountsHint);
        }
    }

    @Override
    public void getChaptersNotify(List<ChapterGroup> data, List<ChapterData> list, boolean isFinish) {
        // Each chapter reload clears the selection and resets the summary before the new rows
        // replace the old ones.
        chooseList.clear();
        setSelectorData(chooseList);
        adapter.setChooseList(chooseList);
        this.list.clear();
        this.list.addAll(list);
        lists.clear();
        lists.addAll(data);
        adapter.notifyDataSetChanged();

        // isFinish marks the end of a download run: it hides the loading dialog and shows a
        // completion message.
        if (isFinish) {
            hideDialogLoading();
            showMessage("下载完成~");
        }

    }

    @Override
    public void finishChapterContentLoad(ChapterData chapterData) {
        // Saves the chapter text under the book cache path plus user uuid and novel id, with the
        // chapter title as the file name.
        mPresenter.saveContent(FileUtils.getBookCachePath(getContext()) + UserHelper.getsInstance().findUser().getUuid() + File.separator + novelid + "", chapterData.getChapterTitle(), chapterData.getContent());
    }

    @Override
    protected void retry() {
        super.retry();
    }

}
