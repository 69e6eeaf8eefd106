/*
 * Service names that AppIndexingActivity can route, matched ignoring case.
 */
package com.lordenor.jcw.appindexing;

public enum ServiceName {
	getProductFamilies, 
	getProductFamilyDetails, 
	getBrandLettersList, 
	getBrands
}
