/*
 * Pairs a pay status code with the order it concerns; both fields are public and mutable.
 */
package com.game.sdk.domain;

/**
 * Pay state told to the game: 1 started, 2 waiting, 3 paid, 5 failed.
 */
public class PayResult {
    public int status;
    public String orderId;

    public PayResult(int status, String orderId) {
        this.status = status;
        this.orderId = orderId;
    }
}
