/*
 * Pairs an int index with a String label, both public and fixed once the constructor sets them.
 */
package com.syronix.india.common;

public class IndexedLabel {
    public final int index;
    public final String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
