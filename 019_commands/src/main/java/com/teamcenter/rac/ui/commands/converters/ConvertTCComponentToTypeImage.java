/*
 * Converts a type object, or a component through its type component, into the SWT icon image for
 * that type for data binding. The icon comes from an IRenderIconTypeService, which is looked up
 * through OSGi on first use and kept in a field. Unmatched input, or an absent service, gives
 * null.
 */
package com.teamcenter.rac.ui.commands.converters;

import com.teamcenter.rac.common.services.IRenderIconTypeService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.swt.graphics.Image;

public class ConvertTCComponentToTypeImage implements IConverter {

	/**
	 * Cached service. It stays null until a lookup succeeds, so a failed lookup is tried again on
	 * the next conversion.
	 */
	IRenderIconTypeService m_renderIconTypeService;
    @Override
    public Object convert(Object fromObject) {
        if (fromObject instanceof TCComponentType) {
            return getTypeImage((TCComponentType)fromObject);
        } else if (fromObject instanceof TCComponent) {
            TCComponentType type = ((TCComponent) fromObject).getTypeComponent();
            if (type != null) {
                return getTypeImage(type);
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
        return Image.class;
    }

    private Image getTypeImage(TCComponentType type) {
        if (m_renderIconTypeService == null) {
            m_renderIconTypeService = OSGIUtil.getService(
                    RACUICommandsActivator.getDefault(), IRenderIconTypeService.class);
        }
        if (m_renderIconTypeService != null) {
            // Passes the internal type name together with the type object; the remaining arguments
            // are fixed.
            return m_renderIconTypeService.getTypeImage(type, type.getTypeName(), false, "", true);
        }
        return null;
    }
}
