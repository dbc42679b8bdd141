package com.syronix.india.im;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.syronix.india.util.PictureHelper;
import com.live.hola.chat.R;

import io.rong.imkit.plugin.IPluginModule;

/**
 * The chat's "send a video" entry: opens the video picker for the chat's activity, whose
 * onActivityResult uploads the picked clip and sends it.
 */
public class VideoPlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.plugin_video);
    }

    @Override
    public void onClick(Fragment currentFragment) {
        PictureHelper.openVideoSelector(currentFragment.getActivity());
    }
}
