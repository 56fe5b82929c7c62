/*
 * Draws a check-out badge before a component's label. One image is used when the checked_out
 * property reads as plain yes, another for the export variant, and none otherwise. Both images are
 * static, made on first need and shared by every instance of the provider.
 */
package com.teamcenter.rac.viewer.provider.property;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCTextService;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

@Deprecated
public class CheckoutImageProvider extends AbstractPropertyImageProvider {
    private static Image m_checkedout;
    private static Image m_export;

    @Override
    public Image getPreImage(final Object element, final String property) {
        final TCComponent component = this.getComponent(element);
        // The property is read only when the component reports itself checked out.
        if (component != null && component.isCheckedOut()) {
            String checkedout = null;
            try {
                final TCProperty tcprop = component.getTCProperty("checked_out");
                if (tcprop != null) {
                    checkedout = tcprop.getStringValue();
                }
            }
            catch (TCException e) {
                // A failed read leaves the value null, which gives no badge.
                Logger.getLogger(CheckoutImageProvider.class).error(e.getLocalizedMessage(), e);
            }
            if (checkedout != null) {
                final TCTextService textSrv = component.getSession().getTextService();
                textSrv.getTrueStringValues();
                // Matches the literal code case-insensitively or the text service's display value,
                // so "Y" and "y" give the same badge.
                if (checkedout.equalsIgnoreCase("y") || checkedout.equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE)) {
                    if (CheckoutImageProvider.m_checkedout == null) {
                        CheckoutImageProvider.m_checkedout = this.getImage("checkedout.ICON");
                    }
                    return CheckoutImageProvider.m_checkedout;
                }
                // The export form "y/e" is checked only after plain "y" fails; a value equal to
                // neither gives null.
                if (checkedout.equalsIgnoreCase("y/e") || checkedout.equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_YE_DSP_VALUE)) {
                    if (CheckoutImageProvider.m_export == null) {
                        CheckoutImageProvider.m_export = this.getImage("checkedoutexport.ICON");
                    }
                    return CheckoutImageProvider.m_export;
                }
            }
        }
        return null;
    }
}
