/*
 * Exercises ListVideoActivity over two videos registered through MediaProvider before the activity
 * starts: holiday.mp4, 2 MiB and modified later, and cat.mp4, 512 KiB and modified earlier. Tests
 * read row texts through the RecyclerView's view holders, open a row's popup menu through its menu
 * icon, and fire a menu item through the shadow's listener. They then check the started intents,
 * the details dialog, the paths kept in AppPref, the shared CommonUtilities.FinalVideoList and the
 * timer format. setUp idles the main looper after setup so the rows are bound before a test looks
 * them up by position.
 */
package com.zaldaza.myvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldaza.myvideo.Utils.AppPref;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.activity.play;
import com.zaldaza.tsdocument.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListVideoActivityTest {
    private File holiday;
    private ListVideoActivity activity;
    private RecyclerView list;

    /**
     * Writes a file of the given size and modification time and registers it under the video
     * content URI with a resolution; the rows show that size and resolution.
     */
    private static File video(String name, int bytes, long modified, String resolution) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        file.setLastModified(modified);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        MediaProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, values);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        MediaProvider.register();
        // holiday is modified at 2000000 ms and cat at 1000000 ms, and holiday is expected as row
        // 0.
        holiday = video("holiday.mp4", 2 * 1024 * 1024, 2_000_000L, "1920x1080");
        video("cat.mp4", 512 * 1024, 1_000_000L, "640x480");
        activity = Robolectric.buildActivity(ListVideoActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_videos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // works only for rows already bound.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private PopupMenu menuOf(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_video_menu).performClick();
        // Clicking the menu icon shows a PopupMenu, and ShadowPopupMenu hands back the latest one
        // shown.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void listsTheVideosWithNameResolutionAndSize() {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("holiday.mp4", text(0, R.id.txt_video_name));
        // The resolution is shown in txt_video_size and the file size in txt_video_time.
        assertEquals("1920x1080", text(0, R.id.txt_video_size));
        // 2 × 1024 × 1024 bytes shows as 2.0MB and 512 × 1024 as 512.0kb, one division by 1024 per
        // unit; String.format uses the default locale, like the text under test.
        assertEquals(String.format("%.1f", 2.0f) + "MB", text(0, R.id.txt_video_time));
        assertEquals("cat.mp4", text(1, R.id.txt_video_name));
        assertEquals(String.format("%.1f", 512.0f) + "kb", text(1, R.id.txt_video_time));
    }

    @Test
    public void aTapPlaysFromThatPositionAndRecordsThePathOnce() {
        // Tapping row 1 starts the play activity with that adapter position in the position extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(play.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals("cat.mp4", CommonUtilities.FinalVideoList.get(1).getTxt_video_name());
        // Runs play's setup from the tap's intent before the next taps.
        Robolectric.buildActivity(play.class, started).setup();

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        List<String> opened = new AppPref(activity).getNewtab();
        // cat's path appears once although row 1 was tapped twice, followed by holiday's, in the
        // order first opened.
        assertEquals(List.of(CommonUtilities.FinalVideoList.get(1).getPath(), holiday.getPath()), opened);
    }

    @Test
    public void detailsShowTheFilesNameFolderDateAndLength() {
        // 3723000 ms is 1 h 2 min 3 s, shown as 1:02:03; the media info is keyed on the path
        // parsed as a Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(holiday.getPath())),
                new ShadowMediaPlayer.MediaInfo(3_723_000, 0));
        PopupMenu menu = menuOf(0);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_add_details));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("holiday.mp4", ((TextView) dialog.findViewById(R.id.file)).getText().toString());
        assertEquals(holiday.getParent(), ((TextView) dialog.findViewById(R.id.Location)).getText().toString());
        // The modification time of 2000000 ms gives the date, and only its day part is checked.
        assertTrue(((TextView) dialog.findViewById(R.id.Date)).getText().toString().startsWith("01-01-1970"));
        assertEquals("1:02:03", ((TextView) dialog.findViewById(R.id.Length)).getText().toString());

        // A file the platform cannot open still shows its details, with no length.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(holiday.getPath())),
                new IOException("cannot open"));
        // With an IOException registered for the same source, the menu action still opens the
        // dialog and shows the length as 0:00.
        menu = menuOf(0);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_add_details));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("0:00", ((TextView) dialog.findViewById(R.id.Length)).getText().toString());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() {
        PopupMenu menu = menuOf(0);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_share));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.word.excel.powerpoint.reader.provider", stream.getAuthority());
        // The shared Uri's path ends with the file's place under external storage.
        assertTrue(stream.getPath().endsWith("/Movies/holiday.mp4"));
    }

    @Test
    public void timerShowsHoursOnlyFromAnHour() {
        // 3599000 ms is 59 min 59 s and stays in m:ss form, while 3600000 reaches an hour and
        // gains the hour field; 5999 ms is cut down to 0:05, not rounded up to 0:06.
        assertEquals("59:59", CommonUtilities.milliSecondsToTimer(3_599_000));
        assertEquals("1:00:00", CommonUtilities.milliSecondsToTimer(3_600_000));
        assertEquals("0:05", CommonUtilities.milliSecondsToTimer(5_999));
    }
}
