/*
 * Backs an expandable chapter list for choosing locked chapters: each ChapterGroup is a group row
 * and its chapters are child rows. The choice is held in chooseList, a list shared with the caller
 * and edited in place, and each change is reported by passing that list to checkListener.check.
 * Only chapters whose getCanRead() is 0 can enter the selection, while getCanDownload() decides
 * whether a child row shows its check button. Group rows recompute the group's isChoose flag when
 * drawn, and groupClick reads that flag to select or clear the whole group.
 */
package com.app.bimo.read.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bimo.base.util.UiUtil;
import com.app.bimo.db.ChapterData;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.DownLoadClick;
import com.app.bimo.read.mvp.model.entiy.ChapterGroup;

import java.util.ArrayList;
import java.util.List;

public class R_UnlockExtendableListViewAdapter extends BaseExpandableListAdapter {

    private Context mcontext;

    /**
     * Groups shown by the list; positions index directly into it and into each group's getList().
     */
    public List<ChapterGroup> lists;

    public List<ChapterData> list;

    /**
     * Chosen chapters, shared by reference and edited in place; the same object is passed to
     * check(). Membership uses indexOf, remove and containsAll, so it depends on
     * ChapterData.equals. It must be set before drawing, because getChildView and getGroupView
     * read it without a null check.
     */
    public List<ChapterData> chooseList;


    public void setChooseList(List<ChapterData> chooseList) {
        this.chooseList = chooseList;
    }

    /**
     * Receives the full selection after each change. In this adapter only the click handlers use
     * it, and they do nothing while it is null.
     */
    public DownLoadClick checkListener;

    public void setCheckListener(DownLoadClick checkListener) {
        this.checkListener = checkListener;
    }

    public R_UnlockExtendableListViewAdapter(Context mcontext, List<ChapterGroup> lists, List<ChapterData> list) {
        this.mcontext = mcontext;
        this.lists = lists;
        this.list = list;
    }

    /* ============================================================================================= */
    static class GroupViewHolder {
        TextView chapterHeadTitle;
        ImageView chooseBtn;
        ImageView right;
    }

    static class ChildViewHolder {
        TextView chapterName;
        ImageView chooseBtn;
        TextView chapterState;
    }

    private static final int[] EMPTY_STATE_SET = {};
    private static final int[] GROUP_EXPANDED_STATE_SET = {android.R.attr.state_expanded};
    private static final int[] GROUP_EMPTY_STATE_SET = {android.R.attr.state_empty};
    private static final int[] GROUP_EXPANDED_EMPTY_STATE_SET = {android.R.attr.state_expanded, android.R.attr.state_empty};
    private static final int[][] GROUP_STATE_SETS = {EMPTY_STATE_SET, // 0
            GROUP_EXPANDED_STATE_SET, // 1
            GROUP_EMPTY_STATE_SET, // 2
            GROUP_EXPANDED_EMPTY_STATE_SET // 3
    };

    // 更新指示器状态
    protected void setIndicatorState(Drawable indicator, int groupPos, boolean isExpanded) {
        // 第一位表示展开，第二位表示没有子项
        int stateSetIndex = (isExpanded ? 1 : 0) |
                ((getChildrenCount(groupPos) == 0 ? 1 : 0) << 1);
        // Example: a collapsed group with 0 children gives 0 | (1 << 1) = 2, which picks
        // GROUP_EMPTY_STATE_SET; an expanded group with children gives 1.
        indicator.setState(GROUP_STATE_SETS[stateSetIndex]);
    }

    /* ============================================================================================= */

    // 根据组的id和组里孩子的id得到该孩子
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return lists.get(groupPosition).getList().get(childPosition);
    }

    // 得到该组下孩子的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which hasStableIds declares stable.
        return childPosition;
    }

    // 根据组和孩子的相对位置获得孩子的View
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        R_UnlockExtendableListViewAdapter.ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_adapter_buychapter_c, parent, false);
            holder = new R_UnlockExtendableListViewAdapter.ChildViewHolder();
            holder.chapterName = convertView.findViewById(R.id.chapterName);
            holder.chooseBtn = convertView.findViewById(R.id.chooseBtn);
            holder.chapterState = convertView.findViewById(R.id.chapterState);
            convertView.setTag(holder);
        } else {
            holder = (R_UnlockExtendableListViewAdapter.ChildViewHolder) convertView.getTag();
        }
        // The check image follows membership in chooseList. The title reads, for example, "第7章
        // Title" for chapter number 7.
        final ChapterData data = lists.get(groupPosition).getList().get(childPosition);
        if (chooseList.indexOf(data) != -1) {
            holder.chooseBtn.setImageResource(R.drawable.res_check_green_80px);
        } else {
            holder.chooseBtn.setImageResource(R.drawable.res_check_g_80px);
        }

        holder.chapterName.setText("第" + data.getChapterNumber() + "章   " + data.getChapterTitle() + "");

        // Button and name toggle the same chapter. Listeners are set again on each bind because
        // rows are reused.
        holder.chooseBtn.setOnClickListener(view -> {
            childClick(data, holder, groupPosition);
        });
        holder.chapterName.setOnClickListener(view -> {
            childClick(data, holder, groupPosition);
        });
        // A chapter with canDownload 1 gets a hidden button and grey text. Any other value shows
        // the button, clears the label and puts the lock icon beside it.
        if (data.getCanDownload() == 1) {//0锁住 1不锁
            UiUtil.setImgToTextView(convertView.getContext(), 0, holder.chapterState, UiUtil.Right);
            holder.chooseBtn.setVisibility(View.INVISIBLE);
            UiUtil.setImgToTextView(convertView.getContext(), 0, holder.chapterState, UiUtil.Right);
            holder.chapterName.setTextColor(convertView.getContext().getResources().getColor(R.color.g757b8a));
        } else {
            holder.chooseBtn.setVisibility(View.VISIBLE);
            holder.chapterState.setText("");
            UiUtil.setImgToTextView(convertView.getContext(), R.drawable.r_read_chapter_lock, holder.chapterState, UiUtil.Right);
            holder.chapterName.setTextColor(convertView.getContext().getResources().getColor(R.color.g0F132D));
        }
        return convertView;
    }


    /**
     * Toggles one chapter. Removal always happens, while addition happens only when getCanRead()
     * is 0, and check() fires only when the list changed.
     */
    private void childClick(ChapterData chapter, ChildViewHolder holder, int groupPosition) {
        if (checkListener == null) {
            return;
        }
        if (chooseList == null) {
            return;
        }
        if (!(chooseList.indexOf(chapter) == -1)) {
            chooseList.remove(chapter);
            checkListener.check(chooseList);
            holder.chooseBtn.setImageResource(R.drawable.res_check_g_80px);
        } else {
            if (chapter.getCanRead() == 0) {
                chooseList.add(chapter);
                checkListener.check(chooseList);
            }
            holder.chooseBtn.setImageResource(R.drawable.res_check_green_80px);
        }
        // The flag compares against every chapter in the group, readable ones included. The redraw
        // from notifyDataSetChanged then lets getGroupView recompute it from getCanRead() == 0
        // chapters only.
        if (chooseList.containsAll(lists.get(groupPosition).getList())) {
            lists.get(groupPosition).setChoose(true);
            notifyDataSetChanged();
        } else {
            lists.get(groupPosition).setChoose(false);
            notifyDataSetChanged();
        }

    }

    // 得到该组下子View的数量
    @Override
    public int getChildrenCount(int groupPosition) {
        return lists.get(groupPosition).getList().size();
    }

    // 根据组的ID获得该组
    @Override
    public Object getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    // 得到组View的数量
    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 根据组的位置展示组的View
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        R_UnlockExtendableListViewAdapter.GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_adapter_buychapter_p, parent, false);
            holder = new R_UnlockExtendableListViewAdapter.GroupViewHolder();
            holder.chapterHeadTitle = convertView.findViewById(R.id.chapterHeadTitle);
            holder.chooseBtn = convertView.findViewById(R.id.chooseBtn);
            holder.right = convertView.findViewById(R.id.right);
            convertView.setTag(holder);
        } else {
            holder = (R_UnlockExtendableListViewAdapter.GroupViewHolder) convertView.getTag();
        }
        // Set on every bind, so the lambda keeps the isExpanded value from the latest draw.
        holder.chooseBtn.setOnClickListener(view -> {
            groupClick(groupPosition, isExpanded, holder);
        });
        // Only chapters with getCanRead() 0 count. If there are none, the button is hidden, and
        // the flag becomes true because containsAll of an empty list is true.
        List<ChapterData> list = new ArrayList<>();
        for (int i = 0; i < lists.get(groupPosition).getList().size(); i++) {
            ChapterData data = lists.get(groupPosition).getList().get(i);
            if (data.getCanRead() == 0) {
                list.add(data);
            }
        }
        if (list.size() == 0) {
            holder.chooseBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.chooseBtn.setVisibility(View.VISIBLE);
        }

        // Stores the flag groupClick reads. Example: 3 locked chapters with 2 chosen give a grey
        // check and isChoose false, so the next group click selects all 3.
        if (chooseList.containsAll(list)) {
            holder.chooseBtn.setImageResource(R.drawable.res_check_green_80px);
            lists.get(groupPosition).setChoose(true);
        } else {
            holder.chooseBtn.setImageResource(R.drawable.res_check_g_80px);
            lists.get(groupPosition).setChoose(false);
        }
        holder.chapterHeadTitle.setText(lists.get(groupPosition).getName());

        // 点击后箭头改变
        holder.right.setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.right_arrow_g);
        // The state set applies to the drawable just set on the arrow view.
        Drawable indicator = holder.right.getDrawable();
        setIndicatorState(indicator, groupPosition, isExpanded);
        return convertView;
    }


    /**
     * Selects or clears the whole group according to isChoose from the last getGroupView.
     * Selecting appends each getCanRead() 0 chapter not already chosen, avoiding duplicates.
     * Clearing removes them only if all are chosen. A group with no such chapters returns before
     * any change or callback.
     */
    private void groupClick(int groupPosition, final boolean isExpanded, GroupViewHolder holder) {
        if (checkListener == null) {
            return;
        }
        if (chooseList == null) {
            return;
        }
        List<ChapterData> list = new ArrayList<>();
        for (int i = 0; i < lists.get(groupPosition).getList().size(); i++) {
            ChapterData data = lists.get(groupPosition).getList().get(i);
            if (data.getCanRead() == 0) {
                list.add(data);
            }
        }
        if (list.size() == 0) {
            return;
        }
        if (!lists.get(groupPosition).isChoose()) {
            for (int i = 0; i < list.size(); i++) {
                ChapterData data = list.get(i);
                if (chooseList.indexOf(data) == -1) {
                    if (data.getCanRead() == 0) {
                        chooseList.add(data);
                    }
                }
            }
            holder.chooseBtn.setImageResource(R.drawable.res_check_green_80px);
            lists.get(groupPosition).setChoose(true);
        } else {
            if (chooseList.containsAll(list)) {
                chooseList.removeAll(list);
            }
            lists.get(groupPosition).setChoose(false);
            holder.chooseBtn.setImageResource(R.drawable.res_check_g_80px);
        }
        // Runs after either branch, even when nothing was removed.
        checkListener.check(chooseList);
        // Child rows are visible only when expanded, so only then does their check state need a
        // redraw. The group button was already set through holder.
        if (isExpanded) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions; see getChildId.
        return true;
    }

    // 代表着你是否能对子选项进行单击操作，如果为false，当你点击子view的时候不会执行onChildClick方法
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
