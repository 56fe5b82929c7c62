/*
 * Writes a two-column XY table parameter into a MatML DOM tree as two
 * ParameterValue/ParameterDetails pairs: one for the Y column, built from the second name, id and
 * qualifier set held here, and one for the X column, built from the first set held by
 * MatMLParameterElement. The constructor splits the two sets between the superclass and this
 * class. setXYTableValues stores the table values, setId2 supplies the Y id, and toXML then emits
 * the Y elements before the X elements. ParameterDetails go under the metadata element only when
 * checkMetaDataExists does not report a matching entry.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Class XY Tables
 */
@SuppressWarnings("serial")
public class MatMLXYTableParameterElement extends MatMLParameterElement
{

  /**
   * Name of the Y column, written as the text of the Y ParameterDetails Name element.
   */
  protected String ansysName2;

  /**
   * Filled through getMDSName, which returns its argument unchanged, so it always equals
   * ansysName2.
   */
  protected String mdsName2;

  /**
   * Y identifier, used both as the Y ParameterValue "parameter" attribute and the Y
   * ParameterDetails "id". It is assigned only through setId2, never by the constructor.
   */
  protected String id2;

  /**
   * Y qualifiers, this one and the three below: a null value means the matching Qualifier element
   * is left out of the Y ParameterValue.
   */
  protected String qualifierDefinition2 = null;

  protected String qualifierBehaviour2 = null;

  protected String qualifierVariableType2 = null;

  protected String qualifierDerivedFrom2 = null;

  /**
   * The first name and the first four qualifiers go to the superclass and describe X; the names
   * ending in 2 and the second four qualifiers are kept here and describe Y.
   */
  public MatMLXYTableParameterElement(String ansysName, String ansysName2, MatMLDataFormatEnum matMLDataFormat,
      String qualifierBehaviour, String qualifierDefinition, String qualifierVariableType, String qualifierDerivedFrom,
      String qualifierBehaviour2, String qualifierDefinition2, String qualifierVariableType2, String qualifierDerivedFrom2)
  {
    super(ansysName, getMDSName(ansysName), matMLDataFormat, qualifierBehaviour, qualifierDefinition,
        qualifierVariableType, qualifierDerivedFrom);
    this.ansysName2 = ansysName2;
    this.mdsName2 = getMDSName(ansysName2);
    this.qualifierDefinition2 = qualifierDefinition2;
    this.qualifierBehaviour2 = qualifierBehaviour2;
    this.qualifierVariableType2 = qualifierVariableType2;
    this.qualifierDerivedFrom2 = qualifierDerivedFrom2;
  }

  /**
   * Identity mapping, so each MDS name is the same string as its ANSYS name.
   */
  private static String getMDSName(String ansysName)
  {
    return ansysName;
  }

  @Override
  public void toXML(Document document, Element parentElement, Element loElementMetaData)
  {
    // The instanceof test is false for null values or for any other value type, in which case
    // nothing at all is written.
    if (values instanceof MatMLParameterXYTableValues)
    {
      toXML(document, parentElement, loElementMetaData, (MatMLParameterXYTableValues) values);
    }
  }

  /**
   * All elements for both columns are created up front. Each Units, Unit and Name element exists
   * once per column, because a DOM node can have only one parent.
   */
  private void toXML(Document document, Element parentElement, Element loElementMetaData,
      MatMLParameterXYTableValues parameterValues)
  {
    // Create Variables for parameterValue & parameterDetails (X)

    Element loElementParameterValueX = document.createElement("ParameterValue");
    Element loElementParameterDetailsX = document.createElement("ParameterDetails");

    // Create Variables for parameterValue2 & parameterDetails2 (Y)

    Element loElementParameterDetailsY = document.createElement("ParameterDetails");
    Element loElementParameterValueY = document.createElement("ParameterValue");

    // Variable for storing ParameterDetails Name tag

    Element loElementParameterDetailsNameX = document.createElement("Name");
    Element loElementParameterDetailsNameY = document.createElement("Name");

    // Variable for storing ParameterDetails Units tag

    Element loElementPropertyDetailsUnitsX = document.createElement("Units");
    Element loElementPropertyDetailsUnitsY = document.createElement("Units");

    // Variable for storing ParameterDetails Units Unit tag

    Element loElementPropertyDetailsUnitX = document.createElement("Unit");
    Element loElementPropertyDetailsUnitY = document.createElement("Unit");

    // Variable for storing ParameterDetails Units Unitless name

    Element loElementPropertyDetailUnitless = document.createElement("Unitless");

    // Variable for storing ParameterDetails Data

    Element loElementData = document.createElement("Data");

    /**
     * Start for ParameterValueY
     */

    // Put all Data values available for Y: either string or float or
    // exponential values

    // Add Data Tag values for Y

    if (matMLDataFormat == MatMLDataFormatEnum.EXPONENTIAL)
    {
      // The Data text is the column string passed through as is. If matMLDataFormat is none of the
      // three formats, Data gets neither a format attribute nor text, but it is still appended.
      loElementData.setAttribute("format", "exponential");
      loElementData.setTextContent(parameterValues.mds4_ColumnYValue);
    }
    else if (matMLDataFormat == MatMLDataFormatEnum.FLOAT)
    {
      loElementData.setAttribute("format", "float");
      loElementData.setTextContent(parameterValues.mds4_ColumnYValue);
    }
    else if (matMLDataFormat == MatMLDataFormatEnum.STRING)
    {
      loElementData.setAttribute("format", "string");
      loElementData.setTextContent(parameterValues.mds4_ColumnYValue);
    }

    // Data is appended first, so it precedes every Qualifier inside the Y ParameterValue.
    loElementParameterValueY.appendChild(loElementData);

    // "Qualifier" tag & "Behavior" attributes for Y

    if (this.qualifierBehaviour2 != null)
    {
      // Y qualifiers are emitted in the order Behavior, Definition, Derive from, Variable Type.
      // For X, Definition comes before Behavior.
      Element loElementPropertyQualifierBehaviour = document.createElement("Qualifier");
      loElementPropertyQualifierBehaviour.setAttribute("name", "Behavior");
      loElementPropertyQualifierBehaviour.setTextContent(this.qualifierBehaviour2);
      loElementParameterValueY.appendChild(loElementPropertyQualifierBehaviour);
    }

    // "Qualifier" tag & "Definition" attributes for Y

    if (this.qualifierDefinition2 != null)
    {
      Element loElementPropertyQualifierDefinition = document.createElement("Qualifier");
      loElementPropertyQualifierDefinition.setAttribute("name", "Definition");
      loElementPropertyQualifierDefinition.setTextContent(this.qualifierDefinition2);
      loElementParameterValueY.appendChild(loElementPropertyQualifierDefinition);
    }

    // "Qualifier" tag & "Derived from" attributes for Y

    if (this.qualifierDerivedFrom2 != null)
    {
      Element loElementPropertyQualifierDeriveFrom = document.createElement("Qualifier");
      loElementPropertyQualifierDeriveFrom.setAttribute("name", "Derive from");
      loElementPropertyQualifierDeriveFrom.setTextContent(this.qualifierDerivedFrom2);
      loElementParameterValueY.appendChild(loElementPropertyQualifierDeriveFrom);
    }

    // "Qualifier" tag & "Variable type" attributes for Y

    if (this.qualifierVariableType2 != null)
    {

      String variableType;

      Element loElementPropertyQualifierVariableType = document.createElement("Qualifier");
      loElementPropertyQualifierVariableType.setAttribute("name", "Variable Type");

      StringBuffer variableTypesCSV = new StringBuffer();
      // The Variable Type text repeats the qualifier once per Y value, comma-separated. For
      // example, with columnYValuesCount 3 and qualifier "T" it becomes "T,T,T". A count of zero
      // or less yields empty text.
      for (int i = 0; i < parameterValues.columnYValuesCount; i++)
      {
        if (i > 0)
        {
          variableTypesCSV.append(",");
        }
        variableTypesCSV.append(this.qualifierVariableType2);
      }

      variableType = variableTypesCSV.toString();

      loElementPropertyQualifierVariableType.setTextContent(variableType);
      loElementParameterValueY.appendChild(loElementPropertyQualifierVariableType);
    }

    // ParameterDetails Name for Y

    loElementParameterDetailsY.appendChild(loElementParameterDetailsNameY);
    // The Name element is attached before its text is set. This is harmless, since DOM children
    // are live references.
    loElementParameterDetailsNameY.setTextContent(this.ansysName2);

    // ParameterValue Y and ParameterDetails Y id

    loElementParameterValueY.setAttribute("parameter", this.id2);
    // The shared id2 links this ParameterDetails to the ParameterValue that names it in its
    // "parameter" attribute.
    loElementParameterDetailsY.setAttribute("id", this.id2);

    // ParameterDetails Units, Units Units for Y

    if (parameterValues.loPropertyDetailsUnitsUnitNameYTextContent != null)
    {
      // A Unit with a Name child is added only when the Y unit text is non-null.
      Element loPropertyDetailsUnitsUnitName = document.createElement("Name");
      loPropertyDetailsUnitsUnitName.setTextContent(parameterValues.loPropertyDetailsUnitsUnitNameYTextContent);
      loElementPropertyDetailsUnitY.appendChild(loPropertyDetailsUnitsUnitName);
      loElementPropertyDetailsUnitsY.appendChild(loElementPropertyDetailsUnitY);
    }

    // This flag works independently of the unit text, so Units can hold a Unit, a Unitless
    // element, both, or neither. Units is appended to the details even when it is empty.
    if (parameterValues.loElementPropertyDetailsUnitsYappendChildElementPropertyDetailUnitless)
    {
      loElementPropertyDetailsUnitsY.appendChild(loElementPropertyDetailUnitless);
    }

    loElementParameterDetailsY.appendChild(loElementPropertyDetailsUnitsY);

    /**
     * Start for ParameterValue (X)
     */

    loElementData = document.createElement("Data");

    // A fresh Data element is needed here, because the first one is already a child of the Y
    // ParameterValue and appending it again would move it away.
    if (matMLDataFormat == MatMLDataFormatEnum.EXPONENTIAL)
    {
      loElementData.setAttribute("format", "exponential");
      loElementData.setTextContent(parameterValues.mds4_ColumnXValue);
    }
    else if (matMLDataFormat == MatMLDataFormatEnum.FLOAT)
    {
      loElementData.setAttribute("format", "float");
      loElementData.setTextContent(parameterValues.mds4_ColumnXValue);
    }
    else if (matMLDataFormat == MatMLDataFormatEnum.STRING)
    {
      loElementData.setAttribute("format", "string");
      loElementData.setTextContent(parameterValues.mds4_ColumnXValue);
    }

    loElementParameterValueX.appendChild(loElementData);

    // Qualifier tag & Definition attributes for X

    if (this.qualifierDefinition != null)
    {
      Element loElementPropertyQualifierDefinition = document.createElement("Qualifier");
      loElementPropertyQualifierDefinition.setAttribute("name", "Definition");
      loElementPropertyQualifierDefinition.setTextContent(this.qualifierDefinition);
      loElementParameterValueX.appendChild(loElementPropertyQualifierDefinition);
    }

    // "Qualifier" tag & "Behavior" attributes for X

    if (this.qualifierBehaviour != null)
    {
      Element loElementPropertyQualifierBehaviour = document.createElement("Qualifier");
      loElementPropertyQualifierBehaviour.setAttribute("name", "Behavior");
      loElementPropertyQualifierBehaviour.setTextContent(this.qualifierBehaviour);
      loElementParameterValueX.appendChild(loElementPropertyQualifierBehaviour);
    }

    // "Qualifier" tag & "Derived from" attributes for X

    if (this.qualifierDeriveFrom != null)
    {
      Element loElementPropertyQualifierDeriveFrom = document.createElement("Qualifier");
      loElementPropertyQualifierDeriveFrom.setAttribute("name", "Derive from");
      loElementPropertyQualifierDeriveFrom.setTextContent(this.qualifierDeriveFrom);
      loElementParameterValueX.appendChild(loElementPropertyQualifierDeriveFrom);
    }

    // "Qualifier" tag & "Variable type" attributes for X

    if (this.qualifierVariableType != null)
    {

      String variableType;

      Element loElementPropertyQualifierVariableType = document.createElement("Qualifier");
      loElementPropertyQualifierVariableType.setAttribute("name", "Variable Type");

      StringBuffer variableTypesCSV = new StringBuffer();
      // The X repetition count comes from columnXValuesCount, so it can differ from the count used
      // for Y.
      for (int i = 0; i < parameterValues.columnXValuesCount; i++)
      {
        if (i > 0)
        {
          variableTypesCSV.append(",");
        }
        variableTypesCSV.append(this.qualifierVariableType);
      }

      variableType = variableTypesCSV.toString();

      loElementPropertyQualifierVariableType.setTextContent(variableType);
      loElementParameterValueX.appendChild(loElementPropertyQualifierVariableType);
    }

    // ParameterDetails Name for X

    loElementParameterDetailsX.appendChild(loElementParameterDetailsNameX);
    // X takes its name and id from the inherited ansysName and id fields.
    loElementParameterDetailsNameX.setTextContent(this.ansysName);

    // ParameterValue X and ParameterDetails X id

    loElementParameterValueX.setAttribute("parameter", this.id);
    loElementParameterDetailsX.setAttribute("id", this.id);

    // ParameterDetails Units, Units Units for X

    if (parameterValues.loPropertyDetailsUnitsUnitNameXTextContent != null)
    {
      Element loPropertyDetailsUnitsUnitName = document.createElement("Name");
      loPropertyDetailsUnitsUnitName.setTextContent(parameterValues.loPropertyDetailsUnitsUnitNameXTextContent);
      loElementPropertyDetailsUnitX.appendChild(loPropertyDetailsUnitsUnitName);
      loElementPropertyDetailsUnitsX.appendChild(loElementPropertyDetailsUnitX);
    }

    // A separate flag decides Unitless for X, independent of the one for Y.
    if (parameterValues.loElementPropertyDetailsUnitsXappendChildElementPropertyDetailUnitless)
    {
      // A copy, so that the Unitless element already appended for Y stays there
      loElementPropertyDetailsUnitsX.appendChild(loElementPropertyDetailUnitless.cloneNode(true));
    }

    loElementParameterDetailsX.appendChild(loElementPropertyDetailsUnitsX);

    // Append everything with the parents

    parentElement.appendChild(loElementParameterValueY);
    // The Y value is appended before the X value, so in the output the Y entry precedes the X
    // entry under the same parent.
    parentElement.appendChild(loElementParameterValueX);

    // Each ParameterDetails is added to the metadata only if checkMetaDataExists reports no
    // existing ParameterDetails entry for it. This keeps details that are shared by several
    // parameters from being written twice.
    if (!checkMetaDataExists(loElementMetaData, loElementParameterDetailsY, "ParameterDetails"))
    {
      loElementMetaData.appendChild(loElementParameterDetailsY);
    }

    if (!checkMetaDataExists(loElementMetaData, loElementParameterDetailsX, "ParameterDetails"))
    {
      loElementMetaData.appendChild(loElementParameterDetailsX);
    }

  }

  /**
   * Stores the table through the superclass setter, which fills the values field that toXML
   * type-checks, and then calls setPropertiesDefined.
   */
  public void setXYTableValues(MatMLParameterXYTableValues xytableValues)
  {
    super.setValues(xytableValues);
    this.setPropertiesDefined();
  }

  public String getMdsName2()
  {
    return mdsName2;
  }

  public String getId2()
  {
    return id2;
  }

  /**
   * This is the only place id2 is assigned, so it must be called before toXML for the Y elements
   * to get an id.
   */
  public void setId2(String id2)
  {
    this.id2 = id2;
  }

  public String getAnsysName2()
  {
    return ansysName2;
  }

}
