package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * The category reference a product carries (id and name), turned into a product list shortcut by
 * FragmentRouter.toProductModel.
 */
public class ProductCategoryModel implements Serializable {

    /**
     * Both fields stay null until set. The class gives no defaults and checks neither value.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
