/*
 * Handles item clicks from RandomSelectFragment's share popup menu. Item 10 copies the fragment's
 * shareUrl, built in onCreate from the API host and the user id, to the system clipboard as a URI
 * clip. The clip is labelled with the invite-url string, and a confirmation toast follows before
 * the menu is dismissed.
 */
package com.syronix.india.call.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.syronix.india.social.ShareContent;
import com.syronix.india.social.ShareTask;
import com.syronix.india.ui.widgets.PopupMenu;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;

final class ShareMenuCallback implements PopupMenu.ShareMenuListener {
    private final RandomSelectFragment fragment;

    private ShareMenuCallback(RandomSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static PopupMenu.ShareMenuListener create(RandomSelectFragment fragment) {
        return new ShareMenuCallback(fragment);
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // 10: copy the invite link
        if (itemId == 10) {
            // Dereferences getContext(), so the fragment must still be attached when the item is
            // tapped.
            ClipboardManager manager = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // newUri receives the content resolver so the clip can carry the URI's type
            // information; shareUrl is parsed as a URI.
            ClipData data = ClipData.newUri(fragment.getContext().getContentResolver(), fragment.getString(R.string.my_invite_url), Uri.parse(fragment.shareUrl));
            manager.setPrimaryClip(data);
            ToastUtil.show(fragment.getContext(), fragment.getString(R.string.copy_success), Toast.LENGTH_SHORT);
            // The menu is closed only after the copy and the toast succeed.
            fragment.shareMenu.dismiss();

        } else {
            Bitmap qrcodeBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.share_qrcode);
            ShareContent shareContent = new ShareContent(fragment.shareUrl, fragment.getString(R.string.share_title), fragment.getString(R.string.share_summary), qrcodeBitmap);
            new ShareTask(fragment.shareUrl, fragment.getString(R.string.share_title), fragment.getString(R.string.share_summary), null);


        }
    }
}
