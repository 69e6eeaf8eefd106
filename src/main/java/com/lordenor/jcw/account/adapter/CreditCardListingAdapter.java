/*
 * Shows the user's saved credit cards in a list and turns a tap on a row into a server request, in
 * one of two modes given by intentAction. getView binds each CreditCardModel into a recycled row.
 * A row tap checks that the card has not expired, then either asks AccountService to make it the
 * default card or, in checkout mode on the default card, posts the order update through
 * CheckoutController. AccountService reports back to showResult, because this adapter is passed as
 * its ResultView. showResult balances the request count, clears the tap guard and, by result code,
 * closes the activity, reloads the cards or goes on with the checkout update. The click handlers
 * and showResult share the processing flag, the pendingRequests counter and selectedCard.
 */
package com.lordenor.jcw.account.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.activity.CreditCardListingActivity;
import com.lordenor.jcw.account.activity.EditCreditCardActivity;
import com.lordenor.jcw.account.model.CreditCardModel;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.util.RsaUtil;
import com.lordenor.jcw.checkout.controller.CheckoutController;
import com.lordenor.jcw.checkout.model.CheckoutOrderDetailsModel;
import com.lordenor.jcw.checkout.model.ShipmentDetailsModel;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.home.model.SitePromoMessageModel;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardListingAdapter extends BaseAdapter implements ResultView {

    public static final String TAG = "ShopApp:" + CreditCardListingAdapter.class.getSimpleName();
    ArrayList<CreditCardModel> cards;
    /**
     * Intent extra key under which the tapped card is handed to EditCreditCardActivity.
     */
    private final String selectedCreditBeanKey = "SelectedCreditBean";
    /**
     * Value of the "op" parameter for the card settings request.
     */
    private final String cardSettingsOp = "myAccountCardSettings";
    /**
     * Position of the row whose edit icon was last tapped, or -1 before any tap; read through
     * getSelectedIndex.
     */
    int selectedIndex = -1;
    CreditCardListingActivity activity;
    /**
     * Card from the last row tap; submitCheckoutUpdate reads its fields and showResult reads its
     * address bean.
     */
    CreditCardModel selectedCard;
    /**
     * Mode text, compared ignoring case with "INTENT_ACCOUNT" and "INTENT_CHKOUT"; it sets the
     * edit icon visibility and what a row tap does.
     */
    String intentAction;
    /**
     * Tap guard: a row click sets it. It is cleared when the tapped card is already the default in
     * account mode, when the card is expired, or in showResult, so further taps do nothing while a
     * flow is under way.
     */
    boolean processing = false;
    /**
     * Order details set through setCheckoutListener; when non-null, a 2000 result in showResult
     * goes on to submitCheckoutUpdate instead of reloading the cards.
     */
    private CheckoutOrderDetailsModel checkoutListener = null;
    /**
     * Requests started and not yet balanced in showResult; the progress indicator is hidden only
     * when this falls back to zero.
     */
    private int pendingRequests = 0;
    /**
     * Compared with equalsIgnoreCase, so this flag and yesFlagUpper match the same values.
     */
    private final String yesFlag = "y";
    private final String yesFlagUpper = "Y";
    /**
     * Text that result code 8008 must carry for the activity to return the address and close.
     */
    private final String trueValue = "1";

    public CreditCardListingAdapter(CreditCardListingActivity activity,
                                    ArrayList<CreditCardModel> cards, String intentAction) {
        this.activity = activity;
        this.cards = cards;
        this.intentAction = intentAction;
    }

    /**
     * Send card settings.
     *
     * @param creditCardModel the credit card model
     */
    private void sendCardSettings(CreditCardModel creditCardModel) {
        // Counts the request before it is sent so showResult can balance it; unlike
        // submitCheckoutUpdate, progress is shown whatever the count.
        pendingRequests++;
        activity.showProgress();
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("customer_id", UserPreferences.getUserDetails(activity).getUserID());
            mainObj.put("token_number", UserPreferences.getUserDetails(activity)
                    .getTokenCode());
            mainObj.put("customer_username", UserPreferences.getUserDetails(activity)
                    .getUserName());
            mainObj.put("domain_name", "shop.example");
            mainObj.put("cc_label", creditCardModel.getCcLabel());
            mainObj.put("customers_cpg_id",
                    creditCardModel.getCustomersCpgId());
            // Always asks the server to make this card the default.
            mainObj.put("is_default", yesFlagUpper);
            String billAddressBookId = creditCardModel
                    .getBillingAddressId();
            // The billing address id is sent only when the card has an address bean whose id is
            // not blank; otherwise an empty string is sent.
            String addressBookId = (creditCardModel
                    .getAddressbookBean() == null || creditCardModel
                    .getAddressbookBean().getAddressId()
                    .toString().trim().length() == 0) ? "" : billAddressBookId;
            mainObj.put("billing_address_id", addressBookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nameValuePairs.add(new BasicNameValuePair("op", cardSettingsOp));
        nameValuePairs.add(new BasicNameValuePair("data", mainObj.toString()));
        // The answer arrives in showResult because this adapter is given to the service as its
        // ResultView.
        new AccountService(this).editCreditCard(
                AppConfig.accountUrl, nameValuePairs);
    }

    /**
     * Function returns true, if the credit card is not expired
     *
     * @return boolean
     */
    private boolean checkCardNotExpired(int pos) {

        // Month and year are parsed as integers, so a non-numeric value throws
        // NumberFormatException.
        int month = Integer.parseInt(cards.get(pos)
                .getCcExpmonth());
        int year = Integer.parseInt(cards.get(pos)
                .getCcExpyear());
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero while the card month counts from one. In March,
        // currentMonth is 2: a card for month 2 of this year counts as expired, while one for
        // month 3 stays valid through that month.
        int currentMonth = calendar.get(Calendar.MONTH);
        if (year < currentYear || (year == currentYear && month <= currentMonth)) {
            // No request follows an expired card, so the guard is cleared here to let the user tap
            // another card after closing the dialog.
            processing = false;
            String message = activity
                    .getResources().getString(
                            R.string.chk_card_expired);
            // Non-cancelable dialog with an empty title and a single OK button that only dismisses
            // it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(activity
                                    .getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            }).setMessage(message).setTitle("");
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Gets the selected index.
     *
     * @return the selected index
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public final void showResult(OperationalResult result) {

        // Each result clears the tap guard and balances one pending request; the indicator stays
        // up while other requests are still outstanding.
        processing = false;
        pendingRequests--;
        if (pendingRequests == 0) {
            activity.hideProgress();
        }
        switch (result.getResultCode()) {
            // For result code 8008 the bundle holds a String. When it equals "1" ignoring case,
            // the selected card's address bean goes back to the calling activity with result code
            // 10, and the activity closes.
            case 8008:
                String check = (String) result.getBundle()
                        .getSerializable("RESULTCODEBEAN");
                if (check.equalsIgnoreCase(trueValue)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("CHK_CC_ADDRESS",
                            selectedCard.getAddressbookBean());
                    activity.setResult(10, returnIntent);
                    activity.finish();
                }
                break;
            case 7014:
                // For result code 7014 the bundle holds an Integer, and only 2000 leads to any
                // action.
                int resultCode = (Integer) result.getBundle().getSerializable(
                        "RESULTCODEBEAN");
                if (resultCode == 2000) {
                    // In the checkout flow the order update is sent with the card fields
                    // unencrypted, and the method returns without reloading the list.
                    if (checkoutListener != null) {
                        submitCheckoutUpdate((String) null);
                        return;
                    }
                    activity.fetchCards();
                }
                break;
            case 7015:
                // For result code 7015 the bundle holds a certificate string, which is used to
                // encrypt the card fields of the order update; a null string does nothing.
                String pubCertString = (String) result.getBundle().getSerializable(
                        "RESULTCODEBEAN");
                if (pubCertString != null) {
                    submitCheckoutUpdate(pubCertString);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the checkout listener.
     *
     * @param param the new checkout listener
     */
    public final void setCheckoutListener(CheckoutOrderDetailsModel param) {
        checkoutListener = param;
    }

    /**
     * Submit checkout update.
     */
    public final void submitCheckoutUpdate(String pubKey) {
        // Progress is shown only when no request is pending, so requests that overlap share one
        // indicator.
        if (pendingRequests == 0) {
            activity.showProgress();
        }
        pendingRequests++;
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        JSONObject mainObj = new JSONObject();
        JSONObject shipMent = new JSONObject();
        JSONObject paymentObj = new JSONObject();
        JSONObject cardDetailsObj = new JSONObject();
        JSONObject cardDetailsCheckObj = new JSONObject();
        JSONObject addObj = new JSONObject();
        JSONObject couponObj = new JSONObject();
        try {

            // Needs checkoutListener to be set with at least one shipping detail, and selectedCard
            // to be set. Otherwise a runtime exception is thrown here, which the JSONException
            // catch does not handle.
            shipMent.put("shipping_method", ((ShipmentDetailsModel) checkoutListener.getShippingDetails()
                    .get(0)).getShippingMethodModel().getShippingMethod());
            paymentObj.put("decrypt", "0");
            paymentObj.put("payment_method", "Braintree");
            paymentObj.put("payment_id", checkoutListener.getPaymentMethodModel().getPaymentId());
            String cc_type = "";
            String cc_number = "";
            String cc_exp_month = "";
            String cc_exp_year = "";
            // With a certificate, each card field is RSA-encrypted with its public key. If the
            // certificate yields no key, or an encryption throws, every field not yet encrypted
            // stays an empty string.
            if (pubKey != null) {
                PublicKey key = RsaUtil.publicKeyFromCertificate(pubKey);
                if (key != null) {
                    try {
                        cc_number = RsaUtil.encrypt(selectedCard.getCcNumber(), key);
                        cc_exp_month = RsaUtil.encrypt(selectedCard.getCcExpmonth(),
                                key);
                        cc_exp_year = RsaUtil.encrypt(selectedCard.getCcExpyear(), key);
                        cc_type = RsaUtil.encrypt(selectedCard.getCcType(), key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Without a certificate the card fields are sent as stored.
                cc_type = selectedCard.getCcType();
                cc_number = selectedCard.getCcNumber();
                cc_exp_month = selectedCard.getCcExpmonth();
                cc_exp_year = selectedCard.getCcExpyear();
            }

            cardDetailsObj.put("cc_label", selectedCard.getCcLabel());
            cardDetailsObj.put("cc_type", cc_type);
            cardDetailsObj.put("cc_number", cc_number);
            cardDetailsObj.put("cc_expmonth", cc_exp_month);
            cardDetailsObj.put("cc_expyear", cc_exp_year);

            cardDetailsObj.put("cc_cvv2", "");

            cardDetailsObj.put("mgr_cpg_id", selectedCard.getCpgId());

            // The Braintree block carries the card's token in place of its number, and the card
            // type unencrypted.
            cardDetailsCheckObj.put("cpgid", selectedCard.getCpgId());
            cardDetailsCheckObj.put("cctype", selectedCard.getCcType());
            cardDetailsCheckObj.put("cc_number", selectedCard.getCcToken());
            addObj.put("payment", paymentObj);
            addObj.put("payment_braintree", cardDetailsCheckObj);
            // The promo code from the session's home state is sent only when a newly made
            // SitePromoMessageModel reports a non-null promo message; otherwise the coupon option
            // is empty.
            String couponOpt = (new SitePromoMessageModel()).getPromoMessage() != null ? AppSession
                    .getInstance().homeState.getPromoCode() : "";
            couponObj.put("coupon_option", couponOpt);
            // Top-level body: the shipment, the payment (the method block plus the Braintree card
            // block) and the order block with the coupon.
            mainObj.put("shipment", shipMent);
            mainObj.put("payment", addObj);
            mainObj.put("order", couponObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        nameValuePairs.add(new BasicNameValuePair("op", "update"));
        nameValuePairs.add(new BasicNameValuePair("data", mainObj.toString()));
        // Sent through a CheckoutController built on the activity, not on this adapter.
        new CheckoutController(activity).updateCCPayPalOrder(
                AppConfig.orderUrl, nameValuePairs);
    }

    /**
     * Gets the cards.
     *
     * @return the cards
     */
    public final ArrayList<CreditCardModel> getCards() {
        return cards;
    }

    @Override
    public final void finishRequest(OperationalResult result) {
        // Passes request completion on to the activity.
        this.activity.finishRequest(result);
    }

    @Override
    public final Context getContext() {
        return activity;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the card; callers take the model from getCards.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CardRowHolder cardRowHolder;
        // Inflating and looking up views happens only for a new row; a recycled row gets the
        // holder back from its tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            convertView = layoutInflater.inflate(R.layout.credit_card_row, null);
            cardRowHolder = new CardRowHolder();
            cardRowHolder.cardLabel = (TextView) convertView
                    .findViewById(R.id.CardLabelTV);
            cardRowHolder.expiryText = (TextView) convertView
                    .findViewById(R.id.CardExpiryDateValueTV);
            cardRowHolder.cardNumberText = (TextView) convertView
                    .findViewById(R.id.CardNoTV);
            cardRowHolder.editLayout = (RelativeLayout) convertView
                    .findViewById(R.id.mEditRL);
            cardRowHolder.defaultIcon = (ImageView) convertView
                    .findViewById(R.id.DefaultCardIV);
            cardRowHolder.cardTable = (TableLayout) convertView
                    .findViewById(R.id.creditCardRL);
            cardRowHolder.editIcon = (ImageView) convertView
                    .findViewById(R.id.editIV);
            // The edit icon is hidden only when the row is inflated; since intentAction is fixed
            // for the adapter, recycled rows keep the right visibility.
            if (intentAction.equalsIgnoreCase("INTENT_CHKOUT")) {
                cardRowHolder.editIcon.setVisibility(View.GONE);
            }
            convertView.setTag(cardRowHolder);
        } else {
            cardRowHolder = (CardRowHolder) convertView.getTag();
        }
        // Listeners are set again on every bind, so a recycled row acts on its current position
        // and not on the one it was created for.
        cardRowHolder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                CreditCardModel creditCardModel = cards.get(position);
                Intent i = new Intent(activity,
                        EditCreditCardActivity.class);
                i.putExtra(selectedCreditBeanKey, creditCardModel);
                // Opens the edit screen for a result with the activity's request code;
                // selectedIndex tells the activity which row was edited.
                activity.startActivityForResult(i, activity.editCardRequestCode);
            }
        });
        CreditCardModel creditCardModel = cards.get(position);
        // Any type that contains the R.string.american text is shown as "AmEx"; other types are
        // shown as stored.
        String cardType = (creditCardModel.getCcType().contains(activity
                .getString(R.string.american))) ? "AmEx" : creditCardModel.getCcType();
        cardRowHolder.cardLabel.setText(creditCardModel
                .getCcLabel());
        cardRowHolder.cardNumberText.setText(cardType + " ****"
                + creditCardModel.getCcNumber());
        // Expiry is shown only when both month and year are non-empty. A one-character month gets
        // a leading zero, so month "3" is shown as "03/" followed by the year.
        if (creditCardModel.getCcExpmonth().length() != 0
                && creditCardModel
                .getCcExpyear().length() != 0) {
            String month = (creditCardModel
                    .getCcExpmonth().length() == 1) ? "" + "0"
                    : "";
            month += creditCardModel.getCcExpmonth()
                    + "/"
                    + creditCardModel
                    .getCcExpyear();
            cardRowHolder.expiryText.setText(month);
        } else {
            cardRowHolder.expiryText.setText("");
        }
        // The default marker uses INVISIBLE rather than GONE, so rows keep the same layout whether
        // or not the card is the default.
        if (creditCardModel.getIsDefault().equalsIgnoreCase(yesFlagUpper)) {
            cardRowHolder.defaultIcon.setVisibility(View.VISIBLE);
        } else {
            cardRowHolder.defaultIcon.setVisibility(View.INVISIBLE);
        }
        cardRowHolder.cardTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.log(TAG, "processCCFlow" + processing);
                // Repeated taps do nothing until the current flow clears processing.
                if (!processing) {
                    processing = true;
                    selectedCard = cards.get(position);
                    // Account mode: tapping the default card only clears the guard, and any other
                    // card is made the default if it has not expired.
                    if (intentAction.equalsIgnoreCase("INTENT_ACCOUNT")) {
                        if (cards.get(position)
                                .getIsDefault()
                                .equalsIgnoreCase(yesFlag)) {
                            processing = false;
                            AppLog.log(TAG, "test:::" + processing);
                        } else {
                            if (checkCardNotExpired(position)) {
                                sendCardSettings(cards.get(position));
                            }
                        }

                    } else if (intentAction.equalsIgnoreCase("INTENT_CHKOUT")) {
                        // Checkout mode: a card that is not the default, and not expired, is first
                        // made the default. The default card, if not expired, goes straight to the
                        // order update without encryption.
                        if (!cards.get(position)
                                .getIsDefault()
                                .equalsIgnoreCase(yesFlag)) {
                            if (checkCardNotExpired(position)) {
                                sendCardSettings(cards.get(position));
                            }
                        } else {
                            if (checkCardNotExpired(position)) {
                                submitCheckoutUpdate((String) null);
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }
}
