// Stand-in for PictureSelector 2.0 config.PictureConfig: constants and the intent extras of the picker.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_SELECT_LIST = "selectList";
}
