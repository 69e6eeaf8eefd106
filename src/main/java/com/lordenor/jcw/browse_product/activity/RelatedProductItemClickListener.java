/*
 * Handles a tap on a related product. It first clears the default vehicle if one is set, then
 * finishes the screen with result code 2000 and the tapped product's id.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.PostActionHandler;
import com.lordenor.jcw.browse_product.bean.RelatedProductBean;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;

/**
 * click listener for the list view items
 * 
 */
final class RelatedProductItemClickListener implements AdapterView.OnItemClickListener {
	final RelatedProductActivity relatedProductActivity;
	
	RelatedProductItemClickListener(RelatedProductActivity relatedProductActivity){
		this.relatedProductActivity = relatedProductActivity;
	}
	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int pos,
			long id) {
		YmmGarageModel defaultVehicle = AppSession.getInstance().defaultVehicle;
		// With a default vehicle set, the session switches to a new empty GarageShopModel. The old
		// vehicle's default flag becomes "0" and is written back through VehicleCacheController.
		// With no default vehicle, this whole block is skipped.
		if(defaultVehicle!=null){		
			PostActionHandler.getInstance();
			PostActionHandler.changeDefaultVehicle((YmmGarageModel) null);
			GarageShopModel model = new GarageShopModel();
			AppSession.getInstance().selectVehicle(model);
			AppSession.getInstance().selectedVehicle = model;
			VehicleCacheController cacheController = new VehicleCacheController(relatedProductActivity); 
			defaultVehicle.setDefaultVehicle("0");
			cacheController.updateVehicle(defaultVehicle, true);
		}
		
		Intent i = new Intent();
		// The tapped item is cast to RelatedProductBean, and its id goes under
		// "product_family_code" for the calling screen.
		i.putExtra("product_family_code", ((RelatedProductBean) relatedProductActivity.relatedProducts.get(pos)).getId());
		AppLog.log(RelatedProductActivity.TAG,"RelatedPart:"+relatedProductActivity.relatedProducts.get(pos).toString());
		// setResult must come before finish so that the caller receives code 2000 together with
		// this intent.
		relatedProductActivity.setResult(2000, i);
		relatedProductActivity.finish();
	}
}
