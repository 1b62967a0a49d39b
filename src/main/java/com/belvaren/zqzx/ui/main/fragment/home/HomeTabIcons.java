/*
 * Builds the ordered frame list for one bottom-tab icon. It maps a tab position to a name prefix,
 * composes a resource name for each frame number from 0 to 23, and looks each name up through the
 * application's resources. Any frame whose name matches no resource is left out, so callers can
 * get fewer than 24 drawables, or none.
 */
package com.belvaren.zqzx.ui.main.fragment.home;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.util2.ActivityUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class HomeTabIcons {
    // Loads the 24 animation frames of the tab icon at the given position
    @NonNull
    public static final ArrayList<Drawable> getTabIcons(int tabPosition) {
        ArrayList<Drawable> icons = new ArrayList<>();
        String iconNamePrefix;
        // Positions 0 to 3 each pick their own prefix; 4 and any other value, such as -1 or 9,
        // fall through to the last prefix.
        switch (tabPosition) {

            case 0:
                iconNamePrefix = "homepage";
                break;

            case 1:
                iconNamePrefix = "message";
                break;

            case 2:
                iconNamePrefix = "video";
                break;
            case 3:
                iconNamePrefix = "prise";
                break;

            case 4:
            default:
                iconNamePrefix = "mine";
                break;
        }
        // The fixed suffix plus the two-digit frame number below gives the entry name, for example
        // "homepage_29x32_000" plus "07".
        iconNamePrefix += "_29x32_000";
        for (int i = 0; i < 24; i++) {
            String index;
            String number = String.valueOf(i);
            // Pads single digits to two places, so i = 7 becomes "07" while i = 15 stays "15".
            if (i < 10) {
                number = "".concat("0").concat(number);
            }
            index = number;
            String name = "com.cnstock.newsapp:drawable/".concat(iconNamePrefix).concat(index);
            @SuppressLint("DiscouragedApi")
            int id =
                    ActivityUtils.getApp().getResources().getIdentifier(name, "drawable-xxhdpi", ActivityUtils.getApp().getPackageName());
            // getIdentifier returns 0 when nothing matches, so that frame is skipped rather than
            // passed to getDrawable.
            if (id != 0) {
                icons.add(ContextCompat.getDrawable(ActivityUtils.getApp(), id));
            }
        }
        return icons;
    }
}
