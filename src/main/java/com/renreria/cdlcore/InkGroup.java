package com.renreria.cdlcore;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The InkGroup class represents a group of ink elements. Right now, it is just a list of
 * InkStrokes.
 */
public class InkGroup extends InkNode implements Iterable<InkNode> {
    private List<InkNode> childNodes;

    public InkGroup() {
        childNodes = new LinkedList<>();
    }

    public InkGroup(List<InkNode> childNodes) {
        // Copies into a new list, so later changes to the caller's list do not affect this group.
        this.childNodes = new LinkedList<>(childNodes);
    }

    /**
     * Add a child to this group
     */
    public void addChild(InkNode child) {
        childNodes.add(child);
    }

    /**
     * Return the given child
     */
    public InkNode getChild(int index) {
        return childNodes.get(index);
    }

    /**
     * Return the whole list of children
     */
    public List<InkNode> getChildren() {
        // Returns the live list; changes made through it alter the group itself.
        return childNodes;
    }

    /**
     * Get the total number of children
     */
    public int size() {
        return childNodes.size();
    }

    @Override
    public Iterator<InkNode> iterator() {
        // Visits this group first, then all its descendants.
        return new PreOrderIterator(this);
    }
}
