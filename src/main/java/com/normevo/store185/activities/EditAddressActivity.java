/*
 * Form for adding or editing a delivery address. The text fields are checked by readForm, while
 * country, state and city come from spinners whose lists arrive as replies to request 22 and are
 * routed by their TAG in handleLocationResponse. Every spinner shows a prompt row at position 0,
 * so spinner position p maps to list index p - 1 throughout. Verify and Submit both build the
 * address through readForm and differ only in request number and TAG; the progress dialog shown
 * for them is dismissed by the response handlers.
 */
package com.normevo.store185.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;

/**
 * Adds an address, or edits the one passed as extra "TAG". Country, state and city are spinners
 * filled from request 22 (row 0 is a prompt); Verify checks the pincode (22, TAG add) and Submit
 * saves the address (25).
 */
public class EditAddressActivity extends BaseActivity {

    /**
     * Location values as sent by the service, without the prompt row; each list is replaced by the
     * reply's list rather than edited in place.
     */
    ArrayList<String> countries = new ArrayList<>();
    ArrayList<String> states = new ArrayList<>();
    ArrayList<String> cities = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Null when adding; submitAddress then sends TAG add, otherwise update, and its country, state
     * and city are used to preselect spinner rows.
     */
    private Address address;
    private EditText nameInput, mobileInput, addressInput, pincodeInput;
    private Spinner countrySpinner, stateSpinner, citySpinner;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        address = (Address) getIntent().getSerializableExtra("TAG");
        setTitle(getString(address == null ? R.string.acc_add_address : R.string.acc_edit_address));
        messenger = new Messenger(new EditAddressHandler(this));
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user can't act again until a reply handler dismisses it.
        progressDialog.setCancelable(false);
        nameInput = (EditText) findViewById(R.id.editaddress_name_edittext);
        mobileInput = (EditText) findViewById(R.id.editaddress_mobile_edittext);
        addressInput = (EditText) findViewById(R.id.editaddress_address_edittext);
        pincodeInput = (EditText) findViewById(R.id.editaddress_pincode_edittext);
        countrySpinner = (Spinner) findViewById(R.id.editaddress_country_spinner);
        stateSpinner = (Spinner) findViewById(R.id.editaddress_state_spinner);
        citySpinner = (Spinner) findViewById(R.id.editaddress_city_spinner);
        countrySpinner.setOnTouchListener(new EditAddressTouchListener(this));
        countrySpinner.setOnItemSelectedListener(new EditAddressCountrySelectedListener(this));
        stateSpinner.setOnItemSelectedListener(new EditAddressStateSelectedListener(this));
        EditAddressButtonsListener buttonsListener = new EditAddressButtonsListener(this);
        findViewById(R.id.editaddressactivity_submit_button).setOnClickListener(buttonsListener);
        findViewById(R.id.editaddressactivity_verify_button).setOnClickListener(buttonsListener);
        // Only the text fields can be filled now; the spinner values are selected later, as their
        // lists arrive.
        if (address != null) {
            nameInput.setText(address.getName());
            mobileInput.setText(address.getMobile());
            addressInput.setText(address.getAddress());
            pincodeInput.setText(address.getPincode());
        }
        // With the lists still empty each spinner holds just its prompt, so readForm sees position
        // 0 and refuses to save until a real row is picked.
        bindSpinner(countrySpinner, countries, R.string.acc_select_country, null);
        bindSpinner(stateSpinner, states, R.string.acc_select_state, null);
        bindSpinner(citySpinner, cities, R.string.acc_select_city, null);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        Bundle bundle = new Bundle();
        // The countries tag is what handleLocationResponse matches to bind this reply to the
        // country spinner.
        bundle.putString("TAG", getString(R.string.countries));
        sendRequest(22, bundle);
    }

    void sendRequest(int what, Bundle bundle) {
        sendToService(what, bundle, messenger);
    }

    void handleLocationResponse(Message msg) {
        // Dismissed for every reply, including list replies that were sent without showing it.
        progressDialog.dismiss();
        Bundle data = msg.getData();
        String tag = data.getString("TAG", "");
        boolean status = data.getBoolean("REQUEST_STATUS");
        // TAG add only comes back for verifyAddress: the result is a toast and no list is bound.
        if (tag.equalsIgnoreCase(getString(R.string.add))) {
            showToast(status ? getString(R.string.acc_address_deliverable)
                    : data.getString(getString(R.string.message), getString(R.string.error_msg)));
            return;
        }
        if (!status) {
            showToast(data.getString(getString(R.string.message), getString(R.string.error_msg)));
            return;
        }
        ArrayList<String> names = (ArrayList<String>) data.getSerializable(getString(R.string.list));
        // Values of the edited address are selected again as their lists arrive, which loads the
        // next level in turn. A list equal to the shown one (a spinner may report one selection
        // twice) is not bound again, so the user's choice stays.
        if (tag.equalsIgnoreCase(getString(R.string.countries)) && !names.equals(countries)) {
            countries = names;
            bindSpinner(countrySpinner, countries, R.string.acc_select_country, address == null ? null : address.getCountry());
        } else if (tag.equalsIgnoreCase(getString(R.string.states)) && !names.equals(states)) {
            states = names;
            bindSpinner(stateSpinner, states, R.string.acc_select_state, address == null ? null : address.getState());
            // A new state list resets the city spinner to its prompt row with no preselection, so
            // a city chosen under the previous state doesn't stay selected.
            bindSpinner(citySpinner, cities, R.string.acc_select_city, null);
        } else if (tag.equalsIgnoreCase(getString(R.string.cities)) && !names.equals(cities)) {
            cities = names;
            bindSpinner(citySpinner, cities, R.string.acc_select_city, address == null ? null : address.getCity());
        }
    }

    /**
     * Example: values [A, B] with selected B give rows [prompt, A, B] and indexOf 1, so row 2 is
     * selected. A null or unmatched value (indexOf compares exactly) leaves the new adapter on the
     * prompt row.
     */
    private void bindSpinner(Spinner spinner, ArrayList<String> values, int promptId, String selected) {
        ArrayList<String> rows = new ArrayList<>();
        rows.add(getString(promptId));
        rows.addAll(values);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rows);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        int index = selected == null ? -1 : values.indexOf(selected);
        if (index >= 0) {
            spinner.setSelection(index + 1);
        }
    }

    void submitAddress() {
        Address filled = readForm();
        if (filled != null) {
            progressDialog.setMessage(getString(R.string.please_wait_msg));
            progressDialog.show();
            Bundle bundle = new Bundle();
            // The address goes under the add key in both cases; only the TAG tells the service
            // whether to create or update.
            bundle.putString("TAG", getString(address == null ? R.string.add : R.string.update));
            bundle.putSerializable(getString(R.string.add), filled);
            sendRequest(25, bundle);
        }
    }

    void verifyAddress() {
        Address filled = readForm();
        if (filled != null) {
            progressDialog.setMessage(getString(R.string.please_wait_msg));
            progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getString(R.string.add));
            bundle.putSerializable(getString(R.string.add), filled);
            // Same request 22 as the location lists, told apart by TAG add; the whole form,
            // location included, must be complete before the pincode is checked.
            sendRequest(22, bundle);
        }
    }

    void handleSubmitResponse(Message msg) {
        progressDialog.dismiss();
        Bundle data = msg.getData();
        // Only a successful save closes the screen; on failure the form stays for another try.
        if (data.getBoolean("REQUEST_STATUS")) {
            showToast(getString(R.string.acc_address_saved));
            finish();
        } else {
            showToast(data.getString(getString(R.string.message), getString(R.string.error_msg)));
        }
    }

    /**
     * Returns the form as an Address (the edited one keeps its id), or null after marking the
     * first empty field.
     */
    private Address readForm() {
        EditText[] inputs = {nameInput, mobileInput, addressInput, pincodeInput};
        // Fields are checked in this order after trimming, so text of only spaces counts as empty;
        // only the first empty one is marked.
        for (EditText input : inputs) {
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                input.setError(getString(R.string.acc_field_required));
                input.requestFocus();
                return null;
            }
        }
        int country = countrySpinner.getSelectedItemPosition();
        int state = stateSpinner.getSelectedItemPosition();
        int city = citySpinner.getSelectedItemPosition();
        // Position 0 is the prompt row, so any spinner left on it stops the save.
        if (country <= 0 || state <= 0 || city <= 0) {
            showToast(getString(R.string.acc_select_location));
            return null;
        }
        Address filled = address != null ? address : new Address();
        filled.setName(nameInput.getText().toString().trim());
        filled.setMobile(mobileInput.getText().toString().trim());
        filled.setAddress(addressInput.getText().toString().trim());
        filled.setPincode(pincodeInput.getText().toString().trim());
        // Spinner positions are shifted past the prompt row: country position 3 reads
        // countries.get(2).
        filled.setCountry(countries.get(country - 1));
        filled.setState(states.get(state - 1));
        filled.setCity(cities.get(city - 1));
        return filled;
    }
}
