/*
 * Static helpers for activities: reading a stream into text, putting a phone number into 3-3-4
 * dashed groups, checking connectivity, checking email syntax with a regex, finding the device's
 * IPv4 address, and picking a badge drawable from the cart or wishlist count held in
 * UserPreferences. The methods share no state. Each call reads what it needs from its arguments, a
 * system service or the preferences. The private constructor keeps the class from being
 * instantiated.
 */
package com.lordenor.jcw.activity.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;

import com.lordenor.jcw.R;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.UserPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Utility class for activities.
 */
public class ActivityUtils {
	
	public static final String TAG = "ShopApp:" + ActivityUtils.class.getSimpleName();

	/**
	 * Hide default constructor.
	 */
	private ActivityUtils() {
		// do nothing.
	}
	
	/**
	 * Reads input stream and returns result.
	 * 
	 * @param i
	 * 		the input stream
	 * @return
	 * 		the gathered result
	 */
	public static String readStream(InputStream i) {
		// The reader decodes with the platform default charset. readLine strips line terminators,
		// and every line, the last included, gets "\n" appended, so "a\r\nb" yields "a\nb\n". An
		// empty stream yields "". An IOException partway through returns the text gathered so far.
		// The stream is closed in finally whether or not reading failed.
		BufferedReader reader = new BufferedReader(new InputStreamReader(i));
		StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				i.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
	
	/**
	 * Null, and any input shorter than 10 characters after trimming, comes back unchanged.
	 * Otherwise dashes are removed and the first ten characters are grouped 3-3-4. For example,
	 * "555-123-45678" becomes "55512345678", is cut to "5551234567", and is returned as
	 * "555-123-4567".
	 */
	public static String formatPhoneNumber(String phoneNumberString){
		String formattedPhoneNumber = phoneNumberString;
		AppLog.debug(TAG, "Before: "+phoneNumberString);
		if(phoneNumberString != null && phoneNumberString.trim().length()>=10){
			phoneNumberString=phoneNumberString.replace("-","");
			// The first length check counts the dashes, so the length is tested again after
			// removing them. For example, "123-456-78" passes the first check but drops to 8
			// characters here, so it is returned as given.
			if(phoneNumberString.length()>=10){
				String phoneVal=phoneNumberString.substring(0, 10);
				formattedPhoneNumber = phoneVal.substring(0, 3)+"-"+phoneVal.substring(3, 6)+"-"+phoneVal.substring(6, 10);
			}
		}
		AppLog.debug(TAG, "After: "+formattedPhoneNumber);
		return formattedPhoneNumber;
	}
	
	/**
	 * Checks whether the mobile or the Wi-Fi network is connected.
	 * 
	 * @param context
	 * 		the context
	 * @return
	 * 		true if either network is connected
	 */
	public static boolean isNetworkConnected(final Context context) {
		// Only the mobile and Wi-Fi types are examined, and a missing NetworkInfo for a type
		// counts as not connected. Other transports make no difference here, unlike isConnected,
		// which looks at whatever network is active.
		ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
			return true;
		}

		return false;
	}
	
	/**
	 * Filter to not accept quotes.
	 * 
	 * @return
	 * 		the input filter
	 */
	public static InputFilter[] getInputFilters() {
		// A new array and filter are built on each call, so callers do not share an instance.
		return new InputFilter[] {new QuoteInputFilter()}; 
	}
	
	/**
	 * Finds and returns the IP address of current Device.
	 * 
	 * @return
	 * 		the IP address of current Device as {@link String}
	 */
	public static String getLocalIpAddress() {
		// Walks the interfaces and their addresses in enumeration order and returns the first
		// non-loopback address whose text has IPv4 form, skipping IPv6 ones. It returns null when
		// none qualifies, and also when any exception is thrown, after logging it.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface iFace = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddress = iFace
						.getInetAddresses(); enumIpAddress.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddress.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip = inetAddress.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ip)) {
							AppLog.debug("IP Address",inetAddress.getHostAddress().toString());
							return ip;
						}
					}
				}
			}
		} catch (Exception e) {
			AppLog.error(TAG, "IP Address:" + e.toString());
		}
		return null;
	}

	
	
	/**
	 * Reports only on the active network, whatever its type. A null active network means not
	 * connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}

		return false;
	}
	
	public static boolean isValidEmail(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	public static Drawable getIconDrawable(Context context){
		Drawable temp = null;
		// Counts 0 to 10 each have their own drawable. The default covers counts above 10 and also
		// negative counts.
		switch(UserPreferences.getCartItemCount(context)){
		case 0:
			temp = context.getResources().getDrawable(R.drawable.icn_normal);
			break;
		case 1:
			temp = context.getResources().getDrawable(R.drawable.icn_1);
			break;
		case 2:
			temp =  context.getResources().getDrawable(R.drawable.icn_2);
			break;
		case 3:
			temp =  context.getResources().getDrawable(R.drawable.icn_3);
			break;
		case 4:
			temp =  context.getResources().getDrawable(R.drawable.icn_4);
			break;
		case 5:
			temp =  context.getResources().getDrawable(R.drawable.icn_5);
			break;
		case 6:
			temp =  context.getResources().getDrawable(R.drawable.icn_6);
			break;
		case 7:
			temp =  context.getResources().getDrawable(R.drawable.icn_7);
			break;
		case 8:
			temp =  context.getResources().getDrawable(R.drawable.icn_8);
			break;
		case 9:
			temp =  context.getResources().getDrawable(R.drawable.icn_9);
			break;
		case 10:
			temp =  context.getResources().getDrawable(R.drawable.icn_10);
			break;
		default:
			temp =  context.getResources().getDrawable(R.drawable.icn_10plus);
			break;
		}  
		return temp;
	}
	/**
	 * Uses the same expression and flag as isValidEmail, so the two methods give the same answer
	 * for any input.
	 */
	public static boolean matchesEmailPattern(String emailAddress){

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(emailAddress);
		if (matcher.matches()) {
			return true;
		}else{
			return false;
		}

	}

	public static Drawable getWishlistIconDrawable(Context context){

		
		Drawable temp = null;
		// The count is read once into a local so the logged value is the one switched on. The
		// mapping matches getIconDrawable: 0 is the normal icon, 1 to 10 are numbered, and
		// anything else uses the 10plus icon.
		int item = UserPreferences.getWishlistItemCount(context);
		AppLog.debug(TAG, "ITEM"+item);
		switch(item){
		case 0:
			temp = context.getResources().getDrawable(R.drawable.wishlist_normal);
			break;
		case 1:
			temp = context.getResources().getDrawable(R.drawable.wish_icn_1);
			break;
		case 2:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_2);
			break;
		case 3:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_3);
			break;
		case 4:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_4);
			break;
		case 5:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_5);
			break;
		case 6:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_6);
			break;
		case 7:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_7);
			break;
		case 8:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_8);
			break;
		case 9:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_9);
			break;
		case 10:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_10);
			break;
		default:
			temp =  context.getResources().getDrawable(R.drawable.wish_icn_10plus);
			break;
		}
		return temp;
	}
}
