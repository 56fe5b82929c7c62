/*
 * Hosts a PrivilegedWizardPanel in a dialog reduced to OK and CANCEL, with OK disabled until a
 * user is picked. getUser reads the chosen user back from the wizard. setUserToNull clears it in
 * the wizard, so a later getUser returns null.
 */
package com.teamcenter.rac.schedule.commands.workflowrule;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

public class PrivilegedUserDialog extends AbstractTCCommandDialog
{

    Registry r = Registry.getRegistry(this);

    public TCSession session = null;
    
    DisplayNameCache nameCache;
    
    public TCComponentUser selectedPrivUser = null;

    public PrivilegedWizardPanel wizardPanel = null;

    public PrivilegedUserDialog(Frame owner, AbstractAIFApplication app, TCSession session) {
        super(owner, null, true);
        setTitle(this.r.getString("privUserWizardDialog.TITLE"));
        this.session = session;
        this.nameCache = RACInterface.getDisplayNameCache(this.session);
        parentFrame = owner;
        initUI();
        setPersistentDisplay(true);
    }

    /**
     * These three overrides give the dialog no operation of its own; its only result is the user
     * held by the wizard.
     */
    public boolean isPerformable()
    {
        return false;
    }

    public void stopPressed() {}

    public void startCommandOperation() {}

    public boolean showCloseButton()
    {
        return false;
    }

    public void initUI() {
        super.initUI();
        setOptimalDisplay(true);
        JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(mainPanel);
        setTitle(this.r.getString("privUserWizardDialog.TITLE"));
        wizardPanel = new PrivilegedWizardPanel(parentFrame, this, session);
        mainPanel.add("unbound.bind", wizardPanel);
        // The wizard has a single step, so back, next and home are hidden; Finish becomes OK and
        // stays disabled until AddPrivilegedUserPanel enables it after a click.
        wizardPanel.getBackButton().setVisible(false);
        wizardPanel.getNextButton().setVisible(false);
        wizardPanel.getHomeButton().setVisible(false);
        wizardPanel.getFinishButton().setText("OK");
        wizardPanel.getFinishButton().setEnabled(false);
        wizardPanel.getCloseButton().setText("CANCEL");
        setPreferredSize(new Dimension(550, 580));
        pack();
        centerToScreen();
        // Closing the window only hides it, so the chosen user can still be read afterwards.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent arg0) {
                setVisible(false);
            }
        });
    }
    
    /**
     * Refreshes selectedPrivUser from the wizard whenever the wizard exists; the cached field is
     * returned unchanged only when no wizard was built.
     */
    public TCComponentUser getUser()
    {
        if (wizardPanel != null) {
            selectedPrivUser = wizardPanel.getPrivWizUser();
            return selectedPrivUser;
        }
        return selectedPrivUser;
    }
    
    /**
     * Copies the wizard's user into selectedPrivUser before clearing it in the wizard, so this
     * field keeps the last user while the next getUser call returns null.
     */
    public void setUserToNull()
    {
        if (wizardPanel != null) {
            selectedPrivUser = wizardPanel.getPrivWizUser();
            if (selectedPrivUser != null) {
                wizardPanel.setPrivUserToNull();
            }
        }
        
    }
}
