/*
 * Rewrites each AAR path given as an argument with the Jetifier processor's default config. Each
 * file is written to a sibling ".jetified" file and then moved over the input, one argument after
 * another.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/** Build step: rewrites support-library AARs (given as arguments) to androidx, in place. */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        for (String path : args) {
            File in = new File(path);
            File out = new File(path + ".jetified");
            // Input and output must be different files, because the processor reads one while it
            // writes the other.
            processor.transform2(Collections.singleton(new FileMapping(in, out)), true, false);
            // REPLACE_EXISTING is needed because the input still exists at this point; without it
            // the move would fail.
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
