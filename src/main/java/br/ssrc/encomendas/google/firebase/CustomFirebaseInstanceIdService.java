/*
 * Receives Firebase instance-ID token refresh callbacks and only writes the new token to the log
 * under the TOKEN tag; the token is not stored or sent anywhere here.
 */
package br.ssrc.encomendas.google.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CustomFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // getToken() returns null while no token has been generated yet, in which case the log
        // line shows "null".
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("TOKEN", "Refreshed token: " + refreshedToken);
    }


}
