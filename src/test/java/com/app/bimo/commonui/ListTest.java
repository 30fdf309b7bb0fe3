/*
 * Tests the shared list classes without the app. It covers how RecyclerViewHolder binds its fields
 * from a row's views, and how RecycleAdapterImpl and HeadFootRecyclerView put a header and footer
 * around the data rows. It also checks that they turn adapter positions back into list positions
 * for binding and clicks, and that the header and footer each take a whole grid row. Runs under
 * Robolectric with a plain Application, so only the library code is involved.
 */
package com.app.bimo.commonui;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import org.robolectric.RuntimeEnvironment;

import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The list classes every screen draws with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each field is a case for the binding: name by tag, title by id, right with the wrong view
     * type, and left with no matching view.
     */
    static class Hold extends RecyclerViewHolder {
        TextView name;
        TextView title;
        ImageView right;
        TextView left;

        Hold(View itemView, Context con) {
            super(itemView, con);
        }
    }

    /** Item row: a view tagged "name", a view with id "title", a TextView with id "right" (wrong type for its field). */
    private View item() {
        // Each child is found in a different way: the first only by its tag, the other two by id.
        LinearLayout row = new LinearLayout(context);
        TextView tagged = new TextView(context);
        tagged.setTag("name");
        TextView title = new TextView(context);
        title.setId(R.id.title);
        TextView right = new TextView(context);
        right.setId(R.id.right);
        row.addView(tagged);
        row.addView(title);
        row.addView(right);
        return row;
    }

    @Test
    public void holderBindsFieldsByTagOrIdName() {
        View row = item();
        Hold hold = new Hold(row, context);
        hold.initView();
        assertSame(row.findViewWithTag("name"), hold.name);
        assertSame(row.findViewById(R.id.title), hold.title);
        // a view of another type than its field is not bound, and binding stops without throwing
        assertNull(hold.right);
        // No view in the row has left as a tag or as an id, so the field stays null.
        assertNull(hold.left);
    }

    /** Adapter over strings; initView records the list positions it was asked to bind. */
    static class Adapter extends RecycleAdapterImpl<String> {
        /**
         * List positions passed to initView, in call order.
         */
        final List<Integer> bound = new ArrayList<>();

        Adapter(List<String> list, Context context) {
            super(list, context);
        }

        @Override
        public RecyclerViewHolder getHold(int viewType) {
            // Every row gets a bare TextView holder, so no layout is inflated.
            return new RecyclerViewHolder(new TextView(context), context);
        }

        @Override
        public int getViewId(int viewType) {
            return 0;
        }

        @Override
        public void initView(RecyclerViewHolder holder, int pos) {
            bound.add(pos);
        }
    }

    @Test
    public void headAndFootTakeFirstAndLastPositionAndTheWholeRow() {
        HeadFootRecyclerView list = new HeadFootRecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.addHeaderView(new TextView(context));
        list.addFooterView(new TextView(context));
        Adapter adapter = new Adapter(Arrays.asList("a", "b", "c", "d"), context);
        list.setAdapter(adapter);

        // 4 data items plus one header and one footer give 6 adapter positions.
        assertEquals(6, adapter.getItemCount());
        assertEquals(RecycleAdapterImpl.VIEW_TYPES.HEADER, adapter.getItemViewType(0));
        assertEquals(RecycleAdapterImpl.VIEW_TYPES.FOOTER, adapter.getItemViewType(5));
        // A data row reports view type 0, which differs from both the header and footer types.
        assertEquals(0, adapter.getItemViewType(1));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // In a 3-column grid, the header and the footer each span all 3 columns, while a data row
        // takes 1.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(3, spans.getSpanSize(5));
        // Creating a holder for the header type wraps the list's own header view, not a new one.
        assertSame(list.getHeaderView(), adapter.onCreateViewHolder(new FrameLayout(context), RecycleAdapterImpl.VIEW_TYPES.HEADER).itemView);
    }

    @Test
    public void adapterBindsAndClicksByListPosition() {
        HeadFootRecyclerView list = new HeadFootRecyclerView(context);
        List<Integer> clicked = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        list.addHeaderView(new TextView(context));
        Adapter adapter = new Adapter(Arrays.asList("a", "b"), context);
        list.setAdapter(adapter);

        // Binding adapter position 0, the header, must not reach initView.
        adapter.onBindViewHolder(new RecyclerViewHolder(new TextView(context), context), 0);
        RecyclerViewHolder second = new RecyclerViewHolder(new TextView(context), context);
        adapter.onBindViewHolder(second, 2);
        // The click listener gets the list position, 1, not the adapter position, 2.
        second.itemView.performClick();

        // the header is not bound; adapter position 2 is list item 1
        assertEquals(Arrays.asList(1), adapter.bound);
        assertEquals(Arrays.asList(1), clicked);
        list.setOnItemClickListener(null);
    }

    @Test
    public void aListGetsNoClickListenerThatAnotherListWasGiven() {
        List<Integer> clicked = new ArrayList<>();
        // The listener is set on a list that is then thrown away, and the adapter is attached to a
        // second list.
        new HeadFootRecyclerView(context).setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        HeadFootRecyclerView other = new HeadFootRecyclerView(context);
        Adapter adapter = new Adapter(Arrays.asList("a"), context);
        other.setAdapter(adapter);
        RecyclerViewHolder row = new RecyclerViewHolder(new TextView(context), context);
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        // A row of the other list reports no click to that listener.
        assertEquals(List.of(), clicked);
    }
}
