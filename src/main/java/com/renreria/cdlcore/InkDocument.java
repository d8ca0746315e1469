package com.renreria.cdlcore;

import java.util.Iterator;

/**
 * Container for the ink content of single Note. InkDocument contains a root InkGroup.
 */

public class InkDocument {
    private InkGroup root;
    private long creationTimestamp;

    /**
     * Constructor that automatically fills creationTimestamp with current time
     *
     * @param root InkGroup representing all ink content that the document hold
     */
    public InkDocument(InkGroup root) {
        this.root = root;
        // Wall-clock milliseconds since the epoch, taken at construction time.
        creationTimestamp = System.currentTimeMillis();
    }

    /**
     * Constructor where you can set creationTimestamp by yourself
     *
     * @param root InkGroup representing all ink content that the document hold
     * @param creationTimestamp timestamp that can be set while creating new documents
     */
    public InkDocument(InkGroup root, long creationTimestamp) {
        this.root = root;
        this.creationTimestamp = creationTimestamp;
    }

    /**
     * Returns the top level group for the document
     *
     * @return top level group
     */
    public InkGroup getRoot() {
        return root;
    }

    /**
     * Abstraction for {@link PreOrderIterator}
     *
     * @return iterator for the document
     */
    public Iterator<InkNode> iterator() {
        return root.iterator();
    }

    /**
     * Counts strokes at every depth because iteration walks the whole tree in pre-order. The root
     * is visited too, but it is a group, so it is never counted.
     */
    public int getStrokesCount() {
        int count = 0;

        for (InkNode n : root) if (n instanceof InkStroke) count++;

        return count;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }
}
