/*
 * Lists the saved-videos folder with one row per file, in the order listFiles returns. Each row's
 * text and its HsItem share an index, so a tap position maps to both. An available video opens
 * VideoEditorActivity with the videopath extra, while an unavailable one only toasts its row text.
 * VideoEditorActivity saves its copies into this same folder.
 */
package com.jallalio.writeonvideos.videoedito.outthinking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved-videos screen: lists the videos of the saved-videos folder. A tap on an available one
 * opens it in the editor.
 */
public class MyVideoActivity extends AppCompatActivity {

    /**
     * Runs in parallel with the adapter's names: index i of both lists describes the same file.
     */
    private final List<HsItem> videos = new ArrayList<>();

    public static File getSavedVideosFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        List<String> names = new ArrayList<>();
        // The folder is scanned only once, in onCreate, so files added later appear only after the
        // screen is recreated.
        for (File file : getSavedVideosFolder(this).listFiles()) {
            // An empty or unreadable file cannot be played
            HsItem video = new HsItem(file.getPath(), file.canRead() && file.length() > 0);
            videos.add(video);
            // An unavailable row uses the video_unavailable string with the file name as its
            // argument.
            names.add(video.isAvailable ? file.getName() : getString(R.string.video_unavailable, file.getName()));
        }
        ListView videoList = findViewById(R.id.videoList);
        // With no files, the noVideos view shows in place of the list.
        videoList.setEmptyView(findViewById(R.id.noVideos));
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        videoList.setOnItemClickListener((parent, view, position, id) -> {
            HsItem video = videos.get(position);
            // Availability is judged only at scan time and is not checked again when the row is
            // tapped.
            if (video.isAvailable) {
                startActivity(new Intent(this, VideoEditorActivity.class).putExtra("videopath", video.path));
            } else {
                Toast.makeText(this, names.get(position), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
