/*
 * Shows a rating dialog with a star bar plus Exit and Stay buttons. Each rating change is first
 * reported to the optional onRateListener. A rating of 4 or more then dismisses the dialog, opens
 * the store page for this app and finishes the host activity, while lower ratings only dismiss.
 * The buttons forward to leaveListener and stayListener, which are package-access fields and must
 * be set before either button is tapped, because they are invoked without a null check.
 */
package com.galberen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RatingBar;

import com.custom.andr.ads.lib.R;

public class RateDialogFragment extends DialogFragment {

    RatingBar rateBar;
    OnRateListener onRateListener;
    /**
     * Called with a null View, so implementations must not rely on the view argument.
     */
    View.OnClickListener leaveListener, stayListener;
    public interface OnRateListener {
        public void OnRate(float rate);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title frame in the fragment style; the title is set on the AlertDialog instead.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog);

    }

    @SuppressLint("NewApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Dialog));
        AlertDialog dialog =  builder.setTitle("Rate").create();

        View viewRate = getActivity().getLayoutInflater().inflate(R.layout.fragment_rate, null, false);

        rateBar = (RatingBar)viewRate.findViewById(R.id.ratingBar);
        // The cast assumes the rating bar's progress drawable is a LayerDrawable.
        LayerDrawable stars = (LayerDrawable) rateBar.getProgressDrawable();

        // Lollipop and later tint the whole drawable. Older versions colour layers 0, 1 and 2 one
        // by one, and a drawable with more than three layers keeps its default colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stars.setTint(0xfff57f17);
        } else if (stars.getNumberOfLayers()<=3) {

            stars.getDrawable(2).setColorFilter(0xfff57f17, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(0xfff57f17, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(0xfff57f17, PorterDuff.Mode.SRC_ATOP);
        }

        rateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {
                if (onRateListener != null) {
                    onRateListener.OnRate(rating);
                }
                // A rating of 4.0 or 4.5 leads to the store and ends the activity, while 3.5 only
                // closes the dialog.
                if (rating>=4) {
                    dismiss();
                    openMarket();
                    getActivity().finish();
                } else {
                    dismiss();
                }
            }
        });
        dialog.setView(viewRate);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                leaveListener.onClick(null);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Stay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                stayListener.onClick(null);
            }
        });
        return dialog;
    }

    /**
     * Tries the store app's market scheme first. When no activity can handle it, the same details
     * page opens over https in a browser, keyed by this app's package name.
     */
    public void openMarket() {
        String appPackageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

}
