/*
 * Supplies the text and image for one property column of a component row. getText first takes the
 * inherited text; if that is null it reads a proxied value through IPropertySource, replaces it
 * with the component's own property when the component's type defines that property, and otherwise
 * falls back to toString. The inherited m_propertySource field, set by setComponent, is the
 * fallback source whenever the element itself does not adapt to a TCComponent. Images are produced
 * only when isPrimaryColumn returns true, which this class never does itself.
 */
package com.teamcenter.rac.providers.delegates;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class DefaultLabelProviderDelegate extends AbstractOwnerDrawLabelProviderDelegate {

    public void setComponent(TCComponent comp) {
        // The adapter is rebuilt only when none is cached or the cached one wraps a different
        // component, so repeated calls with the same component keep the existing property source.
        if (m_propertySource == null || !comp.equals(AdapterUtil.getAdapter(m_propertySource, TCComponent.class))) {
            m_propertySource = AdapterUtil.getAdapter(comp, IPropertySource.class);
        }
    }

    /**
     * Adapts the given object to a TCComponent, falling back to the current property source.
     */
    protected TCComponent getTCComponent(Object obj) {
        TCComponent comp = null;
        if (obj != null) {
            comp = AdapterUtil.getAdapter(obj, TCComponent.class);
        }
        if (comp == null) {
            comp = AdapterUtil.getAdapter(m_propertySource, TCComponent.class);
        }
        return comp;
    }

    /**
     * Returns the descriptor of this column's property on the component, or null if it has none.
     */
    protected TCPropertyDescriptor getTCPropertyDescriptor(TCComponent adapter) {
        if (adapter == null) {
            adapter = AdapterUtil.getAdapter(m_propertySource, TCComponent.class);
        }
        final String propName = getProperty();
        TCPropertyDescriptor tcCompDescriptor = null;

        // Asking for a descriptor is limited to property names the component reports as valid, so
        // a column naming a property this type lacks yields null rather than a lookup.
        if (adapter != null && adapter.isValidPropertyName(propName)) {
            try {
                tcCompDescriptor = adapter.getTypeComponent().getPropertyDescriptor(propName);
            } catch (final TCException e) {
                final Logger logger = Logger.getLogger(DefaultLabelProviderDelegate.class);
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return tcCompDescriptor;
    }

    @Override
    public String getText(Object element) {
        // A non-null inherited text takes precedence over everything below.
        String text = super.getText(element);
        if (text != null) {
            return text;
        }

        // If element itself is not a TCComponent, it could be a proxy. Look for proxied properties
        String propValue = null;
        final IPropertySource propertyAdapter = AdapterUtil.getAdapter(element, IPropertySource.class);
        if (propertyAdapter != null) {
            final TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
            // The descriptor is matched by the qualified property name using the type service's
            // comparator, so proxied elements that are not components can still supply a value.
            final IPropertyDescriptor propDesc = PropertySourceHelper.getPropertyDescriptor(propertyAdapter,
                    getQualifiedPropertyName(), typeService.getPropertyComparator());
            final Object propObj = propDesc == null ? null : propertyAdapter.getPropertyValue(propDesc.getId());
            propValue = propObj == null ? null : propObj.toString();
        }

        final TCComponent tcComp = getTCComponent(element);
        final TCPropertyDescriptor descriptor = getTCPropertyDescriptor(tcComp);
        // The component's own value replaces the proxied one; if getProperty throws, the
        // assignment never happens and the proxied value survives.
        if (descriptor != null && tcComp != null) {
            final String propName = getProperty();
            try {
                propValue = tcComp.getProperty(propName);
            } catch (final TCException e) {
                final Logger logger = Logger.getLogger(DefaultLabelProviderDelegate.class);
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        // Example: with no column property set, an empty value becomes tcComp.toString(). With a
        // property the type does not define, toString is used only if that property is the
        // component's to-string property or "object_string". A defined property whose value is
        // empty stays empty.
        if (propValue == null || propValue.isEmpty()) {
            if (tcComp != null) {
                boolean toStringNeeded = false;
                if (getProperty() != null) {
                    if (descriptor == null) {
                        if (tcComp.getToStringProperty().equals(getProperty())
                                || "object_string".equals(getProperty())) {
                            toStringNeeded = true;
                        }
                    }
                } else {
                    toStringNeeded = true;
                }

                if (toStringNeeded) {
                    propValue = tcComp.toString();
                }
            } else if (element != null) {
                propValue = element.toString();

            }
        }

        // Null is turned into an empty string, so callers never receive null.
        if (propValue == null) {
            propValue = "";
        }

        return propValue;
    }

    @Override
    public Image getImage(Object obj) {
        Image image = null;

        if (isPrimaryColumn()) {
            final TCComponent comp = getTCComponent(obj);
            if (comp != null) {
                image = getComponentImage(comp);
            }
        }

        return image;

    }

    /**
     * By default a column is not a primary column
     * 
     */
    protected boolean isPrimaryColumn() {
        return false;
    }

    /**
     * Returns the component's image, honouring the expanded state of the tree item being drawn.
     */
    protected final Image getComponentImage(TCComponent comp) {

        boolean isExpanded = false;

        final org.eclipse.swt.widgets.Event event = getCurrentEvent();
        // Expansion is read only for tree items and only when the calling thread has a current
        // Display, because SWT widget access from other threads fails.
        if (event != null && event.item instanceof org.eclipse.swt.widgets.TreeItem) {
            final org.eclipse.swt.widgets.TreeItem item1 = (org.eclipse.swt.widgets.TreeItem) event.item;
            if (Display.getCurrent() != null) {
                isExpanded = item1.getExpanded();
            }
        }
        Image image = TCTypeRenderer.getComponentImage(comp, isExpanded, "");
        // If no component-specific image exists, the generic image for the component's type is
        // used.
        if (image == null) {
            image = TCTypeRenderer.getTypeImage(comp.getType(), null);
        }
        return image;
    }

    protected TextLayout getTextLayoutWithoutCache(Display display) {
        return null;
    }
}
