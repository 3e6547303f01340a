/*
 * State spinner listener that loads the cities of the chosen state. On a real selection it shows
 * the progress dialog and sends a type 22 request tagged with the cities string and carrying the
 * chosen state, which is the same request type the country listener uses, so the tag tells the two
 * requests apart.
 */
package com.normevo.store185.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

class EditAddressStateSelectedListener implements AdapterView.OnItemSelectedListener {

    final EditAddressActivity activity;

    EditAddressStateSelectedListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {
            // Row 0 is skipped and rows are shifted by one, so row 2 selects states.get(1); an
            // empty states list sends nothing. Unlike the country listener, this one does not
            // clear cities here.
            if (activity.states.size() != 0 && position != 0) {
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
                activity.progressDialog.show();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", activity.getString(R.string.cities));
                bundle.putSerializable(activity.getString(R.string.message), activity.states.get(position - 1));
                activity.sendRequest(22, bundle);
            }
        } catch (Exception e) {
            new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    activity.getClass().getSimpleName()).execute();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
