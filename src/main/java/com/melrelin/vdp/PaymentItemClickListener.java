/*
 * Opens the payment screen for the price plan picked from a dialog list, then closes the dialog.
 */
package com.melrelin.vdp;

import android.content.DialogInterface;

import com.melrelin.vdp.adapter.PriceAdapter;
import com.melrelin.vdp.rest.model.PricePlan;

class PaymentItemClickListener implements DialogInterface.OnClickListener{
    final DescriptionActivity activity;

    final PriceAdapter adapter;

    PaymentItemClickListener(DescriptionActivity activity, PriceAdapter adapter){
        this.activity=activity;
        this.adapter=adapter;

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The value which is the clicked row's position, so the adapter must hold the same list
        // the dialog shows.
        PricePlan plan = adapter.getItem(which);

        PeymentActivity.startFromProduct(activity, plan);

        dialog.dismiss();
    }
}
