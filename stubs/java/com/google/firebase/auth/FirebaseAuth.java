// Stand-in for Firebase Auth's FirebaseAuth: a plain local sign-in; a signed-in user has a uid and a display name.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Not part of Firebase: signs a user in locally, for tests. */
    public static void signInForTest(String uid, String displayName) {
        INSTANCE.currentUser = new FirebaseUser(uid, displayName);
        INSTANCE.notifyListeners();
    }

    /** Signs in the Google account whose ID token the credential holds; its "sub" claim is the user's uid. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject claims = new JSONObject(credential.idToken);
            currentUser = new FirebaseUser(claims.getString("sub"), claims.optString("name", null));
        } catch (JSONException | NullPointerException e) {
            return Tasks.forException(new IllegalArgumentException("invalid ID token", e));
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
