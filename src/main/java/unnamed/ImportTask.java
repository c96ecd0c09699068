/*
 * Unzips an archive into a target folder when called, counting file entries but not directory
 * entries. Each entry's name is resolved against the target, and its bytes are streamed into a
 * file that is created or overwritten. Any I/O failure ends the call with an IOException, and
 * files written before it stay in place.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the archive into the target folder and gives the number of files written.
 */
public final class ImportTask implements Callable<Integer> {
    private final File target;
    private final File archive;

    public ImportTask(int kind, File target, File archive) {
        this.target = target;
        this.archive = archive;
    }

    @Override
    public Integer call() throws IOException {
        int count = 0;
        try (ZipFile zip = new ZipFile(archive)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File file = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An archive may lack directory entries or list them after their files, so each
                // file makes its own parent folders; if that fails, opening the output stream
                // throws.
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
                count++;
            }
        }
        return count;
    }
}
