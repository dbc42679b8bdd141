// Stand-in for the RongCloud IM SDK (io.rong.imlib.AnnotationNotFoundException): a message type
// without a MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {

    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
