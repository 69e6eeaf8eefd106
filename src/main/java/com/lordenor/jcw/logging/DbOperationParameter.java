/*
 * Carries one database request: an operation code, a query id and a string array of arguments.
 * setQueryParams stores the caller's array itself, and all four array getters return that same
 * array. A change the caller makes after the call is therefore seen by every reader.
 */
package com.lordenor.jcw.logging;

import java.util.Arrays;
import java.util.Hashtable;

public class DbOperationParameter extends OperationalParameter {
	public static final String TAG = "PartsApp:"+ DbOperationParameter.class.getSimpleName();
	// Database opertion type
	private int operation = 0;
	
	// Query id 
	private int query = 0;
	
	// Query parameters 
	private String []queryParams = null;
	
	// Requested columns
	private String []requestedColumns = null;
	
	private Hashtable<String,String> queryParameters = new Hashtable<String,String>();
	
	public final int getQuery() {
		return query;
	}
	
	
	public final void setOperation(int operation) {
		this.operation = operation;
	}
	
	public final void setQueryParams(String[] mQueryParam) {
		this.queryParams = mQueryParam;
	}
	
	
	public final String[] getQueryParams() {
		return queryParams;
	}

	/**
	 * getArgs, getValues and getSelectionArgs are aliases of getQueryParams.
	 */
	public final String[] getArgs() {
		return queryParams;
	}

	public final String[] getValues() {
		return queryParams;
	}

	public final String[] getSelectionArgs() {
		return queryParams;
	}
	
	
	public final int getOperation() {
		return operation;
	}

	/**
	 * Arrays.toString prints "null" for an array that was never set.
	 */
	@Override
	public String toString() {
		return "DBOperationlParameter [operation=" + operation
				+ ", szQuery=" + query
				+ ", mQueryParam=" + Arrays.toString(queryParams)
				+ ", mRequestedColumn=" + Arrays.toString(requestedColumns)
				+ ", htQueryParameters=" + queryParameters + "]";
	}

}
