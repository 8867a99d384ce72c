/*
 * Starts Google sign-in as soon as the screen is created, asking for the account's email, and
 * handles the chooser's answer in onActivityResult. A successful answer is stored as the user
 * session through UserSessionManager and opens MainAct. Every answer, successful or not, closes
 * this screen.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.classes.UserSessionManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

// The login screen: Google sign-in's account chooser, then the session LogoutActivity and the comment screens read.
public class SignupActivity extends AppCompatActivity {

    /**
     * Request code given to startActivityForResult and checked in onActivityResult, so only the
     * sign-in chooser's result is read as an account.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        if (savedInstanceState == null) { // a recreated screen has its chooser open already
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // All three must hold: our request code, a parsed result and success. A cancelled chooser
        // fails here, and only finish runs.
        if (requestCode == RC_SIGN_IN && result != null && result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            Uri photo = account.getPhotoUrl();
            // An account without a photo is stored with an empty photo string rather than null.
            new UserSessionManager(this).createUserLoginSession(account.getDisplayName(), account.getEmail(),
                    photo == null ? "" : photo.toString());
            startActivity(new Intent(this, MainAct.class));
        }
        // Runs for every result, so the screen never stays behind MainAct. The tests back out with
        // RESULT_CANCELED and expect isFinishing.
        finish();
    }
}
