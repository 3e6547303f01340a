/*
 * Shows a dialog for changing the quantity of one cart item. On creation it reads the item at the
 * given position from cartFragment's list, shows its title and the selected variant's option
 * values, and wires the add and cancel buttons. It then fills a quantity spinner and preselects
 * the item's current quantity. The quantity limit depends on the variant found while binding, so
 * binding must run before the spinner is set up. The chosen quantity is applied through
 * callerCart, while item data is read from cartFragment.
 */
package com.normevo.store185.cart;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;

public class EditCartItemDialog extends Dialog {
	/**
	 * Index in cartFragment's cartItems of the item being edited; the button listeners also read
	 * it.
	 */
	int position = 0;
	Spinner quantitySpinner = null;
    final CartFragment cartFragment;
    CartFragment callerCart;
	/**
	 * Set during binding only when the item's variant index is within the product's variant list.
	 * It stays null otherwise, and the spinner then offers 100 choices.
	 */
	ProductVariant selectedVariant = null;

	public EditCartItemDialog(CartFragment cartFragment, CartFragment callerCart, int position) {
		super(cartFragment.getActivity());
		this.cartFragment = cartFragment;
		this.callerCart = callerCart;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopping_cart_edit_item);
		bindItem();
		setupQuantitySpinner();
	}

	private void bindItem() {
		try {
			CartItem orderItem = cartFragment.cartItems.get(position);
			Product product = orderItem.getProduct();

			TextView productTitle = (TextView) findViewById(R.id.txt_product_title);
			if (!TextUtils.isEmpty(product.getTitle())) {
				productTitle.setText(Html.fromHtml(product.getTitle()));
			} else {
				productTitle.setText("");
			}

			if (product.getVariants() != null && product.getVariants().size() > orderItem.getVariantIndex()) {
				selectedVariant = product.getVariants().get(orderItem.getVariantIndex());
			}

			if (product.getOptions() != null && selectedVariant != null) {
				TextView productOption1 = (TextView) findViewById(R.id.txt_product_variant_option_1);
				TextView productOption2 = (TextView) findViewById(R.id.txt_product_variant_option_2);
				TextView productOption3 = (TextView) findViewById(R.id.txt_product_variant_option_3);
				String options = "";
				ArrayList<ProductOption> productOptions = selectedVariant.getOptionValues();
				for (int i = 0; i < productOptions.size(); i++) {
					// Empty option values are skipped; the " / " separator goes only between
					// shown values.
					if (productOptions.get(i).getValue() != null && !TextUtils.isEmpty(productOptions.get(i).getValue())) {
						if (!TextUtils.isEmpty(options)) {
							options += " / ";
						}
						options += Html.fromHtml(productOptions.get(i).getValue());
					}
				}
				// All shown values go into the first option view; the second and third views found
				// above are left as the layout sets them.
				productOption1.setText(options);
			} else {
				findViewById(R.id.layout_product_info).setVisibility(View.GONE);
			}
			findViewById(R.id.btn_add_edited_item).setOnClickListener(new EditItemAddClickListener(this));
			findViewById(R.id.btn_cancel_edit_item).setOnClickListener(new EditItemCancelClickListener(this));
		} catch (Exception e) {
			new ExceptionReporter(cartFragment.getActivity(), e, cartFragment.getResources().getString(R.string.app_id),
					cartFragment.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}
	}

	private void setupQuantitySpinner() {
		ArrayList<String> quantity = new ArrayList<String>();
		// On the zepo platform the list offers 1 to 999 regardless of stock.
		if (AppConfig.instance.getPlatform().equalsIgnoreCase("zepo")) {
			for (int i = 1; i < 1000; i++) {
				quantity.add("" + (i));
			}
		} else {
		    int count=100;
			// limit the choice to the stock when the variant tracks inventory
			if (selectedVariant != null && selectedVariant.isInventoryManaged()) {
				count = selectedVariant.getInventoryQuantity();
				// For a variant that tracks inventory, the list has one entry per unit in stock,
				// so a stock of 0 or less leaves it empty.
				quantity.clear();
			}
			for (int i = 0; i < count; i++) {
				quantity.add("" + (i + 1));
			}
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(callerCart.getActivity(), R.layout.custom_spinner_layout, quantity);
		quantitySpinner = (Spinner) findViewById(R.id.spinner_product_quantity);
		quantitySpinner.setAdapter(spinnerArrayAdapter);

		// Spinner positions are zero-based, so quantity 3 selects position 2. A quantity above the
		// list size selects the last entry.
		int selectedPosition = cartFragment.cartItems.get(position).getQuantity();
		if (selectedPosition > 0 && quantity.size() > 0) {
			quantitySpinner.setSelection(Math.min(selectedPosition, quantity.size()) - 1);
		}
	}
}
