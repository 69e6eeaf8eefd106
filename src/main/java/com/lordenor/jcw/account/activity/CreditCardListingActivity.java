/*
 * Shows the logged-in user's saved credit cards and keeps the list in step with the add, edit and
 * delete screens. fetchCards posts a getMyAccountCCTokens request built from the user details in
 * UserPreferences, and showResult turns a 7011 reply into a CreditCardListingAdapter, moving the
 * default card to the top for list replies. A 7001 reply stores fresh user details before fetching
 * again, 8008 and 7015 replies go to the adapter, and a 7014 reply of 2000 refreshes the list.
 * onActivityResult fetches again after an add or edit, and after a delete it asks the server to
 * make another card the default. The screen runs in checkout mode, chosen by a navigation_flow int
 * extra of 3, or else in account mode.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.adapter.CreditCardListingAdapter;
import com.lordenor.jcw.account.model.CreditCardModel;
import com.lordenor.jcw.account.model.UserDetail;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.checkout.model.CheckoutOrderDetailsModel;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for Listing of all Credit Cards
 */
public class CreditCardListingActivity extends BaseActivity implements
        ResultView {

    public static final String TAG = "PartsApp:"
            + CreditCardListingActivity.class.getSimpleName();

    // An adapter for displaying list of all cards
    private CreditCardListingAdapter cardAdapter;

    // ArrayList of CreditCardModel
    private ArrayList<CreditCardModel> cards;

    // A list view for fetching all the credit cards
    private ListView cardListView;
    /**
     * Request codes for child screens; openAddCreditCard passes addCardRequestCode, while
     * onActivityResult tells replies apart by result code rather than by these.
     */
    public int editCardRequestCode = 21;
    int addCardRequestCode = 20;

    // A TextView for Showing No card Available
    private TextView noCardsText;

    private Button backButton;

    private RelativeLayout topBar;

    // bundle for cart if user comes from order confirm
    CheckoutOrderDetailsModel cartBundle = null;

    /**
     * Built at construction and attached to the header's left button in onCreate.
     */
    private View.OnClickListener backClickListener = new BackClickListener(
            CreditCardListingActivity.this);

    /*
     * variable which store flow(if user navigated to this screen form order
     * confirm screen)
     */
    String navigationFlow = "INTENT_ACCOUNT";

    // service options
    private final String getCardsOperation = "getMyAccountCards",
            getTokensOperation = "getMyAccountCCTokens",
            cardSettingsOperation = "myAccountCardSettings";

    // values
    private final String defaultMarker = "y";
    /**
     * Sent as is_default when another card is promoted after a delete.
     */
    private final String yesFlag = "Y";

    // extras for intents
    private final String addedSuccessExtra = "CREDIT_CARD_ADDED_SUCCESFULL",
            operationSuccessExtra = "CREDIT_CARD_OPRATION_SUCCESFULL";

    public CreditCardListingActivity() {
        super(true);
    }

    /**
     * Opens the screen for adding a new credit card.
     */
    static void openAddCreditCard(final CreditCardListingActivity activity) {
        // The string navigationFlow is passed under navigation_flow, and the cart is added only
        // when one came with this screen.
        final Intent intent = new Intent(activity, AddCreditCardActivity.class);
        intent.putExtra("navigation_flow", activity.navigationFlow);
        if (activity.cartBundle != null) {
            intent.putExtra("BUNDLE", activity.cartBundle);
        }
        // The add screen's reply is matched in onActivityResult by its resultCodeAdded result
        // code.
        activity.startActivityForResult(intent, activity.addCardRequestCode);
    }

    /**
     * <h1>trackPageView</h1> This method is responsible to track omniture call
     * for Credit Card Listing view.
     *
     * @param fromOrdConfirm a boolean value which specified the call is from Order confirmation
     *                       activity or not
     */
    private void trackPageView(boolean fromOrdConfirm) {
        // Getting values from cartbundle and constructing the products string
        String products = "";
        // When true, cartBundle must already be set, because its order items are read without a
        // null check; each item appends category.productId;quantity;price; so two items give a
        // string like Brakes.12;2;9.5;Oil.7;1;4.0;.
        if (fromOrdConfirm) {
            for (int position = 0; position < cartBundle.getOrderItems().size(); position++) {
                products = products + ((CartItem) cartBundle.getOrderItems().get(position)).getCategory() + "."
                        + ((CartItem) cartBundle.getOrderItems().get(position)).getProductId()
                        + ";" + ((CartItem) cartBundle.getOrderItems().get(position)).getQuantity()
                        + ";" + ((CartItem) cartBundle.getOrderItems().get(position)).getPrice()
                        + ";";

            }
        }
        OmnitureTracker.getInstance().trackPage(
                getString(R.string.credit_card_page),
                getString(R.string.my_account_page),
                getString(R.string.my_account_page),
                new LinkedHashMap<Integer, String>(),
                new LinkedHashMap<Integer, String>(),
                getString(R.string.event23), products);
    }

    /**
     * <h1>initViews</h1> This method is responsible to initialize view.
     */
    private void initViews() {
        // Track page view for this view.
        trackPageView(false);
        // Account mode builds its screen from the address book layout, whose list and empty-text
        // views onCreate then reuses for cards.
        setTitle(R.string.credit_card);
        this.setupLayout(R.layout.activity_addressbook, R.layout.title_text_button);
        topBar = (RelativeLayout) findViewById(R.id.top_address_bar);
        topBar.setVisibility(View.GONE);
    }

    /**
     * <h1>moveDefaultCardToTop</h1> this method is used to set the
     * default card on top of the list
     */
    private void moveDefaultCardToTop() {
        // find default card
        int defaultCardIndex = 0;
        // The loop does not stop at the first match, so if several cards are marked default the
        // last one wins.
        for (int i = 0; i < cards.size(); i++) {
            // Each card's isDefault value must be non-null, since equalsIgnoreCase is called on
            // it.
            if (cards.get(i).getIsDefault().equalsIgnoreCase("y")) {
                defaultCardIndex = i;
            }
        }
        // if default card was found insert it at top
        if (defaultCardIndex > 0) {
            CreditCardModel defaultCard = cards.get(defaultCardIndex);
            // remove the card from given position and adding it to top
            cards.remove(defaultCardIndex);
            cards.add(0, defaultCard);
        }
    }

    /**
     * <h1>fetchCards</h1> Fetch the tokens and associated card details.
     */
    public final void fetchCards() {

        final List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        final JSONObject dataJsonObj = new JSONObject();
        try {
            // All three user values are read from UserPreferences, so they must already be stored;
            // the 7001 branch of showResult stores them before calling here.
            dataJsonObj.put(
                    "customer_id",
                    UserPreferences.getUserDetails(CreditCardListingActivity.this)
                            .getUserID());
            dataJsonObj
                    .put("token_number", UserPreferences
                            .getUserDetails(CreditCardListingActivity.this).getTokenCode());
            dataJsonObj
                    .put("customer_username", UserPreferences
                            .getUserDetails(CreditCardListingActivity.this)
                            .getUserName());
            dataJsonObj.put("domain_name", "autoparts.example");
            // log the request without the token
            final JSONObject loggedJsonObj = new JSONObject(dataJsonObj.toString());
            loggedJsonObj.remove("token_number");
            AppLog.debug(TAG, "dataJsonObj" + loggedJsonObj.toString());
        } catch (final JSONException e) {
            // On a JSONException the request is still sent with the keys already put.
            e.printStackTrace();
        }
        nameValuePairs.add(new BasicNameValuePair("op",
                getTokensOperation));
        nameValuePairs.add(new BasicNameValuePair("data", dataJsonObj
                .toString()));

        final AccountService s = new AccountService(
                CreditCardListingActivity.this);
        // The 7011 branch of showResult is the one that turns card data into the list.
        s.getCreditCards(AppConfig.accountUrl, nameValuePairs);

    }

    @Override
    public final void showResult(final OperationalResult result) {
        // Result codes not listed below are ignored.
        switch (result.getResultCode()) {
            case 7001: {
                AppLog.debug(TAG, "in activityLOGIN_ACCOUNT");
                if (result.getBundle().getSerializable("RESULTCODEBEAN") != null) {
                    if (result.getResponseErrorCode() != 5001) {
                        final UserDetail user = (UserDetail) result.getBundle()
                                .getSerializable("RESULTCODEBEAN");
                        AppLog.debug(TAG, "LOGIN_ACCOUNT " + user.toString());
                        // The user name is carried over from the stored details before saving, so
                        // the refreshed user keeps the name that fetchCards sends.
                        user.setUserName(UserPreferences.getUserDetails(
                                CreditCardListingActivity.this).getUserName());
                        UserPreferences
                                .setUserDetails(CreditCardListingActivity.this, user);
                        AppSession.getInstance().user = user;
                        // Called only after the new details are saved, because fetchCards reads
                        // them back from UserPreferences.
                        fetchCards();
                    } else {
                        showAlert(
                                getResources().getString(R.string.message),
                                getString(R.string.invalid_account_details),
                                true);
                    }

                } else {

                    showAlert(
                            getResources().getString(R.string.message),
                            getString(R.string.invalid_account_details), true);
                }
                break;
            }

            case 7011:
                // TYPEOFDATA tells whether RESULTCODEBEAN holds a list or one card; when it is
                // null, the bean may instead hold an Integer status code.
                final String dataType = (String) result.getBundle()
                        .getSerializable("TYPEOFDATA");
                // check if credit cards were fetched successfully
                if (dataType != null) {
                    // Populate cards
                    if (dataType.equalsIgnoreCase("ARRAY")) {
                        cards = new ArrayList<CreditCardModel>();
                        // The list created on the line before is replaced by the bean's list; only
                        // this array case moves the default card to the top.
                        cards =
                                (ArrayList<CreditCardModel>) result.getBundle().getSerializable(
                                        "RESULTCODEBEAN");
                        AppLog.debug(TAG, "in activity" + cards.toString());
                        moveDefaultCardToTop();
                    } else if (dataType.equalsIgnoreCase("OBJECT")) {
                        cards = new ArrayList<CreditCardModel>();
                        final CreditCardModel card =
                                (CreditCardModel) result.getBundle().getSerializable(
                                        "RESULTCODEBEAN");
                        // A single card is wrapped in a new list so the adapter always receives a
                        // list.
                        cards.add(card);
                    }
                    // show the card list
                    noCardsText.setVisibility(View.GONE);
                    cardListView.setVisibility(View.VISIBLE);
                    // A new adapter is built for each card reply and replaces the previous one
                    // together with its state.
                    cardAdapter =
                            new CreditCardListingAdapter(CreditCardListingActivity.this,
                                    cards, navigationFlow);
                    cardListView.setAdapter(cardAdapter);
                    // The checkout listener is set only in checkout mode with a cart present; in
                    // account mode the adapter gets none.
                    if (navigationFlow
                            .equalsIgnoreCase("INTENT_CHKOUT")
                            && cartBundle != null) {
                        cardAdapter.setCheckoutListener(cartBundle);
                    }
                } else {
                    //check for the result code if its error code is 6000
                    if ((result.getBundle().getSerializable("RESULTCODEBEAN") != null)
                            && ((Integer) result.getBundle().getSerializable("RESULTCODEBEAN") == 6000)) {
                        // show error card not available
                        noCardsText.setVisibility(View.VISIBLE);
                        // Only the 6000 code shows the empty message; other replies without a data
                        // type leave the screen unchanged.
                        noCardsText.setText(getString(R.string.no_credit_card_present_message));
                        cardListView.setVisibility(View.GONE);
                    }
                }
                break;

            case 8008:

                // Forwarded only once an adapter exists, so replies that arrive before the first
                // card list are dropped.
                if (cardAdapter != null) {

                    cardAdapter.showResult(result);
                }
                break;

            case 7014:
                // The bean is unboxed as an Integer, so it must be present and be an Integer; only
                // 2000 triggers a refresh.
                if ((Integer) result.getBundle().getSerializable("RESULTCODEBEAN") == 2000) {
                    // In checkout with an adapter, the refresh goes through the adapter's
                    // submitCheckoutUpdate; otherwise the cards are fetched again.
                    if (cartBundle != null && cardAdapter != null) {
                        // refresh the screen
                        cardAdapter.submitCheckoutUpdate(null);
                    } else {
                        fetchCards();
                    }
                }
                break;

            case 7015:

                // Same forwarding rule as for 8008.
                if (cardAdapter != null) {
                    cardAdapter.showResult(result);

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(TAG, "onActivityResult");
        // check add card response
        if (resultCode == com.lordenor.jcw.account.activity.AddCreditCardActivity.resultCodeAdded) {
            if (data != null) {
                AppLog.debug(TAG, "ADD_CREDIT_CARD_RESPONSE_CODE");
                final boolean success = (Boolean) data
                        .getSerializableExtra(addedSuccessExtra);
                // if add was success refresh cards
                if (success) {
                    fetchCards();
                    // else do nothing
                }
            }
        } else if (resultCode == com.lordenor.jcw.account.activity.EditCreditCardActivity.RESULT_UPDATE) {
            if (data != null) {
                AppLog.debug(TAG, "EDIT_CREDIT_CARD_RESPONSE_CODE");
                if (data != null) {
                    // Same unboxing rule as the add branch, using the operation-success extra.
                    final boolean success = (Boolean) data
                            .getSerializableExtra(operationSuccessExtra);
                    if (success) {
                        fetchCards();
                    }
                }
            }
        } else if (resultCode == com.lordenor.jcw.account.activity.EditCreditCardActivity.RESULT_DELETE) {
            if (data != null) {
                AppLog.debug(TAG, "DELETE_CREDIT_CARD_RESPONSE_CODE");
                // A missing extra defaults to true here and is treated as a successful delete.
                final boolean success = data.getBooleanExtra(
                        operationSuccessExtra, true);
                // A failed delete just reloads the list.
                if (!success) {
                    fetchCards();
                } else {
                    //show if there are other cards or refresh page
                    final ArrayList<CreditCardModel> creditcardliast = cardAdapter
                            .getCards();
                    // size()-1 counts the cards other than the one at the selected index; when
                    // that count is 0, the list is simply fetched again.
                    if (creditcardliast.size() - 1 > 0) {
                        // get index
                        final int deletedPosition = cardAdapter
                                .getSelectedIndex();

                        Log.e(TAG, "creditcardliast=" + creditcardliast.toString()
                                + "\ndeletedPosition=" + deletedPosition);
                        // make next card as default, or the first card when the last was deleted
                        final CreditCardModel updateCard = creditcardliast.get(
                                deletedPosition + 1 < creditcardliast.size() ? deletedPosition + 1 : 0);
                        // The request is for the card picked just above, the one after the deleted
                        // index, wrapping to 0 when the deleted card was last: with 3 cards and
                        // index 2, 3 < 3 fails and index 0 is used; with index 0, index 1 is used.
                        final List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
                        final JSONObject dataJsonObj = new JSONObject();
                        try {
                            dataJsonObj.put("customer_id", UserPreferences.getUserDetails(CreditCardListingActivity.this)
                                    .getUserID());
                            dataJsonObj.put("token_number", UserPreferences
                                    .getUserDetails(CreditCardListingActivity.this).getTokenCode());
                            dataJsonObj.put("customer_username",
                                    UserPreferences.getUserDetails(CreditCardListingActivity.this).getUserName());
                            dataJsonObj.put("domain_name", "autoparts.example");
                            // adding data for editing
                            dataJsonObj.put("cc_label", updateCard.getCcLabel());
                            dataJsonObj.put("customers_cpg_id", updateCard.getCustomersCpgId());
                            // make it the default card
                            dataJsonObj.put("is_default", yesFlag);
                            final String billingAddyId = updateCard.getBillingAddressId();
                            // An empty billing address id is sent when the card has no address
                            // book entry or that entry's id is blank; otherwise the card's
                            // billingAddressId is used.
                            dataJsonObj.put("billing_address_id",
                                    ((updateCard.getAddressbookBean() == null)
                                            || (updateCard.getAddressbookBean().getAddressId().toString().trim().length() == 0)) ? "" : billingAddyId);
                            // log the request without the token
                            final JSONObject loggedJsonObj = new JSONObject(dataJsonObj.toString());
                            loggedJsonObj.remove("token_number");
                            AppLog.debug(TAG, "dataJsonObj=" + loggedJsonObj.toString());
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }

                        nameValuePairs.add(new BasicNameValuePair("op", cardSettingsOperation));
                        nameValuePairs.add(new BasicNameValuePair("data", dataJsonObj.toString()));

                        final AccountService s = new AccountService(CreditCardListingActivity.this);
                        // This updates the card's settings on the server; the list on screen is
                        // not rebuilt here.
                        s.editCreditCard(AppConfig.accountUrl, nameValuePairs);

                    } else {
                        fetchCards();
                    }

                }
            }
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null intent or a navigation_flow extra other than 3 selects account mode.
        if ((getIntent() != null)
                && (getIntent().getIntExtra("navigation_flow", -1) == 3)) {
            // Checkout mode sets the address book layout directly instead of through setupLayout,
            // and shows the top bar that account mode hides.
            setContentView(R.layout.activity_addressbook);
            topBar = (RelativeLayout) findViewById(R.id.top_address_bar);
            topBar.setVisibility(View.VISIBLE);
            // Read before trackPageView(true), which builds its products string from this cart.
            cartBundle = (CheckoutOrderDetailsModel) getIntent()
                    .getSerializableExtra("BUNDLE");
            //Track the page view for this view.
            trackPageView(true);
            /* check from which flow it comes */
            if (getIntent().getIntExtra("navigation_flow", -1) != 3) {
                // This branch is entered only when the extra is 3, so navigationFlow is set to
                // INTENT_CHKOUT here.
                navigationFlow = "INTENT_ACCOUNT";
            } else {
                navigationFlow = "INTENT_CHKOUT";
            }

        } else {
            initViews();
        }
        final TextView titleButton = (TextView) findViewById(R.id.titleText);
        titleButton.setText(getResources().getString(R.string.credit_card));
        backButton = (Button) findViewById(R.id.leftImageButton);
        backButton.setOnClickListener(backClickListener);

        // The list and empty-text views use the address book layout's ids, reused for cards.
        cardListView = (ListView) findViewById(R.id.mAddressListView);
        noCardsText = (TextView) findViewById(R.id.mNoAddressPresentTV);
        // Called last, after the views that showResult writes to have been looked up.
        fetchCards();

    }

}
