/*
 * One no-argument callback, OnPrepared, for implementers to receive a preparation notice.
 */
package com.brarelio.eyes3dlibrary;

/**
 * 视频准备完成回调
 */
public interface VideoPlayCallListener {
    void OnPrepared();
}
