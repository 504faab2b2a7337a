// Stand-in for PictureSelector 2.0 config.PictureMimeType: the media kinds and their codes.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }

    /** 1 image, 2 video, 3 audio, from a MIME type such as "image/jpeg"; unknown types count as images. */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
