/*
 * Shows preference categories as a grid of check boxes and keeps a comma-joined string of the
 * chosen category ids for callers to read. The view hands its own list instance to
 * UserPreferAdapter, so setList refills that list in place and then notifies the adapter. The
 * adapter then rebuilds its chosen items and reports them through the callback, which rewrites
 * chooseString.
 */
package com.app.bimo.account.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.app.bimo.account.R;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;

import java.util.ArrayList;
import java.util.List;

public class UserPreferView extends LinearLayout {

    private GridView gridView;
    private List<PreferenceData> list = new ArrayList<>();
    private UserPreferAdapter adapter;
    private String chooseString = "";
    public String getChooseString() {
        return chooseString;
    }
    public UserPreferView(Context context) {
        this(context, null);
    }

    public UserPreferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.account_view_user_prefer_class, this);
        gridView = findViewById(R.id.grid);
        adapter = new UserPreferAdapter(context, list);
        gridView.setAdapter(adapter);
        // Joins the ids in the order they were chosen: ids "3" then "7" give "3,7", and an empty
        // selection gives an empty string.
        adapter.setChecked(chosen -> {
            String choose = "";
            for (int i = 0; i < chosen.size(); i++) {
                if (i > 0){
                    choose += "," + chosen.get(i).getCategoryid();
                }else {
                    choose = chosen.get(i).getCategoryid();
                }
            }
            chooseString = choose;
        });
    }

    public void setList(List<PreferenceData> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
