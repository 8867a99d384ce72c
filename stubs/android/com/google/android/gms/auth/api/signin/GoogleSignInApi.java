// Stand-in for Google sign-in (Play services, not served by any registry): the device's
// sign-in host hands the account back in the result of the sign-in intent.
// The account signed in last is kept for silentSignIn until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    private GoogleSignInResult signedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    // No result without a result intent (the chooser was left without one).
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        GoogleSignInAccount account = null;
        if (data.getStringExtra(EXTRA_EMAIL) != null) {
            String photo = data.getStringExtra(EXTRA_PHOTO_URL);
            account = new GoogleSignInAccount(data.getStringExtra(EXTRA_DISPLAY_NAME),
                    data.getStringExtra(EXTRA_EMAIL), photo == null ? null : Uri.parse(photo));
        }
        GoogleSignInResult result = new GoogleSignInResult(account);
        if (result.isSuccess()) {
            signedIn = result;
        }
        return result;
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<GoogleSignInResult>(signedIn);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        signedIn = null;
        return new PendingResult<Status>(new Status());
    }
}
