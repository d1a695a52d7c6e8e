/*
 * Parcelable.Creator for Product. createFromParcel builds a Product through its Parcel
 * constructor, and newArray returns a Product array of the requested size.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;

final class ProductCreator implements android.os.Parcelable.Creator {
    public Product[] newProductArray(int size) {
        return new Product[size];
    }

    public Product parseProduct(Parcel in) {
        return new Product(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newProductArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseProduct(in);
    }

}
