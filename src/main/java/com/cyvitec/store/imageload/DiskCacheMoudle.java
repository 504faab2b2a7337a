package com.cyvitec.store.imageload;

import al.f_2;

import android.content.Context;

import aw.c_2;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

public class DiskCacheMoudle implements c_2 {

    public static final  String FILE_NAME="image";


    public static final int FILE_SIZE=100*1024*1024;

    @Override

    public  void applyOptions (Context context, GlideBuilder builder) {

        builder.a (new f_2(context,FILE_NAME));
    }


    @Override

    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {

    }

}
