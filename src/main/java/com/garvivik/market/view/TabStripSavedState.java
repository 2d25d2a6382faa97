/*
 * Saved view state for the tab strip that keeps one int, the position, along with the superclass
 * state. writeToParcel writes the position after the super state, and the Parcel constructor reads
 * it back in that same order.
 */
package com.garvivik.market.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class TabStripSavedState extends View.BaseSavedState {

	public static final Parcelable.Creator<TabStripSavedState> CREATOR = new TabStripSavedStateCreator();

	int position;

	public TabStripSavedState(Parcelable superState) {
		super(superState);
	}

	TabStripSavedState(Parcel in) {
		super(in);
		position = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(position);
	}
}
