package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.log.Debug;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * All state is static and each check overwrites it, so only one check may run at a time.
 * checkConsistency is the entry point and must set the definition before the mappings are checked.
 */
class MappingChecker {
	protected static final int MappingTypeValue = 0;

	protected static final int MappingTypeString = 1;

	protected static final int MappingTypeSubstring = 2;

	protected static final int MappingTypeAttribute = 3;

	protected static final int MappingTypeExpression = 4;

	// Format for a property value, e.g. 'value'
	protected static final String RegExString = "'.{0,%1}'";

	// Format for attribute id, e.g. #34
	protected static final String RegExAttribute = "\\#\\-?[0-9]+";

	// Format for a substring, e.g. #SUBSTR(4,7,*)
	protected static final String RegExSubstring = "#SUBSTR\\(-?[0-9]+,-?[0-9]+,(-?[0-9]+|\\*)\\)";

	// Format for an expression, e.g. #4+#5
	protected static final String RegExExpression = "([^']+)([+\\-*/])([^']+)";

	protected static final String RegExInteger = "[0-9]{1,%1}";

	protected static final String RegExOptionalSign = "[+\\-]?";

	protected static final String RegExReal = "([0-9]{1,%1}|[0-9]{0,%1}\\.[0-9]{1,%2}|[0-9]{1,%1}\\.[0-9]{0,%2})";

	private static ICSApplicationObject m_icsApplicationObject = null;

	private static GCSConnectionPointDefinition m_GcsCpd = null;

	private static int m_sourceAttributeId = 0;

	private static int m_targetAttributeId = 0;

	private static String m_mapping = null;

	private static ICSFormat m_sourceFormat = null;

	private static boolean m_sourceLocalized = false;

	private static ICSFormat m_targetFormat = null;

	private static String m_substringIndex = null;

	private static boolean m_targetLocalized = false;

	/**
	 * Sets the value of GcsCpd.
	 * 
	 * @param srcGcsCpd
	 *            the GCS connection point definition to check
	 * @throws Exception
	 *             if an error occurs
	 */
	public static void setGcsCpd(GCSConnectionPointDefinition srcGcsCpd) throws Exception {
		Debug.println("GCS", "MappingChecker.setGcsCpd( " + srcGcsCpd + " )");
		m_GcsCpd = srcGcsCpd;
	}

	/**
	 * Returns the value of GcsCpd.
	 * 
	 * @return the GCS connection point definition to check
	 * @throws Exception
	 *             if an error occurs
	 */
	public static GCSConnectionPointDefinition getGcsCpd() throws Exception {
		Debug.println("GCS", "MappingChecker.getGcsCpd()");
		return m_GcsCpd;
	}

	/**
	 * Sets sourceAttributeId.
	 * 
	 * @param srcSourceAttributeId
	 *            the source attribute id
	 */
	public static void setSourceAttributeId(int srcSourceAttributeId) {
		Debug.println("GCS", "MappingChecker.setSourceAttributeId( " + srcSourceAttributeId + " )");
		m_sourceAttributeId = srcSourceAttributeId;
	}

	/**
	 * Returns sourceAttributeId.
	 * 
	 * @return the source attribute id
	 */
	public static int getSourceAttributeId() {
		Debug.println("GCS", "MappingChecker.getSourceAttributeId()");
		return m_sourceAttributeId;
	}

	/**
	 * Sets targetAttributeId.
	 * 
	 * @param srcTargetAttributeId
	 *            the target attribute id
	 */
	public static void setTargetAttributeId(int srcTargetAttributeId) {
		Debug.println("GCS", "MappingChecker.setTargetAttributeId( " + srcTargetAttributeId + " )");
		m_targetAttributeId = srcTargetAttributeId;
	}

	/**
	 * Returns targetAttributeId.
	 * 
	 * @return the target attribute id
	 */
	public static int getTargetAttributeId() {
		Debug.println("GCS", "MappingChecker.getTargetAttributeId()");
		return m_targetAttributeId;
	}

	/**
	 * Sets mapping.
	 * 
	 * @param srcMapping
	 *            the mapping
	 */
	public static void setMapping(String srcMapping) {
		Debug.println("GCS", "MappingChecker.setMapping( " + srcMapping + " )");
		m_mapping = srcMapping;
	}

	/**
	 * Returns the mapping.
	 * 
	 * @return the mapping
	 */
	public static String getMapping() {
		Debug.println("GCS", "MappingChecker.getMapping()");
		return m_mapping;
	}

	/**
	 * Sets sourceFormat.
	 * 
	 * @param srcSourceFormat
	 *            the source format
	 */
	public static void setSourceFormat(ICSFormat srcSourceFormat) {
		Debug.println("GCS", "MappingChecker.setSourceFormat( " + srcSourceFormat + " )");
		m_sourceFormat = srcSourceFormat;
	}

	/**
	 * Returns sourceFormat.
	 * 
	 * @return the source format
	 */
	public static ICSFormat getSourceFormat() {
		Debug.println("GCS", "MappingChecker.getSourceFormat()");
		return m_sourceFormat;
	}

	/**
	 * Sets sourceLocalized.
	 * 
	 * @param srcSourceLocalized
	 *            whether the source property is localized
	 */
	public static void setSourceLocalized(boolean srcSourceLocalized) {
		Debug.println("GCS", "MappingChecker.setSourceLocalized( " + srcSourceLocalized + " )");
		m_sourceLocalized = srcSourceLocalized;
	}

	/**
	 * Returns sourceLocalized.
	 * 
	 * @return whether the source property is localized
	 */
	public static boolean getSourceLocalized() {
		Debug.println("GCS", "MappingChecker.getSourceLocalized()");
		return m_sourceLocalized;
	}

	
	/**
	 * Sets targetFormat.
	 * 
	 * @param srcTargetFormat
	 *            the target format
	 */
	public static void setTargetFormat(ICSFormat srcTargetFormat) {
		Debug.println("GCS", "MappingChecker.setTargetFormat( " + srcTargetFormat + " )");
		m_targetFormat = srcTargetFormat;
	}

	/**
	 * Returns targetFormat.
	 * 
	 * @return the target format
	 */
	public static ICSFormat getTargetFormat() {
		Debug.println("GCS", "MappingChecker.getTargetFormat()");
		return m_targetFormat;
	}

	
	/**
	 * Sets substringIndex.
	 * 
	 * @param srcSubstringIndex
	 *            the substring index
	 */
	public static void setSubstringIndex(String srcSubstringIndex) {
		Debug.println("GCS", "MappingChecker.setSubstringIndex( " + srcSubstringIndex + " )");
		m_substringIndex = srcSubstringIndex;
	}

	/**
	 * Returns substringIndex.
	 * 
	 * @return the substring index
	 */
	public static String getSubstringIndex() {
		Debug.println("GCS", "MappingChecker.getSubstringIndex()");
		return m_substringIndex;
	}

	/**
	 * Sets targetLocalized.
	 * 
	 * @param srcTargetLocalized
	 *            whether the target property is localized
	 */
	public static void setTargetLocalized(boolean srcTargetLocalized) {
		Debug.println("GCS", "MappingChecker.setTargetLocalized( " + srcTargetLocalized + " )");
		m_targetLocalized = srcTargetLocalized;
	}

	/**
	 * Returns targetLocalized.
	 * 
	 * @return whether the target property is localized
	 */
	public static boolean getTargetLocalized() {
		Debug.println("GCS", "MappingChecker.getTargetLocalized()");
		return m_targetLocalized;
	}

	public static ICSApplicationObject getIcsApplicationObject() throws Exception {
		Debug.println("GCS", "MappingChecker.getIcsApplicationObject()");
		// Created once and cached. setView changes this shared object, so every lookup sets the
		// view again before reading it.
		if (m_icsApplicationObject == null) {
			m_icsApplicationObject = GCSConnectionPointDefinition.getClassificationService().newICSApplicationObject(
					"ICM");
		}
		return m_icsApplicationObject;
	}

	public static ICSFormat getIcsFormat(String connectionTypeUid, int attributeId) throws Exception {
		Debug.println("GCS", "MappingChecker.getIcsFormat()");
		GCSConnectionType connectionType = GCSConnectionPointDefinition.getGCSService().askCT(connectionTypeUid);
		getIcsApplicationObject().setView(connectionType.getId());
		return getIcsApplicationObject().getView().getPropertyDescription(attributeId).getFormat();
	}

	public static boolean getIcsLocalized(String connectionTypeUid, int attributeId) throws Exception {
		Debug.println("GCS", "MappingChecker.getIcsLocalized()");
		GCSConnectionType connectionType = GCSConnectionPointDefinition.getGCSService().askCT(connectionTypeUid);
		getIcsApplicationObject().setView(connectionType.getId());
		return getIcsApplicationObject().getView().getPropertyDescription(attributeId).isLocalized();
	}

	public static void checkConsistency(GCSConnectionPointDefinition srcGcsCpd) throws Exception {
		Debug.println("GCS", "MappingChecker.checkConsistency()");
		setGcsCpd(srcGcsCpd);

		// Test whether the connection type unique id is not set.
		if (getGcsCpd().getCTUid() == null) {
			throw new GCSCPDException("GCSCPDExceptionConnectionTypeUid", getGcsCpd());
		}

		// Test whether the attribute mappings are consistent.
		checkMappingsConsistency();
	}

	public static void checkMappingsConsistency() throws Exception {
		Debug.println("GCS", "GCSConnectionPointDefinition.checkMappingsConsistency()");
		int attributeIds[] = getGcsCpd().getAttributeIds();
		String mappings[] = getGcsCpd().getAttributeMappings();

		// Test whether there are fewer mappings than mapped attributes.
		if (attributeIds.length > mappings.length) {
			throw new GCSCPDException("GCSCPDExceptionLessMappingsThanMappedAttributes", getGcsCpd());
		}
		// Test whether there are more mappings than mapped attributes.
		if (attributeIds.length < mappings.length) {
			throw new GCSCPDException("GCSCPDExceptionMoreMappingsThanMappedAttributes", getGcsCpd());
		}

		// Test each mapping.
		for (int i = 0; i < attributeIds.length; i++) {
			checkMappingConsistency(attributeIds[i], mappings[i]);
		}
	}

	public static void checkMappingConsistency(int srcTargetAttributeId, String srcMapping) throws Exception {
		Debug.println("GCS", "MappingChecker.checkMappingConsistency( " + srcTargetAttributeId + ", " + srcMapping
				+ " )");
		setTargetAttributeId(srcTargetAttributeId);
		setMapping(srcMapping);
		GCSCPDException exMapping = new GCSCPDException("GCSCPDExceptionAttributeMapping", getGcsCpd(),
				getTargetAttributeId());

		// Test if a mapping is empty.
		if (getMapping() == null) {
			throw exMapping;
		}
		if (getMapping().length() == 0) {
			throw exMapping;
		}

		// The target format and localized flag are loaded anew for each mapping before dispatch,
		// because every check method reads them. This uses the connection type uid tested in
		// checkConsistency.
		setTargetFormat(getIcsFormat(getGcsCpd().getCTUid(), getTargetAttributeId()));
		setTargetLocalized(getIcsLocalized(getGcsCpd().getCTUid(), getTargetAttributeId()));

		// Test each mapping.
		switch (getMappingType(getMapping())) {
		case MappingTypeValue:
			checkValue(getMapping());
			break;
		case MappingTypeAttribute:
			checkFormat(getMapping());
			break;
		case MappingTypeSubstring:
			checkFormatSubstring(getMapping());
			break;
		case MappingTypeExpression:
			checkExpression(getMapping());
			break;
		}
	}

	public static boolean isSourceMappingAttributeIDInClass(int sourceMappingAttributeId) throws Exception {
		// Look up the view of the class and check whether it has the attribute.
		GCSConnectionType connectionType = GCSConnectionPointDefinition.getGCSService().askCT(getGcsCpd().getClassUid());
		getIcsApplicationObject().setView(connectionType.getId());
		ICSView view = getIcsApplicationObject().getView();
		if (view != null) {
			if (view.getPropertyDescription(sourceMappingAttributeId) != null)
				// return because the test has passed
				return true;
			else
				return false;
		} else {
			// view not found
			return false;
		}
	}

	/**
	 * The order of the tests matters. "#-3" also matches the expression pattern ("#", "-", "3"),
	 * and "#SUBSTR(4,-7,*)" contains "-" and "*", so attributes and substrings must be recognised
	 * before expressions. A mapping with a quote in either operand fails the expression pattern
	 * and falls through to a value. MappingTypeString is never returned here.
	 */
	public static int getMappingType(String srcMapping) {
		Debug.println("GCS", "MappingChecker.getMappingType( " + srcMapping + " )");
		// The mapping is an attribute if "#\\-?[0-9]+".
		if (Pattern.matches(RegExAttribute, srcMapping)) {
			return MappingTypeAttribute;
		}
		// The mapping is a substring if "#SUBSTR\\(-?[0-9]+,-?[0-9]+,(-?[0-9]+|\\*)\\)".
		else if (Pattern.matches(RegExSubstring, srcMapping)) {
			return MappingTypeSubstring;
		}
		// The mapping is an expression if "([^']+)([+\\-*/])([^']+)".
		else if (Pattern.matches(RegExExpression, srcMapping)) {
			return MappingTypeExpression;
		}
		// In all other cases we assume it is a value.
		else {
			return MappingTypeValue;
		}
	}

	public static void checkValue(String srcValue) throws Exception {
		Debug.println("GCS", "MappingChecker.checkValue( " + srcValue + " )");

		// Get the target format and compare it with the given value.
		try {
			// Any exception from apply is reported as a value that does not fit the target format.
			getTargetFormat().apply(srcValue);
		} catch (Exception e) {
			throw new GCSCPDException("GCSCPDExceptionMappingValue", getGcsCpd(), getTargetAttributeId(), srcValue,
					getTargetFormat());
		}

		// Determine the format type and check the value accordingly.
		switch (getTargetFormat().getType()) {
		case 0:
			checkValueString(srcValue);
			break;
		case 1:
			checkValueInteger(srcValue);
			break;
		case 2:
			checkValueReal(srcValue);
			break;
		default:
			break;
		}
	}

	public static void checkValueInteger(String srcValue) throws Exception {
		Debug.println("GCS", "MappingChecker.checkValueInteger( " + srcValue + " )");

		// Check if the value is an integer.
		try {
			// parseInt rejects non-digits and values outside the int range before the width is
			// checked.
			Integer.parseInt(srcValue);
		} catch (Exception e) {
			throw new GCSCPDException("GCSCPDExceptionValueNotInteger", getGcsCpd(), getTargetAttributeId(), srcValue);
		}

		// The integer value has a limited size and can be signed.
		int targetSize = getTargetFormat().getSize();
		// A sign takes one position of the size. Signed size 5 gives "[+\-]?[0-9]{1,4}", which
		// accepts "-1234" and rejects "12345".
		String signedIntegerRegex = RegExInteger;
		if (getTargetFormat().getFlagA() > 0) {
			signedIntegerRegex = RegExOptionalSign + signedIntegerRegex;
			--targetSize;
		}

		// Check whether the integer value matches the target format.
		if (!Pattern.matches(signedIntegerRegex.replaceAll("%1", Integer.toString(targetSize)), srcValue)) {
			throw new GCSCPDException("GCSCPDExceptionValueInteger", getGcsCpd(), getTargetAttributeId(), srcValue);
		}
	}

	public static void checkValueReal(String srcValue) throws Exception {
		Debug.println("GCS", "MappingChecker.checkValueReal( " + srcValue + " )");

		// Check if the value is a real.
		try {
			// parseDouble also accepts forms such as "1e3" or "NaN". The pattern below then
			// rejects them.
			Double.parseDouble(srcValue);
		} catch (Exception e) {
			throw new GCSCPDException("GCSCPDExceptionValueNotReal", getGcsCpd(), getTargetAttributeId(), srcValue);
		}

		// The real value has a limited precision and scale and can be signed.
		int precision = getTargetFormat().getFlagC();
		int scale = getTargetFormat().getFlagB();
		String signedRealRegex = RegExReal;
		if (getTargetFormat().getFlagA() > 0) {
			signedRealRegex = RegExOptionalSign + signedRealRegex;
		}

		// Check whether the real value matches the target format.
		if (!Pattern
				.matches(
						signedRealRegex.replaceAll("%1", Integer.toString(precision)).replaceAll("%2",
								Integer.toString(scale)), srcValue)) {
			throw new GCSCPDException("GCSCPDExceptionValueReal", getGcsCpd(), getTargetAttributeId(), srcValue);
		}
	}

	public static void checkValueString(String srcValue) throws Exception {
		Debug.println("GCS", "MappingChecker.checkValueString( " + srcValue + " )");

		// Check if the value matches the property's format.
		if (!Pattern.matches(RegExString.replaceAll("%1", Integer.toString((getTargetFormat().getSize() == 99 ? 255 : getTargetFormat().getSize()) - 2)), srcValue)) {
			throw new GCSCPDException("GCSCPDExceptionValueString", getGcsCpd(), getTargetAttributeId(), srcValue);
		}
		// Check if the string is maybe too long.
		else if (srcValue.length() > 255 && getTargetFormat().getSize() == 99) {
			throw new GCSCPDException("GCSCPDExceptionValueStringTooLong", getGcsCpd(), getTargetAttributeId(),
					srcValue, 255);
		} else if (getTargetFormat().getSize() != 99 && srcValue.length() > getTargetFormat().getSize()) {
			throw new GCSCPDException("GCSCPDExceptionValueStringTooLong", getGcsCpd(), getTargetAttributeId(),
					srcValue, getTargetFormat().getSize());
		}
	}

	public static void checkFormat(String srcMapping) throws Exception {
		Debug.println("GCS", "MappingChecker.checkFormat( " + srcMapping + " )");

		// Get the source attribute's format.
		int sourceAttributeId = Integer.parseInt(srcMapping.substring(1));
		// Existence is tested first because getIcsFormat and getIcsLocalized dereference the
		// property description.
		if (!isSourceMappingAttributeIDInClass(sourceAttributeId)) {
			throw new GCSCPDException("GCSCPDExceptionSourceMappingAttributeNotInClass", getGcsCpd(),
					getTargetAttributeId(), Integer.toString(sourceAttributeId));
		}
		setSourceFormat(getIcsFormat(getGcsCpd().getClassUid(), sourceAttributeId));
		setSourceLocalized(getIcsLocalized(getGcsCpd().getClassUid(), sourceAttributeId));

		// Generate an exception in advance.
		GCSCPDException exMappingFormatMismatch = new GCSCPDException("GCSCPDExceptionMappingFormatMismatch",
				getGcsCpd(), getTargetAttributeId(), getSourceFormat(), getTargetFormat());

		if (getSourceLocalized() && !getTargetLocalized()) {
			String message = MessageFormat.format(
					Messages.GCSConnectionPointDefinition_MappingLocalizedToNonLocalizedAttribute_MSG,
					new Object[] { sourceAttributeId });
			// Only an explicit No rejects the mapping. Yes, or closing the dialog, lets the check
			// go on.
			if (JOptionPane.showConfirmDialog(AIFUtility.getActiveDesktop(), message,
					Messages.GCSConnectionPointDefinition_MappingLocalizedToNonLocalizedAttribute_TITLE,
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
				throw exMappingFormatMismatch;
			}
		}

		// Do nothing if both formats are completely the same.
		if (getSourceFormat().getFormat() == getTargetFormat().getFormat()) {
			return;
		}

		// Determine all the possible mismatches.
		switch (getSourceFormat().getType()) {
		case -1:
			checkFormatKeyLOV();
			break;
		case 0:
			checkFormatString();
			break;
		case 1:
			checkFormatInteger();
			break;
		case 2:
			checkFormatReal();
			break;
		case 3:
			throw exMappingFormatMismatch;
		case 4:
			throw exMappingFormatMismatch;
		default:
			throw new GCSCPDException("GCSCPDExceptionMappingFormat", getGcsCpd(), getTargetAttributeId(),
					getSourceFormat());
		}
	}

	private static void checkFormatSubstring(String srcMapping) throws Exception {
		Debug.println("GCS", "MappingChecker.checkFormatSubstring( " + srcMapping + " )");

		// Parse the source attribute id and both indexes.
		int openingBracket = srcMapping.indexOf('(');
		int closingBracket = srcMapping.indexOf(')');
		int firstSeperator = srcMapping.indexOf(',');
		int secondSeperator = srcMapping.indexOf(',', firstSeperator + 1);

		String sourceAttributeIdString = srcMapping.substring(openingBracket + 1, firstSeperator);
		String indexOneString = srcMapping.substring(firstSeperator + 1, secondSeperator);
		String indexTwoString = srcMapping.substring(secondSeperator + 1, closingBracket);

		int sourceAttributeId = Integer.parseInt(sourceAttributeIdString);
		setSourceAttributeId(sourceAttributeId);
		// A source attribute missing from the class shows up as a NullPointerException from the
		// property lookup. It is reported as an invalid source attribute.
		try {
			setSourceLocalized(getIcsLocalized(getGcsCpd().getClassUid(), sourceAttributeId));
		} catch (NullPointerException e) {
			throw new GCSCPDException("GCSCPDExceptionMappingSourceAttributeInvalid", getSourceAttributeId(),
					getGcsCpd(), getMapping(), getTargetAttributeId());
		}
		setSourceFormat(getIcsFormat(getGcsCpd().getClassUid(), sourceAttributeId));

		// Generate an exception in advance.
		GCSCPDException exMappingFormatMismatch = new GCSCPDException("GCSCPDExceptionMappingFormatMismatch",
				getGcsCpd(), getTargetAttributeId(), getSourceFormat(), getTargetFormat());

		// This is the same prompt as in checkFormat: only an explicit No rejects the mapping.
		if (getSourceLocalized() && !getTargetLocalized()) {
			String message = MessageFormat.format(
					Messages.GCSConnectionPointDefinition_MappingLocalizedToNonLocalizedAttribute_MSG,
					new Object[] { sourceAttributeId });
			if (JOptionPane.showConfirmDialog(AIFUtility.getActiveDesktop(), message,
					Messages.GCSConnectionPointDefinition_MappingLocalizedToNonLocalizedAttribute_TITLE,
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
				throw exMappingFormatMismatch;
			}
		}

		// Generate an exception in advance.
		GCSCPDException exMappingFormatSubstringOfNonString = new GCSCPDException(
				"GCSCPDExceptionMappingFormatSubstringOfNonString", getGcsCpd(), getTargetAttributeId(),
				getSourceFormat());

		// Test whether the source attribute's format is a string.
		if (getSourceFormat().getType() != 0) {
			throw exMappingFormatSubstringOfNonString;
		}

		// Check if the indexes are valid.
		int indexOne = Integer.parseInt(indexOneString);

		// Generate an exception in advance.
		GCSCPDException exMappingFormatSubstringIndexOneTooLow = new GCSCPDException(
				"GCSCPDExceptionMappingFormatSubstringIndexOneTooLow", indexOneString, getMapping(),
				getTargetAttributeId(), getGcsCpd());

		// Test against lowest possible value.
		if (indexOne < 1) {
			throw exMappingFormatSubstringIndexOneTooLow;
		}

		// The size of the source attribute's format; "*" as second index stands for it.
		int size = getSourceFormat().getSize();
		// "*" stands for the source size. Both indexes are 1-based and inclusive. Lower bounds are
		// tested first, then their order, then the size, so negative indexes allowed by the
		// pattern are rejected here.
		int indexTwo = size;

		if (!indexTwoString.equals("*")) {
			indexTwo = Integer.parseInt(indexTwoString);
		}

		// Generate an exception in advance.
		GCSCPDException exMappingFormatSubstringIndexTwoTooLow = new GCSCPDException(
				"GCSCPDExceptionMappingFormatSubstringIndexTwoTooLow", indexTwoString, getMapping(),
				getTargetAttributeId(), getGcsCpd());

		// Test against lowest possible value.
		if (indexTwo < 1) {
			throw exMappingFormatSubstringIndexTwoTooLow;
		}

		// Generate an exception in advance.
		GCSCPDException exMappingFormatSubstringIndexOneGreaterIndexTwo = new GCSCPDException(
				"GCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo", indexOne, getMapping(),
				getTargetAttributeId(), getGcsCpd(), indexTwo);

		// Check if index one is already greater than index two which is impossible.
		if (indexTwo < indexOne) {
			throw exMappingFormatSubstringIndexOneGreaterIndexTwo;
		}

		// Generate an exception in advance.
		GCSCPDException exMappingFormatSubstringIndexOneTooHigh = new GCSCPDException(
				"GCSCPDExceptionMappingFormatSubstringIndexOneTooHigh", indexOneString, getMapping(),
				getTargetAttributeId(), size, getSourceAttributeId(), getGcsCpd());

		// Test whether the index is too high.
		if (size < indexOne) {
			throw exMappingFormatSubstringIndexOneTooHigh;
		}

		// Generate an exception in advance.
		GCSCPDException exMappingFormatSubstringIndexTwoTooHigh = new GCSCPDException(
				"GCSCPDExceptionMappingFormatSubstringIndexTwoTooHigh", indexTwoString, getMapping(),
				getTargetAttributeId(), size, getSourceAttributeId(), getGcsCpd());

		// Test whether the length is too high.
		if (size < indexTwo) {
			throw exMappingFormatSubstringIndexTwoTooHigh;
		}

		// Check the size of the target attribute to determine if it could get long enough.
		int targetSize = getTargetFormat().getSize();
		// Example: source size 20 and "#SUBSTR(4,7,*)" cover characters 7..20, which is 14
		// characters, so the target size must be at least 14.
		int substringSize = indexTwo - indexOne + 1;

		// Generate an exception in advance.
		GCSCPDException exMappingFormatSubstringTooLong = new GCSCPDException(
				"GCSCPDExceptionMappingFormatSubstringTooLong", targetSize, getTargetAttributeId(), getGcsCpd(),
				substringSize, getMapping());

		// Test whether the substring is long enough for the target attribute.
		if (targetSize < substringSize) {
			throw exMappingFormatSubstringTooLong;
		}
	}

	public static void checkFormatInteger() throws Exception {
		Debug.println("GCS", "MappingChecker.checkFormatInteger()");

		// Get the sizes and the signs of both formats.
		int sourceSize = getSourceFormat().getSize();
		int sourceSign = getSourceFormat().getFlagA();
		if (sourceSign > 0) {
			--sourceSize;
		}
		int targetSize = 0;
		int targetSign = 0;
		if (getTargetFormat().getType() == 1) {
			targetSize = getTargetFormat().getSize();
			targetSign = getTargetFormat().getFlagA();
			if (targetSign > 0) {
				--targetSize;
			}
		} else if (getTargetFormat().getType() == 2) {
			targetSize = getTargetFormat().getFlagC();
		} else if (getTargetFormat().getType() == 0) {
			targetSize = getTargetFormat().getSize();
			targetSign = (sourceSign > 0) ? 1 : 0;
			if (targetSign > 0) {
				--targetSize;
			}
		}

		// Check whether the target format can handle the integer.
		if (sourceSign > 0 && getTargetFormat().getFlagA() == 0 && getTargetFormat().getType() != 0) {
			throw new GCSCPDException("GCSCPDExceptionMappingFormatSignedToUnsigned", getGcsCpd(),
					getTargetAttributeId(), getSourceFormat(), getTargetFormat());
		}
		// Check whether the target format has enough digits.
		if (sourceSize > targetSize) {
			throw new GCSCPDException("GCSCPDExceptionMappingFormatLosesDigits", getGcsCpd(), getTargetAttributeId(),
					getSourceFormat(), getTargetFormat());
		}
	}

	public static void checkFormatReal() throws Exception {
		Debug.println("GCS", "MappingChecker.checkFormatReal()");

		// Get the sign, precision and scale of both formats.
		int sourcePrecision = getSourceFormat().getFlagC();
		int targetPrecision = 0;
		if (getTargetFormat().getType() == 1) {
			targetPrecision = getTargetFormat().getSize();
			if (getTargetFormat().getFlagA() > 0) {
				--targetPrecision;
			}
		} else if (getTargetFormat().getType() == 2) {
			targetPrecision = getTargetFormat().getFlagC();
		} else if (getTargetFormat().getType() == 0) {
			targetPrecision = getTargetFormat().getSize();
		}

		int sourceScale = getSourceFormat().getFlagB();
		int targetScale = 0;
		// An integer target keeps scale 0, so any source with a scale above 0 fails with
		// LosesPrecision.
		if (getTargetFormat().getType() == 1) {
			// Scale does not belong to integers.
		} else if (getTargetFormat().getType() == 2) {
			targetScale = getTargetFormat().getFlagB();
		} else if (getTargetFormat().getType() == 0) {
			// A string target must hold the digits, the point, the fraction and a sign. Example: a
			// signed source with precision 6 and scale 2 into a string of size 10 leaves 10 - 3 -
			// 1 = 6 and passes. Size 9 leaves 5 and loses digits.
			targetScale = sourceScale;
			// Decimal point.
			targetPrecision -= (targetScale + 1);
			// The sign takes one more character.
			if (getSourceFormat().getFlagA() > 0) {
				--targetPrecision;
			}
		}

		// Check whether the target format can handle the real.
		if (getSourceFormat().getFlagA() > 0 && getTargetFormat().getFlagA() == 0
				&& getTargetFormat().getType() != 0) {
			throw new GCSCPDException("GCSCPDExceptionMappingFormatSignedToUnsigned", getGcsCpd(),
					getTargetAttributeId(), getSourceFormat(), getTargetFormat());
		}
		if (sourcePrecision > targetPrecision) {
			throw new GCSCPDException("GCSCPDExceptionMappingFormatLosesDigits", getGcsCpd(), getTargetAttributeId(),
					getSourceFormat(), getTargetFormat());
		}
		if (sourceScale > targetScale) {
			throw new GCSCPDException("GCSCPDExceptionMappingFormatLosesPrecision", getGcsCpd(),
					getTargetAttributeId(), getSourceFormat(), getTargetFormat());
		}
	}

	public static void checkFormatString() throws Exception {
		Debug.println("GCS", "MappingChecker.checkFormatString()");

		// Test if the target format can take a string.
		if (getTargetFormat().getType() != 0
				&& getTargetFormat().getType() != -1
				&& getTargetFormat().getType() != 1
				&& getTargetFormat().getType() != 2) {
			throw new GCSCPDException("GCSCPDExceptionMappingFormatStringToNonString", getGcsCpd(),
					getTargetAttributeId(), getSourceFormat(), getTargetFormat());
		}

		// A string size of 99 is treated as 255 characters.
		int sourceSize = getSourceFormat().getSize();
		int targetSize = getTargetFormat().getSize();

		// The source size 99 is always widened to 255, but the target only when it is a string.
		// Key LOV targets are capped at 31, and numeric targets are compared by raw size.
		if (sourceSize == 99) {
			sourceSize = 255;
		}

		if (targetSize == 99 && getTargetFormat().getType() == 0) {
			targetSize = 255;
		}

		if (getTargetFormat().getType() == -1) {
			targetSize = 31;
		}

		if (sourceSize > targetSize) {
			throw new GCSCPDException("GCSCPDExceptionMappingFormatStringTooLong", getGcsCpd(),
					getTargetAttributeId(), getSourceFormat(), getTargetFormat());
		}
	}

	public static void checkFormatKeyLOV() throws Exception {
		Debug.println("GCS", "checkFormatKeyLOV()");

		ICSFormat targetType = getTargetFormat();

		// A key LOV source is only tested for the target type, never for size.
		if (targetType.getType() != -1 && targetType.getType() != 0
                && targetType.getType() != 1 && targetType.getType() != 2)
         {
            throw new GCSCPDException("GCSCPDExceptionMappingKeyLOV", getGcsCpd(), getTargetAttributeId());
         }
      }

   public static void checkExpression(String srcMapping) throws Exception
   {
      Debug.println("GCS", "MappingChecker.checkExpression( " + srcMapping + " )");
      // Each operand is classified again. Values and attributes are checked against the target
      // like a whole mapping. Everything else, including a substring, is split at an operator, and
      // if no operator splits it the mapping is not recognised.
      switch (getMappingType(srcMapping))
      {
         case MappingTypeValue:
            checkValue(srcMapping);
            break;
         case MappingTypeAttribute:
            checkFormat(srcMapping);
            break;
         default:
         {
            boolean checkOK = false;
            // The operators are tried in the order +, -, *, /, and the first one found wins
            // because || short-circuits. The split is at the leftmost occurrence, with no
            // precedence. "#1*#2+#3" becomes "#1*#2" and "#3", and the left part is then split at
            // '*'.
            checkOK = checkOK || checkExpression('+', srcMapping);
            checkOK = checkOK || checkExpression('-', srcMapping);
            checkOK = checkOK || checkExpression('*', srcMapping);
            checkOK = checkOK || checkExpression('/', srcMapping);
            if (!checkOK)
            {
               throw new GCSCPDException("GCSCPDExceptionMappingExpressionNotRecognized", getGcsCpd(), getTargetAttributeId(), srcMapping);
            }
         } break;
      }
   }

   public static boolean checkExpression(char operator, String expression) throws Exception
   {
      Debug.println("GCS", "MappingChecker.checkExpression( " + operator + ", " + expression + " )");
      boolean checkOK = false;
      int operatorPosition = expression.indexOf(operator);
      // Example: for "#-3-#4" the first '-' follows '#' and is skipped, so the split happens at
      // the second '-', giving "#-3" and "#4". "#-3" alone finds no other '-' and returns false.
      if (operator == '-')
      {
         // Skip minus signs that belong to an attribute id such as #-3.
         while ((operatorPosition > 0) && (operatorPosition < expression.length()))
         {
            operatorPosition = expression.indexOf(operator, operatorPosition);
            if ((operatorPosition < 0) || (expression.charAt(operatorPosition - 1) != '#'))
            {
               break;
            }
            ++operatorPosition;
         }
      }
      // An operator at position 0 does not count, so a leading sign is not an operator. A trailing
      // operator such as "#4+" raises Incomplete. Operand failures throw rather than returning
      // false.
      if (operatorPosition > 0)
      {
         checkExpression(expression.substring(0, operatorPosition).trim());
         ++operatorPosition;
         if (operatorPosition >= expression.length())
         {
            throw new GCSCPDException("GCSCPDExceptionMappingExpressionIncomplete", getGcsCpd(), getTargetAttributeId(), expression);
         }
         checkExpression(expression.substring(operatorPosition).trim());
         checkOK = true;
      }
      return checkOK;
   }
}
