/*
 * Shows the shopping cart. loadCart hides every cart view, shows progress and asks CartService for
 * the cart, and the reply comes back through showResult as a result code. A cart reply refills the
 * shared cartItems list, sends a page-tracking product string, and fills the promo banner, the
 * summary header and a checkout-option dialog; a reply with no items switches to the empty view
 * instead. Other codes start another loadCart, store a PayPal order summary to open once the cart
 * is reloaded, or show the tax information alert. Results of child screens arrive in
 * onActivityResult, which either reloads the cart or first asks for PayPal details.
 */
package com.lordenor.jcw.cart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.cart.adapter.CartAdapter;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.service.CartService;
import com.lordenor.jcw.checkout.activity.CheckoutActivity;
import com.lordenor.jcw.listloader.ListLazyLoader;
import com.lordenor.jcw.paypal.activity.OrderSummaryActivity;
import com.lordenor.jcw.paypal.request.PaypalRequest;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the shopping cart
 */
public class CartActivity extends BaseActivity implements ResultView {
    public static final String TAG = "ShopApp:" + CartActivity.class.getSimpleName();

    /**
     * Last cart reply. It stays null until a reply arrives, and finishRequest uses it to decide
     * which view to restore after a failure.
     */
    CartModel cartResult;
    private CartAdapter cartAdapter;
    private ListView cartListView;
    private LinearLayout taxLayout;
    private TextView taxText;
    /**
     * Set when a PayPal screen returns success. The next cart reply then opens the order summary
     * once and clears the flag.
     */
    private boolean launchOrderSummary;
    /**
     * PayPal token from the returning screen. It is sent in the paypalDetails request and passed
     * on to the order summary.
     */
    private String tokenNumber;
    ListLazyLoader scrollListener = null;
    /**
     * Model from the PayPal details reply. It is held until the cart reload finishes and is then
     * handed to the order summary screen.
     */
    private CartModel orderSummaryBean;
    private final String articleDataOp = "getArticleData";
    private final String checkoutBeanKey = "ORDER_DETAILBEAN_CHECKOUT";
    private final String paypalSuccessKey = "PAYPAL_SUCCESS_INTENT";
    private final String tokenNumberKey = "TOKEN_NUMBER_INTENT";
    private final String summaryBeanKey = "ORDER_DETAILBEAN_SUMMARY";
    /**
     * Checkout-option dialog, rebuilt on every cart reply that has items; it is null before the
     * first one.
     */
    Dialog dialog = null;
    String userToken = "";
    CartHeaderView cartHelper;
    Button editButton, checkoutButton, continueShoppingButton;
    private TextView promoText;
    /**
     * The same list instance is handed to the adapter and the scroll listener in onCreate. It is
     * therefore refilled in place with clear and addAll rather than replaced.
     */
    private ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    private boolean taxEnabled = false;

    /**
     * Fallback text shown when the tax reply carries no string.
     */
    private String taxInfoHtml = "<p>Tax information is not available.</p>";

    private View.OnClickListener payPalClickListener = new PaypalCheckoutClickListener(this);

    private View.OnClickListener promoClickListener = new CartButtonClickListener(this);

    public CartActivity() {
        super(true);
    }

    /**
     * Undoes disableButtons. showResult, onActivityResult and onResume all call it first, so the
     * buttons come back whatever the outcome was.
     */
    final void enableButtons() {
        continueShoppingButton.setClickable(true);
        checkoutButton.setClickable(true);
        editButton.setClickable(true);
    }

    /**
     * Dismisses the dialog only when it exists and is showing, so calling it before the first cart
     * reply does nothing.
     */
    static void dismissCheckoutDialog(CartActivity activity) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }

    /**
     * Turns off the same three buttons; within this class only enableButtons turns them back on.
     */
    static void disableButtons(CartActivity activity) {
        activity.continueShoppingButton.setClickable(false);
        activity.checkoutButton.setClickable(false);
        activity.editButton.setClickable(false);
    }

    static void loadUserToken(CartActivity activity) {
        activity.userToken = UserPreferences.getUserDetails(activity).getTokenCode();
    }

    /**
     * Used by the checkout dialog's buttons: closes the dialog (it cannot be cancelled otherwise)
     * and loads the signed-in user's token, which card checkout reads next.
     */
    final void clearSpecialPriceFlag() {
        dismissCheckoutDialog(this);
        loadUserToken(this);
    }

    // Requests the use tax information shown from the cart footer link
    static void fetchTaxInfo(CartActivity activity) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("site", "apps.store.example");
            jsonObject.put("uri", "/usetax");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("op", "getArticleData"));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        new AccountService(activity).getArticleData(AppConfig.contentUrl, params);
    }

    @Override
    public final void showResult(OperationalResult operationalResult) {
        // Buttons are re-enabled for every result code, including codes that no case below
        // handles.
        enableButtons();

        switch (operationalResult.getResultCode()) {
            case 8001:
                // The cart reply carries the CartModel under the RESULTCODEBEAN key. A null model
                // or an empty item list falls through to the empty-cart view.
                cartResult = (CartModel) operationalResult.getBundle().getSerializable("RESULTCODEBEAN");

                if (cartResult != null && cartResult.getCartItems() != null && cartResult.getCartItems().size() > 0) {
                    cartItems.clear();
                    cartItems.addAll(cartResult.getCartItems());
                    // The stored count is the number of cart lines, not the sum of their
                    // quantities.
                    UserPreferences.setCartItemCount(this, cartItems.size());
                    // Product list for page tracking
                    String data = ";";
                    for (int i = 0; i < cartItems.size(); i++) {
                        data += cartItems.get(i).getCatalogId() + "." + cartItems.get(i).getItemNumber() + ";" + cartItems.get(i).getQuantity() + ";" + cartItems.get(i).getPrice();
                        if (i != (cartItems.size() - 1)) {
                            data += ",;";
                        }

                    }


                    OmnitureTracker.getInstance().trackPage(getString(R.string.shopping_cart_page), getString(R.string.shopping_cart_page),
                            getString(R.string.shopping_cart_page), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), getString(R.string.scView), data);

                    showCart();

                    if (cartResult.getCouponOptions() != null) {
                        // Always prints two decimals: 5 becomes 5.00 and 12.5 becomes 12.50.
                        DecimalFormat df = new DecimalFormat("#.##");
                        df.setMaximumFractionDigits(2);
                        df.setMinimumFractionDigits(2);
                        // Both amounts arrive as strings, and a non-numeric value makes
                        // parseDouble throw.
                        double discount = Double.parseDouble(cartResult.getCouponOptions().getTotalDiscount());
                        double amount = Double.parseDouble(cartResult.getCouponOptions().getLackingAmount());
                        // When both the discount and the lacking amount are zero, the banner is
                        // hidden. A positive discount shows a tappable offer. Otherwise the banner
                        // says how much more is needed; for example, a lacking amount of 7.5 shows
                        // 7.50.
                        if (discount == 0 && amount == 0) {
                            findViewById(R.id.banner_ll).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.banner_ll).setVisibility(View.VISIBLE);
                            if (discount > 0) {
                                String discountstr = df.format(discount);
                                promoText.setMovementMethod(LinkMovementMethod.getInstance());

                                String s1 = new String("Your cart qualifies for a $" + discountstr + " discount. ");
                                String s2 = new String(
                                        "<font color=#0C74A0><U>Use promo code now</U></font>");
                                promoText.setText(Html
                                        .fromHtml(s1.toString() + s2.toString()));

                                promoText.setOnClickListener(promoClickListener);
                            } else {
                                String discounts = getString(R.string.your_cart_requires) + df.format(amount)
                                        + " " + getString(R.string.to_qualify_discount);
                                promoText.setText(discounts);
                                promoText.setOnClickListener(null);
                            }
                        }
                    }

                    // An applied discount overrides whatever the coupon block just wrote. A
                    // promo-code discount shows the code, makes the banner visible and removes its
                    // tap; any other type shows its details text and keeps the tap set above.
                    if (cartResult.getDiscountModel() != null) {
                        if (cartResult.getDiscountModel().getPromoType()
                                .equalsIgnoreCase(getString(R.string.promo_code))) {
                            promoText.setText(getString(R.string.discount_applied) + " " + cartResult.getDiscountModel().getCouponCode());
                            findViewById(R.id.banner_ll).setVisibility(View.VISIBLE);
                            promoText.setOnClickListener(null);
                        } else {
                            promoText.setText(cartResult.getDiscountModel().getDiscountDetails());
                        }
                    }
                    if (cartItems != null && cartItems.size() > 0) {
                        cartAdapter.notifyDataSetChanged();

                        // The adapter gets the whole model in addition to the shared list. The
                        // list is then refreshed after layout through a posted runnable.
                        cartAdapter.setOrderDetail(cartResult);
                        cartListView.post(new CartRefreshRunnable(this));
                    } else {
                        cartListView.setAdapter(null);
                    }
                    // The header shows the totals from the same model.
                    cartHelper.showSummary(cartResult);
                    // Rebuilt on every cart reply so that it shows the current grand total. Back
                    // and outside taps cannot cancel it, so only its own buttons close it. It is
                    // only prepared here, not shown.
                    dialog = new Dialog(this, android.R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.checkout_option_dialog);
                    DecimalFormat df = new DecimalFormat("#.##");
                    df.setMaximumFractionDigits(2);
                    df.setMinimumFractionDigits(2);
                    // The grand total is parsed as a Float and printed with two decimals; for
                    // example, 42.5 shows as 42.50 after the total label.
                    Float total = Float.valueOf(cartResult.getGrandTotal().trim());
                    ((TextView) dialog.findViewById(R.id.totalCostTV))
                            .setText(getResources().getString(R.string.total)
                                    + getResources().getString(R.string.colon_doller) + df.format(total));

                    ((Button) dialog.findViewById(R.id.cc_checkoutBtn))
                            .setOnClickListener(new CheckoutClickListener(this));

                    ((Button) dialog.findViewById(R.id.payPalBtn))
                            .setOnClickListener(payPalClickListener);

                    ((Button) dialog.findViewById(R.id.cancelBtn)).setOnClickListener(new CartRefreshClickListener(this));
                    // Focus moves to a placeholder view and the soft keyboard is kept hidden, so
                    // no input field takes focus when the cart appears.
                    findViewById(R.id.dummy_ll).requestFocus();
                    // Edit is turned back on here because showEmptyCart removes its listener and
                    // greys it out.
                    editButton.setOnClickListener(promoClickListener);
                    editButton.setBackgroundResource(R.drawable.edit_btn_selector);
                    editButton.setTextColor(getResources().getColor(R.color.white));

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } else {
                    showEmptyCart();
                }
                // Runs for empty and non-empty carts alike. After a PayPal success, the reload
                // that follows the details reply opens the order summary with the token and the
                // stored model.
                if (launchOrderSummary) {
                    Intent intent = new Intent(CartActivity.this,
                            OrderSummaryActivity.class);
                    intent.putExtra(tokenNumberKey, this.tokenNumber);
                    intent.putExtra(summaryBeanKey,
                            orderSummaryBean);
                    startActivity(intent);
                    // Cleared after starting, so later reloads do not open the summary again.
                    launchOrderSummary = false;
                }

                hideProgress();
                break;

            case 9001:
                // Keeps the PayPal details model and reloads. The order summary starts in the cart
                // case once that reload returns.
                orderSummaryBean = (CartModel) operationalResult.getBundle().getSerializable("RESULTCODEBEAN");
                loadCart();
                break;
            // Both of these codes only trigger a fresh cart load.
            case 8006:
                loadCart();
                break;
            case 8007:
                loadCart();
                break;

            case 7017:
                // If the reply has no string, the previous text is kept, which starts as the
                // fallback.
                if (operationalResult.getBundle().getSerializable("RESULTCODEBEAN") != null) {
                    taxInfoHtml = (String) operationalResult.getBundle().getSerializable("RESULTCODEBEAN");
                }
                showWebAlert(CartActivity.this, taxInfoHtml);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG, "onActivityResult" + requestCode + " ," + resultCode);
        hideProgress();
        enableButtons();
        switch (requestCode) {
            case 4:
                if (data != null) {
                    // getBooleanExtra defaults to true, so returned data without the success extra
                    // counts as success. With no data at all, the summary flag is cleared, but the
                    // details request below is still sent with the token kept from before.
                    if (data.getBooleanExtra(paypalSuccessKey, true)) {
                        this.tokenNumber = data.getStringExtra(tokenNumberKey);
                        launchOrderSummary = true;
                    }
                } else {
                    launchOrderSummary = false;
                }

                List<NameValuePair> params = new LinkedList<NameValuePair>();

                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("token", this.tokenNumber);
                    jsonObject.put("page", "cart");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                params.add(new BasicNameValuePair("op", "paypalDetails"));

                params.add(new BasicNameValuePair("data", jsonObject.toString()));

                new PaypalRequest(this).getPaypalDetails(AppConfig.orderUrl, params);

                break;

            // This request code always reloads. The next one reloads on RESULT_OK, only shows the
            // cart views again on RESULT_CANCELED, and ignores any other result code.
            case 1002:
                loadCart();
                break;

            case 1001:

                Log.e(TAG, "resultCode" + resultCode);
                if (resultCode == RESULT_OK) {
                    loadCart();
                } else if (resultCode == RESULT_CANCELED) {
                    showCart();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shopping_cart);
        AppLog.debug(TAG, "onCreate");
        super.setupLayout(R.layout.activity_shopping_cart,
                R.layout.title_text_button);
        TextView textView = (TextView) findViewById(R.id.titleText);
        textView.setText(getResources().getString(R.string.shopping_cart));

        editButton = (Button) findViewById(R.id.leftImageButton);
        editButton.setBackgroundResource(R.drawable.edit_btn_selector);
        editButton.setText(getResources().getString(R.string.edit));
        editButton.setOnClickListener(promoClickListener);

        checkoutButton = (Button) findViewById(R.id.checkoutBtn);
        checkoutButton.setOnClickListener(promoClickListener);
        continueShoppingButton = (Button) findViewById(R.id.ctnueShoppingBtn);
        continueShoppingButton.setOnClickListener(promoClickListener);
        promoText = (TextView) findViewById(R.id.promo_display_tv);

        promoText.setLinksClickable(false);
        promoText.setMovementMethod(LinkMovementMethod.getInstance());

        cartListView = (ListView) findViewById(R.id.cart_item_listview);
        cartHelper = new CartHeaderView(this, cartListView, this);

        // The scroll listener and the adapter share cartItems, and the adapter also gets the
        // listener. onDestroy shuts the listener down.
        scrollListener = new CartScrollListener(this, this, cartListView, cartItems);
        cartListView.setOnScrollListener(scrollListener);
        cartAdapter = new CartAdapter(this, cartItems, scrollListener);
        cartListView.setAdapter(cartAdapter);
        View v = View.inflate(this, R.layout.cartlist_footerview, null);
        // The footer is added as not selectable. Its tax row is visible only when the configured
        // salesTaxActive string parses as true, which Boolean.parseBoolean checks ignoring case.
        cartListView.addFooterView(v, null, false);
        taxLayout = (LinearLayout) v.findViewById(R.id.taxLayout);
        taxEnabled = Boolean.parseBoolean(AppConfig.salesTaxActive);
        if (taxEnabled) {
            taxLayout.setVisibility(View.VISIBLE);
        } else {
            taxLayout.setVisibility(View.GONE);
        }
        taxText = (TextView) v.findViewById(R.id.taxText);
        taxText.setMovementMethod(LinkMovementMethod.getInstance());

        // Footer text is the configured message followed by the text already in the layout.
        String mainText = AppConfig.taxUnavailableMessage + taxText.getText().toString();
        SpannableString spannableString = new SpannableString(mainText);

        // Makes the trailing words of the footer text clickable
        String sub = mainText.substring(mainText.lastIndexOf(" ") - 4);
        // The clickable span starts four characters before the last space and covers nine
        // characters. For example, with the last space at index 40 it covers indexes 36 to 44. The
        // text must have its last space at index 4 or later and at least nine characters from that
        // start.
        int startPos = mainText.indexOf(sub);
        int endPos = mainText.indexOf(sub) + 9;

        spannableString.setSpan(new CartLinkSpan(this), startPos, endPos, 0);
        taxText.setText(spannableString, TextView.BufferType.SPANNABLE);

        // At start only the checkout bar is visible. loadCart then hides the rest until a reply
        // chooses the cart view or the empty view.
        findViewById(R.id.empty_cart_layout).setVisibility(View.GONE);
        findViewById(R.id.bottomLayout).setVisibility(View.GONE);
        findViewById(R.id.bottomDeleteLayout).setVisibility(View.GONE);
        findViewById(R.id.bottomCheckOutLayout).setVisibility(View.VISIBLE);
        loadCart();
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached and the scroll listener shut down before the base class tears
        // down.
        cartListView.setAdapter(null);
        scrollListener.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.debug(TAG, "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debug(TAG, "onResume");

        enableButtons();

        // An empty stored order id means there is no cart, for example after EditCartActivity
        // clears it when its reload finds no items.
        if (UserPreferences.getOrderId(this).equalsIgnoreCase("")) {
            showEmptyCart();
        }
        // checkoutActive is a static flag shared with CheckoutActivity. Clearing it before
        // loadCart makes this reload happen once each time the flag is set.
        if (CheckoutActivity.checkoutActive) {
            CheckoutActivity.checkoutActive = false;
            loadCart();
        }

    }

    /**
     * A failed request ends here after its alert; a failed reload shows the cart last loaded again,
     * or the empty view.
     */
    @Override
    public void finishRequest(OperationalResult result) {
        super.finishRequest(result);
        // Nothing is restored when no cart has loaded yet, so a failed first load leaves the views
        // that loadCart hid still hidden.
        if (cartResult != null && cartResult.getCartItems() != null && cartResult.getCartItems().size() > 0) {
            showCart();
        } else if (cartResult != null) {
            showEmptyCart();
        }
    }

    private void showCart() {
        findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_cart_layout).setVisibility(View.GONE);
        findViewById(R.id.main_cart_layout).setVisibility(View.VISIBLE);
        cartListView.setVisibility(View.VISIBLE);
    }

    private void showEmptyCart() {
        // Removing the Edit listener and greying the button stops editing of an empty cart.
        // showResult restores both on the next reply with items.
        editButton.setOnClickListener(null);
        editButton.setBackgroundResource(R.drawable.btn_edit_normal);
        editButton.setTextColor(getResources().getColor(R.color.grey));
        findViewById(R.id.empty_cart_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.main_cart_layout).setVisibility(View.GONE);
    }

    private void loadCart() {
        showProgress();
        // Every cart view stays hidden while the request runs, so only showResult or finishRequest
        // brings a view back.
        findViewById(R.id.bottomLayout).setVisibility(View.GONE);
        findViewById(R.id.empty_cart_layout).setVisibility(View.GONE);
        findViewById(R.id.main_cart_layout).setVisibility(View.GONE);
        cartListView.setVisibility(View.GONE);
        List<NameValuePair> params = new LinkedList<NameValuePair>();

        params.add(new BasicNameValuePair("op", "get"));
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the session home state's promo code when there is one, otherwise an empty
            // string.
            jsonObject
                    .put("coupon_option",
                            AppSession.getInstance().homeState != null && AppSession.getInstance().homeState.getPromoCode() != null ? AppSession.getInstance().homeState
                                    .getPromoCode() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        CartService service = new CartService(CartActivity.this);
        service.getAllCartItems(AppConfig.orderUrl, params);
    }
}
