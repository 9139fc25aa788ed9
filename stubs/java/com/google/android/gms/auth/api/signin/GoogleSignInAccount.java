// Stand-in for Google sign-in's GoogleSignInAccount: its ID token is the account's claims (sub, name, email) as
// unsigned JSON, which the Firebase Auth stand-in reads back.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String id, String displayName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
    }

    public String getIdToken() {
        try {
            return new JSONObject().put("sub", id).put("name", displayName).put("email", email).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
