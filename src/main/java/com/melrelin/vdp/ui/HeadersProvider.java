/*
 * Reads the store fragment's headers field at each call of a(), so later changes to the headers
 * are picked up.
 */
package com.melrelin.vdp.ui;

class HeadersProvider extends d.a.a.a.a.f_2 {
    final StoreFragment fragment;

    HeadersProvider(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public d.a.a.a.a.a_2 a() {
        return d.a.a.a.a.a_2.a().a(fragment.headers);
    }
}
