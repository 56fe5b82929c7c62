/*
 * Base for parameters, each keeping back-references to the properties that hold it. When a
 * parameter receives values, every referencing property is flagged as defined, so it gets
 * exported.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

import java.util.ArrayList;
import java.util.List;

public abstract class MatMLParameterElement extends AbstractMatMLElement {

	/**
	 * Filled only through MatMLPropertyElement.addParameterElement. Adding the same parameter to a
	 * property twice stores two references.
	 */
	List<MatMLPropertyElement> parentPropertyElementList;

	public MatMLParameterElement(String ansysName, String mdsName, MatMLDataFormatEnum matMLDataFormat,
			String qualifierBehaviour, String qualifierDefinition, String qualifierVariableType,
			String qualifierDeriveFrom) {
		super(ansysName, mdsName, matMLDataFormat, qualifierBehaviour, qualifierDefinition, qualifierVariableType,
				qualifierDeriveFrom);
		parentPropertyElementList = new ArrayList<MatMLPropertyElement>();
	}

	/**
	 * Writes the package-visible isDefined field directly on each owning property. An empty list
	 * changes nothing.
	 */
	public void setPropertiesDefined() {
		for (MatMLPropertyElement matMLPropertyElement : parentPropertyElementList) {
			matMLPropertyElement.isDefined = true;
		}
	}

	protected void addReferenceProperty(MatMLPropertyElement matMLPropertyElement) {
		this.parentPropertyElementList.add(matMLPropertyElement);
	}

}
