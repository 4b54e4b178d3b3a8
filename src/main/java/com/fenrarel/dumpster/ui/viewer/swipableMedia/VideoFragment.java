package com.fenrarel.dumpster.ui.viewer.swipableMedia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A trashed video, played from its kept copy; the page the viewer opened on starts playing.
 */
public class VideoFragment extends SwipableMediaFragment {

    private VideoView videoView;

    @Override
    public String[] getProjection() {
        return new String[]{"trash_path", "original_name"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(getActivity());
        videoView.setContentDescription(getArguments().getString("original_name"));
        videoView.setMediaController(new MediaController(getActivity()));
        videoView.setVideoPath(getArguments().getString("trash_path"));
        if (currentPage) {
            videoView.start();
        }
        return videoView;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }
}
