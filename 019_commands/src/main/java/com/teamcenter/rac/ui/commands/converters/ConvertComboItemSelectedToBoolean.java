/*
 * Maps a combo selection index to whether an item is selected. SWT reports -1 when nothing is
 * chosen, so -1 gives false and any index of 0 or above gives true.
 */
package com.teamcenter.rac.ui.commands.converters;

import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertComboItemSelectedToBoolean implements IConverter {

	@Override
	public Object convert(Object fromObject) {
		return Boolean.valueOf( ((Integer)fromObject).intValue() >= 0 );	
	}

	@Override
	public Object getFromType() {
		return Integer.class;
	}

	@Override
	public Object getToType() {
		return Boolean.class;
	}

}
