// Stand-in for the RongCloud IM kit (io.rong.imkit.model.ProviderTag): binds a
// IContainerItemProvider.MessageProvider to the MessageContent type it draws.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Whether the sender's name is shown beside the message. */
    boolean showPortrait() default true;

    /** Whether the message is drawn centred (as for notices) instead of to one side. */
    boolean centerInHorizontal() default false;
}
