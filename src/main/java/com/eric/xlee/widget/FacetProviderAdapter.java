/*
 * Supplies a FacetProvider chosen by an integer type argument.
 */
package com.eric.xlee.widget;

public interface FacetProviderAdapter {
    FacetProvider getFacetProvider(int type);
}
