/*
 * Carries a user's credentials and profile as mutable fields. userID, errorCode, password,
 * userName and tokenCode have getters and setters, while email, displayName, avatar and avatarUri
 * are read here only by toString. The token and password are kept in plain form but hidden when
 * the object is printed.
 */
package com.lordenor.jcw.account.model;

import android.net.Uri;

import java.io.Serializable;

public final class UserDetail implements Serializable {
    private String tokenCode;
    private String userID;
    private String userName;
    private String email;
    private String password;
    private String displayName;
    private String errorCode;
    private String avatar;
    private Uri avatarUri;

	public final String getUserID() {
		return userID;
	}

	public final void setUserID(String userID) {
		this.userID = userID;
	}

	public final String getErrorCode() {
		return errorCode;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getTokenCode() {
		return tokenCode;
	}

	public final void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	@Override
    public final String toString() {
        // Masking depends only on presence: a set password prints as "****" and an unset one as
        // "null", so a log line shows whether a secret exists but never its value; errorCode is
        // wrapped in single quotes, as in errorCode='E1'.
        return "UserDetail [tokenCode=" + (tokenCode == null ? null : "****") + ", userID=" + userID + ", userName=" + userName
                + ", email=" + email + ", password=" + (password == null ? null : "****") + ", displayName="
                + displayName + ", errorCode='" + errorCode + '\'' + ", avatar=" + avatar + ", avatarUri="
                + avatarUri + ']';
    }

}
