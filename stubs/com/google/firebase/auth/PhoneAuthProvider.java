// Stand-in for Firebase Auth's phone verification: the Firebase Auth library and its SMS service
// can't be had here. verifyPhoneNumber makes a random one-time 6-digit code and a verification
// id, "sends" the code by writing it to android.util.Log at INFO level with tag "PhoneAuthStandIn"
// and message "code for <phone>: <code>" (e.g. "code for +919876543210: 123456"), remembers it in
// memory, then calls onCodeSent(verificationId, token) on the main thread. A missing phone number
// calls onVerificationFailed instead. FirebaseAuth.signInWithCredential accepts only that id with
// that code, once.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneAuthProvider {

    static final String TAG = "PhoneAuthStandIn";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> code, until the code is used. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private PhoneAuthProvider() {
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        final String phone = options.phoneNumber;
        Handler main = new Handler(Looper.getMainLooper());
        if (phone == null || phone.trim().isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseException("No phone number given"));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        CODES.put(verificationId, code);
        Log.i(TAG, "code for " + phone + ": " + code);
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** True, and the code used up, when the credential's code is the one sent for its id. */
    static boolean useCode(PhoneAuthCredential credential) {
        if (credential.verificationId == null || credential.getSmsCode() == null) {
            return false;
        }
        return CODES.remove(credential.verificationId, credential.getSmsCode());
    }

    /**
     * Firebase's also has onCodeAutoRetrievalTimeOut and may call onVerificationCompleted on
     * instant verification; here neither ever happens.
     */
    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    /**
     * Never used to resend here: these options have no setForceResendingToken, unlike Firebase's.
     */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
