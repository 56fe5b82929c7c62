/*
 * Creates unit-of-measure components and changes their name and symbol through the
 * ICCTUnitOfMeasure stub. Each method calls the stub first and turns any exception into a
 * TCException with handleException; only after the stub succeeds does it notify listeners or
 * update the unit's properties.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTUnitOfMeasure;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentUnitOfMeasureType extends TCComponentType {
	
	protected ICCTUnitOfMeasure getStub() {
		return (ICCTUnitOfMeasure) super.getStub();
	}
	

    public TCComponentUnitOfMeasure create(String unit, String symbol) throws TCException {

		StringHolder uid = new StringHolder();
		StringHolder type = new StringHolder();

		try {
			// The stub fills uid and type as out-parameters, and getTCComponent reads both to
			// build the new component.
			getStub().create(unit, symbol, uid, type);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		TCComponentUnitOfMeasure unitOfMeasure;
        unitOfMeasure = (TCComponentUnitOfMeasure) getTCComponent(uid, type);
		unitOfMeasure.fireComponentCreateEvent();
		return unitOfMeasure;
	}

	void setName(TCComponentUnitOfMeasure unit, String name) throws TCException {
		try {
            getStub().setName(unit.getUid(), name);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
        // This runs only if the stub call did not throw, so listeners hear only of changes the
        // stub accepted.
        unit.firePropertyChangeEvent("unit");
	}

	void setSymbol(TCComponentUnitOfMeasure unit, String symbol) throws TCException {
		try {
            getStub().setSymbol(unit.getUid(), symbol);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
        unit.firePropertyChangeEvent("symbol");
	}

	void setUOMInfo(TCComponentUnitOfMeasure unit, String name, String symbol) throws TCException {
		try {
            getStub().setUOMInfo(unit.getUid(), name, symbol);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
		String[] propNames = new String[2];
		String[] propValues = new String[2];
		propNames[0] = "unit";
		propValues[0] = name;
		propNames[1] = "symbol";
		propValues[1] = symbol;
        // Both properties change in one call, with names and values paired by index.
        unit.updateProperties(propNames, propValues);
	}
}
