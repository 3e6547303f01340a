package privaza.android.baselib.report;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;

/**
 * Finds a product's variant from the value the product page holds: a variant id, or, as list
 * screens open the page, the variant's index.
 */
public class VariantResolver {

    /**
     * Holds no state, so one shared instance serves all callers; the context is ignored.
     */
    private static final VariantResolver instance = new VariantResolver();

    public static VariantResolver getInstance(Context context) {
        return instance;
    }

    /** The index of the variant with this id, -1 when there is none. */
    public int getVariantIndex(Product product, String variantId) {
        ArrayList<ProductVariant> variants = product.getVariants();
        // A null list gives -1. So does a null id, unless some variant's id is also null.
        for (int i = 0; variants != null && i < variants.size(); i++) {
            if (TextUtils.equals(variants.get(i).getId(), variantId))
                return i;
        }
        return -1;
    }

    /**
     * The variant with this id; else the variant at this index; else the first variant (null for
     * a product without variants).
     */
    public ProductVariant getVariant(Product product, String variantId) {
        ArrayList<ProductVariant> variants = product.getVariants();
        if (variants == null || variants.isEmpty())
            return null;
        int index = getVariantIndex(product, variantId);
        // Index fallback, used only after no id matched. Only plain decimals match: "2" picks the
        // third variant, but "02" or "+2" picks none.
        for (int i = 0; index == -1 && i < variants.size(); i++) {
            if (String.valueOf(i).equals(variantId))
                index = i;
        }
        // With no match by id or index, -1 falls back to the first variant.
        return variants.get(Math.max(index, 0));
    }
}
