/*
 * Adds a global-alternates icon before a cell's text. The icon is loaded once at construction,
 * initialize records the column's property, and appendLeadingImages adds the icon only for
 * components with global alternates in the column showing their string property.
 */
package com.teamcenter.rac.providers.delegates;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.Type;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * 
 * This label provider delegate implements a label decoration as a icon (item
 * image) in front of the content to indicate, whether an Item has global
 * alternate items.
 * 
 */
public class GlobalAlternativeLabelProviderDelegate extends LabelProviderDelegateAdapter {

    /**
     * Icon taken from the TCTypeRenderer registry and added to every matching cell's leading
     * images.
     */
    private Image m_iconGlobalAlternatives;
    private String m_propName;

    public GlobalAlternativeLabelProviderDelegate() {
        super();
        m_iconGlobalAlternatives = Registry.getRegistry(TCTypeRenderer.class).getImage("GlobalAlternates.ICON");
    }

    @Override
    public void initialize(ColumnViewer columnViewer, ViewerColumn column, IPropertySource propertySource,
            String propertyName) {
        super.initialize(columnViewer, column, propertySource, propertyName);
        // Until this runs the name is null, so the equals check below fails and no icon is added.
        this.m_propName = propertyName;
    }

    @Override
    public void appendLeadingImages(Event event, Object element, List<Image> imagesOut) {

        TCComponent tcComp = AdapterUtil.getAdapter(element, TCComponent.class);
        try {
            // Checks run in order, so the logical property is read only for non-Type components;
            // if the to-string property is object_string, only the object_string column gets the
            // icon.
            if (tcComp != null && !(tcComp instanceof Type)
                    && tcComp.getLogicalProperty("has_global_alternates")
                    && tcComp.getToStringProperty().equals(m_propName)) {
                imagesOut.add(m_iconGlobalAlternatives);
            }

        }
        catch (TCException e) {
            // The failure is logged and the image list stays as it was.
            Logger.getLogger(GlobalAlternativeLabelProviderDelegate.class).error(
                    e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void dispose() {
        m_iconGlobalAlternatives.dispose();
    }
}
