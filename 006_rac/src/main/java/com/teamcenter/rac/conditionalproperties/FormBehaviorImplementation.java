/*
 * Applies conditional property rules to a form's widgets. When a driving field's current value
 * matches a rule value, the rule's listed fields become read-only or mandatory. The first
 * construction reads two preferences into static state shared by all instances, and each rule set
 * has its multi-valued rule values split on the delimiter. setFormData must accept a matching form
 * type, a non-empty widget map and non-empty rules before formInitiated or formModified do
 * anything. Widgets that appear more than once on a form are found by appending "_plus" to a field
 * name again and again.
 */
package com.teamcenter.rac.conditionalproperties;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public final class FormBehaviorImplementation
{
  /**
   * Gates formInitiated and formModified; it ends true only when setFormData saw a matching type,
   * widgets and rules.
   */
  private boolean configurationReadyFlag = false;
  /**
   * Keyed by widget name, with repeated widgets stored under names carrying one or more "_plus"
   * suffixes.
   */
  private Map<String, WidgetTypeAdapter> actualFormWidgetsMap;
  /**
   * Rule map keyed by driving property name, each entry a list of value-dependent details.
   */
  private final FormFieldManager.BasicCustomizationInfo ruleInfo;
  private final String currentFormTypeName;
  private static int DEFAULT_PRECISION = 7;
  /**
   * Used as a tolerance exponent, so the default 7 lets doubles match within 1e-7.
   */
  private static int precision = DEFAULT_PRECISION;
  private static String localizationDelimiter = null;
  private static boolean isPreferencesRead = false;
  public static final String TAG_PREFERENCE_NAME = "TC_ConditionalPropertyLocalizationDelimiter";
  public static final String PRECISION_PREFERENCE_NAME = "TC_ConditionalPropertyPrecision";
  private static TCPreferenceService pref = null;

  protected FormBehaviorImplementation(String formTypeName, FormFieldManager.BasicCustomizationInfo localRuleInfo)
  {
    // The static flag means only the first instance reads preferences; later instances reuse the
    // shared delimiter and precision.
    if (!isPreferencesRead) {
      readTCPreferences();
    }
    this.currentFormTypeName = formTypeName;
    // The returned info is the same object, with its rule lists modified in place.
    this.ruleInfo = handleLocalization(localRuleInfo);
  }

  /**
   * Holds one pending split so lists are changed only after iteration, since changing them inside
   * the for-each would throw ConcurrentModificationException.
   */
  private static final class ReplacementSet
  {
    final String propertyName;
    final FormFieldManager.BasicCustomizationDetails rule;
    final List<FormFieldManager.BasicCustomizationDetails> additionalDetails;

    private ReplacementSet(String prop, FormFieldManager.BasicCustomizationDetails rule, List<FormFieldManager.BasicCustomizationDetails> additionalDetails) {
      this.propertyName = prop;
      this.rule = rule;
      this.additionalDetails = additionalDetails;
    }
  }

  /**
   * Splits rules whose field value contains several delimiter-separated values
   * into one rule per value.
   */
  private static final FormFieldManager.BasicCustomizationInfo handleLocalization(FormFieldManager.BasicCustomizationInfo ruleInfo)
  {
    if ((ruleInfo == null) || (ruleInfo.getPropertyMap() == null) || (ruleInfo.getPropertyMap().size() == 0)) {
      return ruleInfo;
    }

    try
    {
      Map ruleList = ruleInfo.getPropertyMap();
      List toReplace = new ArrayList();
      for (String key : (Set<String>)ruleList.keySet())
      {
        for (FormFieldManager.BasicCustomizationDetails rule : (ArrayList<FormFieldManager.BasicCustomizationDetails>)ruleList.get(key))
        {
          String fieldValue = rule.fieldValue;

          // The delimiter is already non-null here because the constructor reads preferences
          // before calling this.
          if ((fieldValue == null) || (fieldValue.indexOf(localizationDelimiter) == -1)) {
            continue;
          }
          StringTokenizer stk = new StringTokenizer(fieldValue, localizationDelimiter);

          int deliNum = stk.countTokens();
          // StringTokenizer drops empty tokens, so a value like "A," yields one token and its rule
          // stays unsplit.
          if (deliNum <= 1) {
            continue;
          }

          List details = new ArrayList();

          while (stk.hasMoreTokens()) {
            // For example "Red,Blue" with delimiter "," becomes two details, "Red" and "Blue",
            // built from the same mandatory and read-only field lists.
            details.add(new FormFieldManager.BasicCustomizationDetails(rule.mandatoryFields, rule.readOnlyFields, stk.nextToken()));
          }

          toReplace.add(new ReplacementSet(key, rule, details));
        }
      }

      // New details are appended at the end of the property's list and then the original
      // multi-valued rule is removed.
      for (ReplacementSet set : (List<ReplacementSet>)toReplace)
      {
        ((ArrayList)ruleList.get(set.propertyName)).addAll(set.additionalDetails);
        ((ArrayList)ruleList.get(set.propertyName)).remove(set.rule);
      }

      return ruleInfo;
    }
    catch (RuntimeException e)
    {
      // A runtime failure can leave only some rules split; the same info is returned either way.
      e.printStackTrace(); }
    return ruleInfo;
  }

  private static void readTCPreferences()
  {
    String[] preferencValues = null;
    try
    {
      // The session's preference service is cached in a static field and reused by later reads.
      if (pref == null)
        pref = ((TCSession)AIFDesktop.getActiveDesktop().getCurrentApplication().getSession()).getPreferenceService();

      // Result positions follow the order of the names, so index 0 is the delimiter and index 1
      // the precision.
      preferencValues = pref.getStrings(new int[] { 4, 4 }, new String[] { "TC_ConditionalPropertyLocalizationDelimiter", "TC_ConditionalPropertyPrecision" });

      if (preferencValues != null) {
        localizationDelimiter = preferencValues[0];
        // If the precision fails to parse, the delimiter already assigned is kept and precision
        // keeps its previous value.
        precision = Integer.parseInt(preferencValues[1]);
      }
    }
    // any failure leaves the defaults in place
    catch (NullPointerException|NumberFormatException|ClassCastException localNullPointerException1) {
    }
    catch (RuntimeException localRuntimeException) {
    }
    catch (Exception localException) {
    }
    catch (Throwable localThrowable) {
    }
    // A missing or blank delimiter falls back to a comma.
    if ((localizationDelimiter == null) || (localizationDelimiter.trim().length() == 0)) {
      localizationDelimiter = ",";
    }

    // Set even when reading failed, so preferences are not read again.
    isPreferencesRead = true;
  }

  public final void setFormData(String localFormType, Map<String, WidgetTypeAdapter> actualFormWidgetsMap)
  {
    // The type comparison ignores case; on any rejection the previously stored widget map is kept,
    // but the flag blocks its use.
    if ((this.currentFormTypeName == null) || (localFormType == null) || (!localFormType.equalsIgnoreCase(this.currentFormTypeName)) || (actualFormWidgetsMap == null) || (actualFormWidgetsMap.size() <= 0))
    {
      this.configurationReadyFlag = false;
      return;
    }

    this.configurationReadyFlag = true;
    if ((this.ruleInfo == null) || (this.ruleInfo.getPropertyMap() == null) || (this.ruleInfo.getPropertyMap().size() == 0))
    {
      this.configurationReadyFlag = false;
      return;
    }
    // The caller's map is held by reference, so later changes to it are seen here.
    this.actualFormWidgetsMap = actualFormWidgetsMap;
  }

  public final void formInitiated()
  {
    if (!this.configurationReadyFlag) {
      return;
    }
    // duplicated widgets are registered under the name followed by one or more "_plus" suffixes
    for (String currentWidget : (Set<String>)this.ruleInfo.getPropertyMap().keySet())
      while (this.actualFormWidgetsMap.get(currentWidget) != null)
      {
        // For a rule key "Color" with widgets "Color" and "Color_plus", both are evaluated and the
        // loop stops at the missing "Color_plus_plus".
        activateCustomizationForField(currentWidget);
        currentWidget = currentWidget + "_plus";
      }
  }

  public final void formModified(String formName)
  {
    if ((!this.configurationReadyFlag) || (formName == null) || (formName.length() == 0)) {
      return;
    }
    String formNameTrimmed = formName;
    // Cutting at the first "_plus" maps "Color_plus_plus" back to rule key "Color"; changes to
    // fields without rules cause no re-evaluation.
    if (formNameTrimmed.contains("_plus")) {
      formNameTrimmed = formNameTrimmed.substring(0, formNameTrimmed.indexOf("_plus"));
    }
    ArrayList rule = (ArrayList)this.ruleInfo.getPropertyMap().get(formNameTrimmed);
    if ((rule == null) || (rule.size() == 0)) {
      return;
    }

    // Resetting first removes constraints from rules that no longer match, before every rule is
    // applied again from scratch.
    resetFormToOriginalState();
    for (String currentWidget : (Set<String>)this.ruleInfo.getPropertyMap().keySet())
      while (this.actualFormWidgetsMap.get(currentWidget) != null)
      {
        activateCustomizationForField(currentWidget);
        currentWidget = currentWidget + "_plus";
      }
  }

  private final void activateCustomizationForField(String requiredField)
  {
    // The widget is looked up by its full suffixed name, while the rule is looked up by the
    // trimmed base name.
    WidgetTypeAdapter fieldAdapter = (WidgetTypeAdapter)this.actualFormWidgetsMap.get(requiredField);

    String requiredFieldTrimmed = requiredField;
    if (requiredField.contains("_plus")) {
      requiredFieldTrimmed = requiredFieldTrimmed.substring(0, requiredFieldTrimmed.indexOf("_plus"));
    }

    if (fieldAdapter == null)
    {
      return;
    }
    ArrayList rule = (ArrayList)this.ruleInfo.getPropertyMap().get(requiredFieldTrimmed);
    if ((rule == null) || (rule.size() == 0))
    {
      return;
    }
    for (FormFieldManager.BasicCustomizationDetails details : (ArrayList<FormFieldManager.BasicCustomizationDetails>)rule)
    {
      if ((details == null) || (details.fieldValue == null))
      {
        continue;
      }
      // The string concatenation turns a null editable value into "null" before comparing with the
      // rule value.
      if (!isLocalMatch(details.fieldValue, fieldAdapter.getEditableValue() + "", fieldAdapter.getPropType()))
      {
        continue;
      }
      for (String readOnlyStr : details.readOnlyFields)
      {
        // Marks the named field and each of its "_plus" copies non-modifiable, advancing the name
        // until no widget is found.
        for (WidgetTypeAdapter currentWidget = (WidgetTypeAdapter)this.actualFormWidgetsMap.get(readOnlyStr); 
          currentWidget != null; 
          currentWidget = (WidgetTypeAdapter)this.actualFormWidgetsMap.get(readOnlyStr))
        {
          currentWidget.setModifiable(false);
          readOnlyStr = readOnlyStr + "_plus";
        }
      }

      for (String mandStr : details.mandatoryFields)
      {
        String currentStr = mandStr;
        // Same chain walk as for read-only fields, making every copy of the field mandatory.
        for (WidgetTypeAdapter currentWidget = (WidgetTypeAdapter)this.actualFormWidgetsMap.get(mandStr);
          currentWidget != null; 
          currentWidget = (WidgetTypeAdapter)this.actualFormWidgetsMap.get(currentStr))
        {
          currentWidget.setMandatory(true);
          currentStr = currentStr + "_plus";
        }
      }
    }
  }

  /**
   * Restores every widget from its original flags; the map is non-null whenever the ready flag
   * allowed the caller to run.
   */
  private final void resetFormToOriginalState()
  {
    for (String key : this.actualFormWidgetsMap.keySet())
    {
      WidgetTypeAdapter adapter = (WidgetTypeAdapter)this.actualFormWidgetsMap.get(key);
      adapter.setMandatory(adapter.isOriginallyMandatory());
      adapter.setModifiable(adapter.isOriginallyEnabled());
    }
  }

  /**
   * Only trailing spaces are removed from both strings, and the attribute type picks how they are
   * parsed and compared.
   */
  private final boolean isLocalMatch(String target, String value, int attrType) {
    if ((value != null) && (value.length() > 0))
    {
      int len = value.length() - 1;
      while ((len >= 0) && (value.charAt(len) == ' ')) {
        len--;
      }
      value = value.substring(0, len + 1);
    }

    if ((target != null) && (target.length() > 0))
    {
      int len = target.length() - 1;
      while ((len >= 0) && (target.charAt(len) == ' ')) {
        len--;
      }
      target = target.substring(0, len + 1);
    }

    // An empty target matches only an empty value, for example "" against "" is true and ""
    // against "5" is false.
    if ((target == null) || (target.equalsIgnoreCase(""))) {
      if ((value == null) || (value.isEmpty())) {
        return true;
      }
      return false;
    }

    boolean flag = false;

    try
    {
      switch (attrType)
      {
      case 5:
        if (Integer.parseInt(target) == Integer.parseInt(value)) {
          flag = true;
        }
        break;
      case 6:
        // parseBoolean yields false for anything but "true" (any case), so "yes" and "no" compare
        // equal.
        if (Boolean.parseBoolean(target) == Boolean.parseBoolean(value)) {
          flag = true;
        }
        break;
      case 7:
        if (Short.parseShort(target) == Short.parseShort(value)) {
          flag = true;
        }
        break;
      case 3:
        double tarDouble = Double.parseDouble(target);
        double valueDouble = Double.parseDouble(value);
        // With precision 7, target "1.0" and value "1.00000005" differ by 5e-8, which is within
        // 1e-7, so they match.
        if (Math.abs(valueDouble - tarDouble) <= 1.0D * Math.pow(10.0D, -precision))
        {
          flag = true;
        }
        break;
      case 4:
        if (Math.abs(
          Double.parseDouble(target) - Double.parseDouble(value)) <= 1.0D * Math.pow(10.0D, -precision))
        {
          flag = true;
        }
        break;
      default:
        // Other types compare the trimmed strings exactly, with case significant.
        flag = target.equals(
          value);
      }
    }
    catch (NumberFormatException nfe)
    {
    }

    // An unparsable number leaves the flag false, so the rule does not apply.
    return flag;
  }

  /**
   * Clears the original-enabled flag, so later resets keep each widget non-modifiable; nothing
   * happens before a widget map is stored.
   */
  public void setFormReadOnly()
  {
    if (this.actualFormWidgetsMap == null) {
      return;
    }
    for (String key : this.actualFormWidgetsMap.keySet())
    {
      WidgetTypeAdapter adapter = (WidgetTypeAdapter)this.actualFormWidgetsMap.get(key);
      adapter.setOriginallyEnabled(false);
    }
  }
}
