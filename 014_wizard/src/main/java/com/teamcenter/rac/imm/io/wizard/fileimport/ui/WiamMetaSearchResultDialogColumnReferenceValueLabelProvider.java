/*
 * Column label provider that renders the reference parameters of a double or string property as
 * one line of text; any other element gets an empty string. getText picks the parameter list by
 * element type, and getReferenceParameterAsString formats it.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui;

import com.teamcenter.rac.imm.io.core.datamodel.SinglePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.BaseProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.DoubleProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.StringProperty;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class WiamMetaSearchResultDialogColumnReferenceValueLabelProvider
		extends ColumnLabelProvider {

	@Override
	public String getText(Object element) {
		List<BaseProperty> refParameters = null;

		if (element instanceof DoubleProperty) {
			DoubleProperty doubleProperty = (DoubleProperty) element;
			refParameters = doubleProperty.getRefParameters();
			return getReferenceParameterAsString(refParameters);

		} else if (element instanceof StringProperty) {
			StringProperty stringProperty = (StringProperty) element;
			refParameters = stringProperty.getRefParameters();
			return getReferenceParameterAsString(refParameters);
		}

		return "";

	}

	public String getReferenceParameterAsString(
			List<BaseProperty> refParameters) {

		StringBuffer sb = new StringBuffer();
		if (refParameters == null) {
			return "";
		}

		boolean first = true;

		// Parameters that are neither DoubleProperty nor StringProperty are skipped without a
		// separator, and first flips only after an append, so no leading comma appears. Example: a
		// double T = 23 with unit alias K, followed by a string Method = ISO, yields "T = 23.0 K,
		// Method = ISO".
		for (BaseProperty refParameter : refParameters) {
			if (refParameter instanceof DoubleProperty) {
				DoubleProperty doubleProperty = (DoubleProperty) refParameter;
				String name = doubleProperty.getName();
				String value = Double.toString(doubleProperty.getValue());
				String unit = "";
				// The descriptor is cast to SinglePropertyDescriptor, so it must be of that type.
				// Without a descriptor the unit is empty and the text ends in a space, as in "T =
				// 23.0 ".
				if (doubleProperty.getPropertyDescriptor() != null) {
					unit = ((SinglePropertyDescriptor) doubleProperty
							.getPropertyDescriptor()).getUnitAliasName();
				}

				if (!first) {
					sb.append(", ");
				}
				sb.append(name);
				sb.append(" = ");
				sb.append(value);
				sb.append(" ");
				sb.append(unit);
				first = false;
			}

			if (refParameter instanceof StringProperty) {
				StringProperty stringProperty = (StringProperty) refParameter;
				String name = stringProperty.getName();
				String value = stringProperty.getValue();

				if (!first) {
					sb.append(", ");
				}
				sb.append(name);
				sb.append(" = ");
				sb.append(value);

				first = false;
			}

		}

		return sb.toString();

	}

}
