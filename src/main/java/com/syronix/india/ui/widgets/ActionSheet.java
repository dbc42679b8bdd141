package com.syronix.india.ui.widgets;

import android.content.Context;
import android.view.View;

import com.live.hola.chat.R;

/**
 * Bottom menu of a user's page: follow, share, blacklist and report, then cancel. Its listeners
 * close the sheet themselves.
 */
public class ActionSheet extends ActionMenuDialog {

    public ActionSheet(Context context, View.OnClickListener followListener, View.OnClickListener shareListener,
                       View.OnClickListener blacklistListener, View.OnClickListener reportListener) {
        super(context,
                new String[]{context.getString(R.string.page_following), context.getString(R.string.label_share),
                        context.getString(R.string.blacklist), context.getString(R.string.report)},
                new View.OnClickListener[]{followListener, shareListener, blacklistListener, reportListener},
                false);
    }

    /**
     * Label of the follow row, "Follow" or "Unfollow" as the follow state changes.
     */
    public void setFollowText(String text) {
        getRow(0).setText(text);
    }
}
