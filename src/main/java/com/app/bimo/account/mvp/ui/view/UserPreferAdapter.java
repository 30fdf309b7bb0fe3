package com.app.bimo.account.mvp.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.app.bimo.account.R;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of preference categories. Chosen items are kept in chooseList, and the whole list
 * goes to the OnChecked callback on every change.
 */
public class UserPreferAdapter extends BaseAdapter {

    private OnChecked checked;
    private Context context;
    private List<PreferenceData> list;
    private List<PreferenceData> chooseList;

    public UserPreferAdapter(Context context, List<PreferenceData> list) {
        this.context = context;
        this.list = list;
        this.chooseList = new ArrayList<>();
    }

    public void setChecked(OnChecked checked) {
        this.checked = checked;
    }

    public interface OnChecked{
        void onChecked(List<PreferenceData> checked);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new list replaces the old one, so nothing of the old one stays chosen; its items with
     * islike 1 are chosen from the start, whether their rows are ever shown or not.
     */
    @Override
    public void notifyDataSetChanged() {
        chooseList.clear();
        for (PreferenceData data : list) {
            if (data.getIslike() == 1) chooseList.add(data);
        }
        checked.onChecked(chooseList);
        super.notifyDataSetChanged();
    }

    class Holder{
        CheckBox checkbox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        final PreferenceData data = list.get(position);
        // A row recycled from another item (a new list came) is made again for this one.
        if (convertView == null || convertView.getTag(R.id.checkbox) != data){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.account_adapter_user_prefer, null);
            holder.checkbox = convertView.findViewById(R.id.checkbox);
            // A row starts checked when its item is in chooseList (items with islike 1 are put
            // there by notifyDataSetChanged). This runs only when a row view is made for the item.
            if (chooseList.indexOf(data) != -1){
                holder.checkbox.setChecked(true);
                // setChecked must be called before the grid lays out rows, because the callback is
                // called here without a null check.
                this.checked.onChecked(chooseList);
            }
            holder.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!isChecked){
                    // indexOf compares with equals, so chooseList holds each item at most once as
                    // judged by PreferenceData.equals.
                    if (chooseList.indexOf(data) != -1){
                        chooseList.remove(data);
                    }
                }else {
                    if (chooseList.indexOf(data) == -1){
                        chooseList.add(data);
                    }
                }
                // The callback gets chooseList itself, not a copy, so later changes show up in the
                // list it was given.
                checked.onChecked(chooseList);
            });
            convertView.setTag(holder);
            convertView.setTag(R.id.checkbox, data);
        }else {
            holder = (Holder) convertView.getTag();
        }
        holder.checkbox.setText(list.get(position).getCategoryName());
        return convertView;
    }
}
