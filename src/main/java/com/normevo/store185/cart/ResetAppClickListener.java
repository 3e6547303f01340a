/*
 * Confirm handler for the reset dialog. It wipes every value in the package-named shared
 * preferences, including the rate and share flags, and sends requests 24 and then 23 through
 * MoreFragment. It then finishes the current activity and starts ReviewActivity with a slide
 * transition.
 */
package com.normevo.store185.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.normevo.store185.R;
import com.normevo.store185.activities.ReviewActivity;

/**
 *
 * Implementation of {@link DialogInterface.OnClickListener}  for reset app dialog.
 */
class ResetAppClickListener  implements DialogInterface.OnClickListener{

    final MoreFragment fragment;

    ResetAppClickListener(MoreFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // commit is synchronous, so the preferences are empty before the requests below are sent.
        edit.clear().commit();
        fragment.sendRequest(24, null);
        fragment.sendRequest(23, null);
        Intent intent =new Intent(fragment.activity, ReviewActivity.class);

        // The current activity is finished before the new one is started, so it is not left on the
        // back stack.
        fragment.activity.finish();

        fragment. activity.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        dialog.dismiss();
    }
}
