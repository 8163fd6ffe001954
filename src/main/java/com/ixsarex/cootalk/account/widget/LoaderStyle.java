/*
 * Declares the loader styles; BallSpinFadeLoaderIndicator is the only constant.
 */
package com.ixsarex.cootalk.account.widget;

public enum LoaderStyle {


    BallSpinFadeLoaderIndicator;



}
