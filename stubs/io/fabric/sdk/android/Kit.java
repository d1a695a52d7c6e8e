package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (the base of the kits handed to Fabric.with); plain, nothing is sent.
 */
public abstract class Kit {
}
