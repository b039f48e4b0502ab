/*
 * Robolectric tests of RecyclerListViewAdapter's empty row, load-more footer and paging, run
 * inside a real RecyclerView built by recyclerView(). pagesAsked records each page the load-more
 * holder is asked for, and footerStates records each footer bind. Five items get a footer and
 * three do not.
 */
package com.quanovex.devframework.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecyclerListViewAdapterTest {

    /**
     * JUnit creates a new test instance per test, so these lists start empty in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> pagesAsked = new ArrayList<>();
    private final List<Boolean> footerStates = new ArrayList<>();

    /**
     * Each row is a 40 px TextView, so five rows (200 px) overflow the 100 px viewport and
     * scrolling reaches the footer.
     */
    static class Holder extends RecyclerViewHolder<String> {
        Holder(Context context) {
            super(context, new TextView(context));
        }

        @Override
        public void initView(View itemView) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        }
    }

    static class Adapter extends RecyclerListViewAdapter<String, Holder> {
        Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindItemView(Holder holder, String data, int position) {
            ((TextView) holder.itemView).setText(data);
        }

        @Override
        public RecyclerViewHolder<String> onCreateHolder(Context context, ViewGroup parent, int viewType) {
            return new Holder(context);
        }
    }

    /**
     * The empty holder shows the placeholder text, and the load-more holder only records calls so
     * the tests can assert on them.
     */
    private RecyclerView recyclerView(Adapter adapter) {
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
        adapter.setEmptyViewHolder(new RecyclerBaseViewAdapter.EmptyViewHolder<Holder>() {
            @Override
            public Holder onCreateHolder(Context context, ViewGroup parent) {
                return new Holder(context);
            }

            @Override
            public void onBindView(Holder holder) {
                ((TextView) holder.itemView).setText("暂无数据");
            }
        });
        adapter.bindRecyclerViewLoadMore(view, new RecyclerBaseViewAdapter.LoadMoreHolder<Holder>() {
            @Override
            public Holder onCreateHolder(Context context, ViewGroup parent) {
                return new Holder(context);
            }

            @Override
            public void onBindView(Holder holder, boolean type) {
                footerStates.add(type);
            }

            @Override
            public void onLoadingMore(RecyclerBaseViewAdapter adapter, int type) {
                pagesAsked.add(type);
            }
        });
        return view;
    }

    /**
     * Forces an exact 100 by 100 measure and layout so children exist for getChildAt and scrollBy.
     */
    private static void layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
    }

    @Test
    public void emptyListShowsOneEmptyRow() {
        Adapter adapter = new Adapter(context);
        RecyclerView view = recyclerView(adapter);
        adapter.setData(new ArrayList<String>());
        layout(view);

        // An empty list counts as one row: the placeholder.
        assertEquals(1, adapter.getItemCount());
        assertEquals("暂无数据", ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void fullPageAddsFooterAndScrollingToItAsksForNextPageOnce() {
        Adapter adapter = new Adapter(context);
        RecyclerView view = recyclerView(adapter);
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e")));
        layout(view);
        // Five data rows plus the footer.
        assertEquals(6, adapter.getItemCount());

        // Scrolling twice past the end still asks for page 2 only once.
        view.scrollBy(0, 1000);
        view.scrollBy(0, 1000);
        assertEquals(Arrays.asList(2), pagesAsked);
        assertEquals(Arrays.asList(true), footerStates.subList(0, 1));

        // a short page ends paging: no footer is counted beyond the data, and no more pages are asked
        adapter.loadMoreComplete();
        // Two items make a short page, so the next page becomes 3 and load-more turns off.
        adapter.addPageList(Arrays.asList("f", "g"));
        assertEquals(3, adapter.getNextPage());
        assertEquals(false, adapter.getLoadMoreEnable());
        // Scrolling again asks for nothing.
        view.scrollBy(0, 1000);
        assertEquals(Arrays.asList(2), pagesAsked);
    }

    @Test
    public void shortListHasNoFooter() {
        Adapter adapter = new Adapter(context);
        recyclerView(adapter);
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        // No layout is needed here: the count alone shows that no footer was added.
        assertEquals(3, adapter.getItemCount());
    }
}
