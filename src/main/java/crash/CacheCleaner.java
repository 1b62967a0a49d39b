/*
 * Measures, formats and deletes the app's cache storage. Three locations are covered: the internal
 * cache dir, the external cache dir when external storage is mounted, and a "document" folder
 * under the files dir. clearAll and totalCacheSize walk the same three locations, so a change to
 * one list should be made in the other as well.
 */
package crash;

import android.content.Context;
import android.os.Environment;

import app.util2.FileUtils;

import java.io.File;
import java.math.BigDecimal;

@SuppressWarnings({ "WeakerAccess", "unused" }) public class CacheCleaner {
  /**
   * 清除缓存
   */
  public static void clearAll(Context context) {
    deleteDir(context.getCacheDir());
    // External cache is touched only while storage is mounted.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      deleteDir(context.getExternalCacheDir());
    }
    String dir = context.getFilesDir().getAbsolutePath() + File.separator + "document" + File.separator;
    deleteDir(new File(dir));
  }

  /**
   * 删除目录
   */
  public static boolean deleteDir(File dir) {
    return FileUtils.deleteRecursive(dir);
  }

  /**
   * 计算文件夹大小
   */
  public static long dirSize(File file) {
    return FileUtils.getFileSize(file);
  }

  /**
   * 单位转换
   */
  public static String formatSize(double size) {
    // Divides by 1024 at each step and stops at the first unit below 1024, rounding half-up to two
    // places; e.g. 1,572,864 bytes gives kb 1536 and mb 1.5, so "1.50MB". Anything under 1024
    // bytes, including zero, reads "0KB".
    double kb = size / 1024;
    if (kb < 1) {
      return "0KB";
    }
    double mb = kb / 1024;
    if (mb < 1) {
      // Double.toString gives the short decimal form, so rounding works on the printed value
      // rather than on the exact binary expansion of the double.
      BigDecimal bl = new BigDecimal(Double.toString(kb));
      String str = bl.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
      return str + "KB";
    }
    double gb = mb / 1024;
    if (gb < 1) {
      BigDecimal bl = new BigDecimal(Double.toString(mb));
      String str = bl.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
      return str + "MB";
    }
    double tb = gb / 1024;
    if (tb < 1) {
      BigDecimal bl = new BigDecimal(Double.toString(gb));
      String str = bl.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
      return str + "GB";
    }

    BigDecimal bl = new BigDecimal(tb);
    String str = bl.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    return str + "TB";
  }

  public static String totalCacheSize(Context context) {
    long cache = dirSize(context.getCacheDir());
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      cache += dirSize(context.getExternalCacheDir());
    }
    String dir = context.getFilesDir().getAbsolutePath() + File.separator + "document" + File.separator;
    cache += dirSize(new File(dir));
    return formatSize(cache);
  }
}
