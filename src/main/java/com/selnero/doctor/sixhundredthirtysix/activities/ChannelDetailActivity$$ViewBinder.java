/*
 * Connects a ChannelDetailActivity, or a subclass, to its layout: bind looks up five views by
 * resource id and stores each, cast to the field's declared type, in the matching field of the
 * target, and unbind clears those same fields so the views are no longer held.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.views.HeaderView;

/**
 * Binds the views of {@link com.selnero.doctor.sixhundredthirtysix.activities.ChannelDetailActivity} and its subclasses.
 */
public class ChannelDetailActivity$$ViewBinder<T extends com.selnero.doctor.sixhundredthirtysix.activities.ChannelDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field in the error the finder raises if the id is
        // missing or the view cannot be cast to the field's type.
        view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
        target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
        view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'");
        target.collapsingToolbarLayout = finder.castView(view, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
        target.toolbarHeaderView = finder.castView(view, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
        view = finder.findRequiredView(source, R.id.float_header_view, "field 'floatHeaderView'");
        target.floatHeaderView = finder.castView(view, R.id.float_header_view, "field 'floatHeaderView'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the five fields bind set, so after unbind the target no longer references
        // those views.
        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.toolbar = null;
        target.toolbarHeaderView = null;
        target.floatHeaderView = null;
    }
}
