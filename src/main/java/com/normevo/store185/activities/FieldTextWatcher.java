package com.normevo.store185.activities;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.InputField;

/**
 * Copies each keystroke into the InputField at the given index of activity.formFields, so that
 * field always holds the current text.
 */
class FieldTextWatcher implements TextWatcher {
    final LoginRegisterActivity activity;
    final int index;

    FieldTextWatcher(LoginRegisterActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The index is fixed at construction and must stay valid for formFields.
        InputField inputField = (InputField) activity.formFields.get(index);
        inputField.setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
