// Stand-in for Fabric's Kit base class.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
