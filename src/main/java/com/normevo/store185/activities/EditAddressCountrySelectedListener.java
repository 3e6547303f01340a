/*
 * Country spinner listener that loads the states of the chosen country. On a real selection it
 * resets cities, shows the progress dialog and sends a type 22 request tagged with the states
 * string and carrying the chosen country. EditAddressHandler passes the type 22 reply to
 * handleLocationResponse.
 */
package com.normevo.store185.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.report.ExceptionReporter;

class EditAddressCountrySelectedListener implements AdapterView.OnItemSelectedListener {

    final EditAddressActivity activity;

    EditAddressCountrySelectedListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {
            // Row 0 is skipped and rows are shifted by one when indexing, so the first spinner row
            // is not a country; for example, row 3 selects countries.get(2). An empty list also
            // skips the request.
            if (activity.countries.size() != 0 && position != 0) {
                // Cities from a previously chosen country are dropped before the new states are
                // requested.
                activity.cities = new ArrayList<>();
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
                activity.progressDialog.show();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", activity.getString(R.string.states));
                bundle.putSerializable(activity.getString(R.string.message), activity.countries.get(position - 1));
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
