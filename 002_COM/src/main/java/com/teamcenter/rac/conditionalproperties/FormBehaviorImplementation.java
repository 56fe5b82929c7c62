package com.teamcenter.rac.conditionalproperties;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.conditionalproperties.FormFieldManager.BasicCustomizationDetails;
import com.teamcenter.rac.conditionalproperties.FormFieldManager.BasicCustomizationInfo;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

final public class FormBehaviorImplementation {

	private final String currentFormTypeName;
	private final BasicCustomizationInfo ruleInfo;
	private boolean configurationReadyFlag = false;
	private Map<String, WidgetTypeAdapter> actualFormWidgetsMap;
	private static int DEFAULT_PRECISION = 7; // Set default precision.
	private static int precision = DEFAULT_PRECISION; // Precision value read from TCPreference service.
	private static String localizationDelimiter;
	private static boolean isPreferencesRead = false;

	public static final String TAG_PREFERENCE_NAME = "TC_ConditionalPropertyLocalizationDelimiter";
	public static final String PRECISION_PREFERENCE_NAME = "TC_ConditionalPropertyPrecision";
	private static TCPreferenceService pref = null; 

	protected FormBehaviorImplementation (String formElement, BasicCustomizationInfo fileInfo){
		// The flag and the values it guards are static, so preferences are read at most once and
		// are shared by every instance.
		if(!isPreferencesRead){
			readTCPreferences();
		}
		this.currentFormTypeName = formElement;
		this.ruleInfo = handleLocalization(fileInfo);
	}

	/**
	 * This method preprocesses the rules during startup and replaces the localized entries with separate rules based on a delimiter.
	 * Substituting rule entries contain the same actions as in original rule entry but only single property entry.
	 * Thus each property entry in the rule can be now be processed individually.
	 * @param ruleInfo Information object holding the rules
	 * @return Preprocessed Information object containing localized entries being handled separately.
	 */
	private static final BasicCustomizationInfo handleLocalization(BasicCustomizationInfo ruleInfo){
		if(ruleInfo == null || ruleInfo.getPropertyMap() == null || ruleInfo.getPropertyMap().size() == 0){
			return ruleInfo;
		} 
		Map<String, ArrayList<BasicCustomizationDetails>> propertyMap;		
		try {
			propertyMap = ruleInfo.getPropertyMap();				// Obtain propertyMap from Information object.
			List<ReplacementSet> rulesToBeAdded = new ArrayList<>();			// Container for replacement rules for rule containing localized entries. 
			for(String propertyName : propertyMap.keySet()){						// Iterate over all rules.
				for(BasicCustomizationDetails details : propertyMap.get(propertyName)){ 	// Iterate over property entries in each rule.
					String fieldValue = details.fieldValue;
					// StringTokenizer treats each character of the delimiter as a separator and
					// skips empty tokens, so with "," the value "Yes,Ja" becomes the entries "Yes"
					// and "Ja". "Yes," yields a single token and is left unchanged.
					if(fieldValue != null && fieldValue.indexOf(localizationDelimiter) != -1){			// Check if fieldValue is localized value.
						StringTokenizer tokenizer = new StringTokenizer(fieldValue, localizationDelimiter); 
						if(tokenizer.countTokens() > 1){						// Check rule field value contains more than one token
							List<BasicCustomizationDetails> subDetails = new ArrayList<>();	// Container for additional properties satisfying the localized entry condition.
							while(tokenizer.hasMoreTokens()){					// Tokenize localized rule field value and create a separate property entry.
								// Add property entry containing the token and the same mandatory and readOnly fields as the original entry.
								subDetails.add(new BasicCustomizationDetails(details.mandatoryFields, details.readOnlyFields, tokenizer.nextToken()));
							}
							// Add information containing the current property name and localized rule field, and related detail entries which will be added in later stage
							rulesToBeAdded.add(new ReplacementSet(propertyName, details, subDetails));
						}
					}
				}
			}
			// Additions and removals are applied only after the loops end, because changing a
			// property's list while iterating over it would throw ConcurrentModificationException.
			for(ReplacementSet info : rulesToBeAdded){
				// Add related detail entries related to the property name for each localized entry to the property map. 
				propertyMap.get(info.propertyName).addAll(info.additionalDetails);	
				// Remove rule for the property name which had a localized field value.
				propertyMap.get(info.propertyName).remove(info.rule);			
			}
		} catch (RuntimeException err) {
			// Any RuntimeException is only printed, and the same info object is still returned,
			// possibly with part of the replacements already applied.
			err.printStackTrace();
		}
		return ruleInfo;
	}
	
	/**
	 * This method reads TCPreferences during startup to obtain delimiter and precision values if defined.
	 * The delimiter is used while localizing the entries, the precision while matching floating point values.
	 */
	private static void readTCPreferences() {
		try {
			if (pref == null) {
				pref = ((TCSession)AIFDesktop.getActiveDesktop().getCurrentApplication().getSession()).getPreferenceService();
			}
			int types[] = { 4, 4 };
			String names[] = { TAG_PREFERENCE_NAME, PRECISION_PREFERENCE_NAME};
			// Values come back in the order of the names array: index 0 is the delimiter and index
			// 1 is the precision.
			String values[] = pref.getStrings(types, names);
			if (values != null) {
				localizationDelimiter = values[0];
				// If the precision text does not parse, the delimiter has already been set,
				// precision keeps its previous value (7 by default), and the exception is
				// swallowed below.
				precision = Integer.parseInt(values[1]);
			}
		} catch (final NullPointerException ex) {
		} catch (final NumberFormatException ex) {
		} catch (final ClassCastException ex) {
		} catch (final RuntimeException ex) {
		} catch (final Exception ex) {
		} catch (final Throwable ex) {
		}
		// A missing, empty or blank delimiter falls back to a comma, so handleLocalization always
		// has a usable delimiter.
		if(localizationDelimiter == null || localizationDelimiter.trim().length() == 0){
			localizationDelimiter = ","; // Assign default value as delemeter if null or left empty in TCPreference..
		}
		isPreferencesRead = true; // Make flag true. Preferences will now not be read again.
	}
	
	/**
	 * This method sets the adapters of the fields present in the current form.<br>
	 * It will also check if the rule information is valid and set internal flag to allow or disable functionality.
	 * @param formType
	 * @param fieldAdapters
	 */
	public final void setFormData(String formType, Map<String, WidgetTypeAdapter> fieldAdapters){
		// Initial checks for correctness of information - same type, not null adapter Map.
		if( currentFormTypeName == null
				|| formType == null 
				|| !formType.equalsIgnoreCase(currentFormTypeName) 
				|| fieldAdapters == null || fieldAdapters.size() <= 0 ){
			// Invalid input also disables an earlier valid setup. The form type is compared
			// ignoring case.
			configurationReadyFlag = false;
			return; // Invalid data, do nothing.
		}
		// Set flag for being ready to proceed with actions.
		configurationReadyFlag = true;
		// Check if rule information is valid.
		if(ruleInfo == null || ruleInfo.getPropertyMap() == null || ruleInfo.getPropertyMap().size() == 0){
			configurationReadyFlag = false;
			return; // Invalid rule data not suitable for carrying out actions for form.
		}
		// The map is stored only when both the form data and the rules are valid. Until then it
		// may be null.
		actualFormWidgetsMap = fieldAdapters;
	}
	/**
	 * Activate conditional property behavior for form display.<br>
	 * Even if form has readOnly fields, they will be checked here for cases of them becoming mandatory.
	 */
	public final void formInitiated(){
		// Check if can do anything useful with the data.
		if(!configurationReadyFlag){
			return;
		}
		Iterator<String> propertiesIterator = ruleInfo.getPropertyMap().keySet().iterator();
		String fieldName;
		while(propertiesIterator.hasNext()){
			fieldName = propertiesIterator.next();			// Find the property name in the rules set.
			// Later instances of a multi-valued property are keyed "name_plus", "name_plus_plus"
			// and so on. The walk stops at the first missing key.
			while(actualFormWidgetsMap.get(fieldName) != null){	// Check if the property exists on the form(note multi-valued properties).
				activateCustomizationForField(fieldName);		// Check details again and update fields on the form
				fieldName += "_plus";						// This is to check multi-valued main property
			}
		}
	}
	/**
	 * To be called whenever the form in question undergoes modification. 
	 * Should be called for enabling the proper responsive functionality for changes in editable fields on the form
	 * 
	 * @param propertyNameWithPlus Name of the property which was modified with "_plus" for any second or above instances for multi-valued properties
	 */
	public final void formModified(String propertyNameWithPlus){
		// A null match value selects the plain boolean comparison for logical rules.
		formModified(propertyNameWithPlus, null, false);
	}
	
	/**
	 * To be called whenever the form in question undergoes modification.
	 * Should be called for enabling the proper responsive functionality for changes in editable fields on the form
	 * @param propertyNameWithPlus Name of the property which was modified with "_plus" for any second or above instances for multi-valued properties
	 * @param valueToMatch Value against which fieldValues of logical rules are matched; null for a plain boolean comparison.
	 * @param recursiveFire This parameter indicates that this is invoked from an update call for a property which itself was a target for the same handler i.e. recursive call
	 */
	public final void formModified(String propertyNameWithPlus, String valueToMatch, boolean recursiveFire){
		// Check if can do anything useful with the data.
		if(!configurationReadyFlag || propertyNameWithPlus == null || propertyNameWithPlus.length() == 0){
			return;
		}
		// String formatting to fix null value check for rule retrieval.
		String property = propertyNameWithPlus;
		// Everything from the first "_plus" onward is dropped, so "weight_plus_plus" looks up the
		// rules of "weight".
		if(property.contains("_plus")){
			property = property.substring(0, property.indexOf("_plus"));	// strip the _plus off, if any.
		}
		// Check if at least one rule was defined for property whose value got changed on the form.
		if(ruleInfo.getPropertyMap().get(property) == null || ruleInfo.getPropertyMap().get(property).size() ==0){
			// A change to a property without rules leaves the form exactly as it is, with no
			// reset.
			return;
		}
		// Reset the form to original state.
		resetFormToOriginalState();
		// Now check which fields from this form should be updated.
		Iterator<String> propertiesIterator = ruleInfo.getPropertyMap().keySet().iterator();
		String fieldName;
		while(propertiesIterator.hasNext()){
			fieldName = propertiesIterator.next();			// Find the property name in the rules set.
			while(actualFormWidgetsMap.get(fieldName) != null){	// Check if the property exists on the form(note multi-valued properties).
				activateCustomizationForField(fieldName, valueToMatch, recursiveFire);		// Check details again and update fields
				fieldName += "_plus";						// This is to check multi-valued main property
			}			
		}
	}
	/**
	 * Finds matching rule for the given property and updates the readOnly and mandatory fields on the form accordingly.
	 * Single parameter based method, invoked while handling form initiation event.
	 * @param propertyNameWithPlus
	 */
	private final void activateCustomizationForField(String propertyNameWithPlus){
		activateCustomizationForField(propertyNameWithPlus, null, false);
	}
	
	/**
	 * Finds matching rule for the given property and updates the readOnly and mandatory fields on the form accordingly.
	 * Invoked while handling form change event by formModified...() methods.
	 * @param propertyNameWithPlus
	 * @param valueToMatch Value against which fieldValues of logical rules are matched; null for a plain boolean comparison.
	 * @param recursiveFire This parameter indicates that this is invoked from an update call for a property which itself was a target for the same handler i.e. recursive call
	 */
	private final void activateCustomizationForField(String propertyNameWithPlus, String valueToMatch, boolean recursiveFire){
		// Fetch the corresponding form field object for the property which changed.
		WidgetTypeAdapter triggerField = actualFormWidgetsMap.get(propertyNameWithPlus);
		// String formatting to fix null value check for rule retrieval.
		String property = propertyNameWithPlus;
		if(property.contains("_plus")){
			property = property.substring(0, property.indexOf("_plus"));	// strip the _plus off, if any.
		}
		// If no editable component was found for original property, do nothing.
		if(triggerField == null){
			return;
		}

		// Check if at least one rule was defined for property whose value got changed on the form.
		if(ruleInfo.getPropertyMap().get(property) == null || ruleInfo.getPropertyMap().get(property).size() == 0){
			return;
		}

		ArrayList<BasicCustomizationDetails> details = ruleInfo.getPropertyMap().get(property);
		for(BasicCustomizationDetails detail : details){
			if(detail == null || detail.fieldValue == null){
				continue;
			}
			// String concatenation turns a null editable value into the text "null", so it only
			// matches a rule value of "null".
			if(isLocalMatch(detail.fieldValue, triggerField.getEditableValue() + "", recursiveFire, triggerField.getPropType(), valueToMatch)){
				updateMandatoryAndReadOnlyFields(detail);					
			}
		}
	}
	
	/**
	 * Each matching rule adds restrictions on top of the others. Every instance of a multi-valued
	 * target is affected, following the same "_plus" chain.
	 */
	private void updateMandatoryAndReadOnlyFields(BasicCustomizationDetails detail){
		String currentWidget;
		WidgetTypeAdapter widgetAdapter;
		for(String actualWidget : detail.readOnlyFields){
			currentWidget = actualWidget;
			widgetAdapter = actualFormWidgetsMap.get(actualWidget);
			while(widgetAdapter != null){
				widgetAdapter.setModifiable(false);
				currentWidget += "_plus";
				widgetAdapter = actualFormWidgetsMap.get(currentWidget);	// Now set multivalue property to be disabled.
			}
		}
		for(String actualWidget : detail.mandatoryFields){
			currentWidget = actualWidget;
			widgetAdapter = actualFormWidgetsMap.get(actualWidget);
			while(widgetAdapter != null){
				widgetAdapter.setMandatory(true);
				currentWidget += "_plus";
				widgetAdapter = actualFormWidgetsMap.get(currentWidget);	// Now set multivalue property to be mandatory.
			}
		}
	}
	
	private final void resetFormToOriginalState(){
		for(String key : actualFormWidgetsMap.keySet()){
			WidgetTypeAdapter fieldAdapter = actualFormWidgetsMap.get(key);
			// This restores the values recorded as original, so after setFormReadOnly every reset
			// leaves all fields disabled.
			fieldAdapter.setMandatory(fieldAdapter.isOriginallyMandatory());
			fieldAdapter.setModifiable(fieldAdapter.isOriginallyEnabled());
		}
	}

	/**
	 * Method which will match two strings and in case of data of type float/double or integer will consider some error range/no error in checks.
	 * @param value Value of the rule's fieldValue attribute.
	 * @param triggerField Value read from the Field on the form for comparison
	 * @param applyRecursiveProtection if true, logical rules with a match expression are checked against it even when the field value is false.
	 * @param propType used to decide which check to apply whether an exact equals or a ranged double/float or integer/short equals will be considered.
	 * @param matchExp expression against which logical rule values are matched; if null, a plain boolean comparison is done.
	 * @return true if the rule value matches the field value
	 */
	private final boolean isLocalMatch(String value, String triggerField, final boolean applyRecursiveProtection, final int propType, final String matchExp){
		// Strip off any trailing spaces and compare final strings.
		if ( triggerField != null && triggerField.length()>0 ) {
			int i;
			for (i = triggerField.length()-1; i >=0 && triggerField.charAt(i) == ' '; i--)
				;
			triggerField = triggerField.substring(0,i+1);
		}
		if ( value != null && value.length()>0 ) {
			int i;
			for (i = value.length()-1; i >=0 && value.charAt(i) == ' '; i--)
				;
			value = value.substring(0,i+1);
		}
		
		// An empty rule value matches only an empty field value.
		if(value == null || value.equalsIgnoreCase("")){
			if(triggerField == null || triggerField.isEmpty()){
				return true;
			}
			return false;
		}
		boolean match = false;
		try{
			
			switch(propType){
			case 3: // double
			case 4: // float
				double _valueFinal = Double.parseDouble(value);
				// The tolerance is 10^-precision. With precision 7, a field value of 1.00000005
				// matches a rule value of 1.0 because the difference of 5e-8 is within 1e-7.
				match = Math.abs(Double.parseDouble(triggerField) - _valueFinal) <= 1f * Math.pow(10, -precision);
				break;
			case 5: // int
				// Integers and shorts are compared after parsing, so "007" matches "7".
				match = Integer.parseInt(value) == Integer.parseInt(triggerField);
				break;
			case 7: // short
				match = Short.parseShort(value) == Short.parseShort(triggerField);
				break;
			case 6: // logical
				// Check is the method is called from recursive matching or non yet
				if(matchExp == null){
					match = (Boolean.parseBoolean(value) == Boolean.parseBoolean(triggerField));
				}else{
					// The rule value is matched against the expression only if the field is true or recursive protection is applied.
					boolean _other = Boolean.parseBoolean(triggerField);
					// With a match expression, the comparison against the rule value ignores case,
					// whereas the default branch below is case-sensitive.
					match = (applyRecursiveProtection || _other) && value.equalsIgnoreCase(matchExp);
				}
				break;
			default:
				match = value.equals(triggerField);
				break;
			}
		}catch(NumberFormatException err){
			return false;		//TODO: Double-check exception handling and back-checking of XML
		}
		return match;
	}

	/**
	 * Method to mark all the fields on the current form as originally not enabled.
	 */
	public void setFormReadOnly() {
		// Without a prior successful setFormData the widget map is null and nothing is marked. It
		// changes only the recorded original state, which takes effect at the next reset.
		if(actualFormWidgetsMap == null){
			return;
		}
		for(String key : actualFormWidgetsMap.keySet()){
			WidgetTypeAdapter fieldAdapter = actualFormWidgetsMap.get(key);
			fieldAdapter.setOriginallyEnabled(false);
		}
	}

	/**
	 * Mapper class containing sets of rules for localization-replacement combo.
	 */
	private static final class ReplacementSet{
		final String propertyName;
		final BasicCustomizationDetails rule;
		final List<BasicCustomizationDetails> additionalDetails;

		private ReplacementSet(String propName, BasicCustomizationDetails entry, List<BasicCustomizationDetails> details){
			this.propertyName = propName;
			this.rule = entry;
			this.additionalDetails = details;
		}	
	}
}
