/*
 * A toolbar button that moves the desktop's application manager forward through its history,
 * either one step or straight to the application named by an id, and lists the applications that
 * lie ahead.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.util.List;

import javax.swing.ImageIcon;

public class ForwardButton extends AbstractBrowserButton {

    public ForwardButton(AIFDesktop aifdesktop, ImageIcon imageicon) {
        super(aifdesktop, imageicon, null);
        setName(Registry.getRegistry(this).getString("forwardButton.NAME"));
        setToolTipText(getName());
        this.setPreferredSize(new Dimension(30, 26));
    }

    public void postApplication() {
        aifDesktop.getApplicationManager().goForward();
    }

    /**
     * The id is first resolved through askApplication, and the manager then jumps forward to that
     * application.
     */
    public void postApplication(String appId) {
        AbstractAIFUIApplication app = aifDesktop.getApplicationManager().askApplication(appId);
        aifDesktop.getApplicationManager().goForward(app);
    }

    public void addApplications() {
        List applications = aifDesktop.getApplicationManager().getForwardApplications();
        if (!applications.isEmpty()) {
            // Walks the forward list from its last entry to its first, so applications are added
            // in reverse of the order getForwardApplications returns them.
            for (int ii = applications.size() - 1; ii >= 0; ii--) {
                AbstractAIFUIApplication app = (AbstractAIFUIApplication) applications.get(ii);
                addApplication(app);
            }
        }
    }
}
