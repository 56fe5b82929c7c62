/*
 * Base label provider that answers per-column requests by adapting the element to a TCComponent.
 * It maps the column property string to a component property name. getValue returns the raw
 * property data with numeric strings turned into numbers, and getTextValue returns the display
 * string. The text, image, colour and font hooks all return null for subclasses to override.
 * Listeners are held by EventManager and notified through fireLabelProviderChanged.
 */
package com.teamcenter.rac.viewer.provider.property;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Utilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.common.EventManager;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

@Deprecated
public abstract class AbstractPropertyLabelProvider extends EventManager implements IPropertyLabelProvider {
    @Override
    public void dispose() {
    }

    @Override
    public Image getPreImage(final Object element, final String property) {
        return null;
    }

    @Override
    public String getText(final Object element, final String property) {
        return null;
    }

    @Override
    public Object getValue(final Object element, final String property) {
        // Both arguments must be non-null or the Eclipse assertion fails.
        Assert.isNotNull(element);
        Assert.isNotNull(property);
        final TCComponent component = this.getComponent(element);
        if (component != null) {
            try {
                final TCProperty tcprop = component.getTCProperty(this.getPropertyName(property));
                // A missing property, or one whose null verdict is true, yields null just like an
                // element with no component.
                if (tcprop != null && !tcprop.getNullVerdict()) {
                    Object propertyData = tcprop.getPropertyData();
                    // Strings are tried as int, then as double, and kept as text if neither
                    // parses. For example "42" becomes Integer 42 and "3.5" becomes Double 3.5.
                    // "99999999999" overflows int and becomes a Double, while "abc" stays a
                    // String. Non-string data passes through unchanged.
                    if (propertyData instanceof String) {
                        try {
                            propertyData = Integer.parseInt((String) propertyData);
                        }
                        catch (NumberFormatException nfe) {
                            try {
                                propertyData = Double.parseDouble((String) propertyData);
                            }
                            catch (NumberFormatException nfe2) {
                            }
                        }
                    }
                    return propertyData;
                }
            }
            catch (TCException e) {
                // A server error is logged and answered with null.
                Logger.getLogger(AbstractPropertyLabelProvider.class).error(e.getLocalizedMessage(), e);
            }
        }
        return null;
    }

    @Override
    public Image getPostImage(final Object element, final String property) {
        return null;
    }

    @Override
    public Color getBackground(final Object element, final String property) {
        return null;
    }

    @Override
    public Color getForeground(final Object element, final String property) {
        return null;
    }

    @Override
    public Font getFont(final Object element, final String property) {
        return null;
    }

    protected TCComponent getComponent(final Object element) {
        return AdapterUtil.getAdapter(element, TCComponent.class);
    }

    protected String getTextValue(final Object element, final String property) {
        Assert.isNotNull(element);
        final TCComponent component = this.getComponent(element);
        if (component != null) {
            try {
                // Removes every "\n", so "a\nb" shows as "ab"; carriage returns are left in place.
                // No component or a TCException gives null.
                return component.getProperty(this.getPropertyName(property)).replace("\n", ""); //$NON-NLS-1$
            }
            catch (TCException e) {
                Logger.getLogger(AbstractPropertyLabelProvider.class).error(e.getLocalizedMessage(), e);
            }
        }
        return null;
    }

    protected String getPropertyName(final String property) {
        return Utilities.extractPropertyName(property);
    }

    @Override
    public void addListener(final ILabelProviderListener listener) {
        this.addListenerObject(listener);
    }

    @Override
    public void removeListener(final ILabelProviderListener listener) {
        this.removeListenerObject(listener);
    }

    /**
     * Iterates a snapshot of the listeners and runs each callback in a SafeRunnable, so one
     * failing listener is logged and the rest are still notified.
     */
    protected void fireLabelProviderChanged(final LabelProviderChangedEvent event) {
        final Object[] listeners = this.getListeners();
        Object[] array;
        for (int length = (array = listeners).length, i = 0; i < length; ++i) {
            final ILabelProviderListener l = (ILabelProviderListener) array[i];
            SafeRunnable.run(new SafeRunnable() {
                @Override
                public void run() {
                    l.labelProviderChanged(event);
                }
            });
        }
    }

    @Override
    public boolean isLabelProperty(final Object element, final String property) {
        // Reports every property as affecting the label, so the viewer updates labels on any
        // property change.
        return true;
    }
}
