/*
 * Stand-in for the Pgyer crash report SDK: there is no report service here, so register does nothing.
 */
package com.pgyersdk.crash;

public class PgyCrashManager {

    public static void register() {
    }
}
