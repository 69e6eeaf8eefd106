/*
 * Fetches a single order from the account service and lays it out: order number, date, status and
 * total, the delivery and customer addresses, the payment method, one row per ordered part and a
 * price summary. onCreate builds the request from the launching intent, either an
 * OrderSummaryModel under the "BUNDLE" extra or a TrackOrderModel under "TRACKMODEL". Both kinds
 * go through AccountService.getMyAccountOrderDetail. The reply arrives in showResult with code
 * 4003, which stores the parsed OrderDetailModel, turns its totals into an ordered label-to-price
 * map with buildSummaryPrices, draws that map with showSummaryRows and lists the parts with
 * showOrderItems.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.OrderDetailModel;
import com.lordenor.jcw.account.model.OrderSummaryModel;
import com.lordenor.jcw.account.model.PartsModel;
import com.lordenor.jcw.account.model.TrackOrderModel;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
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

public class OrderDetailActivity extends BaseActivity implements
        ResultView {

    public static final String logTag = "PartsApp:"
            + OrderDetailActivity.class.getSimpleName();
    /**
     * Value of the "op" form parameter when the order is requested by customer id and order id.
     */
    private final String myAccountOrderOp = "getMyAccountOrder";
    /**
     * Value of the "op" form parameter for the lookup by order number and customer last name, used
     * on the tracking path.
     */
    private final String orderStatusOp = "getOrderStatus";
    /**
     * Parts of the loaded order. Stays null until a 4003 reply carries a parts list.
     */
    private ArrayList<PartsModel> orderItems;
    /**
     * Most recent order parsed by showResult. It is null until then, or when the reply held no
     * model.
     */
    private OrderDetailModel orderDetail;

    public OrderDetailActivity() {
        super(true);
        orderDetail = null;
        orderItems = null;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.order_details);
        setupLayout(R.layout.activity_order_detail, R.layout.title_text_button);
        OmnitureTracker.getInstance().trackPage(
                this.getString(R.string.order_detail_page),
                this.getString(R.string.order_history),
                this.getString(R.string.my_account_page), new LinkedHashMap<Integer, String>(),
                new LinkedHashMap<Integer, String>(), "", "");

        ((TextView) findViewById(R.id.titleText)).setText(getResources()
                .getString(R.string.order_details));
        findViewById(R.id.leftImageButton).setVisibility(View.INVISIBLE);

        // The extras decide the request: a "BUNDLE" bundle means the customer-account path, and
        // its absence means the tracking path. A bundle without a "VALUE" summary sends nothing,
        // so showResult is never called.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("BUNDLE");
            if (bundle != null) {
                OrderSummaryModel orderSumm = (OrderSummaryModel) bundle
                        .getSerializable("VALUE");
                if (orderSumm != null) {
                    String orderId = orderSumm.getOrderId();
                    JSONObject jsonObj = null;
                    List<NameValuePair> paramList = new LinkedList<NameValuePair>();
                    try {
                        // The object is created before any put, so a JSONException from a put
                        // leaves jsonObj non-null but missing that field, and the toString call
                        // below still works.
                        jsonObj = new JSONObject();
                        jsonObj.put("customer_id",
                                UserPreferences.getUserDetails(this).getUserID());
                        jsonObj.put("order_id", orderId);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request is two form pairs: "op" names the server operation and "data"
                    // carries the JSON object as text.
                    paramList.add(new BasicNameValuePair("op", myAccountOrderOp));
                    paramList.add(new BasicNameValuePair("data", jsonObj.toString()));
                    AccountService accountService = new AccountService(this);
                    accountService.getMyAccountOrderDetail(AppConfig.accountUrl,
                            paramList);
                }
            }
            else {
                // Read from the intent's top-level extras, where TrackOrderActivity places the
                // model with putExtras. If it is absent, no request is made.
                TrackOrderModel trackOrderModel = (TrackOrderModel) intent
                        .getSerializableExtra("TRACKMODEL");
                if (trackOrderModel != null) {
                    String lastName = trackOrderModel.getLastName();
                    String order_id = trackOrderModel.getOrderNo();
                    List<NameValuePair> paramList = new LinkedList<NameValuePair>();
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject();
                        jsonObj.put("order_id", order_id);
                        jsonObj.put("customers_last_name", lastName);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    paramList.add(new BasicNameValuePair("op", orderStatusOp));
                    paramList.add(new BasicNameValuePair("data", jsonObj.toString()));
                    AccountService accountService = new AccountService(this);
                    accountService.getMyAccountOrderDetail(AppConfig.accountUrl,
                            paramList);
                }
            }

        }
    }

    /**
     * Builds the summary in a fixed insertion order: subtotal, shipping, handling, tax, discount,
     * total, then core deposit. Each total is skipped only when its text is exactly "0". Any other
     * text is trimmed, parsed as a float and shown after the currency prefix, so "0.00" still
     * produces a row. Discount uses the minus-currency prefix. Text that is not a number makes
     * Float.valueOf throw NumberFormatException, and a null total throws NullPointerException at
     * the comparison.
     */
    private LinkedHashMap<String, String> buildSummaryPrices( OrderDetailModel orderDetail )
    {
        // "#.##" (read as "#0.##") with both fraction limits at 2 gives exactly two decimals and no
        // grouping: 3.5 becomes "3.50", 1234.567 becomes "1234.57", 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("#.##");
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        LinkedHashMap <String, String> summaryPricesList = new LinkedHashMap<String, String>();

        if (!orderDetail.getTotalSub().equalsIgnoreCase("0")) {
            Float totalSub = Float.valueOf(orderDetail.getTotalSub().trim())
                    .floatValue();

            summaryPricesList.put(
                    getResources().getString(R.string.chk_subtotal),
                    getResources().getString(R.string.doller)
                            + df.format(totalSub));
        }
        if (!orderDetail.getTotalShipping().equalsIgnoreCase("0")) {
            Float shipping = Float.valueOf(
                    orderDetail.getTotalShipping().trim()).floatValue();
            summaryPricesList.put(
                    getResources().getString(R.string.chk_shipping),
                    getResources().getString(R.string.doller)
                            + df.format(shipping));
        }
        if (!orderDetail.getTotalHandling().equalsIgnoreCase("0")) {
            Float handling = Float.valueOf(
                    orderDetail.getTotalHandling().trim()).floatValue();
            summaryPricesList.put(
                    getResources().getString(R.string.chk_handling),
                    getResources().getString(R.string.doller)
                            + df.format(handling));
        }
        if (!orderDetail.getTotalTax().equalsIgnoreCase("0")) {
            Float tax = Float.valueOf(orderDetail.getTotalTax().trim())
                    .floatValue();
            summaryPricesList.put(
                    getResources().getString(R.string.chk_tax),
                    getResources().getString(R.string.doller)
                            + df.format(tax));
        }
        if (!orderDetail.getTotalDiscount().equalsIgnoreCase("0")) {
            Float totalDiscount = Float.valueOf(
                    orderDetail.getTotalDiscount().trim()).floatValue();
            summaryPricesList.put(
                    getResources().getString(R.string.chk_discount),
                    getResources().getString(R.string.minus_doller)
                            + df.format(totalDiscount));
        }
        if (!orderDetail.getTotalTotal().equalsIgnoreCase("0")) {
            Float totalTotal = Float
                    .valueOf(orderDetail.getTotalTotal().trim()).floatValue();
            summaryPricesList.put(
                    getResources().getString(R.string.chk_total),
                    getResources().getString(R.string.doller)
                            + df.format(totalTotal));
        }
        // Core deposit is the sum of every part's core amount. For example, two parts with cores
        // "12.5" and "7.5" give 20.0, shown as the prefix plus "20.00". Because it is inserted
        // after the total, it is the last entry of the map. Once showSummaryRows skips the total,
        // it is also the last summary row.
        ArrayList<PartsModel> coreValue = orderDetail.getPartsModelArrList();
        float totalCore = 0;
        if (coreValue != null && coreValue.size() > 0) {
            for (int j = 0; j < coreValue.size(); j++) {
                totalCore = totalCore
                        + Float.valueOf(coreValue.get(j).getCore());
            }
        }
        // A sum of exactly zero adds no row. That happens with no parts, a null list or all-zero
        // cores.
        if (totalCore != 0) {
            Float totalCORE = Float.valueOf(totalCore).floatValue();
            summaryPricesList.put(
                    getString(R.string.core_deposit),
                    getResources().getString(R.string.doller)
                            + df.format(totalCORE));
        }

        return summaryPricesList;
    }

    /**
     * Adds one inflated row per part to the orderSummerLL container, in list order, showing the
     * product text, quantity and list price. A null list returns at once and an empty list adds
     * nothing. The table layout is made visible only when at least one row is added.
     */
    private void showOrderItems( ArrayList<PartsModel> orderItems )
    {

        if (orderItems == null) {
            return;
        }

        DecimalFormat df = new DecimalFormat("#.##");
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        View view;
        for (int i = 0; i < orderItems.size(); i++) {
            // The product text is parsed as HTML into plain text. Any literal "<b>" or "</b>"
            // still in the result is then stripped from the string.
            view = LayoutInflater.from(this).inflate(
                    R.layout.order_detail_raw, null);
            ((TextView) view.findViewById(R.id.orderTitleTV)).setText(Html
                    .fromHtml(orderItems.get(i).getProductText()).toString()
                    .replace("<b>", "").replace("</b>", ""));
            ((TextView) view.findViewById(R.id.orderQuantityValueTV))
                    .setText(orderItems.get(i).getQty());
            // The list price is trimmed and parsed for display, so "19.9" shows as the currency
            // prefix plus "19.90". Text that is not a number throws NumberFormatException.
            Float price = Float.valueOf(orderItems.get(i).getListPrice().trim())
                    .floatValue();
            ((TextView) view.findViewById(R.id.orderPriceTV))
                    .setText(getResources().getString(R.string.doller)
                            + df.format(price));
            // Separators are made visible on every row but the last. With three parts, rows 0 and
            // 1 show the line and row 2 keeps the layout's default.
            if (i < orderItems.size() - 1) {
                ((ImageView) view.findViewById(R.id.commonLineSeparatorIV))
                        .setVisibility(View.VISIBLE);
            }
            // Row ids are the item indexes. The container's tag is overwritten on each pass and
            // ends as the last index.
            view.setId(i);
            ((LinearLayout) findViewById(R.id.orderSummerLL)).addView(view);
            ((LinearLayout) findViewById(R.id.orderSummerLL)).setTag(i);
            ((TableLayout) findViewById(R.id.tableLayoutLL))
                    .setVisibility(View.VISIBLE);
        }
    }

    /* Show the summary */
    private void showSummaryRows( LinkedHashMap <String, String> summaryPricesList )
    {
        // Lays out the summary map. Every entry except the total becomes a label and value row in
        // summaryParentRL, in the map's order. The total, when present, is drawn separately in
        // bold into totalRL, with the divider row made visible.
        View elementView;
        LinearLayout layout = (LinearLayout) findViewById(R.id.summaryParentRL);

        int i = 0;

        for (String key : summaryPricesList.keySet()) {
            String value = summaryPricesList.get(key);
            // Keys are compared case-insensitively against the resource labels, which are the same
            // labels buildSummaryPrices used as keys.
            if (!key.equalsIgnoreCase(getResources().getString(
                    R.string.chk_total))) {
                elementView = View.inflate(this, R.layout.chk_dynamic_price_row,
                        null);

                ((TextView) elementView.findViewById(R.id.labelTV))
                        .setText(key);
                TextView valueTV = (TextView) elementView
                        .findViewById(R.id.valueTV);
                valueTV.setText(value);

                // Shipping is coloured green only when its value text equals the free label. A
                // discount value is coloured red.
                if (key.equalsIgnoreCase(getResources().getString(
                        R.string.chk_shipping))
                        && value.equalsIgnoreCase(getResources().getString(
                        R.string.chk_free))) {
                    valueTV.setTextColor(getResources().getColor(R.color.Green));
                }
                if (key.equalsIgnoreCase(getResources().getString(
                        R.string.chk_discount))) {
                    valueTV.setTextColor(getResources().getColor(R.color.Red));
                }
                // The id is the entry's position in the whole map, counting the skipped total,
                // because i is incremented outside the if. With subtotal, tax, total and core, the
                // rows get ids 0, 1 and 3.
                elementView.setId(i);
                layout.addView(elementView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));

            }
            i++;
        }
        if (summaryPricesList.containsKey(getResources().getString(
                R.string.chk_total))) {
            String totalValue = summaryPricesList.get(getResources().getString(
                    R.string.chk_total));

            elementView = View.inflate(this, R.layout.cart_dynamic_total_row,
                    null);

            layout = (LinearLayout) findViewById(R.id.totalRL);
            // totalRL is emptied first, so calling this again replaces the total row instead of
            // adding a second one. The summary rows above are appended without clearing.
            layout.removeAllViews();

            TableRow elementViewD = (TableRow) findViewById(R.id.divider);
            elementViewD.setVisibility(View.VISIBLE);

            TextView label = ((TextView) elementView
                    .findViewById(R.id.totallabelTV));
            (label).setText(getResources().getString(R.string.chk_total));
            label.setTypeface(null, Typeface.BOLD);

            TextView valueT = ((TextView) elementView
                    .findViewById(R.id.totalvalueTV));
            (valueT).setText(totalValue);
            valueT.setTypeface(null, Typeface.BOLD);

            // After the loop i equals the map size, so the total row's id is one past the last
            // entry's position, for example 4 for four entries.
            elementView.setId(i);
            layout.addView(elementView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public final void showResult( OperationalResult result )
    {
        // Every result is logged with its code before dispatch. Codes other than 4003 are ignored.
        AppLog.debug(logTag,
                "executePostAction" + result.getResultCode());
        switch (result.getResultCode()) {
            // order detail response
            case 4003:
                AppLog.debug(logTag,
                        "BUNDLE DATA:" + result.getBundle().toString());
                // Bundle.getString returns null when the stored value is not a String. A non-null
                // result therefore means the reply stored text under this key instead of an order
                // model. The method then returns without filling the screen or showing the scroll
                // view.
                if (result.getBundle().getString("RESULTCODEBEAN") != null) {
                    return;
                }
                // A missing or null model skips the filling below but still makes the scroll view
                // visible.
                orderDetail = (OrderDetailModel) result.getBundle()
                        .getSerializable("RESULTCODEBEAN");

                if (orderDetail != null) {
                    LinkedHashMap <String, String> summaryPricesList = buildSummaryPrices(orderDetail);
                    showSummaryRows(summaryPricesList);

                    // Item rows are added only when the parts list exists. Summary rows are drawn
                    // either way.
                    if (orderDetail.getPartsModelArrList() != null) {
                        orderItems = orderDetail.getPartsModelArrList();
                        showOrderItems(orderItems);
                    }

                    // set values to order details form returned by service
                    if (orderDetail != null) {
                        // The header total is formatted the same way as the summary rows, so a
                        // value of "0" here still displays as "0.00".
                        DecimalFormat df = new DecimalFormat("#.##");
                        df.setMaximumFractionDigits(2);
                        df.setMinimumFractionDigits(2);

                        ((TextView) findViewById(R.id.orderNoValueTV))
                                .setText(orderDetail.getOrderId());
                        ((TextView) findViewById(R.id.orderPlaceValueTV))
                                .setText(orderDetail.getOrderDate().substring(
                                        0, 11).trim());
                        // The placed date shown above keeps its first 11 characters, trimmed, so
                        // the date text must be at least 11 characters long or substring throws
                        // StringIndexOutOfBoundsException. The header total is parsed here
                        // separately from the summary map.
                        Float totalTotal = Float.valueOf(
                                orderDetail.getTotalTotal().trim()).floatValue();

                        ((TextView) findViewById(R.id.totalValueTV))
                                .setText(getResources().getString(
                                        R.string.doller)
                                        + df.format(totalTotal));

                        ((TextView) findViewById(R.id.statusValueTV))
                                .setText(orderDetail.getOrderStatus());

                        ((TextView) findViewById(R.id.customerNameTV))
                                .setText(orderDetail.getDeliveryName());
                        ((TextView) findViewById(R.id.streetAddressTV))
                                .setText(orderDetail.getDeliveryStreetAddress());
                        ((TextView) findViewById(R.id.cityCountryTV))
                                .setText(orderDetail.getDeliveryCity() + ","
                                        + orderDetail.getDeliveryCountry()
                                        + orderDetail.getDeliveryPostcode());
                        ((TextView) findViewById(R.id.nameValueTV))
                                .setText(orderDetail.getCustomersFirstName()
                                        + " "
                                        + orderDetail.getCustomersLastName());
                        ((TextView) findViewById(R.id.streetValueTV))
                                .setText(orderDetail
                                        .getCustomersStreetAddress());
                        ((TextView) findViewById(R.id.cityValueTV))
                                .setText(orderDetail.getCustomersCity()
                                        + ","
                                        + orderDetail.getCustomersCountry()
                                        + orderDetail.getCustomersPostcode());

                        ((TextView) findViewById(R.id.paymentMethodValueTV))
                                .setText(orderDetail.getPaymentMethod());
                    }
                }
                ((ScrollView) findViewById(R.id.scrollViewDetail))
                        .setVisibility(View.VISIBLE);
        }
    }

}
