/*
 * Writes one parameter as a MatML ParameterValue element under the element it is given, and its
 * ParameterDetails under the metadata element. The public toXML writes only when the stored values
 * are MatMLParameterDoubleValues and otherwise emits nothing. Values arrive through
 * setDoubleValues, which also marks the owning properties as defined. The id written to both
 * elements comes from the base class and must be assigned, for example by
 * MatMLPropertyElement.updateParameterId, before toXML runs.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

import com.teamcenter.rac.imm.export.ansys.modules.ExportToFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MatMLParameterValueElement extends MatMLParameterElement {

	public MatMLParameterValueElement(String ansysName, MatMLDataFormatEnum matMLDataFormat, String qualifierBehaviour,
			String qualifierDefinition, String qualifierVariableType, String qualifierDeriveFrom) {
		super(ansysName, MatMLParameterValueElement.getMDSName(ansysName), matMLDataFormat, qualifierBehaviour,
				qualifierDefinition, qualifierVariableType, qualifierDeriveFrom);
	}

	/**
	 * Identity mapping, so the MDS name always equals the given name.
	 */
	private static String getMDSName(String ansysName) {
		return ansysName;
	}

	/**
	 * Dispatches on the runtime type of the inherited values field. Null or any other type
	 * produces no XML at all.
	 */
	public void toXML(Document document, Element parentElement, Element loElementMetaData) {
		if (values instanceof MatMLParameterDoubleValues) {
			toXML(document, parentElement, loElementMetaData, (MatMLParameterDoubleValues) values);
		}
	}

	/**
	 * Builds every element up front. Units, Unit and Unitless are attached only on the branch the
	 * unit metadata selects.
	 */
	private void toXML(Document document, Element parentElement, Element loElementMetaData,
			MatMLParameterDoubleValues parameterValues) {
		Element loElementParameterData = document.createElement("ParameterValue");
		Element loElementParameterDetails = document.createElement("ParameterDetails");
		Element loElementParameterDetailsName = document.createElement("Name");
		Element loElementParameterDetailsUnits = document.createElement("Units");
		Element loElementParameterDetailsUnit = document.createElement("Unit");
		Element loElementParameterDetailUnitless = document.createElement("Unitless");

		Element loElementData = document.createElement("Data");

		String value = "";
		String qualifierVarTyp = "";
		// Read from ExportToFile on each call, so the repeat count follows the current export.
		int nbOfAlternatingStressVals = ExportToFile.getNumberOfAlternatingStressValues();
		// Mean stress is repeated once per alternating stress value, comma separated
		if (parameterValues.parameterId.equalsIgnoreCase("Mean Stress")) {
			// A count of 0 or 1, or a negative one, falls through to a single copy. For a count of
			// 3 with mds4Value "5", the text becomes "5,5,5", and the variable-type text is
			// repeated the same way.
			if (nbOfAlternatingStressVals > 1) {
				for (int i = 0; i < nbOfAlternatingStressVals; i++) {
					value = value + parameterValues.mds4Value;
					// If qualifierVariableType is null, the joined text contains "null". That text
					// is only written when the qualifier is non-null, so it never reaches the
					// output.
					qualifierVarTyp = qualifierVarTyp + qualifierVariableType;
					if (i < nbOfAlternatingStressVals - 1) {
						value = value + ",";
						qualifierVarTyp = qualifierVarTyp + ",";
					}
				}
			}

			else {
				value = parameterValues.mds4Value;
				qualifierVarTyp = qualifierVariableType;
			}
		} else {
			value = parameterValues.mds4Value;
			qualifierVarTyp = qualifierVariableType;
		}

		// A format outside these three leaves Data with no format attribute and no text, though it
		// is still appended.
		if (matMLDataFormat == MatMLDataFormatEnum.EXPONENTIAL) {
			loElementData.setAttribute("format", "exponential");
			loElementData.setTextContent(value);
		} else if (matMLDataFormat == MatMLDataFormatEnum.FLOAT) {
			loElementData.setAttribute("format", "float");
			loElementData.setTextContent(value);
		} else if (matMLDataFormat == MatMLDataFormatEnum.STRING) {
			loElementData.setAttribute("format", "string");
			loElementData.setTextContent(value);
		}

		loElementParameterData.appendChild(loElementData);
		// Qualifiers are appended in a fixed order: Definition, Behavior, Derive from, Variable
		// Type. Each is skipped when its value is null.
		if (qualifierDefinition != null) {
			Element loElementPropertyQualifierDefinition = document.createElement("Qualifier");
			loElementPropertyQualifierDefinition.setAttribute("name", "Definition");
			loElementPropertyQualifierDefinition.setTextContent(qualifierDefinition);
			loElementParameterData.appendChild(loElementPropertyQualifierDefinition);
		}
		if (qualifierBehaviour != null) {
			Element loElementPropertyQualifierBehaviour = document.createElement("Qualifier");
			loElementPropertyQualifierBehaviour.setAttribute("name", "Behavior");
			loElementPropertyQualifierBehaviour.setTextContent(qualifierBehaviour);
			loElementParameterData.appendChild(loElementPropertyQualifierBehaviour);
		}
		if (qualifierDeriveFrom != null) {

			Element loElementPropertyQualifierDeriveFrom = document.createElement("Qualifier");
			loElementPropertyQualifierDeriveFrom.setAttribute("name", "Derive from");
			loElementPropertyQualifierDeriveFrom.setTextContent(qualifierDeriveFrom);
			loElementParameterData.appendChild(loElementPropertyQualifierDeriveFrom);

		}
		if (qualifierVariableType != null) {

			Element loElementPropertyQualifierVariableType = document.createElement("Qualifier");
			loElementPropertyQualifierVariableType.setAttribute("name", "Variable Type");
			// Uses the repeated text built above rather than the raw qualifier, so for Mean Stress
			// the value and type lists stay the same length.
			loElementPropertyQualifierVariableType.setTextContent(qualifierVarTyp);
			loElementParameterData.appendChild(loElementPropertyQualifierVariableType);

		}

		loElementParameterDetails.appendChild(loElementParameterDetailsName);
		loElementParameterDetailsName.setTextContent(ansysName);
		// The same id links the ParameterValue in the data to its ParameterDetails in the
		// metadata.
		loElementParameterData.setAttribute("parameter", id);
		loElementParameterDetails.setAttribute("id", id);
		// When the unit metadata flag is true, the default, or the meta value is "UNITLESS" or
		// "-", the details get Units/Unitless. Otherwise they get Units/Unit/Name, holding
		// propertyDetailsUnitsAttributeName.
		if (!parameterValues.mds4_UnitParamPropertyMetaDataIsNull) {
			if (parameterValues.mds4UnitMetaValue.equals("UNITLESS") || parameterValues.mds4UnitMetaValue.equals("-")) {
				loElementParameterDetailsUnits.appendChild(loElementParameterDetailUnitless);
				loElementParameterDetails.appendChild(loElementParameterDetailsUnits);
			} else {
				Element loPropertyDetailsUnitsUnitName = document.createElement("Name");

				loPropertyDetailsUnitsUnitName.setTextContent(parameterValues.propertyDetailsUnitsAttributeName);

				loElementParameterDetailsUnit.appendChild(loPropertyDetailsUnitsUnitName);
				loElementParameterDetailsUnits.appendChild(loElementParameterDetailsUnit);
				loElementParameterDetails.appendChild(loElementParameterDetailsUnits);
			}
		} else {
			loElementParameterDetailsUnits.appendChild(loElementParameterDetailUnitless);
			loElementParameterDetails.appendChild(loElementParameterDetailsUnits);
		}
		// The parent is the enclosing PropertyData when called from MatMLPropertyElement, so the
		// parameter data ends up nested inside its property.
		parentElement.appendChild(loElementParameterData);

		// Details are added to the metadata only when checkMetaDataExists returns false for them
		// under the ParameterDetails tag.
		if (!checkMetaDataExists(loElementMetaData, loElementParameterDetails, "ParameterDetails")) {
			loElementMetaData.appendChild(loElementParameterDetails);
		}

	}

	/**
	 * Storing the values alone is not enough for export. The owning properties must also be
	 * flagged as defined, which is why both calls are made.
	 */
	public void setDoubleValues(MatMLParameterDoubleValues doubleValues) {
		super.setValues(doubleValues);
		super.setPropertiesDefined();
	}

}
