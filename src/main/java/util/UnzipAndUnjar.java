package util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Only the shown call sites are known; recursion and the path check below are what keep a run
 * folder's leftovers and bad entries in bounds.
 */
public class UnzipAndUnjar {
    // Deletes a file, or a folder with all it holds, if it exists
    public static void deletefile(String path) {
        File file = new File(path);
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and only delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deletefile(child.getPath());
            }
        }
        file.delete();
    }

    // Extracts every entry, folders included, below destDir; an entry that points outside it fails the unzip
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                // normalize folds "..", and Path.startsWith compares whole names, so "../x" and a
                // sibling like "dest2" both fail before anything is written.
                if (!target.toPath().normalize().startsWith(new File(destDir).toPath().normalize())) {
                    throw new IOException("zip entry is outside of " + destDir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can come before its folder entry, or without one, so its parent is
                // made here.
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    // REPLACE_EXISTING lets a second run into the same folder, or a repeated entry
                    // name, overwrite instead of failing.
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // A jar is read as a zip, so META-INF/MANIFEST.MF comes out too (JarInputStream swallows it)
    public static void unJar(String jarPath, String destDir) throws IOException {
        unzipFile(jarPath, destDir);
    }
}
