/*
 * Callback receiving the position of a selected item.
 */
package com.normevo.store185.data;

public interface SelectionListener {

    void onSelected(int position);

}
