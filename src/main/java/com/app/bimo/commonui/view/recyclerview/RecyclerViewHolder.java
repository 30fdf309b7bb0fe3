/*
 * A ViewHolder that fills fields declared on its own runtime class with child views of the item
 * view, matched by field name. Each field is tried first against a view tag equal to its name,
 * then against an id resource of that name in the app package. RecycleAdapterImpl calls initView
 * on every bind, before handing the holder to its subclass.
 */
package com.app.bimo.commonui.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    public RecyclerViewHolder(View itemView, Context con) {
        super(itemView);
        this.context = con;
    }

    public RecyclerViewHolder(int itemId, Context con) {
        // Inflating with no parent means the root's layout_ attributes are not turned into layout
        // params.
        super(LayoutInflater.from(con).inflate(itemId, null));
        this.context = con;
    }

    /**
     * A reflection failure is printed and ends the scan, so fields after the failing one keep
     * their old values.
     */
    public void initView() {
        try {
            getViewFromLayout(this, itemView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void getViewFromLayout(Object obj, View view)
            throws IllegalAccessException, IllegalArgumentException {
        Class<?> clazz = obj.getClass();

        // Only fields declared directly on the runtime class are scanned; inherited fields are
        // skipped.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {

            field.setAccessible(true);
            View v = view.findViewWithTag(field.getName());

            if (v != null) {
                field.set(obj, v);
            } else {
                //返回与给定名字匹配的资源Id，如果没找到则返回0
                int id = context.getResources().getIdentifier(
                        field.getName(), "id", context.getPackageName());

                // A field stays unchanged when neither the tag nor the id lookup finds a view.
                if ((v = view.findViewById(id)) != null)
                    field.set(obj, v);
            }
        }
    }
}
