// Stand-in for PictureSelector 2.0 PictureSelectionModel: the chained options this app sets, then
// forResult starts PictureSelectorActivity. Options the stand-in picker has no use for (theme,
// span count, preview, camera, crop, gif, sounds, zoom, glide size) are accepted and ignored.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
        this.intent = new Intent(selector.activity, PictureSelectorActivity.class);
    }

    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel imageSpanCount(int imageSpanCount) { return this; }
    public PictureSelectionModel previewImage(boolean enablePreview) { return this; }
    public PictureSelectionModel compressGrade(int compressGrade) { return this; }
    public PictureSelectionModel isCamera(boolean isCamera) { return this; }
    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { return this; }
    public PictureSelectionModel enableCrop(boolean enableCrop) { return this; }
    public PictureSelectionModel compressMode(int compressMode) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }
    public PictureSelectionModel isGif(boolean isGif) { return this; }
    public PictureSelectionModel openClickSound(boolean openClickSound) { return this; }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra("maxSelectNum", maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra("minSelectNum", minSelectNum);
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra("selectionMode", selectionMode);
        return this;
    }

    /** Picked images are re-encoded as JPEG files within compressWH and compressMaxKB. */
    public PictureSelectionModel compress(boolean isCompress) {
        intent.putExtra("compress", isCompress);
        return this;
    }

    public PictureSelectionModel compressMaxKB(int kb) {
        intent.putExtra("compressMaxKB", kb);
        return this;
    }

    public PictureSelectionModel compressWH(int width, int height) {
        intent.putExtra("compressWidth", width).putExtra("compressHeight", height);
        return this;
    }

    /** The media already picked; they start checked. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        intent.putExtra(PictureConfig.EXTRA_SELECT_LIST, selectionMedia == null
                ? new ArrayList<LocalMedia>() : new ArrayList<>(selectionMedia));
        return this;
    }

    public void forResult(int requestCode) {
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
