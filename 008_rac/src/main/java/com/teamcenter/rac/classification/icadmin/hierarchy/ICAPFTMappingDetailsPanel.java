/*
 * A Swing panel that edits how attributes map to columns for the mapping selected in a parent
 * ICAPFTMappingsPanel, and starts three server actions on that mapping. The mapping table lives in
 * an ICAPFTAttributeMappingList, and setICSPFTMapping copies the parent's settings and the table
 * rows back into an ICSTemplateMapping. validateMapping, createIcos and refreshPFTColumns each
 * take the selected mapping's uid and queue an AbstractAIFOperation on the session that calls the
 * parent's owner. When the operation ends, they read the result back from that owner and show it
 * on the event thread, so each result getter relies on the call queued just before it. createIcos
 * can lead into askErrorCorrection, whose modal dialog may queue a second operation that connects
 * existing instances.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSTemplateMapping;
import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Holds no mapping object of its own: the table state sits in m_attrMappingPanel and the selected
 * mapping is always read from m_templatePanel.
 */
public class ICAPFTMappingDetailsPanel extends JPanel
{
    /**
     * Built by a field initializer, so it exists before the constructor body runs and before
     * m_templatePanel is assigned.
     */
    protected ICAPFTAttributeMappingList m_attrMappingPanel = new ICAPFTAttributeMappingList(this);
    protected JButton m_createIcosButton = new JButton();
    protected JButton m_validateMappingButton = new JButton();
    private ICAPFTMappingsPanel m_templatePanel;
    private AbstractAIFUIApplication m_application;
    /**
     * Set only by setEditable; when true, the two action buttons are disabled.
     */
    private boolean m_editable;

    /**
     * The parent must be stored first, because initializeComponentLook reads its template type and
     * every later action reads its current mapping and owner.
     */
    public ICAPFTMappingDetailsPanel (ICAPFTMappingsPanel parent) {
        m_templatePanel = parent;
        m_application = parent.getApplication();
        initializeComponentLook();
        addListeners();
        layoutComponents();
    }

    /**
     * Rebuilds the target from scratch rather than merging. It marks it modified, clears the old
     * attribute mappings so rows emptied in the table do not survive, and copies the parent's
     * flags. Each attribute id is then looked up in the id-to-row map and its row read in column
     * 1. For example, with {5→0, 7→1}, a descriptor "Width" in row 0 and null in row 1, only
     * addAttributeMapping(5, "Width", type) is called.
     */
    public void setICSPFTMapping (ICSTemplateMapping pftMapping) {
        pftMapping.setModified(true);
        pftMapping.removeAllAttributeMappings();
        pftMapping.setTypeName(m_templatePanel.getTypeName());
        pftMapping.setTemplateType(m_templatePanel.getTemplateType());
        pftMapping.setEnabled(m_templatePanel.isMappingEnabled());
        pftMapping.setUseForChildren(m_templatePanel.isUseForChildren());
        
        Iterator iter = getAttrIdToRow().entrySet().iterator();
        DefaultTableModel tableModel = getAttributes();
        while (iter.hasNext()) {
            Map.Entry attrRow = (Map.Entry) iter.next();
            // The map value is the table row index, and column 1 of that row holds the chosen
            // column descriptor, or null when the attribute is not mapped.
            ICAPFTColumnDescriptor attr = (ICAPFTColumnDescriptor) tableModel.getValueAt((Integer) attrRow.getValue(), 1);
            if (null != attr) {
                pftMapping.addAttributeMapping((Integer) attrRow.getKey(), attr.getName(), attr.getType());
            }
        }
    }
    
    /**
     * Loading goes straight to the table panel; setICSPFTMapping is the reverse direction that
     * writes edits back.
     */
    public void initFromICSTemplateMapping (ICSTemplateMapping pftMapping) {
        m_attrMappingPanel.setAttributeMappings(pftMapping);
    }
    
    protected DefaultTableModel getAttributes() {
        return m_attrMappingPanel.getAttributes();
    }

    protected HashMap getAttrIdToRow() {
        return m_attrMappingPanel.getAttrIdToRow();
    }
    
    public void setAttributes(ICSAdminHierarchyObject.InterfaceICSAttribute[] attrs)
    {    
        m_attrMappingPanel.setAttributes(attrs);
    }

    /**
     * The create button stays hidden unless the parent's template type is exactly
     * "ICS_part_family_template"; the validate button is always shown. getTemplateType must not
     * return null here.
     */
    protected void initializeComponentLook () {
        Registry reg = Registry.getRegistry(this);
        ICAPFTMappingsPanel.setButtonLook(m_createIcosButton, reg, "createIcos");
        if(!m_templatePanel.getTemplateType().equals("ICS_part_family_template")) m_createIcosButton.setVisible(false); 
        ICAPFTMappingsPanel.setButtonLook(m_validateMappingButton, reg, "validateMapping");
    }

    protected void addListeners () {
        m_createIcosButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent actionEvent) {
                createIcos();
            }
        });
        m_validateMappingButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent actionEvent) {
                validateMapping();
            }
        });
    }
    
    /**
     * With no mapping selected it posts a warning and returns without queueing anything. Otherwise
     * the validation runs asynchronously and this method returns at once.
     */
    protected void validateMapping () {
        final ICSTemplatePartID currentMapping = m_templatePanel.getCurrentMapping();
        final Registry reg = Registry.getRegistry(this);
        if (currentMapping == null) {
            MessageBox.post(m_application.getDesktop(), reg.getString("ICAPFTMapping.ERROR_MESSAGE.NoMappingSelected", "!!!No mapping is selected!"), reg.getString("ICAPFTMapping.createIcos.TITLE", "!!!ICAPFTMapping.createIcos.TITLE"),
                    2);
            return;
        }
        // The uid is captured before queueing, so changing the selection while the operation waits
        // does not change which mapping is validated.
        final String uid = currentMapping.getUid();
        AbstractAIFOperation op = new AbstractAIFOperation() {
            @SuppressWarnings("deprecation")
            @Override
            public void executeOperation () throws TCException {
                m_templatePanel.getOwner().validateMapping(uid);
            }
        };
        op.addOperationListener(new InterfaceAIFOperationExecutionListener() {
            // Records a failure from the operation so that endOperation can choose between an
            // error box and the result text.
            protected Exception m_exception;
            public void exceptionThrown (Exception exp) {
                m_exception = exp;
            }

            public void startOperation (String arg0) {
                m_application.getSession().setStatus(reg.getString("ICAPFTMapping.validateMapping.START_MESSAGE", "!!!Validating mapping..."));
            }

            // Dialogs are posted through invokeLater so they open on the event thread instead of
            // the thread that ran the operation.
            public void endOperation () {
                m_application.getSession().setReadyStatus();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run () {
                        m_application.getSession().setReadyStatus();
                        if (null != m_exception) {
                            MessageBox.post(m_application.getDesktop(), m_exception, true);
                        } else {
                            // Shown only after a successful run, because getMappingResult is read
                            // from the owner after validateMapping has filled it.
                            MessageBox.post(m_application.getDesktop(), m_templatePanel.getOwner().getMappingResult(), reg.getString("ICAPFTMapping.validateMapping.TITLE", "!!!Mapping Validation"),
                                    2);
                        }
                    }
                });
            }
        });
        m_application.getSession().queueOperation(op);
    }

    /**
     * Registry keys take the form "ICAPFTMapping." + keySuffix + "." + name. For example,
     * "createIcos" gives ICAPFTMapping.createIcos.SUCCESS. An empty uncorrectableErrors string
     * selects the SUCCESS text; any other string is listed under the UNCORRECTABLE_ERRORS heading.
     */
    protected void showResultOfIcoUpdate (Registry reg, String uncorrectableErrors, String keySuffix) {
        RegistryKey key = new RegistryKey("ICAPFTMapping." + keySuffix + ".", reg);
        StringBuffer text = new StringBuffer("");
        if (!"".equals(uncorrectableErrors)) {
            text.append(key.getRegistryString("UNCORRECTABLE_ERRORS")).append("\n").append(uncorrectableErrors);
        } else {
           text.append(key.getRegistryString("SUCCESS"));
        }
        MessageBox.post(m_application.getDesktop(), text.toString(), key.getRegistryString("TITLE"), 2,
                true);
    }
    
    /**
     * Called when instance creation reports correctable errors. It shows a modal dialog with a
     * summary tab (correction prompt plus any uncorrectable errors) and a details tab listing the
     * correctable ones. Only if the first option is chosen does it queue connectExistingIcosToPFT
     * for the given mapping uid.
     */
    protected void askErrorCorrection (String correctableErrors, String uncorrectableErrors, Registry reg, String mappingUid) {
        final String mappingId = mappingUid;
        final Registry registry = reg;
        RegistryKey key = new RegistryKey("ICAPFTMapping.createIcos.", reg);
        StringBuffer text = new StringBuffer(key.getRegistryString("CORRECTABLE_MESSAGE"));
        if (!"".equals(uncorrectableErrors)) {
            text.append("\n\n").append(key.getRegistryString("UNCORRECTABLE_ERRORS")).append("\n").append(uncorrectableErrors);
        }
        String summary = text.toString();
        // The buffer is reused: the summary has already been copied out, so it is cleared before
        // the details text is built.
        text.setLength(0);
        text.append(key.getRegistryString("correctableErrors.INTRODUCTION")).append("\n").append(correctableErrors);
        String detailsText = text.toString();
        // Index 0 is the correction button and index 1 is close; the check of selection[0] below
        // depends on this order.
        String[] titles = new String[] {key.getRegistryString("correctableErrors.BUTTON_TEXT"), key.getRegistryString("CLOSE")};
        JTabbedPane tabs = new JTabbedPane();
        JScrollPane summaryTab = createTextAreaScrollPane(summary);
        JScrollPane detailsTab = createTextAreaScrollPane(detailsText);
        tabs.addTab(key.getRegistryString("correctableErrors.SUMMARY_TAB"), summaryTab);
        tabs.addTab(key.getRegistryString("correctableErrors.DETAILS_TAB"), detailsTab);
        JDialog dialog = new JDialog(m_application.getDesktop(), key.getRegistryString("TITLE"), true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Container contentPanel = dialog.getContentPane();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(tabs, BorderLayout.CENTER);
        // receives the index of the pressed option button
        int selection[] = new int[] {1};
        contentPanel.add(ICAPFTMappingsPanel.createOptionButtonPanel(dialog, titles, selection), BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(null); // center dialog
        // The dialog is modal, so this call blocks until it closes, and selection holds the final
        // choice when the check below runs.
        dialog.setVisible(true);
        if (0 == selection[0]) {
            AbstractAIFOperation op = new AbstractAIFOperation() {
                public void executeOperation () throws TCException {
                    m_templatePanel.getOwner().connectExistingIcosToPFT(mappingId);
                }
            };
            op.addOperationListener(new InterfaceAIFOperationExecutionListener() {
                protected Exception m_exception;
                public void exceptionThrown (Exception exp) {
                    m_exception = exp;
                }

                public void startOperation (String arg0) {
                    m_application.getSession().setStatus(
                            registry.getString("correctErrors.START_MESSAGE", "!!!Connecting classification instances to part family members..."));
                }

                public void endOperation () {
                    m_application.getSession().setReadyStatus();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run () {
                            m_application.getSession().setReadyStatus();
                            if (null != m_exception) {
                                MessageBox.post(m_application.getDesktop(), m_exception, true);
                            } else {
                                // Reuses the generic result dialog, here with keys under
                                // ICAPFTMapping.connectExistingIcos.
                                showResultOfIcoUpdate(registry, m_templatePanel.getOwner().getConnectIcosResult(),
                                        "connectExistingIcos");
                            }
                        }
                    });
                }
            });
            m_application.getSession().queueOperation(op);
        } // if option is OK
    }

    /**
     * Builds a read-only, word-wrapping text area in the default label font, inside a scroll pane
     * for long error lists.
     */
    private JScrollPane createTextAreaScrollPane (String text) {
        JTextArea textArea = new JTextArea(text);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setFont((new JLabel()).getFont());
        textArea.setEditable(false);
        // Sets a size on the text's root view before the dialog is packed, so the wrapped text is
        // laid out before its preferred size is taken.
        textArea.getUI().getRootView(textArea).getView(0).setSize(4f, 1f);
        return new JScrollPane(textArea);
    }

    /**
     * Like validateMapping, this does nothing but warn when no mapping is selected. The queued
     * operation asks the owner to create instances for all members of the mapping, then reads the
     * result pair from the owner.
     */
    protected void createIcos () {
        final ICSTemplatePartID currentMapping = m_templatePanel.getCurrentMapping();
        final Registry reg = Registry.getRegistry(this);
        if (currentMapping == null) {
            MessageBox.post(m_application.getDesktop(), reg.getString("ICAPFTMapping.ERROR_MESSAGE.NoMappingSelected", "!!!No mapping is selected!"), reg.getString("ICAPFTMapping.createIcos.TITLE", "!!!Create/Update Classification Instances"),
                                                                                                        2);
            return;
        }
        final String uid = currentMapping.getUid();
        AbstractAIFOperation op = new AbstractAIFOperation() {
            @SuppressWarnings("deprecation")
            public void executeOperation () throws TCException {
                m_templatePanel.getOwner().createIcosForAllMembers(uid);
            }
        };
        op.addOperationListener(new InterfaceAIFOperationExecutionListener() {
            protected Exception m_exception;
            public void exceptionThrown (Exception exp) {
                m_exception = exp;
            }

            public void startOperation (String arg0) {
                m_application.getSession().setStatus(reg.getString("ICAPFTMapping.createIcos.START_MESSAGE", "!!!Creating classification instances..."));
            }

            public void endOperation () {
                m_application.getSession().setReadyStatus();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run () {
                        m_application.getSession().setReadyStatus();
                        if (null != m_exception) {
                            MessageBox.post(m_application.getDesktop(), m_exception, true);
                        } else {
                            // Expected as two strings: correctable errors first, uncorrectable
                            // errors second. Any other length shows nothing.
                            String result[] = m_templatePanel.getOwner().getCreateIcosResult();
                            if (2 == result.length) {
                                // For example, ["", ""] shows the success message, and ["", "E1"]
                                // shows E1 as uncorrectable. ["C1", ""] opens the correction
                                // dialog instead, because correctable errors can still be fixed.
                                if ("".equals(result[0])) {
                                    showResultOfIcoUpdate(reg, result[1], "createIcos");
                                } else {
                                    askErrorCorrection(result[0], result[1], reg, uid);
                                }
                            }
                        }
                    }
                });
            }
        });
        m_application.getSession().queueOperation(op);
    }

    /**
     * The table fills the centre and both buttons sit below it at one shared size.
     */
    protected void layoutComponents () {
        setLayout(new BorderLayout());
        add(m_attrMappingPanel, BorderLayout.CENTER);
        Utilities.makeSameSize(new JComponent[] {m_createIcosButton, m_validateMappingButton});
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(m_createIcosButton);
        buttons.add(m_validateMappingButton);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * The buttons are enabled only while the table is not editable, so server actions run only
     * when no edit is in progress.
     */
    protected void setEditable(boolean editable)
    {
        m_editable = editable;
        m_attrMappingPanel.setEditable(m_editable);

        m_createIcosButton.setEnabled(!m_editable);
        m_validateMappingButton.setEnabled(!m_editable);
    }
    
    /**
     * Returns silently when no mapping is selected. On success it replaces the table's column
     * choices with the descriptors the owner holds after its refresh.
     */
    public void refreshPFTColumns () {
        final ICSTemplatePartID currentMapping = m_templatePanel.getCurrentMapping();
        if (currentMapping == null) return;
        final String uid = currentMapping.getUid();
        AbstractAIFOperation op = new AbstractAIFOperation() {
            @SuppressWarnings("deprecation")
            public void executeOperation () throws TCException {                
                m_templatePanel.getOwner().refreshPFTColumns(uid);

            }
        };
        op.addOperationListener(new InterfaceAIFOperationExecutionListener() {
            protected Exception m_exception;
            public void exceptionThrown (Exception exp) {
                m_exception = exp;
            }

            public void startOperation (String arg0) {
                // The status text depends on the template type, and only part family templates use
                // the refreshPFTColumns key.
                if(m_templatePanel.getTemplateType().equals("ICS_part_family_template"))
                    m_application.getSession().setStatus(Registry.getRegistry(this).getString("ICAPFTMapping.refreshPFTColumns.START_MESSAGE", "!!!Refreshing part family template columns..."));
                else
                    m_application.getSession().setStatus(Registry.getRegistry(this).getString("ICAPFTMapping.refreshTPColumns.START_MESSAGE", "!!!Refreshing part family template columns..."));

            }

            public void endOperation () {
                m_application.getSession().setReadyStatus();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run () {
                        m_application.getSession().setReadyStatus();
                        if (null != m_exception) {
                            MessageBox.post(m_application.getDesktop(), m_exception, true);
                        } else {
                            // Runs only when no exception was recorded, so a failed refresh leaves
                            // the existing column list in place.
                            m_attrMappingPanel.setPFTColumns(m_templatePanel.getOwner().getICSPFTColumnDescriptors());
                        }
                    }
                });
            }
        });
        m_application.getSession().queueOperation(op);
    }

}
