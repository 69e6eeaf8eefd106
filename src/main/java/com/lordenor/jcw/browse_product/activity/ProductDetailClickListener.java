/*
 * Dispatches clicks from the product detail screen's buttons by view id. Each click first disables
 * further clicks on the activity. It then shows an explanatory dialog, opens another screen,
 * toggles one of two vehicle panels, or calls back into the activity. The screens it can open are
 * the image viewer, the garage, vehicle selection through NavigationHandlingActivity, the cart and
 * the wishlist. The callbacks check inventory, add to the wishlist or fetch product families. It
 * reads and changes the activity's fields directly, including the cached product, the two panels
 * and their measured heights, and it uses AppSession for the default and selected vehicle.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.NavigationHandlingActivity;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.garage.activity.GarageShopActivity;
import com.lordenor.jcw.garage.activity.YearActivity;
import com.lordenor.jcw.wishlist.activity.WishlistActivity;
import com.lordenor.jcw.wishlist.manager.WishlistManager;

final class ProductDetailClickListener implements View.OnClickListener
{
    final ProductDetailActivity productDetailActivity;

    ProductDetailClickListener(final ProductDetailActivity productDetailActivity)
    {
        this.productDetailActivity = productDetailActivity;
    }

    /**
     * Event handler for the buttons of the product detail screen
     */
    public void onClick(final View arg0)
    {
        Intent intent;
        // Clicks are disabled first, whichever button was pressed.
        productDetailActivity.disableClicks();
        // Apart from addVehicleTextBar, no case here calls enableClicks. An id matched by no case
        // leaves clicks disabled.
        switch (arg0.getId())
        {
            // The three special-price cases differ only in the title and message strings passed to
            // showSpecialPriceDialog, with the title first.
            case R.id.coreDepositIV:
                // show core deposit message
                productDetailActivity.showSpecialPriceDialog(
                    productDetailActivity.getString(R.string.core_deposit),
                    productDetailActivity.getString(R.string.core_price_msg));
                break;

            case R.id.directFitIV:
                // show custom fit message
                productDetailActivity.showSpecialPriceDialog(
                    productDetailActivity.getString(R.string.custom_fit),
                    productDetailActivity.getString(R.string.custom_fit_message));
                break;

            case R.id.product_price:
                // show special price message
                productDetailActivity.showSpecialPriceDialog(
                    productDetailActivity.getString(R.string.special_price),
                    productDetailActivity.getString(R.string.special_price_message));
                break;

            case R.id.imageHeaderLL:
            case R.id.prdctImageView:
            case R.id.prdctArrowImageView:
                // When the product has no Scene7 image, the click only disables clicks. Otherwise
                // the viewer gets the site SKU under USAP_SKU and the label under PRDCT_TITLE.
                if(productDetailActivity.product.isScene7Available())
                {
                    intent = new Intent(productDetailActivity, Scene7viewerActivity.class);
                    intent.putExtra("USAP_SKU", productDetailActivity.product.getSiteSku());
                    intent.putExtra("PRDCT_TITLE", productDetailActivity.product.getLabel());
                    productDetailActivity.startActivity(intent);
                }
                break;

            case R.id.selectVehicleFromSavedVehicleButton:
                // redirect to the garage
                Bundle bundle = new Bundle();
                bundle.putString("SHOP_ID","1");
                bundle.putString("PFD", "PFD");

                // The garage receives its arguments inside a nested Bundle under the "BUNDLE"
                // extra, not as top-level extras.
                intent = new Intent(productDetailActivity, GarageActivity.class);
                intent.putExtra("BUNDLE", bundle);
                // Request code 1000 marks this garage launch when its result comes back to the
                // activity's onActivityResult.
                productDetailActivity.startActivityForResult(intent,
                    1000);

                // hide vehicle selection screen
                productDetailActivity.selectVehicleOptionLayout.setVisibility(View.GONE);
                break;

            case R.id.selectVehcileProductFitButton:
                // redirect to year selection screen
                bundle = new Bundle();
                // getId is evaluated here, so AppSession's selectedVehicle must be non-null or
                // this throws. The value is replaced later in this case, when SHOP_ID is put
                // again.
                bundle.putString("SHOP_ID",AppSession.getInstance().selectedVehicle.getId());
                // PFD_ID uses the search parameters' pdp id when searchParams is set. When
                // searchParams is null, it falls back to the product's family id.
                bundle.putString("PFD_ID",
                    productDetailActivity.searchParams != null ? productDetailActivity.searchParams.getPdpId()
                                    : productDetailActivity.product.getProductFamilyId());
                // The bundle names this screen as both caller and origin and YearActivity as the
                // screen to launch, all as fully qualified class names, with FINISH true.
                bundle.putString("BUNDLE_ACTIVITY_NAME",
                    ProductDetailActivity.class.getName());
                bundle.putString("BUNDLE_LAUNCH_ACTIVITY_ME",
                    YearActivity.class.getName());
                bundle.putString("BUNDLE_ORIGIN_ACTIVITY_NAME",
                    ProductDetailActivity.class.getName());
                bundle.putBoolean("FINISH", true);
                // Putting SHOP_ID a second time overwrites the selected vehicle id above, so the
                // bundle carries "1".
                bundle.putString("SHOP_ID","1");
                intent = new Intent(productDetailActivity, NavigationHandlingActivity.class);
                intent.putExtra("BUNDLE", bundle);
                productDetailActivity.startActivity(intent);
                // hide Not fit layout
                productDetailActivity.productNotFitLayout.setVisibility(View.GONE);
                break;
            case R.id.viewProductFitVehicleButton:
                // request the product families
                productDetailActivity.fetchProductFamilyList(
                    "getProductFamilies");
                // hide "Does not fit" bar
                productDetailActivity.productNotFitLayout.setVisibility(View.GONE);
                break;

            case R.id.addVehicleTextBar:
                // This is the only case that re-enables clicks at once, since it only toggles a
                // panel on this screen.
                productDetailActivity.enableClicks();
                // A universal flag of "1" (any case) leaves the bar inert. getUniversal must not
                // return null or this throws.
                if(!productDetailActivity.product.getUniversal()
                                .equalsIgnoreCase("1"))
                {
                    // With no default vehicle in the session, or when the product already fits
                    // (isFitVehicle true), the select-vehicle panel is shown. With a default
                    // vehicle that the product does not fit, the does-not-fit panel is shown. Each
                    // branch hides the other panel first, so only one is visible.
                    if(AppSession.getInstance().defaultVehicle == null
                                    || productDetailActivity.isFitVehicle)
                    {
                        // show the select vehicle screen
                        productDetailActivity.productNotFitLayout.setVisibility(View.GONE);
                        // selectVehiclePanelHeight is the panel's measured height, taken by
                        // ProductDetailPrimaryHeightRunnable.
                        productDetailActivity.animateVisibility(productDetailActivity.selectVehicleOptionLayout,
                            productDetailActivity.selectVehiclePanelHeight);
                    }
                    else
                    {
                        // show does not fit screen
                        productDetailActivity.selectVehicleOptionLayout.setVisibility(View.GONE);
                        // notFitPanelHeight is the panel's measured height, taken by
                        // ProductDetailSecondaryHeightRunnable.
                        productDetailActivity.animateVisibility(productDetailActivity.productNotFitLayout,
                            productDetailActivity.notFitPanelHeight);
                    }
                }
                break;

            case R.id.addVehicleOptionButton:
                bundle = new Bundle();
                // PFD_ID is empty and no SHOP_ID is set, so unlike selectVehcileProductFitButton
                // this launch carries no product or vehicle. GarageShopActivity is the screen
                // named for NavigationHandlingActivity to launch.
                bundle.putString("PFD_ID",
                    "");
                bundle.putString("BUNDLE_ACTIVITY_NAME",
                    ProductDetailActivity.class.getName());
                bundle.putString("BUNDLE_LAUNCH_ACTIVITY_ME",
                    GarageShopActivity.class.getName());
                bundle.putString("BUNDLE_ORIGIN_ACTIVITY_NAME",
                    ProductDetailActivity.class.getName());
                bundle.putBoolean("FINISH", true);
                intent = new Intent(productDetailActivity, NavigationHandlingActivity.class);
                intent.putExtra("BUNDLE", bundle);
                productDetailActivity.startActivity(intent);

                // hide vehicle selection screen
                productDetailActivity.selectVehicleOptionLayout.setVisibility(View.GONE);
                break;

            case R.id.addtoCartBtn:
                // Check for the button's current toggle state
                if(productDetailActivity.addToCartButton.getText().toString()
                                .equalsIgnoreCase(productDetailActivity.getResources()
                                .getString(R.string.view_cart)))
                {
                    // Start the shopping cart activity
                    intent = new Intent(productDetailActivity, CartActivity.class);
                    intent.putExtra("product-detail", productDetailActivity.product);
                    productDetailActivity.startActivity(intent);
                }
                else
                {
                    productDetailActivity.checkInventory();
                }
                break;

            case R.id.addtoWishListBtn:
                // The product id is read before the label check, but besides logging it is used
                // only when adding to the wishlist.
                String productID = productDetailActivity.product.getPId();

                AppLog.debug(ProductDetailActivity.TAG, "Product ID:" + productID);
                // As with the cart button, the label decides the action. If it reads
                // view_wishlist, the wishlist is shown. Any other label adds the product through a
                // new WishlistManager, using the value from getPId.
                if (productDetailActivity.addToWishListButton.getText().toString()
                        .equalsIgnoreCase(productDetailActivity.getResources()
                                .getString(R.string.view_wishlist)))
                {
                    // When openedFromBundle is set, the screen is finished instead of starting
                    // another WishlistActivity.
                    if(productDetailActivity.openedFromBundle)
                    {
                        productDetailActivity.finish();
                    }
                    else
                    {
                        // Start the wishlist activity
                        intent = new Intent(productDetailActivity, WishlistActivity.class);
                        productDetailActivity.startActivity(intent);
                    }
                }
                else
                {
                    new WishlistManager(productDetailActivity).addItemBySku(productID);
                }
                break;

            case R.id.wishlist_imgbtn:
                if(productDetailActivity.openedFromBundle)
                {
                    productDetailActivity.finish();
                    // This break leaves the switch right after finish, so no WishlistActivity is
                    // started as well.
                    break;
                }
                // Start the wishlist activity
                intent = new Intent(productDetailActivity, WishlistActivity.class);
                productDetailActivity.startActivity(intent);
                break;
        }
    }
}
