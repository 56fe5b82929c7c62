/*
 * Final wizard step that shows an information label above a ProgressIndicator, whose step labels
 * the caller supplies through setSteps. Once the panel is added to a container, Back, Home, Next
 * and Finish are all disabled. Its control name and tooltip are empty strings.
 */
package com.teamcenter.rac.commands.newalternateid;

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

public class NewAlternateIdFinishPanel extends AbstractControlWizardStepPanel
{
    public Frame parentFrame;
    public TCSession session;
    public JLabel infoLabel;
    public ProgressIndicator pi;

    /**
     * Unlike the other steps, which accept any AbstractControlWizardPanel, this one needs a
     * NewAlternateIdPanel host.
     */
    public NewAlternateIdFinishPanel(Frame parentFrame, TCSession session, NewAlternateIdPanel alternateIdPanel)
    {
        super(alternateIdPanel);
        this.parentFrame = parentFrame;
        this.session = session;
        initPanel();
    }

    public void initPanel()
    {
        VerticalLayout panelLayout = new VerticalLayout(5, 2, 2, 2, 2);
        setLayout(panelLayout);
        Registry registry = Registry.getRegistry(this);
        infoLabel = new JLabel(registry.getString("newAlternateIdFinishInfo.LABEL"), registry.getImageIcon("info.ICON"), 2);
        infoLabel.setForeground(Color.blue);
        pi = new ProgressIndicator();
        VerticalLayout progressLayout = new VerticalLayout(2, 20, 2, 2, 2);
        JPanel progressPanel = new JPanel(progressLayout);
        progressPanel.add("unbound.bind.left.center", pi);
        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());
        add("unbound.bind.left.top", progressPanel);
    }

    /**
     * Passes the labels straight to the progress indicator built in initPanel.
     */
    public void setSteps(String steps[])
    {
        pi.setSteps(steps);
    }

    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    /**
     * Runs from addNotify, so when this step appears none of the four navigation buttons is
     * enabled.
     */
    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(false);
        controlWizardPanel.getHomeButton().setEnabled(false);
        controlWizardPanel.getNextButton().setEnabled(false);
        controlWizardPanel.getFinishButton().setEnabled(false);
    }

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
