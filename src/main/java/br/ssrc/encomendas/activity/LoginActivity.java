/*
 * Signs the user in, with the fields set up in onCreate shared by the later callbacks. onCreate
 * builds a GoogleApiClient that asks for the email and is tied to this activity's lifecycle, and
 * the button starts Google's sign-in screen. onActivityResult turns the returned account's ID
 * token into a Firebase credential and signs in with it. Only when Firebase succeeds are the
 * preference flags written, before MainActivity replaces this screen.
 */
package br.ssrc.encomendas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import br.com.melrelio.R;
import br.ssrc.encomendas.util.PreferencesManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Google sign-in, then Firebase sign-in with that account. The signed-in user's id is stored as
 * the user key and MainActivity opens in a new task.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code matched in onActivityResult so that other results are ignored.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleApiClient apiClient;
    private FirebaseAuth auth;
    private PreferencesManager prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        auth = FirebaseAuth.getInstance();
        prefs = new PreferencesManager(getApplicationContext());

        GoogleSignInOptions opcoes = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage connects and disconnects the client along with this activity's
        // lifecycle and sends connection failures to onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, opcoes)
                .build();

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(apiClient), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests have already reached super and need nothing more here.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // Covers a cancelled screen as well as a failed sign-in; nothing is stored in either case.
        if (result == null || !result.isSuccess()) {
            Toast.makeText(this, "Falha ao entrar com Google", Toast.LENGTH_SHORT).show();
            return;
        }
        GoogleSignInAccount conta = result.getSignInAccount();
        // Firebase receives the Google ID token only; the access-token argument is null.
        AuthCredential credencial = GoogleAuthProvider.getCredential(conta.getIdToken(), null);
        // Because the listener is bound to this activity, Firebase drops it if the activity stops
        // before the answer arrives.
        auth.signInWithCredential(credencial).addOnCompleteListener(this, task -> {
            FirebaseUser usuario = auth.getCurrentUser();
            // Preferences are written only with a signed-in user, so a failure leaves the earlier
            // values as they were.
            if (task.isSuccessful() && usuario != null) {
                prefs.setUserKey(usuario.getUid());
                prefs.setLoginFlag(1);
                prefs.setSessionFlag(1);
                // The list's first access brings the user's parcels from the Realtime Database.
                prefs.setFirstAccess(1);
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this screen and anything beneath it,
                // so Back from MainActivity leaves the app.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(LoginActivity.this, "Falha ao entrar", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Connection failures of the managed client show nothing and change no state.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
