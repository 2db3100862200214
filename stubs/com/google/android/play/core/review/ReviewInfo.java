// Stand-in for the Play in-app review ReviewInfo.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
