/*
 * Empty class; it declares no fields, constructors or methods of its own.
 */
package com.normevo.store185.cart;

class ColorPlaceholder {

}
