// Stand-in for com.xiaofeng.flowlayoutmanager.Alignment (FlowLayoutManager, served only by JitPack):
// where the items of a row start.
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    /** Rows start at the left edge. */
    LEFT
}
