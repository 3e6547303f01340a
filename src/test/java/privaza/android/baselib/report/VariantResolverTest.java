/*
 * Builds one product with three variants and checks VariantResolver's variant and index lookups
 * against it, then against an empty variant list.
 */
package privaza.android.baselib.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;

/** Variant lookup of the product page: by id, else by the index list screens pass, else the first. */
public class VariantResolverTest {
    private final VariantResolver resolver = VariantResolver.getInstance(null);

    @Test
    public void findsTheVariantByIdThenIndexElseTheFirst() {
        Product product = new Product();
        ArrayList<ProductVariant> variants = new ArrayList<>();
        for (String id : new String[] {"5001", "5002", "5003"}) {
            ProductVariant v = new ProductVariant();
            v.setId(id);
            variants.add(v);
        }
        product.setVariants(variants);

        assertEquals("5003", resolver.getVariant(product, "5003").getId());
        assertEquals(2, resolver.getVariantIndex(product, "5003"));
        // "1" is not a variant id, so getVariant reads it as a position and returns 5002, the
        // variant at position 1, while getVariantIndex gives -1 for the same string.
        assertEquals("5002", resolver.getVariant(product, "1").getId());
        assertEquals(-1, resolver.getVariantIndex(product, "1"));
        // 9999 is neither an id nor a position from 0 to 2, so the first variant, 5001, is
        // returned; the empty string gives the same result.
        assertEquals("5001", resolver.getVariant(product, "9999").getId());
        assertEquals("5001", resolver.getVariant(product, "").getId());
        // With no variants there is no first variant to fall back to, so getVariant gives null.
        product.setVariants(new ArrayList<ProductVariant>());
        assertNull(resolver.getVariant(product, "5001"));
    }
}
