package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Parcelable.Creator for Peyment. createFromParcel builds a Peyment through its Parcel
 * constructor, and newArray returns a Peyment array of that size.
 */
final class PeymentCreator implements android.os.Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return parsePeyment(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newPeymentArray(size);
	}

	public Peyment parsePeyment(Parcel in) {
		return new Peyment(in);
	}

	public Peyment[] newPeymentArray(int size) {
		return new Peyment[size];
	}

}
