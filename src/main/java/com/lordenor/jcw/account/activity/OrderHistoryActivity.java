/*
 * Shows the stored customer's orders from the last two years as a list that loads further pages
 * when scrolled to its end. loadOrders sends a getMyAccountOrders request for the current
 * pageOffset. showResult, with code 4002, appends the returned orders, advances pageOffset,
 * rebuilds the adapter and clears the loading flag. The scroll listener calls loadOrders again
 * when the last loaded row is visible, no request is pending and fewer than totalCount orders are
 * held. onCreate fires the first request and then finds the views that showResult fills.
 */
package com.lordenor.jcw.account.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.adapter.OrderHistoryAdapter;
import com.lordenor.jcw.account.model.OrderSummaryModel;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description :This is an activity class to show order history.
 */
public class OrderHistoryActivity extends BaseActivity implements
        ResultView {
    public static final String logTag = "PartsApp:"
            + OrderHistoryActivity.class.getSimpleName();
    private final String ordersOp = "getMyAccountOrders";
    private final String orderIdIntentKey = "ORDER_ID_INTENT";
    ListView listView;
    /**
     * All orders loaded so far. Each reply appends to this list and never replaces it.
     */
    ArrayList<OrderSummaryModel> orders;
    private OrderHistoryAdapter mAdapter;
    private RelativeLayout parentLayout;
    private TextView noOrdersText;
    /**
     * Page number sent as "offset". It starts at 1 and grows by one after each reply that
     * qualifies.
     */
    private int pageOffset = 1;
    /**
     * Order count reported by the server under "VALUE". It stops paging and is passed to the
     * adapter.
     */
    int totalCount;
    int selectedPosition;
    /**
     * Set to true when a scroll-triggered request is sent and cleared when showResult handles a
     * 4002 reply with data. While true, it blocks further page requests from scrolling.
     */
    protected boolean loading = false;
    
    public OrderHistoryActivity() {
        super(true);
    }

    /**
     * Builds the request body: the customer id, the page offset, and a date window from two years
     * before today to today, with both dates formatted by the DATE_FORMATE_ORDER_HISTORY resource
     * pattern.
     */
    final void loadOrders() {
        JSONObject jsonObj = null;
        List<NameValuePair> paramList = new LinkedList<NameValuePair>();
        try {
            jsonObj = new JSONObject();
            jsonObj.put("customerId",
                    UserPreferences.getUserDetails(this).getUserID());
            jsonObj.put("offset", pageOffset);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DATE);
            Date currentDate = new Date();
            DateFormat f = new DateFormat();
            String currentDateString = (String) f.format(getResources().getString(R.string.DATE_FORMATE_ORDER_HISTORY), currentDate);

            //previous 2 year date
            Calendar previousCalendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so 1 is February. On 29 February the start day is set
            // to 28, because the same day two years earlier does not exist and a lenient Calendar
            // would roll it forward into 1 March.
            if(month == 1 && date == 29 ) {
                date = 28;
            }
            // set changes only the year, month and day. The time of day is kept from the current
            // instant.
            previousCalendar.set((year - 2), month, date);
            Date previousdate = previousCalendar.getTime();
            String previousDateString = (String) f.format(getResources().getString(R.string.DATE_FORMATE_ORDER_HISTORY), previousdate);

            String[] dateRange = {previousDateString, currentDateString};

            String startDate = dateRange[0];
            String endDate = dateRange[1];

            jsonObj.put("dateStart", startDate);
            jsonObj.put("dateEnd", endDate);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObj is created before any put, so a JSONException leaves it partly filled but
        // non-null, and the request still goes out.
        paramList.add(new BasicNameValuePair("op", ordersOp));
        paramList.add(new BasicNameValuePair("data", jsonObj.toString()));
        AccountService accountService = new AccountService(this);
        // The current loading value is passed to the service along with the request.
        accountService.getMyAccountOrders(AppConfig.accountUrl, paramList, loading);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_orders);
        setupLayout(R.layout.activity_order_history, R.layout.title_text_button);
        ((TextView) findViewById(R.id.titleText)).setText(getResources()
                .getString(R.string.order_history));
        findViewById(R.id.leftImageButton).setVisibility(View.INVISIBLE);
        // The first page is requested before parentLayout, noOrdersText, orders and listView are
        // assigned below, and showResult depends on all four.
        loadOrders();
        OmnitureTracker.getInstance().trackPage(
                this.getString(R.string.order_history_all),
                this.getString(R.string.order_history),
                this.getString(R.string.my_account_page), new LinkedHashMap<Integer, String>(),
                new LinkedHashMap<Integer, String>(), "", "");

        parentLayout = (RelativeLayout) findViewById(R.id.parentRL);
        // The list container stays hidden until a reply with orders arrives.
        parentLayout.setVisibility(View.GONE);
        noOrdersText = (TextView) findViewById(R.id.mNoOrderPresentTV);

        orders = new ArrayList<OrderSummaryModel>();
        listView = (ListView) findViewById(R.id.orderListView);
    }

    @Override
    public final void showResult( OperationalResult result )
    {

        switch (result.getResultCode()) {
            // order list response
            case 4002:
                // TYPEOFDATA tells the shape of RESULTCODEBEAN: null means no orders, "OBJECT"
                // means one OrderSummaryModel and "ARRAY" means a list. Any other value adds
                // nothing but still shows the list.
                String typeOfData = (String) result.getBundle().getSerializable(
                        "TYPEOFDATA");
                totalCount = result.getBundle().getInt("VALUE");

                if (typeOfData == null) {
                    noOrdersText.setVisibility(View.VISIBLE);
                    parentLayout.setVisibility(View.GONE);
                    return;
                }

                listView.setVisibility(View.VISIBLE);
                if (typeOfData.equalsIgnoreCase("OBJECT")) {
                    OrderSummaryModel orderSummaryModelObj = (OrderSummaryModel) result
                            .getBundle().getSerializable(
                                    "RESULTCODEBEAN");
                    orders.add(orderSummaryModelObj);
                }

                else if (typeOfData.equalsIgnoreCase("ARRAY")) {
                    ArrayList<OrderSummaryModel> orderList = (ArrayList<OrderSummaryModel>) result
                            .getBundle().getSerializable(
                                    "RESULTCODEBEAN");
                    if (orderList != null) {
                        orders.addAll(orderList);
                    }
                }

                // pageOffset advances while the held count does not exceed totalCount. For
                // example, a totalCount of 25 with 10 orders held after the first reply gives
                // offset 2 for the next request.
                if (orders.size() <= totalCount) {
                    pageOffset = pageOffset + 1;
                }
                parentLayout.setVisibility(View.VISIBLE);
                noOrdersText.setVisibility(View.GONE);

                // A fresh adapter is built on every reply over the whole list. The first visible
                // position is saved before the swap and restored after it, so the view stays where
                // the user had scrolled.
                if (orders != null && orders.size() > 0) {
                    selectedPosition = listView.getFirstVisiblePosition();
                    mAdapter = new OrderHistoryAdapter(this, orders, totalCount);
                    listView.setAdapter(mAdapter);
                    listView.setSelection(selectedPosition);
                    listView.setOnItemClickListener(new OrderHistoryItemClickListener(this));
                    listView.setOnScrollListener(scrollListener);
                }
                loading = false;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick( AdapterView<?> parent, View view,
                int position, long id )
        {

        }
    };

    /**
     * @description: sets the scroll listener for orders list, triggers loading more order data on the list view based on scroll.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged( AbsListView view, int scrollState )
        {

            // Fires only on scroll state changes, when the last visible row is the final loaded
            // order, no page is in flight and fewer than totalCount orders are loaded.
            if (view == listView) {
                int lastInScreen = listView.getLastVisiblePosition();
                if (lastInScreen == (orders.size() - 1) && !loading && orders.size() < totalCount) {
                    loadOrders();
                    loading = true;
                }
            }

        }

        @Override
        public void onScroll( AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount )
        {

        }

    };
}
