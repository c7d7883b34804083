// Stand-in for Firebase Auth's sign-in result: the Firebase Auth library and its service can't be
// had here. The app only checks whether sign-in succeeded, so it carries nothing.
package com.google.firebase.auth;

/**
 * No getUser here, unlike Firebase's.
 */
public interface AuthResult {
}
