/*
 * Empty type the game hands to SdkManager.init, which passes it to the adapter.
 */
package com.velsavex.sdk;

public interface IPayListeners {
}
