/*
 * Declares an empty final utility class with no fields or methods.
 */
package com.welnetro.utils;

public final class EmptyUtils {

}
