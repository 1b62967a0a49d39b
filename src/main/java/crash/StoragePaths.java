/*
 * Builds storage directory paths for pictures, movies and app roots. From Android Q on, the two
 * getters return a path relative to the public Pictures or Movies collection name. Before Q they
 * return the same absolute path under the external storage root.
 */
package crash;

import android.os.Build;
import android.os.Environment;

import app.util2.PathUtils;

import java.io.File;

@SuppressWarnings("unused") public class StoragePaths {
  public static String getPicturesDir() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return Environment.DIRECTORY_PICTURES + File.separator + "example";
    }
    return Environment.getExternalStorageDirectory().getPath() + File.separator + "example";
  }

  public static String getMoviesDir() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return Environment.DIRECTORY_MOVIES + File.separator + "example";
    }
    return Environment.getExternalStorageDirectory().getPath() + File.separator + "example";
  }

  public static String getRootDir() {
    return PathUtils.getExternalRoot();
  }

  public static String getFileDir() {
    return PathUtils.getFilesRoot();
  }
}
