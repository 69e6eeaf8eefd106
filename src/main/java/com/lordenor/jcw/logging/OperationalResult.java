package com.lordenor.jcw.logging;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Holds the parameters and the result of an operation.
 *
 */
public class OperationalResult implements Serializable {

	public static final String TAG = "PartsApp:"+ OperationalResult.class.getSimpleName();

	//Database operation parameters.
	private DbOperationParameter dbParameter = null;

	//Webservice operation parameters.
	private NtOperationParameter ntParameter = null; 

	// Bundle parameter
	private Bundle bundle = new Bundle();

	private StringBuffer message = new StringBuffer();

	/**
	 * The result code of the operation.
	 */
	private int resultCode = 0;
	
	/**
	 * The operationalCode  performed by the activity.
	 * So after the action if any activity want to process the result this is used.
	 */
	private int operationalCode = 0;

	/**
	 * The operation specific error code.
	 * This is used by the behavior for error response.
	 */
	private int responseErrorCode = 0;

	/**
	 * The operation specific response code.
	 * This is used by the behavior for response.
	 */
	private int requestResponseCode = 0;

	private boolean success  = true;


	/**
	 * @return the success
	 */
	public final boolean isSuccess() {
		return success;
	}


	/**
	 * Marks the operation as failed.
	 */
	public final void setFailed() {
		this.success = false;
	}


	/**
	 * This method sets the operation specific error code.
	 * @param responseErrorCode the mResponseErrorCode to set
	 */
	public final void setResponseErrorCode(final int responseErrorCode) {
		this.responseErrorCode = responseErrorCode;
	}


	/**
	 * This method returns the operation specific error code.
	 * @return the mResponseErrorCode
	 */
	public final int getResponseErrorCode() {
		return responseErrorCode;
	}


	/**
	 * This method sets the result code for the operation
	 * @param resultCode the mResultCode to set
	 */
	public final void setResultCode(int  resultCode) {
		this.resultCode = resultCode;
		if (operationalCode == 0)
			operationalCode = resultCode;
	}


	/**
	 * This method returns the operation code 
	 * @return the operationalCode
	 */
	public final int getOperationalCode() {
		return operationalCode;
	}


	/**
	 * This method sets the operation  code for the operation
	 * @param operationalCode the operationalCode to set
	 */
	public final void setOperationalCode(final int operationalCode) {
		this.operationalCode = operationalCode;
	}


	/**
	 * This method set the bundle object
	 * @param bundle the bundle to set
	 */
	public final void setBundle(final Bundle bundle) {
		this.bundle = bundle;
	}


	/**
	 * This method returns the bundle object
	 * @return the bundle
	 */
	public final Bundle getBundle() {
		return bundle;
	}


	/**
	 * This method returns the result code of the operation
	 * @return the mResultCode
	 */
	public final int getResultCode() {
		return resultCode;
	}


	/**
	 * @return the dbParameter
	 */
	public final DbOperationParameter getDbParameter() {
		return dbParameter;
	}


	/**
	 * This method sets database parameter.
	 * @param dbParameter the dbParameter to set
	 */
	public final void setDbParameter(final DbOperationParameter dbParameter) {
		this.dbParameter = dbParameter;
	}


	/**
	 * This method returns the network parameter.
	 * @return the ntParameter
	 */
	public final NtOperationParameter getNtParameter() {
		return ntParameter;
	}


	/**
	 * This method sets the network parameter.
	 * @param ntParameter the ntParameter to set
	 */
	public final void setNtParameter(final NtOperationParameter ntParameter) {
		this.ntParameter = ntParameter;
	}


	@Override
	public String toString() {
		return "OperationalResult [mDBDbOperationlParameter=" + dbParameter
				+ ", mNTOperationalParameter=" + ntParameter + ", mBundle="
				+ bundle + ", message="
				+ message + ", mResultCode=" + resultCode
				+ ", operationalCode=" + operationalCode
				+ ", mResponseErrorCode=" + responseErrorCode
				+ ", mRequestResponseCode=" + requestResponseCode + "]";
	}


	public final void setRequestResponseCode(int requestResponseCode) {
		this.requestResponseCode = requestResponseCode;
	}


	public final int getRequestResponseCode() {
		return requestResponseCode;
	}

	public final int getErrorCode() {
		return responseErrorCode;
	}

	/**
	 * Records a code a task reports: 2 is the request failure code that
	 * HttpRequester also sets (the reply could not be read), any other value
	 * is the error code the server sent.
	 */
	private void report(int code) {
		if (code == 2)
			setRequestResponseCode(code);
		else
			setResponseErrorCode(code);
	}

	public final void onSuccess(Bundle bundle) {
		setBundle(bundle);
	}

	public final void onRequestSuccess(Bundle bundle) {
		setBundle(bundle);
	}

	public final void onResponse(Bundle bundle) {
		setBundle(bundle);
	}

	public final void showResult(Bundle bundle) {
		setBundle(bundle);
	}

	public final void onError(int code) {
		report(code);
	}

	public final void onFailure(int code) {
		report(code);
	}

	public final void onRequestFailed(int code) {
		report(code);
	}

	public final void onErrorCode(int code) {
		report(code);
	}

	public final void onResponse(int code) {
		report(code);
	}

	public final void finishRequest(int code) {
		report(code);
	}

	public final void onMessage(int code) {
		report(code);
	}

	public final void onResultCode(int code) {
		report(code);
	}

	public final void onException(int code) {
		report(code);
	}

	public final void onRequestError(int code) {
		report(code);
	}

	public final void showError(int code) {
		report(code);
	}

	/**
	 * Marks the operation as locked: its request is under way.
	 */
	public final void lock() {
		locked = true;
	}

	private boolean locked = false;

}
