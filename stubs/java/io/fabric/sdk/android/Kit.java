// Stand-in for io.fabric.sdk.android.Kit (Fabric, not served): a component Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
