package crash;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import app.util2.CacheManager;

/**
 * Writes replies that RxUtils caches as JSON: into a CacheManager under a key, or into a file (a
 * folder gets a file named after the reply's class).
 */
public final class DiskCache {
    private static final Gson GSON = new Gson();

    private DiskCache() {
    }

    public static CacheManager getCacheManager() {
        return CacheDirs.getCacheManager();
    }

    public static void put(CacheManager manager, String key, Object value) {
        write(manager.fileFor(key, ".json"), value);
    }

    public static void put(File file, Object value) {
        write(file.isDirectory() ? new File(file, value.getClass().getSimpleName() + ".json") : file, value);
    }

    private static void write(File file, Object value) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(value, writer);
        } catch (IOException e) {
            file.delete();
        }
    }
}
