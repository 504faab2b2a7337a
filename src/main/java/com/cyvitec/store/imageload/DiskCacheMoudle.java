/*
 * Glide module that stores Glide's disk cache in the app's internal cache directory, in a
 * subfolder named FILE_NAME and capped at FILE_SIZE bytes; it registers no extra components.
 */
package com.cyvitec.store.imageload;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import android.content.Context;

import com.bumptech.glide.module.GlideModule;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

public class DiskCacheMoudle implements GlideModule {

    public static final  String FILE_NAME="image";


    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, i.e. 100 MiB.
     */
    public static final int FILE_SIZE=100*1024*1024;

    @Override

    public  void applyOptions (Context context, GlideBuilder builder) {

        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,FILE_NAME,FILE_SIZE));
    }


    @Override

    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {

    }

}
