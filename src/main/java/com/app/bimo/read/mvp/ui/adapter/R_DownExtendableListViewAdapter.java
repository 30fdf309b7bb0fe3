/*
 * Backs an expandable chapter list in which each ChapterGroup is a group row and its chapters are
 * child rows, so the user can pick chapters to download. The selection lives in chooseList, a list
 * shared with the caller and edited in place, and each change is reported by passing that same
 * list to checkListener.check. checkListener.isDown marks chapters that are already downloaded:
 * their rows hide the check button, and they are never added to the selection. Group rows
 * recompute the group's isChoose flag each time they are drawn, and groupClick reads that flag to
 * decide whether to select or clear the whole group.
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

/**
 * 下载列表适配器
 */
public class R_DownExtendableListViewAdapter extends BaseExpandableListAdapter {

    private Context mcontext;

    /**
     * Groups shown by the list; group and child positions index straight into this list and into
     * each group's getList(), so a position past the end throws.
     */
    public List<ChapterGroup> lists;

    public List<ChapterData> list;

    /**
     * Chosen chapters, shared by reference: the adapter adds and removes in place and hands this
     * same object to check(). Membership goes through indexOf, remove and containsAll, so it
     * depends on ChapterData.equals. It must be set before the list is drawn, because getChildView
     * and getGroupView read it without a null check.
     */
    public List<ChapterData> chooseList;


    public void setChooseList(List<ChapterData> chooseList) {
        this.chooseList = chooseList;
    }

    /**
     * Answers isDown for each chapter and receives the whole selection after each change. The view
     * methods call it without a null check, so it must be set before the first draw.
     */
    public DownLoadClick checkListener;

    public void setCheckListener(DownLoadClick checkListener) {
        this.checkListener = checkListener;
    }

    public R_DownExtendableListViewAdapter(Context mcontext, List<ChapterGroup> lists, List<ChapterData> list) {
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
    private static final int[] GROUP_EXPANDED_STATE_SET = { android.R.attr.state_expanded };
    private static final int[] GROUP_EMPTY_STATE_SET = { android.R.attr.state_empty };
    private static final int[] GROUP_EXPANDED_EMPTY_STATE_SET = { android.R.attr.state_expanded, android.R.attr.state_empty };
    private static final int[][] GROUP_STATE_SETS = { EMPTY_STATE_SET, // 0
            GROUP_EXPANDED_STATE_SET, // 1
            GROUP_EMPTY_STATE_SET, // 2
            GROUP_EXPANDED_EMPTY_STATE_SET // 3
    };

    // 更新指示器状态
    protected void setIndicatorState(Drawable indicator, int groupPos, boolean isExpanded) {
        // 第一位表示展开，第二位表示没有子项
        int stateSetIndex = (isExpanded ? 1 : 0) |
                ((getChildrenCount(groupPos) == 0 ? 1 : 0) << 1);
        // Example: an expanded group with 0 children gives 1 | (1 << 1) = 3, which picks
        // GROUP_EXPANDED_EMPTY_STATE_SET; a collapsed group with 5 children gives 0, which picks
        // the empty set.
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
        // Ids are plain positions; because hasStableIds returns true, the list treats the same
        // position as the same item across data changes.
        return childPosition;
    }

    // 根据组和孩子的相对位置获得孩子的View
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_adapter_buychapter_c, parent, false);
            holder = new ChildViewHolder();
            holder.chapterName = convertView.findViewById(R.id.chapterName);
            holder.chooseBtn = convertView.findViewById(R.id.chooseBtn);
            holder.chapterState = convertView.findViewById(R.id.chapterState);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The check image mirrors membership in chooseList, and the title reads, for example,
        // "第12章   Title" for chapter number 12.
        final ChapterData data = lists.get(groupPosition).getList().get(childPosition);
        if (chooseList.indexOf(data) != -1) {
            holder.chooseBtn.setImageResource(R.drawable.res_check_green_80px);
        } else {
            holder.chooseBtn.setImageResource(R.drawable.res_check_g_80px);
        }
        holder.chapterName.setText("第" + data.getChapterNumber() + "章   " + data.getChapterTitle() + "");


        // Both the button and the chapter name toggle the same chapter. The listeners are set
        // again on every bind because a reused convertView may have shown another chapter.
        holder.chooseBtn.setOnClickListener(view -> {
            childClick(data, holder, groupPosition);
        });
        holder.chapterName.setOnClickListener(view -> {
            childClick(data, holder, groupPosition);
        });


        // A chapter that is not yet downloaded stays selectable and shows either the free tag
        // (canDownload 1) or a lock icon. A downloaded chapter hides its button and shows a grey
        // downloaded label.
        if (!checkListener.isDown(data)) {//如果没有被下载过
            holder.chooseBtn.setVisibility(View.VISIBLE);//选择按钮的可见状态
            if (data.getCanDownload() == 1) {//0锁住 1不锁
                holder.chapterState.setText("免费");
                holder.chapterState.setTextColor(convertView.getContext().getResources().getColor(R.color.green_00BC7E));
                holder.chapterState.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.bg_tran_b_green00bc7e_r_5dp));
                UiUtil.setImgToTextView(convertView.getContext(), 0, holder.chapterState, UiUtil.Right);
            } else {
                holder.chapterState.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.transparent));
                holder.chapterState.setText("");
                UiUtil.setImgToTextView(convertView.getContext(), R.drawable.r_read_chapter_lock, holder.chapterState, UiUtil.Right);
            }
            holder.chapterName.setTextColor(convertView.getContext().getResources().getColor(R.color.g0F132D));
        } else {
            holder.chooseBtn.setVisibility(View.INVISIBLE);//选择按钮的可见状态
            UiUtil.setImgToTextView(convertView.getContext(), 0, holder.chapterState, UiUtil.Right);
            holder.chapterState.setText("已下载");
            holder.chapterState.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.transparent));
            holder.chapterState.setTextColor(convertView.getContext().getResources().getColor(R.color.g757b8a));
            holder.chapterName.setTextColor(convertView.getContext().getResources().getColor(R.color.g757b8a));
        }
        return convertView;
    }

    /**
     * Toggles one chapter. Removal always happens, while addition is skipped for downloaded
     * chapters, and check() fires only when the list actually changed.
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
            if (!checkListener.isDown(chapter)) {
                chooseList.add(chapter);
                checkListener.check(chooseList);
            }
            holder.chooseBtn.setImageResource(R.drawable.res_check_green_80px);
        }
        // The flag here compares against every chapter in the group, downloaded ones included.
        // notifyDataSetChanged then redraws, and getGroupView recomputes the flag from
        // undownloaded chapters only. Example: in a group of 3 with 2 chosen, choosing the third
        // makes containsAll true.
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
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_adapter_buychapter_p, parent, false);
            holder = new GroupViewHolder();
            holder.chapterHeadTitle = convertView.findViewById(R.id.chapterHeadTitle);
            holder.chooseBtn = convertView.findViewById(R.id.chooseBtn);
            holder.right = convertView.findViewById(R.id.right);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Set on every bind, so the lambda carries the isExpanded value from the latest draw of
        // this group.
        holder.chooseBtn.setOnClickListener(view -> {
            groupClick(groupPosition, isExpanded, holder);
        });
        // Only undownloaded chapters count. If none remain, the button is hidden; containsAll of
        // an empty list is true, so the flag still becomes true.
        List<ChapterData> list = new ArrayList<>();
        for (int i = 0; i < lists.get(groupPosition).getList().size(); i++) {
            ChapterData data = lists.get(groupPosition).getList().get(i);
            if (!checkListener.isDown(data)) {
                list.add(data);
            }
        }
        if (list.size() == 0) {
            holder.chooseBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.chooseBtn.setVisibility(View.VISIBLE);
        }

        // Stores the flag that groupClick reads next. Example: 4 undownloaded chapters, all 4 in
        // chooseList, give a green check and isChoose true.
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
        // The state set goes to the drawable that was just loaded into the arrow view.
        Drawable indicator = holder.right.getDrawable();
        setIndicatorState(indicator, groupPosition, isExpanded);
        return convertView;
    }

    /**
     * Selects or clears the group as a whole, based on the isChoose flag left by the last
     * getGroupView. Selecting appends each undownloaded chapter not already chosen, so no
     * duplicates enter the list. Clearing removes them only when all are chosen. A group with no
     * undownloaded chapters returns before any change or callback.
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
            if (!checkListener.isDown(data)) {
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
                    if (!checkListener.isDown(data)) {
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
        // Runs after either branch, even when the clear branch removed nothing.
        checkListener.check(chooseList);
        // Child rows are on screen only while the group is expanded, so only then do their check
        // images need a redraw. The group's own button was already updated through holder.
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
