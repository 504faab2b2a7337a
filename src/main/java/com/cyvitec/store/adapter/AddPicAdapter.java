/*
 * Backs a RecyclerView grid of picked media (images, video or audio). Each LocalMedia in medias
 * gets a thumbnail tile with a delete button, and while fewer than maxCount are held, one trailing
 * tile acts as an add button. The host hands in the list through setMedias, receives add-tile taps
 * through OnAddPicClickListener and refreshes the adapter itself. Delete taps remove entries from
 * that same list in place and notify the RecyclerView directly.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.StringUtils;
import com.cyvitec.store.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *图片添加 adapter
 */
public final class AddPicAdapter extends RecyclerView.Adapter {

    /**
     * Cap on media tiles: once medias reaches it, the add tile is no longer counted, so nothing
     * more can be added from the grid.
     */
    private int maxCount = 9;

    private LayoutInflater inflater;

    private Context context;

    protected OnItemClickListener listener;
    OnAddPicClickListener onAddPicClickListener;
    /**
     * After setMedias this holds the caller's own list object, so deletions made here also shrink
     * the caller's list.
     */
    List<LocalMedia> medias =new ArrayList<LocalMedia>();


    public AddPicAdapter(Context context,OnAddPicClickListener mOnAddPicClickListener){
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        this.onAddPicClickListener =mOnAddPicClickListener;
    }

    /**最多添加3张图片**/
    public void limitMaxCount(){
        // No notify is sent, so the new cap shows only after the next refresh; with more than 3
        // medias already held, the count simply equals medias.size() and nothing is trimmed.
        this.maxCount=3;
    }


    /**
     * Stores the reference as given and sends no notify, so the caller must refresh the adapter
     * afterwards.
     */
    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
    }



    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while below the cap: with maxCount 9, 4 medias give 5
        // items, and 9 medias give 9.
        return medias.size()<maxCount?medias.size()+1:medias.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is the slot just past the last media (position medias.size(), which is 0
        // when empty) and gets type 1, while every media tile gets type 2; when the list is full,
        // getItemCount stops before that position, so type 1 never appears.
        int showAddItem = position == ( medias.size()==0?0:medias.size()) ? 1 : 0;
        return showAddItem==0?2:1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Both types inflate the same layout; onBindViewHolder tells them apart by type.
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PicViewHolder mHolder = (PicViewHolder) holder;

        if(getItemViewType(position)==1){
            //添加图片
            mHolder.image.setImageResource(R.drawable.addimg_1x);
            mHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE hides the delete area on the add tile but keeps its space in the layout;
            // media tiles set it back to VISIBLE because holders are reused.
            mHolder.delete.setVisibility(View.INVISIBLE);
        }else{
            mHolder.delete.setVisibility(View.VISIBLE);
            mHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at tap time rather than the bound position, because
                    // earlier deletions shift later tiles without rebinding them.
                    int index = mHolder.getAdapterPosition();
                    // 位置无效时返回-1,此时不做删除
                    if (index != RecyclerView.NO_POSITION) {
                        medias.remove(index);
                        notifyItemRemoved(index);
                        // Rebinds the tiles from the removed index on, since each now sits one
                        // position earlier; for example, after deleting index 2 the old index 3 is
                        // shown at 2.
                        notifyItemRangeChanged(index, medias.size());
                        DebugUtil.i("delete position:", index + "--->remove after:" + medias.size());
                    }
                }
            });
            LocalMedia media = medias.get(position);
            int mimeType = media.getMimeType();
            String path;
            // Picks the file to display: a crop that was not compressed shows the cropped file,
            // anything compressed shows the compressed file whether cropped or not, and untouched
            // media shows its original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            // 图片
            if (media.isCompressed()) {
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath());

            // Only an isPictureType result of 2 makes the duration label visible in the next step;
            // audio forces it visible separately.
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            mHolder.duration.setVisibility(pictureType == 2
                    ? View.VISIBLE : View.GONE);
            // Audio gets the audio icon on the duration label, and every other type gets the video
            // icon even when the label stays hidden.
            if (mimeType == PictureMimeType.ofAudio()) {
                mHolder.duration.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(mHolder.duration, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(mHolder.duration, drawable, 0);
            }
            mHolder.duration.setText(DateUtils.timeParse(duration));
            // Audio shows a fixed placeholder instead of loading the path; other media load
            // through Glide, centre-cropped, with a colour placeholder and every disk cache
            // variant kept.
            if (mimeType == PictureMimeType.ofAudio()) {
                mHolder.image.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mHolder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(mHolder.image);
            }
            if (listener != null) {


                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHolder.getAdapterPosition();
                    }
                });

            }
        }


    }

    /**
     * Looks up the three child views once per inflated tile, so binds don't search the layout
     * again.
     */
    public final class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView duration;
        LinearLayout delete;

        public PicViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            delete = itemView.findViewById(R.id.ll_del);
            duration = itemView.findViewById(R.id.tv_duration);

        }

    }

    public static interface OnItemClickListener {

    }

    /**
     * Callback for taps on the add tile; the listener passed to the constructor is called
     * directly, so it must not be null.
     */
    public static interface OnAddPicClickListener {
        void onAddPicClick();
    }
}
