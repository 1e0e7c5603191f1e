/*
 * Wraps two functional interfaces into a ResultCallback, so callers can pass lambdas to repository
 * methods.
 */
package com.obvovik.app.ui.common;

import com.obvovik.app.data.repo.ResultCallback;

/**
 * Adapts a pair of lambdas into the {@link ResultCallback} the repositories require.
 */
public final class Callbacks {

    private Callbacks() {}

    /** Builds a {@link ResultCallback} from a success consumer and a failure handler. */
    public static <T> ResultCallback<T> of(Success<T> success, Failure failure) {
        // Each callback method forwards straight to its lambda, on whatever thread invokes it,
        // with no null checks or extra dispatch.
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                success.accept(result);
            }

            @Override
            public void onError(Exception exception) {
                failure.accept(exception);
            }
        };
    }

    /** Receives a successful result. */
    public interface Success<T> {
        void accept(T value);
    }

    /** Receives the error when the operation fails. */
    public interface Failure {
        void accept(Exception exception);
    }
}
