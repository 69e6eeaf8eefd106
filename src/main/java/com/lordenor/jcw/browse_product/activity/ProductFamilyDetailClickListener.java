/*
 * Dispatches clicks on the product family detail screen by view id, after first disabling the
 * action buttons. Depending on the id, it does one of the following: opens year selection or the
 * garage shop through NavigationHandlingActivity, opens the garage for a result, or toggles the
 * select-vehicle and does-not-fit panels. It can also open the image viewer, the vendor-link,
 * review or related-product screens, or show the price popup and custom-fit alert. It works on the
 * activity's fields directly, including productIdBean, the loaded productFamilyDetail, the two
 * panels and their heights, and the scroll view.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.NavigationHandlingActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.garage.activity.GarageShopActivity;
import com.lordenor.jcw.garage.activity.YearActivity;

final class ProductFamilyDetailClickListener implements View.OnClickListener
{
    final ProductFamilyDetailActivity productFamilyDetailActivity;

    ProductFamilyDetailClickListener(final ProductFamilyDetailActivity productFamilyDetailActivity)
    {
        this.productFamilyDetailActivity = productFamilyDetailActivity;
    }

    /**
     * Event handler for button presses
     */
    public void onClick(final View v)
    {
        Intent intent;
        // The action buttons are disabled first, whichever button was pressed.
        ProductFamilyDetailActivity.disableActionButtons(productFamilyDetailActivity);
        // Only addVehicleTextBar calls enableActionButtons here. An id matched by no case leaves
        // the buttons disabled.
        switch (v.getId())
        {
            case R.id.selectVehcileProductFitButton:
                // redirect to Select years activity
                Bundle bundle = new Bundle();
                // PFD_ID is the family id from productIdBean. The bundle asks
                // NavigationHandlingActivity to launch YearActivity, with this screen as caller
                // and origin, SHOP_ID "1" and FINISH true.
                bundle.putString("PFD_ID",
                    productFamilyDetailActivity.productIdBean.getId());
                bundle.putString("BUNDLE_ACTIVITY_NAME",
                    ProductFamilyDetailActivity.class.getName());
                bundle.putString("BUNDLE_LAUNCH_ACTIVITY_ME",
                    YearActivity.class.getName());
                bundle.putString("BUNDLE_ORIGIN_ACTIVITY_NAME",
                    ProductFamilyDetailActivity.class.getName());
                bundle.putString("SHOP_ID", "1");
                
                bundle.putBoolean("FINISH", true);
                intent = new Intent(productFamilyDetailActivity,
                    NavigationHandlingActivity.class);
                intent.putExtra("BUNDLE", bundle);
                productFamilyDetailActivity.startActivity(intent);

                // hide Not fit layout
                productFamilyDetailActivity.productNotFitLayout.setVisibility(View.GONE);
                break;
            case R.id.viewProductFitVehicleButton:
                // request the product family details
                ProductFamilyDetailActivity.requestProductFamilies(productFamilyDetailActivity);
                // hide "Does not fit" bar
                productFamilyDetailActivity.productNotFitLayout.setVisibility(View.GONE);
                break;

            case R.id.selectVehicleFromSavedVehicleButton:
                // redirect to the garage
                bundle = new Bundle();
                bundle.putString("SHOP_ID", "1");
                bundle.putString("PFD", "PFD");

                intent = new Intent(productFamilyDetailActivity, GarageActivity.class);
                intent.putExtra("BUNDLE", bundle);
                // Request code 1000 marks this garage launch in onActivityResult. The arguments
                // travel as a nested bundle under "BUNDLE".
                productFamilyDetailActivity.startActivityForResult(intent,
                    1000);

                // hide vehicle selection screen
                productFamilyDetailActivity.selectVehicleOptionLayout.setVisibility(View.GONE);
                break;

            case R.id.addVehicleTextBar:
                // The buttons are re-enabled at once, since this case only toggles a panel on this
                // screen.
                productFamilyDetailActivity.enableActionButtons();
                // A universal flag of "1" (any case) leaves the bar inert. getUniversal must not
                // return null or this throws.
                if(!productFamilyDetailActivity.productFamilyDetail.getUniversal()
                                .equalsIgnoreCase("1"))
                {
                    // With no default vehicle, or when vehicleFit is true, the select-vehicle
                    // panel is shown. With a default vehicle the family does not fit, the
                    // does-not-fit panel is shown. Each branch hides the other panel first.
                    if(AppSession.getInstance().defaultVehicle == null
                                    || productFamilyDetailActivity.vehicleFit)
                    {
                        // show the select vehicle screen
                        productFamilyDetailActivity.productNotFitLayout.setVisibility(View.GONE);
                        // selectVehiclePanelHeight is the panel's height, taken by
                        // ProductFamilyDetailPrimaryHeightRunnable.
                        ProductFamilyDetailActivity.animateToggle(productFamilyDetailActivity,
                            productFamilyDetailActivity.selectVehicleOptionLayout,
                            productFamilyDetailActivity.selectVehiclePanelHeight);
                    }
                    else
                    {
                        // show does not fit screen
                        productFamilyDetailActivity.selectVehicleOptionLayout.setVisibility(View.GONE);
                        // notFitPanelHeight is the panel's height, taken by
                        // ProductFamilyDetailSecondaryHeightRunnable.
                        ProductFamilyDetailActivity.animateToggle(productFamilyDetailActivity,
                            productFamilyDetailActivity.productNotFitLayout,
                            productFamilyDetailActivity.notFitPanelHeight);
                    }
                }
                break;

            case R.id.addVehicleOptionButton:
            case R.id.bottom_add_vehicle_button:
                // Both add-vehicle buttons share this launch. PFD_ID is empty, no SHOP_ID is set,
                // and GarageShopActivity is named as the screen to launch.
                bundle = new Bundle();
                bundle.putString("PFD_ID",
                    "");
                bundle.putString("BUNDLE_ACTIVITY_NAME",
                    ProductFamilyDetailActivity.class.getName());
                bundle.putString("BUNDLE_LAUNCH_ACTIVITY_ME",
                    GarageShopActivity.class.getName());
                bundle.putString("BUNDLE_ORIGIN_ACTIVITY_NAME",
                    ProductFamilyDetailActivity.class.getName());
                bundle.putBoolean("FINISH", true);
                intent = new Intent(productFamilyDetailActivity, NavigationHandlingActivity.class);
                intent.putExtra("BUNDLE", bundle);
                productFamilyDetailActivity.startActivity(intent);

                // hide vehicle selection screen
                productFamilyDetailActivity.selectVehicleOptionLayout.setVisibility(View.GONE);
                break;
            case R.id.prdctImageView:
            case R.id.prdctArrowImageView:
            case R.id.imageHeaderLL:
                // The image viewer opens only once the family detail is loaded. It receives the
                // Endeca id under ENDECA_ID, where the product detail screen passes a SKU, and the
                // name under PRDCT_TITLE.
                if(productFamilyDetailActivity.productFamilyDetail
                                .isLoaded())
                {
                    intent = new Intent(productFamilyDetailActivity, Scene7viewerActivity.class);
                    intent.putExtra("ENDECA_ID",
                        productFamilyDetailActivity.productFamilyDetail
                                .getEndecaId());
                    intent.putExtra("PRDCT_TITLE",
                        productFamilyDetailActivity.productFamilyDetail
                                .getName());
                    productFamilyDetailActivity.startActivity(intent);
                }
                break;
            case R.id.fromTv:
            case R.id.product_price:
                // pop up products options when price pressed
                ProductFamilyDetailActivity.showSpecialPricePopup(productFamilyDetailActivity);
                break;

            case R.id.product_option_layout:
            case R.id.see_all_product_option:
            case R.id.bottom_see_all_prdct_btn:
                // The scroll view is reset to its top before the options are shown. The review and
                // related-product cases do the same.
                productFamilyDetailActivity.scrollView.setSmoothScrollingEnabled(true);
                productFamilyDetailActivity.scrollView.scrollTo(0, 0);
                AppLog.debug(ProductFamilyDetailActivity.logTag, "mOnClickListener product options");
                // A family with a vendor link opens VendorLinkProductActivity, with the whole
                // family detail under productFamilyDetailKey. Otherwise its products are requested
                // through requestProducts.
                if(productFamilyDetailActivity.productFamilyDetail.hasVendorLink())
                {
                    intent = new Intent(productFamilyDetailActivity,
                        VendorLinkProductActivity.class);
                    intent.putExtra(ProductFamilyDetailActivity.productFamilyDetailKey,
                        productFamilyDetailActivity.productFamilyDetail);
                    productFamilyDetailActivity.startActivity(intent);
                }
                else
                {
                    productFamilyDetailActivity.requestProducts();
                }
                break;

            case R.id.directFitLL:
                // showAlert gets the title first, then the message, then false.
                productFamilyDetailActivity.showAlert(
                    productFamilyDetailActivity.getResources().getString(
                        R.string.custom_fit_title),
                    productFamilyDetailActivity.getResources().getString(
                        R.string.custom_fit_message), false);
                break;

            case R.id.product_customer_reviews_layout:
                productFamilyDetailActivity.scrollView.setSmoothScrollingEnabled(true);
                productFamilyDetailActivity.scrollView.scrollTo(0, 0);
                intent = new Intent(productFamilyDetailActivity, CustomerReviewActivity.class);

                String productId = "";
                // The review id depends on how the screen was started. If there is no searchBean
                // and no "RESULTCODESTRING" extra, it comes from productIdBean. If either is
                // present, it comes from the loaded productFamilyDetail.
                if(productFamilyDetailActivity.searchBean == null
                                && (String) productFamilyDetailActivity.getIntent()
                                                .getSerializableExtra(
                                                    "RESULTCODESTRING") == null)
                {
                    productId = productFamilyDetailActivity.productIdBean.getEndecaId();
                }
                else
                {
                    productId = productFamilyDetailActivity.productFamilyDetail.getEndecaId();
                }
                intent.putExtra("pf_code", productId);
                intent.putExtra("PRDCT_TITLE", productFamilyDetailActivity.productFamilyDetail
                                .getName());
                productFamilyDetailActivity.startActivity(intent);
                break;
            case R.id.related_products_layout:
                productFamilyDetailActivity.scrollView.setSmoothScrollingEnabled(true);
                productFamilyDetailActivity.scrollView.scrollTo(0, 0);
                intent = new Intent(productFamilyDetailActivity, RelatedProductActivity.class);
                intent.putExtra("product_family_code",
                    productFamilyDetailActivity.productIdBean.getId());
                // Request code 2000 marks the related-products result. productIdBean's id goes as
                // "product_family_code".
                productFamilyDetailActivity.startActivityForResult(intent,
                    2000);
            // There is no break above, so the related-products case falls into this case, which
            // only breaks.
            case R.id.product_recommended_layout:

                break;
        }
    }
}
