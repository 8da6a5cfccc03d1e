/*
 * A single typed HTTP call that runs blocking through execute or asynchronously through enqueue,
 * and can be cancelled or cloned.
 */
package app.http;

import java.io.IOException;

import app.net.Request;

public interface Call<T> extends Cloneable {
    Response<T> execute() throws IOException;

    void enqueue(ApiCallback<T> callback);

    void cancel();

    boolean isExecuted();

    Call<T> clone();

    Request request();
}
