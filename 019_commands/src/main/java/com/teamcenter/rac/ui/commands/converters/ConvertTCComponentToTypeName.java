/*
 * Converts a type object, or a component through its type component, into the internal type name
 * from getTypeName. Any other input, including null or a component whose type component is null,
 * converts to null.
 */
package com.teamcenter.rac.ui.commands.converters;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;

import org.eclipse.core.databinding.conversion.IConverter;

/**
 * Converts a TCComponent object to its type name.
 */
public class ConvertTCComponentToTypeName implements IConverter {

	@Override
	public Object convert(Object fromObject) {
        if (fromObject instanceof TCComponentType) {
            return ((TCComponentType) fromObject).getTypeName();
        } else if (fromObject instanceof TCComponent) {
            TCComponentType type = ((TCComponent) fromObject).getTypeComponent();
            if (type != null) {
                return type.getTypeName();
            }
        }
		return null;
	}

	/**
	 * The declared source type is TCComponent; convert itself checks the runtime class of its
	 * input.
	 */
	@Override
    public Object getFromType() {
        return TCComponent.class;
	}

	@Override
	public Object getToType() {
		return String.class;
	}

}
