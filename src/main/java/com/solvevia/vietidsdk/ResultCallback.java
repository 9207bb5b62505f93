/*
 * Defines a generic callback that receives either a result of type T or a VietIdException.
 */
package com.solvevia.vietidsdk;

public interface ResultCallback<T> {

    void onResult(T data);
    void onError(VietIdException ex);
}
