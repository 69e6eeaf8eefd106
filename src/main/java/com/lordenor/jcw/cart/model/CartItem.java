/*
 * Holds one cart line as filled in by a parser, one setter per reply key, and is Serializable so
 * it can travel in a Bundle. The getters expose only a subset for the screens and for tracking,
 * and several of them read the same field. getItemNumber, getPartNumber and getSku all return sku;
 * getProductName and getTitle both return displayTitle. The image shown in lists does not live in
 * a field of this class: setImageUrl and getImageUrl go through the note inherited from
 * DetailsModel, while mainImageUrl is a separate stored copy. quantity and checked are state for
 * the screen rather than reply strings, and they start at 0 and false.
 */
package com.lordenor.jcw.cart.model;

import com.lordenor.jcw.listloader.DetailsModel;

import java.io.Serializable;

/**
 * One line of an order (cart), as the Order service returns it in order_items. Every value but the
 * quantity and the checked flag is kept as the string received, one field per key. As a
 * DetailsModel (the lazy list loader's row) its note is the image URL.
 */
public final class CartItem extends DetailsModel implements Serializable {
	/** Quantity of the line; the edit screen changes it between 0 and 99. */
	private int quantity;
	/** Ticked for deletion on the edit screen. */
	private boolean checked;
	private String orderItemId; // order_item_id
	private String orderId; // order_id
	private String sku; // sku
	/**
	 * Stored as received; kept apart from sku, so the sku getters never include it.
	 */
	private String skuCustomization; // sku_customization
	private String list; // list
	/**
	 * getPrice returns this raw string, so a caller computing a line total must parse it; for
	 * example, "12.50" with quantity 2 gives 25.00.
	 */
	private String listPrice; // list_price
	private String orderItemStatus; // order_item_status
	private String core; // core
	private String category; // category
	private String coreItemId; // core_item_id
	private String productId; // product_id
	private String supplierId; // supplier_id
	private String weight; // weight
	/**
	 * Returned by getDiscountAmount as received; itemDiscountType is stored separately and never
	 * combined with it here.
	 */
	private String itemDiscount; // item_discount
	private String itemDiscountType; // item_discount_type
	/**
	 * Returned by getCatalogId for tracking.
	 */
	private String itemCatalog; // item_catalog
	private String shipping; // shipping
	private String handling; // handling
	private String httpReferer; // http_referer
	private String itemWarrantyCode; // item_warranty_code
	private String itemWarrantyRate; // item_warranty_rate
	private String itemWarrantyAmount; // item_warranty_amount
	private String pHandling; // p_handling
	private String pShipping; // p_shipping
	private String pVendor; // p_vendor
	private String endecaProductId; // endeca_product_id
	private String productDetailUrl; // product_detail_url
	private String retailerId; // retailer_id
	private String merchandiseType; // merchandise_type
	private String shippingFactor; // shipping_factor
	private String productText; // product_text
	private String description; // description
	/**
	 * Both getProductName and getTitle read this one field, so setDisplayTitle changes both.
	 */
	private String displayTitle; // display_title
	private String modelText; // model_text
	private String brand; // brand
	private String brandText; // brand_text
	private String make; // make
	private String makeText; // make_text
	private String model; // model
	private String modelYear; // model_year
	private String submodel; // submodel
	private String categoryText; // categorytext
	// image_url is the loader's note.
	private String mainImageUrl; // image_url
	private String imageThumb; // image_thumb
	private String imageThumb50; // image_thumb50
	private String imageThumb100; // image_thumb100
	private String itemDescription; // item_description
	private String motorcyclePart; // motorcyclepart
	private String rideType; // ridetype
	private String semiUniversal; // semiuniversal
	private String surcharge; // surcharge
	private String shippingExpectations; // shipping_expectations
	private String productFamilyId; // productFamilyId
	private String quantitySold; // quantitySold
	private String sourceCode; // sourcecode
	/**
	 * Returned by getProductLine; pfName is the other value of the pair and has no getter here.
	 */
	private String pfCode; // pf_code
	private String pfName; // pf_name
	private String shipCode; // ship_code
	private String isHazmat; // isHazmat
	private String isS7; // isS7
	/**
	 * Returned by getItemId, which is therefore not productId or endecaProductId.
	 */
	private String pId; // p_id
	private String stockship; // stockship
	private String mediaCode; // media_code
	private String usapPfId; // usap_pf_id
	private String usapSku; // usap_sku
	private String usapSkuId; // usap_sku_id
	private String filterId; // filterid
	private String updatedTime; // updated_time
	private String atWarrantyPrice; // at_warranty_price
	private String atWarrantyId; // at_warranty_id
	private String freightCharge; // freight_charge
	private String freightDiscount; // freight_discount
	private String shippingRev10; // shipping_rev_10
	private String shippingRev11; // shipping_rev_11
	private String shippingRev8; // shipping_rev_8
	private String shippingRev9; // shipping_rev_9
	private String shippingRev2; // shipping_rev_2
	private String originalPrice; // original_price
	private String offerCode; // offer_code
	private String jcwBrand; // jcw_brand
	/**
	 * Returned by getDiscountEligibility as the raw string.
	 */
	private String cpnIsRestricted; // cpn_is_restricted
	private String cpnRestrictionType; // cpn_restriction_type

	/**
	 * The parser must convert the reply's quantity to int before calling setQuantity; until then
	 * this is 0.
	 */
	public final int getQuantity() {
		return quantity;
	}

	public final void setQuantity(final int quantity) {
		// No range check is made here, so the 0 to 99 bounds depend on the caller.
		this.quantity = quantity;
	}

	public final boolean isChecked() {
		// false for a new item until the edit screen ticks it.
		return checked;
	}

	public final void setChecked(final boolean checked) {
		this.checked = checked;
	}

	public final String getOrderItemId() {
		// Returned as received; null until setOrderItemId is called.
		return orderItemId;
	}

	public final String getSku() {
		return sku;
	}

	public final String getCategory() {
		return category;
	}

	public final String getProductId() {
		return productId;
	}

	public final String getImageUrl() {
		// Reads the inherited note, the same value the lazy list loader uses, so setImageUrl("x")
		// makes this return "x" while mainImageUrl stays unchanged.
		return getNote();
	}

	/** Unit price: list_price. */
	public final String getPrice() {
		return listPrice;
	}

	/** Shown name (may hold HTML): display_title. */
	public final String getProductName() {
		return displayTitle;
	}

	public final String getTitle() {
		// The same value as getProductName, so it may hold HTML too.
		return displayTitle;
	}

	public final String getShipOutTime() {
		// Returns shipping_expectations as received, with no formatting.
		return shippingExpectations;
	}

	public final String getDiscountAmount() {
		return itemDiscount;
	}

	/** "0" when the line has no coupon note to show: cpn_is_restricted. */
	public final String getDiscountEligibility() {
		return cpnIsRestricted;
	}

	/* Values of the tracking product strings. */
	public final String getCatalogId() {
		// Each tracking getter returns the stored string unchanged, so an unset field gives null.
		return itemCatalog;
	}

	public final String getItemNumber() {
		// Returns the same sku as getSku and getPartNumber; one setSku call updates all three.
		return sku;
	}

	public final String getPartNumber() {
		return sku;
	}

	public final String getProductLine() {
		// Returns the product line code pf_code, not the name in pfName.
		return pfCode;
	}

	public final String getItemId() {
		// Returns p_id, which is a different field from product_id.
		return pId;
	}

	/**
	 * Each setter stores its argument unchanged, with no trimming, null check or number parsing.
	 */
	public final void setOrderItemId(final String orderItemId) { this.orderItemId = orderItemId; }
	public final void setOrderId(final String orderId) { this.orderId = orderId; }
	public final void setSku(final String sku) { this.sku = sku; }
	public final void setSkuCustomization(final String skuCustomization) { this.skuCustomization = skuCustomization; }
	public final void setList(final String list) { this.list = list; }
	public final void setListPrice(final String listPrice) { this.listPrice = listPrice; }
	public final void setOrderItemStatus(final String orderItemStatus) { this.orderItemStatus = orderItemStatus; }
	public final void setCore(final String core) { this.core = core; }
	public final void setCategory(final String category) { this.category = category; }
	public final void setCoreItemId(final String coreItemId) { this.coreItemId = coreItemId; }
	public final void setProductId(final String productId) { this.productId = productId; }
	public final void setSupplierId(final String supplierId) { this.supplierId = supplierId; }
	public final void setWeight(final String weight) { this.weight = weight; }
	public final void setItemDiscount(final String itemDiscount) { this.itemDiscount = itemDiscount; }
	public final void setItemDiscountType(final String itemDiscountType) { this.itemDiscountType = itemDiscountType; }
	public final void setItemCatalog(final String itemCatalog) { this.itemCatalog = itemCatalog; }
	public final void setShipping(final String shipping) { this.shipping = shipping; }
	public final void setHandling(final String handling) { this.handling = handling; }
	public final void setHttpReferer(final String httpReferer) { this.httpReferer = httpReferer; }
	public final void setItemWarrantyCode(final String itemWarrantyCode) { this.itemWarrantyCode = itemWarrantyCode; }
	public final void setItemWarrantyRate(final String itemWarrantyRate) { this.itemWarrantyRate = itemWarrantyRate; }
	public final void setItemWarrantyAmount(final String itemWarrantyAmount) { this.itemWarrantyAmount = itemWarrantyAmount; }
	public final void setPHandling(final String pHandling) { this.pHandling = pHandling; }
	public final void setPShipping(final String pShipping) { this.pShipping = pShipping; }
	public final void setPVendor(final String pVendor) { this.pVendor = pVendor; }
	public final void setEndecaProductId(final String endecaProductId) { this.endecaProductId = endecaProductId; }
	public final void setProductDetailUrl(final String productDetailUrl) { this.productDetailUrl = productDetailUrl; }
	public final void setRetailerId(final String retailerId) { this.retailerId = retailerId; }
	public final void setMerchandiseType(final String merchandiseType) { this.merchandiseType = merchandiseType; }
	public final void setShippingFactor(final String shippingFactor) { this.shippingFactor = shippingFactor; }
	public final void setProductText(final String productText) { this.productText = productText; }
	public final void setDescription(final String description) { this.description = description; }
	public final void setDisplayTitle(final String displayTitle) { this.displayTitle = displayTitle; }
	public final void setModelText(final String modelText) { this.modelText = modelText; }
	public final void setBrand(final String brand) { this.brand = brand; }
	public final void setBrandText(final String brandText) { this.brandText = brandText; }
	public final void setMake(final String make) { this.make = make; }
	public final void setMakeText(final String makeText) { this.makeText = makeText; }
	public final void setModel(final String model) { this.model = model; }
	public final void setModelYear(final String modelYear) { this.modelYear = modelYear; }
	public final void setSubmodel(final String submodel) { this.submodel = submodel; }
	public final void setCategoryText(final String categoryText) { this.categoryText = categoryText; }
	/**
	 * Writes the DetailsModel note rather than a field of this class, so the value reaches
	 * getImageUrl and the list loader; setMainImageUrl below keeps its own copy.
	 */
	public final void setImageUrl(final String imageUrl) { setNote(imageUrl); }
	public final void setMainImageUrl(final String mainImageUrl) { this.mainImageUrl = mainImageUrl; }
	public final void setImageThumb(final String imageThumb) { this.imageThumb = imageThumb; }
	public final void setImageThumb50(final String imageThumb50) { this.imageThumb50 = imageThumb50; }
	public final void setImageThumb100(final String imageThumb100) { this.imageThumb100 = imageThumb100; }
	public final void setItemDescription(final String itemDescription) { this.itemDescription = itemDescription; }
	public final void setMotorcyclePart(final String motorcyclePart) { this.motorcyclePart = motorcyclePart; }
	public final void setRideType(final String rideType) { this.rideType = rideType; }
	public final void setSemiUniversal(final String semiUniversal) { this.semiUniversal = semiUniversal; }
	public final void setSurcharge(final String surcharge) { this.surcharge = surcharge; }
	public final void setShippingExpectations(final String shippingExpectations) { this.shippingExpectations = shippingExpectations; }
	public final void setProductFamilyId(final String productFamilyId) { this.productFamilyId = productFamilyId; }
	public final void setQuantitySold(final String quantitySold) { this.quantitySold = quantitySold; }
	public final void setSourceCode(final String sourceCode) { this.sourceCode = sourceCode; }
	public final void setPfCode(final String pfCode) { this.pfCode = pfCode; }
	public final void setPfName(final String pfName) { this.pfName = pfName; }
	public final void setShipCode(final String shipCode) { this.shipCode = shipCode; }
	public final void setIsHazmat(final String isHazmat) { this.isHazmat = isHazmat; }
	public final void setIsS7(final String isS7) { this.isS7 = isS7; }
	/**
	 * Fills the field that getItemId returns.
	 */
	public final void setPId(final String pId) { this.pId = pId; }
	public final void setStockship(final String stockship) { this.stockship = stockship; }
	public final void setMediaCode(final String mediaCode) { this.mediaCode = mediaCode; }
	public final void setUsapPfId(final String usapPfId) { this.usapPfId = usapPfId; }
	public final void setUsapSku(final String usapSku) { this.usapSku = usapSku; }
	public final void setUsapSkuId(final String usapSkuId) { this.usapSkuId = usapSkuId; }
	public final void setFilterId(final String filterId) { this.filterId = filterId; }
	public final void setUpdatedTime(final String updatedTime) { this.updatedTime = updatedTime; }
	public final void setAtWarrantyPrice(final String atWarrantyPrice) { this.atWarrantyPrice = atWarrantyPrice; }
	public final void setAtWarrantyId(final String atWarrantyId) { this.atWarrantyId = atWarrantyId; }
	public final void setFreightCharge(final String freightCharge) { this.freightCharge = freightCharge; }
	public final void setFreightDiscount(final String freightDiscount) { this.freightDiscount = freightDiscount; }
	public final void setShippingRev10(final String shippingRev10) { this.shippingRev10 = shippingRev10; }
	public final void setShippingRev11(final String shippingRev11) { this.shippingRev11 = shippingRev11; }
	public final void setShippingRev8(final String shippingRev8) { this.shippingRev8 = shippingRev8; }
	public final void setShippingRev9(final String shippingRev9) { this.shippingRev9 = shippingRev9; }
	public final void setShippingRev2(final String shippingRev2) { this.shippingRev2 = shippingRev2; }
	public final void setOriginalPrice(final String originalPrice) { this.originalPrice = originalPrice; }
	public final void setOfferCode(final String offerCode) { this.offerCode = offerCode; }
	public final void setJcwBrand(final String jcwBrand) { this.jcwBrand = jcwBrand; }
	public final void setCpnIsRestricted(final String cpnIsRestricted) { this.cpnIsRestricted = cpnIsRestricted; }
	/**
	 * Stored only; getDiscountEligibility reads cpnIsRestricted, not this type.
	 */
	public final void setCpnRestrictionType(final String cpnRestrictionType) { this.cpnRestrictionType = cpnRestrictionType; }
}
