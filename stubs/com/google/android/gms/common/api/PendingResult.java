package com.google.android.gms.common.api;

import java.util.function.Supplier;

/**
 * Stand-in for a Play services call's pending answer: the answer is worked out once the client
 * has connected and reaches the callback on the main thread.
 */
public class PendingResult<R> {

    private final GoogleApiClient client;
    private final Supplier<R> answer;

    public PendingResult(GoogleApiClient client, Supplier<R> answer) {
        this.client = client;
        this.answer = answer;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        client.whenConnected(new Runnable() {
            @Override
            public void run() {
                callback.onResult(answer.get());
            }
        });
    }
}
