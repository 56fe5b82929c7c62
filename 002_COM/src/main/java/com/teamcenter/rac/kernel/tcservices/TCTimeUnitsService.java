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
 * Singleton service that provides the time units settings kept in preferences.
 * <ul>
 * <li><b>MEAvailableTimeUnits</b> (array of strings):<br>
 * Each string represents a single custom time unit, with the following format<br>
 * UnitId:MultiplierToSec<br>
 * Entries without exactly two ':'-separated tokens or with a value failing to be parsed to a positive multiplier
 * are ignored and logged. A later entry with the same UnitId overwrites an earlier one.
 * <li><b>MECurrentTimeUnit</b> (string) [optional; "second" if not set]:<br>
 * The current time unit for the user, out of the available time units. The preference is stored when the value
 * changes through this service.
 * <li><b>METimeDecimalPlaces</b> (integer) [optional; 2 if not set]:<br>
 * The number of decimal places used when formatting time values in the current time unit. A negative value means
 * that no rounding to a number of decimal places is done.
 * </ul>
 */
public class TCTimeUnitsService {

    private static final String MEAvailableTimeUnitsPref = "MEAvailableTimeUnits";
    private static final String MECurrentTimeUnitPref = "MECurrentTimeUnit";
    private static final String METimeDecimalPlacesPref = "METimeDecimalPlaces";

    private static final String preferenceDelimiter = ":";
    private static final String longNameString = ".longDisplayName";
    private static final String shortNameString = ".shortDisplayName";

    private static final String defaultCurrentTimeUnit = "second";
    private static final int defaultTimeDecimalPlaces = 2;

    private static final Logger logger = Logger.getLogger(TCTimeUnitsService.class);
    private static final Registry registry = Registry.getRegistry(TCTimeUnitsService.class);

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile TCTimeUnitsService instance;

    private TCPreferenceService preferenceService;

    private Map<String, TimeUnit> unitIdToTimeUnitMap = new HashMap<String, TimeUnit>();

    private TimeUnit currentTimeUnit;
    private int timeDecimalPlaces;

    private Set<TimeUnitsChangeListener> listenersSet = new HashSet<TimeUnitsChangeListener>();

    /**
     * Private constructor
     */
    private TCTimeUnitsService() {
        initialize();
    }

    /**
     * The order matters. Default units go in first so custom entries with the same id replace
     * them. Display names are set once both kinds are in the map. The current unit is resolved
     * last so a custom id can be selected.
     */
    private void initialize() {
        preferenceService = (TCPreferenceService) OSGIUtil.getService(KernelPlugin.getDefault(),
                TCPreferenceService.class);
        initDefaultTimeUnits();
        initCustomTimeUnits();
        initDisplayNames();
        initializeCurrentUnit();
        initializeDecimalPlaces();
    }

    private void initDefaultTimeUnits() {
        for (TimeUnit timeUnit : TimeUnit.OOTB_TIME_UNITS) {
            unitIdToTimeUnitMap.put(timeUnit.getUnitId(), timeUnit);
        }
    }

    private void initCustomTimeUnits() {
        String[] customTimeUnitIdAndValues = preferenceService.getStringValues(MEAvailableTimeUnitsPref);

        if (customTimeUnitIdAndValues == null) {
            return;
        }

        for (final String customTimeUnitIdAndValue : customTimeUnitIdAndValues) {
            boolean valid = false;

            // StringTokenizer skips empty tokens. A value like "min::60" therefore still counts
            // two tokens and is accepted, and leading or trailing colons are ignored.
            StringTokenizer tokenizer = new StringTokenizer(customTimeUnitIdAndValue, preferenceDelimiter);

            //ignores entries without colon ":" sign or those with another number of ':' than one
            if (tokenizer.countTokens() == 2) {
                try {

                    String customTimeUnitId = tokenizer.nextToken();
                    double customTimeUnitMultiplierToSec = Double.parseDouble(tokenizer.nextToken());

                    //ignores entries with a value failing to be parsed to a positive multiplier
                    //(e.g. 3,5 or -1.2 or 0 or an alphanumeric word are ignored entries, whereas 35 would not be)
                    if (customTimeUnitMultiplierToSec > 0.0) {
                        //NOTE a later occurrence of the same time unit Id overwrites an earlier one by the put() method
                        unitIdToTimeUnitMap.put(customTimeUnitId, new TimeUnit(customTimeUnitId,
                                customTimeUnitMultiplierToSec));
                        valid = true;
                    }
                } catch (NumberFormatException e) {
                //malformed values are reported below through the valid variable
                }
            }

            // Each rejected entry gets its own log line, whether it was rejected for token count,
            // a parse failure or a non-positive value.
            if (!valid) {
                String errorMessage =
                        MessageFormat.format(registry.getString("timeService.erroneousValueIgnoring"),
                                MEAvailableTimeUnitsPref, customTimeUnitIdAndValue);
                logger.error(errorMessage);
            }
        }
    }

    private void initDisplayNames() {
        for (TimeUnit timeUnit : unitIdToTimeUnitMap.values()) {
            String timeUnitId = timeUnit.getUnitId();
            // Display names come from the registry keys "<id>.longDisplayName" and
            // "<id>.shortDisplayName", falling back to the id itself when a key is missing.
            timeUnit.setDisplayNames(registry.getString(timeUnitId + longNameString, timeUnitId),
                    registry.getString(timeUnitId + shortNameString, timeUnitId));
        }
    }

    private void initializeCurrentUnit() {
        String currentTimeUnitId = preferenceService.getStringValue(MECurrentTimeUnitPref);
        if (currentTimeUnitId == null) {
            currentTimeUnitId = defaultCurrentTimeUnit;
        }

        currentTimeUnit = unitIdToTimeUnitMap.get(currentTimeUnitId);

        // An unknown id falls back to the default unit. The stored preference is not rewritten
        // here, so the same error is logged on every start.
        if (currentTimeUnit == null) {
            String errorMessage =
                    MessageFormat.format(registry.getString("timeService.erroneousValueToDefault"),
                            MECurrentTimeUnitPref, currentTimeUnitId);
            logger.error(errorMessage);
            currentTimeUnit = unitIdToTimeUnitMap.get(defaultCurrentTimeUnit);
        }
    }

    private void initializeDecimalPlaces() {
        Integer decimalPlaces = preferenceService.getIntegerValue(METimeDecimalPlacesPref);

        timeDecimalPlaces = decimalPlaces != null ? decimalPlaces : defaultTimeDecimalPlaces;
    }

    public SortedSet<TimeUnit> getAvailableTimeUnits() {
        // Sorted by long display name. Two units the comparator treats as equal collapse into one
        // entry in the result.
        SortedSet<TimeUnit> result = new TreeSet<TimeUnit>(TimeUnit.LongDispNameComparator.getInstance());
        result.addAll(unitIdToTimeUnitMap.values());
        return result;
    }

    public TimeUnit getCurrentTimeUnit() {
        return currentTimeUnit;
    }

    public void storeTimeField(TCComponent object, String fieldName, double value) throws TCException {
        final double multiplierToSec = currentTimeUnit.getMultiplierToSec();
        // Values are stored in seconds. With a multiplier of 60, a value of 2 is stored as 120.
        final double convertedValueInSec = value * multiplierToSec;
        object.setDoubleProperty(fieldName, convertedValueInSec);
    }

    public double retrieveTimeField(TCComponent object, String fieldName) throws TCException {
        final double valueInSec = object.getDoubleProperty(fieldName);
        final double multiplierToSec = currentTimeUnit.getMultiplierToSec();
        // This is the inverse of storeTimeField: 120 seconds with a multiplier of 60 reads back as
        // 2.
        final double valueInCurrentUnits = valueInSec / multiplierToSec;
        return valueInCurrentUnits;
    }

    public void registerTimeUnitsChangeListener(TimeUnitsChangeListener listener) {
        // The set holds a listener at most once, and notification order is not fixed.
        listenersSet.add(listener);
    }

    public void unRegisterTimeUnitsChangeListener(TimeUnitsChangeListener listener) {
        listenersSet.remove(listener);
    }

    public void setCurrentTimeUnits(String currentTimeUnitId) throws TCException {
        TimeUnit newCurrentTimeUnit = unitIdToTimeUnitMap.get(currentTimeUnitId);
        // An unknown id throws before anything changes, so the previous unit stays current.
        if (newCurrentTimeUnit == null) {
            String errorMessage =
                    MessageFormat.format(registry.getString("timeService.erroneousValueToPrevious"),
                            MECurrentTimeUnitPref, currentTimeUnitId);
            throw new TCException(errorMessage);
        }
        setCurrentTimeUnit(newCurrentTimeUnit);
    }

    public void setCurrentTimeUnit(TimeUnit currentTimeUnit) throws TCException {
        // The event is built before the field is reassigned so that it carries both the old and
        // the new unit.
        final TimeUnitsChangeEvent event = new TimeUnitsChangeEvent(this.currentTimeUnit, currentTimeUnit);

        this.currentTimeUnit = currentTimeUnit;

        // The field is updated before the preference is written. If the write throws, the new unit
        // is already current but no listener has been told.
        preferenceService.setStringValue(MECurrentTimeUnitPref, this.currentTimeUnit.getUnitId());

        for (TimeUnitsChangeListener listener : listenersSet) {
            listener.timeUnitChanged(event);
        }
    }

    public int getTimeDecimalPlaces() {
        return timeDecimalPlaces;
    }

    public void setTimeDecimalPlaces(int timeDecimalPlaces) throws TCException {
        // The preference is written first here. If the write throws, the field and the listeners
        // stay unchanged.
        preferenceService.setIntegerValue(METimeDecimalPlacesPref, timeDecimalPlaces);

        final TimeDecimalPlacesChangeEvent event =
                new TimeDecimalPlacesChangeEvent(this.timeDecimalPlaces, timeDecimalPlaces);

        this.timeDecimalPlaces = timeDecimalPlaces;

        for (TimeUnitsChangeListener listener : listenersSet) {
            listener.timeDecimalPlacesChanged(event);
        }
    }

    public String formatTimeValue(double valueInSec) {
        double newValueInCurrentUnit = valueInSec / currentTimeUnit.getMultiplierToSec();
        // A negative setting skips rounding. Otherwise 90 seconds with a minute multiplier of 60
        // and 2 places formats 1.5 to two decimals.
        if (timeDecimalPlaces < 0) {
            return NumberUtil.formatDouble(newValueInCurrentUnit);
        } else {
            return NumberUtil.formatDouble(newValueInCurrentUnit, timeDecimalPlaces);
        }
    }

    public double parseTimeValue(String stringValue) {
        double valueInCurrentUnit = NumberUtil.safeParseDouble(stringValue);
        // Converts back to seconds: "1.5" with a multiplier of 60 gives 90.
        double valueInSec = valueInCurrentUnit * currentTimeUnit.getMultiplierToSec();
        return valueInSec;
    }

    /**
     * Returns TCTimeUnitsService single instance.
     *
     * @return TCTimeUnitsService instance
     */
    public static TCTimeUnitsService getInstance() {
        // Double-checked locking: only the first callers synchronize, and later calls read the
        // volatile field without locking.
        if (instance == null) {
            synchronized (TCTimeUnitsService.class) {
                if (instance == null) {
                    instance = new TCTimeUnitsService();
                }
            }
        }
        return instance;
    }

}
