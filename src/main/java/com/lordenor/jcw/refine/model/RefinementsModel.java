/*
 * Bundles three parts of a refinement response: a map from a string key to a list of option
 * models, the refinements already selected, and the breadcrumb trail. All three start null. The
 * getters return the stored objects themselves, so callers share them and may change them.
 */
package com.lordenor.jcw.refine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: This class holds the refinement options model class
 */
public final class RefinementsModel implements Serializable {

    /**
     * The values are ArrayList<?> so that lists of different model types can sit in one map; a
     * reader must know which element type each key holds and cast to it.
     */
    private HashMap<String, ArrayList<?>> optionsMap = null;

    public final HashMap<String, ArrayList<?>> getOptionsMap() {
        return optionsMap;
    }

    public final void setSelectedRefinements(ArrayList<SelectedRefinementsModel> selectedRefinements) {
        this.selectedRefinements = selectedRefinements;
    }

    public final void setOptionsMap(HashMap<String, ArrayList<?>> optionsMap) {
        this.optionsMap = optionsMap;
    }

    private ArrayList<SelectedRefinementsModel> selectedRefinements = null;
    private ArrayList<BreadcrumbRefinementModel> breadcrumbs = null;


    public final ArrayList<SelectedRefinementsModel> getSelectedRefinements() {
        return selectedRefinements;
    }

    public final void setBreadcrumbs(ArrayList<BreadcrumbRefinementModel> breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }


    public final ArrayList<BreadcrumbRefinementModel> getBreadcrumbs() {
        return this.breadcrumbs;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RefinementsModel [mRefinementsOptionsHM=");
        builder.append(optionsMap);
        builder.append(", mSelectedRefinemetsArr=");
        builder.append(selectedRefinements);
        builder.append(", mBreadcrumbsModelArr=");
        builder.append(breadcrumbs);
        builder.append("]");
        return builder.toString();
    }


}
