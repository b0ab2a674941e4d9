package com.example.infoxmed_android.callback;

/**
 * Two-way result callback: an untyped reply on success, or an exception.
 */
public interface NetworkCallback {
    void onSuccess(Object data);

    void onError(Exception e);
}
