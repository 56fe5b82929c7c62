/*
 * Writes one material property as a MatML PropertyData element with its PropertyDetails, and nests
 * the XML of its defined parameters inside it. Parameters are attached with addParameterElement,
 * which also gives each parameter a back-reference, so values set on a parameter mark this
 * property as defined. Before export, updateParameterId hands out sequential "pa" ids to defined
 * parameters that lack one. toXML then writes the data, its qualifiers, its unit details and the
 * parameters, in that order.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MatMLPropertyElement extends AbstractMatMLElement {

	/**
	 * Kept in insertion order, which fixes the order of parameter output and id numbering.
	 */
	List<MatMLParameterElement> parameterElements;
	/**
	 * False unless the eight-argument constructor sets it; read only through hasValue().
	 */
	private boolean hasValue = false;
	/**
	 * Null by default. Only properties carry an Interpolation qualifier; parameters never write
	 * one.
	 */
	private String qualifierInterpolation;

	public MatMLPropertyElement(String ansysName, MatMLDataFormatEnum matMLDataFormat, String qualifierBehaviour,
			String qualifierDefinition, String qualifierVariableType, String qualifierDeriveFrom) {
		// Delegates with no interpolation qualifier and hasValue false.
		this(ansysName, matMLDataFormat, qualifierBehaviour, qualifierDefinition, qualifierVariableType,
				qualifierDeriveFrom, null, false);
		
	}

	public MatMLPropertyElement(String ansysName, MatMLDataFormatEnum matMLDataFormat, String qualifierBehaviour,
			String qualifierDefinition, String qualifierVariableType, String qualifierDeriveFrom,
			String qualifierInterpolation, boolean hasValue) {
		super(ansysName, MatMLPropertyElement.getMDSName(ansysName), matMLDataFormat, qualifierBehaviour,
				qualifierDefinition, qualifierVariableType, qualifierDeriveFrom);
		this.qualifierInterpolation = qualifierInterpolation;
		parameterElements = new ArrayList<MatMLParameterElement>();
		this.hasValue = hasValue;
	}

	/**
	 * Records the link in both directions, so calling setDoubleValues on the parameter later flags
	 * this property as defined.
	 */
	public void addParameterElement(MatMLParameterElement parameterElement) {
		this.parameterElements.add(parameterElement);
		parameterElement.addReferenceProperty(this);
	}
	
	/**
	 * Identity mapping, so the MDS name always equals the given name.
	 */
	private static String getMDSName(String ansysName) {
		return ansysName;
	}
	
	/**
	 * Assumes values and id are already set, since both are read without checks.
	 */
	public void toXML(Document document, Element parentElement, Element loElementMetaData) {
		Element loElementPropertyData = document.createElement("PropertyData");
		Element loElementPropertyDetails = document.createElement("PropertyDetails");
		Element loElementPropertyDetailsName = document.createElement("Name");
		Element loElementPropertyDetailsUnits = document.createElement("Units");
		Element loElementPropertyDetailsUnit = document.createElement("Unit");
		Element loElementPropertyDetailUnitless = document.createElement("Unitless");

		Element loElementData = document.createElement("Data");

		if (matMLDataFormat == MatMLDataFormatEnum.EXPONENTIAL) {
			loElementData.setAttribute("format", "exponential");
			loElementData.setTextContent(values.mds4Value);
		} else if (matMLDataFormat == MatMLDataFormatEnum.FLOAT) {
			loElementData.setAttribute("format", "float");
			loElementData.setTextContent(values.mds4Value);
		} else if (matMLDataFormat == MatMLDataFormatEnum.STRING) {
			loElementData.setAttribute("format", "string");
			// A string-format property with any parameters writes "-" as its own data, whether or
			// not those parameters are defined.
			if (parameterElements.size() > 0) {
				loElementData.setTextContent("-");
			} else {
				loElementData.setTextContent(values.mds4Value);
			}

		}

		loElementPropertyData.appendChild(loElementData);
		if (qualifierDefinition != null) {
			Element loElementPropertyQualifierDefinition = document.createElement("Qualifier");
			loElementPropertyQualifierDefinition.setAttribute("name", "Definition");
			loElementPropertyQualifierDefinition.setTextContent(qualifierDefinition);
			loElementPropertyData.appendChild(loElementPropertyQualifierDefinition);
		}
		if (qualifierBehaviour != null) {
			Element loElementPropertyQualifierBehaviour = document.createElement("Qualifier");
			loElementPropertyQualifierBehaviour.setAttribute("name", "Behavior");
			loElementPropertyQualifierBehaviour.setTextContent(qualifierBehaviour);
			loElementPropertyData.appendChild(loElementPropertyQualifierBehaviour);
		}
		if (qualifierDeriveFrom != null) {
			Element loElementPropertyQualifierDeriveFrom = document.createElement("Qualifier");
			loElementPropertyQualifierDeriveFrom.setAttribute("name", "Derive from");
			loElementPropertyQualifierDeriveFrom.setTextContent(qualifierDeriveFrom);
			loElementPropertyData.appendChild(loElementPropertyQualifierDeriveFrom);
		}
		if (qualifierVariableType != null) {
			Element loElementPropertyQualifierVariableType = document.createElement("Qualifier");
			loElementPropertyQualifierVariableType.setAttribute("name", "Variable Type");
			loElementPropertyQualifierVariableType.setTextContent(qualifierVariableType);
			loElementPropertyData.appendChild(loElementPropertyQualifierVariableType);
		}
		// Appended last, after the four shared qualifiers, so it is always the final Qualifier
		// when present.
		if (this.qualifierInterpolation != null) {
			Element loElementPropertyQualifierVariableType = document.createElement("Qualifier");
			loElementPropertyQualifierVariableType.setAttribute("name", "Interpolation");
			loElementPropertyQualifierVariableType.setTextContent(this.qualifierInterpolation);
			loElementPropertyData.appendChild(loElementPropertyQualifierVariableType);
		}
		loElementPropertyDetails.appendChild(loElementPropertyDetailsName);
		loElementPropertyDetailsName.setTextContent(ansysName);
		loElementPropertyData.setAttribute("property", id);
		loElementPropertyDetails.setAttribute("id", id);
		// Same unit rule as for parameters. A true flag, or a meta value of "UNITLESS" or "-",
		// gives Unitless; otherwise the unit name goes into Units/Unit/Name.
		if (!values.mds4_UnitParamPropertyMetaDataIsNull) {

			if (values.mds4UnitMetaValue.equals("UNITLESS") || values.mds4UnitMetaValue.equals("-")) {

				loElementPropertyDetailsUnits.appendChild(loElementPropertyDetailUnitless);
				loElementPropertyDetails.appendChild(loElementPropertyDetailsUnits);

			} else {
				
				Element loPropertyDetailsUnitsUnitName = document.createElement("Name");
				loPropertyDetailsUnitsUnitName.setTextContent(values.propertyDetailsUnitsAttributeName);
				

				loElementPropertyDetailsUnit.appendChild(loPropertyDetailsUnitsUnitName);

				loElementPropertyDetailsUnits.appendChild(loElementPropertyDetailsUnit);

				loElementPropertyDetails.appendChild(loElementPropertyDetailsUnits);
				
				
			}

		} else {
			loElementPropertyDetailsUnits.appendChild(loElementPropertyDetailUnitless);
			loElementPropertyDetails.appendChild(loElementPropertyDetailsUnits);
			
		}

		// Parameters are written before this property's details reach the metadata, so their
		// ParameterDetails come ahead of its PropertyDetails there. Undefined parameters are
		// skipped entirely.
		for (AbstractMatMLElement parameterElement : parameterElements) {
			if (parameterElement.isDefined()) {
				parameterElement.toXML(document, loElementPropertyData, loElementMetaData);
			}
		}
		
		// Attached only after its qualifiers and nested parameters are in place.
		parentElement.appendChild(loElementPropertyData);

		if (!checkMetaDataExists(loElementMetaData, loElementPropertyDetails, "PropertyDetails")) {
			loElementMetaData.appendChild(loElementPropertyDetails);
		}

	}

	/**
	 * Returns the next free number, so calls can be chained across properties. Starting at 3, a
	 * plain parameter gets "pa3" and 4 is returned. An XY table gets id2 "pa3" and id "pa4", and 5
	 * is returned. Parameters that are undefined or already have an id are skipped, so a parameter
	 * shared by two properties is numbered once.
	 */
	public int updateParameterId(int parameterId) {
		for (AbstractMatMLElement parameterElement : parameterElements) {
			if (parameterElement.isDefined() && (!parameterElement.isIdDefined())) {
				// XY tables need a second id for their other axis
				if (parameterElement instanceof MatMLXYTableParameterElement) {
					((MatMLXYTableParameterElement) parameterElement).setId2("pa" + parameterId);
					parameterId++;
				}
				parameterElement.setId("pa" + parameterId);
				parameterId++;
			}
		}
		return parameterId;
	}

	protected boolean hasValue() {
		return hasValue;
	}
}
