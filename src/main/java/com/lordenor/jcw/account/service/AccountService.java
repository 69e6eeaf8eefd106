/*
 * Every account call goes through the same instance: the caller supplies a URL and post
 * parameters, the method picks a request task type, and the outcome reaches the ResultView given
 * at construction. The inherited silent flag is shared state that outlives each call. getState,
 * createAccount, resendEmail, createToken and getAddressbook set it true, and loginAccount and
 * getCreditCards set it false. getMyAccountOrders and updateAddress take it from the caller, and
 * the rest leave it as the previous call set it.
 */
package com.lordenor.jcw.account.service;

import com.lordenor.jcw.account.api.AccountHashTask;
import com.lordenor.jcw.account.api.AddCcTokenRequest;
import com.lordenor.jcw.account.api.AddressIdRequest;
import com.lordenor.jcw.account.api.ArticleTask;
import com.lordenor.jcw.account.api.CardSettingsRequest;
import com.lordenor.jcw.account.api.CreateAccountRequest;
import com.lordenor.jcw.account.api.CreateTokenRequest;
import com.lordenor.jcw.account.api.CustomerInfoTask;
import com.lordenor.jcw.account.api.DeleteCardRequest;
import com.lordenor.jcw.account.api.ErrorCodeRequest;
import com.lordenor.jcw.account.api.GetAllAddressRequest;
import com.lordenor.jcw.account.api.GetCcTokensRequest;
import com.lordenor.jcw.account.api.GetMyAccountOrderDetailRequest;
import com.lordenor.jcw.account.api.LoginTask;
import com.lordenor.jcw.account.api.OrderHistoryTask;
import com.lordenor.jcw.account.api.ResetPasswordRequest;
import com.lordenor.jcw.account.api.SettingsTask;
import com.lordenor.jcw.account.api.StatesTask;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.response.callback.ResultView;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Dispatches account operations as request tasks. Each method logs, may set the inherited silent
 * flag, then passes a task built from this handler, the post parameters and serviceUrl to
 * startRequest. Results come back through handleResult.
 */
public class AccountService extends ResponseHandler {

	public static final String TAG = "JCWApp:" + AccountService.class.getSimpleName();
	
	/**
	 * Keeps the same ResultView passed to the superclass, so handleResult can hand results to it
	 * directly.
	 */
	private ResultView client = null;

	public AccountService(ResultView clientImpl) {
		super(clientImpl);
		client = clientImpl;
	}
	/**
	 * Passes each result to the client unchanged, whichever task produced it, so the client has to
	 * tell results apart from the OperationalResult itself.
	 */
	@Override
	protected final void handleResult(OperationalResult operationalResult) {
		int operationalCode = operationalResult.getOperationalCode();
		client.showResult(operationalResult);
	}
	
	public final void getState(final String serviceUrl, final List<NameValuePair> postParams) {
		AppLog.info(TAG ,"Start getState");
		// Forced true here, so a later call that does not set silent also runs silent: calling
		// getState and then getAccountDetails leaves silent true for both.
		super.silent = true;
		startRequest(new StatesTask(this, postParams,serviceUrl));
		AppLog.info(TAG , "End getState");
	}
	
	public final void getMyAccountOrders(final String serviceUrl, final List<NameValuePair> postParams, final boolean silent) {
		AppLog.info(TAG,"getMyAccountOrders");

		// The caller's choice stays in the inherited field after this request, so it also applies
		// to later calls that leave silent alone.
		super.silent = silent;
		startRequest(new OrderHistoryTask(this, postParams,serviceUrl));
	}

	public final void updateAccountDetails(final String serviceUrl, final List<NameValuePair> postParams) {
		AppLog.info(TAG,"updateAccountDetails");

		startRequest(new SettingsTask(this, postParams,serviceUrl));
	}
	
	public final void updateAddress(final String serviceUrl, final List<NameValuePair> postParams, final boolean silent) {
		AppLog.debug(TAG,"updateAddress");

		super.silent = silent;
		// 7008: request type of an address update
		startRequest(new ErrorCodeRequest(this, postParams,serviceUrl, 7008));
	}

	public final void getAccountDetails(final String serviceUrl, final List<NameValuePair> postParams) {
		AppLog.info(TAG,"getAccountDetails");
		startRequest(new CustomerInfoTask(this, postParams,serviceUrl));
	}

	public final void createAccount(final String serviceUrl, final List<NameValuePair> postParams) {
		AppLog.debug(TAG,"createAccount");

		super.silent = true;
		startRequest(new CreateAccountRequest(this, postParams,serviceUrl));
	}

	public final void resendEmail(final String serviceUrl, final List<NameValuePair> postParams) {
		AppLog.debug(TAG,"resendEmail");

		super.silent = true;
		startRequest(new AccountHashTask(this, postParams,serviceUrl));
	}
	
	public final void createToken(final String serviceUrl, final List<NameValuePair> postParams) {
		AppLog.debug(TAG,"createToken");

		super.silent = true;
		startRequest(new CreateTokenRequest(this, postParams, serviceUrl));
	}

	public final void getAddressbook(final String serviceUrl, final List<NameValuePair> postParams) {
		AppLog.info(TAG,"getAdressbook");

		super.silent = true;
		startRequest(new GetAllAddressRequest(this, postParams,serviceUrl));
	}

	public final void getMyAccountOrderDetail(final String serviceUrl,
			final List<NameValuePair> postParams) {

		AppLog.info(TAG,"getMyAccountOrderDetail");

		startRequest(new GetMyAccountOrderDetailRequest(this, postParams,serviceUrl));
	}

	/**
	 * Uses the same ErrorCodeRequest type as updateAddress; the code 7005 against 7008 is the only
	 * thing that tells the two requests apart. Silent is not set here, so it keeps the last
	 * assigned value.
	 */
	public final void deleteAddress(final String serviceUrl,
			final List<NameValuePair> postParams) {

		AppLog.debug(TAG," Start deleteAddress");

		// 7005: request type of an address deletion
		startRequest(new ErrorCodeRequest(this, postParams,serviceUrl, 7005));

		AppLog.debug(TAG," End deleteAddress");
	}

	public final void addAddressToAccount(final String serviceUrl,
			final List<NameValuePair> postParams) {

		AppLog.debug(TAG,"addAddressToAccount");

		// Uses AddressIdRequest, not the ErrorCodeRequest that updateAddress and deleteAddress
		// share.
		startRequest(new AddressIdRequest(this, postParams,serviceUrl));

	}
	public final void getArticleData(final String serviceUrl,
			final List<NameValuePair> postParams){
		AppLog.debug(TAG,"getArticleData");
		
		startRequest(new ArticleTask(this , postParams,serviceUrl));
	}
	public final void getForgotPassword(final String serviceUrl,
			final List<NameValuePair> postParams){
		
		AppLog.debug(TAG,"getForgotPassword");
		
		startRequest(new ResetPasswordRequest(this , postParams,serviceUrl));
	}
	public final void loginAccount(final String serviceUrl,
			final List<NameValuePair> postParams){
		
		AppLog.debug(TAG,"loginAccount");
		// Set false explicitly, so a login does not inherit a true value left by an earlier call
		// such as createAccount or getState.
		super.silent = false;
		
		startRequest(new LoginTask(this , postParams,serviceUrl));
	}
	
	public final void getCreditCards(final String serviceUrl,
			final List<NameValuePair> postParams) {

		AppLog.debug(TAG,"getCreditCards");
		// Like loginAccount, this resets silent to false. deleteCreditCard, addCreditCard and
		// editCreditCard below leave it alone, so after getCreditCards they also run with silent
		// false unless another call sets it in between.
		super.silent = false;
		startRequest(new GetCcTokensRequest(this, postParams,serviceUrl));
	}
	
	public final void deleteCreditCard(final String serviceUrl,
			final List<NameValuePair> postParams) {
		
		AppLog.debug(TAG,"deleteCreditCard");
		
		startRequest(new DeleteCardRequest(this, postParams,serviceUrl));
	}
	
	public final void addCreditCard(final String serviceUrl,
			final List<NameValuePair> postParams) {
		
		AppLog.debug(TAG,"addCreditCard");
		startRequest(new AddCcTokenRequest(this, postParams,serviceUrl));
	}
	
	public final void editCreditCard(final String serviceUrl,
			final List<NameValuePair> postParams) {
		
		AppLog.debug(TAG,"editCreditCard");
		
		startRequest(new CardSettingsRequest(this, postParams,serviceUrl));
	}
    }
