// Stand-in for the IndexRecyclerView library (com.tlz.indexrecyclerview): only what this app calls.
package com.tlz.indexrecyclerview;

/**
 * A section of an indexed list: its index text (e.g. a letter) and how many rows it holds.
 */
public abstract class SampleIndex {
    private final String index;

    public SampleIndex(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    public abstract int getDataCount();
}
