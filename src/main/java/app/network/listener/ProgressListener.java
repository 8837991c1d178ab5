/*
 * Callbacks for a transfer's start, percentage progress, completion and error message.
 */
package app.network.listener;

/**
 * Progress监听器
 */
public interface ProgressListener {
    void onStart();

    void onProgress(int progress);

    void onComplete();

    void onError(String message);
}
