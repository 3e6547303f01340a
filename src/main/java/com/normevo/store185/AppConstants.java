/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.normevo.store185;

public final class AppConstants {
}
