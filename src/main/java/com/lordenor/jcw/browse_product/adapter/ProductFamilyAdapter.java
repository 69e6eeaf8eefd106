/*
 * Lists product families with brand and label, image, rating, sale or clearance badges, a price
 * line and a shipping note, and can add a trailing load-more row. getCount compares the shownCount
 * set from outside with the list size to decide whether that extra row exists, and getView draws
 * it for any position past the list. Normal rows cache their views in a ProductFamilyViewHolder
 * through bindHolder. The price area is set in stages, later checks overriding earlier ones, so
 * the special-price flag wins over sale and clearance.
 */
package com.lordenor.jcw.browse_product.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.bean.ProductFamily;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * This is my adapter class which is adapter between ListView and ProductFamily.
 */
public class ProductFamilyAdapter extends BaseAdapter
{
	/** TAG value to be written in the log. **/
	public static final String TAG = "JCWApp:" + ProductFamilyAdapter.class.getSimpleName( );

	private Context context;
	/**
	 * Value that the sale flag is compared against.
	 */
	private final String enabledFlag = "1";

	/** An array of all the products **/
	private ArrayList<ProductFamily> products;
	private ListLazyLoader imageLoader;
	/**
	 * Starts at 0 and is changed only through setShownCount; getCount reads it.
	 */
	private int shownCount;


	public ProductFamilyAdapter(ArrayList<ProductFamily> products,
			ListLazyLoader imageLoader, Context context) 
	{
		this.context = context;
		this.products = products;
		this.imageLoader = imageLoader;
	}

	/**
	 * Looks up the row's views once and stores the holder as the tag, so later binds of this view
	 * get it back from getTag.
	 */
	private static void bindHolder(View rowView, ProductFamilyViewHolder holder)
	{
		holder.categoryNameText 	= (TextView) rowView.findViewById(R.id.categoryNameText);
		holder.productImage 		=  (ImageView) rowView.findViewById(R.id.productImage);
		holder.ratingBar 			= (RatingBar) rowView.findViewById(R.id.productRatingBar);
		holder.ratingText 			= (TextView) rowView.findViewById(R.id.productRatingText);
		holder.offerText 			= (TextView) rowView.findViewById(R.id.product_offer);
		holder.priceText 			= (TextView) rowView.findViewById(R.id.product_price);
		holder.clearanceText 		= (TextView) rowView.findViewById(R.id.product_clearance);
		holder.specialPriceText 	= (TextView) rowView.findViewById(R.id.product_specialPrice);
		holder.shippingTypeText 	= (TextView) rowView.findViewById(R.id.product_shipping_type);
		holder.priceFromText 	= (TextView) rowView.findViewById(R.id.pricefromtext);

		rowView.setTag(holder);
	}

	@Override
	public int getCount() 
	{
		// Three cases, for example with 20 families: shownCount 20 gives 20 rows, shownCount 10
		// gives 20, and shownCount 25 gives 21, the last being the load-more row. With an empty
		// list and shownCount 0 the count is 0.
		if (shownCount == products.size())
			return shownCount;
		if (shownCount < products.size())
			return products.size();
		return products.size() + 1;
	}

	/**
	 * Sets the number that getCount compares with the list size; nothing here refreshes the list.
	 */
	public final void setShownCount(int count) 
	{
		shownCount = count;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the ProductFamily.
		return position;
	}

	@Override
	public long getItemId(int id)
	{
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView; 
		
		ProductFamilyViewHolder holder = null;
		
		if( rowView == null )
		{
			LayoutInflater li = LayoutInflater.from(context);		
			rowView = li.inflate(R.layout.product_family_listing_row, null);
			
			holder = new ProductFamilyViewHolder();
			bindHolder( rowView,holder );
		}  
		else
		{
			holder = (ProductFamilyViewHolder) rowView.getTag();
		}

		// Positions past the list belong to the footer, which is inflated fresh from laod_more
		// each time and never given a holder tag.
		if (position >= products.size()) 
		{
			LayoutInflater li1 = LayoutInflater.from(context);
			rowView = li1.inflate(R.layout.laod_more, null);
			// If shownCount equals the list size, the footer's parts are hidden. Otherwise its
			// progress bar and texts show, for example "20 Already shown" with 20 families loaded.
			if (shownCount == products.size()) 
			{
				((RelativeLayout) rowView.findViewById(R.id.LoadMoreRL)).setVisibility(View.GONE);
				((ProgressBar) rowView.findViewById(R.id.progress)).setVisibility(View.INVISIBLE);
				((TextView) rowView.findViewById(R.id.more_search)).setVisibility(View.INVISIBLE);
				((TextView) rowView.findViewById(R.id.product_text)).setVisibility(View.INVISIBLE);
			} else 
			{
				((RelativeLayout) rowView.findViewById(R.id.LoadMoreRL)).setVisibility(View.VISIBLE);
				((ProgressBar) rowView.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
				((TextView) rowView.findViewById(R.id.more_search)).setVisibility(View.VISIBLE);
				((TextView) rowView.findViewById(R.id.product_text)).setVisibility(View.VISIBLE);
				((TextView) rowView.findViewById(R.id.product_text)).setText(products.size()
						+ " Already shown");
			}
		} 
		else 
		{

			
			// A recycled footer view has no tag, so getTag gave null. In that case the product row
			// is inflated anew instead of reusing the footer.
			if( holder == null )
			{
				LayoutInflater li = LayoutInflater.from(context);			
				rowView = li.inflate(R.layout.product_family_listing_row, null);	
				
				holder = new ProductFamilyViewHolder();
				bindHolder( rowView,holder );
			}  

			ProductFamily product = products.get(position);

			// Brand and label are joined with a space and parsed as HTML, so markup in either is
			// rendered.
			holder.categoryNameText.setText(Html.fromHtml(product.getBrand( )
					+ " " + product.getLabel( )));
			// Clears any strike-through a reused row may carry from a special-price product; only
			// the special-price paths below set it again.
			holder.priceText.setPaintFlags(holder.priceText.getPaintFlags( ) & (~Paint.STRIKE_THRU_TEXT_FLAG)); // Remove strike-through
			// The placeholder comes first so a recycled row doesn't show another product's image.
			// It stays when the URL is null or the loader returns no bitmap.
			holder.productImage.setImageResource(R.drawable.icn_image_loading_small);
			if( product.getImageUrl( )!=null )
			{
				Bitmap bitmap = imageLoader.loadBitmap(products.get(position).getImageUrl( ));

				if (bitmap != null) 
				{
					holder.productImage.setImageBitmap(bitmap);
				}
			}

			// The rating must parse as a float, for example "4.5". A null or empty rating hides
			// the bar but keeps its space (INVISIBLE) and clears the review text.
			if (product.getRating( ) != null
					&& !product.getRating( ).equalsIgnoreCase("")) 
			{
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.ratingBar.setRating(Float.parseFloat(product.getRating( )));
				holder.ratingText.setText("("
						+ product.getReviewCount( ) + " Reviews)");

			} 
			else 
			{
				holder.ratingBar.setVisibility(View.INVISIBLE);
				holder.ratingText.setText("");
			}

			// Clearance shows the clearance badge. Sale or clearance picks the on-sale label,
			// otherwise the priced-from label is used. The flags must be non-null.
			if( product.getIsClearance( ).equalsIgnoreCase( "1" ) || product.getIsSale( ).equalsIgnoreCase( "1"))
			{
				if( product.getIsClearance( ).equalsIgnoreCase( "1" ))
				{
					holder.clearanceText.setVisibility( View.VISIBLE );
				}
				else
				{
					holder.clearanceText.setVisibility( View.GONE );
				}
				holder.priceFromText.setText(context.getResources().getString(R.string.on_sale_from));
			}
			else
			{
				holder.clearanceText.setVisibility( View.GONE );
				holder.priceFromText.setText(context.getResources().getString(R.string.priced_from));
			}
			// A special price overrides this: the badge is hidden, the label becomes
			// see_price_in_cart and the special-price text shows. Without it, the sale and
			// clearance result above is set again.
			if( product.getSpecialPrice( ).equalsIgnoreCase( "1" ) )
			{
				AppLog.log(TAG, "Special Price");
				holder.clearanceText.setVisibility( View.GONE );
				holder.priceFromText.setText(context.getResources().getString(R.string.see_price_in_cart));
				holder.specialPriceText.setVisibility( View.VISIBLE );
			}
			else
			{
				if( product.getIsClearance( ).equalsIgnoreCase( "1" ) || product.getIsSale( ).equalsIgnoreCase( "1"))
				{
					if( product.getIsClearance( ).equalsIgnoreCase( "1" ))
					{
						holder.clearanceText.setVisibility( View.VISIBLE );
					}
					else
					{
						holder.clearanceText.setVisibility( View.GONE );
					}
					holder.priceFromText.setText(context.getResources().getString(R.string.on_sale_from));
				}
				else
				{
					holder.clearanceText.setVisibility( View.GONE );
					holder.priceFromText.setText(context.getResources().getString(R.string.priced_from));
				}
				holder.specialPriceText.setVisibility( View.GONE );
			}

			if( product.getSpecialPrice( ).equalsIgnoreCase( "1" ) )
			{
				AppLog.log(TAG, "Special Price");
				holder.specialPriceText.setVisibility( View.VISIBLE );
			}
			else
			{
				holder.specialPriceText.setVisibility( View.GONE );
			}

			// Always shows two decimals: "19.9" becomes "19.90" and "5" becomes "5.00". Price
			// strings must parse as doubles.
			DecimalFormat format = new DecimalFormat("#.##");
			format.setMaximumFractionDigits(2);
			format.setMinimumFractionDigits(2);
			
			// On sale, the low sale price is shown, and a promotion appears only when one is
			// present and the item is not also on clearance.
			if( product.getIsSale( ).equalsIgnoreCase( enabledFlag ) )
			{ 
					if( product.getPromotionCreative( )!=null &&
					   !product.getPromotionCreative( ).equalsIgnoreCase( "" ) && 
						!product.getIsClearance( ).equalsIgnoreCase( "1" ))
					{
						holder.offerText.setVisibility( View.VISIBLE );
						
						// A value containing "%" reads as a percentage, so "15%" gives "15% OFF".
						// Otherwise it is an amount, so "10" gives "Save " plus the currency
						// string and "10".
						if( product.getPromotionCreative( ).contains( "%" ) )
							holder.offerText.setText( product.getPromotionCreative( ) + " OFF" );
						else
							holder.offerText.setText( "Save "+context.getResources( ).getString( R.string.doller )+ product.getPromotionCreative( ) );
					}
					else
					{
						holder.offerText.setVisibility( View.GONE );
					}
					
					holder.priceText.setText(  context.getResources().getString(R.string.doller)+ format.format(Double.valueOf(product.getLowSalePriceRange( ))) );
				
			}
			else
			{
				holder.offerText.setVisibility( View.GONE );

				// Not on sale: a special price shows the retail price struck through, clearance
				// shows the low sale price, and anything else shows the low regular price.
				if( product.getSpecialPrice( ).equalsIgnoreCase( "1" ) )
				{
					holder.specialPriceText.setVisibility( View.VISIBLE );

					holder.priceText.setText(  context.getResources().getString(R.string.doller)+format.format( Double.valueOf(product.getRetailPrice( )) ) );
					holder.priceText.setPaintFlags(holder.priceText.getPaintFlags( ) |Paint.STRIKE_THRU_TEXT_FLAG);
				}
				else
				{
					if( !product.getIsClearance( ).equalsIgnoreCase( "1" ) )
						holder.priceText.setText(  context.getResources().getString(R.string.doller)+ format.format(Double.valueOf(product.getLowPriceRange( ))) );
					else
						holder.priceText.setText(  context.getResources().getString(R.string.doller)+ format.format(Double.valueOf(product.getLowSalePriceRange( ))) );
				}
			}
			
			// Entered whenever the special flag is "1", so a special product that is on sale also
			// ends with the struck-through retail price and no offer text.
			if( product.getSpecialPrice( ).equalsIgnoreCase( "1" ) || product.getSpecialPrice( ).equalsIgnoreCase( "1" )&& product.getIsClearance( ).equalsIgnoreCase( "1" ) )
			{
				holder.offerText.setVisibility( View.GONE ); 
				holder.specialPriceText.setVisibility( View.VISIBLE );

				holder.priceText.setText(  context.getResources().getString(R.string.doller)+format.format( Double.valueOf(product.getRetailPrice( )) ) );
				holder.priceText.setPaintFlags(holder.priceText.getPaintFlags( ) |Paint.STRIKE_THRU_TEXT_FLAG);
			}

			// Truck freight ("1") hides the shipping type text; any other value shows it.
			if( product.getIsTruckFreight( ).equalsIgnoreCase( "1" ) )
			{
				holder.shippingTypeText.setVisibility( View.GONE );
			}
			else
			{
				holder.shippingTypeText.setVisibility( View.VISIBLE );
			}

		}
		// Returns either the footer or the bound product row.
		return rowView;
	}
}
