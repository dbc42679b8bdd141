package com.syronix.india.ui.widgets;

import android.content.Context;
import android.view.View;

import com.live.hola.chat.R;

/**
 * Share-target menu at the bottom of the screen. Each row reports its item id to the
 * ShareMenuListener: 1 shares the link, 10 copies it. The listener closes the menu.
 */
public class PopupMenu extends ActionMenuDialog {

    private static final int ITEM_SHARE = 1;
    private static final int ITEM_COPY_LINK = 10;

    public PopupMenu(Context context, final ShareMenuListener listener) {
        super(context,
                new String[]{context.getString(R.string.label_share), context.getString(R.string.widget_copy_link)},
                new View.OnClickListener[]{v -> listener.onMenuItemClick(ITEM_SHARE),
                        v -> listener.onMenuItemClick(ITEM_COPY_LINK)},
                false);
    }

    public interface ShareMenuListener {
        void onMenuItemClick(int itemId);
    }
}
