/*
 * Static helpers that load a URL into an ImageView with Glide and show a placeholder until the
 * image arrives. The short overload always uses default_small; the long one takes the placeholder
 * resource from the caller.
 */
package com.cyvitec.store.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.cyvitec.store.R;

public final class GlideImageUtils {


    public static void loadImage(Context context, ImageView view, String url){
        RequestOptions options=new RequestOptions();
        options.placeholder(R.drawable.default_small);
        // Glide.with(context) ties the request to the lifecycle of the context that was passed in.
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url, int resId){
        RequestOptions options=new RequestOptions();
        options.placeholder(resId);
        Glide.with(context).load(url).apply(options).into(view);
    }

}
