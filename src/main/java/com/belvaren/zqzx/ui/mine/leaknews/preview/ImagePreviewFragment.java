/*
 * Shows a swipeable full-screen preview of a list of images, starting at a given index, with a
 * position indicator and an optional delete button. Arguments are read into fields in onCreate,
 * views are bound in initView, and the pager gets its ImagePreviewPagerAdapter in onLazyInitView,
 * with both sharing one imageItems list. While the fragment is visible it is registered on the
 * default EventBus, so a PhotoTapEvent posted by a tap on a page closes the preview. Deleting
 * removes the current image from the shared list, publishes the remaining list as a result, then
 * either refreshes the pager or closes when nothing is left.
 */
package com.belvaren.zqzx.ui.mine.leaknews.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.HackyViewPager;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.ui.mine.leaknews.preview.adapter.ImagePreviewPagerAdapter;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import event.PhotoTapEvent;

public class ImagePreviewFragment extends BaseFragment
{
    private static final String KEY_START_INDEX    = "key_start_index";
    private static final String KEY_IMAGE_OBJECTS = "key_image_objects";
    private static final String KEY_SHOW_DELETE   = "key_show_delete";
    private static final String KEY_FROM   = "key_from";
    private static final String KEY_OBJECT_TYPE   = "key_object_type";

    /**
     * Builds a preview from a start position and image list only; the delete flag is absent and
     * reads as false, and with no source tag a delete would report through setFragmentResult.
     */
    public static ImagePreviewFragment newInstance(int startIndex, ArrayList<ImageItem> imageItems)
    {
        Bundle args = new Bundle();
        args.putInt(KEY_START_INDEX, startIndex);
        args.putParcelableArrayList(KEY_IMAGE_OBJECTS, imageItems);

        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The intent's extras become the arguments as they are, so they must carry the image list
     * under KEY_IMAGE_OBJECTS, since imageItems is read later without a null check.
     */
    public static ImagePreviewFragment newInstanceFromIntent(Intent intent)
    {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(intent.getExtras());

        return fragment;
    }

    public TextView            indexText;
    public LinearLayout        bottomBar;
    public HackyViewPager      viewPager;
    public View                backButton;
    public View                deleteButton;
    public ImagePreviewPagerAdapter adapter;
    /**
     * Position in imageItems shown first; zero when the argument is absent.
     */
    public int       startIndex;
    public ArrayList<ImageItem> imageItems;
    public boolean            showDelete;
    public            String            from;
    public            String            objectType;
    @Override
    public boolean needsEventBus()
    {
        return true;
    }

    @Override
    public void initView(View mConvertView) {
        super.initView(mConvertView);
        this.indexText =  mConvertView.findViewById(R.id.tv_index);
        this.bottomBar =  mConvertView.findViewById(R.id.ll_bottom);
        this.viewPager =  mConvertView.findViewById(R.id.view_pager);
        this.backButton =  mConvertView.findViewById(R.id.btn_back);
        this.deleteButton =  mConvertView.findViewById(R.id.btn_delete);
        this.backButton.setOnClickListener(view -> {
            onBackClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        this.deleteButton.setOnClickListener(view -> {
            onDeleteClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
    }
    @Override
    public void onSupportVisible()
    {
        super.onSupportVisible();
        // Registration is undone in onSupportInvisible, so a PhotoTapEvent closes this preview
        // only while it is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_preview;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState)
    {
        super.onLazyInitView(savedInstanceState);
        // The adapter holds the same list instance as this fragment, so removals in onDeleteClick
        // change getCount once notifyDataSetChanged runs.
        adapter = new ImagePreviewPagerAdapter(getContext(), imageItems);
        viewPager.setAdapter(adapter);
        // The start page is set before the listener is added, so it does not pass through
        // onPageSelected; setupSwipeBack writes its indicator instead.
        viewPager.setCurrentItem(startIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                updateIndicator(position, imageItems.size());
                // Resets zoom on every page the adapter holds, so a page swiped back to is shown
                // unzoomed.
                adapter.refreshZoom();
            }
        });
    }

    @Override
    public void lazyLoad()
    {
        immersionBar.titleBar(bottomBar).init();
    }


    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState)
    {
        super.setupSwipeBack(savedInstanceState);
        if (deleteButton != null)
        {
            deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        }

        // Example: startIndex 2 with five images passes 3 and 5 to the indicator text.
        updateIndicator(startIndex, imageItems.size());
    }

    @Override
    public void onSupportInvisible()
    {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments must already be set, as both factory methods do, because getArguments() is
        // used without a check.
        startIndex = getArguments().getInt(KEY_START_INDEX, 0);
        imageItems = getArguments().getParcelableArrayList(KEY_IMAGE_OBJECTS);
        showDelete = getArguments().getBoolean(KEY_SHOW_DELETE);
        from = getArguments().getString(KEY_FROM);
        objectType = getArguments().getString(KEY_OBJECT_TYPE);
    }

    @Subscribe
    public void photoTapClick(PhotoTapEvent event)
    {
        mActivity.onBackPressed();
    }

    public void onBackClick(View view)
    {
        mActivity.onBackPressed();
    }

    public void onDeleteClick(View view)
    {
        // Removes by the pager's current index; because the adapter shares this list, its pages
        // shrink too.
        imageItems.remove(viewPager.getCurrentItem());
        // A non-null source tag means the result goes back through the activity, echoing the tag
        // and object type with the remaining list; otherwise the list is delivered as a fragment
        // result.
        if (from != null) {
            Intent intent = new Intent();
            intent.putExtra(KEY_FROM, from);
            intent.putExtra(KEY_OBJECT_TYPE, objectType);
            intent.putParcelableArrayListExtra("KEY_IMAGE_PICKER_DATA", imageItems);
            mActivity.setResult(Activity.RESULT_OK, intent);
        }else {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("KEY_IMAGE_PICKER_DATA", imageItems);
            setFragmentResult(Activity.RESULT_OK, bundle);
        }
        if (!imageItems.isEmpty())
        {
            // Because getItemPosition returns POSITION_NONE for a non-empty list, every page is
            // rebuilt. Example: deleting index 1 of 3 leaves 2 images, index 1 now holds the
            // former third image, and the indicator gets 2 and 2.
            adapter.notifyDataSetChanged();
            updateIndicator(viewPager.getCurrentItem(), imageItems.size());
        }
        else
        {
            // With no images left the preview closes; the empty list was already published as the
            // result above.
            mActivity.onBackPressed();
        }
    }

    public final void updateIndicator(int index, int total)
    {
        // The index is zero-based, so one is added before it is formatted with the total.
        indexText.setText(getString(R.string.image_preview_index, index + 1, total));
    }
}
