/*
 * Shows the bank deposit details for an order. initViews reads the payment amount and order id
 * from the intent and binds the container and confirm button. showBankDetails then turns each key
 * of the intent's JSON into a label and value row. The confirm button is handled by
 * BankDepositConfirmClickListener, which can read the package-private paymentAmount and orderId.
 * The toolbar navigation icon is removed and back presses are ignored, so neither one leaves the
 * screen.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store185.R;

import java.util.Iterator;

import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

public class BankDepositActivity extends BaseActivity {

  float paymentAmount;
  String orderId;
  private Button confirmButton;
  private LinearLayout detailsContainer;

  @Override
  protected void onResume() {
    super.onResume();
    settings.trackScreen(getString(R.string.bank_deposit_screen));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bank_deposit);
    // initViews must run before showBankDetails, because addDetailRow adds rows to
    // detailsContainer, which initViews binds.
    initViews();
    // Fills the detail rows from the intent's bank_deposit_detail JSON.
    showBankDetails();

  }

  @Override
  protected void onStart() {
    super.onStart();

    try {
      // Any exception here is caught and dropped, so a missing toolbar does not stop onStart.
      toolbar.setNavigationIcon(null);
    } catch (Exception e) {
      e.getLocalizedMessage();

    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.toolbar_menu, menu);
    menu.removeItem(R.id.action_search);
    return true;
  }

  private void initViews() {
    // A missing payment_amount extra gives 0, and a missing orderId extra gives null.
    paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
    orderId = getIntent().getStringExtra("orderId");

    detailsContainer = (LinearLayout) findViewById(R.id.linearLayout_below_list);
    confirmButton = (Button) findViewById(R.id.confirm_button);

    setTitle(getString(R.string.title_bank_deposit));

    confirmButton.setOnClickListener(new BankDepositConfirmClickListener(this));
  }

  @Override
  protected void onServiceConnected(ComponentName name, IBinder binder) {
  }

  /**
   * The body is empty and super is not called, so the back key does nothing on this screen.
   */
  @Override
  public void onBackPressed() {

  }

  private void showBankDetails() {
    try {
      Intent intent = getIntent();
      if (intent != null) {

        // getExtras() is null when the intent has no extras, and malformed JSON throws; in either
        // case the catch reports the error and no further rows are added.
        String bankDetails = intent.getExtras().getString("bank_deposit_detail");
        JSONObject jsonObject = new JSONObject(bankDetails);
        // Rows follow the JSONObject's key iteration order, and each value, nested objects
        // included, is shown through toString().
        Iterator<String> nameItr = jsonObject.keys();
        while (nameItr.hasNext()) {
          String key = nameItr.next();
          Object value = jsonObject.get(key);
          addDetailRow(key, value.toString());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      new ExceptionReporter(
          this,
          e,
          getResources().getString(R.string.app_id),
          getResources().getString(R.string.api_key),
          this.getClass().getSimpleName()).execute();
    }
  }

  private void addDetailRow(String label, String value) {
    // Each call inflates a new row. Because the parent is null, the row's root layout attributes
    // are dropped and the container's default layout params apply when addView runs.
    View rowView = getLayoutInflater().inflate(R.layout.bank_details_list,
        null);
    TextView orderOptionKey = (TextView) rowView
        .findViewById(R.id.textview_label);
    TextView orderOptionValue = (TextView) rowView
        .findViewById(R.id.textview_value);

    orderOptionKey.setText(label);
    orderOptionValue.setText(value);

    detailsContainer.addView(rowView);
  }

}
