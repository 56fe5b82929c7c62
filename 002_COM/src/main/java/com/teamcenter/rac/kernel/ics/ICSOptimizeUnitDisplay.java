/*
 * Chooses the unit in which a classification numeric value is shown, then formats the value and
 * unit label for display. The public entry getOptimizedOrStorageUnitAndValue lazily caches the
 * session's unit definitions and their sorted map (measure, then system, then an ordered unit
 * list). It then converts to a requested unit, formats in the stored unit, or hands off to
 * getValueAndUnitAfterOptimization. That method parses the text and, when no unit is requested,
 * calls getOptimizedDisplayUnit, which runs a recursive walk for reals or a whole-number search
 * for integers. Neighbouring units are found by id in the sorted list, skipping input-only units,
 * and results come back through the ICSAttributeNumericValNUnit argument rather than the return
 * value.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ICSOptimizeUnitDisplay {
  /**
   * Cache keyed by measure, then system, holding that system's unit list; the higher and lower
   * lookups treat a larger index as a larger unit. It is filled once, together with
   * icsUnitDefinitions.
   */
  private static volatile Map<String, Map<String, Vector<ICSUnitDefinition>>> sortedUnitMap;
  private static volatile ICSUnitDefinitions icsUnitDefinitions = null;
  /**
   * Guards the one-time fill of both cached fields.
   */
  private static Object lockObj = new Object();

  private static final Logger logger = Logger.getLogger(ICSOptimizeUnitDisplay.class);

  static {
    // When the ICS debug switch is on, this logger is raised to DEBUG unless it already logs at
    // that level.
    if (Debug.isOn("ICS") && !logger.isDebugEnabled())
      logger.setLevel(Level.DEBUG);
  }

  /**
   * The chosen value and unit are stored in attrVal, and the method returns null on every path, so
   * callers read the result from attrVal. A value that does not parse is treated as zero.
   */
  public static ICSUnitDefinition getOptimizedDisplayUnit(ICSUnitDefinition sourceUnitDef, String value,
      Map<String, Map<String, Vector<ICSUnitDefinition>>> sortedMap, boolean isRealNum, ICSAttributeNumericValNUnit attrVal) {
    if (value.startsWith("+"))
      value = value.substring(1);
    if (isRealNum) {
      double realVal = getValueInNumericDataType(value, 0.0D);
      // A magnitude of at least 1 searches towards larger units, and anything smaller, including
      // zero, searches towards smaller units. The source unit is passed both as the unit the value
      // is in and as the starting point of the walk.
      getAppropriateUnitForReal(realVal, sourceUnitDef, sourceUnitDef, (Math.abs(realVal) >= 1.0D), sortedMap, attrVal);
    } else {
      long longVal = getValueInNumericDataType(value, 0L);
      getAppropriateUnitForLong(longVal, sourceUnitDef, sourceUnitDef, sortedMap, attrVal);
    }
    return null;
  }

  // Walks up (or down) the sorted units of the same measure and system until the converted value fits best.
  private static void getAppropriateUnitForReal(double realVal, ICSUnitDefinition sourceUnitDef, ICSUnitDefinition targetUnitDef, boolean isHigher, Map<String, Map<String, Vector<ICSUnitDefinition>>> sortedMap, ICSAttributeNumericValNUnit attrVal) {
    // Example with an ascending list mm, cm, m: 1500 mm converts to 150 cm, and two steps up gives
    // 1.5 m, which is above 1, so the walk recurses from cm. There m gives 1.5, and with no usable
    // unit above m, 1.5 m is stored.
    ICSUnitDefinition immediateHigherUnit, higherUnit;
    double targetUnitVal;
    if (isHigher) {
      // With no larger output unit, the value stays in its source unit.
      immediateHigherUnit = getImmediateHigherUnit(targetUnitDef, sortedMap, true);
      if (immediateHigherUnit == null) {
        attrVal.setAttributeValueNUnit(realVal, sourceUnitDef);
        return;
      } 
      targetUnitVal = ICSUnitDefinitions.convertValue(realVal, sourceUnitDef, immediateHigherUnit);
      if (Math.abs(targetUnitVal) >= 1.0D) {
        higherUnit = getImmediateHigherUnit(immediateHigherUnit, sortedMap, true);
        if (higherUnit == null) {
          attrVal.setAttributeValueNUnit(targetUnitVal, immediateHigherUnit);
          return;
        } 
        // An exact 1 in the next unit is kept there without looking further.
        if (Math.abs(targetUnitVal) == 1.0D) {
          attrVal.setAttributeValueNUnit(targetUnitVal, immediateHigherUnit);
          return;
        } 
        double higherTargetUnitVal = ICSUnitDefinitions.convertValue(realVal, sourceUnitDef, higherUnit);
        // If the value is no longer above 1 two steps up, the walk stops. Below 1 keeps the
        // one-step unit, and exactly 1 takes the two-step unit.
        if (!(Math.abs(higherTargetUnitVal) > 1.0D))
        {
          if (Math.abs(higherTargetUnitVal) < 1.0D) {
            attrVal.setAttributeValueNUnit(targetUnitVal, immediateHigherUnit);
            return;
          } 
          attrVal.setAttributeValueNUnit(higherTargetUnitVal, higherUnit);
          return;
        } 
        // The value is still above 1 two steps up, so the walk restarts one unit higher; each
        // conversion starts again from the original value and source unit.
        getAppropriateUnitForReal(realVal, sourceUnitDef, immediateHigherUnit, isHigher, sortedMap, attrVal);
      } else {
        // Below 1 in the next unit, the source value and unit are kept.
        attrVal.setAttributeValueNUnit(realVal, sourceUnitDef);
      } 
    } else {
      // Downward walk: the first smaller unit in which the magnitude reaches 1 wins, so 0.5 m
      // becomes 50 cm. A zero never reaches 1, so it ends in the smallest output unit of the list.
      ICSUnitDefinition immediateLowerUnit = getImmediateLowerUnit(targetUnitDef, sortedMap, true);
      if (immediateLowerUnit == null) {
        // At the bottom of the list, the value is shown in the current target unit even though its
        // magnitude is below 1.
        targetUnitVal = ICSUnitDefinitions.convertValue(realVal, sourceUnitDef, targetUnitDef);
        attrVal.setAttributeValueNUnit(targetUnitVal, targetUnitDef);
        return;
      } 
      targetUnitVal = ICSUnitDefinitions.convertValue(realVal, sourceUnitDef, immediateLowerUnit);
      if (Math.abs(targetUnitVal) >= 1.0D) {
        attrVal.setAttributeValueNUnit(targetUnitVal, immediateLowerUnit);
        return;
      } 
      getAppropriateUnitForReal(realVal, sourceUnitDef, immediateLowerUnit, isHigher, sortedMap, attrVal);
    } 
  }

  /**
   * Scans from the end of the list (the largest unit) towards the start and stores the first
   * conversion that is a whole number, so 3000 mm becomes 3 m while 1500 mm stays 1500 mm.
   * Input-only units are skipped unless they are the source. The method is synchronized on the
   * class. If the measure or system has no list, attrVal is not set.
   */
  private static synchronized void getAppropriateUnitForLong(long longVal, ICSUnitDefinition sourceUnitDef, ICSUnitDefinition targetUnitDef, Map<String, Map<String, Vector<ICSUnitDefinition>>> sortedMap, ICSAttributeNumericValNUnit attrVal) {
    Map<String, Vector<ICSUnitDefinition>> systemUnitMap = sortedMap.get(sourceUnitDef.getMeasure());
    if (systemUnitMap != null) {
      Vector<ICSUnitDefinition> vUnit = systemUnitMap.get(sourceUnitDef.getSystem());
      if (vUnit != null) {
        for (int index = vUnit.size() - 1; index >= 0; index--) {
          ICSUnitDefinition unitDef = vUnit.get(index);
          if (unitDef.isInputUnitOnly() && unitDef != sourceUnitDef)
            continue; 
          double targetUnitVal = ICSUnitDefinitions.convertValue(Long.valueOf(longVal).doubleValue(), sourceUnitDef, unitDef);
          if (isAnInteger(Math.abs(targetUnitVal))) {
            attrVal.setAttributeValueNUnit((long)targetUnitVal, unitDef);
            return;
          } 
        } 
        // No unit gave a whole number, so the original value and unit are kept.
        attrVal.setAttributeValueNUnit(longVal, sourceUnitDef);
      } 
    } 
  }

  /**
   * Parse failures are logged and yield the default, so text that does not parse becomes 0 for the
   * callers.
   */
  private static long getValueInNumericDataType(String inputVal, long defaultVal) {
    try {
      long longVal = Long.parseLong(inputVal);
      return longVal;
    } catch (NumberFormatException ne) {
      logger.error(ne.getClass().getName(), ne);
      return defaultVal;
    } 
  }

  /**
   * Double counterpart of the long overload; callers pass 0.0 as the default.
   */
  private static double getValueInNumericDataType(String inputVal, double defaultVal) {
    try {
      double realVal = Double.parseDouble(inputVal);
      return realVal;
    } catch (NumberFormatException ne) {
      logger.error(ne.getClass().getName(), ne);
      return defaultVal;
    } 
  }

  /**
   * Returns the index of the nearest unit above (isHigher) or below unitIndex that is not
   * input-only, or -1 when none exists.
   */
  private static int getNextValidUnitForOptimization(int unitIndex, Vector<ICSUnitDefinition> vUnit, boolean isHigher) {
    int index = -1;
    if (isHigher) {
      for (int i = unitIndex + 1; i < vUnit.size(); i++) {
        if (!vUnit.get(i).isInputUnitOnly()) {
          index = i;
          break;
        } 
      } 
    } else {
      for (int i = unitIndex - 1; i >= 0; i--) {
        if (!vUnit.get(i).isInputUnitOnly()) {
          index = i;
          break;
        } 
      } 
    } 
    return index;
  }

  /**
   * Finds refUnitDef in its measure and system list by id and returns the next unit up. That is
   * the adjacent unit, or, when isOptimizationInfoRequired is set, the next one that is not
   * input-only. Returns null when the reference is null, its list is missing, it is not found, or
   * no usable unit follows it.
   */
  public static ICSUnitDefinition getImmediateHigherUnit(ICSUnitDefinition refUnitDef, Map<String, Map<String, Vector<ICSUnitDefinition>>> sortedMap, boolean isOptimizationInfoRequired) {
    if (refUnitDef != null) {
      int unitIndex = -1;
      Map<String, Vector<ICSUnitDefinition>> systemUnitMap = sortedMap.get(refUnitDef.getMeasure());
      if (systemUnitMap != null) {
        Vector<ICSUnitDefinition> vUnit = systemUnitMap.get(refUnitDef.getSystem());
        if (vUnit != null) {
          for (int i = 0; i < vUnit.size(); i++) {
            ICSUnitDefinition currUnitDef = vUnit.get(i);
            if (currUnitDef.getId().equals(refUnitDef.getId())) {
              if (isOptimizationInfoRequired) {
                unitIndex = getNextValidUnitForOptimization(i, vUnit, true);
              } else {
                unitIndex = i + 1;
              } 
              break;
            } 
          } 
          // A reference that is not found leaves -1, and a search past the end gives -1 or the
          // list size, so all of these are rejected here.
          if (unitIndex < vUnit.size() && unitIndex > 0)
            return vUnit.get(unitIndex); 
        } 
      } 
    } 
    return null;
  }

  /**
   * Mirror of getImmediateHigherUnit going down the list. It returns null below the first usable
   * unit or when the target is not in its list.
   */
  public static ICSUnitDefinition getImmediateLowerUnit(ICSUnitDefinition targetUnitDef, Map<String, Map<String, Vector<ICSUnitDefinition>>> sortedMap, boolean isOptimizationInfoRequired) {
    if (targetUnitDef != null) {
      int unitIndex = -1;
      Map<String, Vector<ICSUnitDefinition>> systemUnitMap = sortedMap.get(targetUnitDef.getMeasure());
      if (systemUnitMap != null) {
        Vector<ICSUnitDefinition> units = systemUnitMap.get(targetUnitDef.getSystem());
        if (units != null) {
          for (int i = 0; i < units.size(); ) {
            ICSUnitDefinition currUnitDef = units.get(i);
            if (currUnitDef.getId().equals(targetUnitDef.getId())) {
              if (isOptimizationInfoRequired) {
                unitIndex = getNextValidUnitForOptimization(i, units, false);
                break;
              } 
              unitIndex = i - 1;
              break;
            } 
            i++;
          } 
          if (unitIndex >= 0)
            return units.get(unitIndex); 
        } 
      } 
    } 
    return null;
  }

  /**
   * Truncates the value to a long and compares it with the value parsed back from the string that
   * ICSDecimalFormat(10) produces. The result is true only when the two are equal.
   */
  public static boolean isAnInteger(double doubleVal) {
    long longVal = (long)doubleVal;
    ICSDecimalFormat decFormatter = new ICSDecimalFormat(10);
    String format = decFormatter.getFormattedString(doubleVal);
    double dVal = Double.parseDouble(format);
    if (longVal == dVal)
      return true; 
    return false;
  }

  /**
   * Builds the display string for a stored value. Text that does not parse, or a property unit
   * that is unknown, is returned as it is. Otherwise the value is optimized when definition is
   * null, or converted to definition, and the unit label is appended when showUnitLabel is set.
   * Returns an empty string when the format is neither real nor integer.
   */
  public static String getValueAndUnitAfterOptimization(ICSPropertyDescription pd, String value, Map<String, Map<String, Vector<ICSUnitDefinition>>> sortedMap, ICSUnitDefinitions unitDefinitions, ICSAttributeNumericValNUnit attrValWithUnit, TCSession session, ICSUnitDefinition definition, boolean showUnitLabel) {
    String val = "";
    if (pd.getFormat().isReal()) {
      try {
        // The text is parsed here only to reject non-numeric input; the optimization parses the
        // string again itself.
        double dValue = Double.parseDouble(value);
        ICSUnitDefinition icsUnitDefinition = unitDefinitions.getUnitByIdOrLabel(pd.getUnit());
        if (icsUnitDefinition == null) {
          val = value;
        } else {
          if (definition == null) {
            getOptimizedDisplayUnit(icsUnitDefinition, value, sortedMap, true, attrValWithUnit);
          } else {
            attrValWithUnit.setAttributeValueNUnit(ICSUnitDefinitions.convertValue(dValue, icsUnitDefinition, definition), definition);
          } 
          // Formatting uses the unit that was chosen, read back from attrValWithUnit, together
          // with the property's format.
          ICSDecimalFormat dformat = new ICSDecimalFormat(attrValWithUnit.getAttributeUnit(), pd.getFormat());
          val = dformat.getFormattedString(session, attrValWithUnit.getNumericAttributeValueForReal());
          val = String.valueOf(val) + (showUnitLabel ? (" " + attrValWithUnit.getAttributeUnit().getLabel()) : "");
        } 
      } catch (NumberFormatException ne) {
        val = value;
      } 
    } else if (pd.getFormat().isInteger()) {
      try {
        // The parse check strips a leading plus sign; the unstripped value is what reaches
        // getOptimizedDisplayUnit, which strips it itself.
        long lValue = Long.parseLong(value.startsWith("+") ? value.substring(1) : value);
        ICSUnitDefinition icsUnitDefinition = unitDefinitions.getUnitByIdOrLabel(pd.getUnit());
        if (icsUnitDefinition == null) {
          val = value;
        } else {
          if (definition == null) {
            getOptimizedDisplayUnit(icsUnitDefinition, value, sortedMap, false, attrValWithUnit);
          } else {
            attrValWithUnit.setAttributeValueNUnit(ICSUnitDefinitions.convertValue(lValue, icsUnitDefinition, definition), definition);
          } 
          String lVal = Long.toString(attrValWithUnit.getNumericAttributeValueForLong());
          val = String.valueOf(lVal) + (showUnitLabel ? (" " + attrValWithUnit.getAttributeUnit().getLabel()) : "");
        } 
      } catch (NumberFormatException ne) {
        logger.error(ne.getClass().getName(), ne);
        val = value;
      } 
    } 
    return val;
  }

  /**
   * Returns the value, with its label when showUnitLabel is set. The value is converted to
   * definition, formatted in the stored unit, or optimized when the property asks for optimized
   * display. Non-numeric formats and unknown units get the text unchanged, plus the label from
   * getUnitLabel.
   */
  public static String getOptimizedOrStorageUnitAndValue(String value, TCSession tcSession, ICSPropertyDescription pd, ICSAttributeNumericValNUnit attrValWithUnit, ICSUnitDefinition definition, boolean showUnitLabel) {
    if (pd.getFormat().isReal() || pd.getFormat().isInteger()) {
      // Double-checked lazy fill of the static caches: both fields are volatile and are checked
      // again under lockObj. The first session to get here fills them, and later calls reuse them
      // without consulting tcSession.
      if (icsUnitDefinitions == null || sortedUnitMap == null)
        synchronized (lockObj) {
          if (icsUnitDefinitions == null || sortedUnitMap == null) {
            icsUnitDefinitions = tcSession.getClassificationService().getUnitDefinitions();
            sortedUnitMap = icsUnitDefinitions.getSortedUnitMap();
          } 
        }  
      ICSUnitDefinition icsUnitDefinition = icsUnitDefinitions.getUnitByIdOrLabel(pd.getUnit());
      if (icsUnitDefinition == null)
        return showUnitLabel ? (String.valueOf(value) + " " + getUnitLabel(tcSession, pd)) : value; 
      if (!pd.isDisplayOptimized()) {
        try {
          if (definition != null) {
            double dVal = Double.parseDouble(value);
            dVal = ICSUnitDefinitions.convertValue(dVal, icsUnitDefinition, definition);
            if (pd.getFormat().isReal()) {
              ICSDecimalFormat dFormat = new ICSDecimalFormat(definition, pd.getFormat());
              value = dFormat.getFormattedString(dVal);
              attrValWithUnit.setAttributeValueNUnit(dVal, definition);
            } else if (pd.getFormat().isInteger()) {
              // Integer properties truncate the converted value, so 2.9 becomes 2.
              long lVal = (long)dVal;
              value = (new StringBuilder()).append(lVal).toString();
              attrValWithUnit.setAttributeValueNUnit(lVal, definition);
            } 
            return showUnitLabel ? (String.valueOf(value) + " " + definition.getLabel()) : value;
          } 
          // With no target unit, the text is normalized in the stored unit: reals are formatted by
          // the property format, and integers are rewritten through Long, so "007" becomes "7".
          if (pd.getFormat().isReal()) {
            ICSDecimalFormat dFormat = new ICSDecimalFormat(pd.getFormat());
            value = dFormat.getFormattedString(Double.parseDouble(value));
            value = (new StringBuilder()).append(value).toString();
            attrValWithUnit.setAttributeValueNUnit(Double.parseDouble(value), icsUnitDefinition);
          } else if (pd.getFormat().isInteger()) {
            long lVal = Long.parseLong(value);
            value = (new StringBuilder()).append(lVal).toString();
            attrValWithUnit.setAttributeValueNUnit(lVal, icsUnitDefinition);
          } 
        } catch (NumberFormatException ne) {
          // On a parse failure, the value is returned as it stood when the exception was thrown.
          logger.error(ne.getClass().getName(), ne);
        } 
        return showUnitLabel ? (String.valueOf(value) + " " + getUnitLabel(tcSession, pd)) : value;
      } 
      if (icsUnitDefinitions != null)
        return getValueAndUnitAfterOptimization(pd, value, sortedUnitMap, icsUnitDefinitions, attrValWithUnit, tcSession, definition, showUnitLabel); 
    } 
    return showUnitLabel ? (String.valueOf(value) + " " + getUnitLabel(tcSession, pd)) : value;
  }

  /**
   * Reads the unit definitions from the session on each call instead of the cache, and falls back
   * to the raw unit string from the property.
   */
  public static String getUnitLabel(TCSession tcSession, ICSPropertyDescription pd) {
    ICSUnitDefinitions unitDefinitions = tcSession.getClassificationService().getUnitDefinitions();
    if (unitDefinitions != null && unitDefinitions.getUnitByIdOrLabel(pd.getUnit()) != null)
      return unitDefinitions.getUnitByIdOrLabel(pd.getUnit()).getLabel(); 
    return pd.getUnit();
  }

  /**
   * Returns true only when the preference ICS_override_unit_definition_precision equals "true",
   * ignoring case; a missing preference or any other value gives false.
   */
  public static boolean getICSOverrideDefnPrecisionFlag(TCSession tcSession) {
    boolean overrideTCDefinitionPrecision = false;
    String overrideDefnPrecision = tcSession.getPreferenceService().getStringValue("ICS_override_unit_definition_precision");
    if (overrideDefnPrecision != null && overrideDefnPrecision.compareToIgnoreCase("true") == 0)
      overrideTCDefinitionPrecision = true; 
    return overrideTCDefinitionPrecision;
  }
}
