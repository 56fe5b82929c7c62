/*
 * A step of the new-report wizard, where the user fills in search criteria for a query.
 * setCriteria installs a search criteria panel for a given query and records the design name it
 * belongs to. isPerformable then decides whether the step is complete and, when this is the
 * current step, enables or disables Next. The explorer perspective's UI service is looked up once
 * at construction; when it is present, its main panel is handed to each criteria panel and it
 * enables the Advanced link. Clear and Advanced act on the current criteria panel and do nothing
 * before one is set.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.explorer.common.OptionPopupButton;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CriteriaSelectionPanel extends AbstractControlWizardStepPanel
{
    private TCSession session;
    private JLabel infoLabel;
    private JScrollPane criteriaScroll;
    private HyperLink advancedLabel;
    private JPanel explorerPanel;
    private JButton clearButton;
    private OptionPopupButton optionButton;
    private String designName;
    protected SearchCriteriaPanel criteriaPanel;
    protected boolean modifyFlag;

    /**
     * The explorer panel must be known before initPanel runs, because initPanel enables the
     * Advanced link only when that panel is non-null.
     */
    public CriteriaSelectionPanel(Frame frame, TCSession tcSession, NewReportPanel reportPanel)
    {
        super(reportPanel);
        designName = null;
        session = tcSession;
        IAspectUIService uiService = getExplorerUIService();
        if (uiService != null)
            explorerPanel = uiService.getMainPanel();
        initPanel();
    }

    public void initPanel()
    {
        setLayout(new VerticalLayout(5, 2, 2, 2, 2));
        Registry registry = Registry.getRegistry(this);
        infoLabel = new JLabel(registry.getString("criteriaSelectionInfo.LABEL"), registry.getImageIcon("info.ICON"), 2);
        infoLabel.setForeground(Color.BLUE);
        criteriaScroll = new JScrollPane();
        // The scroll pane starts empty. setCriteria or setPanelDisplay later puts the criteria
        // panel into it.
        criteriaScroll.setViewportView(null);
        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());
        add("unbound.bind.left.top", criteriaScroll);
        advancedLabel = new HyperLink(registry.getString("advancedQuery.LABEL", "Advanced..."));
        advancedLabel.setEnabled(true);
        advancedLabel.setUnderLine(false);
        advancedLabel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if (criteriaPanel != null)
                    criteriaPanel.showICSClassQueryDialog(null);
            }

        });
        // This overrides the earlier enable, so the link is usable only when there is an explorer
        // panel.
        advancedLabel.setEnabled(explorerPanel != null);
        JPanel buttonPanel = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
        clearButton = new JButton(registry.getImageIcon("clearButton.ICON"));
        clearButton.setToolTipText(registry.getString("clearButton.TIP"));
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if (criteriaPanel != null)
                    criteriaPanel.clear();
            }
        });
        optionButton = new OptionPopupButton(session);
        optionButton.setIcon(registry.getImageIcon("optionButton.ICON"));
        optionButton.setText("");
        optionButton.setMargin(new Insets(0, 0, 0, 0));
        optionButton.setFocusPainted(false);
        optionButton.setToolTipText(registry.getString("optionButton.TIP"));
        buttonPanel.add("left.nobind", clearButton);
        buttonPanel.add("left.bobind", optionButton);
        buttonPanel.add("right.nobind", advancedLabel);
        add("bottom.bind", buttonPanel);
    }

    /**
     * Back and Home are enabled each time the panel is added to a component hierarchy.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    /**
     * The step is complete only when a criteria panel exists, it is not empty, and its design name
     * equals the wizard's current one. Example: criteria set for design A while the wizard now
     * holds design B gives false, so criteria from an earlier design do not count. Next is changed
     * only when this step is the current one: it is enabled for non-empty criteria and disabled
     * when they are empty or when there is no criteria panel.
     */
    public boolean isPerformable()
    {
        boolean flag = true;
        if (criteriaPanel != null)
        {
            if (controlWizardPanel.step == ((NewReportPanel)controlWizardPanel).getCriteriaSelectionStep())
            {
                controlWizardPanel.getNextButton().setEnabled(true);
                if (criteriaPanel.isEmpty())
                    controlWizardPanel.getNextButton().setEnabled(false);
            }
            if (criteriaPanel.isEmpty() || designName == null)
                flag = false;
            else
            if (designName != null)
            {
                NewReportPanel reportPanel = (NewReportPanel)controlWizardPanel;
                if (designName.equals(reportPanel.getDesignName()))
                    flag = true;
                else
                    flag = false;
            }
        } else
        {
            if (controlWizardPanel.step == ((NewReportPanel)controlWizardPanel).getCriteriaSelectionStep())
                controlWizardPanel.getNextButton().setEnabled(false);
            flag = false;
        }
        return flag;
    }

    public boolean isRequired()
    {
        return true;
    }

    /**
     * False empties the scroll pane. True shows the current criteria panel, which may still be
     * null.
     */
    public void setPanelDisplay(boolean flag)
    {
        if (!flag)
            criteriaScroll.setViewportView(null);
        else
        if (flag)
            criteriaScroll.setViewportView(criteriaPanel);
    }

    public String getControlName()
    {
        return Registry.getRegistry(this).getString("criteriaSelectionStep.NAME");
    }

    public String getToolTip()
    {
        return Registry.getRegistry(this).getString("criteriaSelectionStep.TOOLTIP");
    }

    /**
     * Each call replaces the criteria panel, so anything entered earlier is dropped, and the
     * option button gets the same query. The installed button listener does nothing.
     */
    protected void setCriteria(TCComponentQuery query, String name)
    {
        designName = name;
        criteriaPanel = new SearchCriteriaPanel(query);
        ActionListener buttonListener = new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
            }

        };
        optionButton.setQuery(query);
        if (criteriaPanel == null)
            criteriaScroll.setViewportView(null);
        else
        {
            criteriaPanel.setButtonListener(buttonListener);
            criteriaPanel.setExpAppPanel(explorerPanel);
            criteriaScroll.setViewportView(criteriaPanel);
        }
    }

    protected SearchCriteriaPanel getCriteriaPanel()
    {
        return criteriaPanel;
    }

    /**
     * Finds the navigator perspective by its legacy id and returns the UI service matched by that
     * perspective's service filter. It returns null when the perspective is not registered.
     */
    private IAspectUIService getExplorerUIService()
    {
        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);
        IPerspectiveDef explorerPerspectiveDef = perspectiveDefService.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
        if (explorerPerspectiveDef != null)
        {
            IAspectUIService explorerUIService = (IAspectUIService)OSGIUtil.getService(Activator.getDefault(), IAspectUIService.class, explorerPerspectiveDef.getServiceFilter());
            return explorerUIService;
        }else
        {
            return null;
        }
    }


}
