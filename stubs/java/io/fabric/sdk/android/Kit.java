// Stand-in for Fabric's Kit (Fabric is not served by any registry here): the base type of the kits passed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Empty here; the real Kit declares abstract methods that each kit implements.
 */
public abstract class Kit {
}
