/*
 * Starts cart requests for a view and routes their results back to it. Each public method logs its
 * name, sets the inherited silent flag, and hands startRequest a new request object built from
 * this service, the caller's parameters and message. handleResult passes every result to the
 * ResultView supplied at construction.
 */
package com.lordenor.jcw.cart.service;

import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.cart.request.CheckInventoryRequest;
import com.lordenor.jcw.cart.request.DeleteItemRequest;
import com.lordenor.jcw.cart.request.GetAllCartItemsTask;
import com.lordenor.jcw.cart.request.GetDiscountRequest;
import com.lordenor.jcw.cart.request.InsertItemRequest;
import com.lordenor.jcw.cart.request.InsertOrderRequest;
import com.lordenor.jcw.cart.request.UpdateDiscountRequest;
import com.lordenor.jcw.cart.request.UpdateQtyRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class CartService extends ResponseHandler {

  /**
   * The same view given to super, kept here so handleResult can call showResult on it.
   */
  private ResultView client = null;

  public CartService(ResultView inTarget) {
    super(inTarget);
    client = inTarget;
  }

  /**
   * Forwards the result unchanged, with no filtering or error handling in this class.
   */
  @Override
  protected final void handleResult(OperationalResult result) {
    client.showResult(result);
  }

  public final void insertOrder(String inToastMesg, List<NameValuePair> params) {
    AppLog.debug(TAG, "insertOrder");
    // Every method here sets silent to true before starting its request; none sets it back to
    // false.
    silent = true;
    this.startRequest(new InsertOrderRequest(this, params, inToastMesg));
  }

  public final void getAllCartItems(String inToastMesg, List<NameValuePair> params) {
    AppLog.debug(TAG, "getAllCartItems");
    silent = true;
    this.startRequest(new GetAllCartItemsTask(this, params, inToastMesg));
  }

  public final void insertItem(String inToastMesg, List<NameValuePair> params) {
    AppLog.debug(TAG, "insertItem");
    silent = true;
    this.startRequest(new InsertItemRequest(this, params, inToastMesg));
  }

  public final void updateCartQuantity(String inToastMesg, List<NameValuePair> params) {
    AppLog.debug(TAG, "updateCartQuantity");
    silent = true;
    this.startRequest(new UpdateQtyRequest(this, params, inToastMesg));
  }

  /**
   * Builds a DeleteItemRequest, just as updateCartQuantity builds an UpdateQtyRequest; method and
   * request class names differ.
   */
  public final void deleteCartQuantity(String inToastMesg, List<NameValuePair> params) {
    AppLog.debug(TAG, "deleteCartQuantity");
    silent = true;
    this.startRequest(new DeleteItemRequest(this, params, inToastMesg));
  }

  /**
   * Maps to GetDiscountRequest, while applyItemCoupon below uses UpdateDiscountRequest.
   */
  public final void applyCouponCode(String inToastMesg, List<NameValuePair> params) {
    AppLog.debug(TAG, "applyCouponCode");
    silent = true;
    this.startRequest(new GetDiscountRequest(this, params, inToastMesg));
  }

  public final void applyItemCoupon(String inToastMesg, List<NameValuePair> params) {
    AppLog.debug(TAG, "applyCouponCode");
    silent = true;
    this.startRequest(new UpdateDiscountRequest(this, params, inToastMesg));
  }

  public final void checkInventory(String inToastMesg, List<NameValuePair> params) {
    AppLog.debug(TAG, "checkInventory");
    silent = true;
    this.startRequest(new CheckInventoryRequest(this, params, inToastMesg));
  }
}
