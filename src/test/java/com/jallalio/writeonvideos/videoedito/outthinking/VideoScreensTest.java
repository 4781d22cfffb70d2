/*
 * Drives the video editor and the saved-videos list through Robolectric and checks them only by
 * what the screens show, toast and start. The editor is opened with a "videopath" extra. Its save
 * button should copy that file byte for byte into the folder MyVideoActivity reports. When the
 * path can't be read, it should toast an error and copy nothing. The list test fills that same
 * folder and expects empty files to be labelled unavailable and to open nothing when clicked.
 */
package com.jallalio.writeonvideos.videoedito.outthinking;

import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The editor plays and saves a video; My Videos lists the saved ones
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * Resolved against the Robolectric application; both tests write into it, so the expected
     * count of one saved file assumes the folder starts without videos.
     */
    private final File folder = MyVideoActivity.getSavedVideosFolder(RuntimeEnvironment.getApplication());

    private VideoEditorActivity openEditor(String path) {
        return Robolectric.buildActivity(VideoEditorActivity.class, new Intent().putExtra("videopath", path)).setup().get();
    }

    @Test
    public void editorPlaysTheVideoAndSavesACopy() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        VideoEditorActivity editor = openEditor(video.getPath());
        VideoView videoView = editor.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        // START shows that playback began as the screen came up, not merely that the path was set.
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        editor.findViewById(R.id.save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved[0].toPath()));

        openEditor("/no/such/video.mp4").findViewById(R.id.save).performClick();
        assertEquals(editor.getString(R.string.video_not_readable), ShadowToast.getTextOfLatestToast());
        // The count stays at one, so the failed save must leave no file behind, not even an empty
        // or partial copy.
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void listOpensAnAvailableVideoAndNotAnEmptyOne() throws Exception {
        File video = new File(folder, "a.mp4");
        Files.write(video.toPath(), new byte[]{1});
        new File(folder, "b.mp4").createNewFile();
        MyVideoActivity list = Robolectric.setupActivity(MyVideoActivity.class);
        ListView videoList = list.findViewById(R.id.videoList);
        // The adapter's order isn't assumed: whichever index holds "a.mp4" is the available one,
        // so items ["b.mp4 (unavailable)", "a.mp4"] give available = 1 and 1 - available = 0.
        int available = videoList.getAdapter().getItem(0).equals("a.mp4") ? 0 : 1;
        assertEquals("b.mp4 (unavailable)", videoList.getAdapter().getItem(1 - available));

        shadowOf(videoList).performItemClick(1 - available);
        // Null means clicking the unavailable entry started no activity at all.
        assertNull(shadowOf(list).getNextStartedActivity());
        shadowOf(videoList).performItemClick(available);
        assertEquals(video.getPath(), shadowOf(list).getNextStartedActivity().getStringExtra("videopath"));
    }
}
