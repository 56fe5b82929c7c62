/*
 * Wizard step that lists report designs and lets the user pick one. Building the panel loads every
 * ReportDesign instance, sorts them by name ignoring case, and drops audit-log designs that cannot
 * run while the audit manager preference is OFF. Selection is read back as a design or as its
 * name, and saveDesignName records the name in a cookie. isPerformable reports whether a design is
 * selected and, when this is the wizard's current step, drives the Next button. Back and Home are
 * disabled whenever the panel is added to a displayed hierarchy.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentReportDesign;
import com.teamcenter.rac.kernel.TCComponentReportDesignType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.eclipse.core.runtime.Assert;

public class DesignSelectionPanel extends AbstractControlWizardStepPanel
{

    /**
     * Set by loadDesignNames. It stays null if that lookup failed, and setSelectedDesign depends
     * on it.
     */
    protected TCComponentReportDesignType reportDesignType;
    public DesignSelectionPanel(Frame parentFrame, TCSession session, NewReportPanel wizardPanel)
    {
    	super(wizardPanel);
        // parentFrame and session are assigned before initPanel, because initPanel ends by loading
        // the designs through the session.
        this.parentFrame = parentFrame;
        this.session = session;
        initPanel();
    }

    public void initPanel()
    {
        Registry registry = Registry.getRegistry(this);
        Object obj = null;
        setLayout(new VerticalLayout(5, 2, 2, 2, 2));
        infoLabel = new JLabel(registry.getString("designSelectionInfo.LABEL"), registry.getImageIcon("info.ICON"), 2);
        infoLabel.setForeground(Color.blue);
        reportListModel = new DefaultListModel();
        reportListBox = new JList(reportListModel);
        reportListBox.setCellRenderer(new DefaultListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Each row's icon is chosen from the row's display string, treated as a
                // ReportDesign type name.
                setIcon(TCTypeRenderer.getTypeIcon(value.toString(), "ReportDesign"));
                return this;
            }

        });
        // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedValue always reflects the one
        // chosen design.
        reportListBox.setSelectionMode(0);
        reportListScrollPane = new JScrollPane(reportListBox);
        reportListScrollPane.setPreferredSize(new Dimension(380, 60));
        JPanel jpanel = new JPanel(new HorizontalLayout(2, 50, 10, 10, 10));
        jpanel.add("unbound.bind.left.top", reportListScrollPane);
        jpanel = new JPanel(new HorizontalLayout(2, 50, 10, 2, 2));
        jpanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("designDescription.LABEL")));
        designDescText = new JTextArea("");
        designDescText.setLineWrap(true);
        designDescText.setWrapStyleWord(true);
        designDescText.setEditable(false);
        designDescText.setBackground(getBackground());
        JScrollPane jscrollpane = new JScrollPane(designDescText);
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        JPanel jpanel1 = new JPanel(gridbaglayout);
        gridbagconstraints.insets = new Insets(2, 2, 2, 2);
        gridbagconstraints.weightx = 10D;
        gridbagconstraints.weighty = 10D;
        // 1 is GridBagConstraints.BOTH. Row 0 (the list) and row 2 (the description) stretch, and
        // the description gets half the list's vertical weight (5 against 10).
        gridbagconstraints.fill = 1;
        gridbagconstraints.gridy = 0;
        gridbaglayout.setConstraints(reportListScrollPane, gridbagconstraints);
        // A Swing component has one parent, so this add is where the list scroll pane is finally
        // shown.
        jpanel1.add(reportListScrollPane);
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.fill = 0;
        // 17 is GridBagConstraints.WEST, keeping the label at its natural size on the left.
        gridbagconstraints.anchor = 17;
        gridbagconstraints.gridy = 1;
        JLabel jlabel = new JLabel(registry.getString("designDescription.LABEL"));
        gridbaglayout.setConstraints(jlabel, gridbagconstraints);
        jpanel1.add(jlabel);
        gridbagconstraints.weightx = 10D;
        gridbagconstraints.weighty = 5D;
        gridbagconstraints.fill = 1;
        gridbagconstraints.gridy = 2;
        gridbaglayout.setConstraints(jscrollpane, gridbagconstraints);
        jpanel1.add(jscrollpane);
        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());
        add("unbound.bind", jpanel1);
        loadDesignNames();
    }

    public void loadDesignNames()
    {
        TCComponent designs[] = null;
        try
        {
            reportDesignType = (TCComponentReportDesignType)session.getTypeComponent("ReportDesign");
            designs = reportDesignType.extent();
            // Sorting compares upper-cased display names, so "alpha", "Beta" and "gamma" sort in
            // that order regardless of case.
            Arrays.sort(designs, new Comparator() {

                public int compare(Object design, Object otherDesign)
                {
                    return design.toString().toUpperCase().compareTo(otherDesign.toString().toUpperCase());
                }

            });
        }
        catch (TCException tcexception)
        {
            if (Debug.isOn("ReportWriter"))
                tcexception.printStackTrace();
            // On failure the error is shown and the list is left empty, so isPerformable stays
            // false.
            MessageBox.post(tcexception);
            return;
        }
        // If the design lookup failed, the error was shown and the method returned above, so designs
        // is set here.
        Assert.isNotNull(designs);
        for (int i = 0; i < designs.length; i++)
            if (designAdded(designs[i]))
                reportListModel.addElement(designs[i]);

        reportListBox.revalidate();
        reportListBox.repaint();
    }

    /**
     * Returns false only when the audit manager preference is OFF, the design's query class is
     * AuditLog and its query_flag equals QRY_RUN_BY_USER_EXIT. Designs with no query, or whose
     * properties cannot be read, are kept.
     */
    private boolean designAdded(TCComponent tccomponent)
    {
        TCComponentReportDesign tccomponentreportdesign = (TCComponentReportDesign)tccomponent;
        String auditManager = "OFF";
        try
        {
            auditManager = session.getPreferenceService().getString(4, "TC_audit_manager");
            TCComponentQuery tccomponentquery = tccomponentreportdesign.getQuery();
            if (tccomponentquery == null)
                return true;
            String queryClass = tccomponentquery.getProperty(TCComponentQuery.PROP_QUERY_CLASS);
            String queryFlag = tccomponentquery.getProperty("query_flag");
            // Trace: preference "off", class "AuditLog" and the user-exit flag make all three
            // tests false, so the design is hidden. Any other preference value keeps it.
            return !auditManager.equalsIgnoreCase("OFF") || !queryClass.equals("AuditLog") || !queryFlag.equals(TCComponentQuery.QRY_RUN_BY_USER_EXIT);
        }
        catch (TCException tcexception)
        {
            if (Debug.isOn("ReportWriter"))
                tcexception.printStackTrace();
        }
        return true;
    }

    public String getSelectedDesignName()
    {
        Object selectedValue = reportListBox.getSelectedValue();
        if (selectedValue != null)
            return selectedValue.toString();
        else
            return null;
    }

    public TCComponentReportDesign getSelectedDesign()
    {
        TCComponentReportDesign tccomponentreportdesign = null;
        Object selectedValue = reportListBox.getSelectedValue();
        if (selectedValue != null)
            tccomponentreportdesign = (TCComponentReportDesign)selectedValue;
        return tccomponentreportdesign;
    }

    public void setSelectedDesign(String designName)
    {
        try
        {
            // The design is looked up by name on the type. A name with no match leaves the current
            // selection unchanged, and a match is scrolled into view.
            TCComponentReportDesign tccomponentreportdesign = reportDesignType.find(designName);
            if (tccomponentreportdesign != null)
                reportListBox.setSelectedValue(tccomponentreportdesign, true);
        }
        catch (TCException tcexception)
        {
            MessageBox.post(tcexception);
        }
    
    }



	public void saveDesignName()
    {
        try
        {
            Cookie cookie = Cookie.getCookie("DesignSelectionPanel", true);
            String designName = getSelectedDesignName();
            // The name is stored under LATEST_NAME.ReportDesign only when something is selected.
            // Without a selection the cookie is still closed, keeping its previous value.
            if (designName != null)
                cookie.setString("LATEST_NAME.ReportDesign", designName);
			cookie.close();
        }
        catch (Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    public void addNotify()
    {
        super.addNotify();
        // addNotify runs each time the panel joins a displayed hierarchy, so Back and Home are
        // disabled whenever this step is shown.
        setButtons();
    }

    public void setButtons()
    {
    	controlWizardPanel.getBackButton().setEnabled(false);
    	controlWizardPanel.getHomeButton().setEnabled(false);
    }

    public boolean isPerformable()
    {
        if (getSelectedDesign() != null)
        {
            // Next is changed only while the wizard's current step is this one, so calls made from
            // other steps leave their Next button alone. The return value still reports whether a
            // design is selected.
            if (controlWizardPanel.step == ((NewReportPanel) controlWizardPanel).getDesignSelectionStep())
            	controlWizardPanel.getNextButton().setEnabled(true);
            return true;
        } else
        {
            if (controlWizardPanel.step == ((NewReportPanel) controlWizardPanel).getDesignSelectionStep())
            	controlWizardPanel.getNextButton().setEnabled(false);
            return false;
        }
    }

    public boolean isRequired()
    {
        return true;
    }

    public void setPanelDisplay(boolean panelEnabled)
    {
        // Only the list is toggled; the description area is never editable anyway.
        reportListBox.setEnabled(panelEnabled);
    }

    public String getControlName()
    {
        Registry registry = Registry.getRegistry(this);
        return registry.getString("designSelectionStep.NAME");
    }

    public String getToolTip()
    {
        Registry registry = Registry.getRegistry(this);
        return registry.getString("designSelectionStep.TOOLTIP");
    }

    /**
     * Public fields. parentFrame and session come from the constructor, and the widgets are
     * created in initPanel.
     */
    public Frame parentFrame;
    public TCSession session;
    public JLabel infoLabel;
    public JList reportListBox;
    public DefaultListModel reportListModel;
    public JScrollPane reportListScrollPane;
    protected JTextArea designDescText;





}
