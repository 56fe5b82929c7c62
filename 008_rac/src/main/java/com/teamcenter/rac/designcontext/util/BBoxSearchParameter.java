/*
 * Holds a bounding box search parameter: six box values, a coordinate type, an operator, a
 * true-shape flag and target BOM lines. It also renders the box as display text. The six values
 * are read as one pair per axis: indices 0/1, 2/3 and 4/5, each with the lower value first.
 * toString picks a layout from the coordinate type, divides every value by the scaling factor
 * stored with the box, and prints two triples. getToolTipText reuses that text and splits it after
 * the first semicolon.
 */
package com.teamcenter.rac.designcontext.util;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class BBoxSearchParameter implements ISearchParameter {
	public static String ID = "BoundingBox";
	double[] boundingBox;
	String operator;
	boolean isTrueshape;
	TCComponentBOMLine targetParts[];
	String coordinateType;
	private double scalingFactor;

	public TCComponentBOMLine[] getTargetParts() {
		return targetParts;
	}

	public void setTargetParts(TCComponentBOMLine[] targetParts) {
		this.targetParts = targetParts;
	}

	public String getId() {
		return ID;
	}

	public String getCoordinateType() {
		return this.coordinateType;
	}

	public void setCoordinateType(String coordinateType) {
		this.coordinateType = coordinateType;
	}

	public double[] getBoundingBox() {
		return this.boundingBox;
	}

	/**
	 * The scaling factor is set only here, so each new box also replaces the divisor that toString
	 * applies. A factor of 0 means the values are printed unscaled.
	 */
	public void setBoundingBox(double[] boundingBox, double scalingFactor) {
		this.boundingBox = boundingBox;
		this.scalingFactor = scalingFactor;
	}

	public String getOperator() {
		return this.operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public boolean isTrueshape() {
		return this.isTrueshape;
	}

	public void setTrueshape(boolean isTrueshape) {
		this.isTrueshape = isTrueshape;
	}

	/**
	 * Only the coordinate type and the box are checked, and the box must hold exactly six values.
	 * Operator, true-shape flag and target parts do not affect emptiness.
	 */
	public boolean isEmpty() {
		if ((this.coordinateType != null) 
				&& (this.boundingBox != null) 
				&& (this.boundingBox.length == 6)) {
			return false;
		}
		return true;
	}
	
	public String toString() {
		if (isEmpty()) {
			Logger.getLogger(getClass()).error(MessageFormat.format(Messages.ISearchParameter_One_or_more_values, getClass()));
			return "";
		}
		// Slot i of this string array matches index i of whichever box array gets scaled. Even
		// slots form the first printed triple and odd slots form the second.
		String[] bBoxCoordinates = new String[this.boundingBox.length];
		String muttliplyingFactor = null;
		double[] tempBoundingBox = new double[this.boundingBox.length];
		if (this.coordinateType.equals("3D_Box_Min")) {
	
			scaleBBoxCoordinates(bBoxCoordinates, this.boundingBox, scalingFactor);
			muttliplyingFactor = "MAX";
		} else if (this.coordinateType.equals("3D_Box_Center")) {

			// Center layout: each axis becomes its midpoint and its extent. For example, x values
			// 2 and 6 give center 4 and size 4.
			tempBoundingBox[0] = (this.boundingBox[0] + this.boundingBox[1]) / 2.0D;
			tempBoundingBox[1] = (this.boundingBox[1] - this.boundingBox[0]);
			tempBoundingBox[2] = (this.boundingBox[2] + this.boundingBox[3]) / 2.0D;
			tempBoundingBox[3] = (this.boundingBox[3] - this.boundingBox[2]);
			tempBoundingBox[4] = (this.boundingBox[4] + this.boundingBox[5]) / 2.0D;
			tempBoundingBox[5] = (this.boundingBox[5] - this.boundingBox[4]);
			scaleBBoxCoordinates(bBoxCoordinates, tempBoundingBox, scalingFactor);
			muttliplyingFactor = "Size";
		} else if (this.coordinateType.equals("3D_Box_Origin")) {
			// Origin layout keeps each axis's first value and adds the extent. For example, x
			// values 2 and 6 give origin 2 and size 4.
			tempBoundingBox[0] = this.boundingBox[0];
			tempBoundingBox[1] = (this.boundingBox[1] - this.boundingBox[0]);
			tempBoundingBox[2] = this.boundingBox[2];
			tempBoundingBox[3] = (this.boundingBox[3] - this.boundingBox[2]);
			tempBoundingBox[4] = this.boundingBox[4];
			tempBoundingBox[5] = (this.boundingBox[5] - this.boundingBox[4]);
			scaleBBoxCoordinates(bBoxCoordinates, tempBoundingBox, scalingFactor);
			muttliplyingFactor = "Size";
		}
		// The first triple takes x, y and z from the even slots, and the second triple takes them
		// from the odd slots. Example: "3D_Box_Center = ( 4.0, ...); Size = ( 4.0, ...);".
		String coordinateValue1 = bBoxCoordinates[0] + ", " + bBoxCoordinates[2] + ", " + bBoxCoordinates[4];
		String coordinateValue2 = bBoxCoordinates[1] + ", " + bBoxCoordinates[3] + ", " + bBoxCoordinates[5];
		StringBuilder strBldr = new StringBuilder(this.coordinateType).append(" = ( ").append(coordinateValue1).append("); ").append(muttliplyingFactor).append(" = ( ").append(coordinateValue2).append(");");
		return strBldr.toString();
	}
	
	// A scaling factor of zero leaves the coordinates unscaled
	private void scaleBBoxCoordinates(String[] bBoxCoordinates, double[] boundingBox, double scalingFactor) {
		// Each value is divided independently. For example, 500 with factor 1000 becomes "0.5".
		for (int i = 0; i < boundingBox.length; i++) {
			if (scalingFactor == 0.0D)
				bBoxCoordinates[i] = Double.toString(boundingBox[i]);
			else
				bBoxCoordinates[i] = Double.toString(boundingBox[i] / scalingFactor);
		}
	}

	public boolean isSaveSupported() {
		return true;
	}
	
	public String getToolTipText() {
		String newLine = System.getProperty("line.separator");
		StringBuffer toolTipText = new StringBuffer();
		toolTipText.append(Messages.PROXIMITY_SEARCH);
		toolTipText.append(toString());
		// Only the first semicolon gets a line break, so the two triples appear on separate lines.
		int position = toolTipText.indexOf(";");
		if (position >= 0) {
			toolTipText.replace(position, position + 1, new StringBuilder(";").append(newLine).toString());
		}
		return toolTipText.toString();
	}
}
