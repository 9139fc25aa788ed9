// Stand-in for Google Play services' Status.
package com.google.android.gms.common.api;

public class Status implements Result {

    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
