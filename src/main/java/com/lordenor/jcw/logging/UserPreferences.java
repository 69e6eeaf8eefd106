/*
 * Static helpers that read and write one private SharedPreferences file holding the logged-in
 * user's id, token, name and password, the order id, and the cart and wishlist counts. A user
 * counts as logged out when the stored customer id is empty. Clearing writes empty strings and
 * zeros instead of removing keys. Every setter commits synchronously before returning.
 */
package com.lordenor.jcw.logging;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lordenor.jcw.account.model.UserDetail;

public class UserPreferences {
    /**
     * Every method reads this name at call time, so changing it sends all reads and writes to
     * another file.
     */
    public static String preferencesName = "com.jcw.app";

    private static String customerIdKey = "CUSTOMER_ID";
    private static String orderIdKey = "ORDER_ID";
    private static String tokenKey = "TOKEN_NUMBER";
    private static String userNameKey = "USER_NAME";
    private static String cartCountKey = "CART_ITEM_COUNT";
    private static String wishlistCountKey = "WISHLIST_ITEM_COUNT";
    public static final String TAG = "PartsApp:" + UserPreferences.class.getSimpleName();

    /**
     * A key that was never stored reads back as an empty string, so a fresh install yields a
     * UserDetail with four empty fields.
     */
    public static UserDetail getUserDetails(Activity activity) {
        AppLog.debug(TAG, "getUserDetails");
        SharedPreferences userPreferences = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

        String customerId = userPreferences.getString(customerIdKey, "");
        String tokenCode = userPreferences.getString(tokenKey, "");
        String userName = userPreferences.getString(userNameKey, "");
        // The password key is a literal, unlike the other keys, which come from fields; writers
        // must use the same spelling.
        String password = userPreferences.getString("password", "");

        UserDetail userDetail = new UserDetail();
        userDetail.setUserID(customerId);
        userDetail.setTokenCode(tokenCode);
        userDetail.setUserName(userName);
        userDetail.setPassword(password);
        return userDetail;
    }

    public static String getOrderId(Context context) {
        AppLog.debug(TAG, "getOrderId");
        SharedPreferences userPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        String orderId = userPreferences.getString(orderIdKey, "");
        return orderId;
    }

    /**
     * commit writes to disk on the calling thread, and its boolean result is ignored.
     */
    public static void setCartItemCount(Activity activity, int itemCount) {
        AppLog.debug(TAG, "setCartItemCount");
        SharedPreferences userPreferences = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = userPreferences.edit();
        AppLog.debug(TAG, "Count"+itemCount);
        prefsEditor.putInt(cartCountKey, itemCount);
        prefsEditor.commit();
    }

    /**
     * removeUserDetails calls this with an empty string to clear the order id.
     */
    public static void setOrderId(Activity activity, String orderID) {
        AppLog.debug(TAG, "setOrderId");
        SharedPreferences userPreferences = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = userPreferences.edit();
        prefsEditor.putString(orderIdKey, orderID);
        prefsEditor.commit();
    }

    /**
     * Sets the user login details from user account into the application storage
     *
     * @param userDetail the user details of the currently logged in user
     */
    public static void setUserDetails(Context context, UserDetail userDetail) {
        AppLog.debug(TAG, "setUserDetails"+userDetail);
        SharedPreferences userPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = userPreferences.edit();

        // A null detail writes empty strings, which is the same state removeUserDetails leaves and
        // isUserLoggedOut reports as logged out.
        if (userDetail != null) {
            prefsEditor.putString(customerIdKey, userDetail.getUserID());
            prefsEditor.putString(tokenKey, userDetail.getTokenCode());
            prefsEditor.putString(userNameKey, userDetail.getUserName());
            prefsEditor.putString("password", userDetail.getPassword());
        } else {
            prefsEditor.putString(customerIdKey, "");
            prefsEditor.putString(tokenKey, "");
            prefsEditor.putString(userNameKey, "");
            prefsEditor.putString("password", "");
        }
        prefsEditor.commit();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getCartItemCount(Context context) {
        AppLog.debug(TAG, "getCartItemCount");
        SharedPreferences userPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        int count = userPreferences.getInt(cartCountKey, 0);
        AppLog.debug(TAG, "Count"+count);
        return count;
    }

    public static void setWishlistItemCount(Activity activity, int itemCount) {
        AppLog.debug(TAG, "setWishlistItemCount");
        SharedPreferences userPreferences = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = userPreferences.edit();
        prefsEditor.putInt(wishlistCountKey, itemCount);
        prefsEditor.commit();
    }

    /**
     *
     * @param activity the context of the activity calling this method
     * @return true if user account is not login, false otherwise.
     */
    public static boolean isUserLoggedOut(final Activity activity) {
        AppLog.debug(TAG, "isUserLogin");
        // With a null activity nothing is read and false is returned, so the caller treats the
        // user as logged in.
        boolean isUserLoggedOut = false;
        if (activity != null) {
            SharedPreferences userPreferences = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            String customerId = userPreferences.getString(customerIdKey, "");
            // The null check matters only if a stored value could be null; the empty-string
            // default covers a missing key.
            isUserLoggedOut = (customerId == null || customerId.equalsIgnoreCase(""));
            AppLog.debug(TAG, "isUserLogin="+isUserLoggedOut);
        }
        return isUserLoggedOut;
    }

    public static int getWishlistItemCount(Context context) {
        AppLog.debug(TAG, "getWishListItemCount");
        SharedPreferences userPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        return userPreferences.getInt(wishlistCountKey, 0);
    }

    /**
     * Clears the credentials and the cart count in one commit, then clears the order id and sets
     * the cart count to 0 again through two more commits, three in all. The wishlist count is left
     * unchanged.
     */
    public static void removeUserDetails(Activity activity) {
        AppLog.debug(TAG, "removeUserDetails");
        SharedPreferences userPreferences = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = userPreferences.edit();
        prefsEditor.putString(customerIdKey, "");
        prefsEditor.putString(tokenKey, "");
        prefsEditor.putString(userNameKey, "");
        prefsEditor.putString("password", "");
        prefsEditor.putInt(cartCountKey, 0);
        prefsEditor.commit();
        setOrderId(activity, "");
        setCartItemCount(activity, 0);
    }
}
