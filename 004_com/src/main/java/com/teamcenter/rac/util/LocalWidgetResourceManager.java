package com.teamcenter.rac.util;

import org.eclipse.jface.resource.DeviceResourceDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Widget;

/**
 * A resource manager whose colors, fonts and images live as long as a widget (any widget, not
 * only a control): they are freed when the widget is disposed.
 */
public class LocalWidgetResourceManager extends ResourceManager
{
    private final LocalResourceManager m_local;

    public LocalWidgetResourceManager(ResourceManager parent, Widget owner)
    {
        m_local = new LocalResourceManager(parent);
        owner.addDisposeListener(e -> dispose());
    }

    @Override
    public Device getDevice()
    {
        return m_local.getDevice();
    }

    @Override
    public Object create(DeviceResourceDescriptor descriptor)
    {
        return m_local.create(descriptor);
    }

    @Override
    public void destroy(DeviceResourceDescriptor descriptor)
    {
        m_local.destroy(descriptor);
    }

    @Override
    public Object find(DeviceResourceDescriptor descriptor)
    {
        return m_local.find(descriptor);
    }

    @Override
    protected Image getDefaultImage()
    {
        return m_local.createImage(ImageDescriptor.getMissingImageDescriptor());
    }

    /**
     * Frees every resource made through this manager.
     */
    @Override
    public void dispose()
    {
        m_local.dispose();
        super.dispose();
    }
}
