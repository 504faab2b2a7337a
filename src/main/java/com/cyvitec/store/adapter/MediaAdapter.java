/*
 * Builds pager pages from string sources. A source whose text contains ".mp4" becomes a video
 * player with a Glide-loaded thumbnail; every other source becomes an ImageView loaded through
 * Glide. The videoPlayer field keeps only the player most recently built and is replaced with each
 * video page.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.lonn.core.adapter.BasePagerAdapter;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 支持图片、视频展示
 */
public final class MediaAdapter extends BasePagerAdapter {

    JZVideoPlayerStandard videoPlayer;

    @Override
    protected final View getView(Object item, Context context) {
        String source = (String) item;
        // This is a case-sensitive substring test, so "clip.mp4?x=1" counts as video while
        // "clip.MP4" is treated as an image.
        if (!source.contains(".mp4")) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(source).into(imageView);
            return imageView;
        } else {
            // This is a static setting, so it applies to every player in the library, not just
            // this one.
            JZVideoPlayer.SAVE_PROGRESS = false;
            videoPlayer = new JZVideoPlayerStandard(context);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // The player receives the source as the single entry of a map under the key
            // "URL_KEY_DEFAULT".
            map.put("URL_KEY_DEFAULT", source);
            videoPlayer.setUp(new Object[]{map}, 0, 0, "");
            Glide.with(context).load(source).into(videoPlayer.thumbImageView);
            JZVideoPlayer.releaseAllVideos();
            return videoPlayer;
        }
    }

    public MediaAdapter(Context context, List data) {
        super(context, data);
    }

}
