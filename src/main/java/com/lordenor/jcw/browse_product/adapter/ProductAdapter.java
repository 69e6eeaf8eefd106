/*
 * Renders the product rows of one product family: name, units sold, SKU, manufacturer number, ship
 * time, a price and an image. Each new row caches its views in a ProductViewHolder kept as the
 * tag, and every bind rewrites these fields. Images come from the shared ListLazyLoader, with a
 * loading placeholder until a bitmap is returned. Tapping a row goes through ProductClickListener,
 * which reads this adapter's context, products and family to open ProductDetailActivity.
 */
package com.lordenor.jcw.browse_product.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.browse_product.bean.ProductFamilyDetailBean;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.util.ArrayList;

/**
 * 
 * <p><b>Class Name : </b> ProductAdapter</p>
 * <p><b>Description : </b> Custom adapter to bind data in list view for product</p>
 * 
 *
 */
public class ProductAdapter extends BaseAdapter
{

	/** TAG value to be written in the log. **/
	public static final String TAG = "JCWApp:" + ProductAdapter.class.getSimpleName( );

	/**
	 * Value that the bean's sale and clearance strings are compared against.
	 */
	private final String enabledFlag 	= "1";
	private ListLazyLoader imageLoader;
	/**
	 * This field and the two below are package-private because ProductClickListener reads them to
	 * build the detail intent.
	 */
	Context		context;
	ArrayList<ProductDetailBean> products;	
	ProductFamilyDetailBean family;

	public ProductAdapter( ArrayList<ProductDetailBean> products, ListLazyLoader imageLoader, Context context,ProductFamilyDetailBean family )
	{
		super( );
		
		this.context 		= context;
		this.products 		= products;
		this.family 		= family; 
		this.imageLoader 	= imageLoader;
	}

	@Override
	public int getCount()
	{
		return products.size( );
	}

	@Override
	public Object getItem( int position )
	{		
		return position;
	}

	@Override
	public long getItemId( int id )
	{

		return id;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View rowView 					= convertView;
		final ProductViewHolder holder;
		// Tests convertView, which is the same as rowView at this point.
		if (convertView == null) 
		{
			LayoutInflater li = LayoutInflater.from(context);			
			
			rowView = li.inflate(R.layout.product_listing_row, null);
			
			holder = new ProductViewHolder();

			holder.name					= (TextView) rowView.findViewById(R.id.partNameText);
			holder.image  				= (ImageView) rowView.findViewById(R.id.productImage);
			holder.ratingBar			= (RatingBar) rowView.findViewById(R.id.productRatingBar);

			holder.quantitySold			= (TextView) rowView.findViewById(R.id.quantitySold_Text);
			holder.sku					= (TextView) rowView.findViewById(R.id.SKUText);
			holder.manufacturerNumber	= (TextView) rowView.findViewById(R.id.display_Number_Text);		
			holder.shipsText			= (TextView) rowView.findViewById(R.id.shipOutTime_Text);

			holder.price		= (TextView) rowView.findViewById(R.id.product_price);
			holder.specialPrice	= (TextView) rowView.findViewById(R.id.product_price_dtl);
			// Hidden at inflation; the special-price check below sets its visibility again on
			// every bind.
			holder.specialPrice.setVisibility(View.GONE);

			holder.rowLayout = (RelativeLayout) rowView.findViewById(R.id.productRowLayout);

			rowView.setTag( holder );
		}  
		else 
		{
			holder = (ProductViewHolder) rowView.getTag( );
		}

		ProductDetailBean product = products.get( position );

		holder.name.setText(product.getLabel( ));
		holder.quantitySold.setText( product.getQuantitySold( ) );

		StringBuilder skuText = new StringBuilder( );
		
		// Built as HTML so the label is bold; Html.fromHtml turns it into styled text. The media
		// code and site SKU are joined by a space.
		skuText.append( "<font color=#000><B>SKU #: </B> </font> ")
			   .append( "<font color=#000>" )
			   .append( product.getMediaCode( ))
			   .append( " " )
			   .append( product.getSiteSku( ))
			   .append( "</font>" );
		
		holder.sku.setText(Html.fromHtml( skuText.toString( )) );
		
		// A fresh builder for each label, since the previous text has already been set.
		skuText = new StringBuilder( );
		
		skuText.append( "<font color=#000><B>Mfr #: </B> </font> ")
		   .append( "<font color=#000>" )
		   .append( product.getDisplayNumber( ))
		   .append( "</font>" );
		
		holder.manufacturerNumber.setText(Html.fromHtml( skuText.toString( )) );
		
		skuText = new StringBuilder( );
		
		skuText.append( "<font color=#000><B>Ships: </B> </font> ")
		   .append( "<font color=#000>" )
		   .append( product.getAnticipatedShipOutTime( ))
		   .append( "</font>" );
		
		holder.shipsText.setText(Html.fromHtml( skuText.toString( )) );

		String value = "";

		// Sale or clearance (flag "1") shows the sale price; anything else shows the regular
		// price. Both flags must be non-null.
		if( product.getIsSale( ).equalsIgnoreCase( enabledFlag ) || product.getIsClearance( ).equalsIgnoreCase( enabledFlag ) )
		{
			value = product.getPricing( ).getSalePrice( );
		}
		else
		{
			value = product.getPricing( ).getRegularPrice( );
		}
		
		// An empty price clears the text. Otherwise it must parse, e.g. "19.9" gives
		// "19.90" after the currency string.
		if( !value.equalsIgnoreCase( "" ) )
		{
			holder.price.setText(context.getResources().getString(R.string.doller)+String.format("%1.2f", Double.parseDouble( value ) ));
		}
		else
		{
			holder.price.setText( "" );
		}
		
		// A special price replaces the price text with the special_price string and shows the
		// special-price view. Otherwise the number stays and its colour is set to black.
		if (product.getSpecialPrice().equalsIgnoreCase("1")) 
		{
			holder.specialPrice.setVisibility(View.VISIBLE);
			holder.price.setText(context.getResources().getString(R.string.special_price));
		}
		else
		{
			holder.specialPrice.setVisibility(View.GONE);
			holder.price.setTextColor( context.getResources( ).getColor( R.color.Black ));
		}
		
		// The placeholder is set first so a recycled row doesn't keep the previous product's
		// image, and it stays if the loader returns null. A null URL clears the image.
		if( product.getImageUrl( )!=null )
		{
			holder.image.setImageResource(R.drawable.icn_image_loading_small);
		Bitmap bitmap = imageLoader.loadBitmap(product.getImageUrl());

		if (bitmap != null) {
			holder.image.setImageBitmap(bitmap);
		}
		}
		else
		{
			holder.image.setImageDrawable( null );
		}

		// A new listener on each bind carries this row's position, so a recycled row opens the
		// product it now shows.
		holder.rowLayout.setOnClickListener( new ProductClickListener( this,position ) );

		return rowView;
	}
	

	
}
