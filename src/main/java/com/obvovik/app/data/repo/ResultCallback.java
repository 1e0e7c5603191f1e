package com.obvovik.app.data.repo;

/**
 * Repository 异步操作回调。
 *
 * @param <T> 成功时携带的结果类型；void 操作可用 {@code Void} 占位（onSuccess(null)）
 */
public interface ResultCallback<T> {

    /** 成功回调 */
    void onSuccess(T result);

    /** 失败回调；调用方须处理非法参数 / Room 异常 */
    void onError(Exception e);
}
