// Stand-in for the RongCloud IM kit (io.rong.imkit.plugin.IPluginModule): an entry of the chat's
// extension bar, shown as a button with its title; a tap hands it the conversation fragment.
package io.rong.imkit.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface IPluginModule {

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment);
}
