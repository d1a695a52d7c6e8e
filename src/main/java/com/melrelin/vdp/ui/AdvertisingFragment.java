/*
 * Shows the saved splash's portrait image in a dialog that fills the screen. newInstance keeps the
 * listener in a field. onCreate fixes the dialog's style. onCreateView then loads the image
 * through the shared image loader and hands the close button an AdvertisingDialogListener bound to
 * this fragment, which is the path by which the listener hears of the close.
 */
package com.melrelin.vdp.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrelin.vdp.R;
import com.melrelin.vdp.rest.model.Splash;
import com.melrelin.vdp.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A full-screen dialog with the advertising the server sent with the banners (the saved splash).
 * Its close button dismisses it and tells the listener.
 */
public class AdvertisingFragment extends DialogFragment {

    public interface AdvertisingListener {
        void onAdvertisingClosed();
    }

    AdvertisingListener listener;

    public static AdvertisingFragment newInstance(AdvertisingListener listener) {
        AdvertisingFragment fragment = new AdvertisingFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title and a full-screen black theme make the image fill the display. Because the
        // dialog is not cancelable, neither the back key nor a touch outside dismisses it, so the
        // close button is the way out.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advertising, container, false);
        Splash splash = Splash.loadSaved();
        // If no splash is saved or it has no portrait URL, no image is requested and the image
        // view shows whatever the layout gives it.
        if (splash != null && splash.getPortrait() != null) {
            ImageLoader.getInstance().displayImage(splash.getPortrait(), (ImageView) view.findViewById(R.id.imgAdvertising),
                    ImageLoaderHelper.getInstance().getOptions());
        }
        view.findViewById(R.id.btnClose).setOnClickListener(new AdvertisingDialogListener(this));
        return view;
    }
}
