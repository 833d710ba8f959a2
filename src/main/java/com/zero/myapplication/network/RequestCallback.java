package com.zero.myapplication.network;

import org.json.JSONException;

/**
 * Answer of a NetUtils request, delivered on the main thread: success with the body, failed
 * with the reason when no answer came.
 */
public abstract class RequestCallback<T> {

    public abstract void success(T response) throws JSONException;

    public void failed(String error) {
    }
}
