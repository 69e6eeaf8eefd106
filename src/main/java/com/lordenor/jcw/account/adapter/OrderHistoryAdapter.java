/*
 * Lists the user's orders a page at a time, with one extra footer row while more orders exist than
 * are loaded. The constructor reads every status label once from string resources. getView
 * compares each order's status with those labels, first to pick a text colour and then to pick the
 * label shown. getCount and getView agree on the layout: positions below the loaded count are
 * order rows, and the single position after them is the load-more footer. bindRowViews stores an
 * OrderRowHolder as the tag of each order row so recycled rows skip the view lookups.
 */
package com.lordenor.jcw.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.OrderSummaryModel;

import java.util.ArrayList;

/**
 * The Class OrderHistoryAdapter.
 */
public class OrderHistoryAdapter extends BaseAdapter {
    public final static String TAG = "ShopApp:"
            + OrderHistoryAdapter.class.getSimpleName();
    private Activity activity;
    private ArrayList<OrderSummaryModel> orderModels;
    /**
     * Total number of orders available; compared with the loaded count to decide whether a footer
     * row is added.
     */
    private int totalCount;
    /**
     * Status labels read once in the constructor; the statuses from the server are matched against
     * these resource texts.
     */
    private String processing;
    private String order_complete;
    private String order_shipped;
    private String waiting_for_charge;
    private String declined;
    private String old_declined;
    private String order_issue;
    private String unknown;
    private String error;
    private String waiting_for_check;
    private String pending;
    private String billing_error;
    private String credit_card_declined;
    private String Check_Order_payment_pending;
    private String salvage;
    private String salvage2;

    /**
     * Instantiates a new order history adapter.
     *
     * @param activity    the activity
     * @param orderModels the order models
     * @param totalCount  the total count
     */
    public OrderHistoryAdapter(Activity activity,
                               ArrayList<OrderSummaryModel> orderModels, int totalCount) {
        super();
        this.activity = activity;
        this.orderModels = orderModels;
        this.totalCount = totalCount;
        processing = activity.getString(R.string.processing);
        order_complete = activity.getString(R.string.order_complete);
        order_shipped = activity.getString(R.string.order_shipped);
        waiting_for_charge = activity.getString(R.string.waiting_for_charge);
        declined = activity.getString(R.string.declined);
        old_declined = activity.getString(R.string.old_declined);
        order_issue = activity.getString(R.string.order_issue);
        unknown = activity.getString(R.string.unknown);
        error = activity.getString(R.string.error);
        waiting_for_check = activity.getString(R.string.waiting_for_check);
        pending = activity.getString(R.string.pending);
        billing_error = activity.getString(R.string.billing_error);
        credit_card_declined = activity.getString(R.string.credit_card_declined);
        Check_Order_payment_pending = activity.getString(
                R.string.Check_Order_payment_pending);
        salvage = activity.getString(R.string.salvage);
        salvage2 = activity.getString(R.string.salvage2);

    }

    @Override
    public int getCount() {
        // Equal counts give exactly the loaded rows, and more loaded than the total gives the
        // loaded rows. Fewer loaded adds one footer row: a total of 25 with 10 loaded gives 11
        // rows, and position 10 is the footer.
        if (totalCount == orderModels.size()) {
            return totalCount;
        } else if (totalCount < orderModels.size()) {
            return orderModels.size();
        } else {
            return orderModels.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderRowHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            convertView = layoutInflater.inflate(R.layout.order_history_row, null);
            viewHolder = new OrderRowHolder();
            bindRowViews(convertView, viewHolder);
        } else {
            viewHolder = (OrderRowHolder) convertView.getTag();
        }
        if (position < orderModels.size()) {
            // A recycled footer view carries no tag, so getTag returned null; a fresh order row is
            // inflated instead of reusing the footer.
            if (viewHolder == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                convertView = layoutInflater.inflate(R.layout.order_history_row, null);
                viewHolder = new OrderRowHolder();
                bindRowViews(convertView, viewHolder);
            }
            viewHolder.orderNumberText.setText(
                    orderModels.get(position).getOrderId());
            // Shows only the text before the first space of the order date.
            String dataDate = orderModels.get(position).getOrderDate().toString();
            String[] dateAndTimeSplit = dataDate.split(" ");
            viewHolder.dateText.setText(dateAndTimeSplit[0]);

            // Colour is chosen from the raw status before it is relabelled below.
            String status = orderModels.get(position).getStatus();
            // Colour comes from the raw status: processing, complete or shipped is green; waiting
            // for charge, declined, old declined, issue, unknown or error is red; anything else is
            // black. The contains checks are case-sensitive, the equalsIgnoreCase checks are not.
            if (status.equalsIgnoreCase(processing)
                    || status.equalsIgnoreCase(order_complete)
                    || status.equalsIgnoreCase(order_shipped)) {
                viewHolder.statusText.setTextColor(activity
                        .getResources().getColor(R.color.Green));
            } else if (status.equalsIgnoreCase(waiting_for_charge)
                    || status.contains(declined)
                    || status.equalsIgnoreCase(old_declined)
                    || status.contains(order_issue)
                    || status.contains(unknown)
                    || status.contains(error)) {
                viewHolder.statusText.setTextColor(activity
                        .getResources().getColor(R.color.Red));

            } else {
                viewHolder.statusText.setTextColor(activity
                        .getResources().getColor(R.color.Black));

            }

            // The first match wins. Waiting for charge is shown as billing error, credit card
            // declined as declined, waiting for check as check payment pending, complete as
            // shipped, and issue, salvage or unknown as order issue. Processing, declined and
            // pending are swapped for the resource text in its own case. A status that matches
            // nothing is shown as received.
            if (status.equalsIgnoreCase(processing)) {
                status = processing;
            } else if (status
                    .equalsIgnoreCase(waiting_for_charge)) {
                status = billing_error;
            } else if (status.equalsIgnoreCase(declined)
                    || status.equalsIgnoreCase(credit_card_declined)) {
                status = declined;
            } else if (status
                    .equalsIgnoreCase(waiting_for_check)) {
                status = Check_Order_payment_pending;
            } else if (status.equalsIgnoreCase(pending)) {
                status = pending;
            } else if (status.equalsIgnoreCase(order_complete)) {
                status = order_shipped;
            } else if (status.contains(order_issue)
                    || status.equalsIgnoreCase(salvage)
                    || status.equalsIgnoreCase(salvage2)
                    || status.contains(unknown)) {
                status = order_issue;
            }
            viewHolder.statusText.setText(status);
        } else {
            RelativeLayout loadMoreLayout;
            TextView loadMoreText;
            TextView productText;
            ProgressBar progress;
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // The footer is always inflated fresh, ignores convertView and gets no holder tag.
            convertView = layoutInflater.inflate(R.layout.laod_more, null);
            // With every order loaded, all parts of the footer are hidden.
            if (totalCount == orderModels.size()) {
                loadMoreLayout = (RelativeLayout) convertView
                        .findViewById(R.id.LoadMoreRL);
                loadMoreLayout.setVisibility(View.GONE);
                progress = (ProgressBar) convertView.findViewById(R.id.progress);
                progress.setVisibility(View.INVISIBLE);
                loadMoreText = (TextView) convertView.findViewById(R.id.more_search);
                loadMoreText.setVisibility(View.INVISIBLE);
                productText = (TextView) convertView.findViewById(R.id.product_text);
                productText.setVisibility(View.INVISIBLE);
            } else {
                loadMoreLayout = (RelativeLayout) convertView
                        .findViewById(R.id.LoadMoreRL);
                loadMoreLayout.setVisibility(View.VISIBLE);
                progress = (ProgressBar) convertView.findViewById(R.id.progress);
                progress.setVisibility(View.VISIBLE);
                loadMoreText = (TextView) convertView.findViewById(R.id.more_search);
                loadMoreText.setVisibility(View.VISIBLE);
                productText = (TextView) convertView.findViewById(R.id.product_text);
                productText.setVisibility(View.VISIBLE);
                // Shows how many orders are loaded, for example "10 Already shown".
                productText.setText(orderModels.size() + " Already shown");
            }
        }
        return convertView;
    }

    /**
     * Bind row views.
     *
     * @param view       the view
     * @param viewHolder the view holder
     */
    private static void bindRowViews(View view, OrderRowHolder viewHolder) {
        viewHolder.dateText = (TextView) view.findViewById(R.id.dateTV);
        viewHolder.orderNumberText = (TextView) view
                .findViewById(R.id.orderNoTV);
        viewHolder.statusText = (TextView) view
                .findViewById(R.id.orderStatusTV);
        // The tag is how getView later tells a recycled order row from a footer.
        view.setTag(viewHolder);
    }
}
