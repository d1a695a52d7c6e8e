package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Parcelable.Creator for PeymentRequest. createFromParcel delegates to the PeymentRequest Parcel
 * constructor, and newArray returns a correctly typed PeymentRequest array of the requested size.
 */
final class PeymentRequestCreator implements android.os.Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return parsePeymentRequest(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newPeymentRequestArray(size);
	}

	public PeymentRequest parsePeymentRequest(Parcel in) {
		return new PeymentRequest(in);
	}

	public PeymentRequest[] newPeymentRequestArray(int size) {
		return new PeymentRequest[size];
	}

}
