/*
 * Holds a quantity and a CPM unit taken from a part–material relation and scales a substance
 * percentage into a BOM amount. isValid requires both to be set, and getSubstanceBOMAmount needs a
 * non-null quantity.
 */
package com.teamcenter.rac.imm.cpm;

import com.calrivik.cpm.model.Amount;
import com.calrivik.cpm.model.Unit;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class MaterialRelationProperties {

	private Double quantity;
	private Unit unit;

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	/**
	 * Null or empty clears the quantity; an unparseable string prints its stack trace and keeps
	 * the previous value.
	 */
	public void setQuantityProperty(String quantityString) {
		if (quantityString == null || quantityString.length() == 0) {
			this.quantity = null;
			return;
		}
		try {
			this.quantity = Double.valueOf(quantityString);
		} catch (NumberFormatException nfex) {
			nfex.printStackTrace();
		}
	}

	public void setUnitProperty(String materialRelationUnitProperty) {
		this.unit = MDSCPMProperties.convertMaterialRelationUnitToCPMUnit(materialRelationUnitProperty);
	}

	public boolean isValid() {
		if (this.quantity != null && this.unit != null) {
			return true;
		}
		return false;
	}

	public Amount getSubstanceBOMAmount(Double mdsValue, String mdsUnit) {
		Amount substanceBOMAmount = new Amount();

		substanceBOMAmount.setUnit(unit);

		// Scales by quantity, e.g. 250 × 2.5 / 100 = 6.25, rounded HALF_UP to six significant
		// digits. mdsUnit is ignored and the unit comes from the relation.
		double substanceQuantity = ((this.quantity * mdsValue) / 100);

		BigDecimal bigDecimalValue = new BigDecimal(substanceQuantity, new MathContext(6, RoundingMode.HALF_UP));
		substanceBOMAmount.setValue(bigDecimalValue);

		return substanceBOMAmount;
	}

}
