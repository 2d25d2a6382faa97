package com.garvivik.market.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the tab strip's saved state from a parcel.
 */
final class TabStripSavedStateCreator implements Parcelable.Creator<TabStripSavedState> {

	@Override
	public TabStripSavedState createFromParcel(Parcel in) {
		return new TabStripSavedState(in);
	}

	@Override
	public TabStripSavedState[] newArray(int size) {
		return new TabStripSavedState[size];
	}
}
