/*
 * Runs garage_table operations on the inherited database, reading inputs from
 * state.getDbParameter().getArgs() and reporting through state. Each operation sets an operational
 * code from 5100 to 5107, most set a response code where 3 marks no rows or a failed write, and
 * lookups return a Bundle. queryGarageVehicle filters rows by year, make, model, submodel and
 * engine, and parseCursor turns rows into YmmGarageModel objects. By what they do, clear() reads
 * the default vehicle and sync() empties the table. insert() calls update() first, so the old
 * default flag is cleared before the new row goes in.
 */
package com.lordenor.jcw.garage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.DatabaseTask;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GarageDatabaseTask extends DatabaseTask {

    public static final String TAG = ("JCWApp:"
            + GarageDatabaseTask.class.getSimpleName());

    private boolean initialized = false;

    public GarageDatabaseTask(ResponseListener responseListener, String[] data,
                              int databaseOperationType, int operationType) {
        super(responseListener, data, databaseOperationType, operationType);
    }

    /**
     * Filters on year_name, make_name and model_name (vehicleNames[0..2]) and always on
     * submodel_name, adding engine_name only when vehicleNames[4] is non-empty. vehicleNames needs
     * at least five entries. Example: {"2010","Ford","F-150",null,""} binds
     * {"2010","Ford","F-150",""} with no engine clause.
     */
    private Cursor queryGarageVehicle(String[] vehicleNames) {
        AppLog.debug(TAG, "getGarageVehicle");

        String selection = "year_name =? and make_name =? and model_name=?";
        String[] selectionArgs = new String[3];
        selectionArgs[0] = vehicleNames[0];
        selectionArgs[1] = vehicleNames[1];
        selectionArgs[2] = vehicleNames[2];
        // Both branches append the same submodel clause and differ only in the binding. A null or
        // empty submodel is matched as "", so a row whose submodel_name is SQL NULL is not found.
        if ((vehicleNames[3] == null)
                || (vehicleNames[3].equalsIgnoreCase(""))) {
            selection = selection.concat(" and submodel_name=?");
            String[] newArgs = new String[4];
            newArgs[3] = "";
            newArgs[0] = vehicleNames[0];
            newArgs[1] = vehicleNames[1];
            newArgs[2] = vehicleNames[2];
            selectionArgs = newArgs;
        } else {
            selection = selection.concat(" and submodel_name=?");
            String[] newArgs = new String[4];
            newArgs[3] = vehicleNames[3];
            newArgs[0] = vehicleNames[0];
            newArgs[1] = vehicleNames[1];
            newArgs[2] = vehicleNames[2];
            selectionArgs = newArgs;
        }
        // selectionArgs[3] carries forward the submodel value chosen above, keeping the five
        // bindings in clause order.
        if ((vehicleNames[4] != null)
                && (!vehicleNames[4].equalsIgnoreCase(""))) {
            selection = selection.concat(" and engine_name=? ");
            String[] newArgs = new String[5];
            newArgs[0] = vehicleNames[0];
            newArgs[1] = vehicleNames[1];
            newArgs[2] = vehicleNames[2];
            newArgs[3] = selectionArgs[3];
            newArgs[4] = vehicleNames[4];
            selectionArgs = newArgs;
        }
        // Null columns returns every column; update() reads column indexes from this cursor.
        Cursor cursor = this.database.query("garage_table", null, selection,
                selectionArgs, null, null, null);
        return cursor;
    }

    /**
     * Column indexes are looked up once by name, and then every row becomes one YmmGarageModel.
     */
    private static ArrayList<YmmGarageModel> parseCursor(Cursor cursor) {
        int indexDefaultVehicle = cursor.getColumnIndex("default_vehicle");
        int indexYearName = cursor.getColumnIndex("year_name");
        int indexYearId = cursor.getColumnIndex("year_id");
        int indexMakeName = cursor.getColumnIndex("make_name");
        int indexMakeId = cursor.getColumnIndex("make_id");
        int indexModelName = cursor.getColumnIndex("model_name");
        int indexModelId = cursor.getColumnIndex("model_id");
        int indexSubmodelName = cursor.getColumnIndex("submodel_name");
        int indexSubmodelId = cursor.getColumnIndex("submodel_id");
        int indexEngineName = cursor.getColumnIndex("engine_name");
        int indexEngineId = cursor.getColumnIndex("engine_name_id");
        int indexSubId = cursor.getColumnIndex("vehicle_id");
        int indexVinNumber = cursor.getColumnIndex("vin_number");
        int indexImageUrl = cursor.getColumnIndex("default_image");
        int indexShopId = cursor.getColumnIndex("shop_id");
        int indexShopName = cursor.getColumnIndex("shop_name");
        int indexShopModelData = cursor.getColumnIndex("shop_list");
        ArrayList<YmmGarageModel> list = new ArrayList<YmmGarageModel>();

        // moveToFirst repositions the cursor even if a caller already moved it. It returns false
        // on an empty cursor, so the list comes back empty.
        if (cursor.moveToFirst()) {
            do {
                YmmGarageModel ymmGarageModel = new YmmGarageModel();
                ymmGarageModel.setYearValue(cursor.getString(indexYearName));
                ymmGarageModel.setYearId(cursor.getString(indexYearId));
                ymmGarageModel.setMakeValue(cursor.getString(indexMakeName));
                ymmGarageModel.setMakeId(cursor.getString(indexMakeId));
                ymmGarageModel.setModelValue(cursor.getString(indexModelName));
                ymmGarageModel.setModelId(cursor.getString(indexModelId));
                ymmGarageModel.setSubmodelValue(cursor
                        .getString(indexSubmodelName));
                ymmGarageModel.setSubmodelId(cursor.getString(indexSubmodelId));
                ymmGarageModel.setEngineValue(cursor.getString(indexEngineName));
                ymmGarageModel.setEngineId(cursor.getString(indexEngineId));
                ymmGarageModel.setShopId(cursor.getString(indexShopId));
                ymmGarageModel.setShopName(cursor.getString(indexShopName));
                ymmGarageModel.setDefaultVehicle(cursor
                        .getString(indexDefaultVehicle));
                ymmGarageModel.setVehicleId(cursor.getString(indexSubId));
                ymmGarageModel.setVinNumber(cursor.getString(indexVinNumber));
                ymmGarageModel.setImageUrl(cursor.getString(indexImageUrl));

                String shopModelData = cursor.getString(indexShopModelData);

                // shop_list holds comma-separated id:title pairs; for example "7:North,9:South"
                // gives two GarageShopModel entries with ids 7 and 9. Each entry needs a ':' or
                // temp[1] throws ArrayIndexOutOfBoundsException. A null or empty value leaves the
                // shop list unset.
                if (null != shopModelData && !shopModelData.equalsIgnoreCase("")) {
                    String shopModels[] = shopModelData.split(",");
                    ArrayList<GarageShopModel> dataList = new ArrayList<GarageShopModel>();

                    for (int i = 0; i < shopModels.length; i++) {
                        String temp[] = shopModels[i].split(":");
                        GarageShopModel data = new GarageShopModel();
                        data.setId(temp[0]);
                        data.setTitle(temp[1]);
                        dataList.add(data);
                    }

                    ymmGarageModel.setShopModelDataList(dataList);

                }

                // Rows are visited in order from position 0, so the insert index always equals the
                // list's current size and the call acts as an append.
                int rownum = cursor.getPosition();
                list.add(rownum, ymmGarageModel);

            }
            while (cursor.moveToNext());
        }

        AppLog.debug(TAG, "parseCursor: " + list);
        return list;
    }

    /**
     * Selects all rows and columns with no ordering; callers close the cursor.
     */
    private Cursor queryAllGarageDetails() {
        AppLog.debug(TAG, "getAllGarageDetails");
        Cursor cursor = this.database.query("garage_table", null, null, null,
                null, null, null);

        return cursor;
    }

    /**
     * When the table has rows, the parsed list goes under RESULTCODEBEAN. When it is empty,
     * response code 3 is set and no bundle is stored. Either way the operational code is 5104.
     */
    @Override
    protected void loadAll() {
        AppLog.debug(TAG, "getDatafromDataBase");
        ArrayList<YmmGarageModel> data = null;
        Cursor cursor = queryAllGarageDetails();

        if (cursor != null && cursor.getCount() > 0) {

            Bundle bundle = new Bundle();
            data = parseCursor(cursor);
            AppLog.debug(TAG, "getDatafromDataBase:Arr" + data.toString());

            bundle.putSerializable("RESULTCODEBEAN", data);
            this.state.setBundle(bundle);

        } else {
            AppLog.debug(TAG, "getDatafromDataBase cursor size is zero");
            this.state.setRequestResponseCode(3);
        }
        cursor.close();
        this.state.setOperationalCode(5104);
    }

    /**
     * First sets default_vehicle to "0" on every row where it is 1. Then, only when the state's
     * result code is 5102, it sets default_vehicle on the row matching the args to paramData[5].
     */
    @Override
    protected void update() {
        AppLog.debug(TAG, "updateDataIntoDatabase");
        ContentValues values = new ContentValues();
        values.put("default_vehicle", "0");
        long rowid = this.database.update("garage_table", values,
                "default_vehicle=1", null);

        if (this.state.getResultCode() == 5102) {
            String[] paramData = this.state.getDbParameter().getArgs();

            Cursor cursor = queryGarageVehicle(paramData);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                // Column positions from this cursor are also used as indexes into paramData. They
                // must therefore line up with the args order, where 0 to 4 are year, make, model,
                // submodel and engine as in queryGarageVehicle.
                int indexYearName = cursor.getColumnIndex("year_name");

                int indexMakeName = cursor.getColumnIndex("make_name");

                int indexModelName = cursor.getColumnIndex("model_name");

                int indexSubmodelName = cursor.getColumnIndex("submodel_name");

                int indexEngineName = cursor.getColumnIndex("engine_name");

                String selection = "year_name =? and make_name =? and model_name=?";
                String[] selectionArgs = new String[3];
                selectionArgs[0] = paramData[indexYearName];
                selectionArgs[1] = paramData[indexMakeName];
                selectionArgs[2] = paramData[indexModelName];

                // Same filter rules as queryGarageVehicle: submodel is always bound, as "" when
                // null or empty, and engine only when non-empty.
                if ((paramData[indexSubmodelName] == null)
                        || (paramData[indexSubmodelName].equalsIgnoreCase(""))) {
                    selection = selection.concat(" and submodel_name=?");

                    String[] tempArray = new String[4];
                    tempArray[0] = paramData[indexYearName];
                    tempArray[1] = paramData[indexMakeName];
                    tempArray[2] = paramData[indexModelName];
                    tempArray[3] = "";
                    selectionArgs = tempArray;
                } else {
                    selection = selection.concat(" and submodel_name=?");
                    String[] tempArray = new String[4];
                    tempArray[0] = paramData[indexYearName];
                    tempArray[1] = paramData[indexMakeName];
                    tempArray[2] = paramData[indexModelName];
                    tempArray[3] = paramData[indexSubmodelName];
                    selectionArgs = tempArray;
                }
                if ((paramData[indexEngineName] != null)
                        && (!paramData[indexEngineName].equalsIgnoreCase(""))) {
                    selection = selection.concat(" and engine_name=? ");

                    String[] tempArray = new String[5];
                    tempArray[0] = paramData[indexYearName];
                    tempArray[1] = paramData[indexMakeName];
                    tempArray[2] = paramData[indexModelName];
                    tempArray[3] = selectionArgs[3];
                    tempArray[4] = paramData[indexEngineName];
                    selectionArgs = tempArray;
                }
                ContentValues args = new ContentValues();
                args.put("default_vehicle", paramData[5]);
                rowid = this.database.update("garage_table", args, selection,
                        selectionArgs);

                AppLog.info(TAG, "updated rows effected=" + rowid);
            }
            cursor.close();
        }
        this.state.setOperationalCode(5102);
        // rowid holds the count from whichever update ran last. With no 5102 result code, or no
        // matching row, clearing one previous default still gives response code 0; only when
        // nothing was touched is it 3.
        Boolean update = (rowid > 0) ? true : false;

        if (update) {
            this.state.setRequestResponseCode(0);
        } else {
            this.state.setRequestResponseCode(3);
        }
    }

    /**
     * update() runs first to clear the previous default; the operational and response codes it
     * sets are overwritten below. paramData must hold at least 15 entries, stored in the fixed
     * column order listed here.
     */
    @Override
    protected void insert() {
        AppLog.debug(TAG, "insertDataIntoDatabase");
        update();
        String[] paramData = this.state.getDbParameter().getArgs();

        AppLog.debug(TAG, "insertVehicleInfo:" + this.state.toString());
        ContentValues values = new ContentValues();
        values.put("year_name", paramData[0]);
        values.put("make_name", paramData[1]);
        values.put("model_name", paramData[2]);
        values.put("submodel_name", paramData[3]);
        values.put("engine_name", paramData[4]);
        values.put("default_vehicle", paramData[5]);
        values.put("vehicle_id", paramData[6]);
        values.put("year_id", paramData[7]);
        values.put("make_id", paramData[8]);
        values.put("model_id", paramData[9]);
        values.put("submodel_id", paramData[10]);
        values.put("engine_name_id", paramData[11]);
        values.put("shop_id", paramData[12]);
        values.put("shop_name", paramData[13]);
        values.put("shop_list", paramData[14]);
        // insert returns the new row id, or -1 on error, so only a positive id counts as success.
        long rowId = this.database.insert("garage_table", null, values);

        this.state.setOperationalCode(5101);
        if (rowId > 0) {
            this.state.setRequestResponseCode(0);
        } else {
            this.state.setRequestResponseCode(3);

        }
    }

    /**
     * Stores under key BUNDLE whether any row matches queryGarageVehicle's filter for the args. It
     * sets no response code itself.
     */
    @Override
    protected void search() {// check for single vehicle in db
        AppLog.debug(TAG, "isDataAvailableIntoDatabase");
        String[] vinArgs = this.state.getDbParameter().getArgs();
        Bundle bundle = new Bundle();
        Cursor cursor = queryGarageVehicle(vinArgs);
        bundle.putBoolean("BUNDLE", (cursor != null)
                && (cursor.getCount() > 0));
        cursor.close();
        this.state.setBundle(bundle);
        this.state.setOperationalCode(5100);
    }

    /**
     * Stores the total row count under RESULTCODEBEAN as an int; no response code is set.
     */
    @Override
    protected void count() {
        AppLog.debug(TAG, "getDBRecordCount");
        Cursor cursor = queryAllGarageDetails();
        if (cursor != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESULTCODEBEAN", cursor.getCount());
            this.state.setBundle(bundle);
        }
        cursor.close();
        this.state.setOperationalCode(5105);
    }

    /**
     * Reads the default vehicle. Rows with default_vehicle '1' are parsed and only the first goes
     * under RESULTCODEBEAN. With none, null is stored there and the response code is 3.
     */
    @Override
    protected void clear() {
        AppLog.debug(TAG, "getDefaultDBVehicle");
        Bundle bundle = new Bundle();
        AppLog.debug(TAG, "getGarageDefaultVehicle");
        Cursor cursor = this.database.query("garage_table", null,
                "default_vehicle = '1'", null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {

            // parseCursor moves to the first row itself, so this call does not change which rows
            // are read.
            cursor.moveToFirst();
            ArrayList<YmmGarageModel> data = parseCursor(cursor);
            AppLog.verbose(TAG, "getDefaultDBVehicle " + data);
            bundle.putSerializable("RESULTCODEBEAN", (Serializable) data.get(0));
        } else {
            this.state.setRequestResponseCode(3);
            bundle.putSerializable("RESULTCODEBEAN", null);
        }
        cursor.close();
        this.state.setBundle(bundle);
        this.state.setOperationalCode(5106);
    }

    /**
     * Deletes rows matching year, make, model and vehicle_id (paramData[0..2] and [6]). Submodel
     * and engine filters are added only when paramData[3] or [4] is non-empty, whereas
     * queryGarageVehicle always filters on submodel. Example:
     * {"2012","Honda","Civic","","1.8L",x,"42"} binds five values with no submodel clause.
     */
    @Override
    protected void delete() {
        AppLog.debug(TAG, "deleteDatafromDatabse");
        String[] paramData = this.state.getDbParameter().getArgs();

        // values are bound as arguments instead of being quoted into the clause
        ArrayList<String> whereArgs = new ArrayList<String>();
        String deleteQuery = "year_name = ? and make_name = ? and model_name= ?";
        // String.valueOf turns a null entry into the text "null", which is then bound as that
        // literal.
        whereArgs.add(String.valueOf(paramData[0]));
        whereArgs.add(String.valueOf(paramData[1]));
        whereArgs.add(String.valueOf(paramData[2]));

        if ((paramData[3] != null) && (!paramData[3].equalsIgnoreCase(""))) {
            deleteQuery = deleteQuery.concat(" and submodel_name= ?");
            whereArgs.add(paramData[3]);
        }

        if ((paramData[4] != null) && (!paramData[4].equalsIgnoreCase(""))) {
            deleteQuery = deleteQuery.concat(" and engine_name= ?");
            whereArgs.add(paramData[4]);
        }

        deleteQuery = deleteQuery.concat(" and vehicle_id= ?");
        whereArgs.add(String.valueOf(paramData[6]));

        int deleteRowsCount = this.database.delete("garage_table", deleteQuery,
                whereArgs.toArray(new String[0]));
        this.state.setOperationalCode(5103);

        // Response 0 when at least one row was deleted, 3 when none matched.
        if (deleteRowsCount > 0) {
            this.state.setRequestResponseCode(0);

        } else {
            this.state.setRequestResponseCode(3);

        }
    }

    /**
     * Empties garage_table. The "1" where clause deletes every row and makes delete return the
     * number removed, so an already empty table gives response code 3.
     */
    @Override
    protected void sync() {
        AppLog.debug(TAG, "clearCache");

        long delrow = this.database.delete("garage_table", "1", null);

        this.state.setOperationalCode(5107);
        if (delrow > 0)
            this.state.setRequestResponseCode(0);
        else
            this.state.setRequestResponseCode(3);
    }
}
