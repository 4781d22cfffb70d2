/*
 * Plays the file named by the videopath extra, which MyVideoActivity and the home screen's picker
 * send. Save streams that file into the saved-videos folder under a new name. It toasts the copy's
 * path when the copy succeeds, and a not-readable message on any IOException.
 */
package com.jallalio.writeonvideos.videoedito.outthinking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays the video at the videopath extra. Save copies it into the saved-videos folder.
 */
public class VideoEditorActivity extends AppCompatActivity {

    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        // Kept in a field because saveVideo reads it later, when the button is clicked.
        videoPath = getIntent().getStringExtra("videopath");
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(videoPath);
        videoView.start();
        findViewById(R.id.save).setOnClickListener(v -> saveVideo());
    }

    // The time prefix keeps an earlier copy, also when the video is one of the folder's
    private void saveVideo() {
        File source = new File(videoPath);
        // Example: trip.mp4 saved when the clock reads 1000 becomes 1000_trip.mp4 in the folder.
        File copy = new File(MyVideoActivity.getSavedVideosFolder(this), System.currentTimeMillis() + "_" + source.getName());
        // The source is opened first, so an unreadable one leaves no file behind
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            // Copies in 8192-byte chunks; read returns -1 at the end of the file, and each write
            // uses only the bytes actually read.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // This toast shows only after the whole copy has been written.
            Toast.makeText(this, getString(R.string.video_saved, copy.getPath()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.video_not_readable, Toast.LENGTH_SHORT).show();
        }
    }
}
