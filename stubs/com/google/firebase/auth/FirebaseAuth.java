// Stand-in for Firebase Auth: the Firebase Auth library and its service can't be had here.
// signInWithCredential returns a completed Task (real play-services-tasks) that succeeds only for
// a verification id and code made by the PhoneAuthProvider stand-in, each code once.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (credential != null && PhoneAuthProvider.useCode(credential)) {
            return Tasks.<AuthResult>forResult(new AuthResult() {
            });
        }
        // Firebase fails a wrong code with FirebaseAuthInvalidCredentialsException; here it is a
        // plain FirebaseException.
        return Tasks.forException(new FirebaseException("The verification code is invalid"));
    }
}
