package com.normevo.store185.activities;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.widget.ListView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Attribute;
import privaza.android.baselib.model.FilterCategory;

/**
 * Filter screen of a product list: categories on the left, the values of the selected one on the
 * right. Started by ProductFilterClickListener for result 100 with the filters under R.string.list;
 * ApplyClickListener hands the edited list back under the same key.
 */
public class FilterActivity2 extends BaseActivity {

    // The listeners come from two generations of this screen and use two names for the same list
    // and for the same selected row; both names are kept and point at one state.
    ArrayList filterCategories;
    ArrayList categories;
    int selectedPosition;
    int selectedCategoryIndex;
    FilterCategory currentCategory;

    ListView categoryListView;
    ListView valuesListView;
    CategoryAdapter categoryAdapter;
    FilterValuesAdapter valuesAdapter;

    // The selection the screen was opened with, to tell whether Apply has anything to return.
    private String openedSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_2);
        setTitle(R.string.filter2_title);

        filterCategories = (ArrayList) getIntent().getSerializableExtra(getString(R.string.list));
        categories = filterCategories;
        // The snapshot is taken before any listener can change a value, so it records the state
        // the screen opened with.
        openedSelection = selectionState();

        categoryListView = (ListView) findViewById(R.id.filter2_category_listview);
        valuesListView = (ListView) findViewById(R.id.filter2_values_listview);

        categoryAdapter = new CategoryAdapter(this);
        // FilterCategoryClickListener writes selectedCategoryIndex before notifyDataSetChanged, while
        // CategoryAdapter highlights selectedPosition: the selection follows on every change.
        categoryAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Both selection fields follow selectedCategoryIndex, and currentCategory is read
                // from the same list.
                selectedPosition = selectedCategoryIndex;
                currentCategory = (FilterCategory) categories.get(selectedCategoryIndex);
            }
        });
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(new FilterCategoryClickListener(this));

        findViewById(R.id.filter2_reset_button).setOnClickListener(new ResetClickListener(this));
        findViewById(R.id.filter2_apply_button).setOnClickListener(new FilterApplyClickListener(this));

        // The first category's values are shown on opening.
        categoryListView.performItemClick(null, 0, 0);
    }

    /**
     * The result has one character per attribute, across all categories in order. For example,
     * categories with 2 and 1 attributes, with the first and third ticked, give "101".
     */
    private String selectionState() {
        StringBuilder state = new StringBuilder();
        for (Object category : filterCategories) {
            for (Attribute attribute : ((FilterCategory) category).getAttributes()) {
                state.append(attribute.isSelected() ? '1' : '0');
            }
        }
        return state.toString();
    }

    boolean hasFilterChanges() {
        // Ticking a value and then unticking it returns the same string, so it does not count as a
        // change.
        return !selectionState().equals(openedSelection);
    }

    void applyFilters() {
        // Apply runs through ApplyClickListener's own path, with the values list passed as the
        // view.
        new ApplyClickListener(this).onClick(valuesListView);
    }

    /**
     * A value of the category was ticked or unticked: its row is redrawn, as its badge counts the
     * ticked values.
     */
    void updateSelection(FilterCategory category, boolean selected) {
        categoryAdapter.refreshItem(categories.indexOf(category));
    }

    void resetFilters() {
        // This clears every category, not only the one shown.
        for (Object category : filterCategories) {
            for (Attribute attribute : ((FilterCategory) category).getAttributes()) {
                attribute.setSelected(false);
            }
        }
        // This also fires the observer above, which keeps the selection fields in step.
        categoryAdapter.notifyDataSetChanged();
        valuesAdapter.notifyDataSetChanged();
    }
}
