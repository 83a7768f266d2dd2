package com.dalmerel.genie.product.pojo;

import com.meltanex.pojo.PRInNetworkProductItem;

/**
 * A product seen in the home network (name, serial, type icon, current router, registered); the
 * product module's name for the older com.meltanex PRInNetworkProductItem.
 */
public class ProductNetworkItem extends PRInNetworkProductItem {
}
