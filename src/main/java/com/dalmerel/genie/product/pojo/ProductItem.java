package com.dalmerel.genie.product.pojo;

import com.meltanex.pojo.PRMyProductItem;

/**
 * A registered product of the account (name, serial, warranty end, contract, type icon); the
 * product module's name for the older com.meltanex PRMyProductItem.
 */
public class ProductItem extends PRMyProductItem {
}
