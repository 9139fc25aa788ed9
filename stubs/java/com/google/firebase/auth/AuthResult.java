// Stand-in for Firebase Auth's AuthResult (the callers read the signed-in user from FirebaseAuth).
package com.google.firebase.auth;

public class AuthResult {
}
