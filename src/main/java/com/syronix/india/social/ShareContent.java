/*
 * Holds what a share action needs: title, text and link, plus either a Bitmap thumbnail or an
 * image URL, depending on the constructor used. The image field that is not given stays null, and
 * the no-argument constructor leaves every field null.
 */
package com.syronix.india.social;

import android.graphics.Bitmap;

public class ShareContent {
    public String shareTitle;
    public String shareText;
    public String shareUrl;
    public Bitmap shareThumbnail;
    public String shareImageUrl;

    public ShareContent() {

    }

    public ShareContent(String shareTitle, String shareText, String shareUrl, Bitmap shareThumbnail) {
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.shareThumbnail = shareThumbnail;
    }

    public ShareContent(String shareTitle, String shareText, String shareUrl, String shareImageUrl) {
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
    }
}
