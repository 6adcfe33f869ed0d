/*
 * Holds the app's custom permission name as a constant string.
 */
package com.selralor.dawanjia;

public final class Manifest {

    public static final class permission {

        public static final String RECEIVE_MSG = "com.selralor.dawanjia.RECEIVE_MSG";
    }
}
