/*
 * Turns a validation flag into the image shown beside a field: false yields the plugin's error
 * icon, and true yields null so no image is shown.
 */
package com.teamcenter.rac.ui.commands.converters;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wb.swt.ResourceManager;

public class ConvertBooleanToValidationStateImage implements IConverter {

	@Override
	public Object convert(Object fromObject) {
		
		Image image = null;
		
		// Only a false value selects the icon.
		if ( ! ((Boolean) fromObject).booleanValue() ) { 
			image = ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", "icons/ValidateError.png");
		}
		return image;
	}

	@Override
	public Object getFromType() {
		return Boolean.class;
	}

	@Override
	public Object getToType() {
		return Image.class;
	}

}
