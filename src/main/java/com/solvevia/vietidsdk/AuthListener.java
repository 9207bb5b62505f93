/*
 * Defines the callbacks a login flow reports through: an error carrying a VietIdException, a
 * cancel, or a TokenStore on success.
 */
package com.solvevia.vietidsdk;

import com.solvevia.vietidsdk.model.TokenStore;

public interface AuthListener {

    void onError(VietIdException vietIdException);

    void onCancel();

    void onSuccess(TokenStore tokenStore);
}
