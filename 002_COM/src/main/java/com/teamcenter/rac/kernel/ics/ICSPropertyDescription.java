/*
 * Holds the definition of one classification attribute as a view presents it: ids, names, metric
 * and non-metric formats, units, default values and ranges, text and flag settings, reference
 * details and dependency configuration. Each of the two filling constructors copies the raw values
 * from its source, either an admin class and view attribute pair or a service struct, and then
 * calls parseConfig. parseConfig turns the text markers and flag bits into boolean settings,
 * layout and list style, array length and the database property name. The paired getters choose
 * between the metric and non-metric members by m_activeUnitsystem. The setters change single
 * fields without rerunning parseConfig, so derived settings are not recomputed when the flags or
 * text change.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.soaictstubs.ExtendedProperty_s;
import com.teamcenter.soaictstubs.ICSViewAttribute_s;

import java.text.NumberFormat;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ICSPropertyDescription
{
  /**
   * Records only parse failures of the array-length marker, at debug level.
   */
  private static final Logger logger = Logger.getLogger(ICSPropertyDescription.class);
  private int m_dbIndex;
  private int m_id;
  private String m_name;
  private String m_shortName;
  private String m_annotation;
  private String m_ref;
  private ICSFormat m_metricFormat;
  private ICSFormat m_nonMetricFormat;
  private String m_MetricUnit;
  private String m_nonMetricUnit;
  private ICSUnitDefinition m_icsUnitDef;
  private ICSUnitDefinition m_altIcsUnitDef;
  private String m_min;
  private String m_max;
  private String m_min2;
  private String m_max2;
  private int m_flags;
  private String m_ext1;
  private String m_ext2;
  private String m_text1;
  private String m_text;
  private String m_text2;
  private String m_description;
  private String m_layoutStyle;
  private int m_vlaLength;
  private boolean m_isMandatory = false;
  /**
   * Starts true, but both filling constructors overwrite it in parseConfig from bit 0x10 and the
   * "U:" marker, so this default holds only for the no-argument constructor.
   */
  private boolean m_isUnique = true;
  private boolean m_isProtected = false;
  private boolean m_isPropagated = false;
  private boolean m_isEncrypted = false;
  private boolean m_hasUserButton = false;
  private boolean m_isKeepWidth = false;
  private boolean m_isReference = false;
  private boolean m_isAutoCompute = false;
  private boolean m_isHidden = false;
  private boolean m_hasAutoComputeDependents = false;
  private boolean m_islocalized = false;
  /**
   * Starts empty rather than null so that hasDependency can call isEmpty on a description built by
   * the no-argument constructor; the filling constructors replace both strings with their sources'
   * values.
   */
  private String m_dependencyAttribute = "";
  private String m_dependencyConfiguration = "";
  private String m_dbPropertyName;
  private String m_refType;
  private String m_refObjectType;
  private String m_refOptions;
  private String m_metricDefaultValue;
  private String m_nonMetricDefaultValue;
  private boolean m_showAutoFilterOff = false;
  private boolean m_isDisplayOptimized = false;
  /**
   * parseConfig never touches this, so it stays true unless setQueryPossible changes it.
   */
  private boolean m_isQueryPossible = true;
  private int m_lovStyle;
  private HashMap<String, String[]> m_displayableAttrProperties;
  /**
   * Starts at 0, which makes the metric members primary; the value 1 swaps primary and alternate
   * in every paired getter.
   */
  private int m_activeUnitsystem;
  /**
   * Returned by getKeyLov only while hasDependency is true; resetToDefaultConfiguredKeylov
   * replaces it with m_defaultConfiguredkeylov.
   */
  private ICSKeyLov m_configuredkeylov;
  private ICSConfiguredKeyLov m_defaultConfiguredkeylov;
  /**
   * -1 means no dependent attribute id has been set, which showDependencyIcon tests.
   */
  private int m_dependentAttributeID = -1;
  /**
   * These match the values parseConfig assigns from the "S:1", "S:2" and "S:3" markers.
   */
  public static final int LOV_COMBO_BOX = 1;
  public static final int LOV_CHECK_BOX = 2;
  public static final int LOV_TOGGLE_BOX = 3;

  /**
   * Leaves every field at its default and does not call parseConfig, so m_text and the derived
   * settings stay unset until the setters fill them.
   */
  public ICSPropertyDescription()
  {
  }

  /**
   * The session is not used here and no unit definitions are resolved, so getIcsUnitDef returns
   * null and getUnitLabel falls back to the unit string. m_vlaLength stays 0 unless parseConfig
   * sets it, and getVLALength reports 0 as 1.
   */
  public ICSPropertyDescription(TCSession session, ICSAdminClassAttribute classAttribute, ICSAdminViewAttribute viewAttribute)
  {
    this.m_dbIndex = classAttribute.getSMIndex();
    this.m_id = classAttribute.getAttributeId();
    this.m_annotation = classAttribute.getAnnotation();
    this.m_name = classAttribute.getName();
    this.m_shortName = classAttribute.getShortName();
    this.m_ref = classAttribute.getDictAnnotation();

    this.m_metricFormat = classAttribute.getFormat1();
    this.m_nonMetricFormat = classAttribute.getFormat2();
    this.m_MetricUnit = classAttribute.getUnit1();
    this.m_nonMetricUnit = classAttribute.getUnit2();

    // Each of the four bounds takes the view's value when it holds a non-blank character,
    // otherwise the class attribute's; for example a view min of "  " falls back to the class min.
    String min = viewAttribute.getMin();
    if ((min != null) && (min.trim().length() > 0))
      this.m_min = min;
    else {
      this.m_min = classAttribute.getMin();
    }

    String min2 = viewAttribute.getMin2();
    if ((min2 != null) && (min2.trim().length() > 0))
      this.m_min2 = min2;
    else {
      this.m_min2 = classAttribute.getMin2();
    }

    String max = viewAttribute.getMax();
    if ((max != null) && (max.trim().length() > 0))
      this.m_max = max;
    else {
      this.m_max = classAttribute.getMax();
    }

    String max2 = viewAttribute.getMax2();
    if ((max2 != null) && (max2.trim().length() > 0))
      this.m_max2 = max2;
    else {
      this.m_max2 = classAttribute.getMax2();
    }

    this.m_flags = classAttribute.getFlags();
    this.m_isReference = classAttribute.isReferenceAttribute();
    this.m_refType = classAttribute.getRefType();
    this.m_refObjectType = classAttribute.getRefObjectType();
    this.m_refOptions = classAttribute.getRefOptions();

    this.m_ext1 = viewAttribute.getUser1();
    this.m_ext2 = viewAttribute.getUser2();

    this.m_text1 = viewAttribute.getText1();
    this.m_text = viewAttribute.getText();
    this.m_text2 = viewAttribute.getText2();
    // The admin attributes supply no description here, so it is set to empty rather than left
    // null.
    this.m_description = "";

    this.m_dependencyAttribute = viewAttribute.getDependencyAttribute();
    this.m_dependencyConfiguration = viewAttribute.getDependencyConfiguration();

    // Passing the class attribute lets parseConfig fall back to its VLA length when the text has
    // no usable "m:" count.
    parseConfig(classAttribute);
  }

  /**
   * Any exception raised while copying, including one from the unit lookups, is rethrown wrapped
   * in a TCException.
   */
  public ICSPropertyDescription(TCSession session, ICSViewAttribute_s attributeStruct)
    throws TCException
  {
    try
    {
      this.m_dbIndex = attributeStruct.classAttrDBIndex;
      this.m_id = attributeStruct.classAttrUnct;
      this.m_annotation = attributeStruct.classAttrAnnotation;
      this.m_name = attributeStruct.classAttrName;
      this.m_shortName = attributeStruct.classAttrShortName;
      this.m_ref = attributeStruct.classAttrDefaultAnnotation;
      this.m_metricFormat = new ICSFormat(attributeStruct.classAttrFormat);
      this.m_nonMetricFormat = new ICSFormat(attributeStruct.classAttrFormat2);
      this.m_MetricUnit = attributeStruct.classAttrUnit;

      // A unit definition is looked up only for a non-empty unit string; an empty unit leaves the
      // definition null, so getUnitLabel returns the plain unit.
      if (this.m_MetricUnit.length() > 0) {
        setIcsUnitDef(session.getClassificationService().getUnitDefinitions().getUnitDefinition(this.m_MetricUnit));
      }
      this.m_nonMetricUnit = attributeStruct.classAttrUnit2;
      if (this.m_nonMetricUnit.length() > 0) {
        setAltIcsUnitDef(session.getClassificationService().getUnitDefinitions().getUnitDefinition(this.m_nonMetricUnit));
      }

      this.m_min = attributeStruct.classAttrMin;
      this.m_max = attributeStruct.classAttrMax;

      this.m_min2 = attributeStruct.classAttrMin2;
      this.m_max2 = attributeStruct.classAttrMax2;

      // Adds the struct's displayable properties to the name-to-values map before the flags are
      // read.
      convertExtendedProperty_stoHashMap(attributeStruct.displayableAttProperties);
      this.m_flags = attributeStruct.classAttrFlags;

      this.m_vlaLength = attributeStruct.classAttrArraySize;
      // An array size of 0 is stored as 1, meaning a single value; isVLA is true only for lengths
      // above 1.
      if (this.m_vlaLength == 0) this.m_vlaLength = 1;

      this.m_ext1 = attributeStruct.classAttrExt1;
      this.m_ext2 = attributeStruct.classAttrExt2;

      this.m_text1 = attributeStruct.text1;
      this.m_text = attributeStruct.text;
      this.m_text2 = attributeStruct.text2;

      this.m_description = attributeStruct.description;
      this.m_isReference = attributeStruct.classAttrIsReference;
      this.m_refType = attributeStruct.classAttrRefType;
      this.m_refObjectType = attributeStruct.classAttrRefObjectType;
      this.m_refOptions = attributeStruct.classAttrRefOptions;

      this.m_metricDefaultValue = attributeStruct.defaultValue;
      this.m_nonMetricDefaultValue = attributeStruct.defaultValue2;

      this.m_dependencyAttribute = attributeStruct.fnd0DependencyAttribute;
      this.m_dependencyConfiguration = attributeStruct.fnd0DependencyConfiguration;

      // With null, the VLA fallback in parseConfig is skipped, so the struct's array size stays
      // unless the text carries a positive "m:" count.
      parseConfig(null);
    }
    catch (Exception e)
    {
      throw new TCException(e);
    }
  }

  // Derives the behaviour and layout settings from the text markers and the flag bits.
  private void parseConfig(ICSAdminClassAttribute classAttribute)
  {
    // Markers are found with indexOf anywhere in m_text, so a marker or its flag bit alone is
    // enough; "M:" anywhere or bit 0x4 makes the attribute mandatory.
    this.m_isMandatory = ((this.m_text.indexOf("M:") != -1) || ((this.m_flags & 0x4) != 0));

    // This and the reference branch below only ever set protection to true; nothing in parseConfig
    // clears it.
    if ((this.m_text.indexOf("P:") != -1) || ((this.m_flags & 0x8) != 0)) {
      this.m_isProtected = true;
    }
    if ((this.m_flags & 0x20) != 0) {
      this.m_isPropagated = true;
    }
    this.m_isAutoCompute = ((this.m_flags & 0x200000) != 0);
    this.m_isHidden = ((this.m_flags & 0x100000) != 0);
    this.m_hasAutoComputeDependents = ((this.m_text.indexOf("D:") != -1) || ((this.m_flags & 0x800000) != 0));
    this.m_islocalized = ((this.m_flags & 0x400000) != 0);
    this.m_isEncrypted = ((this.m_flags & 0x8000) != 0);
    // Bit 0x10 inverts the "U:" marker. With the bit set, "U:" turns uniqueness off; without it,
    // "U:" turns it on. For example, flags 0x10 with text "U:" gives false, and flags 0 with text
    // "" also gives false.
    if ((this.m_flags & 0x10) != 0)
      this.m_isUnique = (this.m_text.indexOf("U:") == -1);
    else {
      this.m_isUnique = (this.m_text.indexOf("U:") != -1);
    }
    // The reference setting comes only from bit 0x80, overriding whatever the constructors copied
    // from the source; a reference attribute is also made protected.
    if ((this.m_flags & 0x80) != 0) {
      this.m_isReference = true;
      this.m_isProtected = true;
    }
    else {
      this.m_isReference = false;
    }

    // Only attributes with bit 0x1 reread their array length. The digits after "m:" are parsed, so
    // "m:5;" gives 5; a missing marker or failed parse leaves parsed at 0.
    if ((this.m_flags & 0x1) != 0) {
      int parsed = 0;
      int markerIndex = this.m_text.indexOf("m:");
      if (markerIndex != -1) {
        try
        {
          // The instance uses the default locale, and integer-only parsing stops at the decimal
          // separator, so "m:3.7" gives 3 in a locale whose decimal separator is ".".
          NumberFormat format = NumberFormat.getInstance();
          format.setParseIntegerOnly(true);
          parsed = format.parse(this.m_text.substring(markerIndex + 2)).intValue();
        } catch (Exception e) {
          logger.debug(e.getClass().getName(), e);
        }
      }

      // A count of 0 or less keeps the existing length unless a class attribute was given to take
      // the length from.
      if (parsed > 0)
        this.m_vlaLength = parsed;
      else if (classAttribute != null) {
        this.m_vlaLength = classAttribute.getVLALength();
      }
    }

    this.m_hasUserButton = ((this.m_text.indexOf("a:") != -1) || ((this.m_flags & 0x100) != 0));
    this.m_isKeepWidth = (this.m_text.indexOf("w:") != -1);
    // Markers are checked in the order "h:", "V:", "v:", and case separates the two vertical
    // styles; text holding both "h:" and "v:" gets the horizontal style.
    if (this.m_text.indexOf("h:") != -1)
      this.m_layoutStyle = "AFL_OPTION_Horizontal";
    else if (this.m_text.indexOf("V:") != -1)
      this.m_layoutStyle = "AFL_OPTION_VerticalWide";
    else if (this.m_text.indexOf("v:") != -1)
      this.m_layoutStyle = "AFL_OPTION_VerticalNarrow";
    else {
      this.m_layoutStyle = "AFL_OPTION_NotDefined";
    }
    // "S:1" is tested first, and text with none of the three markers also gets 1, the combo-box
    // style.
    if (this.m_text.indexOf("S:1") != -1) {
      this.m_lovStyle = 1;
    }
    else
    {
      if (this.m_text.indexOf("S:2") != -1) {
        this.m_lovStyle = 2;
      }
      else
      {
        if (this.m_text.indexOf("S:3") != -1)
          this.m_lovStyle = 3;
        else
          this.m_lovStyle = 1;
      }
    }
    // Both of these come from flag bits alone, with no text marker.
    this.m_showAutoFilterOff = ((this.m_flags & 0x200) != 0);

    this.m_isDisplayOptimized = ((this.m_flags & 0x4000) != 0);

    // Single-digit indexes are zero-padded: 7 gives "sm07" and 12 gives "sm12". An index of 0 or
    // less leaves the name null.
    if ((this.m_dbIndex > 0) && (this.m_dbIndex < 10))
      this.m_dbPropertyName = new StringBuilder().append("sm0").append(this.m_dbIndex).toString();
    else if (this.m_dbIndex >= 10)
      this.m_dbPropertyName = new StringBuilder().append("sm").append(this.m_dbIndex).toString();
  }

  /**
   * A pipe-separated dump of the raw fields; the format and unit columns follow the active unit
   * system.
   */
  public String toString()
  {
    return 
      this.m_dbIndex + " | " + 
      this.m_id + " | " + 
      this.m_annotation + " | " + 
      this.m_name + " | " + 
      this.m_shortName + " | " + 
      this.m_ref + " | " + 
      getFormat() + " | " + 
      getAltFormat() + " | " + 
      getUnit() + " | " + 
      getAltUnit() + " | " + 
      this.m_min + " | " + 
      this.m_max + " | " + 
      this.m_flags + " | " + 
      this.m_min2 + " | " + 
      this.m_max2 + " | " + 
      this.m_flags + " | " + 
      this.m_vlaLength + " | " + 
      this.m_ext1 + " | " + 
      this.m_ext2 + " | " + 
      this.m_text1 + " | " + 
      this.m_text + " | " + 
      this.m_text2 + " | " + 
      this.m_isReference + " | " + 
      this.m_refType + " | " + 
      this.m_refObjectType + " | " + 
      this.m_refOptions + " | " + 
      this.m_isEncrypted;
  }

  public boolean isPropertyId(int id) {
    if (this.m_id == id) {
      return true;
    }
    return false;
  }

  public int getId() {
    return this.m_id;
  }

  public void setId(int m_id) {
    this.m_id = m_id;
  }

  public String getName() {
    return this.m_name;
  }

  public void setName(String m_name) {
    this.m_name = m_name;
  }

  public String getDisplayName() {
    return this.m_name;
  }

  public void setDisplayName(String m_name) {
    this.m_name = m_name;
  }

  public String getShortName() {
    return this.m_shortName;
  }

  public void setShortName(String m_shortName) {
    this.m_shortName = m_shortName;
  }

  public String getAnnotation() {
    // Falls back to m_ref, the dictionary or default annotation, when the annotation is null or
    // empty.
    return (this.m_annotation != null) && (!"".equals(this.m_annotation)) ? this.m_annotation : this.m_ref;
  }

  public void setAnnotation(String m_annotation) {
    this.m_annotation = m_annotation;
  }

  /**
   * Under unit system 1 the non-metric format is primary and getAltFormat returns the metric one;
   * any other value gives the reverse.
   */
  public ICSFormat getFormat()
  {
    if (this.m_activeUnitsystem == 1) {
      return this.m_nonMetricFormat;
    }

    return this.m_metricFormat;
  }

  public ICSFormat getAltFormat()
  {
    if (this.m_activeUnitsystem == 1) {
      return this.m_metricFormat;
    }

    return this.m_nonMetricFormat;
  }

  public ICSFormat getNonMetricFormat() {
    return this.m_nonMetricFormat;
  }

  public ICSFormat getMetricFormat() {
    return this.m_metricFormat;
  }

  public String getUnit()
  {
    if (this.m_activeUnitsystem == 1) {
      return this.m_nonMetricUnit;
    }

    return this.m_MetricUnit;
  }

  public String getAltUnit()
  {
    if (this.m_activeUnitsystem == 1) {
      return this.m_MetricUnit;
    }

    return this.m_nonMetricUnit;
  }

  public String getMetricUnit() {
    return this.m_MetricUnit;
  }

  public String getNonMetricUnit() {
    return this.m_nonMetricUnit;
  }

  /**
   * Stores the metric-side definition; getIcsUnitDef and getAltIcsUnitDef swap the two definitions
   * under unit system 1.
   */
  public void setIcsUnitDef(ICSUnitDefinition m_icsUnitDef) {
    this.m_icsUnitDef = m_icsUnitDef;
  }

  public ICSUnitDefinition getIcsUnitDef()
  {
    if (this.m_activeUnitsystem == 1) {
      return this.m_altIcsUnitDef;
    }

    return this.m_icsUnitDef;
  }

  public void setAltIcsUnitDef(ICSUnitDefinition m_altIcsUnitDef) {
    this.m_altIcsUnitDef = m_altIcsUnitDef;
  }

  public ICSUnitDefinition getAltIcsUnitDef()
  {
    if (this.m_activeUnitsystem == 1) {
      return this.m_icsUnitDef;
    }

    return this.m_altIcsUnitDef;
  }

  public String getMin() {
    return this.m_min;
  }

  public void setMin(String m_min) {
    this.m_min = m_min;
  }

  public String getMax() {
    return this.m_max;
  }

  public void setMax(String m_max) {
    this.m_max = m_max;
  }

  public String getMin2() {
    return this.m_min2;
  }

  public void setMin2(String m_min2) {
    this.m_min2 = m_min2;
  }

  public String getMax2() {
    return this.m_max2;
  }

  public void setMax2(String m_max2) {
    this.m_max2 = m_max2;
  }

  public int getFlags() {
    return this.m_flags;
  }

  public void setFlags(int m_flags) {
    this.m_flags = m_flags;
  }

  public String getExt1() {
    return this.m_ext1;
  }

  public void setExt1(String m_ext1) {
    this.m_ext1 = m_ext1;
  }

  public String getExt2() {
    return this.m_ext2;
  }

  public void setExt2(String m_ext2) {
    this.m_ext2 = m_ext2;
  }

  public String getText() {
    return this.m_text;
  }

  public void setText(String m_text) {
    this.m_text = m_text;
  }

  public String getText1() {
    return this.m_text1;
  }

  public void setText1(String m_text1) {
    this.m_text1 = m_text1;
  }

  public String getText2() {
    return this.m_text2;
  }

  public void setText2(String m_text2) {
    this.m_text2 = m_text2;
  }

  public String getDescription() {
    return this.m_description;
  }

  public void setDescription(String m_description) {
    this.m_description = m_description;
  }

  /**
   * Uses the label of the active system's unit definition, and the raw unit string when no
   * definition was resolved.
   */
  public String getUnitLabel() {
    ICSUnitDefinition icsUnitDef = getIcsUnitDef();
    if (icsUnitDef != null) {
      return icsUnitDef.getLabel();
    }

    return getUnit();
  }

  /**
   * Lengths of 0 and 1 both count as a single value.
   */
  public boolean isVLA() {
    if (this.m_vlaLength > 1) {
      return true;
    }
    return false;
  }

  /**
   * A stored 0, possible after the no-argument or admin constructor, is reported as 1.
   */
  public int getVLALength() {
    if (this.m_vlaLength == 0) {
      return 1;
    }
    return this.m_vlaLength;
  }

  public String getLayoutStyle() {
    return this.m_layoutStyle;
  }

  public void setLayoutStyle(String m_layoutStyle) {
    this.m_layoutStyle = m_layoutStyle;
  }

  public void setManadatory(boolean m_isMandatory) {
    this.m_isMandatory = m_isMandatory;
  }

  public boolean isMandatory() {
    return this.m_isMandatory;
  }

  public void setUnique(boolean m_isUnique) {
    this.m_isUnique = m_isUnique;
  }

  public boolean isUnique() {
    return this.m_isUnique;
  }

  public void setProtected(boolean m_isProtected) {
    this.m_isProtected = m_isProtected;
  }

  /**
   * Type 0 tests bit 0x800, type 1 tests bit 0x2000, and any other type tests no bit. The
   * protection setting is ORed in, so flags 0x2000 with type 1 give true while type 0 gives false
   * unless the attribute is protected.
   */
  public boolean isProtectedOrFixedDefaultValue(int type) {
    boolean result = false;
    if (type == 0) {
      if ((getFlags() & 0x800) != 0) {
        result = true;
      }
    }
    else if ((type == 1) && (
      (getFlags() & 0x2000) != 0)) {
      result = true;
    }

    return result | this.m_isProtected;
  }

  public void setPropagated(boolean m_isPropagated) {
    this.m_isPropagated = m_isPropagated;
  }

  public boolean isPropagated() {
    return this.m_isPropagated;
  }

  public boolean isEncrypted() {
    return this.m_isEncrypted;
  }

  public String getRefType() {
    return this.m_refType;
  }

  public void setRefType(String m_refType) {
    this.m_refType = m_refType;
  }

  public String getRefObjectType() {
    return this.m_refObjectType;
  }

  public void setRefObjectType(String m_refObjectType) {
    this.m_refObjectType = m_refObjectType;
  }

  public String getRefOptions() {
    return this.m_refOptions;
  }

  public void setRefOption(String m_refOptions) {
    this.m_refOptions = m_refOptions;
  }

  public void setReference(boolean m_isReference) {
    this.m_isReference = m_isReference;
  }

  public boolean isReference() {
    return this.m_isReference;
  }

  public boolean isQueryPossible() {
    return this.m_isQueryPossible;
  }

  public void setQueryPossible(boolean m_isQueryPossible) {
    this.m_isQueryPossible = m_isQueryPossible;
  }

  public void setLOVStyle(int m_lovStyle) {
    this.m_lovStyle = m_lovStyle;
  }

  public int getLOVStyle() {
    return this.m_lovStyle;
  }

  public void setUserButton(boolean m_hasUserButton) {
    this.m_hasUserButton = m_hasUserButton;
  }

  public boolean hasUserButton() {
    return this.m_hasUserButton;
  }

  public void setKeepWidth(boolean m_isKeepWidth) {
    this.m_isKeepWidth = m_isKeepWidth;
  }

  public boolean isKeepWidth() {
    return this.m_isKeepWidth;
  }

  public void setShowAutoFilterOff(boolean m_showAutoFilterOff) {
    this.m_showAutoFilterOff = m_showAutoFilterOff;
  }

  public boolean isShowAutoFilterOff() {
    return this.m_showAutoFilterOff;
  }

  /**
   * The primary default follows the active unit system, and getDefaultValue2 returns the other
   * one.
   */
  public String getDefaultValue() {
    if (this.m_activeUnitsystem == 1) {
      return this.m_nonMetricDefaultValue;
    }

    return this.m_metricDefaultValue;
  }

  public String getDefaultValue2() {
    if (this.m_activeUnitsystem == 1) {
      return this.m_metricDefaultValue;
    }

    return this.m_nonMetricDefaultValue;
  }

  /**
   * Returns the metric default whatever the active unit system.
   */
  public String getMetricDefaultValue2() {
    return this.m_metricDefaultValue;
  }

  public String getNonMetricDefaultValue() {
    return this.m_nonMetricDefaultValue;
  }

  public boolean isDisplayOptimized() {
    return this.m_isDisplayOptimized;
  }

  public void setDisplayOptimized(boolean m_isDisplayOptimized) {
    this.m_isDisplayOptimized = m_isDisplayOptimized;
  }

  /**
   * Tests the primary format for the active unit system, so switching the system can change the
   * answer.
   */
  public boolean isKeyLOV()
  {
    return getFormat().isList();
  }

  public boolean isNumeric()
  {
    if ((getFormat().isReal()) || (getFormat().isInteger())) {
      return true;
    }
    return false;
  }

  /**
   * Null and the empty string both count as no unit.
   */
  public boolean hasUnit()
  {
    if ((getUnit() != null) && (getUnit().length() > 0)) {
      return true;
    }
    return false;
  }

  /**
   * Gives the same result as isNumeric() && hasUnit() combined.
   */
  public boolean isAttributeNumericAndHasUnit()
  {
    boolean numeric = (getFormat().isReal()) || (getFormat().isInteger());
    boolean hasUnit = (getUnit() != null) && (getUnit().length() > 0);

    if ((numeric) && (hasUnit)) {
      return true;
    }
    return false;
  }

  public HashMap<String, String[]> getDisplayableAttrProperties() {
    return this.m_displayableAttrProperties;
  }

  /**
   * The map is created on first use and then reused. A later property with the same name replaces
   * an earlier one, and properties with a null name are skipped. The values are copied into a new
   * array rather than sharing the struct's array.
   */
  private void convertExtendedProperty_stoHashMap(ExtendedProperty_s[] extendedProperties) {
    if (this.m_displayableAttrProperties == null) {
      this.m_displayableAttrProperties = new HashMap();
    }

    for (ExtendedProperty_s property : extendedProperties) {
      String[] values = new String[property.propertyValues.length];
      for (int j = 0; j < property.propertyValues.length; j++) {
        values[j] = property.propertyValues[j];
      }
      if (property.propertyName != null)
        this.m_displayableAttrProperties.put(property.propertyName, values);
    }
  }

  public void setAutoCompute(boolean m_isAutoCompute)
  {
    this.m_isAutoCompute = m_isAutoCompute;
  }

  public boolean isAutoCompute() {
    return this.m_isAutoCompute;
  }

  public void setHidden(boolean m_isHidden) {
    this.m_isHidden = m_isHidden;
  }

  public boolean isHidden() {
    return this.m_isHidden;
  }

  /**
   * The configured list is used only while a dependency exists and one was set; otherwise the
   * active format's list applies.
   */
  public ICSKeyLov getKeyLov()
  {
    if ((hasDependency()) && (this.m_configuredkeylov != null)) {
      return this.m_configuredkeylov;
    }
    return getFormat().getKeyLov();
  }

  public void setConfiguredKeyLov(ICSKeyLov m_configuredkeylov) {
    this.m_configuredkeylov = m_configuredkeylov;
  }

  /**
   * The stored list becomes current only when resetToDefaultConfiguredKeylov is called.
   */
  public void setDefaultConfiguredKeylov(ICSConfiguredKeyLov m_defaultConfiguredkeylov)
  {
    this.m_defaultConfiguredkeylov = m_defaultConfiguredkeylov;
  }

  /**
   * Copies the default reference as it stands, so a never-set default clears the configured list.
   */
  public void resetToDefaultConfiguredKeylov() {
    this.m_configuredkeylov = this.m_defaultConfiguredkeylov;
  }

  /**
   * Either a non-empty dependency attribute or a non-empty configuration counts as a dependency.
   */
  public boolean hasDependency() {
    if ((this.m_dependencyAttribute.isEmpty()) && (this.m_dependencyConfiguration.isEmpty())) {
      return false;
    }
    return true;
  }

  public String getDependencyAttribute() {
    return this.m_dependencyAttribute;
  }

  public void setDependencyAttribute(String dependencyAttribute) {
    this.m_dependencyAttribute = dependencyAttribute;
  }

  public void setDependentAttributeID(int m_dependentAttributeID) {
    this.m_dependentAttributeID = m_dependentAttributeID;
  }

  public int getDependentAttributeID() {
    return this.m_dependentAttributeID;
  }

  /**
   * The icon is hidden only when no dependent attribute id was set and ICSHelper reports the
   * dependency attribute as internal.
   */
  public boolean showDependencyIcon() {
    if ((this.m_dependentAttributeID == -1) && (ICSHelper.isInternalAttributeId(this.m_dependencyAttribute)))
    {
      return false;
    }
    return true;
  }

  public String getDependencyConfiguration() {
    return this.m_dependencyConfiguration;
  }

  public void setDependencyConfiguration(String dependencyConfiguration) {
    this.m_dependencyConfiguration = dependencyConfiguration;
  }

  public boolean hasAutoComputeDependents() {
    return this.m_hasAutoComputeDependents;
  }

  public boolean isLocalized() {
    return this.m_islocalized;
  }

  public int getDBIndex() {
    return this.m_dbIndex;
  }

  public String getDBPropertyName() {
    return this.m_dbPropertyName;
  }

  /**
   * Takes effect on the next call to any paired getter; nothing else is recalculated.
   */
  public void setActiveUnitsystem(int unitsystem) {
    this.m_activeUnitsystem = unitsystem;
  }

  /**
   * Performs the same bit tests as isProtectedOrFixedDefaultValue but leaves out the protection
   * setting.
   */
  public boolean isDefaultValueFixed(int type) {
    if (type == 0) {
      if ((getFlags() & 0x800) != 0) {
        return true;
      }
    }
    else if (type == 1) {
      if ((getFlags() & 0x2000) != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * The argument is used as a bit mask and matches when any of its bits is set in the flags; for
   * example 0x02000000 tests a single bit.
   */
  public boolean isApplicableForApplication(int application)
  {
    if ((getFlags() & application) != 0)
      return true;
    else {
      return false;
    }
  }
  /**
   * The mask keeps only bits 25 through 29 of the flags and clears all the others.
   */
  public int getApplicability() {
    return getFlags() & 0x3E000000;
  }
}
