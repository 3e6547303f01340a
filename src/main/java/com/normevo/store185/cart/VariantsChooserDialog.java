/*
 * A dialog where the user picks one value per product option and adds the matching variant to the
 * cart. onCreate wires the add and cancel buttons, seeds selectedValues from the variant at
 * selectedIndex, then renderOptions draws one row of value chips per option. Each chip tap clears
 * that slot and the later slots, stores the value and redraws. findMatchingIndex then maps the
 * concatenated selections onto a variant index. With the option filter enabled, rows after the
 * first list only values found in variants consistent with earlier choices. The add button reads
 * selectedIndex, selectedVariantItem and quantity from here.
 */
package com.normevo.store185.cart;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store185.R;

import java.util.ArrayList;
import java.util.Arrays;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.FlowLayoutParams;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;

class VariantsChooserDialog extends Dialog {

    /**
     * The owning fragment supplies the activity, resources and progress dialog, and the request
     * and message methods the listeners call.
     */
    final ProfilePageFragment owner;

    /**
     * Must run after product is set and before renderOptions. It creates one empty slot per
     * product option, then fills the slots from the variant at selectedIndex if that index exists.
     * With no options, selectedValues stays null.
     */
    private void initSelection() {
        options = product.getOptions();
        if (options != null) {
            selectedValues = new String[options.size()];
            Arrays.fill(selectedValues, "");
        }
        
        // Marks the coming render as the initial one, so that render keeps this preselection
        // instead of rematching before updateSelectedVariant.
        optionsLoaded = true;

        if (selectedIndex != -1 && product.getVariants() != null && product.getVariants().size() > selectedIndex) {
            selectedVariantItem = product.getVariants().get(selectedIndex);
            restoreSelection();
        }
    }

    int position = 0;
    ProductVariant selectedVariant = null;
    private int selectedColor;
    /**
     * Index into product.getVariants() of the current match, where -1 means none. Because it
     * starts at 0, the chooser opens with the first variant preselected.
     */
    int selectedIndex = 0;
    ProductVariant selectedVariantItem = null;
    Product product = null;

    ArrayList<ProductOption> options;
    LinearLayout optionsContainer;
    private TextView addButton, cancelButton;
    /**
     * Holds one chosen value per option, in option order; an empty string means the option is not
     * chosen yet.
     */
    String[] selectedValues;

    /**
     * The quantity put on the cart item; nothing in this dialog changes it from 1.
     */
    int quantity = 1;

    /**
     * True only from initSelection until the end of the first render. Renders triggered later by
     * option taps rematch the selection.
     */
    private boolean optionsLoaded;
    ProfilePageFragment parentFragment;

    public VariantsChooserDialog(ProfilePageFragment owner, ProfilePageFragment parentFragment, Product product, int position) {
        super(owner.getActivity());
        this.owner = owner;
        this.parentFragment = parentFragment;
        this.position = position;
        this.product = product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.variants_chooser);

        addButton = (TextView) findViewById(R.id.btn_add_edited_item);
        cancelButton = (TextView) findViewById(R.id.btn_cancel_edit_item);

        addButton.setOnClickListener(new VariantAddToCartClickListener(this));

        cancelButton.setOnClickListener(new CancelClickListener(this));

        optionsContainer = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
        selectedColor = this.owner.getResources().getColor(R.color.title_background_color);

        // initSelection has to precede renderOptions, which reads selectedValues and appends rows
        // to optionsContainer.
        initSelection();
        renderOptions();
    }

    final void renderOptions() {

        ArrayList<ProductOption> options;
        // When buildCombinations builds rows, row i lines up with selectedValues[i], so a chip's
        // index still addresses the right slot.
        if (AppConfig.instance.isOptionFilterEnabled()) {

            options = buildCombinations();
        } else {
            options = this.options;
        }
        boolean hasOptions = true;

        // A product whose only option has the default title gets no rows drawn, but it still goes
        // through matching and the variant update.
        if (options != null && options.size() == 1) {
            if (options.get(0).getName().equalsIgnoreCase(owner.getResources().getString(R.string.default_title))) {
                hasOptions = false;
            }
        }

        if (hasOptions && options != null && options.size() > 0) {

            owner.getActivity();
            LayoutInflater inflater = ((LayoutInflater) owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            for (int i = 0; i < options.size(); i++) {
                ProductOption opt = options.get(i);

                int count = opt.getValues().size();

                // An option without values gets no row.
                if (count > 0) {
                    View child = inflater.inflate(R.layout.product_options_container, null);
                    FlowLayout flowLayout = (FlowLayout) child.findViewById(R.id.action_product_details_option_1_FlowLayout);
                    ArrayList<String> values = opt.getValues();
                    TextView title = (TextView) child.findViewById(R.id.action_product_details_option_1_TextView);

                    title.setText("Select " + opt.getName());

                    // The chip equal to the current value is highlighted. This comparison is
                    // exact, unlike the case-insensitive matching in findMatchingIndex.
                    String current = selectedValues[i];

                    for (int j = 0; j < values.size(); j++) {
                        View view = inflater.inflate(R.layout.product_options_layout, null);
                        TextView optionName = (TextView) view.findViewById(R.id.product_options_textView);
                        String value = values.get(j);

                        if (value.equals(current)) {
                            view.setBackground(owner.getResources().getDrawable(R.drawable.selected_rectangle_border));
                            optionName.setTextColor(selectedColor);
                        }
                        // Values are rendered as HTML, and an empty value gets a single space
                        // instead.
                        if (!TextUtils.isEmpty(value)) {
                            optionName.setText(Html.fromHtml(value));

                        } else {
                            optionName.setText(" ");

                        }
                        FlowLayoutParams params = new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        int margin = (int) owner.getResources().getDimension(R.dimen.top_margin_10);
                        params.rightMargin = margin;
                        params.topMargin = margin;
                        view.setLayoutParams(params);

                        // The raw value, not the rendered text, is stored as the tag;
                        // VariantOptionClickListener copies it into selectedValues.
                        view.setTag(value);
                        view.setOnClickListener(new VariantOptionClickListener(this, i));

                        flowLayout.addView(view);
                    }
                    optionsContainer.addView(child);
                }
            }

            if (!optionsLoaded) {
                // the user changed a selection: match the chosen values against the variants
                findMatchingIndex();
            }
            // Cleared after each render, so only the first render from onCreate skips rematching.
            optionsLoaded = false;

            // Runs after the optional match, so selectedVariantItem follows the index that match
            // produced.
            updateSelectedVariant();

        } else if (!hasOptions) {

            if (!optionsLoaded) {
                // the user changed a selection: match the chosen values against the variants
                findMatchingIndex();
            }
            optionsLoaded = false;
            updateSelectedVariant();
        }

        // Recomputes selectedIndex once more after selectedVariantItem was set. It also runs when
        // no branch above applied, for example when buildCombinations returned an empty list.
        findMatchingIndex();
    }

    /**
     * Resolves selectedIndex to the variant object; it yields null when the index is -1 or past
     * the end of the variant list.
     */
    private void updateSelectedVariant() {
        if (selectedIndex != -1 && product.getVariants() != null && product.getVariants().size() > selectedIndex) {
            selectedVariantItem = product.getVariants().get(selectedIndex);
        } else {
            selectedVariantItem = null;
        }

        if (selectedVariantItem != null) {
            selectedVariantItem.getMrp();
            selectedVariantItem.getPrice();
        }
    }

    // Returns -1 when a variant matched or nothing is left to select,
    // otherwise the index of the first option without a selected value.
    final int findMatchingIndex() {

        // Each call resets the match first, so selectedIndex stays -1 unless a variant matches
        // below.
        selectedIndex = -1;

        if (selectedValues != null) {
            // The selected values are joined in order with no separator and compared
            // case-insensitively with each variant's option names joined the same way. For
            // example, selections "Red" and "M" give "RedM", which matches a variant whose options
            // are named "red" and "m".
            String code = "";

            for (int i = 0; i < selectedValues.length; i++) {
                // At the first empty slot, only the prefix chosen so far is compared. With "Red"
                // then two empty slots, a variant whose only option is "Red" matches and -1 is
                // returned; otherwise the result is 1.
                if (TextUtils.isEmpty(selectedValues[i])) {
                    //need to select here
                    ArrayList<ProductVariant> variantItems = product.getVariants();
                    for (int k = 0; k < variantItems.size(); k++) {
                        ArrayList<ProductOption> variantModel = variantItems.get(k).getOptions();
                        String variantCode = "";

                        for (int j = 0; j < variantModel.size(); j++) {
                            variantCode += variantModel.get(j).getName();
                        }

                        if (code.equalsIgnoreCase(variantCode)) {
                            selectedIndex = k;
                            return -1;
                        }
                    }
                    return i;
                } else {
                    code += selectedValues[i];
                }
            }

            // When all slots are filled, the first matching variant wins. If none matches, -1 is
            // still returned and selectedIndex stays -1.
            ArrayList<ProductVariant> variantItems = product.getVariants();
            for (int k = 0; k < variantItems.size(); k++) {
                ArrayList<ProductOption> variantModel = variantItems.get(k).getOptions();
                String variantCode = "";

                for (int j = 0; j < variantModel.size(); j++) {
                    variantCode += variantModel.get(j).getName();
                }

                if (code.equalsIgnoreCase(variantCode)) {
                    selectedIndex = k;
                    break;
                }
            }
        }
        // A null selectedValues also ends here, returning -1 with selectedIndex left at -1.
        return -1;
    }

    /**
     * Builds the rows shown while the option filter is on. If no first value is chosen, it returns
     * the product's options unchanged. Otherwise row 0 is the first option as it is, and each
     * later row copies that option's metadata. Its values are the distinct values at the same
     * index among variants that share the chosen first value and whose previous value equals the
     * selection in the row before.
     */
    private ArrayList<ProductOption> buildCombinations() {
        try {
            ArrayList<ProductOption> combinations = new ArrayList<>();

            if (selectedValues == null || selectedValues.length <= 0 || TextUtils.isEmpty(selectedValues[0])) {
                return options;
            }

            if (product.getVariants() != null && product.getVariants().size() > 0) {
                String current = selectedValues[0];
                combinations.add(options.get(0));
                //add the available values
                ArrayList<ProductVariant> variants = product.getVariants();
                ArrayList<ProductVariant> available = new ArrayList<>();
                for (int i = 0; i < variants.size(); i++) {
                    ProductVariant variant = variants.get(i);
                    ArrayList<ProductOption> options = variant.getOptions();
                    if (options.size() > 0) {
                        if (current.equalsIgnoreCase(options.get(0).getName())) {
                            available.add(variants.get(i));
                        }
                    }
                }

                // Example: take variants (Red,S,Cotton), (Red,M,Silk) and (Blue,S,Wool) with
                // selections Red, M and nothing. Row 1 gets the values S and M, and row 2 gets
                // only Silk.
                String prevValue = "";

                for (int optionIndex = 1; optionIndex < selectedValues.length; optionIndex++) {

                    ProductOption model = new ProductOption();
                    ProductOption sourceOption = options.get(optionIndex);

                    ArrayList<String> values = new ArrayList<>();
                    model.setName(sourceOption.getName());
                    model.setId(sourceOption.getId());
                    model.setProductId(sourceOption.getProductId());
                    model.setPosition(sourceOption.getPosition());
                    model.setLabel(sourceOption.getLabel());

                    for (int c = 0; c < available.size(); c++) {
                        ProductVariant variant = available.get(c);
                        ArrayList<ProductOption> variantOptions = variant.getOptions();
                        if (variantOptions.size() > optionIndex) {
                            String value = variantOptions.get(optionIndex).getName();
                            String previous = variantOptions.get(optionIndex - 1).getName();
                            // When the previous row has no selection, every available variant
                            // contributes. The values keep first-seen order and contain no
                            // duplicates.
                            if (TextUtils.isEmpty(prevValue) || prevValue.equalsIgnoreCase(previous)) {
                                //previous is same, hence add the value
                                if (!values.contains(value)) {
                                    values.add(value);
                                }
                            }
                        }
                    }
                    model.setValues(values);
                    combinations.add(model);

                    prevValue = selectedValues[optionIndex];
                }
            }

            // If the product has no variants, this list is empty, so renderOptions draws no rows.
            return combinations;

        } catch (Exception e) {
            // On an exception, the failure is reported and the unfiltered options are returned, so
            // the chooser can still render.
            new ExceptionReporter(this.owner.activity, e,
                    this.owner.getResources().getString(R.string.app_id), this.owner.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
        return options;
    }

    /**
     * Copies the chosen variant's option names into selectedValues by position and skips variant
     * options beyond the number of slots.
     */
    private void restoreSelection() {
        try {
            if (selectedVariantItem != null) {
                ArrayList<ProductOption> values = selectedVariantItem.getOptions();
                for (int optionIndex = 0; optionIndex < values.size(); optionIndex++) {
                    ProductOption opt = values.get(optionIndex);
                    String value = opt.getName();
                    if (selectedValues.length > optionIndex) {
                        selectedValues[optionIndex] = value;
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(this.owner.activity, e,
                    this.owner.getResources().getString(R.string.app_id), this.owner.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }
}
