/*
 * Keeps a logged-in flag in the private preferences file "AttendenceListener" under the key
 * "loginmode". setlogin writes it at once with commit, and loggin reads it, returning false when
 * it was never set.
 */
package com.zallevio.penguAdmin;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    SharedPreferences prefs ;
    Context context;
    SharedPreferences.Editor editor ;

    public Session(Context context) {
        this.context = context;
        prefs =context.getSharedPreferences("AttendenceListener", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setlogin(boolean loggedin){

        editor.putBoolean("loginmode",loggedin);
        editor.commit();
    }

    public boolean loggin(){

        return prefs.getBoolean("loginmode",false);
    }

}
