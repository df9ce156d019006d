/*
 * Static holder for an application Context and one shared instance.
 */
package app.core;

import android.content.Context;

public class ContextHolder {
    public static ContextHolder instance = new ContextHolder();
    public static Context appContext;
}
