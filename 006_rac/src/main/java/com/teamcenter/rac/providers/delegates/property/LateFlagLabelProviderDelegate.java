/*
 * Supplies the image for a table cell holding a component: the registry's late-flag icon when the
 * component's late_flag property holds any non-blank text, and null otherwise, including when no
 * component can be found for the element.
 */
package com.teamcenter.rac.providers.delegates.property;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.providers.delegates.DefaultLabelProviderDelegate;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class LateFlagLabelProviderDelegate extends DefaultLabelProviderDelegate {
    /**
     * The registry is looked up once, when the delegate is built, and the icon key is resolved
     * against it on each call.
     */
    private final Registry reg = Registry.getRegistry("com.teamcenter.rac.common.table.table");

    @Override
    public Image getImage(Object element) {
        Image image = null;
        TCComponent comp = getTCComponent(element);
        if (comp != null) {
            try {
                String lateFlag = comp.getProperty("late_flag");
                // The value itself is not interpreted: "Y" gives the icon while "  " gives none.
                if (lateFlag != null && !lateFlag.trim().isEmpty()) {
                    image = reg.getImage("lateFlag.ICON");
                }
            } catch (TCException e) {
                // A failed property read is logged and null is returned, so the cell shows no
                // image and rendering does not fail.
                Logger.getLogger(LateFlagLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
            }
        }
        return image;
    }
}
