package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.NumberUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * This Service is to be used for storing/retrieving all time values in PLM.
 * <br>
 * Controls the time units (Sec, Min, Hour, Day, etc) used for persistence and display.<br>
 * <i>Note:</i> preference 'METimeDecimalPlaces value supports the "automatic" mode (negative value) in which
 * the number of displayed decimal places is not limited.
 */
public class TCTimeUnitsService {

	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCTimeUnitsService.class);
	
	//Preferences names
	private static final String MEAvailableTimeUnitsPref = "MEAvailableTimeUnits";
	private static final String MECurrentTimeUnitPref = "MECurrentTimeUnit";
	private static final String METimeDecimalPlacesPref = "METimeDecimalPlaces";
	
	private static final String preferenceDelimiter = ":";
	
	//For resource bundle values
	private static final String longNameString = ".longDisplayName";
	private static final String shortNameString = ".shortDisplayName";

	//Defaults
	private static final String defaultCurrentTimeUnit = "second";
	private static final int defaultTimeDecimalPlaces = 2;
	
	//Resource bundle
	private static final Registry registry = Registry.getRegistry(TCTimeUnitsService.class);

	//The single instance TCTimeUnitsService.
	private static volatile TCTimeUnitsService instance;
	
	//The preference service for accessing the time preferences
	private TCPreferenceService preferenceService;
	
	//A mapping of the unit ID (key) to the TimeUnit (value) object.
	private Map<String, TimeUnit> unitIdToTimeUnitMap = new HashMap<String, TimeUnit>();
	
	//The current time unit (cached value set in the constructor).
	private TimeUnit currentTimeUnit;
	
	//The time decimal places (cached value set in the constructor).
	private int timeDecimalPlaces;
	
	//A set of TimeUnitsChangeListener to be used when any of the preferences change
	private Set<TimeUnitsChangeListener> listenersSet = new HashSet<TimeUnitsChangeListener>();
	
	/**
	 * The private constructor the instance should be acquired by calling the 
	 * public {@link #getInstance()} method. 
	 */
	private TCTimeUnitsService(){
		initialize();
	}
	
	/**
	 * The initialize method will executed during the construction of the new instance.
	 * It will initialize the unitIdToTimeUnitMap from the OOTB values and preference.
	 * It sets both the display names and time values of each value in the map.
	 * During the initialization process it set the currentTimeUnit from the OOTB value or preference.
	 * AT the end of the initialization it will set the timeDecimalPlaces
	 */
	private void initialize(){
		// Order matters. Defaults go in first so custom entries with the same ID replace them.
		// Display names are set once both are loaded, so custom units get names too. The current
		// unit is resolved last because it is looked up in the finished map.
		this.preferenceService = (TCPreferenceService) OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);
		initDefaultTimeUnits();
		initCustomTimeUnits();
		initDisplayNames();
		initializeCurrentUnit();
		initializeDecimalPlaces();
	}
	
	/**
	 * Initialize the OOTB time units into unitIdToTimeUnitMap.
	 */
	private void initDefaultTimeUnits(){
		for(TimeUnit timeUnit: TimeUnit.OOTB_TIME_UNITS) {
			unitIdToTimeUnitMap.put(timeUnit.getUnitId(), timeUnit);
		}
	}
	
	
	/**
	 * Initialize the custom time units from the 'MEAvailableTimeUnits' preference.
	 * All erroneous values will be ignored.
	 */
	private void initCustomTimeUnits(){
		//get the preference value for the custom time units
		String[] availableTimeUnitsPrefStrArray = preferenceService.getStringValues(MEAvailableTimeUnitsPref);
		
		if(availableTimeUnitsPrefStrArray == null){
			return;
		}
		
		//go over all unite definitions in the preference
		for(String timeUnitString: availableTimeUnitsPrefStrArray){
			// An entry is rejected when it does not split into exactly two tokens, when the
			// multiplier does not parse, or when the multiplier is not above zero (NaN included).
			// Each rejected entry is logged and skipped, and the remaining entries are still read.
			// StringTokenizer merges adjacent delimiters, so "a::60" still yields two tokens.
			boolean legalTimeUnit = false;
			
			//using StringTokenizer to extract the unit name and its multiplier to second
			StringTokenizer timeUnitStringTok = new StringTokenizer(timeUnitString, preferenceDelimiter);
			
			//check that the unit string has only two tokens
			if(timeUnitStringTok.countTokens() == 2){
				try {
					double multiplier;
					String unitId = timeUnitStringTok.nextToken();
					multiplier = Double.parseDouble(timeUnitStringTok.nextToken());
					
					//legal multiplier is a non-negative(non-zero) multiplier 
					if(multiplier > 0){
						TimeUnit timeUnit = new TimeUnit(unitId, multiplier);
						unitIdToTimeUnitMap.put(unitId, timeUnit);
						legalTimeUnit = true;
					}
				} catch (NumberFormatException ex) {
					//do nothing, will be handled below
				}
			}
			
			//if the time unit is not a legal one, write error and ignore it
			if(!legalTimeUnit){
				String erroneousMessage = MessageFormat.format(registry.getString("timeService.erroneousValueIgnoring"), MEAvailableTimeUnitsPref, timeUnitString);
				m_tcLogger.error(erroneousMessage);
			}
		}
	}
	
	/**
	 * Initialize the display names for all time units.
	 * The display names are taken from the resource bundle.
	 * If the display names are missing the resource file, use the unit ID as display name.
	 */
	private void initDisplayNames(){
		for(TimeUnit timeUnit:unitIdToTimeUnitMap.values()){
			String unitId = timeUnit.getUnitId();
			// Resource keys are the unit ID plus the suffix; a missing key falls back to the unit
			// ID itself.
			String longDisplayName = registry.getString(unitId + longNameString, unitId);
			String shortDisplayName = registry.getString(unitId + shortNameString, unitId);
			timeUnit.setDisplayNames(longDisplayName, shortDisplayName);
		}
	}
	

	/**
	 * Initialize the current time unit from the 'MECurrentTimeUnit' preference.
	 * If the 'MECurrentTimeUnit' is found illegal (meaning not in unitIdToTimeUnitMap) 
	 * use the default and set it to the currentTimeUnit.
	 */
	@SuppressWarnings("boxing")
	private void initializeCurrentUnit(){
		String currentTimeUnitId = preferenceService.getStringValue(MECurrentTimeUnitPref);
		// No preference value means the "second" default. An ID absent from the map is logged and
		// also falls back to the default.
		currentTimeUnitId = (currentTimeUnitId == null) ? defaultCurrentTimeUnit : currentTimeUnitId;
		currentTimeUnit = unitIdToTimeUnitMap.get(currentTimeUnitId);
		
		//Erroneous value for MECurrentTimeUnitPref, use default
		if(currentTimeUnit == null){
			String erroneousMessage = MessageFormat.format(registry.getString("timeService.erroneousValueToDefault"), MECurrentTimeUnitPref, currentTimeUnitId);
			m_tcLogger.error(erroneousMessage);
			currentTimeUnit = unitIdToTimeUnitMap.get(defaultCurrentTimeUnit); 
		}
	}
	
	/**
	 * Initialize the decimal places from the 'METimeDecimalPlaces' preference.
	 * If the preference has no value, the timeDecimalPlaces value gets a default of 2.
	 * Note: any negative value is treated as a special case where display is no-longer limited to a specific number of decimal places.
	 */
	private void initializeDecimalPlaces(){
		Integer timeDecimalPlacesPref = preferenceService.getIntegerValue(METimeDecimalPlacesPref);
		// Negative values are kept as they are; formatTimeValue treats them as unlimited
		// precision.
		timeDecimalPlaces = (timeDecimalPlacesPref != null) ? timeDecimalPlacesPref : defaultTimeDecimalPlaces;
	}
	
	
	/**
	 * Return a set of the available TimeUnit(s), sorted by long display name.
	 * @return the available TimeUnit(s)
	 */
	public SortedSet<TimeUnit> getAvailableTimeUnits(){
		// A new set on each call, so callers may modify it. Units the comparator reports as equal
		// collapse into one entry.
		SortedSet<TimeUnit> ret = new TreeSet<TimeUnit>(TimeUnit.LongDispNameComparator.getInstance());
		ret.addAll(unitIdToTimeUnitMap.values());
		return ret;
	}
	
	/**
	 * Return the current selected TimeUnit.
	 * @return the currentTimeUnit.
	 */
	public TimeUnit getCurrentTimeUnit(){
		return currentTimeUnit;
	}
	
	
	/**
	 * This method is used to store time field within the given component, using the given property name,
	 * according to the following logic:<br> 
	 * <br>
	 * <UL>
	 * <LI> value is in the current time unit, 
	 * <LI> the number stored = VALUE * TIME_UNIT_TO_SECONDS_MULTIPLIER.
	 * </UL>
	 * @param tccomp - the TCComponent to store the value to.
	 * @param pName - the Time field property name.
	 * @param value - the value in the current time unit.
	 * @throws TCException 
	 */
	public void storeTimeField(TCComponent tccomp, String pName, double value) throws TCException {
		// The datastore always holds seconds. With a current unit of multiplier 60, a value of 2
		// is stored as 120.
		tccomp.setDoubleProperty(pName, value* currentTimeUnit.getMultiplierToSec());
	}
	
	
	/**
	 * This method is used to retrieve time field within the given component, using the given property name,
	 * according to the following logic:<br> 
	 * <br>
	 * <UL>
	 * <LI> value in the datastore is in seconds, 
	 * <LI> the result is in the current time unit = VALUE_IN_DB / TIME_UNIT_TO_SECONDS_MULTIPLIER.
	 * </UL>
	 * @param tccomp - the TCComponent to retrieve the value from.
	 * @param pName - the property name to retrieve the value from the db.
	 * @return - the value in the current time unit.
	 * @throws TCException
	 */
	public double retrieveTimeField(TCComponent tccomp, String pName) throws TCException {
		// Inverse of storeTimeField: a stored 120 with multiplier 60 reads back as 2.
		return tccomp.getDoubleProperty(pName) / currentTimeUnit.getMultiplierToSec();
	}
	
	
	/**
	 * Register a TimeUnitsChangeListener
	 * @param listener
	 */
	public void registerTimeUnitsChangeListener(TimeUnitsChangeListener listener){
		listenersSet.add(listener);
	}
	
	
	/**
	 * UnRegister a TimeUnitsChangeListener
	 * @param listener
	 */
	public void unRegisterTimeUnitsChangeListener(TimeUnitsChangeListener listener){
		listenersSet.remove(listener);
	}
	
	/**
	 * Get the relevant TimeUnit for the given time unit name and change the current time unit.
	 * @param timeUnitName
	 * @throws TCException - in case the give timeUnitName is not a valid unit name.
	 */
	public void setCurrentTimeUnits(String timeUnitName) throws TCException{
		TimeUnit timeUnit = unitIdToTimeUnitMap.get(timeUnitName);
		if(timeUnit == null){
			String erroneousMessage = registry.getString("timeService.erroneousValueToPrevious");
			erroneousMessage = MessageFormat.format(erroneousMessage, MECurrentTimeUnitPref, timeUnitName);
			throw new TCException(erroneousMessage);
		}
		setCurrentTimeUnit(timeUnit);
	}
	
	/**
	 * Set the new current time unit.
	 * @param timeUnit
	 */
	public void setCurrentTimeUnit(TimeUnit timeUnit) throws TCException{
			
		// The event is built before the field changes so it carries both the old and new unit. The
		// field is set before the preference write, so if the write throws the cached unit has
		// already changed but no listener is told.
		TimeUnitsChangeEvent event = new TimeUnitsChangeEvent(currentTimeUnit, timeUnit);
		currentTimeUnit = timeUnit;
		preferenceService.setStringValue(MECurrentTimeUnitPref, currentTimeUnit.getUnitId());
		
		//Notify the registered listeners the current time unit has changed
		for(TimeUnitsChangeListener listener : listenersSet){
			// Listeners are kept in a HashSet, so their notification order is not fixed.
			listener.timeUnitChanged(event);
		}
	}
	
	
	/**
	 * @return The configured decimal places.
	 */
	public int getTimeDecimalPlaces(){
		return timeDecimalPlaces;
	}
	
	
	/**
	 * Set the decimal places for the current time formatting.
	 * 
	 * @param newTimeDecimalPlaces - the number of decimal places used for displaying time values... OR negative for unlimited precision.
	 */
	public void setTimeDecimalPlaces(int newTimeDecimalPlaces) throws TCException {
		// The preference is written first. A failing write leaves the cached value unchanged and
		// notifies no listener.
		preferenceService.setIntegerValue(METimeDecimalPlacesPref, newTimeDecimalPlaces);
		TimeDecimalPlacesChangeEvent event = new TimeDecimalPlacesChangeEvent(timeDecimalPlaces, newTimeDecimalPlaces); 
		timeDecimalPlaces = newTimeDecimalPlaces;
		
		//Notify the registered listeners the number of decimal places has changed
		for(TimeUnitsChangeListener listener : listenersSet){
			listener.timeDecimalPlacesChanged(event);
		}
	}
	
	/**
	 * Format the time value according to the decimal-places setting.
	 * 
	 * @param timeSeconds - time in seconds.
	 * @return value in currently selected time-units, formatted for the currently selected number of time-decimal places within the currently selected time units.
	 */
	public String formatTimeValue(double timeSeconds) {
		// Convert seconds to currently selected time units.
		final double timeValue = timeSeconds / currentTimeUnit.getMultiplierToSec();
		// Zero gives whole numbers; only negative values remove the limit.
		if (timeDecimalPlaces < 0) {
			// unlimited precision
			return NumberUtil.formatDouble(timeValue);
		}
		return NumberUtil.formatDouble(timeValue, timeDecimalPlaces);
	}
	
	/**
	 * Parse the given string, converting a double time-value to seconds
	 * based on the current time-units.
	 * @param timeStr - double time-value (formatted for current time-unit)
	 * @return time in seconds.
	 */
	public double parseTimeValue(String timeStr) {
		// Inverse of formatTimeValue: "1.5" with a multiplier of 3600 gives 5400 seconds.
		return NumberUtil.safeParseDouble(timeStr) * currentTimeUnit.getMultiplierToSec();
	}
	
	
	/**
	 * Return the single instance of TCTimeUnitsService.
	 * @return the TCTimeUnitsService instance.
	 */
	public static TCTimeUnitsService getInstance(){
		// Double-checked locking. The volatile field keeps other threads from seeing a partly
		// constructed instance.
		if(instance == null){
			synchronized (TCTimeUnitsService.class) {
				if(instance == null){
					instance = new TCTimeUnitsService();
				}
			}
		}
		return instance;
	}
	
}
