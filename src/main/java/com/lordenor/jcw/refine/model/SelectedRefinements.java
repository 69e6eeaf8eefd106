/*
 * Carries the chosen listing state: filter ids joined in one string, the category and brand, a
 * parent id, a sort model and the listing title. The constructor creates the sort model, so a new
 * instance has a non-null one until setSortModel replaces it.
 */
package com.lordenor.jcw.refine.model;

import java.io.Serializable;

public final class SelectedRefinements implements
        Serializable {

    public SelectedRefinements () {
        // Field initializers run before the constructor body wherever they are declared, so the
        // null given to sortModel further down is overwritten here. A new instance therefore
        // starts with a SortOptionsModel whose label and value are empty strings.
        sortModel = new SortOptionsModel();
    }

    /**
     * These four start as empty strings, while selectedParentId, categoryId and brandId start
     * null, so an emptiness check must suit the field it tests.
     */
    private String filterIds = "", categoryName = "", brandName = "", selectedSortValue = "";
    private String selectedParentId;

    public final SortOptionsModel getSortModel() {
        return sortModel;
    }

    public final void setSortModel(SortOptionsModel sortModel) {
        this.sortModel = sortModel;
    }

    /**
     * The listing title (search text, category or brand name): the listing header shows it and a
     * search refinement sends it as the keyword. It is held apart from sortModel.
     */
    public final void setSelectedSortValue(String selectedSortValue) {
        this.selectedSortValue = selectedSortValue;
    }

    /**
     * Writes the same field as setSelectedSortValue; whichever setter runs last wins, and
     * getSelectedSortValue returns that value.
     */
    public final void setListingTitle(String listingTitle) {
        this.selectedSortValue = listingTitle;
    }

    public final String getSelectedSortValue() {
        return selectedSortValue;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final String getCategoryId() {
        return categoryId;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    public final void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public final String getBrandId() {
        return brandId;
    }

    public final void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    private String categoryId, brandId;
    private int filterOperation;

    private SortOptionsModel sortModel = null;

    public final String getFilterIds() {
        return filterIds;
    }

    public final void setFilterIds(String filterIds) {
        this.filterIds = filterIds;
    }

    public final String getSelectedParentId() {
        return selectedParentId;
    }

    public final void setSelectedParentId(String selectedParentId) {
        this.selectedParentId = selectedParentId;
    }

    @Override
    public final String toString() {
        // The printout omits selectedSortValue and selectedParentId, so those two cannot be
        // checked from this log text.
        StringBuilder builder = new StringBuilder();
        builder.append("SelectedRefinements [filterIdArr=");
        builder.append(filterIds);
        builder.append(", selectedSortModel=");
        builder.append(sortModel);
        builder.append(", selectedCategoryId=");
        builder.append(categoryId);
        builder.append(", selectedCategoryName=");
        builder.append(categoryName);
        builder.append(", selectedBrandId=");
        builder.append(brandId);
        builder.append(", selectedBrandName=");
        builder.append(brandName);
        builder.append(", selectedFilterOperation=");
        builder.append(filterOperation);
        builder.append("]");
        return builder.toString();
    }

}
