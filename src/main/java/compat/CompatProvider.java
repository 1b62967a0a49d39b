package compat;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Adjusts an activity's or fragment's resources; CompatActivity calls it on every getResources. */
public interface CompatProvider {

    void applyResources(Resources resources);

    void onConfigurationChanged(Configuration newConfig);
}
