package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject.InterfaceICSAttribute;
import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The graphics builder page of a class: one tab of template mappings for part family templates
 * and one for template parts, above them the settings both share (the default template, the TCL
 * setting, and whether ancestor classes' templates are used).
 */
public class ICATemplateTabsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Shows the default template of the class. It holds the template id; the empty id (no uid)
     * means there is no default template.
     */
    public static class DefaultTemplateTextField extends JTextField
    {
        private static final long serialVersionUID = 1L;
        private ICSTemplatePartID m_templateID = new ICSTemplatePartID("", "");

        DefaultTemplateTextField()
        {
            super(25);
            setEditable(false);
        }

        public ICSTemplatePartID getICSPFTMappingID()
        {
            return m_templateID;
        }

        public void setICSPFTMappingID(ICSTemplatePartID templateID)
        {
            m_templateID = (templateID == null) ? new ICSTemplatePartID("", "") : templateID;
            setText(m_templateID.getName() == null ? "" : m_templateID.getName());
        }

        public void setEmptyICSPFTMappingID()
        {
            setICSPFTMappingID(null);
        }
    }

    private final DefaultTemplateTextField m_defaultTemplateTextfield = new DefaultTemplateTextField();
    private final JComboBox m_tclCombobox;
    private final JCheckBox m_useAncestorsCheckbox;
    private final ICAPFTMappingsPanel[] m_mappingPanels;
    private ICSAdminHierarchyObject.ICSPFTSettings m_owner;
    private boolean m_editable;

    public ICATemplateTabsPanel(AbstractAIFUIApplication aIFUIApplication)
    {
        super(new BorderLayout());
        Registry registry = Registry.getRegistry(ICATemplateTabsPanel.class);
        // Item i is TCL setting i: unset, enabled, disabled.
        m_tclCombobox = new JComboBox(new String[] { registry.getString("ICAPFTMapping.tclUnset.TEXT", "Default"),
                registry.getString("ICAPFTMapping.tclEnabled.TEXT", "Enabled"), registry.getString("ICAPFTMapping.tclDisabled.TEXT", "Disabled") });
        m_useAncestorsCheckbox = new JCheckBox(registry.getString("ICAPFTMapping.useAncestors.TEXT", "Use templates of ancestor classes"));

        JPanel settings = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        settings.add(new JLabel(registry.getString("ICAPFTMapping.defaultTemplateName.TEXT", "Default template:")));
        settings.add(m_defaultTemplateTextfield);
        settings.add(new JLabel(registry.getString("ICAPFTMapping.tcl.TEXT", "TCL scripts:")));
        settings.add(m_tclCombobox);
        settings.add(m_useAncestorsCheckbox);

        m_mappingPanels = new ICAPFTMappingsPanel[] { new ICAPFTMappingsPanel(aIFUIApplication, "ICS_part_family_template", this),
                new ICAPFTMappingsPanel(aIFUIApplication, "Fnd0ClsTemplatePart", this) };
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(registry.getString("ICAPFTMapping.partFamilyTemplates.TAB", "Part Family Templates"), m_mappingPanels[0]);
        tabs.addTab(registry.getString("ICAPFTMapping.templateParts.TAB", "Template Parts"), m_mappingPanels[1]);

        add(settings, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
        setEditable(false);
    }

    public DefaultTemplateTextField getDefaultTemplateTextfield()
    {
        return m_defaultTemplateTextfield;
    }

    /** Index i is TCL setting i (unset, enabled, disabled). */
    public JComboBox getTCLCombobox()
    {
        return m_tclCombobox;
    }

    public boolean isUseAncestors()
    {
        return m_useAncestorsCheckbox.isSelected();
    }

    public void setUseAncestors(boolean useAncestors)
    {
        m_useAncestorsCheckbox.setSelected(useAncestors);
    }

    public void setAttributes(InterfaceICSAttribute[] iCSAttributes)
    {
        for (ICAPFTMappingsPanel panel : m_mappingPanels)
            panel.setAttributes(iCSAttributes);
    }

    /** Both tabs show the mappings of these settings. */
    public void setOwner(ICSAdminHierarchyObject.ICSPFTSettings iCSPFTSettings)
    {
        m_owner = iCSPFTSettings;
        for (ICAPFTMappingsPanel panel : m_mappingPanels)
            panel.setOwner(iCSPFTSettings);
        enableSettings();
    }

    public void setEditable(boolean editable)
    {
        m_editable = editable;
        for (ICAPFTMappingsPanel panel : m_mappingPanels)
            panel.setEditable(editable);
        enableSettings();
    }

    /** The TCL setting can only be changed where the user's defaults allow it. */
    private void enableSettings()
    {
        m_tclCombobox.setEnabled(m_editable && (m_owner == null || m_owner.isTclSettingChangeable()));
        m_useAncestorsCheckbox.setEnabled(m_editable);
    }

    /** Saves (true) or loads (false) the shared settings and the shown mapping of both tabs. */
    public void updateData(boolean save)
    {
        for (ICAPFTMappingsPanel panel : m_mappingPanels)
            panel.updateData(save);
    }
}
