/*
 * Passing one to ChooseExitDialog.show replaces its default logout on exit.
 */
package com.game.sdk.domain;

/**
 * Told by ChooseExitDialog whether the player leaves the game or stays.
 */
public interface OnExitCallBack {
    void onExit();

    void onCancel();
}
