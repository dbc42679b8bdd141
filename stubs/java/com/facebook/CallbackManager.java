// Stand-in for the Facebook SDK (com.facebook.CallbackManager): the stand-in LoginManager answers
// without an activity result, so there is nothing to route here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Always false: no result of this stand-in travels through onActivityResult. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
