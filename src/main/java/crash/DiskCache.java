package crash;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import app.util2.CacheManager;

/**
 * Writes replies that RxUtils caches, and the node caches, as JSON: into a CacheManager under a
 * key, or into a file (a folder gets a file named after the reply's class); reads a file back.
 */
public final class DiskCache {
    private static final Gson GSON = new Gson();

    private DiskCache() {
    }

    public static CacheManager getCacheManager() {
        return CacheDirs.getCacheManager();
    }

    public static void put(CacheManager manager, String key, Object value) {
        write(manager.cacheFile(key, ".json"), value);
    }

    public static void put(File file, Object value) {
        write(file.isDirectory() ? new File(file, value.getClass().getSimpleName() + ".json") : file, value);
    }

    /** The object stored in the file, or null when there is none or it does not parse. */
    public static <T> T get(File file, Class<T> type) {
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            return null;
        }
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
