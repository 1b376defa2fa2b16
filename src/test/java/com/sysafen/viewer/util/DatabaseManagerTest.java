/*
 * Exercises DatabaseManager's recent-files rows and its stored extensions, reading the recent list
 * back as paths to check its order.
 */
package com.sysafen.viewer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysafen.viewer.model.Office;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    /**
     * Each test starts from an empty database; the extension test's first assertion relies on
     * that.
     */
    private final DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());

    private List<String> recentPaths() {
        List<String> paths = new ArrayList<>();
        for (Office office : db.getRecent()) paths.add(office.getPath());
        return paths;
    }

    @Test
    public void updateMovesARowToTheTopAndAPathHasOneRow() {
        db.insertData("a.pdf", "/s/a.pdf");
        db.insertData("b.pdf", "/s/b.pdf");
        db.insertData("c.pdf", "/s/c.pdf");

        // Before the update the order is c, b, a; updating a moves it to the top and keeps the
        // rest in order, giving a, c, b.
        db.updateRecent("/s/a.pdf");
        assertEquals(List.of("/s/a.pdf", "/s/c.pdf", "/s/b.pdf"), recentPaths());
        assertEquals("a.pdf", db.getRecent().get(0).getName());

        // Inserting a path that is already present adds no second row but moves that row to the
        // top: b, a, c.
        db.insertData("b.pdf", "/s/b.pdf");
        assertEquals(List.of("/s/b.pdf", "/s/a.pdf", "/s/c.pdf"), recentPaths());

        db.deleteData("/s/a.pdf");
        assertFalse(db.checkRecent("/s/a.pdf"));
        assertEquals(2, db.getRecent().size());
    }

    @Test
    public void extensionsAreCheckedOnThePathsExtension() {
        assertFalse(db.checkExtension("/s/report.docx"));
        db.insertExtension(".docx");
        // The second insert of the same extension must not break the lookup below.
        db.insertExtension(".docx");

        // Only the extension is compared, so a different folder still matches.
        assertTrue(db.checkExtension("/other/notes.docx"));
        // .doc does not match .docx, and a path with no extension matches nothing.
        assertFalse(db.checkExtension("/s/report.doc"));
        assertFalse(db.checkExtension("/s/no-extension"));
    }
}
