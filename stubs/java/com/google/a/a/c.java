/*
 * Stand-in for outside code that is not served here: the token source that d implements.
 */
package com.google.a.a;

import android.content.Context;

public interface c {
   String a(Context context);
}
