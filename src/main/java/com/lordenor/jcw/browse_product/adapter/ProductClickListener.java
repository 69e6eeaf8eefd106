package com.lordenor.jcw.browse_product.adapter;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;

import java.io.Serializable;

/**
* 
* <p><b>Class Name : </b> ProductClickListener</p>
* <p><b>Description : </b> This is a class which handle the product single click.
* 						   It leads to Product Detail page for particular product</p>
* 
*
*/
final class ProductClickListener implements View.OnClickListener
{
	final ProductAdapter 	adapter;
	private int				position;
	
	/**
	 * position must still be a valid index into adapter.products when the click arrives.
	 */
	public ProductClickListener( ProductAdapter adapter, int position )
	{
		this.adapter 	= adapter;
		this.position 	= position;
	}

	@Override
	public final void onClick( View v )
	{
		// Only the row layout id opens details; clicks from other views do nothing.
		switch (v.getId( )) 
		{		
		case R.id.productRowLayout:
			Intent detailView = new Intent( adapter.context, ProductDetailActivity.class );
			// The bean is cast to Serializable for the extra, so it must implement it or the cast
			// throws ClassCastException.
			detailView.putExtra( "Product", (Serializable)adapter.products.get( position ) );
			detailView.putExtra( ProductFamilyDetailActivity.productFamilyDetailKey, adapter.family );
			adapter.context.startActivity( detailView );

			break;
		}

	}
}
