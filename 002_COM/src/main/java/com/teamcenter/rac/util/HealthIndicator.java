/*
 * Builds an SWT status strip from plugin contributions registered under the health extension
 * point. The constructor sets a justified row layout, then creates one object per contribution
 * from its class attribute, and only objects that implement IHealthControlFactory add a control to
 * this composite. The strip's preferred height never drops below a fixed minimum.
 */
package com.teamcenter.rac.util;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

public class HealthIndicator extends Composite {
    private static final String IHEALTH_ID = "com.teamcenter.rac.util.health"; //$NON-NLS-1$
    /**
     * Minimum height in pixels reported by computeSize, which also holds when no contribution
     * added a control.
     */
    private static int TRIM_DEFAULT_HEIGHT = 22;
    
    public HealthIndicator(final Composite parent, int style) {
        super(parent, style);
        
        RowLayout layout = new RowLayout();
        layout.justify = true;
        layout.marginLeft = 5;
        layout.marginRight = 10;
        layout.spacing = 5;
        setLayout(layout);
        
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        createChildrenFromExtensionPoint();
    }
    
    protected void createChildrenFromExtensionPoint() {
        // Each contribution is created in its own try, so one failing contribution does not stop
        // later ones from being created; the error is only printed.
        try {
            IExtensionRegistry reg = Platform.getExtensionRegistry();
            IConfigurationElement[] configs = reg.getConfigurationElementsFor(IHEALTH_ID);
            for(IConfigurationElement config : configs) {
                try {
                    Object contributor = config.createExecutableExtension("class"); //$NON-NLS-1$
                    // Objects of any other type are created but dropped without any message.
                    if (contributor instanceof IHealthControlFactory) {
                        ((IHealthControlFactory)contributor).createControl(this, SWT.NONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        Point size = super.computeSize(wHint, hHint, changed);
        // For example, a computed height of 16 becomes 22, while a height of 30 stays 30.
        size.y = Math.max(size.y, TRIM_DEFAULT_HEIGHT);
        return size;
    }
}
