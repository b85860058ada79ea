/*
 * Holds the debug switch; while it is false, ECLApplication uses the production API host.
 */
package com.fenririx.android;

public class ECLSettings {

    public static final boolean DEBUG = false;
}
