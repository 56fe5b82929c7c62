/*
 * Base node that presents itself to the Eclipse properties framework as a read-only source with
 * one property, object_string. That property's label provider renders the node's display name,
 * image and foreground. Subclasses override the three display hooks; by default the name is
 * toString() and the image and colour are null.
 */
package com.teamcenter.rac.viewer.provider.node;

import com.teamcenter.rac.providers.delegates.AbstractOwnerDrawLabelProviderDelegate;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public abstract class AbstractPropertySourceContentNode implements IContentNode, IPropertySource {

    /**
     * Each delegate method ignores its element and reads the enclosing node's hooks, so one
     * provider per node is enough.
     */
    private class IC_LabelProvider extends AbstractOwnerDrawLabelProviderDelegate {

        @Override
        public String getText( Object element ) {
            return AbstractPropertySourceContentNode.this.getDisplayName();
        }

        @Override
        public Image getImage( Object element ) {
            return AbstractPropertySourceContentNode.this.getDisplayImage();
        }

        @Override
        public Color getForeground( Object element ) {

            return AbstractPropertySourceContentNode.this.getDisplayForeground();
        }
    }

    private final IC_LabelProvider m_labelProvider;

    public AbstractPropertySourceContentNode() {
        m_labelProvider = new IC_LabelProvider();
    }

    public String getDisplayName() {
        return toString();
    }

    public Image getDisplayImage() {
        return null;
    }

    public Color getDisplayForeground() {

        return null;
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        return new IPropertyDescriptor[] {
            new PropertyDescriptor( "object_string", "object_string" ) { //$NON-NLS-1$

                @Override
                public ILabelProvider getLabelProvider() {
                    return m_labelProvider;
                }

            }
        };
    }

    /**
     * Ignores the id: every property value is the display name.
     */
    @Override
    public Object getPropertyValue( Object id ) {
        return m_labelProvider.getText( id );
    }

    @Override
    public Object getEditableValue() {
        return null;
    }

    /**
     * No property is editable or resettable; setting and resetting have no effect.
     */
    @Override
    public boolean isPropertySet( Object id ) {
        return false;
    }

    @Override
    public void resetPropertyValue( Object id ) {}

    @Override
    public void setPropertyValue( Object id, Object value ) {
    // no implementation needed
    }

}
