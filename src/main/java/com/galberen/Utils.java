package com.galberen;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class Utils {

    /**
     * Shows RateDialogFragment on the activity, which must be a FragmentActivity. Its "Exit"
     * button runs leave and its "Stay" button runs stay, each with a null view.
     */
    public static void ShowRatePopUp(Activity activity, View.OnClickListener leave, View.OnClickListener stay) {
        RateDialogFragment rateDialogFragment = new RateDialogFragment();
        rateDialogFragment.leaveListener = leave;
        rateDialogFragment.stayListener = stay;
        rateDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "rate");
    }
}
