package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files kept under one directory by key (a url or a path): the name is the key's MD5 plus a
 * suffix.
 */
public class CacheManager {
    private final File dir;

    public CacheManager(File dir) {
        this.dir = dir;
    }

    public File getDir() {
        return dir;
    }

    /** The place of the key's file, whether it exists or not. */
    public File cacheFile(String key, String suffix) {
        return new File(dir, md5(key) + (suffix == null ? "" : suffix));
    }

    /** The cached file of the key; callers check that it exists before they read it. */
    public File getFile(String key) {
        return getFile(key, null);
    }

    public File getFile(String key, String suffix) {
        return cacheFile(key, suffix);
    }

    /** Copies the file into the cache under the key. */
    public void putFile(String key, File file) {
        putFile(key, null, file);
    }

    public void putFile(String key, String suffix, File file) {
        File target = cacheFile(key, suffix);
        if (target.equals(file) || file == null || !file.isFile()) {
            return;
        }
        dir.mkdirs();
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            target.delete();
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
