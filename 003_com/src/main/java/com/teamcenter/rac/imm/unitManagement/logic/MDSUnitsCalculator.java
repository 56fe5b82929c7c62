/*
 * Keeps one shared in-memory picture of the unit data stored in Teamcenter and uses it to convert
 * values and unit names. The singleton's constructor fills the alias, dimension and base-unit maps
 * by querying Mat1UnitAltName and Mat1BaseUnit objects, and initUpdateUnitMaps can be called again
 * to rebuild them. Conversions follow the chain alias → derived unit → base unit → unit category
 * and read factor and offset from derived units. setSession fills a category-to-base-unit map that
 * convertToCustomerBaseUnit reads, and notifies listeners of the "baseUnits" property.
 */
package com.teamcenter.rac.imm.unitManagement.logic;

import com.teamcenter.rac.imm.exceptionHandling.ShowMessageBox;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMat1UnitAltName;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MDSUnitsCalculator {
	/**
	 * Created lazily. getInstance is synchronized; the other methods are not.
	 */
	private static MDSUnitsCalculator instance = null;
	
	/**
	 * Fires the "baseUnits" event from setSession. Listeners are added per property name but
	 * removed from every property.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	/**
	 * Maps a unit category component to the alias object whose derived unit has the same name as
	 * the category's base unit and points back to it.
	 */
	public HashMap<TCComponent, TCComponent> siBasicDimUnitObjsMap;
	/**
	 * Base unit symbol to unit category name, filled from Mat1BaseUnit objects and read by
	 * getSiBasicUnitsFromDimension.
	 */
	public HashMap<String, String> siBasicUnitsDimMap;
	
	/**
	 * Alias name to unit category name. getDimension looks units up here, so an alias missing from
	 * this map has dimension "".
	 */
	private HashMap<String,String> unitsDimMap;
	/**
	 * Alias name to alias object. Keys are case sensitive and are expected to be unique across the
	 * system.
	 */
	private HashMap<String,TCComponentMat1UnitAltName> unitAltNamesMap;
	/**
	 * Session mapping from category name to the base unit chosen for it, built from two parallel
	 * comma lists in setDefaultSession.
	 */
	private HashMap<String,String> customerDim2BaseUnitMap;
	/**
	 * Static and shared by all callers. Each getInstance call replaces it, and so does
	 * setDefaultSession.
	 */
	private static String[] unitCategoriesDefinedInTCPreference = new String[0];
	private boolean isSessionSet = false;
	private String baseUnits = "";
	
	/**
	 * Every call, not just the first, rereads the category preference and overwrites the static
	 * array, so the array reflects the preference as it was at the last call.
	 */
	public static synchronized MDSUnitsCalculator getInstance() {
		if (instance == null) {
			instance = new MDSUnitsCalculator();
		}
		// refresh unit categories from TC preferences every time
		String unitCategoriesString = HDSMdsUtility.getStringPreference(4,"IMM_SESSION_UNIT_CATEGORIES");
		// If the preference value is null, split throws and the message box is posted. The array
		// then keeps its previous contents.
		try{
			unitCategoriesDefinedInTCPreference = unitCategoriesString.split(",");
		}catch (Exception e) {
			MessageBox.post("the SITE preference IMM_SESSION_UNIT_CATEGORIES is not found!", "Unit Managment Issue", 1);
		}
		
		return instance;
	}

	public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener ) {
		propertyChangeSupport.addPropertyChangeListener( propertyName, listener );
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	private MDSUnitsCalculator() {
		// init field
		siBasicUnitsDimMap = new HashMap<String, String>();
		siBasicDimUnitObjsMap =  new HashMap<TCComponent, TCComponent>();
		customerDim2BaseUnitMap = new HashMap<String,String>();
		unitsDimMap = new HashMap<String,String>();
		unitAltNamesMap = new HashMap<String,TCComponentMat1UnitAltName>();

		// run() is called directly, so the maps are filled on the constructing thread before
		// getInstance returns; no separate thread is started.
		Runnable update_Units_ThreadThread = new Runnable() {
			@Override
			public void run() {
				initUpdateUnitMaps();
			}
		};
		// init constant maps
		update_Units_ThreadThread.run();
	}

	public void initUpdateUnitMaps() {
		TCComponent foundallUnitAltNames[] = null;
		TCComponent foundallBaseUnit[] = null;
		
		// Every map is cleared first, so a rebuild does not keep entries for units that no longer
		// exist.
		siBasicUnitsDimMap.clear();
		siBasicDimUnitObjsMap.clear();
		customerDim2BaseUnitMap.clear();// this one is possible since the customerDim2BaseUnitMap is used internally
		unitsDimMap.clear();  	
		unitAltNamesMap.clear();

		TCComponent currentBaseUnit = null;
		TCComponent currentDerivedUnit = null;
		TCComponent currentUnitCategory = null;

		try{
			// All aliases are loaded, but an alias is stored only when its whole chain alias →
			// derived unit → base unit → category resolves.
			foundallUnitAltNames = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1UnitAltName", -1);
			for (TCComponent alias : foundallUnitAltNames){
				currentDerivedUnit = alias.getReferenceProperty("mat1DerivedUnit");
				
				if(currentDerivedUnit != null){
					currentBaseUnit = currentDerivedUnit.getReferenceProperty("mat1BaseUnit");

					if(currentBaseUnit != null){
						currentUnitCategory = currentBaseUnit.getReferenceProperty("mat1UnitCategory");
						if (currentUnitCategory != null){
							//unitsDimMap is used for preferences
							String aliasName = alias.getStringProperty("object_name");
							unitsDimMap.put(aliasName, currentUnitCategory.getStringProperty("object_name"));
							// On a duplicate alias name the error is shown and the loop stops, so
							// aliases later in the query result are not loaded. unitsDimMap has
							// already taken the duplicate's category.
							if (unitAltNamesMap.containsKey(aliasName)){
								Exception ee = new Exception("The Unit Alias Name should be unique in the system, the Unit Alias Name is case sinsitive!\n The alias name:("+ aliasName+") exists more than once!\nThe duplicate must be removed!");
								ShowMessageBox.showExceptionMessageWithDetails(ee, "Unit Unicity issue!");
								break;
							}
							unitAltNamesMap.put(aliasName, (TCComponentMat1UnitAltName)alias);
						}	
					}
				}
			}
		} catch (TCException e) {
			// A failed query or property read leaves the maps holding whatever was added before
			// the failure.
			e.printStackTrace();
		}
		
		// store the basic units acoording to each dimension
		try {
			foundallBaseUnit = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1BaseUnit", -1);
			for (TCComponent bunit : foundallBaseUnit){
				currentUnitCategory = bunit.getReferenceProperty("mat1UnitCategory");
				if (currentUnitCategory != null){
					String unitSym = bunit.getStringProperty("mat1BaseUnitSymbol");
					siBasicUnitsDimMap.put(unitSym, currentUnitCategory.getStringProperty("object_name"));
												
					//store seperately the referenced unit symbol 	
					TCComponent unitSymbol = unitAltNamesMap.get(unitSym);			
					// A base unit gets an entry in siBasicDimUnitObjsMap only when its symbol is
					// also a loaded alias name.
					if(unitSymbol != null){
						TCComponent baseUnitSym = null;
						TCComponent derivedUnit = unitSymbol.getReferenceProperty("mat1DerivedUnit");
						if(derivedUnit != null){
							//get referenced base unit
							TCComponent duRefBu = derivedUnit.getReferenceProperty("mat1BaseUnit");
							
							if (duRefBu != null){
								// Uses object identity plus equal names to pick the alias that
								// stands for the base unit itself. If several base units of one
								// category qualify, the last one processed overwrites the entry.
								if ((duRefBu == bunit) && (derivedUnit.getProperty("object_name").equals(bunit.getProperty("object_name")))){
									baseUnitSym = unitSymbol;
									//assumption: just one unit symbol references the unit itself (one unit doesn't have multiple alternative names) 
									siBasicDimUnitObjsMap.put(currentUnitCategory, baseUnitSym);
								}
							}						
						}
					}
				}
			}
		}catch (TCException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If either argument is empty after trimming, the session ends: the category map is cleared
	 * and false is returned. Otherwise isSessionSet becomes true and setDefaultSession pairs the
	 * lists. In both cases the stored baseUnits is replaced and a "baseUnits" event fires;
	 * PropertyChangeSupport suppresses the event when the old and new values are equal and
	 * non-null. Neither argument may be null.
	 */
	public boolean setSession(String baseUnits, String unitCategoriesString) {
		String old_baseUnits = this.baseUnits;
		this.baseUnits = baseUnits;
		if (baseUnits.trim().equals("") || unitCategoriesString.trim().equals("")) {
			customerDim2BaseUnitMap.clear();
			isSessionSet = false;
		} else {
			isSessionSet = true;
			setDefaultSession(baseUnits,unitCategoriesString);
		}

		propertyChangeSupport.firePropertyChange( "baseUnits",old_baseUnits, baseUnits );
		return isSessionSet;
	}
	
	/**
	 * Pairs the lists by position: "m,kg" with "Length,Mass" maps Length→m and Mass→kg. If the
	 * counts differ, a message is printed and false is returned with nothing added. Existing
	 * entries are not removed before new ones are put.
	 */
	public boolean setDefaultSession(String baseUnits,String unitsCategoriesString) {
		if(baseUnits != null && !baseUnits.equals("")){
			String[] bunits = baseUnits.split(",");
			unitCategoriesDefinedInTCPreference = unitsCategoriesString.split(",");

			if(bunits.length != unitCategoriesDefinedInTCPreference.length){
				System.out.println(LocalizationMessages.MDSUnitsCalculator_UnitMngMsg1);
				return false;
			}

			for(int i = 0; i<unitCategoriesDefinedInTCPreference.length; i++){
				customerDim2BaseUnitMap.put(unitCategoriesDefinedInTCPreference[i], bunits[i]);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Resolves srcUnit to its base unit, then collects every alias name that points at any derived
	 * unit of that base unit. An unknown alias or a broken reference gives an empty list, and the
	 * order follows HashMap iteration. Each call queries all derived units again.
	 */
	public ArrayList<String> getUnitAlternates(String srcUnit) {
		ArrayList<String> alternates = new ArrayList<String>();
		
		TCComponent foundDerivedUnits[] = null;
		TCComponent currentBaseUnit = null;
		TCComponent currentDerivedUnit = null;
		try{
			foundDerivedUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1DerivedUnit", -1);
			TCComponent currentAltName = unitAltNamesMap.get(srcUnit);
			if(currentAltName != null){
				currentDerivedUnit = currentAltName.getReferenceProperty("mat1DerivedUnit");
				if(currentDerivedUnit != null){
					currentBaseUnit = currentDerivedUnit.getReferenceProperty("mat1BaseUnit");
					}
				}
			if(currentBaseUnit != null){
				for (TCComponent dunitComp : foundDerivedUnits){
					// References are compared with ==, so a match needs the same component
					// instance on both sides.
					if (currentBaseUnit == dunitComp.getReferenceProperty("mat1BaseUnit")){
						Iterator<Map.Entry<String, TCComponentMat1UnitAltName>> it = unitAltNamesMap.entrySet().iterator();
					    while (it.hasNext()) {
					        Map.Entry<String,TCComponentMat1UnitAltName> entry = it.next();
					        String unitAltName = entry.getKey(); 
					        TCComponentMat1UnitAltName unitAltNameComp = entry.getValue();
							if(dunitComp == unitAltNameComp.getReferenceProperty("mat1DerivedUnit")){
								alternates.add(unitAltName);
							}
					    }
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return alternates;
	}

	/**
	 * Converts a value from the source unit to the target unit.
	 * Returns the unchanged value if the units cannot be converted into each other.
	 */
	public double getConvertedValue(String srcUnit, String targetUnit, double srcValue) {
		TCComponent srcDerivedUnit = null;
		TCComponent trgDerivedUnit = null;
		TCComponent srcBaseUnit = null;
		TCComponent trgBaseUnit = null;
		Double srcDerivedUnitFactor = null;
		Double srcDerivedUnitOffset = null;
		Double trgDerivedUnitFactor = null;
		Double trgDerivedUnitOffset = null;
		try{
			TCComponent srcAltName = unitAltNamesMap.get(srcUnit);
			TCComponent trgAltName = unitAltNamesMap.get(targetUnit);

			// An unknown unit, or the same alias on both sides, returns the input unchanged. The
			// next checks do the same for a missing or shared derived unit and for differing base
			// units, so only units under one base unit are converted.
			if(srcAltName == null || trgAltName == null ||(srcAltName == trgAltName))
				return srcValue;

			srcDerivedUnit = srcAltName.getReferenceProperty("mat1DerivedUnit");
			trgDerivedUnit = trgAltName.getReferenceProperty("mat1DerivedUnit");

			if(srcDerivedUnit == null || trgDerivedUnit == null || (srcDerivedUnit == trgDerivedUnit))
				return srcValue;

			srcBaseUnit = srcDerivedUnit.getReferenceProperty("mat1BaseUnit");
			trgBaseUnit = trgDerivedUnit.getReferenceProperty("mat1BaseUnit");

			if(srcBaseUnit == null || trgBaseUnit == null || srcBaseUnit != trgBaseUnit)
				return srcValue;

			srcDerivedUnitFactor = srcDerivedUnit.getDoubleProperty("mat1DerivedUnitFactor");
			srcDerivedUnitOffset = srcDerivedUnit.getDoubleProperty("mat1DerivedUnitOffset");
			trgDerivedUnitFactor = trgDerivedUnit.getDoubleProperty("mat1DerivedUnitFactor");
			trgDerivedUnitOffset = trgDerivedUnit.getDoubleProperty("mat1DerivedUnitOffset");

			if(srcDerivedUnitFactor == null || srcDerivedUnitOffset == null || trgDerivedUnitFactor == null || trgDerivedUnitOffset == null || (srcDerivedUnitFactor == 0))
				return srcValue;

			// Undoes the source offset and factor to reach the base unit, then applies the
			// target's. With source factor 1000, offset 0 and target factor 100, offset 0: 2500 →
			// 2.5 → 250. With source factor 1, offset 0 and target factor 1.8, offset 32: 100 →
			// 212. A zero source factor was rejected above.
			Double returnVal = ((srcValue-srcDerivedUnitOffset)/srcDerivedUnitFactor);
			returnVal = returnVal*trgDerivedUnitFactor + trgDerivedUnitOffset;
			return returnVal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return srcValue;
	}

	/**
	 * Returns the names of all unit category objects. If none exist it posts a warning and returns
	 * null; if the query fails it prints a stack trace and returns null.
	 */
	public String [] getDimensionsAvailableInDatabase(){
		try {
			TCComponent m_UnitCategoryTCComps[] = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1UnitCategory", -1);

			if (m_UnitCategoryTCComps!=null && m_UnitCategoryTCComps.length>0){
				String unitCatetgoryNamesArray[] = new String[m_UnitCategoryTCComps.length];
				for (int i=0;i<m_UnitCategoryTCComps.length;i++){
					unitCatetgoryNamesArray[i]=m_UnitCategoryTCComps[i].getProperty("object_name");
				}

				return unitCatetgoryNamesArray;
			}else{
				MessageBox.post(LocalizationMessages.UnitManagment_NoUnitFound, LocalizationMessages.WARNING, 4);
				return null;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * get SI basic units
	 * @param dimension the dimension, or "" for all dimensions
	 * @return Array of units for the given dimension
	 */
	public String[] getSiBasicUnitsFromDimension(String dimension) {
		// An empty dimension returns every base unit symbol. dimension must not be null.
		Collection<String> all_units = siBasicUnitsDimMap.keySet();
		ArrayList<String> units = new ArrayList<String>();
		for (String string : all_units) {
			if (siBasicUnitsDimMap.get(string).equals(dimension)|| dimension.equals("")) {
				units.add(string);
			}
		}

		return units.toArray(new String[0]);
	}

	/**
	 * collect the names of the SI basic unit categories and their alias names
	 */
	public void setSiBasicUnitsToDimension() {
		String newUnitCategoryPrefString = "";
		String newUnitAliasNamesPrefString = ""; 
		
		// Category and alias names are appended in the same iteration step, each followed by a
		// comma, so the two strings stay aligned by position.
		Iterator<Map.Entry<TCComponent, TCComponent>> it = siBasicDimUnitObjsMap.entrySet().iterator();
	   
		while (it.hasNext()) {
	        Map.Entry<TCComponent,TCComponent> pairs = it.next();
		    TCComponent dimension = pairs.getKey();
	        TCComponent aliasName = pairs.getValue();
	        
	        if(dimension != null && aliasName != null){
				try {
					newUnitCategoryPrefString += dimension.getProperty("object_name") + ",";
					newUnitAliasNamesPrefString += aliasName.getProperty("object_name") + ",";
				} catch (TCException e) {
					e.printStackTrace();
				}
		    }
	    }
	}

	// example: Unit = millimeter; dimension = length; return value = meter
	// Unit = kilo-gram; dimension = mass; return value = kilo-gram
	public String convertToCustomerBaseUnit(String srcUnit) {
		// Blank input, "-" or no active session returns the trimmed input.
		if(srcUnit.trim().isEmpty() || srcUnit.trim().equals("-") || !isSessionSet){
			return srcUnit.trim();
		}
		// Example: with a session pairing Length→m and unitsDimMap mapping "mm" to Length, "mm"
		// becomes "m". A unit with no dimension, or a category with no session base unit, is
		// returned as given without trimming.
		String dim = getDimension(srcUnit);
		if (dim.equals(""))
			return srcUnit;
		// get base unit of the session for this dimension
		String correlatedBaseUnit = customerDim2BaseUnitMap.get(dim);
		if ( correlatedBaseUnit != null && !correlatedBaseUnit.equals(""))
			return correlatedBaseUnit;
		// if no base unit is set for this dimension, return unchanged value 
		return srcUnit;
	}

	// dimension:method returns ""=> dimension not found
	public String getDimension(String srcUnit){
		String dim = "";
		// The lookup uses the trimmed name and is case sensitive, like the alias keys.
		if (unitsDimMap.containsKey(srcUnit.trim())){
			dim = unitsDimMap.get(srcUnit.trim());
		}
		return dim;
	}
}
