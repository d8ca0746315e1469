/*
 * Walks an InkGroup tree depth-first in pre-order, returning each group before its children. The
 * stack holds the path from the root, as pairs of a group and that group's index in its parent.
 * currentIndexInParent is the current node's index in the group on top of the stack. hasNext only
 * reads this state, while next moves along it.
 */
package com.renreria.cdlcore;

import java.util.Iterator;
import java.util.Stack;

public class PreOrderIterator implements Iterator<InkNode> {
    private InkGroup rootNode;
    private InkNode current;
    private int returnsToParent = 0;
    private int currentIndexInParent;
    private Stack<StackItem> stack;
    private Stack<StackItem> stack2;
    private static final boolean DEBUG = false;

    public PreOrderIterator(InkGroup rootNode) {
        this.rootNode = rootNode;
        stack = new Stack<>();
        current = null;
        currentIndexInParent = 0;
    }

    @Override
    public boolean hasNext() {
        int tmpIndexInParent = currentIndexInParent;
        // Nothing has been returned yet, so the root is still pending.
        if (current == null) return true;
        if (current instanceof InkGroup && ((InkGroup) current).size() > 0) return true;
        StackItem item;
        int i = stack.size();
        while (i > 0) {
            // A later sibling exists at this level; otherwise climb one level using the saved
            // index of the group just checked.
            if (tmpIndexInParent + 1 < stack.get(i - 1).group.size()) return true;
            i--;
            item = stack.get(i);
            tmpIndexInParent = item.indexInParent;
        }
        return false;
    }

    /**
     * For a root with children A and G, where G holds B, successive calls return root, A, G, B,
     * then null.
     */
    @Override
    public InkNode next() {
        if (current == null) {
            current = rootNode;
            currentIndexInParent = 0;
            return current;
        }
        // Descend, saving the group with its own index so that the walk can resume after its last
        // child.
        if (current instanceof InkGroup && ((InkGroup) current).size() > 0 ) {
            InkGroup currentGroup = ((InkGroup) current);
            stack.push(new StackItem(currentGroup, currentIndexInParent));
            current = ((InkGroup) current).getChild(0);
            currentIndexInParent = 0;
            return current;
        }
        while (stack.size() > 0) {
            InkGroup currentGroup = stack.peek().group;
            if (currentIndexInParent + 1 < currentGroup.size()) { // current isn't last child
                current = currentGroup.getChild(currentIndexInParent + 1);
                currentIndexInParent++;
                return current;
            } else { // need to go one level higher to find first parent having next child
                // The finished group becomes current again, so the next pass looks for its sibling
                // instead of entering it again.
                StackItem item = stack.pop();
                current = item.group;
                currentIndexInParent = item.indexInParent;

            }

        }
        // if Stack is empty and there is no next child (root node case)
        return null;
    }

    private class StackItem {
        InkGroup group;
        int indexInParent;

        StackItem(InkGroup group, int indexInParent) {
            this.group = group;
            this.indexInParent = indexInParent;
        }
    }
}
