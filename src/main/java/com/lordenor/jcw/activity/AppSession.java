/*
 * Holds the app's shared shopping state in one lazily created instance: the user, the garage
 * vehicles, lookup maps, the default and selected vehicles, and refinement state.
 * setDefaultVehicle builds a shop model from the default vehicle's shop id and name and hands it
 * to selectVehicle. selectVehicle clears the selected flag on each garage entry and marks and
 * stores the entry whose id matches.
 */
package com.lordenor.jcw.activity;

import com.lordenor.jcw.account.model.UserDetail;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.home.model.SitePromoMessageModel;
import com.lordenor.jcw.refine.model.FamilyAttributeListModel;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;
import com.lordenor.jcw.refine.model.SelectedRefinements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class AppSession.
 */
public class AppSession implements Serializable {

    /**
     * TAG String for AppSession Class.
     */
    public static final String TAG = "ShopApp:" + AppSession.class.getSimpleName();

    /**
     * Creates the session with an empty default vehicle and empty refinement state.
     */
    private AppSession(){
        // Runs before vehicles is assigned, so the nested selectVehicle call finds a null list and
        // selectedVehicle stays the empty model from its field initializer.
        this.setDefaultVehicle(new YmmGarageModel());
        this.checkout = new SelectedRefinements();
        this.refineState = new FamilyAttributeListModel();
        this.refineState.setAttributes(new ArrayList<FamilyAttributeModel>());
    }

    /**
     * Stores selected Vehicle.
     */
    public GarageShopModel selectedVehicle = new GarageShopModel();

    public UserDetail user = null;

    /**
     * While this is null, selectVehicle changes nothing.
     */
    public ArrayList<GarageShopModel> vehicles = null;

    public HashMap<String, Integer> years = null;

    public HashMap<String, Integer> makes = null;

    public HashMap<String, Integer> models = null;

    public HashMap<String, Integer> submodels = null;

    /**
     * Sent by OmnitureTracker as "Yes" or "No" under key 62.
     */
    public boolean dirty = false;

    /**
     * OmnitureTracker.trackPage reads this for its vehicle values.
     */
    public YmmGarageModel defaultVehicle = null;

    public SelectedRefinements checkout = null;

    public FamilyAttributeListModel refineState = null;

    public SitePromoMessageModel homeState = null;

    /**
     * Single Instance of AppSession class.
     */
    private static AppSession instance=null;

    /**
     * Only checkout and refinement state are replaced; user, vehicles, lookup maps and vehicle
     * selection are kept.
     */
    public void resetState(){
        this.checkout = null;
        this.checkout = new SelectedRefinements();
        this.refineState = new FamilyAttributeListModel();
        this.refineState.setAttributes(new ArrayList<FamilyAttributeModel>());
    }

    /**
     * Single Instance of AppSession class.
     * 
     * @return AppSession instance.
     */
    public static synchronized AppSession getInstance() {
        // Synchronized so two threads calling at first use cannot create two sessions.
        if (instance==null)
            instance = new AppSession();
        return instance;
    }

    /**
     * Sets the selected vehicle.
     * 
     * @param vehicle
     *            the new selected vehicle
     */
    public void selectVehicle(final GarageShopModel vehicle) {

        // A null vehicle or a null garage list leaves the selection as it was.
        if (vehicle != null)
            if (this.vehicles != null)
                for (int i = 0; i < this.vehicles.size(); i++) {
                    // Every entry is unselected first, so after the loop only entries with a
                    // matching id can be selected.
                    if (this.vehicles.get(i).isSelected())
                        this.vehicles.get(i).setSelected(false);
                    // Ids are compared ignoring case; with several matches the last one becomes
                    // selectedVehicle, and with none every entry ends unselected while
                    // selectedVehicle keeps its old value.
                    if (this.vehicles.get(i).getId().equalsIgnoreCase(vehicle.getId())) {
                        this.vehicles.get(i).setSelected(vehicle.isSelected());
                        this.selectedVehicle = this.vehicles.get(i);
                    }
                }
    }

    /**
     * Null is stored without touching the selection; otherwise the garage entry with the default
     * vehicle's shop id becomes selected.
     */
    public void setDefaultVehicle(final YmmGarageModel defaultVehicle) {
        this.defaultVehicle = defaultVehicle;
        if (this.defaultVehicle != null) {
            GarageShopModel shopmodel = new GarageShopModel();
            shopmodel.setId(this.defaultVehicle.getShopId());
            shopmodel.setTitle(this.defaultVehicle.getShopName());
            shopmodel.setSelected(true);
            this.selectVehicle(shopmodel);
        }
    }

}
