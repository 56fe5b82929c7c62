package com.teamcenter.rac.util;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

/*
 * HealthIndicator
 * 
 * This SWT control hosts the controls created by the factories registered
 * at the com.teamcenter.rac.util.health extension point.
 */
public class HealthIndicator extends Composite
{
    public HealthIndicator(Composite parent, int style)
    {
        super(parent, style);
        RowLayout layout = new RowLayout();
        layout.justify = true;
        layout.marginLeft = 5;
        layout.marginRight = 10;
        layout.spacing = 5;
        setLayout(layout);
        
        // Children are made during construction, in the order the registry returns them.
        createChildrenFromExtensionPoint();
    }
    
    protected void createChildrenFromExtensionPoint() 
    {
        try {
            IExtensionRegistry registry = Platform.getExtensionRegistry();
            IConfigurationElement[] configElements = registry.getConfigurationElementsFor(IHEALTH_ID);     
            for (IConfigurationElement element : configElements)
            {
                // Each element's "class" is created. Objects that are not IHealthControlFactory
                // are ignored, and each factory gets this composite with style 0.
                try {
                    Object o = element.createExecutableExtension("class");
                    if (o instanceof IHealthControlFactory)
                    {
                        ((IHealthControlFactory)o).createControl(this, 0);
                    }
                } catch (Exception e)
                {
                    // Each element has its own try, so a failing one does not stop the rest. It
                    // is printed, not thrown.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    public Point computeSize(int wHint, int hHint, boolean changed)
    {
        Point size = super.computeSize(wHint, hHint, changed);
        // Set the desired height or return default 22 if it's less
        size.y = Math.max(size.y, TRIM_DEFAULT_HEIGHT);
        return size;
    }

    /**
     * This must match the extension point id declared for the plugin.
     */
    private final static String IHEALTH_ID = "com.teamcenter.rac.util.health";      //$NON-NLS-1$
    private static int TRIM_DEFAULT_HEIGHT = 22;
}
