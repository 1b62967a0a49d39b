/*
 * Finds, once per process, the largest EGL_MAX_PBUFFER_WIDTH reported by any config of the default
 * EGL display, then caches it in a static field that getMaxTextureSize returns. The display is
 * initialised and its configs are listed in two eglGetConfigs calls, the count first and then the
 * contents. Each config's attribute is read, and the display is terminated before the result is
 * stored.
 */
package app.ui;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * GL帮助类，获取GL的参数
 */
public class GlTextureUtils {
    /**
     * Zero means not yet computed. getMaxTextureSize never stores zero, so every call after the
     * first skips the EGL query.
     */
    public static int maxTextureSize; //缓存，避免多次计算

    /**
     * 获取纹理的最大大小
     */
    public static int getMaxTextureSize() {
        if (maxTextureSize == 0) {
            // Get EGL Display
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

            // Initialise
            int[] version = new int[2];
            egl.eglInitialize(display, version);

            // Query total number of configurations
            int[] totalConfigurations = new int[1];
            // Passing a null config array with size 0 only fills in the count, which then sizes
            // the array for the second call.
            egl.eglGetConfigs(display, null, 0, totalConfigurations);

            // Query configurations
            EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
            egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);
            int[] textureSize = new int[1]; //egl_texture_size
            int maximumTextureSize = 0;

            // Iterate through all the configurations to locate the maximum texture size
            for (int i = 0; i < totalConfigurations[0]; i++) {
                // Reuses the one-element textureSize array for every config and keeps the largest
                // width seen in maximumTextureSize.
                egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
                int width = textureSize[0];
                if (maximumTextureSize < width) {
                    maximumTextureSize = width;
                }
                Log.i("GLHelper", Integer.toString(width));
            }
            // Release
            egl.eglTerminate(display);
            Log.i("GLHelper", "Maximum GL texture size: " + maximumTextureSize);
            // No config reported a positive width, for example when the config list came back
            // empty. 20480 is stored instead, so the cache stays non-zero.
            if(maximumTextureSize == 0) {
                maximumTextureSize = 20 * 1024;
            }
            maxTextureSize = maximumTextureSize;
        }
        return maxTextureSize;
    }
}
