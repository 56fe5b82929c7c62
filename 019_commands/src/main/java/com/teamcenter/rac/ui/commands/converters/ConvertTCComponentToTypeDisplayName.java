/*
 * Converts a type object, or a component through its type component, into that type's display name
 * for binding to text. Any other input, or a component whose type component is null, converts to
 * null.
 */
package com.teamcenter.rac.ui.commands.converters;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;

import org.eclipse.core.databinding.conversion.IConverter;

/**
 * Converts a TCComponent object to its type display name.
 */
public class ConvertTCComponentToTypeDisplayName implements IConverter {

	@Override
	public Object convert(Object fromObject) {
        // A type object is named directly, and other components are named through
        // getTypeComponent.
        if (fromObject instanceof TCComponentType) {
            return ((TCComponentType) fromObject).getDisplayTypeName();
        } else if (fromObject instanceof TCComponent) {
            TCComponentType type = ((TCComponent) fromObject).getTypeComponent();
            if (type != null) {
                return type.getDisplayTypeName();
            }
        }
		return null;
	}

	@Override
    public Object getFromType() {
        return TCComponent.class;
	}

	@Override
	public Object getToType() {
		return String.class;
	}

}
