/*
 * An AdListener whose callbacks all do nothing, so a subclass such as the one in
 * MoreContentActivity overrides only the events it needs; the given Context is kept in mContext.
 */
package com.zennolix.streets.night.theme;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
  private Context mContext;
  public ToastAdListener(Context context) {
    mContext = context;
  }

  @Override
  public void onAdLoaded() {

  }

  @Override
  public void onAdFailedToLoad(int errorCode) {

  }

  @Override
  public void onAdOpened() {

  }

  @Override
  public void onAdClosed() {

  }

  @Override
  public void onAdLeftApplication() {

  }
}
