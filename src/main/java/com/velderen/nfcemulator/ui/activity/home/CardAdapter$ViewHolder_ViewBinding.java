/*
 * Binds a CardAdapter.ViewHolder's view fields by looking up each id in the item view, and fails
 * if a view is missing or has the wrong type. unbind clears those fields again and drops the
 * target reference.
 */
package com.velderen.nfcemulator.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velderen.nfcemulator.R;

import eu.davidea.flipview.FlipView;

public class CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardAdapter.ViewHolder target;

  @UiThread
  public CardAdapter$ViewHolder_ViewBinding(CardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.cardContainer, "field 'mCardContainer'", CardView.class);
    target.mFlipView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mFlipView'", FlipView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubTitleTv'", TextView.class);
    target.mFrontView = Utils.findRequiredView(source, R.id.front_view, "field 'mFrontView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CardAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardContainer = null;
    target.mFlipView = null;
    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mFrontView = null;
  }
}
