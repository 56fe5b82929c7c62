/*
 * Converts a command parameter between its string key and a TableViewer, delegating both
 * directions to SearchByTypeMap; an object that is not a TableViewer converts to null instead of
 * throwing.
 */
package com.teamcenter.rac.common.search;

import org.eclipse.core.commands.AbstractParameterValueConverter;
import org.eclipse.core.commands.ParameterValueConversionException;
import org.eclipse.jface.viewers.TableViewer;

public class SearchByTypeConverter extends AbstractParameterValueConverter {

	@Override
	public Object convertToObject(String parameterValue)
			throws ParameterValueConversionException {
		return SearchByTypeMap.getTableViewer(parameterValue);
	}

	@Override
	public String convertToString(Object parameterValue)
			throws ParameterValueConversionException {
	
		if(parameterValue instanceof TableViewer){
		TableViewer viewer = (TableViewer)parameterValue;
		return SearchByTypeMap.getKey(viewer);
		}
		return null;
	}

}
