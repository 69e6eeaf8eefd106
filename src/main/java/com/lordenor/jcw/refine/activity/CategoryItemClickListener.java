/*
 * Handles a tap on a flattened category row by writing into the shared checkout session and, in
 * most cases, opening the product family listing. A row with a non-empty category title is handled
 * as a parent; any other row as a leaf. Both branches split on CategoryFragment.isFlow. In flow
 * mode the row's link, or a "PN=" dim value id, becomes the filter ids. Otherwise the category id
 * is set and the selected refinements are rebuilt into a filter string. Every tap ends with
 * trackCategorySelection, including taps that do not navigate.
 */
package com.lordenor.jcw.refine.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.refine.model.SelectedRefinementsModel;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryFragment categoryFragment;

    CategoryItemClickListener(CategoryFragment categoryFragment)
    {
        this.categoryFragment = categoryFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (categoryFragment.categories.get(position).getCategoryModel().getCategoryTitle()!=null&&categoryFragment.categories.get(position).getCategoryModel().getCategoryTitle().length()>0)
        {
            String selectedParentId="";
            // In flow mode a parent row navigates only when its link is non-null and non-empty;
            // otherwise the tap only reaches tracking.
            if (categoryFragment.isFlow)
            {
                if (categoryFragment.categories.get(position).getCategoryModel().getLink()!=null
                        &&!categoryFragment.categories.get(position).getCategoryModel().getLink().equalsIgnoreCase(""))
                {
                    AppSession.getInstance().checkout.setFilterIds(categoryFragment.categories.get(position).getCategoryModel().getLink());

                    categoryFragment.showProductFamilyListing();
                }
            }else
            {
                selectedParentId=AppSession.getInstance().checkout.getSelectedParentId();

                // Outside flow mode the tap navigates only when the row's title differs, ignoring
                // case, from the stored selected parent id. Tapping the parent already selected
                // leaves the session as it is.
                if (!(selectedParentId!=null&&selectedParentId.length()>0&&selectedParentId.equalsIgnoreCase(categoryFragment.categories.get(position).getCategoryModel().getCategoryTitle())))
                {
                    AppSession.getInstance().checkout.setSelectedParentId(categoryFragment.categories.get(position).getCategoryModel().getCategoryTitle());
                    categoryFragment.showProductFamilyListing();
                }
            }
        }else
        {
            if (categoryFragment.isFlow)
            {
                // For a leaf in flow mode the link becomes the filter ids. An empty link falls
                // back to the dim value id, for example id 123 gives "PN=123".
                if (!categoryFragment.categories.get(position).getCategoryModel().getLink().equalsIgnoreCase("")){

                    AppSession.getInstance().checkout.setFilterIds(categoryFragment.categories.get(position).getCategoryModel().getLink());
                }
                else
                {
                    AppSession.getInstance().checkout.setFilterIds("PN="+categoryFragment.categories.get(position).getCategoryModel().getDimValueId());
                }
                AppLog.i(CategoryFragment.TAG,"PN:Link:"+AppSession.getInstance().checkout.getFilterIds());
            }else
            {
                // The category id is preferred; when it is null or empty the category link is
                // stored as the category id instead.
                if (categoryFragment.categories.get(position).getCategoryModel().getCategoryId()!=null&&!categoryFragment.categories.get(position).getCategoryModel().getCategoryId().equalsIgnoreCase(""))
                {
                    AppSession.getInstance().checkout.setCategoryId(categoryFragment.categories.get(position).getCategoryModel().getCategoryId());

                }
                else
                {
                    AppSession.getInstance().checkout.setCategoryId(categoryFragment.categories.get(position).getCategoryModel().getCategoryLink());

                }

                AppLog.i(CategoryFragment.TAG,"CategoryId:"+AppSession.getInstance().checkout.getCategoryId());

                // When there are no selected refinements (null or empty), the filter ids already
                // in the session are left unchanged.
                if (categoryFragment.allRefinements!=null&&categoryFragment.allRefinements.size()>0)
                {
                    StringBuffer filterBuffer = new StringBuffer("PN=");
                    for (SelectedRefinementsModel temp : categoryFragment.allRefinements)
                    {
                        // Each dim value id is followed by "+", and the last "+" is dropped below.
                        // Ids 5 and 9 give "PN=5+9". The list is non-empty here, so deleteCharAt
                        // always removes a "+".
                        filterBuffer.append(temp.getDimValueId()+"+");
                    }
                    filterBuffer.deleteCharAt(filterBuffer.length()-1);

                    AppLog.i(CategoryFragment.TAG,String.valueOf(filterBuffer));
                    AppSession.getInstance().checkout.setFilterIds(filterBuffer.toString());
                }
            }
            // Leaf taps clear the selected parent id, so the next tap on any titled parent outside
            // flow mode passes the check above and navigates.
            AppSession.getInstance().checkout.setSelectedParentId("");
            categoryFragment.showProductFamilyListing();
        }
        categoryFragment.trackCategorySelection(position);
    }
}
