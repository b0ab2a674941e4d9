package com.example.infoxmed_android.view;

/**
 * Receives MyPresenterImpl results on the main thread: the parsed bean, or a failure text.
 */
public interface MyView {
    void success(Object data);

    void error(String error);
}
