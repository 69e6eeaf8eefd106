/*
 * Lets the user change quantities of cart lines and delete them, starting from a CartModel passed
 * in as an extra, then returns to the caller with a result code. Quantity edits collected by
 * EditCartAdapter are sent as one updateQty request per modified item, and pendingRequests counts
 * the replies still due; the last 8003 reply finishes the screen. Deletions go through a
 * confirmation dialog and deleteItem; 8004 replies count down the same counter and end in a cart
 * reload. resultCode starts at 0, which is RESULT_CANCELED, becomes RESULT_OK after a successful
 * change, and every exit passes it to setResult.
 */
package com.lordenor.jcw.cart.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.cart.adapter.EditCartAdapter;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.service.CartService;
import com.lordenor.jcw.home.model.SitePromoMessageModel;
import com.lordenor.jcw.listloader.ListLazyLoader;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCartActivity extends BaseActivity implements ResultView {

    public static final String TAG = "ShopApp:" + EditCartActivity.class.getSimpleName();
    /**
     * Replies still awaited. updateQuantities sets it to the number of modified items; 8003, 8004
     * and any unhandled code each subtract one.
     */
    public int pendingRequests = 0;
    ListLazyLoader scrollListener = null;
    private CartModel orderListBean;
    private EditCartAdapter editAdapter;
    private ListView cartListView;
    private Button doneButton;
    CartHeaderView cartHelper;
    /**
     * onCreate replaces this with the model's own list, which the adapter and scroll listener then
     * share; reloads refill that list in place.
     */
    private ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    /**
     * Starts at 0, which equals RESULT_CANCELED, so leaving without a successful change reports
     * cancel.
     */
    private int resultCode = 0;
    private TextView promoText;
    SitePromoMessageModel couponManager = new SitePromoMessageModel();

    public EditCartActivity() {
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shopping_cart);
        super.setupLayout(
                R.layout.activity_shopping_cart,
                R.layout.title_text_button);

        // The caller must supply the ORDERLIST extra with an item list; without it the next line
        // throws a NullPointerException.
        orderListBean = (CartModel) getIntent().getSerializableExtra(
                "ORDERLIST");
        cartItems = orderListBean.getCartItems();
        // Product list for page tracking
        String data = "";
        // Unlike the cart screen, this tracking string has no leading ';' and ends every line with
        // ';'. For example, two lines give '12.345;2;9.99;12.678;1;4.50;'.
        for (int i = 0; i < cartItems.size(); i++) {
            data += cartItems.get(i).getCatalogId() + "."
                    + cartItems.get(i).getItemNumber() + ";"
                    + cartItems.get(i).getQuantity() + ";"
                    + cartItems.get(i).getPrice() + ";";
        }
        OmnitureTracker.getInstance().trackPage(getString(R.string.edit_shopping_cart_page),
                getString(R.string.shopping_cart_page), getString(R.string.shopping_cart_page), new LinkedHashMap<Integer, String>(),
                new LinkedHashMap<Integer, String>(), getString(R.string.scView), data);
        TextView textView = (TextView) findViewById(R.id.titleText);
        textView.setText(getResources().getString(R.string.shopping_cart));

        doneButton = (Button) findViewById(R.id.leftImageButton);
        doneButton.setBackgroundResource(R.drawable.edit_btn_selector);
        doneButton.setText(getResources().getString(R.string.done));
        // The Done button and the delete button below share one click listener.
        doneButton.setOnClickListener(clickListener);

        cartListView = (ListView) findViewById(R.id.cart_item_listview);
        cartHelper = new CartHeaderView(this, cartListView, this);

        promoText = (TextView) findViewById(R.id.promo_display_tv);
        promoText.setMovementMethod(LinkMovementMethod.getInstance());

        scrollListener = new CartProductScrollListener(this, this, cartListView, cartItems);
        cartListView.setOnScrollListener(scrollListener);
        editAdapter = new EditCartAdapter(this, cartItems,scrollListener);
        cartListView.setAdapter(editAdapter);
        // While editing, the bottom bar shows the delete row in place of the checkout row.
        findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_cart_layout).setVisibility(View.GONE);
        findViewById(R.id.bottomCheckOutLayout).setVisibility(View.GONE);
        findViewById(R.id.bottomDeleteLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.deleteBtn).setOnClickListener(clickListener);
        showCartSummary();

    }

    private View.OnClickListener clickListener = new EditCartClickListener(this);

    /**
     * Fills the banner, list and header from orderListBean. It runs at start and after each cart
     * reply that has items; an empty item list finishes the screen with the current resultCode
     * instead.
     */
    private void showCartSummary() {
        cartListView.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_cart_layout).setVisibility(View.GONE);
        findViewById(R.id.main_cart_layout).setVisibility(View.VISIBLE);
        if (orderListBean.getCouponOptions() != null) {
            DecimalFormat df = new DecimalFormat("#.##");
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            double discount = Double.parseDouble(orderListBean.getCouponOptions().getTotalDiscount());
            double amount = Double
                    .parseDouble(orderListBean.getCouponOptions().getLackingAmount());
            // Same banner rules as the cart screen, but the lacking-amount text is fixed English
            // here: a lacking amount of 7.5 shows 'Your Cart requires $7.50 to qualify discount.'
            if (discount == 0 && amount == 0) {
                findViewById(R.id.banner_ll).setVisibility(View.GONE);
            } else {
                findViewById(R.id.banner_ll).setVisibility(View.VISIBLE);
                if (discount > 0) {
                    String discountstr = df.format(discount);
                    promoText.setMovementMethod(LinkMovementMethod.getInstance());

                    String s1 = new String(
                            "Your cart qualifies for a $" + discountstr
                                    + " discount. ");
                    String s2 = new String(
                            "<font color=#0C74A0><U>Use promo code now</U></font>");
                    promoText.setText(Html
                            .fromHtml(s1.toString() + s2.toString()));
                    promoText.setOnClickListener(clickListener);
                } else {
                    String discounts = "Your Cart requires $"
                            + df.format(amount)
                            + " to qualify discount.";
                    promoText.setText(discounts);
                    promoText.setOnClickListener(null);
                }

            }
        }

        // An applied discount replaces the banner text. Unlike the cart screen, the banner's
        // visibility and tap listener are left unchanged.
        if (orderListBean.getDiscountModel() != null) {
            if (orderListBean.getDiscountModel().getPromoType().equalsIgnoreCase(getString(R.string.promo_code))) {
                promoText.setText("Discount Applied: "
                        + orderListBean.getDiscountModel().getCouponCode());
            } else {
                promoText.setText(orderListBean.getDiscountModel().getDiscountDetails());
            }
        }
        if (cartItems != null && cartItems.size() > 0) {
            editAdapter.notifyDataSetChanged();

            editAdapter.setOrderDetail(orderListBean);
            cartListView.post(new EditCartRefreshRunnable(this));
        } else {
            // With the adapter nulled, a later call to updateQuantities finishes directly.
            editAdapter = null;
            cartListView.setAdapter(null);
            EditCartActivity.this.setResult(resultCode);
            EditCartActivity.this.finish();
        }
        cartHelper.showSummary(orderListBean);
        findViewById(R.id.dummy_ll).requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Clears the stored count and order id so that the cart screen shows its empty view on resume,
     * then returns resultCode.
     */
    private void clearCouponAndFinish() {
        UserPreferences.setCartItemCount(this, 0);
        UserPreferences.setOrderId(this, "");
        setResult(resultCode);
        finish();

    }

    /**
     * Hides the list while loading. finishRequest shows it again if the request fails, and a cart
     * reply with items redraws it through showCartSummary.
     */
    private void reloadCart() {
        cartListView.setVisibility(View.GONE);
        showProgress();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("op", "get"));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject
                    .put("coupon_option",
                            couponManager.getPromoCode() != null ? AppSession
                                    .getInstance().homeState.getPromoCode() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        CartService service = new CartService(this);
        service.getAllCartItems(AppConfig.orderUrl, params);
    }

    /**
     * Collects the checked rows and asks for confirmation, giving the Yes listener the selected
     * list. When nothing is checked, only an alert is shown and nothing is sent.
     */
    public final void deleteSelectedItems() {
        ArrayList<CartItem> selectedItems = new ArrayList<CartItem>();
        for (CartItem basebBean : editAdapter.getItems()) {
            if (basebBean.isChecked()) {
                selectedItems.add(basebBean);
            }
            // Pending quantity changes are dropped for every selected item before the dialog asks
            // for confirmation.
            if (basebBean.isChecked() && editAdapter.getModifiedItems().contains(basebBean)) {
                editAdapter.getModifiedItems().remove(editAdapter.getModifiedItems().indexOf(basebBean));
            }
        }

        if (selectedItems.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(
                            getResources().getString(R.string.yes),
                            new ClearCartConfirmListener(this, selectedItems))
                    .setNegativeButton(
                            getResources().getString(R.string.no),
                            new DismissDialogListener(this))
                    .setMessage(getResources().getString(R.string.remove_order_item));
            builder.create().show();
        } else {
            showAlert("", getString(R.string.no_item_deletion_message), false);
        }
    }

    @Override
    public final void showResult(OperationalResult operationalResult) {
        // Update replies finish once all have arrived, delete replies reload once all have
        // arrived, and 8006 and 8007 reload at once. For example, with two modified items
        // pendingRequests is 2: the first 8003 leaves 1, and the second reaches 0, hides progress
        // and returns RESULT_OK.
        switch (operationalResult.getResultCode()) {
            case 8003:
                pendingRequests--;
                resultCode = Activity.RESULT_OK;
                if (pendingRequests == 0) {
                    hideProgress();
                    setResult(resultCode);
                    finish();
                }
                break;
            case 8001:
                hideProgress();
                // A null model or an empty item list means the cart is now empty. The stored cart
                // state is then cleared and the screen finishes.
                orderListBean = (CartModel) operationalResult.getBundle()
                        .getSerializable("RESULTCODEBEAN");
                if (orderListBean != null) {
                    if (orderListBean.getCartItems() != null && orderListBean
                            .getCartItems().size() > 0) {

                        cartItems.clear();
                        cartItems.addAll(orderListBean.getCartItems());
                        // Quantity changes not sent yet carry over to the reloaded rows.
                        ArrayList<CartItem> changed = editAdapter.getModifiedItems();
                        // Matches by order item id. For example, a pending quantity of 3 on id A1
                        // overwrites the quantity of the reloaded A1 row, and the modified list
                        // then holds the reloaded object, so the later update sends that object.
                        for (CartItem item : cartItems) {
                            for (int i = 0; i < changed.size(); i++) {
                                if (changed.get(i).getOrderItemId().equals(item.getOrderItemId())) {
                                    item.setQuantity(changed.get(i).getQuantity());
                                    changed.set(i, item);
                                }
                            }
                        }
                        UserPreferences.setCartItemCount(this, cartItems.size());

                        showCartSummary();
                    } else {
                        clearCouponAndFinish();
                    }
                } else {
                    clearCouponAndFinish();
                }
                break;
            // When the count reaches zero, this sets RESULT_OK and reloads instead of finishing,
            // so the user stays on the edited cart.
            case 8004:
                pendingRequests--;
                if (pendingRequests == 0) {
                    hideProgress();
                    resultCode = Activity.RESULT_OK;
                    reloadCart();
                }
                break;

            case 8006:
                resultCode = Activity.RESULT_OK;
                reloadCart();
                break;
            case 8007:
                resultCode = Activity.RESULT_OK;
                reloadCart();
                break;

            // Any other code still counts as one finished request. Progress is left alone once the
            // screen is finishing.
            default:

                pendingRequests--;
                if (pendingRequests == 0 && !isFinishing()) {
                    hideProgress();
                }
                break;

        }
    }

    /**
     * A failed request ends here after its alert; the list hidden by reloadCart comes back.
     */
    @Override
    public void finishRequest(OperationalResult result) {
        super.finishRequest(result);
        // The list is shown whichever request failed, including update and delete requests.
        cartListView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one deleteItem request. The id goes inside a one-element JSON array under
     * order_item_id, next to the coupon option.
     */
    public final void deleteItem(CartItem orderItem) {
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(
                new BasicNameValuePair("op", "deleteItem"));

        JSONObject value = new JSONObject();
        try {
            value.put("coupon_option",
                    couponManager.getPromoCode() != null ? AppSession.getInstance().homeState.getPromoCode()
                            : "");

            JSONArray data = new JSONArray();
            data.put(orderItem.getOrderItemId());
            value.put("order_item_id", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nameValuePairs.add(
                new BasicNameValuePair("data", value.toString()));
        new CartService(this).deleteCartQuantity(AppConfig.orderUrl, nameValuePairs);

    }

    /**
     * Sends the edited quantities, or finishes with resultCode when there is nothing to send or
     * the adapter has been dropped. pendingRequests is set before any request goes out so that
     * each 8003 reply can count down to zero.
     */
    protected final void updateQuantities() {

        if (editAdapter != null) {

            ArrayList<CartItem> orderItems = editAdapter.getModifiedItems();

            AppLog.debug(TAG, "updateorder" + orderItems.size());
            if (orderItems != null && orderItems.size() > 0) {
                pendingRequests = orderItems.size();

                showProgress();

                // One request per modified item; all are started without waiting for any reply.
                for (int i = 0; i < orderItems.size(); i++) {
                    UserPreferences.getOrderId(this);
                    List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
                    nameValuePairs.add(
                            new BasicNameValuePair("op", "updateQty"));
                    JSONObject value = new JSONObject();
                    try {
                        value.put("coupon_option",
                                couponManager.getPromoCode() != null ? AppSession
                                        .getInstance().homeState.getPromoCode() : "");
                        value.put("order_item_id",
                                orderItems.get(i).getOrderItemId());
                        value.put("qty",
                                orderItems.get(i).getQuantity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    nameValuePairs.add(
                            new BasicNameValuePair("data", value.toString()));
                    CartService editCartService = new CartService(this);
                    editCartService.updateCartQuantity(AppConfig.orderUrl, nameValuePairs);

                }

            } else {
                EditCartActivity.this.setResult(resultCode);
                EditCartActivity.this.finish();
            }
        } else {
            EditCartActivity.this.setResult(resultCode);
            EditCartActivity.this.finish();

        }
    }

    @Override
    public void onBackPressed() {

        // Back returns resultCode at once. Quantity edits that updateQuantities has not sent are
        // not sent.
        EditCartActivity.this.setResult(resultCode);
        EditCartActivity.this.finish();

    }

}
