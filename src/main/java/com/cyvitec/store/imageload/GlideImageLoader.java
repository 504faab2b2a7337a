/*
 * Connects the banner library's image loading to Glide: each banner path is converted with
 * toString and shown with the banner placeholder.
 */
package com.cyvitec.store.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.cyvitec.store.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Uses the application context, so Glide ties the request to the application's lifecycle
        // instead of the activity's.
        GlideImageUtils.loadImage(context.getApplicationContext(),imageView,path.toString(), R.drawable.default_banner);
    }
}
