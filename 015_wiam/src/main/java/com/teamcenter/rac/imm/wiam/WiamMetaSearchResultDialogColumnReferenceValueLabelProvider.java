/*
 * Renders a table cell as a comma-separated summary of the reference parameters attached to a
 * double or string property. getText picks the reference list according to the element's type and
 * getReferenceParameterAsString formats it. Any other element, or a null list, produces an empty
 * string.
 */
package com.teamcenter.rac.imm.wiam;

import com.teamcenter.rac.imm.io.core.datamodel.SinglePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.BaseProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.DoubleProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.StringProperty;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class WiamMetaSearchResultDialogColumnReferenceValueLabelProvider  extends ColumnLabelProvider
{
	
	public String getText(Object element) {
		
		if(element instanceof DoubleProperty) 
		{
			DoubleProperty temp = (DoubleProperty)element;
			List<BaseProperty> refParameters = temp.getRefParameters();	
			
			return getReferenceParameterAsString(refParameters); 
		}
		else if( element instanceof StringProperty)
		{
			StringProperty tempStringProperty = (StringProperty)element;
			List<BaseProperty> refParameters = tempStringProperty.getRefParameters();
			
			return getReferenceParameterAsString(refParameters); 
		}
		else
		{	
			return "";
		}
		
	}
	
	public String getReferenceParameterAsString(List<BaseProperty> refParameters)
	{
		StringBuffer sb = new StringBuffer();
		
		if(refParameters == null)
		{
			return "";
		}
		
		// first turns false only after an entry is written. Entries that are neither double nor
		// string properties therefore add no stray comma.
		boolean first = true;
		
		for(BaseProperty refParameter : refParameters) 
		{

			// A double entry named Density with value 7.85 and unit alias g/cm3 is written as
			// "Density = 7.85 g/cm3". Without a descriptor the unit stays empty, which leaves a
			// trailing space.
			if(refParameter instanceof DoubleProperty) 
			{
				DoubleProperty child = (DoubleProperty)refParameter;
				String name =  child.getName();
				String value = Double.toString(child.getValue());
				String unit = "";
				
				if (child.getPropertyDescriptor() != null)
				{
					// The descriptor is cast to SinglePropertyDescriptor, and any other descriptor
					// type throws ClassCastException.
					unit = ((SinglePropertyDescriptor)child.getPropertyDescriptor()).getUnitAliasName();
				}
				
				if (!first)
				{
					sb.append(", ");
				}
				
				sb.append(name);
				sb.append(" = ");
				sb.append(value);
				sb.append(" ");
				sb.append(unit);
				
				first = false;

			}

			// String entries carry no unit. For example, after the double entry above, Grade with
			// value A is appended as ", Grade = A". A null value appends the text null.
			if(refParameter instanceof StringProperty) 
			{
				StringProperty child = (StringProperty)refParameter;
				String name =  child.getName();
				String value = child.getValue();
				
				if (!first)
				{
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
