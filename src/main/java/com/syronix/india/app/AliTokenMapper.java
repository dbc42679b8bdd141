/*
 * Stateless singleton Rx mapping function: it casts each emitted item to Messages.ALI_TOKEN_OBJ
 * and returns its data.result, so a token response becomes the token itself.
 */
package com.syronix.india.app;

import com.syronix.india.model.entity.Messages;

final class AliTokenMapper implements rx.functions.Func1 {
    private static final AliTokenMapper INSTANCE = new AliTokenMapper();

    private AliTokenMapper() {

    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        Messages.ALI_TOKEN_OBJ aliTokenObj = (Messages.ALI_TOKEN_OBJ) o;
        return aliTokenObj.data.result;
    }
}
