package com.syronix.india.social;

import android.content.Intent;

import com.syronix.india.app.SyronixApplication;

/**
 * Shares a link: constructing it opens the system share chooser (ACTION_SEND) with the title as
 * subject and the summary followed by the url as text. A plain text share cannot carry the
 * image, so imageUrl is not sent.
 */
public class ShareTask {

    public ShareTask(String url, String title, String summary, String imageUrl) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, summary + "\n" + url);
        Intent chooser = Intent.createChooser(send, title);
        // Started from the application context, so it needs a task of its own.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SyronixApplication.getContext().startActivity(chooser);
    }
}
