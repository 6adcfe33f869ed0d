// Stand-in for the premnirmal TextCounter library: how CounterView shows its number.
package com.github.premnirmal.textcounter;

public enum CounterType {
    /**
     * Whole numbers, e.g. "1250".
     */
    INTEGER
}
