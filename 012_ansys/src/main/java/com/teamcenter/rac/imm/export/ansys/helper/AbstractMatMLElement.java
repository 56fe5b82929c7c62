/*
 * Base for one MatML element, holding two names, a data format, four optional qualifier strings, a
 * values holder and an id. An element counts as defined only after setValues, and its id stays
 * null until setId. Subclasses write the element into a DOM document through toXML.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class AbstractMatMLElement {
	
	private AbstractMatMLData data;
	protected String ansysName;
	protected String mdsName;
	/**
	 * Starts false, and setValues is the only method here that sets it true.
	 */
	public boolean isDefined = false;
	protected String id;

	protected String qualifierDefinition = null;
	protected String qualifierBehaviour = null;
	protected String qualifierVariableType = null;
	protected String qualifierDeriveFrom = null;
	protected MatMLDataFormatEnum matMLDataFormat = null;

	
	/**
	 * The constructor sets this to a new MatMLParameterDoubleValues, so it is non-null unless
	 * setValues is given null.
	 */
	MatMLParameterValues values;
	
	public AbstractMatMLElement(String ansysName, String mdsName, MatMLDataFormatEnum matMLDataFormat, String qualifierBehaviour, String qualifierDefinition,
			String qualifierVariableType, String qualifierDeriveFrom) {
		this.ansysName = ansysName;
		this.mdsName = mdsName;
		this.matMLDataFormat = matMLDataFormat;
		this.qualifierDefinition = qualifierDefinition;
		this.qualifierBehaviour = qualifierBehaviour;
		this.qualifierVariableType = qualifierVariableType;
		this.qualifierDeriveFrom = qualifierDeriveFrom;
		
		values = new MatMLParameterDoubleValues();
	}

	public AbstractMatMLData getData() {
		return data;
	}

	public void setData(AbstractMatMLData data) {
		this.data = data;
	}

	public String getAnsysName() {
		return ansysName;
	}

	public String getMdsName() {
		return mdsName;
	}
	
	public abstract void toXML(Document doc, Element ansysMatData, Element elControl);
	
	public boolean isDefined() {
		return isDefined;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getQualifierDefinition() {
		return qualifierDefinition;
	}

	public String getQualifierBehaviour() {
		return qualifierBehaviour;
	}

	/**
	 * Any call marks the element defined, including one that passes null.
	 */
	public void setValues(MatMLParameterValues doubleValues) {
		this.values = doubleValues;
		this.isDefined = true;
	}
	
	/**
	 * Returns true as soon as any element named tagName under paMetaData has the same id attribute
	 * as paPropertieDetails. It returns false when none matches, and also when an exception
	 * occurs, which is only printed.
	 */
	protected boolean checkMetaDataExists(Element paMetaData, Element paPropertieDetails, String tagName) {

		boolean loExists = false;

		try {

			NodeList loNodeListPropertiesDetails = paMetaData.getElementsByTagName(tagName);

			for (int i = 0; i < loNodeListPropertiesDetails.getLength(); i++) {
				Element loElementPropertiesDetails = (Element) loNodeListPropertiesDetails.item(i);

				String loExistingId = loElementPropertiesDetails.getAttribute("id");
				String loNewId = paPropertieDetails.getAttribute("id");

				if (loExistingId.equals(loNewId)) {
					loExists = true;
					return loExists;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return loExists;
	}
	
	protected boolean isIdDefined() {
		if (id != null) {
			return true;
		}
		return false;
	}

}
