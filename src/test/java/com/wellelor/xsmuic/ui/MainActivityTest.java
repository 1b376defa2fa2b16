/*
 * Starts the music MainActivity over songs added through MediaProvider and checks the list rows
 * and the now-playing texts. It also checks that the play/pause button toggles the activity's
 * MediaPlayer. song() writes a 1 KB file of zero bytes and adds a row with title and artist under
 * the audio content URI. It also gives ShadowMediaPlayer a duration for that path.
 * MediaProvider.register() runs before each test, ahead of any song() call, and the player is read
 * from the private mediaPlayer field by reflection.
 */
package com.wellelor.xsmuic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellelor.xsmuic.R;
import com.zaldaza.tsdocument.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        MediaProvider.register();
    }

    private static void song(String file, String title, String artist) throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/" + file);
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[1024]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        MediaProvider.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, values);
        // Robolectric's media player fails to open a path that has no registered media info;
        // 180000 ms is the duration and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(180_000, 0));
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets work posted during setup run before the tests read the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static MediaPlayer player(MainActivity activity) throws Exception {
        // The field is looked up by name, so renaming mediaPlayer makes this throw
        // NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    @Test
    public void listsTheSongsAndATapPlaysOneThatPlayPausePausesAndResumes() throws Exception {
        song("b.mp3", "Blue Song", "The Artists");
        // Another Song was added second yet is row 0 below, so the list is not in insertion order.
        song("a.mp3", "Another Song", "Somebody");
        MainActivity activity = start();
        RecyclerView songs = activity.findViewById(R.id.all_music_rv);

        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals("Another Song", text(songs.getChildAt(0), R.id.song_title));
        assertEquals("Somebody", text(songs.getChildAt(0), R.id.song_artist));
        assertEquals("Blue Song", text(songs.getChildAt(1), R.id.song_title));

        // Clicking the second row plays Blue Song and fills the now-playing title and artist.
        songs.getChildAt(1).performClick();
        assertEquals("Blue Song", text(activity.getWindow().getDecorView(), R.id.playing_song));
        assertEquals("The Artists", text(activity.getWindow().getDecorView(), R.id.playing_artist));
        assertTrue(player(activity).isPlaying());

        // The first press pauses the playing song and the second resumes it.
        activity.findViewById(R.id.play_pause_button).performClick();
        assertFalse(player(activity).isPlaying());
        activity.findViewById(R.id.play_pause_button).performClick();
        assertTrue(player(activity).isPlaying());
    }

    @Test
    public void withNoSongsTheListIsEmptyAndNothingPlays() throws Exception {
        MainActivity activity = start();
        RecyclerView songs = activity.findViewById(R.id.all_music_rv);

        assertEquals(0, songs.getAdapter().getItemCount());
        // With no song chosen, play/pause leaves the player field null and the title stays at its
        // default text.
        activity.findViewById(R.id.play_pause_button).performClick();
        assertEquals(null, player(activity));
        assertEquals("Nothing playing", text(activity.getWindow().getDecorView(), R.id.playing_song));
    }
}
