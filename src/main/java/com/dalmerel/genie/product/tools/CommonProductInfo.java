/*
 * Keeps one process-wide list of ProductItem in a static field. The getter returns the live list
 * itself, so changes made by one caller are seen by all others. The list starts empty rather than
 * null.
 */
package com.dalmerel.genie.product.tools;

import com.dalmerel.genie.product.pojo.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class CommonProductInfo {
	private static List<ProductItem> productList = new ArrayList<ProductItem>();

	public static List<ProductItem> getProductList() {
		return productList;
	}

	public static void setProductList(List<ProductItem> productList) {
		// Replaces the reference without copying, so later changes to the caller's list show
		// through getProductList.
		CommonProductInfo.productList = productList;
	}
	
}
