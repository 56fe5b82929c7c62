/*
 * Final wizard screen, shown after finish: an info label, a separator and a progress indicator
 * whose step labels come from setSteps. Each time it is added to a container, it disables the
 * Back, Home, Next and Finish buttons of the owning wizard, which leaves Close alone. It reports
 * an empty control name and tooltip.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.progress.ProgressIndicator;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  This class is used as the finish panel of the report wizard.
 */
public class ReportFinishPanel extends AbstractControlWizardStepPanel
{
    public Frame parentFrame;
    public TCSession session;
    public JLabel infoLabel;
    public ProgressIndicator pi;

    public ReportFinishPanel(Frame parentFrame, TCSession session, NewReportPanel panel)
    {
        super(panel);
        this.parentFrame = parentFrame;
        this.session = session;
        initPanel();
    }

    protected void initPanel()
    {
        // The info label goes at the top, then a separator, then a padded panel that holds the
        // progress indicator.
        setLayout(new VerticalLayout(5, 2, 2, 2, 2));
        Registry registry = Registry.getRegistry(this);
        infoLabel = new JLabel(registry.getString("reportFinishInfo.LABEL"), registry.getImageIcon("info.ICON"), 2);
        infoLabel.setForeground(Color.BLUE);
        pi = new ProgressIndicator();
        JPanel jpanel = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
        jpanel.add("unbound.bind.left.center", pi);
        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());
        add("unbound.bind.left.top", jpanel);
    }

    /**
     * Passes the step labels straight to the progress indicator; NewReportPanel supplies one
     * creating-report step.
     */
    public void setSteps(String ss[])
    {
        pi.setSteps(ss);
    }

    public void addNotify()
    {
        // The buttons are reset on every addNotify, so showing this panel always locks wizard
        // navigation.
        super.addNotify();
        setButtons();
    }

    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(false);
        controlWizardPanel.getHomeButton().setEnabled(false);
        controlWizardPanel.getNextButton().setEnabled(false);
        controlWizardPanel.getFinishButton().setEnabled(false);
    }

    /**
     * Intentionally empty; this panel has no display state to toggle.
     */
    public void setPanelDisplay(boolean display)
    {
    }

    public String getControlName()
    {
        return "";
    }

    public String getToolTip()
    {
        return "";
    }
}
