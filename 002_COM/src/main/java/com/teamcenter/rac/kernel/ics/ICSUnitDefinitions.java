/*
 * Caches unit definitions loaded through TCClassificationService, looks them up by id, label or
 * measure, converts numbers between units, and formats converted attribute values. A single shared
 * instance comes from getInstance. Each lookup checks the not-found caches first, then the hit
 * caches, and only then calls loadUnitDefinitions. That call fills the id and label maps, records
 * labels shared by different ids, and splits the results by measure into a flat map and a
 * measure-to-system map sorted by multiplication factor. removeUnitDef and updateUnitDef keep
 * these caches and the available-measures list consistent, and every conversion applies (value *
 * oldMult + oldAdd - newAdd) / newMult.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.log.Debug;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ICSUnitDefinitions {

    private static final Logger logger = Logger.getLogger(ICSUnitDefinitions.class);

    /**
     * Lazily created shared instance; once set, getInstance returns it for the life of the class
     * and ignores the service passed on later calls.
     */
    private static ICSUnitDefinitions s_unitDefs = null;
    private TCClassificationService m_svc;

    private String[] m_availableMeasures;
    /**
     * Loaded units keyed by id; a key present here means that id was already fetched, so lookups
     * skip the server.
     */
    private HashMap<String, ICSUnitDefinition> m_unitDefById;
    /**
     * Loaded units keyed by label; when two ids share a label, the unit loaded last wins here and
     * the label is also recorded in m_duplicateLabelsMap.
     */
    private HashMap<String, ICSUnitDefinition> m_unitDefByLabel;
    // Unit definitions with id or label that was not found in the data base
    private HashMap<String, ICSUnitDefinition> m_unitDefByIdNotFound;
    /**
     * Used as a set, like the id map above: only the keys matter, and every value put into either
     * map is null.
     */
    private HashMap<String, ICSUnitDefinition> m_unitDefByLabelNotFound;
    /**
     * Units keyed by measure, each vector holding one contiguous run of same-measure units from a
     * load, in load order.
     */
    private HashMap<String, Vector<ICSUnitDefinition>> m_unitDefsByMeassure;
    // Map of Unit Defs with Measure and System using unit label as key
    private Map<String, Map<String, Vector<ICSUnitDefinition>>> m_unitDefsByMeasureSorted;
    //Map to store the duplicate labels, since the key used is usually the label
    private Map<String, String> m_duplicateLabelsMap;

    /**
     * Synchronized so that two first callers cannot both build an instance; the measures are
     * loaded right away so that populateSortedMapOfUnitDefsByMeasureAndSystem can seed a system
     * map for each measure from the first load on.
     */
    public static synchronized ICSUnitDefinitions getInstance(TCClassificationService theSvc) {
        if (s_unitDefs == null) {
            s_unitDefs = new ICSUnitDefinitions(theSvc);
            s_unitDefs.getAvailableMeasures();
        }
        return s_unitDefs;
    }

    private ICSUnitDefinitions(TCClassificationService theSvc) {
        m_svc = theSvc;
        m_availableMeasures = null;
        m_unitDefById = new HashMap<String, ICSUnitDefinition>();
        m_unitDefByLabel = new HashMap<String, ICSUnitDefinition>();
        m_unitDefByIdNotFound = new HashMap<String, ICSUnitDefinition>();
        m_unitDefByLabelNotFound = new HashMap<String, ICSUnitDefinition>();
        m_unitDefsByMeassure = new HashMap<String, Vector<ICSUnitDefinition>>();
        m_unitDefsByMeasureSorted = new HashMap<String, Map<String, Vector<ICSUnitDefinition>>>();
        m_duplicateLabelsMap = new HashMap<String, String>();
    }

    private ICSUnitDefinitions() {
    }

    /**
     * Fetches units from the service and records the outcome in the caches; returns true only when
     * the service returned at least one unit. The defaultUnitId argument is not read here.
     */
    private boolean loadUnitDefinitions(String theSearchType, String theValue, String defaultUnitId) {
        boolean loadSuccessful = false;
        try {
            Vector<ICSUnitDefinition> unitDefs = m_svc.loadUnitDefinitions(theSearchType, theValue);
            // An empty or null result is cached as not found so the same value is not queried
            // again; any search type other than exactly "id", including "measure", is recorded in
            // the label not-found map.
            if ((unitDefs == null) || unitDefs.isEmpty()) {
                if (theSearchType.equals("id")) {
                    m_unitDefByIdNotFound.put(theValue, null);
                } else {
                    m_unitDefByLabelNotFound.put(theValue, null);
                }
            } else {
                loadSuccessful = true;
                // Grouping by measure runs before the id and label maps are filled, so the measure
                // caches see the whole batch at once.
                cacheUnitsByMeasure(unitDefs);
                for (ICSUnitDefinition unitDef : unitDefs) {
                    m_unitDefById.put(unitDef.getId(), unitDef);
                    // HashMap.put returns the unit previously stored under this label, which is
                    // how a second unit with the same label is detected.
                    ICSUnitDefinition existingvalue = m_unitDefByLabel.put(unitDef.getLabel(), unitDef);
                    //If we find an existing vaue with the old label, we know its a duplicate
                    //add it to the duplicate labels, we can't use the label as key then
                    if (existingvalue != null) {
                        // Reloading the same id under the same label is not a duplicate; only a
                        // different id under an existing label is. For example, if units with ids
                        // A and B both carry label L, the map ends up as L -> B.
                        if (!existingvalue.getId().equals(unitDef.getId())) {
                            m_duplicateLabelsMap.put(unitDef.getLabel(), unitDef.getId());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including one from the service, is logged and reported to the caller as
            // an unsuccessful load.
            logger.error(ex.getClass().getName(), ex);
        }
        return loadSuccessful;
    }

    /**
     * Splits the list into runs of consecutive units with the same measure and caches each run; it
     * reads element 0, so the caller must pass a non-empty list, as loadUnitDefinitions does.
     */
    private void cacheUnitsByMeasure(Vector<ICSUnitDefinition> unitDefs) {
        String measure = unitDefs.get(0).getMeasure();
        int startindex = 0;
        int endindex = 0;

        for (endindex = 0; endindex < unitDefs.size(); endindex++) {
            ICSUnitDefinition unitDef = unitDefs.get(endindex);
            // A measure change closes the run from startindex up to, but not including, endindex.
            // For measures [M, M, N], the run [0,2) is cached under M, and N starts a new run at
            // index 2.
            if (!measure.equals(unitDef.getMeasure())) {
                Vector<ICSUnitDefinition> vecUnitDefs = new Vector<ICSUnitDefinition>(unitDefs.subList(startindex,
                        endindex));

                // Only adjacent units are grouped, so if a measure appears again after a different
                // one, its later run replaces the earlier entry for that measure.
                m_unitDefsByMeassure.put(measure, vecUnitDefs);
                populateSortedMapOfUnitDefsByMeasureAndSystem(vecUnitDefs);

                startindex = endindex;
                measure = unitDef.getMeasure();
            }
        }

        // Caches the last run, which the loop never closes; for a non-empty list endindex equals
        // size here, so this branch always runs.
        if (startindex < endindex) {
            Vector<ICSUnitDefinition> vecUnitDefs = new Vector<ICSUnitDefinition>(unitDefs.subList(startindex,
                    unitDefs.size()));
            m_unitDefsByMeassure.put(measure, vecUnitDefs);
            populateSortedMapOfUnitDefsByMeasureAndSystem(vecUnitDefs);
        }
    }

    /**
     * Method to tell if the current label has more than one unit associated with it. That is the
     * the label (key used to specify a unit) is not unique.
     *
     * @param theLabel - the label we are checking
     */
    public boolean isDuplicateLabel(String theLabel) {
        return m_duplicateLabelsMap.containsKey(theLabel);
    }

    /**
     * Returns the cached or freshly loaded units for a search type of "id", "label" or "measure",
     * compared without case. Any other type, or a value recorded as not found, gives an empty
     * vector.
     */
    public Vector<ICSUnitDefinition> getUnitDefinitions(String theSearchType, String theValue, String defaultUnitId) {
        Vector<ICSUnitDefinition> unitDefResults = new Vector<ICSUnitDefinition>();
        if (theSearchType.equalsIgnoreCase("id")) {
            if (!m_unitDefByIdNotFound.containsKey(theValue)) {
                boolean bUnitLoadedSuccessfully = true;
                if (!m_unitDefById.containsKey(theValue)) {
                    bUnitLoadedSuccessfully = loadUnitDefinitions(theSearchType, theValue, defaultUnitId);
                }
                if (bUnitLoadedSuccessfully) {
                    // After a successful load this adds m_unitDefById.get(theValue); the result
                    // holds a single unit for id searches.
                    unitDefResults.add(m_unitDefById.get(theValue));
                } else {
                    m_unitDefByIdNotFound.put(theValue, null);
                }
            }
        } else if (theSearchType.equalsIgnoreCase("label")) {
            if (m_unitDefByLabelNotFound.containsKey(theValue)) {
                return unitDefResults;
            }
            // A label known to be shared by several ids is never resolved, because the label alone
            // cannot pick one unit.
            if (m_duplicateLabelsMap.containsKey(theValue)) {
                return unitDefResults;
            }
            boolean bUnitLoadedSuccessfully = true;
            if (!m_unitDefByLabel.containsKey(theValue)) {
                bUnitLoadedSuccessfully = loadUnitDefinitions(theSearchType, theValue, defaultUnitId);
            }
            if (bUnitLoadedSuccessfully) {
                // Checked again after loading, because the load itself may have just revealed that
                // the label is shared.
                if (m_duplicateLabelsMap.containsKey(theValue)) {
                    //This is really an invalid label
                    return unitDefResults;
                }
                unitDefResults.add(m_unitDefByLabel.get(theValue));
            } else {
                m_unitDefByLabelNotFound.put(theValue, null);
            }
        } else if (theSearchType.equalsIgnoreCase("measure")) {
            // Measure misses are not written to any not-found cache, so an unknown measure is
            // queried again on every call.
            boolean bUnitLoadedSuccessfully = true;
            if (!m_unitDefsByMeassure.containsKey(theValue)) {
                bUnitLoadedSuccessfully = loadUnitDefinitions(theSearchType, theValue, defaultUnitId);
            }
            if (bUnitLoadedSuccessfully) {
                // The vector returned is the cached one itself, so changes a caller makes to it
                // also change the cache.
                unitDefResults = m_unitDefsByMeassure.get(theValue);
            }
        }
        return unitDefResults;
    }

    /**
     * Groups the given units by measure and system and sorts every newly created group by
     * multiplication factor.
     *
     * @param unitDefs
     */
    public void populateSortedMapOfUnitDefsByMeasureAndSystem(Vector<ICSUnitDefinition> unitDefs) {
        // Errors are logged and swallowed, so a failure part way through can leave some groups
        // added but unsorted.
        try {

            //create all available measures
            if (m_availableMeasures != null) {
                // Seeds an empty system map for every available measure that does not have one
                // yet; the maps that already exist are kept.
                for (int i = 0; i < m_availableMeasures.length; i++) {
                    if (!m_unitDefsByMeasureSorted.containsKey(m_availableMeasures[i])) {
                        HashMap<String, Vector<ICSUnitDefinition>> unitDefsBySystem = new HashMap<String, Vector<ICSUnitDefinition>>();
                        m_unitDefsByMeasureSorted.put(m_availableMeasures[i], unitDefsBySystem);
                    }
                }
            }

            Vector<Vector<ICSUnitDefinition>> vAllSeparateVectors = new Vector<Vector<ICSUnitDefinition>>();
            for (int unitIndex = 0; unitIndex < unitDefs.size(); unitIndex++) {
                ICSUnitDefinition unitDef = unitDefs.get(unitIndex);
                //For now, we are skipping all the units we are unable to handle
                if (!m_unitDefsByMeasureSorted.containsKey(unitDef.getMeasure())) {
                    continue;
                }

                // The cast holds because this method creates every inner map as a HashMap.
                HashMap<String, Vector<ICSUnitDefinition>> unitDefsBySystem = (HashMap<String, Vector<ICSUnitDefinition>>) m_unitDefsByMeasureSorted
                .get(unitDef.getMeasure());

                // An existing system group has the unit swapped by id and appended at the end;
                // that group is not added to vAllSeparateVectors and is not re-sorted in this
                // call.
                if (unitDefsBySystem.containsKey(unitDef.getSystem())) {
                    //replace the unit if it is already present

                    insertOrUpdateUnitVector(unitDefsBySystem.get(unitDef.getSystem()), unitDef);
                } else /*new entry in HM*/{
                    Vector<ICSUnitDefinition> vUnits = new Vector<ICSUnitDefinition>();
                    unitDefsBySystem.put(unitDef.getSystem(), vUnits);
                    vUnits.add(unitDef);
                    // Only groups created in this call are collected, so only they are sorted
                    // below.
                    vAllSeparateVectors.add(vUnits);
                }
            }
            sortAllSeparateVectors(vAllSeparateVectors);
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Removes any entry with the same id as unitDef, then appends unitDef, so the replacement
     * always ends up at the end of the vector.
     */
    private void insertOrUpdateUnitVector(Vector<ICSUnitDefinition> vUnits, ICSUnitDefinition unitDef) {
        //remove an existing unit with the same id before adding the new one
        for (int i = 0; i < vUnits.size(); i++) {
            ICSUnitDefinition unit = vUnits.get(i);
            if (unit.getId().equals(unitDef.getId())) {
                vUnits.remove(i);
            }
        }
        vUnits.add(unitDef);
    }

    /**
     * Returns the live map, so changes a caller makes to it also change this cache.
     */
    public Map<String, Map<String, Vector<ICSUnitDefinition>>> getSortedUnitMap() {
        return m_unitDefsByMeasureSorted;
    }

    /**
     * On a miss this loads by id, which fills m_unitDefById as a side effect; the result is null
     * if nothing was found.
     */
    public ICSUnitDefinition getUnitByID(String theId) {
        //"getUnitDefinitions" Retrives unitDef from server and caches
        if (!m_unitDefById.containsKey(theId)) {
            getUnitDefinitions("id", theId, "m");
        }
        return m_unitDefById.get(theId);
    }

    /**
     * A label shared by several ids gives null even when one of those units is cached.
     */
    public ICSUnitDefinition getUnitByLabel(String theLabel) {
        //Return null if there is a duplicate label, since we cannot guarantee which one is the correct one
        if (m_duplicateLabelsMap.containsKey(theLabel)) {
            return null;
        }

        if (!m_unitDefByLabel.containsKey(theLabel)) {
            getUnitDefinitions("label", theLabel, "m");
        }
        return m_unitDefByLabel.get(theLabel);
    }

    /**
     * Tries the string first as an id, then as a label. An empty string, or a string already
     * recorded as missing under both id and label, returns null without querying the server.
     */
    public ICSUnitDefinition getUnitByIdOrLabel(String theIdOrLabel) {
        ICSUnitDefinition unitDef = null;
        if (theIdOrLabel.equals("")) {
            return unitDef;
        }

        // Both not-found maps must hold the key; a string missing only as an id still goes on to
        // the label lookup.
        if ((m_unitDefByIdNotFound.containsKey(theIdOrLabel)) && (m_unitDefByLabelNotFound.containsKey(theIdOrLabel))) {
            return unitDef;
        }

        if (unitDef == null) {
            unitDef = getUnitByID(theIdOrLabel);
        }
        if (unitDef == null) {
            unitDef = getUnitByLabel(theIdOrLabel);
        }
        if (unitDef == null) {
            // Marks the string as missing under both id and label, which makes the early return
            // above apply to every later call.
            m_unitDefByIdNotFound.put(theIdOrLabel, null);
            m_unitDefByLabelNotFound.put(theIdOrLabel, null);
        }
        return unitDef;
    }

    public String getUnitDisplayName(String idorlabel) {
        // The second lookup is answered from the cache filled by the first; an unknown id or label
        // is returned unchanged as its own display name.
        return getUnitByIdOrLabel(idorlabel) != null ? getUnitByIdOrLabel(idorlabel).getLabel() : idorlabel;
    }

    /**
     * Reorders each vector in place by ascending multiplication factor. Units that share a factor
     * are kept in the order built by populateSameMultiplicationFactorMap, which is ascending
     * additive factor.
     */
    private void sortAllSeparateVectors(Vector<Vector<ICSUnitDefinition>> vAllSeparateVectors) {
        try {
            for (int i = 0; i < vAllSeparateVectors.size(); i++) {
                Vector<ICSUnitDefinition> v = vAllSeparateVectors.get(i);
                double[] dMFactSorted = new double[v.size()];
                HashMap<Double, ICSUnitDefinition> hmMultFactToUnitDef = new HashMap<Double, ICSUnitDefinition>();
                HashMap<Double, Vector<ICSUnitDefinition>> hmSameMultiFactors = new HashMap<Double, Vector<ICSUnitDefinition>>();
                for (int j = 0; j < v.size(); j++) {
                    ICSUnitDefinition unitDef = v.get(j);
                    // A multiplication factor that cannot be parsed throws; the catch below logs
                    // it and leaves this vector and all later vectors unsorted.
                    dMFactSorted[j] = Double.parseDouble(unitDef.getMultFact());
                    // The first unit seen for a factor is kept in hmMultFactToUnitDef, and every
                    // later unit with the same factor goes into the shared-factor map.
                    if (!hmMultFactToUnitDef.containsKey(dMFactSorted[j])) {
                        hmMultFactToUnitDef.put(dMFactSorted[j], unitDef);

                    } else {
                        populateSameMultiplicationFactorMap(hmMultFactToUnitDef, hmSameMultiFactors, unitDef);
                    }
                }

                // dMFactSorted keeps one entry per unit, so a shared factor appears several times;
                // for factors [1000, 1, 1] it becomes [1, 1, 1000].
                Arrays.sort(dMFactSorted);
                // The vector is cleared and rebuilt from the sorted factors and the two maps.
                v.removeAllElements();

                for (double dmFactValue : dMFactSorted) {
                    //for same multiplication unitDef
                    if (hmSameMultiFactors.containsKey(dmFactValue)) {
                        Vector<ICSUnitDefinition> vSameMultiFact = hmSameMultiFactors.get(dmFactValue);
                        for (int k = 0; k < vSameMultiFact.size(); k++) {
                            // A shared factor is visited once for each unit that carries it, so
                            // the contains check stops its units from being added more than once.
                            if (!v.contains(vSameMultiFact.get(k))) {
                                v.add(vSameMultiFact.get(k));
                            }
                        }
                    } else {
                        v.add(hmMultFactToUnitDef.get(dmFactValue));
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }

    }

    /**
     * Keeps the units that share a multiplication factor in a vector ordered by ascending additive
     * factor. An additive factor that cannot be parsed counts as 0.
     */
    private void populateSameMultiplicationFactorMap(HashMap<Double, ICSUnitDefinition> hmMultFactToUnitDef,
            HashMap<Double, Vector<ICSUnitDefinition>> hmSameMultiFactors,
            ICSUnitDefinition unitDef) {
        double dMultFact = Double.parseDouble(unitDef.getMultFact());
        double dMultFactor = 0.0;
        try {
            // Despite its name, dMultFactor holds the additive factor of the unit being inserted.
            dMultFactor = Double.parseDouble(unitDef.getAddFact());
        } catch (NumberFormatException nfe) {
            //Ignore the Exception for AddFact for now)
        }
        if (hmSameMultiFactors.containsKey(dMultFact)) {
            Vector<ICSUnitDefinition> vSameMultiFact = hmSameMultiFactors.get(dMultFact);
            // Walks adjacent pairs and inserts at the first place where the new additive factor
            // fits. For existing [2, 5], a new 3 fails 3 <= 2, then passes 2 < 3 <= 5 and goes to
            // index 1, giving [2, 3, 5].
            for (int k = 0; k < vSameMultiFact.size() - 1; k++) {
                double dAddFac1 = 0.0;
                try {
                    dAddFac1 = Double.parseDouble((vSameMultiFact.get(k)).getAddFact());
                } catch (NumberFormatException nfe) {
                    //Ignore the Exception for AddFact for now)
                }
                // A value at or below the first element of the pair goes before it, which makes
                // the new value the head when k is 0.
                if (dMultFactor <= dAddFac1) {
                    vSameMultiFact.add(k, unitDef);
                    return;
                }
                double dAddFact2 = 0.0;
                try {
                    dAddFact2 = Double.parseDouble((vSameMultiFact.get(k + 1)).getAddFact());
                } catch (NumberFormatException nfe) {
                    //Ignore the Exception for AddFact for now)
                }
                if ((dMultFactor > dAddFac1) && (dMultFactor <= dAddFact2)) {
                    vSameMultiFact.add(k + 1, unitDef);
                    return;
                }
                // On the last pair, a value above both elements is appended; a new 9 against [2,
                // 5] goes to index 2, giving [2, 5, 9].
                if (k == (vSameMultiFact.size() - 2)) {
                    vSameMultiFact.add(k + 2, unitDef);
                    return;
                }
            }
        } else {
            // For the second unit with a factor, the first unit is fetched from
            // hmMultFactToUnitDef and the two are ordered by additive factor; a tie puts the new
            // unit first.
            Vector<ICSUnitDefinition> vSameMultiFact = new Vector<ICSUnitDefinition>();
            ICSUnitDefinition prevUnitDef = hmMultFactToUnitDef.get(dMultFact);
            double dPrevAddFact = 0.0;
            try {
                dPrevAddFact = Double.parseDouble(prevUnitDef.getAddFact());
            } catch (NumberFormatException nfe) {
                //Ignore the Exception for AddFact for now)
            }
            if (dMultFactor > dPrevAddFact) {
                vSameMultiFact.add(prevUnitDef);
                vSameMultiFact.add(unitDef);
            } else {
                vSameMultiFact.add(unitDef);
                vSameMultiFact.add(prevUnitDef);
            }

            hmSameMultiFactors.put(dMultFact, vSameMultiFact);
        }
    }

    /**
     * Conversion method for actual values
     * converted_value = old_value * (old_multiplication_factor) + old_additive_factor -
     * (new_additive_factor)) / new_multiplication_factor.
     *
     * @param Old_Value - The value to be converted
     * @param oldunit - The old Unit
     * @param newunit - The target unit
     * @return converted_value = old_value * (old_multiplication_factor) + old_additive_factor -
     * (new_additive_factor)) / new_multiplication_factor.
     */
    public static long convertValue(long Old_Value, ICSUnitDefinition oldunit, ICSUnitDefinition newunit) {
        // Converts through the double overload; longValue drops the fractional part toward zero,
        // so 2.9 becomes 2 and -2.9 becomes -2.
        return Double.valueOf(convertValue(Double.valueOf(Old_Value), oldunit, newunit)).longValue();
    }

    /**
     * Conversion method for actual values
     * converted_value = old_value * (old_multiplication_factor) + old_additive_factor -
     * (new_additive_factor)) / new_multiplication_factor.
     *
     * @param Old_Value - The value to be converted
     * @param oldunit - The old Unit
     * @param newunit - The target unit
     * @return converted_value = old_value * (old_multiplication_factor) + old_additive_factor -
     * (new_additive_factor)) / new_multiplication_factor.
     */
    public static double convertValue(double Old_Value, ICSUnitDefinition oldunit, ICSUnitDefinition newunit) {

        double dRetValue = 0.0;

        // A missing unit gives 0.0 instead of a converted value.
        if (oldunit == null || newunit == null) {
            return dRetValue;
        }

        // A multiplication factor that cannot be parsed is not caught and throws
        // NumberFormatException to the caller.
        double dMultFact_old = Double.parseDouble(oldunit.getMultFact());
        double dMultFact_new = Double.parseDouble(newunit.getMultFact());

        double dAddFact_old = 0.0;
        double dAddFact_new = 0.0;
        // Each additive factor is parsed on its own; one that fails to parse stays 0.
        try {
            dAddFact_old = Double.parseDouble(oldunit.getAddFact());
        } catch (NumberFormatException nfe) {
            //Ignore the Exception for AddFact for now)
        }
        try {
            dAddFact_new = Double.parseDouble(newunit.getAddFact());
        } catch (NumberFormatException nfe) {
            //Ignore the Exception for AddFact for now)
        }
        // for temperature conversion .AddFact matters to get the correct conversion value
        dRetValue = (Old_Value * dMultFact_old + dAddFact_old - dAddFact_new) / dMultFact_new;

        return dRetValue;
    }

    /**
     * This method will convert and get formatted value according to newUnits Note: It will not
     * handle conversion for temperature type
     *
     * @param dOldvalue
     * @param oldUnit
     * @param newUnit
     * @return formatted value
     */
    public static String getConvertedValueInString(double dOldvalue, ICSUnitDefinition oldUnit, ICSUnitDefinition newUnit) {

        // The first pass formats with 10 decimal places only to count how many of them are
        // trailing zeros.
        ICSDecimalFormat icsDecimalFormat = new ICSDecimalFormat(10);
        double dNewvalue = convertValue(dOldvalue, oldUnit, newUnit);
        String stringValue = icsDecimalFormat.getFormattedString(dNewvalue);

        int numTrailZeros = ICSDecimalFormat.getNumTrailingZeroes(stringValue);

        int decimalPlaces = 0;
        try {
            // A decimal-places value that cannot be parsed counts as 0, so the width then comes
            // only from the significant digits.
            decimalPlaces = Integer.parseInt(newUnit.getDecimalPlaces());
        } catch (NumberFormatException nfe) {
            //Ignore the Exception for decimalPlaces for now)
        }

        // Keeps at least the unit's decimal places and at least every significant digit of the
        // first pass. With 9 trailing zeros and 3 unit decimals, it uses max(3, 1) = 3 places.
        icsDecimalFormat = new ICSDecimalFormat(Math.max(decimalPlaces, 10 - numTrailZeros));
        return icsDecimalFormat.getFormattedString(Double.parseDouble(stringValue));

    }

    /**
     * Loaded from the service once and cached; after that, only removeUnitDef and updateUnitDef
     * change the array.
     */
    public String[] getAvailableMeasures() {
        if (m_availableMeasures == null) {
            m_availableMeasures = m_svc.loadAvailableMeasures();
        }
        return m_availableMeasures;
    }

    /**
     * Returns the same as getUnitByIdOrLabel, trying the string first as an id and then as a
     * label.
     */
    public ICSUnitDefinition getUnitDefinition(String theIdOrLabel) {
        return getUnitByIdOrLabel(theIdOrLabel);
    }

    /**
     * Given the attribyte 'values' in one unit(system) convert to value in the targeted unitds
     *
     * @param propIds - PropId 's of the values being converted
     * @param fromunitIds - unitsystems corresponding to values in 'values'
     * @param values - Values being converted
     * @param tounitIds - unitsystems in which values have to be converted to
     * @param formats - formats of the attribute/values
     * @return new values in te target unitds
     */
    public ICSProperty[] convertAttributeValues(String[] propIds, String[] fromunitIds, String[] values, String[] tounitIds, int[] formats, boolean isShowException) {
        // Every input array is indexed in parallel with propIds, so each one must be at least as
        // long as propIds.
        String[] convertedValues = new String[propIds.length];

        TCException exception = null;
        for (int i = 0; i < propIds.length; i++) {
            // Equal unit ids, ignoring case, pass the value through unchanged.
            if (fromunitIds[i].equalsIgnoreCase(tounitIds[i])) {
                convertedValues[i] = values[i];
            } else {
                try {
                    double oldVal = 0.0d;
                    if (values[i].length() > 0) {
                        oldVal = Double.parseDouble(values[i]);
                        ICSUnitDefinition fromunit = getUnitDefinition(fromunitIds[i]);
                        ICSUnitDefinition tounit = getUnitDefinition(tounitIds[i]);
                        // If either unit cannot be resolved, the entry stays null and is emitted
                        // as an empty string below.
                        if (fromunit == null || tounit == null) {
                            continue;
                        }
                        String oldmultfactorStr = fromunit.getMultFact();
                        String oldaddfactorStr = fromunit.getAddFact();
                        String newmultfactorStr = tounit.getMultFact();
                        String newaddfactorStr = tounit.getAddFact();

                        double oldmultfactor = 0.0;
                        double oldaddfactor = 0.0;
                        double newmultfactor = 0.0;
                        double newaddfactor = 0.0;
                        // An empty factor string counts as 0 here; an empty target multiplication
                        // factor therefore makes the division below use 0.
                        if (oldmultfactorStr.length() > 0) {
                            oldmultfactor = Double.parseDouble(oldmultfactorStr);
                        }
                        if (oldaddfactorStr.length() > 0) {
                            oldaddfactor = Double.parseDouble(oldaddfactorStr);
                        }

                        if (newmultfactorStr.length() > 0) {
                            newmultfactor = Double.parseDouble(newmultfactorStr);
                        }

                        if (newaddfactorStr.length() > 0) {
                            newaddfactor = Double.parseDouble(newaddfactorStr);
                        }

                        // for temperature conversion .AddFact matters to get the correct
                        // conversion value
                        double convertedval = (oldVal * oldmultfactor + oldaddfactor - newaddfactor) / newmultfactor;
                        // formats[i] packs four decimal fields: the ten-thousands digit and up
                        // give the type, then one digit of rows, one of precision and two of
                        // columns. For example, 21210 decodes to type 2, rows 1, precision 2 and
                        // columns 10.
                        int atttype = formats[i] / 10000;
                        int numrows = formats[i] % 10000 / 1000;
                        int decimalprecision = (formats[i] % 1000) / 100;
                        int numcols = formats[i] % 100;
                        BigDecimal tempbigd = new BigDecimal(convertedval);

                        // Rounds to the decoded precision with banker's rounding; 123.455 stored
                        // exactly as a double may round either way, but a true tie such as 0.125
                        // at 2 places gives 0.12.
                        String resStr = tempbigd.setScale(decimalprecision, BigDecimal.ROUND_HALF_EVEN).toPlainString();
                        String atValStr = null;

                        if (atttype == 1)//string
                        {
                            // truncate this to numCols
                            if (resStr.length() > numcols) {
                                String truncVal = resStr.substring(0, numcols);
                                Debug.println("ICSUnitDefinitions.convertAttributeValues(): \"" + resStr + "\" truncated to \"" + truncVal + "\"");
                                resStr = truncVal;
                            }
                        } else if (atttype == 2)//numeric
                        {
                            if (decimalprecision == 0) {
                                // With no decimals, one column is held back, so a numeric value
                                // with 10 columns is cut to its first 9 characters.
                                if (resStr.length() > (numcols - 1)) {
                                    String truncVal = resStr.substring(0, numcols - 1);
                                    Debug.println("ICSUnitDefinitions.convertAttributeValues(): \"" + resStr + "\" truncated to \"" + truncVal + "\"");
                                    resStr = truncVal;
                                }
                            } else {
                                String left = null;
                                String right = null;
                                int rlen = 0;
                                int llen = 0;

                                int totlen = resStr.length();
                                int dotpos = resStr.indexOf(".");
                                if (numrows == 2) {
                                    // llen is the room left for the integer part. For 21210, with
                                    // rows 1, it is 10 - 2 - 1 - 1 = 6, so a result of "123.46"
                                    // keeps its left part "123" because 3 is less than 6.
                                    llen = numcols - decimalprecision - numrows;
                                } else {
                                    llen = numcols - decimalprecision - numrows - 1;
                                }

                                String substr = resStr;
                                if (dotpos != -1) {
                                    substr = resStr.substring(0, dotpos);
                                }

                                if (substr.length() > 0 && substr.length() >= llen) {
                                    if (substr.length() == 1) // (length = 1)
                                    {
                                        // A single-character integer part is kept only when it is
                                        // not "0"; otherwise left stays null, and the result is
                                        // built from the decimals alone as "0.xx".
                                        if (!substr.contains("0")) {
                                            left = substr.substring(0, llen);
                                        }
                                    } else {
                                        // A leading minus sign gets one extra character, unless
                                        // the integer part is exactly llen long.
                                        if (substr.charAt(0) == '-') // left position contains a '-'
                                        {
                                            if (substr.length() == llen) {
                                                left = substr.substring(0, llen);
                                            } else {
                                                left = substr.substring(0, llen + 1);
                                            }
                                        } else {
                                            left = substr.substring(0, llen);
                                        }
                                    }
                                } else {
                                    left = substr;
                                }

                                // When there is no dot, dotpos is -1, so this takes the whole
                                // string; with a precision above 0, setScale always yields a dot.
                                substr = resStr.substring(dotpos + 1, totlen);
                                if (substr.length() > 0 && substr.length() >= decimalprecision) {
                                    if (substr.length() == 1) {
                                        // A lone "0" decimal digit leaves right null, so the value
                                        // is written as the integer part followed by ".0".
                                        if (!substr.contains("0")) {
                                            right = substr.substring(0, decimalprecision);
                                        }
                                    } else {
                                        right = substr.substring(0, decimalprecision);
                                    }
                                } else {
                                    right = substr;
                                }

                                if (right != null && left != null) {
                                    rlen = right.length();
                                    llen = left.length();
                                    if (rlen > 0 && llen > 0)//both left and right exists
                                    {
                                        atValStr = left.concat(".").concat(right);
                                    }
                                } else if (right != null) {
                                    rlen = right.length();
                                    if (rlen > 0)//only right exists
                                    {
                                        atValStr = "0.".concat(right);
                                    }
                                } else if (left != null) {
                                    llen = left.length();
                                    if (llen > 0)//only left exists
                                    {
                                        atValStr = left.concat(".0");
                                    }
                                }
                                // If neither part survives, atValStr stays null and the entry is
                                // left unset, which becomes an empty string below.
                                resStr = atValStr;
                            }
                        }

                        if (resStr != null && resStr.length() > 0) {
                            // The service applies the final formatting for this format code; a
                            // TCException thrown there is caught below.
                            convertedValues[i] = m_svc.formatValue(1, formats[i], resStr);
                        }
                    } else {
                        convertedValues[i] = values[i];
                    }
                } catch (TCException e) {
                    // Depending on isShowException, a failed entry shows the exception's localized
                    // message or an empty string.
                    if (isShowException) {
                        exception = e;
                        convertedValues[i] = exception.getLocalizedMessage();
                    } else {
                        convertedValues[i] = "";
                    }
                }
            }
        }
        Vector<ICSProperty> properties = new Vector<ICSProperty>();
        for (int index = 0; index < propIds.length; index++) {
            Vector<String> v = new Vector<String>();
            if (convertedValues[index] == null) {
                v.add("");
            } else {
                v.add(convertedValues[index]);
            }
            // Consecutive entries with the same property id are merged into one property with
            // several values; the same id in entries that are not adjacent yields separate
            // properties.
            while ((index + 1 < propIds.length) && propIds[index].equals(propIds[index + 1])) {
                if (convertedValues[index + 1] == null) {
                    v.add("");
                } else {
                    v.add(convertedValues[index + 1]);
                }
                index++;
            }
            String[] valueArr = new String[v.size()];
            v.toArray(valueArr);
            // index now points at the last merged entry, whose id equals the first one, so the
            // property id is the same either way.
            properties.add(new ICSProperty(Integer.parseInt(propIds[index]), valueArr));
        }
        ICSProperty[] propertyArr = new ICSProperty[properties.size()];
        properties.toArray(propertyArr);
        return propertyArr;
    }

    //Removes the unitdef reference from the id and measure based maps
    public void removeUnitDef(String unitid) {

        // Only units already cached by id can be removed; an unknown id changes nothing.
        ICSUnitDefinition unitdef = m_unitDefById.get(unitid);
        if (unitdef != null) {

            //To handle the case where a user enters a unit that is a label for one that we delete
            m_unitDefByIdNotFound.put(unitdef.getId(), null);
            // Marking both the id and the label as missing stops later lookups from reloading the
            // removed unit from the server.
            m_unitDefByLabelNotFound.put(unitdef.getLabel(), null);

            m_unitDefById.remove(unitdef.getId());
            m_unitDefByLabel.remove(unitdef.getLabel());
            Vector<ICSUnitDefinition> units = m_unitDefsByMeassure.get(unitdef.getMeasure());
            if (units != null) {
                units.remove(unitdef);
                m_unitDefsByMeassure.put(unitdef.getMeasure(), units);

                // When the last unit of a measure is removed, that measure is dropped from the
                // available measures too.
                if (units.size() == 0 && m_availableMeasures != null) {
                    //Remove the corrsponding measure from available Measures
                    Vector<String> measures = new Vector<String>(Arrays.asList(m_availableMeasures));
                    measures.removeElement(unitdef.getMeasure());
                    m_availableMeasures = new String[measures.size()];
                    measures.copyInto(m_availableMeasures);
                }
            }
        }
    }

    //Updates the unitdef reference from the id and measure based maps
    public void updateUnitDef(ICSUnitDefinition unitdef) {

        // getUnitByIdOrLabel records the same string in both not-found maps, so the id and the
        // label are cleared from each map.
        m_unitDefByIdNotFound.remove(unitdef.getId());
        m_unitDefByIdNotFound.remove(unitdef.getLabel());

        m_unitDefByLabelNotFound.remove(unitdef.getId());
        m_unitDefByLabelNotFound.remove(unitdef.getLabel());

        m_unitDefById.put(unitdef.getId(), unitdef);
        m_unitDefByLabel.put(unitdef.getLabel(), unitdef);

        //Update the cache by measure only if it has already been filled
        if (!m_unitDefsByMeassure.isEmpty()) {

            Vector<ICSUnitDefinition> units = m_unitDefsByMeassure.get(unitdef.getMeasure());
            if (units != null) {
                boolean alreadypresent = false;
                for (int i = 0; i < units.size(); i++) {
                    if (units.get(i).getId().equals(unitdef.getId())) {
                        alreadypresent = true;
                        // Replacing in place keeps the unit at its current position in the measure
                        // vector.
                        units.remove(i); //replace the old one with the duplicate one
                        units.insertElementAt(unitdef, i);
                        m_unitDefsByMeassure.put(unitdef.getMeasure(), units);
                        break;
                    }
                }
                //If we did not find a elmement with the id
                if (!alreadypresent) {
                    // An empty vector means removeUnitDef dropped this measure from the available
                    // list, so it is added back and the list kept sorted.
                    if (units.isEmpty() && m_availableMeasures != null) {
                        //The measure was dropped from available Measures with its last unit
                        Vector<String> measures = new Vector<String>(Arrays.asList(m_availableMeasures));
                        measures.add(unitdef.getMeasure());
                        Collections.sort(measures);
                        m_availableMeasures = new String[measures.size()];
                        measures.copyInto(m_availableMeasures);
                    }
                    units.add(unitdef);
                    m_unitDefsByMeassure.put(unitdef.getMeasure(), units);
                }
                // Re-runs the system grouping for the whole measure vector, which swaps existing
                // entries by id and sorts only newly created system groups.
                populateSortedMapOfUnitDefsByMeasureAndSystem(units);
            } else {
                if (m_availableMeasures != null) {
                    //We have a measure that we have not yet loaded, so we add it to the list of available measures
                    Vector<String> measures = new Vector<String>(Arrays.asList(m_availableMeasures));
                    measures.add(unitdef.getMeasure());
                    Collections.sort(measures);
                    // The new array is one longer than the old one, which matches the vector after
                    // the add, so copyInto fits exactly.
                    String[] tempMeasures = new String[m_availableMeasures.length + 1];
                    measures.copyInto(tempMeasures);
                    m_availableMeasures = tempMeasures;
                }
            }

        } else {
            // Adds the measure without checking whether it is already listed, so an existing
            // measure can appear twice in the available list.
            if (m_availableMeasures != null) {
                //We have a measure that we have not yet loaded, so we add it to the list of available measures
                Vector<String> measures = new Vector<String>(Arrays.asList(m_availableMeasures));
                measures.add(unitdef.getMeasure());
                Collections.sort(measures);
                String[] tempMeasures = new String[m_availableMeasures.length + 1];
                measures.copyInto(tempMeasures);
                m_availableMeasures = tempMeasures;
            }
        }
    }
}
