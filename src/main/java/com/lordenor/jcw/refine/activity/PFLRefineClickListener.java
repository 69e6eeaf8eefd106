/*
 * Dispatches the buttons of the product family refine screen by view id; any id not handled here
 * is ignored. Sort shows the sort options once they are loaded, and refine calls refreshLayout
 * when a refine result exists. The breadcrumb row opens BreadCrumbActivity with the crumbs. Clear
 * all resets the session and then opens either the home screen or the product family listing.
 */
package com.lordenor.jcw.refine.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

final class PFLRefineClickListener implements View.OnClickListener {

    final PFLRefineActivity activity;

    PFLRefineClickListener(PFLRefineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both flags start false and are set only in the clear-all branch.
        boolean hasCategory=false,isTopBrand=false;
        Intent intent;
        int id = view.getId();
        if (id != R.id.sort_btn) {
            if (id != R.id.refine_btn) {
                if (id != R.id.clear_all_btn) {
                    if (id != R.id.breadcrum_ll) {
                        return;
                    }
                    intent = new Intent(activity, BreadCrumbActivity.class);
                    // The crumbs travel as an intent extra, so their type must be one that
                    // putExtra accepts.
                    intent.putExtra("BREADCRUMBMODEL", activity.crumbs);
                    activity.startActivity(intent);
                    return;
                }
                // Clear all with a null or empty refinement list does nothing.
                if (activity.refineResult.getSelectedRefinements()!=null&&activity.refineResult.getSelectedRefinements().size()>0)
                {
                    for (int i =0; i<activity.refineResult.getSelectedRefinements().size();i++)
                    {
                        // isTopBrand becomes true when any selected refinement has the type "Top
                        // Brand", ignoring case.
                        if (activity.refineResult.getSelectedRefinements().get(i).getRefineType().equalsIgnoreCase("Top Brand"))
                        {
                            isTopBrand=true;
                        }
                    }
                    // Category id, name and sort value are copied before resetState and written
                    // back after it, so the listing keeps its category while refinements are
                    // cleared. The sort value holds the listing title (the search word too), so
                    // it is kept with or without a category.
                    String selectdCategoryId="";
                    String selectdCategoryName="";
                    String selectdSortValue=AppSession.getInstance().checkout.getSelectedSortValue();
                    // hasCategory is set only when a non-empty category id is present; a null or
                    // empty id leaves the saved id and name as empty strings.
                    if (AppSession.getInstance().checkout.getCategoryId()!=null&&AppSession.getInstance().checkout.getCategoryId().length()>0){
                        selectdCategoryId=AppSession.getInstance().checkout.getCategoryId();
                        selectdCategoryName=AppSession.getInstance().checkout.getCategoryName();
                        hasCategory=true;
                    }
                    // The values read above are the ones written back after this call.
                    AppSession.getInstance().resetState();
                    // A top brand browse with no category goes home. Otherwise the saved values
                    // are restored, the category's as empty strings when there was no category.
                    if (isTopBrand&&!hasCategory)
                    {
                        intent = new Intent(activity, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }else
                    {
                        AppSession.getInstance().checkout.setCategoryId(selectdCategoryId);
                        AppSession.getInstance().checkout.setCategoryName(selectdCategoryName);
                        AppSession.getInstance().checkout.setSelectedSortValue(selectdSortValue);
                        intent = new Intent(activity, ProductFamilyListingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                } else {
                    return;
                }
                return;
            } else if (activity.refineResult != null) {
                activity.refreshLayout();
                return;
            } else {
                return;
            }
        }else{
            // Sort is ignored while sortOptions is null.
            if (activity.sortOptions!=null)
            {
                PFLRefineActivity.showSortOptions(activity);
                return;
            }else
            {
                return;
            }
        }
    }
}
