/*
 * Callback interface with one parameterless method, onLoadMore, that implementers supply.
 */
package com.selnero.doctor.sixhundredthirtysix.interfaces;

public interface OnLoadMoreListener {

    void onLoadMore();
}
