package com.cyvitec.store.imageload;

import android.content.Context;
import android.widget.ImageView;

import ay.d_2;

import com.bumptech.glide.Glide;
import com.cyvitec.store.R;

public final class GlideImageUtils {


    public static void loadImage(Context context, ImageView view, String url){
        d_2 options=new d_2();
        options.a(R.drawable.default_small);
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url, int resId){
        d_2 options=new d_2();
        options.a(resId);
        Glide.with(context).load(url).apply(options).into(view);
    }

}
