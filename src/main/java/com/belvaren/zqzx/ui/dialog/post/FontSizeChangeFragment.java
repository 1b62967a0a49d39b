/*
 * Lets the user pick one of five reading font sizes, either with five labels or with a seek bar,
 * and stores the chosen level (1 to 5) through AppPrefs. The seek bar's stops must line up with
 * labels whose widths are only known after layout. For that reason setupDialogListeners waits for
 * a pre-draw pass, measures the label row, and derives both the snap thresholds and each label's
 * progress value. Only then does syncSeekBar attach the listener and move the thumb to the saved
 * level. Releasing the thumb snaps it to the band it landed in and saves that level; tapping a
 * label jumps straight to it.
 */
package com.belvaren.zqzx.ui.dialog.post;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.BetterOnPreDrawListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;

import app.prefs.AppPrefs;

public class FontSizeChangeFragment extends CompatDialogFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Seek bar range. syncSeekBar sets the same value as the literal 1500, and the label-center
     * formulas use 1500.0f, so all three must change together.
     */
    public static final int MAX_PROGRESS = 1500;
    public SeekBar fontSizeSeekBar;
    public TextView cancelButton;
    public ViewGroup seekBarContainer;
    public TextView smallSizeLabel;
    public TextView mediumSizeLabel;
    public TextView largeSizeLabel;
    public TextView extraLargeSizeLabel;
    public TextView hugeSizeLabel;
    /**
     * Band boundaries in progress units, filled in onPreDraw and 0 until then. A release below
     * smallThreshold means level 1, below mediumThreshold means level 2, and so on up to level 5
     * at or above extraLargeThreshold.
     */
    public int smallThreshold;
    public int mediumThreshold;
    public int largeThreshold;
    public int extraLargeThreshold;
    /**
     * Thumb position for each level, also filled in onPreDraw. The ends are fixed at 0 and
     * MAX_PROGRESS, and the middle three sit under the center of their label.
     */
    public int smallProgress;
    public int mediumProgress;
    public int largeProgress;
    public int extraLargeProgress;
    public int hugeProgress;
    public View closeView;

    public static FontSizeChangeFragment newInstance() {
        final Bundle args = new Bundle();

        final FontSizeChangeFragment fragment = new FontSizeChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Font size levels run from 1 (small) to 5 (huge); 2 is the default
    public final int getCurrentProgress() {
        switch (AppPrefs.getFontSize()) {
            case 1:
                return this.smallProgress;
            case 2:
            default:
                return this.mediumProgress;
            case 3:
                return this.largeProgress;
            case 4:
                return this.extraLargeProgress;
            case 5:
                return this.hugeProgress;
        }
    }

    /**
     * The listener is attached here, after onPreDraw has filled in the thresholds, so snapping
     * does not run against their zero defaults. Setting the progress afterwards fires
     * onProgressChanged, which does nothing.
     */
    public final void syncSeekBar() {
        this.fontSizeSeekBar.setMax(1500);
        this.fontSizeSeekBar.setOnSeekBarChangeListener(this);
        this.fontSizeSeekBar.setProgress(getCurrentProgress());
    }

    public void onCancelClicked(final View view) {
        dismiss();
    }

    /**
     * Any id other than the small, large, extra-large and huge labels, including the medium label,
     * falls through to level 2. A programmatic setProgress does not reach onStopTrackingTouch, so
     * each branch saves the level itself.
     */
    public void onSizeLabelClicked(final View view) {
        int id = view.getId();
        if (id == R.id.small_size) {
            this.fontSizeSeekBar.setProgress(this.smallProgress);
            AppPrefs.setFontSize(1);
            return;
        }
        if (id == R.id.large_size) {
            this.fontSizeSeekBar.setProgress(this.largeProgress);
            AppPrefs.setFontSize(3);
            return;
        }
        if (id == R.id.extra_large_size) {
            this.fontSizeSeekBar.setProgress(this.extraLargeProgress);
            AppPrefs.setFontSize(4);
            return;
        }
        if (id == R.id.huge_size) {
            this.fontSizeSeekBar.setProgress(this.hugeProgress);
            AppPrefs.setFontSize(5);
            return;
        }
        this.fontSizeSeekBar.setProgress(this.mediumProgress);
        AppPrefs.setFontSize(2);
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        this.fontSizeSeekBar = view.findViewById(R.id.font_size_change);
        this.cancelButton = view.findViewById(R.id.cancel);
        this.seekBarContainer = view.findViewById(R.id.font_size_group);
        this.smallSizeLabel = view.findViewById(R.id.small_size);
        this.mediumSizeLabel = view.findViewById(R.id.medium_size);
        this.largeSizeLabel = view.findViewById(R.id.large_size);
        this.extraLargeSizeLabel = view.findViewById(R.id.extra_large_size);
        this.hugeSizeLabel = view.findViewById(R.id.huge_size);
        this.closeView = view.findViewById(R.id.close);

        this.cancelButton.setOnClickListener(this::onCancelClicked);
        this.closeView.setOnClickListener(this::onCancelClicked);

        this.smallSizeLabel.setOnClickListener(this::onSizeLabelClicked);
        this.mediumSizeLabel.setOnClickListener(this::onSizeLabelClicked);
        this.largeSizeLabel.setOnClickListener(this::onSizeLabelClicked);
        this.extraLargeSizeLabel.setOnClickListener(this::onSizeLabelClicked);
        this.hugeSizeLabel.setOnClickListener(this::onSizeLabelClicked);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_font_size_change;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(-1, -1);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps the released thumb to its band's anchor. With a 1000px row of five 100px labels
        // the thresholds are 243, 580, 918 and 1255, so a release at 700 becomes level 3 and the
        // thumb jumps to largeProgress.
        int progress = seekBar.getProgress();
        int newFontSize;
        if (progress < this.smallThreshold) {
            newFontSize = 1;
            seekBar.setProgress(this.smallProgress);
        } else if (progress < this.mediumThreshold) {
            newFontSize = 2;
            seekBar.setProgress(this.mediumProgress);
        } else if (progress < this.largeThreshold) {
            newFontSize = 3;
            seekBar.setProgress(this.largeProgress);
        } else if (progress < this.extraLargeThreshold) {
            newFontSize = 4;
            seekBar.setProgress(this.extraLargeProgress);
        } else {
            newFontSize = 5;
            seekBar.setProgress(this.hugeProgress);
        }
        AppPrefs.setFontSize(newFontSize);

    }

    @Override
    public void setupImmersionBar() {
        immersionBar.init();
    }

    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);
        this.fontSizeSeekBar.getViewTreeObserver().addOnPreDrawListener(
                new BetterOnPreDrawListener(this.fontSizeSeekBar,
                        new ViewTreeObserver.OnPreDrawListener() {
                            public boolean onPreDraw() {
                                // Widths are read here rather than in onViewBound because they
                                // exist only after layout. The container must have a nonzero
                                // width, since every threshold is an integer division by it.
                                final int seekBarWidth = seekBarContainer.getWidth();

                                final int smallWidth = smallSizeLabel.getWidth();
                                final int mediumWidth = mediumSizeLabel.getWidth();
                                final int largeWidth = largeSizeLabel.getWidth();
                                final int extraLargeWidth = extraLargeSizeLabel.getWidth();
                                final int hugeWidth = hugeSizeLabel.getWidth();

                                // leftSpace is the row width not taken by labels. Each threshold
                                // adds 1/8, 3/8, 5/8 or 7/8 of it to the widths of the labels
                                // before it, then scales by MAX_PROGRESS over the row width.
                                // Example: a row of 1000 with 100px labels gives leftSpace 500 and
                                // smallThreshold (62 + 100) * 1500 / 1000 = 243.
                                final int leftSpace = seekBarWidth - (smallWidth + mediumWidth + largeWidth + extraLargeWidth + hugeWidth);

                                smallThreshold = (leftSpace / 8 + smallWidth) * MAX_PROGRESS / seekBarWidth;
                                mediumThreshold = (leftSpace * 3 / 8 + (smallWidth + mediumWidth)) * MAX_PROGRESS / seekBarWidth;
                                largeThreshold = (leftSpace * 5 / 8 + (smallWidth + mediumWidth + largeWidth)) * MAX_PROGRESS / seekBarWidth;
                                extraLargeThreshold = (leftSpace * 7 / 8 + (smallWidth + mediumWidth + largeWidth + extraLargeWidth)) * MAX_PROGRESS / seekBarWidth;
                                smallProgress = 0;
                                // A label's center is its left edge within its parent plus half
                                // its width. For example, a medium label at left 262 with width
                                // 100 centers at 312, which gives progress 312 / 1000 * 1500 = 468
                                // on a 1000px row.
                                mediumProgress = (int) (((float) (mediumSizeLabel.getLeft() + mediumSizeLabel.getWidth() / 2) * 1.0f / (float) seekBarWidth) * 1500.0f);
                                largeProgress = (int) (((float) (largeSizeLabel.getLeft() + largeSizeLabel.getWidth() / 2) * 1.0f / (float) seekBarWidth) * 1500.0f);
                                extraLargeProgress = (int) (((float) (extraLargeSizeLabel.getLeft() + extraLargeSizeLabel.getWidth() / 2) * 1.0f / (float) seekBarWidth) * 1500.0f);
                                hugeProgress = MAX_PROGRESS;
                                syncSeekBar();
                                // Returning true lets the current frame draw with the thumb
                                // already in place.
                                return true;
                            }
                        }
                )
        );
    }
}
