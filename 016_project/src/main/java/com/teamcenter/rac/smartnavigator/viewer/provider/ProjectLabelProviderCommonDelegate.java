/*
 * Supplies text, image and foreground colour for project tree rows; each method asks the
 * superclass delegate first and uses its own rule only when that gives null.
 */
package com.teamcenter.rac.smartnavigator.viewer.provider;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.providers.delegates.AbstractOwnerDrawLabelProviderDelegate;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a row of a project tree: the object's display string with the image of its type; a project
 * that is no longer active is drawn in grey. Objects that are no components are drawn by their text.
 */
public class ProjectLabelProviderCommonDelegate extends AbstractOwnerDrawLabelProviderDelegate
{
    private static final Logger logger = Logger.getLogger(ProjectLabelProviderCommonDelegate.class);

    @Override
    public String getText(Object element)
    {
        String text = super.getText(element);
        if (text != null)
            return text;
        // Falls back to toString, or an empty string for a null element, so a row never gets null
        // text.
        return element != null ? element.toString() : "";
    }

    @Override
    public Image getImage(Object element)
    {
        Image image = super.getImage(element);
        if (image != null)
            return image;
        // Only elements that adapt to a component get an image; any other element is left without
        // one.
        TCComponent component = AdapterUtil.getAdapter(element, TCComponent.class);
        if (component == null)
            return null;
        // The component's own image is tried first, then the generic image of its type.
        image = TCTypeRenderer.getComponentImage(component, false, "");
        return image != null ? image : TCTypeRenderer.getTypeImage(component.getType(), null);
    }

    @Override
    public Color getForeground(Object element)
    {
        Color color = super.getForeground(element);
        if (color != null)
            return color;
        if (element instanceof TCComponentProject)
        {
            try
            {
                // A false status property draws the project in dark grey; a failed read is logged
                // and the row keeps the default colour.
                if (!((TCComponentProject) element).getLogicalProperty(TCComponentProject.PROP_PROJ_STATUS))
                    return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        // Null leaves the viewer's default foreground.
        return null;
    }
}
