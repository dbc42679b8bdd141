// Stand-in for the RongCloud IM kit (io.rong.imkit.IExtensionModule): an app's module that adds
// plugins to the chat's extension bar.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
