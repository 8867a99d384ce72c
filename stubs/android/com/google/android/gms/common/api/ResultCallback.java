// Stand-in for Google sign-in (Play services, not served by any registry): the device's
// sign-in host hands the account back in the result of the sign-in intent.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
