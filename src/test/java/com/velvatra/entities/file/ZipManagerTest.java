/*
 * Round-trips a folder with a nested subfolder through ZipManager.zipFiles and unzipFile inside a
 * JUnit TemporaryFolder. It checks that the contents come back byte for byte and that the progress
 * callback ends at 100. It also checks that setting the static ZipManager.cancelProgress from
 * inside the callback makes unzipFile return null and report -1 last.
 */
package com.velvatra.entities.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZipManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds docs/a.txt and docs/sub/b.txt, so the archive has to hold a nested path.
     */
    private File folderOfFiles() throws Exception {
        File folder = tmp.newFolder("docs");
        Files.write(new File(folder, "a.txt").toPath(), "first file".getBytes());
        new File(folder, "sub").mkdirs();
        Files.write(new File(folder, "sub/b.txt").toPath(), "second file, in a sub folder".getBytes());
        return folder;
    }

    @Test
    public void zipsAFolderAndUnzipsItWithTheSameContents() throws Exception {
        File folder = folderOfFiles();
        // The zip is written at the temporary root, outside the folder being zipped.
        File zip = new File(tmp.getRoot(), "docs.zip");
        List<Integer> progress = new ArrayList<>();

        assertTrue(ZipManager.zipFiles(Collections.singletonList(folder), zip, progress::add));
        // Only the last progress value is checked; 100 marks completion.
        assertEquals(100, (int) progress.get(progress.size() - 1));

        File out = tmp.newFolder("out");
        progress.clear();
        ZipManager.unzipFile(zip, out, progress::add);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertArrayEquals(Files.readAllBytes(new File(folder, "a.txt").toPath()),
                Files.readAllBytes(new File(out, "docs/a.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(folder, "sub/b.txt").toPath()),
                Files.readAllBytes(new File(out, "docs/sub/b.txt").toPath()));
    }

    @Test
    public void aCancelledUnzipReportsMinusOne() throws Exception {
        File zip = new File(tmp.getRoot(), "docs.zip");
        // The zip is made with a null progress listener.
        ZipManager.zipFiles(Collections.singletonList(folderOfFiles()), zip, null);
        List<Integer> progress = new ArrayList<>();

        List<File> files = ZipManager.unzipFile(zip, tmp.newFolder("out"), value -> {
            progress.add(value);
            ZipManager.cancelProgress = true;
        });

        assertNull(files);
        // After a cancel, -1 is the last value reported and the method returns null instead of the
        // extracted files.
        assertEquals(-1, (int) progress.get(progress.size() - 1));
    }
}
