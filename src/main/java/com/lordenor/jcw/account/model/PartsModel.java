package com.lordenor.jcw.account.model;

import java.io.Serializable;

/**
 * One part line of an order detail. Only productText, qty, listPrice and core have getters; the
 * rest are readable only through toString.
 */
public final class PartsModel implements Serializable {

	/**
	 * Quantity and prices are strings. A qty of "2" with a listPrice of "10.00" is not turned into
	 * a line total here, and no numeric check is made.
	 */
	private String orderItemId, productText, description, brand, brandText,
			sku, translatedSku, qty, listPrice, partDiscountPrice,
			partWarehouse, core, orderItemStatus, isVended, list, partName,
			outofstockReason, truckFreight, truckFreightDiscount;
	
	/**
	 * Set by reference with no null check. Java serialization of a PartsModel whose shipping is
	 * non-null requires that object's class to be Serializable as well.
	 */
	private ShippingModel shipping;

	/**
	 * @return the productText
	 */
	public final String getProductText() {
		return productText;
	}
	/**
	 * @param shipping
	 *            the shipping to set
	 */
	public final void setShipping(ShippingModel shipping) {
		this.shipping = shipping;
	}

	/**
	 * @param orderItemId
	 *            the orderItemId to set
	 */
	public final void setOrderItemId(final String orderItemId) {
		this.orderItemId = orderItemId;
	}

	/**
	 * @return qty
	 */
	public final String getQty() {
		return qty;
	}

	/**
	 * @param productText
	 *            the productText to set
	 */
	public final void setProductText(final String productText) {
		this.productText = productText;
	}

	/**
	 * @return the listPrice
	 */
	public final String getListPrice() {
		return listPrice;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public final void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the core
	 */
	public final String getCore() {
		return core;
	}

	/**
	 * @param brand
	 *            the brand to set
	 */
	public final void setBrand(final String brand) {
		this.brand = brand;
	}

	/**
	 * @param brandText
	 *            the brandText to set
	 */
	public final void setBrandText(final String brandText) {
		this.brandText = brandText;
	}

	/**
	 * @param sku
	 *            the sku to set
	 */
	public final void setSku(final String sku) {
		this.sku = sku;
	}

	/**
	 * @param translatedSku
	 *            the translatedSku to set
	 */
	public final void setTranslatedSku(final String translatedSku) {
		this.translatedSku = translatedSku;
	}

	/**
	 * @param qty
	 *            the qty to set
	 */
	public final void setQty(final String qty) {
		this.qty = qty;
	}

	/**
	 * @param listPrice
	 *            the listPrice to set
	 */
	public final void setListPrice(final String listPrice) {
		this.listPrice = listPrice;
	}

	/**
	 * @param partDiscountPrice
	 *            the partDiscountPrice to set
	 */
	public final void setPartDiscountPrice(final String partDiscountPrice) {
		this.partDiscountPrice = partDiscountPrice;
	}

	/**
	 * @param partWarehouse
	 *            the partWarehouse to set
	 */
	public final void setPartWarehouse(final String partWarehouse) {
		this.partWarehouse = partWarehouse;
	}

	/**
	 * @param core
	 *            the core to set
	 */
	public final void setCore(final String core) {
		this.core = core;
	}

	/**
	 * @param orderItemStatus
	 *            the orderItemStatus to set
	 */
	public final void setOrderItemStatus(final String orderItemStatus) {
		this.orderItemStatus = orderItemStatus;
	}

	/**
	 * @param isVended
	 *            the isVended to set
	 */
	public final void setIsVended(final String isVended) {
		this.isVended = isVended;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public final void setList(final String list) {
		this.list = list;
	}

	/**
	 * @param partName
	 *            the partName to set
	 */
	public final void setPartName(final String partName) {
		this.partName = partName;
	}

	/**
	 * @param outofstockReason
	 *            the outofstockReason to set
	 */
	public final void setOutofstockReason(final String outofstockReason) {
		this.outofstockReason = outofstockReason;
	}

	
	@Override
	public final String toString() {
		return new StringBuilder()
		.append("PartsModel [order_item_id=" ).append( orderItemId )
		.append( ", productText=" ).append( productText )
		.append( ", Description=" ).append( description )
		.append( ", brand=" ).append( brand ).append( ", brandText=" ).append( brandText )
		.append( ", sku=" ).append(  sku ).append( ", translated_sku=" )
		.append( translatedSku ).append( ", qty=" ).append( qty )
		.append( ", list_price=" ).append( listPrice )
		.append( ", part_discount_price=" ).append( partDiscountPrice )
		.append( ", part_warehouse=" ).append( partWarehouse )
		.append( ", core=" ).append( core ).append( ", order_item_status=" ) 
		.append( orderItemStatus ).append( ", isVended=" )
		.append( isVended ).append( ", list=" ).append( list )
		.append( ", part_name=" ).append( partName )
		.append(", outofstock_reason=" ).append( outofstockReason )
		.append( ", truck_freight=" ).append( truckFreight )
		.append( ", truck_freight_discount=" ).append( truckFreightDiscount )
		.append( ", shipping=" ).append( shipping )
		.append( "]" )
		.toString();
		
	}
}
