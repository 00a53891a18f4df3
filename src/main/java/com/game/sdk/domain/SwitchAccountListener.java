/*
 * A marker interface with no methods; implementing it adds no behaviour.
 */
package com.game.sdk.domain;

public interface SwitchAccountListener {
}
