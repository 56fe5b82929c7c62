package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.NumberUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Main class that supports the time units functionality. gets the available time units and current time unit by getting the correct preference string. The
 * formatting functions make use of math utility functions <br>
 * this class is filed as a singleton.
 * 
 */
public class TCTimeUnitsService {

    /*************************** Definitions ************************************/

    /*************** Preference Strings *****************/
    // preference variables
    private static final String MEAvailableTimeUnitsPref = "MEAvailableTimeUnits";
    private static final String MECurrentTimeUnitPref = "MECurrentTimeUnit";
    private static final String METimeDecimalPlacesPref = "METimeDecimalPlaces";

    /**
     * Each custom entry is "<unitId>:<multiplier to seconds>"; for example "shift:28800" defines a
     * unit equal to 28800 seconds.
     */
    private static final String preferenceDelimiter = ":"; // separates the unit id
                                                           // from its multiplier

    /******************** Registry Strings *************************/

    private static final String longNameString = ".longDisplayName"; // used to
                                                                     // create
                                                                     // long_name
                                                                     // registry
                                                                     // property
                                                                     // name
    private static final String shortNameString = ".shortDisplayName"; // used
                                                                       // to
                                                                       // create
                                                                       // short_name
                                                                       // registry
                                                                       // property
                                                                       // name

    /*************** Defaults *******************************/
    // defaults used in case of problems to read/parse the prefs

    private static final String defaultCurrentTimeUnit = "second";
    private static final int defaultTimeDecimalPlaces = 2;

    /*************** Statics *********************************/

    private static final Logger logger = Logger.getLogger(TCTimeUnitsService.class);
    private static final Registry registry = Registry.getRegistry(TCTimeUnitsService.class);

    /*************** Members ********************************/

    private static volatile TCTimeUnitsService instance;

    // pre-defined time units and customized time units will be at this map
    // the pre-defined always there, but the customized are there only if they
    // are defined (by preference)
    private TCPreferenceService preferenceService;
    /**
     * Filled with the built-in units first; a custom entry with the same id replaces the built-in
     * one, because put overwrites.
     */
    private Map<String, TimeUnit> unitIdToTimeUnitMap = new HashMap<>(); // unitId
                                                                         // to
                                                                         // TimeUnit

    private TimeUnit currentTimeUnit; // the currently set time unit per the
                                      // user selection

    private int timeDecimalPlaces; // how many decimal places used to display
                                   // times

    private Set<TimeUnitsChangeListener> listenersSet = new HashSet<>();

    /*************** Code ***********************************/

    // ctor
    private TCTimeUnitsService() {
        initialize();
    }

    // initializes the service from the preferences and the registry
    private void initialize() {

        // get hold of a preference service
        preferenceService = OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);

        // Must run before initCustomTimeUnits so that custom entries override built-in units, and
        // not the reverse.
        initDefaultTimeUnits();

        initCustomTimeUnits();

        // Runs after both maps are filled so custom units get display names too; a missing
        // registry entry falls back to the unit id.
        initDisplayNames();

        // now that we have a map of all time units, we can process the prefs

        initializeCurrentUnit();

        // The current unit and the decimal places are read only after the map is complete, so a
        // custom unit id is accepted as the current unit.
        initializeDecimalPlaces();

    }

    /**
     * inits the default time units
     */
    private void initDefaultTimeUnits() {
        for (TimeUnit tu : TimeUnit.OOTB_TIME_UNITS) {
            unitIdToTimeUnitMap.put(tu.getUnitId(), tu);
        }

    }

    /**
     * init the custom (non pre-defined) time units in case there are any
     */

    private void initCustomTimeUnits() {
        // get the preference vars
        String[] availableTimeUnits = preferenceService.getStringArray(4, MEAvailableTimeUnitsPref, null);
        // No preference value means only the built-in units are available.
        if (availableTimeUnits == null) {
            return; // nothing to do here
        }

        // add each one we get
        for (String timeUnitStr : availableTimeUnits) {
            // each string time unit description is formatted as
            // <Unit_ID>:<scale to seconds value>
            // parse to see that the format is correct
            boolean ok = false;
            StringTokenizer st = new StringTokenizer(timeUnitStr, preferenceDelimiter);
            // StringTokenizer treats consecutive delimiters as one and skips empty tokens, so
            // "a::5" is accepted as two tokens, while "a", "a:" and "a:5:x" are rejected.
            if (st.countTokens() == 2) {
                // has the correct tokens, lets parse the numeric part
                try {
                    String newUnitId = st.nextToken();
                    double newUnitMult = Double.parseDouble(st.nextToken());
                    // Zero and negative multipliers are rejected because the multiplier is used as
                    // a divisor when converting seconds to this unit; NaN also fails this test.
                    if (newUnitMult > 0.0) {
                        // we have got a valid entry
                        TimeUnit tu = new TimeUnit(newUnitId, newUnitMult);
                        unitIdToTimeUnitMap.put(newUnitId, tu);

                        ok = true;
                    }

                } catch (NumberFormatException e) {
                    // just don't add it
                }

            }

            // A bad entry is logged and skipped, and the remaining entries are still processed.
            if (!ok) {
                String errorStr = MessageFormat.format(registry.getString("timeService.erroneousValueIgnoring"), MEAvailableTimeUnitsPref, timeUnitStr);
                logger.error(errorStr);
            }

        }

    }

    /**
     * init the display names for each unit from the registry. if they do not exist in the registry, they will simply be the unit IDs
     */
    private void initDisplayNames() {
        // loop on all and update their names from the properties file
        for (TimeUnit tu : unitIdToTimeUnitMap.values()) {
            String unitId = tu.getUnitId();
            tu.setDisplayNames(registry.getString(unitId + longNameString, unitId), registry.getString(unitId + shortNameString, unitId));
        }
    }

    /**
     * inits the current time unit used to parse strings into values and to format values for display
     */
    private void initializeCurrentUnit() {
        // get the preference value, set to seconds if none is set
        String currentUnitIDStr = preferenceService.getString(0, MECurrentTimeUnitPref, defaultCurrentTimeUnit);

        // look this one up in the map
        currentTimeUnit = unitIdToTimeUnitMap.get(currentUnitIDStr);
        // The fallback below yields a non-null unit only if "second" is among
        // TimeUnit.OOTB_TIME_UNITS.
        if (currentTimeUnit == null) {
            // in case this name does not appear in the map we have an error (it should be ok awlays but to be bullet-proof)
            String errorMsg = MessageFormat.format(registry.getString("timeService.erroneousValueToDefault"), MECurrentTimeUnitPref, currentUnitIDStr);
            logger.error(errorMsg);
            // so we reset the unit to the default value - seconds
            currentTimeUnit = unitIdToTimeUnitMap.get(defaultCurrentTimeUnit);
        }

    }

    /**
     * inits the number of decimal points for displaying times
     */
    private void initializeDecimalPlaces() {
        // A negative value means no limit: formatTimeValue then prints the full value.
        timeDecimalPlaces = preferenceService.getInt(0, METimeDecimalPlacesPref, defaultTimeDecimalPlaces);
    }

    /**
     * returns a collection of all defined time units (pre-defined and customer's), sorted by their long display name
     * 
     * @return
     */
    public SortedSet<TimeUnit> getAvailableTimeUnits() {
        // sort by display name
        SortedSet<TimeUnit> orderedTimeUnits = new TreeSet<>(TimeUnit.LongDispNameComparator.getInstance());
        // TreeSet drops elements its comparator reports as equal, so two units with the same long
        // display name appear only once here.
        orderedTimeUnits.addAll(unitIdToTimeUnitMap.values());
        return orderedTimeUnits;

    }

    /**
     * Returns the current time unit, per user selection
     * 
     * @return
     */

    public TimeUnit getCurrentTimeUnit() {
        return this.currentTimeUnit;

    }

    /**
     * Stores a value that is written in the curretly selected time unit in a record field
     * 
     * @param timeRecord
     *            the record to store the value in
     * @param fieldName
     *            the time field name of the record
     * @param value
     *            the value to store, written in the curretly selected time unit
     */
    public void storeTimeField(TCComponent timeRecord, String fieldName, double value) throws TCException {
        // convert to seconds and store
        double valueInSec = value * currentTimeUnit.getMultiplierToSec();
        // Values are always stored in seconds; for example, 1.5 entered with a unit of multiplier
        // 60 is stored as 90.
        timeRecord.setDoubleProperty(fieldName, valueInSec);
    }

    /**
     * gets the value for a record field which is written in seconds and returns this value written in the currently set time unit
     * 
     * @param timeRecord
     *            the record that has this field
     * @param fieldName
     *            the time field name
     * @return
     */
    public double retrieveTimeField(TCComponent timeRecord, String fieldName) throws TCException {
        // get the value and return it after conversion to the currently set
        // time unit
        double val = timeRecord.getDoubleProperty(fieldName);
        // Reverses storeTimeField: 90 seconds with a unit of multiplier 60 returns 1.5.
        return val / currentTimeUnit.getMultiplierToSec();
    }

    /**
     * Register a listener for changes in the time units
     * 
     * @param listener
     */
    public void registerTimeUnitsChangeListener(TimeUnitsChangeListener listener) {
        // Backed by a HashSet: registering the same listener twice notifies it once, and the
        // notification order is not defined.
        listenersSet.add(listener);
    }

    /**
     * Un-registers a listener for changes in the time units
     * 
     * @param listener
     */
    public void unRegisterTimeUnitsChangeListener(TimeUnitsChangeListener listener) {
        listenersSet.remove(listener);
    }

    /**
     * updates the current time unit and notifies all listeners of the event
     * 
     * @param timeUnitID
     * @throws TCException
     */
    public void setCurrentTimeUnits(String timeUnitID) throws TCException {
        TimeUnit newUnit = unitIdToTimeUnitMap.get(timeUnitID);
        if (newUnit == null) {
            // no such unit is defined
            String errStr = MessageFormat.format(registry.getString("timeService.erroneousValueToPrevious"), MECurrentTimeUnitPref, timeUnitID);
            // An unknown id throws here, and the current unit stays unchanged.
            throw new TCException(errStr);
        }

        setCurrentTimeUnit(newUnit);

    }

    /**
     * sets the current time unit to the new one, updates the preferences and informs all listeners
     * 
     * @param newUnit
     */
    public void setCurrentTimeUnit(TimeUnit newUnit) throws TCException {
        // create a changed event
        TimeUnitsChangeEvent event = new TimeUnitsChangeEvent(currentTimeUnit, newUnit);

        // set the unit in the pref, then in the service

        preferenceService.setString(0, MECurrentTimeUnitPref, newUnit.getUnitId());
        // The event was built before the assignment so it carries the old unit. The preference is
        // written before the field changes, so if setString throws, the service keeps the old unit.
        this.currentTimeUnit = newUnit;

        // inform listeners
        // the events are sent one by one
        for (TimeUnitsChangeListener listener : listenersSet) {
            // Listeners run synchronously on the caller's thread; an exception from one stops the
            // rest from being notified.
            listener.timeUnitChanged(event);
        }

    }

    public int getTimeDecimalPlaces() {
        return timeDecimalPlaces;
    }

    /*
     * sets the number of digits after the decimal points when times are displayed and informs all listeners
     */
    public void setTimeDecimalPlaces(int newTimeDecimalPlaces) throws TCException {
        // update the preferences
        preferenceService.setString(0, METimeDecimalPlacesPref, Integer.toString(newTimeDecimalPlaces));

        // update locally
        TimeDecimalPlacesChangeEvent event = new TimeDecimalPlacesChangeEvent(this.timeDecimalPlaces, newTimeDecimalPlaces);
        // The preference is written first, so if that write throws, the local value and listeners
        // are untouched; the event is built before the assignment to keep the old value.
        this.timeDecimalPlaces = newTimeDecimalPlaces;

        // inform listeners about the change
        // the events are sent one by one
        for (TimeUnitsChangeListener listener : listenersSet) {
            listener.timeDecimalPlacesChanged(event);
        }

    }

    /**
     * Gets a time value in sec and formats it for display in the current time unit into a string
     * 
     * @param timeValueInSec
     *            a time value, written in seconds
     * @return
     */
    public String formatTimeValue(double timeValueInSec) {
        double timeValueInCurrentUnits = timeValueInSec / currentTimeUnit.getMultiplierToSec();
        String dispValueStr;
        // A negative count prints the value with no rounding limit; zero or more rounds it to that
        // many decimal places.
        if (timeDecimalPlaces < 0) {
            // simply take the value as is
            dispValueStr = NumberUtil.formatDouble(timeValueInCurrentUnits);
        } else {
            // we need to limit the display to that many decimal places
            dispValueStr = NumberUtil.formatDouble(timeValueInCurrentUnits, timeDecimalPlaces);
        }
        return dispValueStr;
    }

    /**
     * Gets a time value from display, expressed in current time unit, parses it and converts it to seconds
     * 
     * @param timeValueStr
     *            the string to parse
     * @return
     */

    public double parseTimeValue(String timeValueStr) {
        // parse
        double doubleVal = NumberUtil.safeParseDouble(timeValueStr);
        // comvert
        return doubleVal * currentTimeUnit.getMultiplierToSec();

    }

    /**
     * return the instance based singleton. will create one if it does not exist.
     * 
     * @return
     */
    public static TCTimeUnitsService getInstance() {
        // Double-checked locking: the volatile field ensures other threads see a fully initialized
        // instance, and the lock ensures the preferences are read only once.
        if (instance == null) {
            synchronized (TCTimeUnitsService.class) {
                if (instance == null) {
                    TCTimeUnitsService service = new TCTimeUnitsService();
                    instance = service;
                }
            }
        }
        return instance;
    }

}
