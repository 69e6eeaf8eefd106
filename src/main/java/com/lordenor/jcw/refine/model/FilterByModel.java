/*
 * Pairs a display label with a filter value on top of the shared refinement fields. The value
 * passed to setFilterValue is kept in nVal and appears in toString next to the label; the
 * inherited fields are not printed.
 */
package com.lordenor.jcw.refine.model;

public final class FilterByModel extends RefineParamBaseModel {
    
    private String label;
    private String nVal;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setFilterValue(String filterValue) {
        this.nVal = filterValue;
    }
    
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FilterByModel [nVal=");
        builder.append(nVal);
        builder.append(", label=");
        builder.append(label);
        builder.append("]");
        return builder.toString();
    }    
}
