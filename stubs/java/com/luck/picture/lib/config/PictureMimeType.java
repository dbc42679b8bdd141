// Stand-in for PictureSelector (com.luck.picture.lib): see com.luck.picture.lib.PictureSelector.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /**
     * pictureType is a MIME type such as "video/mp4".
     */
    public static boolean isVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video");
    }
}
