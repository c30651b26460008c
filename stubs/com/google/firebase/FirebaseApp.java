// Stand-in for Firebase's FirebaseApp: the in-memory database in this folder needs no set-up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
