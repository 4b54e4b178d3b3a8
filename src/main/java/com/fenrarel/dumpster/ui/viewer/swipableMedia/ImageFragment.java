package com.fenrarel.dumpster.ui.viewer.swipableMedia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * A trashed image, shown from its kept copy.
 */
public class ImageFragment extends SwipableMediaFragment {

    @Override
    public String[] getProjection() {
        return new String[]{"trash_path", "original_name"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription(getArguments().getString("original_name"));
        Glide.with(this).load(new File(getArguments().getString("trash_path"))).into(imageView);
        return imageView;
    }
}
