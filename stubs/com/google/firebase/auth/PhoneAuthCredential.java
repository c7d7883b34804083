// Stand-in for Firebase Auth's phone credential: the Firebase Auth library and its service can't
// be had here. It pairs a verification id (from the sign-in stand-in) with the code typed in.
package com.google.firebase.auth;

/**
 * Not an AuthCredential here, unlike in Firebase.
 */
public class PhoneAuthCredential {

    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
