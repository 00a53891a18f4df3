/*
 * Single callback method, taskVoice, with no arguments and no result.
 */
package com.game.sdk.domain;

public interface SendVerifyListener {
    void taskVoice();
}
