package cn.bratetia.android.library.banner2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bratetia.android.library.banner2.adapter.BannerAdapter;
import cn.bratetia.android.library.banner2.indicator.RectangleIndicator;

/** The banner loops over its items, turns pages on its own and reports real item positions. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    static class TextAdapter extends BannerAdapter<String, RecyclerView.ViewHolder> {
        TextAdapter(List<String> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindView(RecyclerView.ViewHolder holder, String data, int position, int size) {
            ((TextView) holder.itemView).setText(data);
        }
    }

    @Test
    public void turnsPagesAndReportsRealPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        activity.setContentView(banner);
        List<Integer> selected = new ArrayList<>();
        RectangleIndicator indicator = new RectangleIndicator(activity);
        TextAdapter adapter = new TextAdapter(Arrays.asList("a", "b", "c"));

        banner.setAdapter(adapter)
                .setIndicator(indicator)
                .setLoopTime(1000)
                .addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        selected.add(position);
                    }
                })
                .start();

        // Two copies at the ends: last, a, b, c, first; page 1 shows the first item.
        assertEquals(5, adapter.getItemCount());
        assertEquals(1, banner.getCurrentItem());
        assertEquals(2, adapter.getRealPosition(0));
        assertEquals(0, adapter.getRealPosition(4));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, banner.getCurrentItem());
        assertEquals(Integer.valueOf(1), selected.get(selected.size() - 1));
        assertEquals(1, indicator.getIndicatorConfig().getCurrentIndex());

        banner.stop();
        banner.setDatas(Arrays.asList("x", "y"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, banner.getCurrentItem());
        assertEquals(2, indicator.getIndicatorConfig().getPageCount());
    }
}
