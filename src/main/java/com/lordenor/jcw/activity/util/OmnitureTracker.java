/*
 * Sends page-view analytics through the library object e. init creates the static tracker from an
 * activity and passes it a production or staging id chosen by AppConfig.productionAnalytics.
 * trackPage, only while AppConfig.trackingEnabled is set, reads the default vehicle and dirty flag
 * from AppSession, then passes page name, channel, prop3, event, the caller's numbered values and
 * products to the tracker before calling j(). Values the code logs as props go through b(int,
 * String), those logged as eVars through a(int, String).
 */
package com.lordenor.jcw.activity.util;

import android.app.Activity;

import com.a.a.a.e;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.garage.model.YmmGarageModel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OmnitureTracker {
    /** Variable String tag. */
    private String tag = "OMNITURE";

    /** Variable String yesValue. */
    private final String yesValue = "Yes";

    /** Variable String noValue. */
    private final String noValue = "No";
    /** Variable boolean debug. */
    private boolean debug = false;

    /** variable trackVehicle. */
    private boolean trackVehicle = true;

    /**
     * Set only by init; trackPage with tracking on dereferences it before returning, so init must
     * run first or a NullPointerException follows.
     */
    private static e tracker;

    /**
     * Created lazily by getInstance; the public constructor can also make separate instances, each
     * with its own trackVehicle flag.
     */
    private static OmnitureTracker instance;

    /**
     * Must run before trackPage. The id used here depends on AppConfig.productionAnalytics, while
     * trackPage is gated by AppConfig.trackingEnabled.
     */
    public static void init(Activity activity) {
        // Each init call replaces the tracker, so the activity last passed here is the one used.
        tracker = e.a(activity);
        if (AppConfig.productionAnalytics) {
            tracker.a("YOUR_REPORT_SUITE_ID", "metrics.example");
        } else {
            tracker.a("YOUR_STAGING_REPORT_SUITE_ID", "metrics.example");
        }
    }

    public OmnitureTracker(){

    }

    public static OmnitureTracker getInstance()
    {
        if(instance==null)
            instance = new OmnitureTracker();
        return instance;
    }

    /**
     * This method Set App measurement Evars Details.
     * 
     * @param evarArgs
     *            eVar numbers mapped to their values
     */
    private void setEvars(final LinkedHashMap<Integer, String> evarArgs) {
        // Entries go in the map's insertion order; a key trackPage already used, such as 11, 38,
        // 53, 54 or 62, is passed again afterwards with the caller's value.
        for (Map.Entry<Integer, String> entry : evarArgs.entrySet()) {
            tracker.a(entry.getKey(), entry.getValue());
            if (debug) {
                AppLog.info(this.tag, "measurement.Evar" + entry.getKey() + "=" + tracker.a(entry.getKey()));
            }
        }
    }

    /**
     * This method Set App measurement props Details.
     * 
     * @param propArgs
     *            prop numbers mapped to their values
     */
    private void setProps(final LinkedHashMap<Integer, String> propArgs) {
        // Same order rule as setEvars; keys 3, 4, 11, 12, 13 and 25 may be passed a second time
        // here.
        for (Map.Entry<Integer, String> entry : propArgs.entrySet()) {
            tracker.b(entry.getKey(), entry.getValue());
            if (debug) {
                AppLog.info(this.tag, "measurement.Prop" + entry.getKey() + "=" + tracker.b(entry.getKey()));
            }
        }
    }

    /**
     * This method disable the vehicle tracking.
     */
    public final void disableVehicleTracking() {
        // Skips the vehicle values and key 62 for the next tracked page only, since trackPage
        // turns the flag back on.
        this.trackVehicle = false;
    }

    /**
     * Sets the page values, the default vehicle and the given props and eVars, then sends the page view.
     */
    public final void trackPage(final String pgName, final String siteSection, final String prop3set,
            final LinkedHashMap<Integer, String> propArgs, final LinkedHashMap<Integer, String> evarArgs,
            final String event,
            final String productSt) {

        // Nothing happens unless AppConfig.trackingEnabled is set. Then k() is called on e.a()
        // before any value is set.
        if (AppConfig.trackingEnabled) {
            if (debug) {
                AppLog.verbose(this.tag, "appMeasurementDetails");
            }

            e.a().k();
            if (debug) {
                AppLog.verbose(this.tag, "measurement.isLoginAndvehicleTagging=" + this.trackVehicle);
            }
            if (this.trackVehicle) {

                YmmGarageModel defaultVehicle = AppSession.getInstance().defaultVehicle;
                // Example: year "2012", make "Make", model "Model", submodel "null" gives
                // "2012|Make|Model|null", which is still sent under keys 4 and 11.
                if (defaultVehicle != null && !defaultVehicle.getYearValue().equalsIgnoreCase("")) {
                    String vehicahleDetails = defaultVehicle.getYearValue() + "|" + defaultVehicle.getMakeValue()
                            + "|" + defaultVehicle.getModelValue() + "|" + defaultVehicle.getSubmodelValue();

                    if (debug)
                        AppLog.info(this.tag, "TrackDefaultVehicle" + vehicahleDetails);
                    tracker.b(4, vehicahleDetails);
                    if (debug)
                        AppLog.info(this.tag, "measurement.prop4=" + tracker.b(4));

                    tracker.b(11, defaultVehicle.getYearValue());
                    if (debug)
                        AppLog.info(this.tag, "measurement.prop11 year=" + tracker.b(11));

                    tracker.b(12, defaultVehicle.getMakeValue());
                    if (debug)
                        AppLog.info(this.tag, "measurement.prop12 make=" + tracker.b(12));

                    tracker.b(13, defaultVehicle.getModelValue());
                    if (debug)
                        AppLog.info(this.tag, "measurement.prop13 module=" + tracker.b(13));
                    // Compared ignoring case, so "NULL" is skipped too; an empty or "null"
                    // submodel leaves key 25 unset while the joined string keeps it.
                    if (!defaultVehicle.getSubmodelValue().equalsIgnoreCase("")
                            && !defaultVehicle.getSubmodelValue().equalsIgnoreCase("null")) {

                        tracker.b(25, defaultVehicle.getSubmodelValue());
                        if (debug)
                            AppLog.info(this.tag, "measurement.prop25 submodule=" + tracker.b(25));
                    }

                    tracker.a(11, vehicahleDetails);
                    if (debug)
                        AppLog.info(this.tag, "measurement.eVar11 value=" + tracker.a(11));
                    // Key 38 is sent as "Yes" only when vehicle values are sent.
                    tracker.a(38, this.yesValue);
                    if (debug)
                        AppLog.info(this.tag, "measurement.eVar38= " + tracker.a(38));

                    tracker.a(53, defaultVehicle.getMakeValue());
                    if (debug)
                        AppLog.info(this.tag, "measurement.eVar53= " + tracker.a(53));

                    tracker.a(54, defaultVehicle.getModelValue());
                    if (debug)
                        AppLog.info(this.tag, "measurement.eVar54= " + tracker.a(54));

                }
            }

            // Each of pgName, siteSection, prop3set, event and productSt is skipped when empty; a
            // null one throws NullPointerException, and null maps fail later at entrySet.
            if (!pgName.equalsIgnoreCase("")) {
                tracker.b(pgName);
                if (debug)
                    AppLog.info(this.tag, "measurement.pageName= " + tracker.l());
            }

            if (!siteSection.equalsIgnoreCase("")) {
                tracker.c(siteSection);
                if (debug)
                    AppLog.info(this.tag, "measurement.channel= " + tracker.m());
            }

            if (!prop3set.equalsIgnoreCase("")) {
                tracker.b(3, prop3set);
                if (debug)
                    AppLog.info(this.tag, "measurement.prop3= " + tracker.b(3));
            }
            if (this.trackVehicle) {
                // Sent whenever vehicle tracking is on, even with no default vehicle; e.g. dirty
                // true gives "Yes".
                tracker.a(62, AppSession.getInstance().dirty ? this.yesValue : this.noValue);
                if (debug)
                    AppLog.info(this.tag, "measurement.Evar62= " + tracker.a(62));
            }
            if (!event.equalsIgnoreCase("")) {
                tracker.e(event);
                if (debug)
                    AppLog.info(this.tag, "measurement.event= " + tracker.o());
            }

            // The caller's maps run after the fixed values, so their keys come last before j().
            this.setEvars(evarArgs);
            this.setProps(propArgs);
            if (!productSt.equalsIgnoreCase("")) {
                tracker.d(productSt);
                if (debug)
                    AppLog.info(this.tag, "measurement.getProducts()= Products=" + tracker.n());
            }
            // Re-enables vehicle values before j(), so disableVehicleTracking lasts for one page
            // only. While trackingEnabled is off, the flag is never reset.
            this.trackVehicle = true;
            // Called last, after every value has been passed to the tracker.
            tracker.j();
        }
    }
}
