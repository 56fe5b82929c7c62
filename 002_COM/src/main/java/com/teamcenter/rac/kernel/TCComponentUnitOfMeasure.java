/*
 * Forwards name, symbol and unit-info changes to this unit's type component, which receives this
 * unit as the target and performs each update.
 */
package com.teamcenter.rac.kernel;

public class TCComponentUnitOfMeasure extends TCComponent {

	@Override
	public TCComponentUnitOfMeasureType getTypeComponent() {
		return (TCComponentUnitOfMeasureType)super.getTypeComponent();
	}

	
	public void setName(String name) throws TCException {
		getTypeComponent().setName(this, name);
	}

	
	public void setSymbol(String symbol) throws TCException {
		getTypeComponent().setSymbol(this, symbol);
	}

	
	public void setUOMInfo(String s, String s1) throws TCException {
		getTypeComponent().setUOMInfo(this, s, s1);
	}
}
