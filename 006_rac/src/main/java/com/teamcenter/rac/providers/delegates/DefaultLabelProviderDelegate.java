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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * <p>
 * Basic internal implementation of {@link ITCLabelProviderDelegate} to show
 * basic display interpretation of a {@link TCComponent}.
 * </p>
 * <p>
 * An input object that is <b>NOT</b> a TCComponent is additionally
 * interpreted as an IPropertySource.
 * </p>
 */
public class DefaultLabelProviderDelegate extends AbstractOwnerDrawLabelProviderDelegate {

    /**
     * Replaces the cached property source only when the component changes, so repeated calls with
     * the same component keep the existing adapter.
     */
    public void setComponent(TCComponent component) {
        final boolean different;
        if (m_propertySource == null) {
            different = true;
        } else {
            TCComponent componentPrevious = AdapterUtil.getAdapter(m_propertySource, TCComponent.class);
            // Compares against the component that the current property source adapts to; an equal
            // component leaves the source untouched.
            different = !component.equals(componentPrevious);
        }
        if (different) {
            m_propertySource = AdapterUtil.getAdapter(component, IPropertySource.class);
        }

    }

    /**
     * Return the TCComponent representing <code>element</code>; if
     * <code>element</code> is NOT a TCComponent it is adapted to one. If that
     * fails, the current property source is adapted instead.
     * 
     * @param element
     * @return <code>null</code> in case tcComponent could not be determined
     */
    protected TCComponent getTCComponent(final Object element) {
        TCComponent component = null;

        if (element != null) {
            component = AdapterUtil.getAdapter(element, TCComponent.class);
        }

        // When the element does not adapt, the component behind the property source set through
        // setComponent is used, so even a null element can still resolve.
        if (component == null) {
            component = AdapterUtil.getAdapter(m_propertySource, TCComponent.class);
        }

        return component;
    }

    protected TCPropertyDescriptor getTCPropertyDescriptor(TCComponent component) {
        if (component == null) {
            component = AdapterUtil.getAdapter(m_propertySource, TCComponent.class);
        }

        String property = getProperty();
        // A property the component does not know gives no descriptor; callers see null here just
        // as when the lookup throws.
        if (component == null || !component.isValidPropertyName(property)) {
            return null;
        }
        TCPropertyDescriptor propertyDescriptor = null;
        try {
            propertyDescriptor = component.getTypeComponent().getPropertyDescriptor(property);
        }
        catch (TCException e) {
            Logger.getLogger(DefaultLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
        }
        return propertyDescriptor;
    }

    /**
     * <p>
     * For a known property, returns the displayable string from a TCComponent or
     * from an IPropertySource.
     * <br>
     * If no value is found, the component's (or element's) string form is used
     * as a fallback.
     * </p>
     * 
     * @param element
     * @return <code>""</code> as default if no text is found due to property
     *         value(s)
     */
    @Override
    public String getText(Object element) {
        // Non-null text from the superclass takes precedence over every property lookup below.
        String text = super.getText(element);
        if (text != null) {
            return text;
        }
        String label = null;

        // The generic property source value is read first; a value read from the TCComponent below
        // replaces it whenever a descriptor exists, even an empty one. If that read throws, the
        // property source value is kept.
        IPropertySource propertySource = AdapterUtil.getAdapter(element, IPropertySource.class);
        if (propertySource != null) {
            TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
            final IPropertyDescriptor propertyDescriptor = PropertySourceHelper.getPropertyDescriptor(propertySource,
                    getQualifiedPropertyName(), typeService.getPropertyComparator());
            final Object value = propertyDescriptor == null ? null : propertySource.getPropertyValue(propertyDescriptor
                    .getId());
            label = value == null ? null : value.toString();
        }

        TCComponent component = getTCComponent(element);
        TCPropertyDescriptor propertyDescriptor = null;
        propertyDescriptor = getTCPropertyDescriptor(component);

        if (propertyDescriptor != null && component != null) {
            String property = getProperty();
            try {
                label = component.getProperty(property);
            }
            catch (TCException e) {
                Logger.getLogger(DefaultLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
            }
        }

        // The component's string form is used only when no property is set, or when the property
        // has no descriptor and is the component's string property or "object_string". Elements
        // that are not components fall back to their own string form.
        if (label == null || label.isEmpty()) {
            if (component != null) {
                // fall back to the component's string form only for the string property itself
                if (getProperty() == null //
                        || (propertyDescriptor == null && //
                        ( //
                        component.getToStringProperty().equals(getProperty()) //
                        || ("object_string".equals(getProperty())) //
                        ) //
                        )//
                ) {
                    label = component.toString();
                }
            }
            else {
                if (element != null) {
                    label = element.toString();
                }
            }
        }

        // Never returns null; missing text becomes "".
        String value = (label == null ? "" : label);

        return value;
    }

    /**
     * @param element
     * @return the image of the component, or <code>null</code> if this is not
     *         the primary column
     */
    @Override
    public Image getImage(Object element) {
        // This class reports false for isPrimaryColumn, so images appear only in subclasses that
        // override it.
        if (isPrimaryColumn()) {
            TCComponent component = getTCComponent(element);
            if (component != null) {
                return getComponentImage(component);
            }
        }
        return null;
    }

    protected boolean isPrimaryColumn() {
        return false;
    }

    protected final Image getComponentImage(TCComponent component) {
        boolean isExpanded = false;

        // only query the tree item's state on the UI thread
        {
            // The expanded state comes from the tree item of the current event. Without an event,
            // or when no display is bound to this thread, the collapsed image is used.
            Event currentEvent = getCurrentEvent();
            if (currentEvent != null) {
                if (currentEvent.item instanceof TreeItem) {
                    TreeItem treeItem = (TreeItem) currentEvent.item;
                    if (Display.getCurrent() != null) {
                        isExpanded = treeItem.getExpanded();
                    }
                }
            }
        }

        Image image;
        {
            image = TCTypeRenderer.getComponentImage(component, isExpanded, "");
            // When there is no component-specific image, the generic image of the component's type
            // is used.
            if (image == null) {
                image = TCTypeRenderer.getTypeImage(component.getType(), null);
            }
        }

        return image;
    }

    protected TextLayout getTextLayoutWithoutCache(Display display) {
        return null;
    }
}
