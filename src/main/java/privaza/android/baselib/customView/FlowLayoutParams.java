package privaza.android.baselib.customView;

import android.view.ViewGroup;

/**
 * Layout params of a FlowLayout child: its size and the margins kept around it.
 */
public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {

    public FlowLayoutParams(int width, int height) {
        // Margins start at zero; width and height may be sizes or WRAP_CONTENT / MATCH_PARENT.
        super(width, height);
    }
}
