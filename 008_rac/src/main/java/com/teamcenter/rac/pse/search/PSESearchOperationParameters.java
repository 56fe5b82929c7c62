/*
 * Holds every criterion for a structure search and turns each kind into the matching
 * StructureSearch expression array for a service request. The constructor stores the criteria, and
 * the optional box transformation and null-query flag are set afterwards through setters.
 * needToSearch reports whether any criterion is present. Each build method returns a one-element
 * or per-entry array when its criterion is filled and an empty array otherwise. Four static lookup
 * maps are shared by all instances and are filled lazily by their getters the first time they are
 * found empty.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class PSESearchOperationParameters
{
  private static final Logger logger = Logger.getLogger(PSESearchOperationParameters.class);
  private TCComponentRevisionRule revisionRule = null;

  /**
   * -1 means no proximity criterion: buildProximityExpressions builds an expression for any other
   * value, while needToSearch counts proximity only when the distance is zero or more.
   */
  private double proximityDistance = -1.0D;

  private TCComponentBOMLine[] targetBOMLines = null;

  private String[] itemAttributesNames = null;

  private String[] itemAttributesValues = null;

  private TCComponent[] m_itemAttributesTags = null;

  private String[] mappedAttributesNames = null;

  private String[] mappedAttributesValues = null;

  private String[] mappedAttributesOperators = null;

  private ICSProperty[] inClassProperties = null;

  private PSESearchInClassElement[] inClassViewNames = null;

  private TCComponentQuery savedQuery = null;

  /**
   * Each element is a double[] read as xmin, xmax, ymin, ymax, zmin, zmax, and boxOperators is
   * matched to it by index.
   */
  private List boxzones = null;
  private List boxOperators = null;
  /**
   * Stays null until setBoxTransformation stores a 16-value copy; the constructor never sets it.
   */
  private double[] boxTransformation = null;

  /**
   * Each element is a double[] read as x, y, z and displacement; only the first entry of
   * planeOperators is ever read.
   */
  private List planezone = null;
  private List planeOperators = null;

  private PSEFormAttributeSearchCriteria[] pseFormAttributeSearchCriteria = null;

  private boolean enableTrushapeFiltering = false;

  private boolean isReturnScopedSubTreesHit = false;

  private boolean isIncludeChildBomLines = false;

  private boolean executeVOOFilter = false;

  private boolean performRemoteSearch = false;

  private String remoteSearchSite = null;

  /**
   * Static maps shared by every instance; each getter fills its map on first use and refills it
   * whenever it is found empty.
   */
  private static HashMap<String, String> clientToSOAOperatorMap = new HashMap();

  /**
   * Keyed by the same client type codes that buildAttributeValues switches on.
   */
  private static HashMap<Integer, String> clientToSOAAttributeTypeMap = new HashMap();

  private static HashMap<String, String> clientToSOANoteTypeMap = new HashMap();

  /**
   * Inverse of the client-to-SOA type map, but with one code per name: IntegerType gives 5 and
   * DoubleType gives 3, so codes 7 and 4 do not come back unchanged.
   */
  private static HashMap<String, Integer> soaToClientAttributeTypeMap = new HashMap();

  private TCComponentBOMLine[] scopeLines = null;

  /**
   * Not set by the constructor; only setNullQueryFlag changes it, and it starts as false.
   */
  private boolean isNullQry = false;

  /**
   * Arrays and lists are kept as the given references, so later changes by the caller show up in
   * the built expressions. boxzones and planezone must not be null, because getBoundingBox and
   * getPlaneZone call size() on them without a check.
   */
  public PSESearchOperationParameters(TCComponentRevisionRule revisionRule, double proximityDistance, TCComponentBOMLine[] targetBOMLines, TCComponentQuery savedQuery, String[] itemAttributesNames, String[] itemAttributesValues, TCComponent[] m_itemAttributesTags, String[] mappedAttributesNames, String[] mappedAttributesValues, String[] mappedAttributesOperators, String remoteSearchSite, PSESearchInClassElement[] inClassViewNames, ICSProperty[] inClassProperties, List boxzones, List boxOperators, List planezone, List planeOperators, PSEFormAttributeSearchCriteria[] pseFormAttributeSearchCriteria, boolean enableTrushapeFiltering, boolean isReturnScopedSubTreesHit, boolean isIncludeChildBomLines, boolean executeVOOFilter, boolean performRemoteSearch, TCComponentBOMLine[] scopeLines)
  {
    this.revisionRule = revisionRule;
    this.proximityDistance = proximityDistance;
    this.targetBOMLines = targetBOMLines;
    this.savedQuery = savedQuery;
    this.itemAttributesNames = itemAttributesNames;
    this.itemAttributesValues = itemAttributesValues;
    this.m_itemAttributesTags = m_itemAttributesTags;
    this.mappedAttributesNames = mappedAttributesNames;
    this.mappedAttributesValues = mappedAttributesValues;
    this.mappedAttributesOperators = mappedAttributesOperators;
    this.remoteSearchSite = remoteSearchSite;
    this.inClassViewNames = inClassViewNames;
    this.inClassProperties = inClassProperties;
    this.boxzones = boxzones;
    this.boxOperators = boxOperators;
    this.planezone = planezone;
    this.planeOperators = planeOperators;
    this.pseFormAttributeSearchCriteria = pseFormAttributeSearchCriteria;
    this.enableTrushapeFiltering = enableTrushapeFiltering;
    this.isReturnScopedSubTreesHit = isReturnScopedSubTreesHit;
    this.isIncludeChildBomLines = isIncludeChildBomLines;
    this.executeVOOFilter = executeVOOFilter;
    this.performRemoteSearch = performRemoteSearch;
    this.scopeLines = scopeLines;
  }

  TCComponentRevisionRule getRevisionRule()
  {
    return this.revisionRule;
  }

  public double getProximityDistance() {
    return this.proximityDistance;
  }

  public TCComponentBOMLine[] getTargetBOMLines() {
    return this.targetBOMLines;
  }
  public void setTargetBOMLines(TCComponentBOMLine[] targetBOMLines) {
    this.targetBOMLines = targetBOMLines;
  }
  public TCComponentBOMLine[] getScopeLines() {
    return this.scopeLines;
  }
  public void setScopeLines(TCComponentBOMLine[] scopeLines) {
    this.scopeLines = scopeLines;
  }
  public String[] getItemAttributesNames() {
    return this.itemAttributesNames;
  }

  public String[] getItemAttributesValues() {
    return this.itemAttributesValues;
  }

  public TCComponent[] getItemAttributesTags() {
    return this.m_itemAttributesTags;
  }

  public String[] getMappedAttributesNames() {
    return this.mappedAttributesNames;
  }

  public String[] getMappedAttributesValues() {
    return this.mappedAttributesValues;
  }

  public String[] getMappedAttributesOperators() {
    return this.mappedAttributesOperators;
  }

  public ICSProperty[] getInClassProperties() {
    return this.inClassProperties;
  }

  public PSESearchInClassElement[] getInClassViewNames() {
    return this.inClassViewNames;
  }

  /**
   * Returns true as soon as one criterion is usable: a six-value first box; target lines with a
   * distance of zero or more; a saved query with non-empty names and values; item tags; mapped
   * names with values; in-class views; form criteria; or the null-query flag. Example: a distance
   * of -1 with target lines does not count on its own.
   */
  public boolean needToSearch()
  {
    boolean val = false;

    if (((getBoundingBox() != null) && (getBoundingBox().length == 6)) || ((getTargetBOMLines() != null) && (getTargetBOMLines().length > 0) && (getProximityDistance() >= 0.0D)) || ((getItemSavedQuery() != null) && (getItemAttributesNames() != null) && (getItemAttributesNames().length > 0) && (getItemAttributesValues() != null) && (getItemAttributesValues().length > 0)) || ((getItemAttributesTags() != null) && (getItemAttributesTags().length > 0)) || ((getMappedAttributesNames() != null) && (getMappedAttributesNames().length > 0) && (getMappedAttributesValues() != null) && (getMappedAttributesValues().length > 0)) || ((getInClassViewNames() != null) && (getInClassViewNames().length > 0)) || ((getPSEFormAttributeSearchCriteria() != null) && (getPSEFormAttributeSearchCriteria().length > 0)) || (this.isNullQry))
    {
      return true;
    }

    return val;
  }

  public TCComponentQuery getItemSavedQuery() {
    return this.savedQuery;
  }

  /**
   * Only the first box is returned, even when several are listed; needToSearch checks that it has
   * six values.
   */
  public double[] getBoundingBox() {
    if (this.boxzones.size() > 0) {
      return (double[])this.boxzones.get(0);
    }
    return null;
  }

  /**
   * Like getBoundingBox, this returns only the first plane, or null when the list is empty.
   */
  public double[] getPlaneZone() {
    if (this.planezone.size() > 0) {
      return (double[])this.planezone.get(0);
    }
    return null;
  }

  public PSEFormAttributeSearchCriteria[] getPSEFormAttributeSearchCriteria()
  {
    return this.pseFormAttributeSearchCriteria;
  }

  public boolean isTrushapeFilterEnabled() {
    return this.enableTrushapeFiltering;
  }

  public boolean isVOOFilterEnabled()
  {
    return this.executeVOOFilter;
  }

  public boolean isReturnScopedSubTreesHit() {
    return this.isReturnScopedSubTreesHit;
  }

  /**
   * Read only by buildProximityExpressions, to fill includeChildBomLines.
   */
  private boolean isIncludeChildBomLines() {
    return this.isIncludeChildBomLines;
  }

  /**
   * Builds at most one expression, which covers all target lines together. Example: a distance of
   * 2.5 gives one expression with distance 2.5. A negative distance other than -1, such as -3,
   * still produces an expression here, although needToSearch would not count it.
   */
  public StructureSearch.ProximityExpression[] buildProximityExpressions()
  {
    StructureSearch.ProximityExpression[] proximityExpressions;
    if (getProximityDistance() != -1.0D)
    {
      StructureSearch.ProximityExpression proximityExpression = new StructureSearch.ProximityExpression();
      proximityExpression.bomLines = getTargetBOMLines();
      proximityExpression.distance = getProximityDistance();
      proximityExpression.includeChildBomLines = isIncludeChildBomLines();

      proximityExpressions = new StructureSearch.ProximityExpression[1];
      proximityExpressions[0] = proximityExpression;
    }
    else {
      proximityExpressions = new StructureSearch.ProximityExpression[0];
    }

    return proximityExpressions;
  }

  /**
   * Builds one expression per box, each holding a single SearchBox. The operator comes from
   * boxOperators at the same index, so boxOperators needs at least as many entries as boxzones.
   * All boxes share the one transformation array when it is set.
   */
  public StructureSearch.BoxZoneExpression[] buildBoxZoneExpressions()
  {
    StructureSearch.BoxZoneExpression[] boxZoneExpressions;
    if ((this.boxzones != null) && (this.boxzones.size() > 0)) {
      double[] transformation = getBoxTransformation();
      boxZoneExpressions = new StructureSearch.BoxZoneExpression[this.boxzones.size()];
      for (int i = 0; i < this.boxzones.size(); i++)
      {
        double[] boxzone = (double[])this.boxzones.get(i);
        StructureSearch.SearchBox searchBox = new StructureSearch.SearchBox();
        searchBox.xmin = boxzone[0];
        searchBox.xmax = boxzone[1];
        searchBox.ymin = boxzone[2];
        searchBox.ymax = boxzone[3];
        searchBox.zmin = boxzone[4];
        searchBox.zmax = boxzone[5];
        if (transformation != null)
          searchBox.transform = transformation;
        StructureSearch.BoxZoneExpression boxZoneExpression = new StructureSearch.BoxZoneExpression();
        boxZoneExpression.boxOperator = ((String)this.boxOperators.get(i));
        boxZoneExpression.searchBoxes = new StructureSearch.SearchBox[] { searchBox };

        boxZoneExpressions[i] = boxZoneExpression;
      }
    }
    else {
      boxZoneExpressions = new StructureSearch.BoxZoneExpression[0];
    }
    return boxZoneExpressions;
  }

  /**
   * Builds one expression per plane, each taking x, y, z and displacement from its double[] in
   * that order.
   */
  public com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression[] buildPlaneZoneExpressions()
  {
    com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression[] planeZoneExpressions;
    if ((this.planezone != null) && (this.planezone.size() > 0)) {
      planeZoneExpressions = new com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression[this.planezone.size()];
      for (int i = 0; i < this.planezone.size(); i++)
      {
        double[] planzone = (double[])this.planezone.get(i);
        StructureSearch.PlaneZone planeZone = new StructureSearch.PlaneZone();
        planeZone.xValue = planzone[0];
        planeZone.yValue = planzone[1];
        planeZone.zValue = planzone[2];
        planeZone.displacement = planzone[3];

        com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression planeZoneExpresion = new com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression();
        // Every plane uses the first operator in planeOperators, so planeOperators must hold at
        // least one entry whenever planezone is not empty.
        planeZoneExpresion.planeZoneOperator = ((String)this.planeOperators.get(0));
        planeZoneExpresion.planeZone = planeZone;

        planeZoneExpressions[i] = planeZoneExpresion;
      }
    }
    else {
      planeZoneExpressions = new com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression[0];
    }return planeZoneExpressions;
  }

  /**
   * Returns the copy made by setBoxTransformation, or null if it has not been called.
   */
  private double[] getBoxTransformation() {
    return this.boxTransformation;
  }

  /**
   * Accepts exactly 16 values and copies them into a new array, so later edits to the caller's
   * array have no effect. Null or any other length throws IllegalArgumentException and leaves the
   * previous transformation in place.
   */
  public void setBoxTransformation(double[] boxTransformation) {
    if ((boxTransformation != null) && (boxTransformation.length == 16))
    {
      this.boxTransformation = new double[16];

      for (int i = 0; i < 16; i++) {
        this.boxTransformation[i] = boxTransformation[i];
      }
    }
    else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * All selected views go into a single expression, which lists each view's class id. The property
   * values and ids are placed in two parallel arrays at matching indexes. inClassProperties must
   * not be null when views are present; an empty array gives empty id and value arrays.
   */
  public StructureSearch.InClassExpression[] buildInClassExpressions() {
    StructureSearch.InClassExpression[] inClassExpressionList;
    if ((this.inClassViewNames != null) && (this.inClassViewNames.length > 0))
    {
      inClassExpressionList = new StructureSearch.InClassExpression[1];

      String[] inClassNameList = new String[this.inClassViewNames.length];

      for (int i = 0; i < this.inClassViewNames.length; i++)
      {
        inClassNameList[i] = this.inClassViewNames[i].getClassId();
      }

      inClassExpressionList[0] = new StructureSearch.InClassExpression();

      inClassExpressionList[0].inClassClassNames = inClassNameList;

      String[] attValues = new String[this.inClassProperties.length];

      int[] attIDs = new int[this.inClassProperties.length];
      for (int i = 0; i < this.inClassProperties.length; i++)
      {
        attValues[i] = this.inClassProperties[i].getValue();
        attIDs[i] = this.inClassProperties[i].getId();
      }
      inClassExpressionList[0].inClassAttributeIDs = attIDs;
      inClassExpressionList[0].inClassAttributeValues = attValues;
    }
    else {
      inClassExpressionList = new StructureSearch.InClassExpression[0];
    }

    return inClassExpressionList;
  }

  /**
   * The item attribute values decide the first case, not the names. Non-empty values send the
   * saved query with names as entries and the values. Otherwise, when the null-query flag is set,
   * the query goes out with no entries or values. Otherwise the array is empty.
   */
  public StructureSearch.SavedQueryExpression[] buildSavedQueryExpressions()
  {
    StructureSearch.SavedQueryExpression[] savedQueryExpressionList = new StructureSearch.SavedQueryExpression[0];

    if ((getItemAttributesValues() != null) && (getItemAttributesValues().length > 0)) {
      savedQueryExpressionList = new StructureSearch.SavedQueryExpression[1];

      StructureSearch.SavedQueryExpression savedQueryExpressionSol = new StructureSearch.SavedQueryExpression();

      savedQueryExpressionSol.savedQuery = getItemSavedQuery();
      savedQueryExpressionSol.entries = getItemAttributesNames();
      savedQueryExpressionSol.values = getItemAttributesValues();

      savedQueryExpressionList[0] = savedQueryExpressionSol;
    } else if (this.isNullQry) {
      savedQueryExpressionList = new StructureSearch.SavedQueryExpression[1];

      StructureSearch.SavedQueryExpression savedQueryExpressionSol = new StructureSearch.SavedQueryExpression();

      savedQueryExpressionSol.savedQuery = getItemSavedQuery();

      savedQueryExpressionList[0] = savedQueryExpressionSol;
    }
    return savedQueryExpressionList;
  }

  /**
   * Builds one expression per mapped attribute name, each with a single value. The operator and
   * value arrays must line up with the names by index.
   */
  public StructureSearch.OccurrenceNoteExpression[] buildOccurrenceNoteExpressions()
  {
    StructureSearch.OccurrenceNoteExpression[] occurrenceNoteExpressionList = new StructureSearch.OccurrenceNoteExpression[0];

    if ((getMappedAttributesNames() != null) && (getMappedAttributesNames().length > 0)) {
      int len = getMappedAttributesNames().length;
      occurrenceNoteExpressionList = new StructureSearch.OccurrenceNoteExpression[len];
      for (int i = 0; i < len; i++) {
        StructureSearch.OccurrenceNoteExpression expression = new StructureSearch.OccurrenceNoteExpression();
        expression.noteType = getMappedAttributesNames()[i];
        // The client operator is looked up in the operator map, for example "<=" gives
        // "LessThanOrEqual". An operator missing from the map makes get return null, and toString
        // then throws NullPointerException.
        expression.queryOperator = getClientToSOAOperatorMap().get(getMappedAttributesOperators()[i]).toString();
        String[] values = new String[1];
        values[0] = getMappedAttributesValues()[i];
        expression.values = values;
        occurrenceNoteExpressionList[i] = expression;
      }
    }
    return occurrenceNoteExpressionList;
  }

  /**
   * Builds one expression per form criterion, copying name, form type, item-form flag and relation
   * type, and converting the type code, operator and values.
   */
  public StructureSearch.FormAttributeExpression[] buildFormAttributeExpressions()
  {
    StructureSearch.FormAttributeExpression[] formAttributeExpressionList = new StructureSearch.FormAttributeExpression[0];

    if ((getPSEFormAttributeSearchCriteria() != null) && (getPSEFormAttributeSearchCriteria().length > 0)) {
      int len = getPSEFormAttributeSearchCriteria().length;
      formAttributeExpressionList = new StructureSearch.FormAttributeExpression[len];
      PSEFormAttributeSearchCriteria[] pseFormAttributeSearchCriteria = getPSEFormAttributeSearchCriteria();
      for (int i = 0; i < len; i++) {
        PSEFormAttributeSearchCriteria pseFormAttributeSearchCriteria1 = pseFormAttributeSearchCriteria[i];
        StructureSearch.FormAttributeExpression expression = new StructureSearch.FormAttributeExpression();
        expression.attributeName = pseFormAttributeSearchCriteria1.getAttributeName();
        String attType = getClientToSOAAttributeTypeMap().get(pseFormAttributeSearchCriteria1.getAttributeType());

        // An unknown or unmapped type code falls back to StringType. Example: code 7 maps to
        // IntegerType, while a code such as 1 has no entry and becomes StringType.
        if ((attType == null) || (attType.length() == 0)) {
          attType = "StringType";
        }
        expression.attributeType = attType;
        expression.formType = pseFormAttributeSearchCriteria1.getFormType();

        expression.isItemForm = pseFormAttributeSearchCriteria1.isItemForm();

        // Uses the same operator lookup as the occurrence notes, so an unmapped operator throws
        // NullPointerException here too.
        expression.queryOperator = getClientToSOAOperatorMap().get(pseFormAttributeSearchCriteria1.getQueryOperator()).toString();
        expression.relationType = pseFormAttributeSearchCriteria1.getRelationType();
        expression.values = buildAttributeValues(pseFormAttributeSearchCriteria1);
        formAttributeExpressionList[i] = expression;
      }
    }
    return formAttributeExpressionList;
  }

  /**
   * The client type code decides which single field of AttributeValues is filled. The cases match
   * the codes in the client-to-SOA type map, and any other code is sent as strings.
   */
  private StructureSearch.AttributeValues buildAttributeValues(PSEFormAttributeSearchCriteria pseFormAttributeSearchCriteria)
  {
    StructureSearch.AttributeValues values = new StructureSearch.AttributeValues();
    String[] searchValues = pseFormAttributeSearchCriteria.getAttributeValues();

    switch (pseFormAttributeSearchCriteria.getAttributeType())
    {
    case 2:
      try {
        // Only the first search value is parsed, with the pattern month-day-year then 24-hour
        // time. On a ParseException the error is logged and dateValues stays unset.
        Date d = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").parse(searchValues[0]);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        values.dateValues = c;
      }
      catch (ParseException e) {
        logger.error(e.getClass().getName(), e);
      }
      break;
    case 3:
    case 4:
      // Codes 3 and 4 parse every value as a double; a malformed number throws
      // NumberFormatException to the caller.
      values.doubleValues = new double[searchValues.length];
      for (int i = 0; i < searchValues.length; i++) {
        values.doubleValues[i] = Double.parseDouble(searchValues[i]);
      }
      break;
    case 5:
    case 7:
      // Codes 5 and 7 parse every value as an int; a value that is not an integer, or is out of
      // int range, throws NumberFormatException.
      values.intValues = new int[searchValues.length];
      for (int i = 0; i < searchValues.length; i++) {
        values.intValues[i] = Integer.parseInt(searchValues[i]);
      }
      break;
    case 6:
      // Boolean.parseBoolean gives true only for "true" in any letter case, so every other value,
      // including typos, becomes false.
      values.boolValues = new boolean[searchValues.length];
      for (int i = 0; i < searchValues.length; i++) {
        values.boolValues[i] = Boolean.parseBoolean(searchValues[i]);
      }
      break;
    case 8:
      values.stringValues = searchValues;
      break;
    case 9:
      try {
        // The strings are turned into components through the session of the criterion's form type.
        // A TCException is logged and tagValues stays unset.
        values.tagValues = pseFormAttributeSearchCriteria.getFormType().getSession().stringToComponent(searchValues);
      }
      catch (TCException e)
      {
        logger.error(e.getClass().getName(), e);
      }
      break;
    default:
      values.stringValues = searchValues;
    }

    return values;
  }

  /**
   * Item attribute values take precedence over item tags, and only one expression is ever built.
   */
  public StructureSearch.AttributeExpression[] buildAttributeExpression()
  {
    StructureSearch.AttributeExpression[] attributeExpressionList = new StructureSearch.AttributeExpression[0];

    if ((getItemAttributesValues() != null) && (getItemAttributesValues().length > 0)) {
      attributeExpressionList = new StructureSearch.AttributeExpression[1];
      StructureSearch.AttributeValues itemAttributesValues = new StructureSearch.AttributeValues();
      itemAttributesValues.stringValues = getItemAttributesValues();
      StructureSearch.AttributeExpression attributeExpression = new StructureSearch.AttributeExpression();
      attributeExpression.className = "Item";
      // Only the first attribute name is used, paired with all values under Equal and StringType
      // on the Item class.
      attributeExpression.attributeName = getItemAttributesNames()[0];
      attributeExpression.attributeType = "StringType";
      attributeExpression.queryOperator = "Equal";
      attributeExpression.values = itemAttributesValues;

      attributeExpressionList[0] = attributeExpression;
    }
    else if ((getItemAttributesTags() != null) && (getItemAttributesTags().length > 0)) {
      attributeExpressionList = new StructureSearch.AttributeExpression[1];
      StructureSearch.AttributeValues itemAttributesValues = new StructureSearch.AttributeValues();
      itemAttributesValues.tagValues = getItemAttributesTags();
      StructureSearch.AttributeExpression attributeExpression = new StructureSearch.AttributeExpression();
      attributeExpression.className = "Item";
      // In the tag case the components are matched by their puid attribute, using TagType and
      // Equal.
      attributeExpression.attributeName = "puid";
      attributeExpression.attributeType = "TagType";
      attributeExpression.queryOperator = "Equal";
      attributeExpression.values = itemAttributesValues;

      attributeExpressionList[0] = attributeExpression;
    }
    return attributeExpressionList;
  }

  /**
   * Both the mnemonic forms (EQ, LT, ...) and the symbolic forms (=, <, ...) map to the same SOA
   * operator names; the repeated "NE" entry only rewrites the same value.
   */
  private static void populateClientToSOAQueryOperatorMap() {
    clientToSOAOperatorMap.put("EQ", "Equal");
    clientToSOAOperatorMap.put("NE", "NotEqual");
    clientToSOAOperatorMap.put("LT", "LessThan");
    clientToSOAOperatorMap.put("GT", "GreaterThan");
    clientToSOAOperatorMap.put("LE", "LessThanOrEqual");
    clientToSOAOperatorMap.put("GE", "GreaterThanOrEqual");
    clientToSOAOperatorMap.put("NE", "NotEqual");
    clientToSOAOperatorMap.put("=", "Equal");
    clientToSOAOperatorMap.put("!=", "NotEqual");
    clientToSOAOperatorMap.put("<", "LessThan");
    clientToSOAOperatorMap.put(">", "GreaterThan");
    clientToSOAOperatorMap.put("<=", "LessThanOrEqual");
    clientToSOAOperatorMap.put(">=", "GreaterThanOrEqual");
    clientToSOAOperatorMap.put("NOT NULL", "IsNotNull");
    clientToSOAOperatorMap.put("LIKE", "Like");
    clientToSOAOperatorMap.put("NULL", "IsNull");
    clientToSOAOperatorMap.put("NOT LIKE", "NotLike");
  }

  /**
   * Codes 5 and 7 both become IntegerType, and codes 3 and 4 both become DoubleType.
   */
  private static void populateClientToSOAAttributeTypeMap() {
    clientToSOAAttributeTypeMap.put(Integer.valueOf(6), "BooleanType");
    clientToSOAAttributeTypeMap.put(Integer.valueOf(2), "DateType");
    clientToSOAAttributeTypeMap.put(Integer.valueOf(5), "IntegerType");
    clientToSOAAttributeTypeMap.put(Integer.valueOf(7), "IntegerType");
    clientToSOAAttributeTypeMap.put(Integer.valueOf(8), "StringType");
    clientToSOAAttributeTypeMap.put(Integer.valueOf(3), "DoubleType");
    clientToSOAAttributeTypeMap.put(Integer.valueOf(4), "DoubleType");
    clientToSOAAttributeTypeMap.put(Integer.valueOf(9), "TagType");
  }

  private static void populateSOAToClientAttributeTypeMap() {
    soaToClientAttributeTypeMap.put("BooleanType", Integer.valueOf(6));
    soaToClientAttributeTypeMap.put("DateType", Integer.valueOf(2));
    soaToClientAttributeTypeMap.put("IntegerType", Integer.valueOf(5));
    soaToClientAttributeTypeMap.put("StringType", Integer.valueOf(8));
    soaToClientAttributeTypeMap.put("DoubleType", Integer.valueOf(3));
    soaToClientAttributeTypeMap.put("TagType", Integer.valueOf(9));
  }

  /**
   * Fetches every NoteType object from the default session and reads their "name" property in one
   * batch call. The rows of propList match factoryList by index. The key is the display value and
   * the stored value is what gets sent.
   */
  private static void populateClientToSOANoteTypeMap() {
    try {
      TCSession tcSession = (TCSession)AIFUtility.getDefaultSession();
      TCComponentType tccompType = tcSession.getTypeComponent("NoteType");
      TCComponent[] factoryList = tccompType.extent();

      TCProperty[][] propList = TCComponentType.getTCPropertiesSet(Arrays.asList(factoryList), new String[] { "name" });
      for (int i = 0; i < factoryList.length; i++) {
        String nameWSO = propList[i][0].getPropertyValue().toString();
        String nameDisplay = propList[i][0].getUIFValue();
        clientToSOANoteTypeMap.put(nameDisplay, nameWSO);
      }
    }
    catch (TCException e)
    {
      // On failure the error is logged and shown, and the map is cleared so that the next getter
      // call tries the fetch again.
      Logger.getLogger(PSESearchOperationParameters.class).error(e.getLocalizedMessage(), e);
      MessageBox.post(e);
      clientToSOANoteTypeMap.clear();
    }
  }

  public static HashMap<String, String> getClientToSOAOperatorMap()
  {
    if (clientToSOAOperatorMap.isEmpty()) populateClientToSOAQueryOperatorMap();
    return clientToSOAOperatorMap;
  }

  public static HashMap<String, Integer> getSOAToClientAttributeTypeMap() {
    if (soaToClientAttributeTypeMap.isEmpty()) populateSOAToClientAttributeTypeMap();
    return soaToClientAttributeTypeMap;
  }
  public static HashMap<Integer, String> getClientToSOAAttributeTypeMap() {
    if (clientToSOAAttributeTypeMap.isEmpty()) populateClientToSOAAttributeTypeMap();
    return clientToSOAAttributeTypeMap;
  }
  /**
   * Because the fill is triggered by emptiness, a fetch that fails or finds no note types is
   * repeated against the session on every call.
   */
  public static HashMap<String, String> getClientToSOANoteTypeMap() {
    if (clientToSOANoteTypeMap.isEmpty()) populateClientToSOANoteTypeMap();
    return clientToSOANoteTypeMap;
  }
  public boolean isPerformRemoteSearch() {
    return this.performRemoteSearch;
  }
  public void setPerformRemoteSearch(boolean performRemoteSearch) {
    this.performRemoteSearch = performRemoteSearch;
  }
  public String getRemoteSearchSite() {
    return this.remoteSearchSite;
  }
  public void setRemoteSearchSite(String remoteSearchSite) {
    this.remoteSearchSite = remoteSearchSite;
  }
  /**
   * When set, needToSearch returns true, and buildSavedQueryExpressions sends the saved query with
   * no entries if no item values are given.
   */
  public void setNullQueryFlag(boolean isNullQry)
  {
    this.isNullQry = isNullQry;
  }
}
