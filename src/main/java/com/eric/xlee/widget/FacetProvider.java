/*
 * Returns an object associated with a requested class, as a lookup by type.
 */
package com.eric.xlee.widget;

public interface FacetProvider {
    Object getFacet(Class<?> facetClass);
}
