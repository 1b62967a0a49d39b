/*
 * Checks the states of the card list in two ways. The first test runs the node page against a stub
 * server of its own, started and stopped inside the test because it shuts the server down midway,
 * and watches the state layout go from empty to error. The second test builds an EmptyAdapter
 * around an in-memory content adapter, with no server at all. It checks that rows inserted into an
 * empty content are laid out and bound.
 */
package com.belvaren.zqzx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.ui.base.recycler.adapter.EmptyAdapter;
import com.belvaren.zqzx.ui.base.recycler.adapter.RecyclerAdapter;
import com.belvaren.zqzx.ui.main.fragment.home.ArticleActivity;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.constants.RouterUtils;
import app.util2.ActivityUtils;
import stubserver.StubServer;

/** A node's card list shows its empty state when the server lists nothing, and its error state when a load fails. */
@RunWith(RobolectricTestRunner.class)
public class ListStatesTest {
    @Test
    public void anEmptyListShowsTheEmptyStateAndAFailedLoadTheErrorState() throws Exception {
        // The server is local to this test, not shared, because it is stopped before the test
        // ends.
        StubServer server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        // The finally block clears the address property even when an assertion fails. The server
        // is stopped here a second time after the midway stop.
        try {
            ActivityUtils.init(ApplicationProvider.getApplicationContext());
            // A plain activity serves as the screen that routing starts from, and its recorded
            // start supplies the node page's intent.
            Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // A node the server holds no article of.
            RouterUtils.openArticle(2, "99", "无内容");
            Activity page = Robolectric.buildActivity(ArticleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            StateSwitchLayout states = page.findViewById(R.id.xe);
            // The node has no articles, so the list must settle in the empty state within 20 s.
            assertTrue(Launcher.waitUntil(() -> states.getState() == StateSwitchLayout.STATE_EMPTY, Duration.ofSeconds(20)));
            assertTrue(states.getEmptyView().isShown());

            // The empty view's tap loads again; with the server gone the load fails.
            server.stop();
            // Tapping the empty view starts a new load. With the server stopped, that request
            // fails, and the layout must switch to the error state.
            Launcher.tap(states.getEmptyView());
            assertTrue(Launcher.waitUntil(() -> states.getState() == StateSwitchLayout.STATE_ERROR, Duration.ofSeconds(30)));
        } finally {
            server.stop();
            System.clearProperty("api.base.url");
        }
    }

    @Test
    public void anEmptyListShowsTheItemsInsertedIntoItsContent() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> rows = new ArrayList<>();
        // The content adapter reads only the test's rows list. The setItem and addItem methods do
        // nothing, because the test changes the rows directly and then sends the notification.
        RecyclerAdapter<BaseInfo> content = new RecyclerAdapter<BaseInfo>(activity) {
            @Override public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) { ((TextView) holder.itemView).setText(rows.get(position)); }
            @Override public void setItem(BaseInfo item) { }
            @Override public void addItem(BaseInfo item) { }
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new RecyclerView.ViewHolder(new TextView(activity)) { }; }
            @Override public int getItemCount() { return rows.size(); }
        };
        EmptyAdapter empty = new EmptyAdapter(activity);
        // The EmptyAdapter wraps the content adapter, and the list is given the wrapper.
        empty.setContentAdapter(content);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(empty);
        // Measures and lays out at a fixed 320 by 480 size, so the RecyclerView creates its rows
        // without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);

        // The first page arrives in an empty list.
        rows.add("第一条");
        rows.add("第二条");
        // The insert is announced on the content adapter only, so the wrapper must pass it on for
        // the list to leave its empty view.
        content.notifyItemRangeInserted(0, 2);
        // Lays out again, so the inserted rows get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        // Positions 0 and 1 must be bound to the first and second rows, in order.
        assertEquals("第一条", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("第二条", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
    }
}
