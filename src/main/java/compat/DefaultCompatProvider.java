package compat;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps the system font scale out of the app's layouts: the app sizes its text itself (FontHelper),
 * so a font scale other than 1 is reset on the resources.
 */
public class DefaultCompatProvider implements CompatProvider {

    @Override
    public void applyResources(Resources resources) {
        Configuration config = resources.getConfiguration();
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        newConfig.fontScale = 1f;
    }
}
