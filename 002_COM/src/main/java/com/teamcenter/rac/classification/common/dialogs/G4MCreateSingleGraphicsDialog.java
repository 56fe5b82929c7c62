/*
 * Builds and runs a dialog that creates graphics for one classified object through up to four
 * tabs: a member part from a PFT template, a member part from a TP template, a Tcl script
 * evaluation, or an MTL graphic when a preference allows it. The constructor reads preferences,
 * then queues a session operation that loads the admin class. The tabs are laid out and the
 * listeners attached on the Swing thread only after that operation ends. Each action runs as a
 * queued session operation whose listener keeps the exception, posts the outcome on the Swing
 * thread and, on success, refreshes the instance viewer and closes the dialog. Closing also frees
 * the admin class.
 */
package com.teamcenter.rac.classification.common.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.interop.TCComponentUGDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSTemplateMapping;
import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Tab indexes come from the order in which layoutUIComponents adds the tabs: 0 PFT, 1 TP, 2 Tcl,
 * and 3 MTL, which exists only when m_showMTLTab is true. The OK handler, the setEnabledAt calls,
 * the OK-enabling listener and CheckTPButtonsVisibility all address tabs by these numbers, so
 * reordering the add calls would point them at the wrong tabs.
 */
public class G4MCreateSingleGraphicsDialog extends AbstractAIFDialog
{

    /**
     * The selected index of this combo is passed to createMTLGraphic. Index 0 is the first item
     * added in initMTLPanel (the simple text) and index 1 is the detailed text.
     */
    private JComboBox<String> m_mtlLevelOfDetailComboBox = new JComboBox<String>();
    
    /**
     * Filled from getTemplateMappingIDs with PFT template IDs. The uid of the selected item goes
     * to createMemberPart. While this combo is empty, OK stays disabled on tab 0.
     */
    private JComboBox<ICSTemplatePartID> m_pftComboBox = new JComboBox<ICSTemplatePartID>();

    /**
     * Filled from getTemplateMappingIDs with Fnd0ClsTemplatePart IDs. Its selection also decides,
     * in CheckTPButtonsVisibility, whether refresh is allowed.
     */
    private JComboBox<ICSTemplatePartID> m_tpComboBox = new JComboBox<ICSTemplatePartID>();

    /**
     * The PFT part and JT boxes are coupled by addListeners so that a checked JT box implies a
     * checked part box.
     */
    private JCheckBox m_createPFTPartCheckBox = new JCheckBox();
    private JCheckBox m_createPFTJTCheckBox = new JCheckBox();

    /**
     * The TP pair follows the same rule as the PFT pair: JT checked implies part checked.
     */
    private JCheckBox m_createTPPartCheckBox = new JCheckBox();
    private JCheckBox m_createTPJTCheckBox = new JCheckBox();

    private JCheckBox m_createMTLJTCheckBox = new JCheckBox();

    /**
     * Created only in initTemplatePartPanel, which layoutUIComponents calls only when
     * hasTPMappings is true. Until then both radio buttons are null.
     */
    private JRadioButton m_recreateRadioButton;
    private JRadioButton m_refreshRadioButton;

    private JButton m_okButton = new JButton();

    private JButton m_cancelButton = new JButton();

    private JTabbedPane m_tabbedPane = new JTabbedPane();

    private JPanel m_pftPanel = new JPanel();

    private JPanel m_tpPanel = new JPanel();

    private JPanel m_tclPanel = new JPanel();
    
    /**
     * Holds the refresh and recreate choices. It is hidden when built and is shown only by
     * CheckTPButtonsVisibility.
     */
    private JPanel m_updateOptionsPanel = new JPanel();
    
    private JPanel m_mtlPanel = new JPanel();

    /**
     * Shown only while a PFT or TP create operation runs. It is hidden again once the outcome has
     * been handled.
     */
    private JProgressBar m_progressBar = new JProgressBar();
    
    /**
     * Receives the caution table of mapped attributes that have no value for the selected PFT
     * template. m_emptyTPAttributesPanel does the same for the TP combo.
     */
    private JPanel m_emptyPFTAttributesPanel = new JPanel();

    private JPanel m_emptyTPAttributesPanel = new JPanel();
    
    /**
     * Default property ID that getMTLMacroName looks for. readPreferences replaces it and
     * m_modelNameAttID when the preference holds exactly two non-empty values.
     */
    private int m_macroNameAttID = -501019;
    
    private int m_modelNameAttID = -501020;
    
    /**
     * True only when the MRM_MTL_create_graphic preference reads "true" in any letter case. It
     * decides whether tab index 3 exists at all.
     */
    private boolean m_showMTLTab = false;
    
    /**
     * Database component the operation will act on.
     */
    private ICSApplicationObject m_owner;

    private AbstractAIFUIApplication m_application;

    private Registry m_reg;
    
    private AbstractG4MContext m_context;
    
    /**
     * Reassigned every time a caution table or an error table is built. It always refers to the
     * label created most recently.
     */
    private JLabel m_attentionLabel = null;
    
    private TCSession m_session = null;
    
    /**
     * Rows of [id, annotation, name, value] for the mapping attributes of whichever combo was
     * checked last, PFT or TP. checkForEmptyMappingAttributes rebuilds it, and
     * updateAttributesList shows it after a failed create.
     */
    private Object[][] m_pftAttributesData;
        
    /**
     * Never added to the dialog itself. handleException passes it to MessageBox as an extra
     * component holding the attribute table.
     */
    private JPanel m_pftAttributesPanel = new JPanel();
    
    /**
     * Cursor position handed to the constructor. It is restored through G4MCreateGraphicsHelper on
     * cancel and after each PFT or TP operation ends.
     */
    private int m_oldCursorPosition = 1;
    
    /**
     * Null until the constructor's queued operation creates and loads it. Mapping lookups skip
     * their work while it is null. closeDialog hands it back to the classification service.
     */
    private ICSAdminClass m_adminClass = null;
    
    /**
     * Shared by the tab builders. getTemplateMappingIDs may set a unit-mismatch message here, then
     * initPFTPanel or initTemplatePartPanel reads it to choose the icon and the text under it.
     */
    private String m_warningString = "";
    
    private static final Logger logger = Logger.getLogger(G4MCreateSingleGraphicsDialog.class);
    
    static  {
        // When the "G4M" debug flag is on, the logger is forced to DEBUG. The logger.debug lines
        // in checkForEmptyMappingAttributes then print.
        if (Debug.isOn("G4M") && !logger.isDebugEnabled())
        {
            logger.setLevel(Level.DEBUG);
        }
    }
    
    /**
     * Stores the context pieces and the cursor to restore, reads the preferences, then queues the
     * admin class load. The UI itself is built later.
     */
    public G4MCreateSingleGraphicsDialog(AbstractG4MContext context, int defaultCursor)
    {
        super(context.getApplication().getDesktop(), true);
        
        UIUtilities.enableSwingDialogForSWTModality(this);
        
        m_context = context;
        m_application = m_context.getApplication();
        m_owner = m_context.getICSApplicationObject();
        m_reg = m_application.getRegistry();
        m_oldCursorPosition = defaultCursor;
        m_session = context.getSession();
        
        // Must run before layout, because m_showMTLTab, set here, decides whether tab 3 is added.
        // It runs synchronously, unlike the admin class load below.
        readPreferences();
        
        // The admin class is loaded on the session's operation queue, so the constructor returns
        // before anything is laid out. getTemplateMappingIDs and checkForEmptyMappingAttributes
        // read m_adminClass, which is why the layout waits for this operation's endOperation.
        AbstractAIFOperation operation = new AbstractAIFOperation()
        { 
            @Override
            public void executeOperation() throws TCException
            {                
                m_adminClass = m_context.getClassificationService().newICSAdminClass();
                if (m_adminClass != null)
                {
                    m_adminClass.load(m_owner.getClassId());
                }
            }
        };
        
        operation.addOperationListener(new InterfaceAIFOperationExecutionListener()
        {            
            @Override
            public void startOperation(String commandName)
            {
                // do nothing here
            }
            
            @Override
            public void exceptionThrown(Exception e)
            {
                // A failure is only logged; no message reaches the user.
                logger.error("Error in loadAdminClass operation: ", e);
            }
            
            @Override
            public void endOperation()
            {
                // Posted to the event dispatch thread because endOperation is called back from the
                // operation. addListeners runs after layoutUIComponents because its first direct
                // call to the tab listener reads the selection made during layout.
                SwingUtilities.invokeLater(new Runnable()
                {                    
                    @Override
                    public void run()
                    { 
                        layoutUIComponents();
                        addListeners();
                    }
                });
            }
        });
        
        m_session.queueOperation(operation);
        
    }

    /**
     * Adds all tabs first so that indexes 0 to 3 exist before setEnabledAt. It then fills only the
     * tabs that have content. initPFTPanel runs before initTemplatePartPanel, and the latter
     * clears m_warningString, so the two tabs do not share a message.
     */
    private void layoutUIComponents()
    {
        setTitle(m_reg.getString("G4MCreateGraficsDialog.title"));

        m_createPFTJTCheckBox.setText(m_reg.getString("G4MCreateGraphics.createJTCheckBox.TEXT"));
        m_createPFTJTCheckBox.setToolTipText(m_reg.getString("G4MCreateGraphics.createJTCheckBox.TOOLTIP"));
        m_createPFTJTCheckBox.setSelected(true);

        m_createTPJTCheckBox.setText(m_reg.getString("G4MCreateGraphics.createJTCheckBox.TEXT"));
        m_createTPJTCheckBox.setToolTipText(m_reg.getString("G4MCreateGraphics.createJTCheckBox.TOOLTIP"));
        m_createTPJTCheckBox.setSelected(true);

        m_tabbedPane.add(m_reg.getString("G4MCreateGraphics.pftTab.TEXT"), new JScrollPane(m_pftPanel));
        m_tabbedPane.add(m_reg.getString("G4MCreateGraphics.tpTab.TEXT"), new JScrollPane(m_tpPanel));
        m_tabbedPane.add(m_reg.getString("G4MCreateGraphics.tclTab.TEXT"), m_tclPanel);
        if (m_showMTLTab)
        {
            m_tabbedPane.add(m_reg.getString("G4MCreateGraphics.mtlTab.TEXT"), m_mtlPanel);
        }        
        // initialize the tab contents
        if (hasPFTMappings())
        {
            initPFTPanel();
        }

        if (hasTPMappings())
        {
            initTemplatePartPanel();
        }
        if (m_showMTLTab)
        {
            if (m_owner.hasMTLGraphicMacros())
            {
                initMTLPanel();
            }
        }
        // Tabs without content stay in the pane but are disabled. hasPFTMappings, hasTPMappings
        // and hasTclScript return false on TCException, so a failed query also disables its tab.
        // Index 3 is guarded because it exists only when m_showMTLTab is true.
        m_tabbedPane.setEnabledAt(0, hasPFTMappings());
        m_tabbedPane.setEnabledAt(1, hasTPMappings());
        m_tabbedPane.setEnabledAt(2, hasTclScript());
        if (m_showMTLTab)
        {
            m_tabbedPane.setEnabledAt(3, m_owner.hasMTLGraphicMacros());            
        }

        // Selects the first enabled tab in the order 0, 1, 2, 3. If none is enabled, the selection
        // stays where JTabbedPane put it when the first tab was added.
        if (m_tabbedPane.isEnabledAt(0))
        {
            m_tabbedPane.setSelectedIndex(0);
        }
        else if (m_tabbedPane.isEnabledAt(1))
        {
            m_tabbedPane.setSelectedIndex(1);
        }
        else if (m_tabbedPane.isEnabledAt(2))
        {
            m_tabbedPane.setSelectedIndex(2);
        }
        else if (m_showMTLTab && m_tabbedPane.isEnabledAt(3))
        {
            m_tabbedPane.setSelectedIndex(3);
        }

        // button panel
        JPanel buttonPanel = new JPanel();
        m_okButton.setText(m_reg.getString("G4MCreateGraphics.createButton.TEXT"));
        m_okButton.setToolTipText(m_reg.getString("G4MCreateGraphics.createButton.TOOLTIP"));
        m_cancelButton.setText(m_reg.getString("G4MCreateGraphics.cancelButton.TEXT"));
        m_cancelButton.setToolTipText(m_reg.getString("G4MCreateGraphics.cancelButton.TOOLTIP"));
        buttonPanel.add(m_okButton);
        buttonPanel.add(m_cancelButton);

        m_progressBar.setMinimum(0);
        m_progressBar.setMaximum(20);
        // In indeterminate mode the bar animates without showing the 0 to 20 range.
        m_progressBar.setIndeterminate(true);
        m_progressBar.setVisible(false);

        JPanel buttonBarPanel = new JPanel();
        buttonBarPanel.setLayout(new VerticalLayout(10, 10, 10, 10, 10));
        buttonBarPanel.setOpaque(false);
        buttonBarPanel.add("bottom.bind.left.center", buttonPanel);
        buttonBarPanel.add("bottom.bind.left.center", m_progressBar);

        // add to content panel
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.add(m_tabbedPane);
        contentPanel.add(buttonBarPanel);
        setContentPane(contentPanel);
        revalidate();
        // pack sizes the dialog to the tab contents and the button bar built above.
        pack();
    }
    
    
    /**
     * Shows the macro and model names read from the owner's properties using the IDs set by
     * readPreferences. A missing property shows an empty name after the label text. The four grid
     * rows hold the two names, the detail-level chooser and the JT box.
     */
    private void initMTLPanel()
    {
        m_mtlLevelOfDetailComboBox.addItem(m_reg.getString("G4MCreateGraphics.simple.TEXT"));
        m_mtlLevelOfDetailComboBox.addItem(m_reg.getString("G4MCreateGraphics.detailed.TEXT"));
        JLabel macroName = new JLabel(new StringBuilder(" ").append(m_reg.getString("G4MCreateGraphics.macroName.TEXT")).append(": ").append(getMTLMacroName()).toString());
        JLabel modelName = new JLabel(new StringBuilder(" ").append(m_reg.getString("G4MCreateGraphics.modelName.TEXT")).append(": ").append(getMTLModelName()).toString());
        JLabel lDLabel = new JLabel(new StringBuilder(String.valueOf(m_reg.getString("G4MCreateGraphics.detailLevel.TEXT"))).append(": ").toString());
        JPanel detailLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        detailLevelPanel.add(lDLabel);
        detailLevelPanel.add(m_mtlLevelOfDetailComboBox);
        
        m_mtlPanel.setLayout(new GridLayout(4 , 1 , 0 , 0));
        m_mtlPanel.add(macroName);
        m_mtlPanel.add(modelName);
        m_mtlPanel.add(detailLevelPanel);
        m_mtlPanel.add(m_createMTLJTCheckBox);
    }
    
    /**
     * Fills the PFT combo, chooses an icon and a message from m_warningString, the unit system and
     * the combo size, then lays out the tab. It ends by running the caution check for the
     * initially selected template.
     */
    private void initPFTPanel()
    {
        m_emptyPFTAttributesPanel.setLayout(new BorderLayout());
        m_pftAttributesPanel.setLayout(new BorderLayout());
        
        // combo box with corresponding PFT's
        Vector<Object> patFamilyNames = new Vector<Object>();
        try
        {
            // A TCException leaves the list empty. The combo then has no items, which later
            // disables OK on this tab.
            patFamilyNames = getTemplateMappingIDs("ICS_part_family_template");
        }
        catch (TCException e)
        {
            // combo box stays empty
        }
        int numberOfFamilies = patFamilyNames.size();

        for (int i = 0; i < numberOfFamilies; i++)
        {
            m_pftComboBox.addItem((ICSTemplatePartID) patFamilyNames.get(i));
        }

        // if the combo box selection changes, change the attribute list, too.
        m_pftComboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    checkForEmptyMappingAttributes(m_pftComboBox, m_emptyPFTAttributesPanel);
                }
            }
        });
        // warning message
        JLabel warningLabel = null;
        Image warningImage = null;
        // m_warningString starts empty and this is the first tab built, so a non-empty value here
        // can only be the unit-mismatch message from getTemplateMappingIDs. Unit systems other
        // than 0 and 1 leave the text empty and OK untouched.
        if (!m_warningString.isEmpty())
        {
            warningLabel = new JLabel(m_reg.getImageIcon("warning.ICON"));
        }
        else
        {
            warningLabel = new JLabel(m_reg.getImageIcon("information.ICON"));
            if (m_owner.getICSBaseObject().getUnitSystem() == 0)
            {
                // An empty template list makes creation impossible, so the OK button is disabled
                // while this tab is selected.
                if (m_pftComboBox.getItemCount() != 0)
                {
                    m_warningString = m_reg.getString("G4MCreatePFMemberDialog.Metric.MSG");
                }
                else
                {
                    m_warningString = m_reg.getString("G4MCreatePFMemberDialog.NoTemplate.Metric.MSG");
                    m_okButton.setEnabled(false);
                }
            }
            else if (m_owner.getICSBaseObject().getUnitSystem() == 1)
            {
                if (m_pftComboBox.getItemCount() != 0)
                {
                    m_warningString = m_reg.getString("G4MCreatePFMemberDialog.Nonmetric.MSG");
                }
                else
                {
                    m_warningString = m_reg.getString("G4MCreatePFMemberDialog.NoTemplate.Nonmetric.MSG");
                    m_okButton.setEnabled(false);
                }
            }
        }

        JLabel warning = new JLabel(m_warningString);

        JPanel templatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lForTC = null;
        lForTC = new JLabel(new StringBuilder(String.valueOf(m_reg.getString("G4MCreateGraphics.templateComboBox.LABEL"))).append(": ").toString());
        templatePanel.add(lForTC);
        templatePanel.add(m_pftComboBox);

        // The part box starts checked, and layoutUIComponents already checked the JT box, so the
        // defaults satisfy the rule that JT implies part.
        m_createPFTPartCheckBox.setText(m_reg.getString("G4MCreateGraphics.createPartCheckBox.TEXT"));
        m_createPFTPartCheckBox.setToolTipText(m_reg.getString("G4MCreateGraphics.createPartCheckBox.TOOLTIP"));
        m_createPFTPartCheckBox.setSelected(true);

        // Components are placed in the order: warning icon and text, then the template chooser,
        // the caution panel and the checkboxes, following the leading numbers of their constraint
        // strings.
        m_pftPanel.setLayout(new PropertyLayout());

        JLabel nullLabel = new JLabel();
        m_pftPanel.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_pftPanel.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_pftPanel.add("2.1.LEFT.TOP.PREFERRED.PREFERRED", warningLabel);
        m_pftPanel.add("2.2.LEFT.BOTTOM.PREFERRED.PREFERRED", warning);
        m_pftPanel.add("3.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_pftPanel.add("3.2.LEFT.CENTER.PREFERRED.PREFERRED", templatePanel);
        m_pftPanel.add("4.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_pftPanel.add("4.2.LEFT.CENTER.PREFERRED.PREFERRED", m_emptyPFTAttributesPanel);
        
        // checkboxes
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.X_AXIS));
        checkBoxPanel.add(m_createPFTPartCheckBox);
        checkBoxPanel.add(m_createPFTJTCheckBox);
        
        m_pftPanel.add("5.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_pftPanel.add("5.2.LEFT.CENTER.PREFERRED.PREFERRED", checkBoxPanel);        
        // Runs the caution check for the first selected item, which the item listener never saw
        // because it was added after that selection.
        checkForEmptyMappingAttributes(m_pftComboBox, m_emptyPFTAttributesPanel);
    }

    /**
     * Builds the TP tab the same way as the PFT tab. It also adds the refresh and recreate panel,
     * then queues CheckTPButtonsVisibility to decide which tabs and options apply to the owner's
     * existing relations.
     */
    private void initTemplatePartPanel()
    {
        m_emptyTPAttributesPanel.setLayout(new BorderLayout());
        // Sets the same layout on the shared error panel that initPFTPanel sets, so
        // updateAttributesList finds a BorderLayout whichever tab was built.
        m_pftAttributesPanel.setLayout(new BorderLayout());

        // combo box with corresponding template parts
        Vector<Object> templatePartNames = new Vector<Object>();
        // Cleared so that a message left by the PFT tab cannot pick this tab's icon.
        m_warningString = "";

        try
        {
            templatePartNames = getTemplateMappingIDs("Fnd0ClsTemplatePart");
        }
        catch (TCException e)
        {
            // combo box stays empty
        }
        int numberOfTPs = templatePartNames.size();

        for (int i = 0; i < numberOfTPs; i++)
        {
            m_tpComboBox.addItem((ICSTemplatePartID) templatePartNames.get(i));
        }
        // When the owner's own template part has this type, getTemplateMappingIDs returned it as
        // the only entry. Selecting it explicitly happens before the listener is attached, so no
        // check runs twice.
        if (m_owner.getICSBaseObject().getTemplatePartID() != null)
        {
            if (m_owner.getICSBaseObject().getTemplatePartID().getType().equals("Fnd0ClsTemplatePart"))
            {
                m_tpComboBox.setSelectedItem(m_owner.getICSBaseObject().getTemplatePartID());
            }
        }

        // if the combo box selection changes, change the attribute list, too.
        m_tpComboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    checkForEmptyMappingAttributes(m_tpComboBox, m_emptyTPAttributesPanel);
                    checkTPButtonsVisibility();
                }
            }
        });
        // warning message
        JLabel warningLabel = null;
        Image warningImage = null;
        // m_warningString is cleared above, so a non-empty value here was set by
        // getTemplateMappingIDs for this tab and is shown under the warning icon.
        if (!m_warningString.isEmpty())
        {
            warningLabel = new JLabel(m_reg.getImageIcon("warning.ICON"));
        }
        else
        {
            warningLabel = new JLabel(m_reg.getImageIcon("information.ICON"));
            if (m_owner.getICSBaseObject().getUnitSystem() == 0)
            {
                if (m_tpComboBox.getItemCount() != 0)
                {
                    m_warningString = m_reg.getString("G4MCreatePFMemberDialog.Metric.MSG");
                }
                else
                {
                    m_warningString = m_reg.getString("G4MCreatePFMemberDialog.NoTemplate.Metric.MSG");
                    m_okButton.setEnabled(false);
                }
            }
            else if (m_owner.getICSBaseObject().getUnitSystem() == 1)
            {
                if (m_tpComboBox.getItemCount() != 0)
                {
                    m_warningString = m_reg.getString("G4MCreatePFMemberDialog.Nonmetric.MSG");
                }
                else
                {
                    m_warningString = m_reg.getString("G4MCreatePFMemberDialog.NoTemplate.Nonmetric.MSG");
                    m_okButton.setEnabled(false);
                }
            }
        }

        JLabel warning = new JLabel(m_warningString);

        JPanel templatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lForTC = null;

        lForTC = new JLabel(new StringBuilder(String.valueOf(m_reg.getString("G4MCreateGraphics.templateComboBox.LABEL"))).append(": ").toString());

        templatePanel.add(lForTC);
        templatePanel.add(m_tpComboBox);

        m_createTPPartCheckBox.setText(m_reg.getString("G4MCreateGraphics.createPartCheckBox.TEXT"));
        m_createTPPartCheckBox.setToolTipText(m_reg.getString("G4MCreateGraphics.createPartCheckBox.TOOLTIP"));
        m_createTPPartCheckBox.setSelected(true);

        m_tpPanel.setLayout(new PropertyLayout());

        JLabel nullLabel = new JLabel();
        m_tpPanel.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_tpPanel.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_tpPanel.add("2.1.LEFT.TOP.PREFERRED.PREFERRED", warningLabel);
        m_tpPanel.add("2.2.LEFT.BOTTOM.PREFERRED.PREFERRED", warning);
        m_tpPanel.add("3.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_tpPanel.add("3.2.LEFT.CENTER.PREFERRED.PREFERRED", templatePanel);
        m_tpPanel.add("4.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_tpPanel.add("4.2.LEFT.CENTER.PREFERRED.PREFERRED", m_emptyTPAttributesPanel);

        // checkboxes
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.X_AXIS));
        checkBoxPanel.add(m_createTPPartCheckBox);
        checkBoxPanel.add(m_createTPJTCheckBox);

        m_tpPanel.add("5.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_tpPanel.add("5.2.LEFT.CENTER.PREFERRED.PREFERRED", checkBoxPanel);     
        
        // refresh vs recreate options
        m_updateOptionsPanel.setLayout(new BoxLayout(m_updateOptionsPanel, BoxLayout.X_AXIS));
        
        // Refresh starts selected. CheckTPButtonsVisibility may hide it or disable it and select
        // recreate instead.
        m_refreshRadioButton = new JRadioButton(m_reg.getString("G4MCreateGraphics.refreshMPCheckBox.TEXT"));
        m_refreshRadioButton.setToolTipText(m_reg.getString("G4MCreateGraphics.refreshMPCheckBox.TOOLTIP"));
        m_refreshRadioButton.setActionCommand("REFRESH"); //$NON-NLS-1$
        
        m_recreateRadioButton = new JRadioButton(m_reg.getString("G4MCreateGraphics.recreateMPCheckBox.TEXT"));
        m_recreateRadioButton.setToolTipText(m_reg.getString("G4MCreateGraphics.recreateMPCheckBox.TOOLTIP"));
        m_recreateRadioButton.setActionCommand("RECREATE");
        
        m_refreshRadioButton.setSelected(true);
        
        m_updateOptionsPanel.add(new JLabel(m_reg.getString("G4MCreateGraphics.update.TEXT")));
        m_updateOptionsPanel.add(m_refreshRadioButton);
        m_updateOptionsPanel.add(m_recreateRadioButton);

        // by default not visible
        m_updateOptionsPanel.setVisible(false);
        
        // add update options panel to the tab
        m_tpPanel.add("6.1.LEFT.CENTER.PREFERRED.PREFERRED", nullLabel);
        m_tpPanel.add("6.2.LEFT.CENTER.PREFERRED.PREFERRED", m_updateOptionsPanel); 
        
        // group the update options
        ButtonGroup group = new ButtonGroup();
        group.add(m_refreshRadioButton);
        group.add(m_recreateRadioButton);
        
        // The caution check runs now on the Swing thread. The visibility check is only queued and
        // runs later on the session queue.
        checkForEmptyMappingAttributes(m_tpComboBox, m_emptyTPAttributesPanel);
        checkTPButtonsVisibility();
    }

    /**
     * Returns a vector containing a list of the template part IDs of the given type, in order for them to be
     * populated in the combo-box.
     * 
     * @throws TCException
     * 
     * @param typeName
     * @return the template part IDs
     */
    public Vector getTemplateMappingIDs(String typeName) throws TCException
    {
        Vector<Object> patFamilyNames = new Vector<Object>();
        if (m_owner.getICSBaseObject() != null)
        {
            ICSTemplatePartID keyTemplateId = m_owner.getICSBaseObject().getTemplatePartID();
            boolean templateAdded = false;

            // templateAdded switches the loop below from collecting entries to checking the
            // owner's own template.
            if (keyTemplateId != null && keyTemplateId.getType().equals(typeName))
            {
                patFamilyNames.add(keyTemplateId);
                templateAdded = true;
            }

            if (m_adminClass != null)
            {
                Map patMapping = m_adminClass.getICSPFTSettings().getPftMappings(typeName);

                if (!patMapping.isEmpty())
                {
                    Iterator keyMapEntries = patMapping.entrySet().iterator();

                    for (Iterator iter = keyMapEntries; iter.hasNext();)
                    {
                        Map.Entry idMapEntry = (Map.Entry) iter.next();
                        ICSTemplateMapping currentTemplateMapping = (ICSTemplateMapping) idMapEntry.getValue();

                        if (!templateAdded)
                        {
                            // -1 means the mapping is valid for any unit system
                            if (currentTemplateMapping.getUnitSystem() == -1
                                    || currentTemplateMapping.getUnitSystem() == m_owner.getBaseObject().getUnitSystem())
                            {
                                // Each entry becomes an ID built from the map key as uid, the
                                // mapping name and the requested type.
                                patFamilyNames.add(new ICSTemplatePartID((String) idMapEntry.getKey(), currentTemplateMapping.getName(), typeName));
                            }
                        }
                        else
                        {
                            // The keys are compared with the owner's uid ignoring case. A matching
                            // mapping with a compatible unit system leaves m_warningString as it
                            // was.
                            if (keyTemplateId.getUid().equalsIgnoreCase((String) idMapEntry.getKey()))
                            {
                                // warning in case mismatch in unitsystem
                                if (currentTemplateMapping.getUnitSystem() != -1
                                        && currentTemplateMapping.getUnitSystem() != m_owner.getBaseObject().getUnitSystem())
                                {
                                    m_warningString = m_reg.getString("G4MCreatePFMemberDialog.DifferentUnitSystem.MSG");
                                }
                            }
                        }
                    }
                }
            }
        }

        return patFamilyNames;
    }
    
    /**
     * Wires the tab-change rule for OK, the cancel and OK actions, and the coupling of each JT
     * checkbox with its part checkbox.
     */
    private void addListeners()
    {
        ChangeListener okFollowsTab = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // The OK button follows the selected tab unless an operation holds the controls.
                if (m_cancelButton.isEnabled())
                {
                    // Example: tab 0 with an empty PFT combo, or tab 1 with an empty TP combo,
                    // gives false; tab 2 or 3 always gives true. The cancel-enabled guard keeps
                    // tab switches from re-enabling OK while an operation has disabled both
                    // buttons.
                    int index = m_tabbedPane.getSelectedIndex();
                    m_okButton.setEnabled(!(index == 0 && m_pftComboBox.getItemCount() == 0)
                            && !(index == 1 && m_tpComboBox.getItemCount() == 0));
                }
            }
        };
        m_tabbedPane.addChangeListener(okFollowsTab);
        // The first tab was selected before the listener existed.
        okFollowsTab.stateChanged(null);

        m_cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The cursor reset is queued behind any session operations already waiting. The
                // dialog closes at once, without waiting for it.
                if (m_session != null)
                {
                    AbstractAIFOperation operation = new AbstractAIFOperation()
                    {
                        @Override
                        public void executeOperation() throws Exception
                        {
                            G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_oldCursorPosition);                    
                        }
                    };

                    m_session.queueOperation(operation);
                }
                closeDialog();
            }
        });

        m_okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Dispatches on the selected tab index. Any other index does nothing.
                switch (m_tabbedPane.getSelectedIndex())
                {
                    case 0:
                        createPFTMemberPart();
                        break;

                    case 1:
                        createMemberPart();                        
                        break;

                    case 2:
                        evaluateTclScript();
                        break;
                    case 3:
                        createMTLGraphic();
                        break;
                    default:
                        break;
                }
            }
        });

        // JCheckBox.setSelected fires no ActionEvent, so these listeners react only to user
        // clicks. Checking JT checks part, and unchecking part unchecks JT.
        m_createPFTJTCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (m_createPFTJTCheckBox.isSelected())
                {
                    m_createPFTPartCheckBox.setSelected(true);
                }
            }
        });

        m_createPFTPartCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (!m_createPFTPartCheckBox.isSelected())
                {
                    m_createPFTJTCheckBox.setSelected(false);
                }
            }
        });

        m_createTPJTCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (m_createTPJTCheckBox.isSelected())
                {
                    m_createTPPartCheckBox.setSelected(true);
                }
            }
        });

        m_createTPPartCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (!m_createTPPartCheckBox.isSelected())
                {
                    m_createTPJTCheckBox.setSelected(false);
                }
            }
        });

    }

    /**
     * Queues creation of a member part from the selected PFT template. Its listener disables the
     * PFT controls while it runs, then shows success or the error and restores the controls.
     */
    private void createPFTMemberPart()
    {
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws TCException
            {
                // The second argument is true when either box is checked; the third follows the JT
                // box alone. The option bits are always 0 here, unlike the TP tab.
                m_owner.createMemberPart(((ICSTemplatePartID) m_pftComboBox.getSelectedItem()).getUid(), m_createPFTPartCheckBox.isSelected()
                        || m_createPFTJTCheckBox.isSelected(), m_createPFTJTCheckBox.isSelected(), 0);
            }
        };

        operation.addOperationListener(new InterfaceAIFOperationExecutionListener()
        {
            private Exception m_exception;
            // Remembers whether the combo was enabled, so endOperation re-enables only what
            // startOperation disabled.
            private boolean comboWasEnabled = false;
            
            @Override
            public void exceptionThrown(Exception exception)
            {
                m_exception = exception;
            }

            @Override
            public void startOperation(String commandId)
            {
                m_session.setStatus(m_reg.getString("G4MCreateGraphics.createPFTMember.STATUS_MESSAGE"));
                // UI changes are posted to the Swing thread because startOperation is an operation
                // callback. pack makes room for the progress bar that becomes visible.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (m_pftComboBox.isEnabled())
                        {
                            comboWasEnabled = true;
                            m_pftComboBox.setEnabled(false);
                        }
                        m_okButton.setEnabled(false);
                        m_cancelButton.setEnabled(false);
                        m_createPFTJTCheckBox.setEnabled(false);
                        m_createPFTPartCheckBox.setEnabled(false);
                        m_progressBar.setVisible(true);
                        pack();
                        repaint();
                    }
                });

            }

            @Override
            public void endOperation()
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_session.setReadyStatus();
                        // The nested invokeLater queues the re-enable behind the rest of this
                        // runnable. The controls return only after the result has been handled.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (comboWasEnabled)
                                {
                                    m_pftComboBox.setEnabled(true);
                                }
                                m_okButton.setEnabled(true);
                                m_cancelButton.setEnabled(true);
                                m_createPFTJTCheckBox.setEnabled(true);
                                m_createPFTPartCheckBox.setEnabled(true);
                                m_progressBar.setVisible(false);
                            }
                        });

                        if (m_exception != null)
                        {
                            // Re-running the check refreshes the caution table and rebuilds
                            // m_pftAttributesData for the PFT combo before handleException may
                            // show that data.
                            checkForEmptyMappingAttributes(m_pftComboBox, m_emptyPFTAttributesPanel);
                            handleException(m_exception);
                        }
                        else
                        {
                            MessageBox.post(G4MCreateSingleGraphicsDialog.this, m_reg.getString("G4MCreateGraphics.createPFTMember.SUCCESS_MESSAGE"),
                                    m_reg.getString("G4MCreateGraphics.createPFTMember.MESSAGE_TITLE"), 2);
                            updateViewerAndCloseDialog();
                        }
                    }
                });
                
                // Runs directly in endOperation, whatever the outcome, rather than being posted to
                // the Swing thread.
                G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_oldCursorPosition);
            }
        });
        m_session.queueOperation(operation);
    }

    /**
     * Queues creation of a member part from the selected TP template, with refresh or recreate
     * bits. It restores the radio buttons to the enabled states recorded at start.
     */
    private void createMemberPart()
    {
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws TCException
            {
                // Worked values: recreate gives 128 + 32 = 160 and refresh gives 32 + 64 = 96.
                // isSelected does not depend on visibility, so with the options panel hidden the
                // default refresh choice still sends 96.
                int iOptionBits = 0; 
                if (m_recreateRadioButton.isSelected())
                {
                    iOptionBits += 128; // 7th bit if set => recreate
                    iOptionBits += 32;
                }
                else if (m_refreshRadioButton.isSelected())
                {
                    iOptionBits += 32;
                    iOptionBits += 64; // 6th bit if set => refresh
                }

                m_owner.createMemberPart(((ICSTemplatePartID) m_tpComboBox.getSelectedItem()).getUid(), m_createTPPartCheckBox.isSelected()
                        || m_createTPJTCheckBox.isSelected(), m_createTPJTCheckBox.isSelected(), iOptionBits);
            }
        };

        operation.addOperationListener(new InterfaceAIFOperationExecutionListener()
        {
            private Exception m_exception;

            boolean m_refreshActive = false;
            boolean m_recreateActive = false;
            
            @Override
            public void exceptionThrown(Exception exception)
            {
                m_exception = exception;
            }

            @Override
            public void startOperation(String commandId)
            {
                m_session.setStatus(m_reg.getString("G4MCreateGraphics.createMP.STATUS_MESSAGE"));
                SwingUtilities.invokeLater(new Runnable()
                {                    
                    @Override
                    public void run()
                    {
                        // state depends on the presence of MP already
                        m_recreateActive = m_recreateRadioButton.isEnabled();
                        m_refreshActive = m_refreshRadioButton.isEnabled();
                        
                        // All TP controls are disabled, including both radio buttons, whose
                        // earlier states were recorded just above.
                        m_okButton.setEnabled(false);
                        m_cancelButton.setEnabled(false);
                        m_tpComboBox.setEnabled(false);
                        m_createTPJTCheckBox.setEnabled(false);
                        m_createTPPartCheckBox.setEnabled(false);
                        m_refreshRadioButton.setEnabled(false);
                        m_recreateRadioButton.setEnabled(false);
                        m_progressBar.setVisible(true);
                        pack();
                        repaint();
                    }
                });

            }

            @Override
            public void endOperation()
            {
                SwingUtilities.invokeLater(new Runnable()
                {                    
                    @Override
                    public void run()
                    {
                        m_session.setReadyStatus();
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {                                
                                m_okButton.setEnabled(true);
                                m_cancelButton.setEnabled(true);
                                m_tpComboBox.setEnabled(true);
                                m_createTPJTCheckBox.setEnabled(true);
                                m_createTPPartCheckBox.setEnabled(true);
                                // Restoring the recorded states, not plain true, keeps refresh
                                // disabled when CheckTPButtonsVisibility had ruled it out for a
                                // changed template.
                                m_refreshRadioButton.setEnabled(m_refreshActive);
                                m_recreateRadioButton.setEnabled(m_recreateActive);
                                m_progressBar.setVisible(false);
                            }
                        });

                        if (m_exception != null)
                        {
                            // No caution re-check happens first. m_pftAttributesData holds the
                            // rows from whichever combo was checked last.
                            handleException(m_exception);
                        }
                        else
                        {
                            MessageBox.post(G4MCreateSingleGraphicsDialog.this, m_reg.getString("G4MCreateGraphics.createMP.SUCCESS_MESSAGE"),
                                    m_reg.getString("G4MCreateGraphics.createPFTMember.MESSAGE_TITLE"), 2);
                            updateViewerAndCloseDialog();
                        }
                    }
                });
                G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_oldCursorPosition);
            }
        });
        m_session.queueOperation(operation);
    }

    /**
     * Finds the first mapping whose name equals the selected template's name and collects its
     * attribute IDs. It then matches these against the owner's properties, filling
     * m_pftAttributesData and listing the IDs whose value is "". Example: mapped IDs [10, 20] with
     * property 20 empty give a one-row caution table for ID 20. The table is shown when such rows
     * exist or the panel is hidden; otherwise the panel is cleared.
     */
    private void checkForEmptyMappingAttributes(JComboBox combo, JPanel panel)
    {
        try
        {
            Object emptyMAttData[][] = null;
            
            // specific for attribute value table
            String columnNames[] = { m_reg.getString("icaViewIDCol.NAME", "ID"),
                    m_reg.getString("icaViewAnnotationCol.NAME", "Annotation"), m_reg.getString("icaViewNameCol.NAME", "Name") };
            
            if (m_adminClass != null)
            {
                Map patMapping = m_adminClass.getICSPFTSettings().getAllMappings();
                int numberOfMapping = patMapping.size();

                Vector<Integer> mappingAttributes = new Vector<Integer>(numberOfMapping);
                Iterator keyMapEntries = patMapping.entrySet().iterator();
                // Names, not uids, are compared, and break keeps the first match. An empty combo
                // has a null selection, matches nothing and leaves the list empty.
                for (int i = 0; i < numberOfMapping; i++)
                {
                    Map.Entry idMapEntry = (Map.Entry) keyMapEntries.next();
                    if (combo.getSelectedItem() != null && ((ICSTemplateMapping) idMapEntry.getValue()).getName().equals(((ICSTemplatePartID) combo.getSelectedItem()).getName()))
                    {
                        Integer currentAtts[] = ((ICSTemplateMapping) idMapEntry.getValue()).getAttributeIds();
                        for (int j = 0; j < currentAtts.length; j++)
                        {
                            mappingAttributes.add(currentAtts[j]);
                        }
                        break;
                    }
                }
                logger.debug(new StringBuilder("Defined Mapping Attributes: ").append(mappingAttributes).toString());
                
                // may contain also attributes that are not mapped to the PFT
                ICSProperty props[] = m_owner.getProperties();
                
                Vector<Integer> emptyMAttributes = new Vector<Integer>(mappingAttributes.size());

                // Four columns: the three header names plus the value. Row j belongs to mapped
                // attribute j; a mapped ID with no matching property keeps a row of nulls.
                m_pftAttributesData = new Object[mappingAttributes.size()][columnNames.length+1];
                for (int i = 0; i < props.length; i++)
                {
                    for (int j = 0; j < mappingAttributes.size(); j++)
                    {
                        if (props[i].getId() == mappingAttributes.get(j).intValue())
                        {
                            // Only the exact empty string counts as missing. The attribute still
                            // gets a full row in m_pftAttributesData.
                            if (props[i].getValue().equals(""))
                            {
                                emptyMAttributes.add(props[i].getId());
                            }
                            ICSAdminClassAttribute currentAttribute = m_adminClass.getAttribute(mappingAttributes.get(j));
                            
                            m_pftAttributesData[j][0] = mappingAttributes.get(j);
                            m_pftAttributesData[j][1] = currentAttribute.getPropagatedAnnotation();
                            m_pftAttributesData[j][2] = currentAttribute.getName();
                            m_pftAttributesData[j][3] = props[i].getValue();

                        }
                    }
                }
                logger.debug(new StringBuilder("Empty Mapping Attributes: ").append(emptyMAttributes).toString());
                
                if (emptyMAttributes.size() > 0)
                {
                    emptyMAttData = new Object[emptyMAttributes.size()][columnNames.length];
                    for (int i = 0; i < emptyMAttributes.size(); i++)
                    {
                        ICSAdminClassAttribute currentAttribute = m_adminClass.getAttribute(emptyMAttributes.get(i));

                        emptyMAttData[i][0] = emptyMAttributes.get(i);
                        emptyMAttData[i][1] = currentAttribute.getPropagatedAnnotation();
                        emptyMAttData[i][2] = currentAttribute.getName();
                    }
                }
            }

            // show the pane if we have empty attributes or the panel is not visible yet
            if (emptyMAttData != null || !panel.isVisible())
            {
                JTable table = new JTable();
                // An anonymous model makes every cell read-only.
                table.setModel(new DefaultTableModel(columnNames, 1)
                {
                    @Override
                    public boolean isCellEditable(int row, int column)
                    {
                        return false;
                    }
                });
                ((DefaultTableModel) table.getModel()).setDataVector(emptyMAttData, columnNames);

                // Height = rows × row height. Example: 3 rows at 16 px give 48 px, so the viewport
                // fits the rows exactly.
                table.setPreferredScrollableViewportSize(new Dimension(500, table.getRowCount() * table.getRowHeight()));
                table.setFillsViewportHeight(false);

                TableColumn[] columns = null;
                TableCellRenderer cellRenderer = null;
                for (int i = 0; i < columnNames.length; i++)
                {
                    TableColumn column = table.getColumnModel().getColumn(i);

                    // The Name column (index 2) gets 200, and ID and Annotation get 50.
                    if (i != 2)
                    {
                        column.setPreferredWidth(50);
                    }
                    else
                    {
                        column.setPreferredWidth(200);
                    }

                }

                JScrollPane pane = new JScrollPane(table);
                m_attentionLabel = new JLabel(m_reg.getString("G4MCreateGraphics.createPFTMember.emptyAttribute.WARNING",
                        "Caution: The following mapping attributes do not have any attribute value. This can lead to Graphics Builder errors."));

                panel.setVisible(true);
                panel.add(m_attentionLabel, BorderLayout.NORTH);
                panel.add(pane, BorderLayout.CENTER);
                panel.repaint();
                pack();
            }
            else
            {
                // Reached when there are no empty attributes and the panel is visible. Clearing it
                // removes a caution left from an earlier selection.
                panel.removeAll();
                pack();
            }
        }
        catch (TCException e)
        {
            // A TCException is only logged, and the panel keeps its previous content.
            Logger.getLogger(G4MCreateSingleGraphicsDialog.class).error(e.getLocalizedMessage(), e);
        }

    }
    
    private void checkTPButtonsVisibility()
    {
        // The operation is registered as its own listener, so its start, execute and end hooks run
        // on one object.
        CheckTPButtonsVisibility TPButtons = new CheckTPButtonsVisibility();
        TPButtons.addOperationListener(TPButtons);
        m_session.queueOperation(TPButtons);
    }
    
    /**
     * Queues the Tcl script evaluation. Unlike the PFT and TP operations, it neither disables
     * controls nor resets the cursor.
     */
    private void evaluateTclScript()
    {
        
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws TCException
            {
                m_owner.evaluateTclScript();
            }
        };

        operation.addOperationListener(new InterfaceAIFOperationExecutionListener()
        {
            private Exception m_exception;

            @Override
            public void exceptionThrown(Exception exception)
            {
                m_exception = exception;
            }

            @Override
            public void startOperation(String commandId)
            {
                m_session.setStatus(m_reg.getString("G4MCreateGraphics.evaluateTclScript.STATUS_MESSAGE"));
            }

            @Override
            public void endOperation()
            {
                m_session.setReadyStatus();
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (m_exception != null)
                        {
                            MessageBox.post(G4MCreateSingleGraphicsDialog.this, m_exception, true);
                        }
                        else
                        {
                            m_session.setReadyStatus();
                            MessageBox.post(G4MCreateSingleGraphicsDialog.this, m_reg.getString("G4MCreateGraphics.evaluateTclScript.SUCCESS_MESSAGE"),
                                    m_reg.getString("G4MCreateGraphics.evaluateTclScript.MESSAGE_TITLE"), 2);
                            updateViewerAndCloseDialog();
                        }
                    }
                });
            }
        });
        m_session.queueOperation(operation);    
    }
    
    /**
     * Queues MTL graphic creation with the JT box state and the detail index, 0 or 1 in the order
     * the combo items were added.
     */
    private void createMTLGraphic()
    {   
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                m_owner.createMTLGraphic(m_createMTLJTCheckBox.isSelected(), m_mtlLevelOfDetailComboBox.getSelectedIndex());
            }
        };

        operation.addOperationListener(new InterfaceAIFOperationExecutionListener()
        {
            private Exception m_exception;

            @Override
            public void exceptionThrown(Exception exception)
            {
                m_exception = exception;
            }

            @Override
            public void startOperation(String commandId)
            {
                m_session.setStatus(m_reg.getString("G4MCreateGraphics.createMTLGraphic.STATUS_MESSAGE"));
            }

            @Override
            public void endOperation()
            {
                m_session.setReadyStatus();
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (m_exception != null)
                        {
                            MessageBox.post(G4MCreateSingleGraphicsDialog.this, m_exception, true);
                        }
                        else
                        {
                            m_session.setReadyStatus();
                            MessageBox.post(G4MCreateSingleGraphicsDialog.this, m_reg.getString("G4MCreateGraphics.createMTLGraphic.SUCCESS_MESSAGE"),
                                    m_reg.getString("G4MCreateGraphics.createMTLGraphic.MESSAGE_TITLE"), 2);
                            updateViewerAndCloseDialog();
                        }
                    }
                });
            }
        });
        m_session.queueOperation(operation);    
    }
    
    /**
     * The viewer is refreshed only when a context exists. The dialog is closed in either case.
     */
    private void updateViewerAndCloseDialog()
    {
        if (m_context != null)
        {
            G4MCreateGraphicsHelper.refreshInstanceViewer(m_context);
        }

        closeDialog();
    }
    
    /**
     * Frees the admin class first, then hides and disposes the dialog on the Swing thread.
     * m_adminClass still refers to the freed object afterwards, so nothing may use it after this
     * call. A failure to free is only logged.
     */
    private void closeDialog()
    {
        if (m_adminClass != null)
        {
            try
            {
                m_context.getClassificationService().freeICSAdminClass(m_adminClass);
            }
            catch (TCException e)
            {
                Logger.getLogger(G4MCreateSingleGraphicsDialog.class).error(e.getLocalizedMessage(), e);
            }
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                setVisible(false);
                dispose();
            }
        });
    }
    
    /**
     * Scans the owner's properties linearly and returns the value of the first one whose ID
     * matches the configured macro attribute. It returns "" when none matches. getMTLModelName
     * works the same way with the model attribute ID.
     */
    private String getMTLMacroName()
    {
        ICSProperty props[] = m_owner.getProperties();

        for (int i = 0; i < props.length; i++)
        {
            ICSProperty prop = props[i];

            if (prop.getId() == m_macroNameAttID)
            {
                Debug.println("ICS", new StringBuilder("getMTLMacroName(): macroName=").append(prop.getValue()).toString());
                return prop.getValue();
            }
        }
        return "";

    }
   
    private String getMTLModelName()
    {
        ICSProperty props[] = m_owner.getProperties();

        for (int i = 0; i < props.length; i++)
        {
            ICSProperty prop = props[i];
            
            if (prop.getId() == m_modelNameAttID)
            {
                Debug.println("ICS", new StringBuilder("getMTLMacroName(): modelName=").append(prop.getValue()).toString());
                return prop.getValue();
            }
        }
        return "";

    }
    /**
     * Reads the MTL attribute IDs and the MTL tab switch. Example: values ["123", "456"] set the
     * IDs to 123 and 456. A missing preference, a count other than two, or an empty entry keeps
     * the defaults. A non-numeric entry makes Integer.parseInt throw NumberFormatException out of
     * the constructor.
     */
    private void readPreferences()
    {
        TCPreferenceService tcPS = OSGIUtil.getService(TcappsPlugin.getDefault(), TCPreferenceService.class);
        
        String macroAttIDs[] = tcPS.getStringValues("MRM_MTL_macro_att_ids");
        if (macroAttIDs == null)
        {
            macroAttIDs = new String[]{"",""};
        }
        
        if (macroAttIDs.length == 2 && !macroAttIDs[0].equals("") && !macroAttIDs[1].equals(""))
        {
           m_macroNameAttID = Integer.parseInt(macroAttIDs[0]);
           m_modelNameAttID = Integer.parseInt(macroAttIDs[1]);
           Debug.println("ICS", new StringBuilder("Read MRM_MTL_macro_att_ids: ").append(m_macroNameAttID).append(" & ").append(m_modelNameAttID).toString());
        }
           
        String createMTLGraphic = tcPS.getStringValue("MRM_MTL_create_graphic");
        if (createMTLGraphic == null)
        {
            createMTLGraphic = "false";
        }
        
        // "TRUE", "true" and "True" all enable the tab. Any other text, or a missing value
        // replaced by "false", disables it.
        m_showMTLTab = createMTLGraphic.toUpperCase().equals("TRUE");
    }
    
    /**
     * Like hasPFTMappings and hasTPMappings, it swallows TCException and reports false, so a query
     * error disables the matching tab.
     */
    private boolean hasTclScript()
    {
        boolean retStatus = false;
        try
        {
            retStatus = m_owner.isTclScriptEvaluationEnabled();

        }
        catch (TCException e)
        {}

        return retStatus;
    }
    
    private boolean hasPFTMappings()
    {
        boolean retStatus = false;
        try
        {
            retStatus = m_owner.hasPFMappings();

        }
        catch (TCException e)
        {}
        return retStatus;
    }
    
    private boolean hasTPMappings()
    {
        boolean retStatus = false;
        try
        {
            retStatus = m_owner.hasTPMappings();
        }
        catch (TCException e)
        {}
        return retStatus;
    }
    
    /**
     * When the message contains either numeric code, the attribute table is rebuilt and a message
     * is posted that adds a formatted hint with the host name and passes the table panel as an
     * extra component. Any other exception, or a null message, goes to the standard exception box.
     */
    private void handleException(Exception exception)
    {
        if (exception.getMessage() != null
                && (exception.getMessage().contains(Integer.toString(670024)) || exception.getMessage().contains(Integer.toString(1050006))))
        {
            // Invalid/missing attribute value
            updateAttributesList();

            String hostName = "";
            // getLogInfo fills six slots, and only slot 1 is read, as the host name. Any failure
            // leaves hostName as "" so the hint still formats.
            String stringLogInfo[] = new String[6];
            try
            {
                m_session.getLogInfo(stringLogInfo);
                if (stringLogInfo[1] != null)
                {
                    hostName = stringLogInfo[1];

                }

            }
            catch (Exception e)
            {
                // do nothing. Don't want to get bogged down with an additional exception.
            }

            // The text is the exception message, a blank line, then the hint with {0} replaced by
            // hostName.
            MessageBox.post(this, new StringBuilder(String.valueOf(exception.getMessage())).append("\n\n").append(MessageFormat.format(m_reg.getString("G4MCreateGraphics.createPFTMember.wrongValue.ERROR_MESSAGE", "Graphic could most likely not be created/updated due to invalid or missing attribute values.\nFor more information see NX syslog file on {0}."), hostName)).toString(), m_pftAttributesPanel, m_reg.getString("G4MCreateGraphics.createPFTMember.MESSAGE_TITLE"), 1, true);
        }
        else
        {
            MessageBox.post(this, exception, true);
        }
    }
    
    /**
     * Rebuilds the shared error panel as a read-only table of m_pftAttributesData with a fourth
     * Value column. Rows for mapped IDs without a property show empty cells. Column widths match
     * the caution table: 200 for Name, 50 for the rest.
     */
    private void updateAttributesList()
    {
        m_pftAttributesPanel.removeAll();
        String columnNames[] = { m_reg.getString("icaViewIDCol.NAME", "ID"), m_reg.getString("icaViewAnnotationCol.NAME", "Annotation"), m_reg.getString("icaViewNameCol.NAME", "Name"), m_reg.getString("icaViewValueCol.NAME", "Value") };

        JTable table = new JTable();
        table.setModel(new DefaultTableModel(columnNames, 1)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        });
        ((DefaultTableModel) table.getModel()).setDataVector(m_pftAttributesData, columnNames);

        table.setPreferredScrollableViewportSize(new Dimension(500, table.getRowCount() * table.getRowHeight()));
        table.setFillsViewportHeight(false);

        TableColumn[] columns = null;
        TableCellRenderer cellRenderer = null;
        for (int i = 0; i < columnNames.length; i++)
        {
            TableColumn column = table.getColumnModel().getColumn(i);

            if (i != 2)
            {
                column.setPreferredWidth(50);
            }
            else
            {
                column.setPreferredWidth(200);
            }

        }

        JScrollPane pane = new JScrollPane(table);
        m_attentionLabel = new JLabel(m_reg.getString("G4MCreateGraphics.createPFTMember.wrongValue.ERROR_INFO", "Check the following mapping attributes for valid values:"));

        m_pftAttributesPanel.add(m_attentionLabel, BorderLayout.NORTH);
        m_pftAttributesPanel.add(pane, BorderLayout.CENTER);
        m_pftAttributesPanel.repaint();
    }
    
    /**
     * Decides from the owner's primary relations which tab and which update options apply.
     * startOperation hides the options first. executeOperation then shows only what its case
     * needs, and endOperation repacks.
     */
    private class CheckTPButtonsVisibility extends AbstractAIFOperation implements InterfaceAIFOperationExecutionListener
    {
        
        public CheckTPButtonsVisibility()
        {
        }
        
        @Override
        public void executeOperation() throws Exception
        {
           // With no classified object uid there is nothing to inspect. The options stay hidden as
           // startOperation left them.
           if (m_owner.getClassifiedObjectUid() == null || m_owner.getClassifiedObjectUid().isEmpty())
           {
               return;
           }
           // must check for certain datasets and ICS_part_family_member
           AIFComponentContext[] args = m_session.getComponentManager().getTCComponent(m_owner.getInstanceUid()).getPrimary();
           boolean foundICS_part_family_member = false;
           boolean foundIMAN_UG_part_family_link = false;
           boolean foundFnd0ClsMemberPart = false;
           boolean hasUGDataSetMember = false;
           
           // Each relation is classified by its context name. Example: relations
           // ["Fnd0ClsMemberPart", "IMAN_specification" holding a UG dataset] skip both early
           // returns and reach the final branch.
           for (AIFComponentContext context : args)
           { 
               String type = context.getContext().toString();
               if (type.equals("ICS_part_family_member") || type.equals("IMAN_UG_part_family_link"))
               {
                   if(type.equals("ICS_part_family_member"))
                   {
                       foundICS_part_family_member = true;
                   }
                   else
                   {
                       foundIMAN_UG_part_family_link = true;
                   }
               }
               else if (type.equals("Fnd0ClsMemberPart"))
               {
                   foundFnd0ClsMemberPart = true;
               }
               else if (type.equals("IMAN_specification"))
               {
                   if( context.getComponent() instanceof TCComponentUGDataset)
                   {
                       hasUGDataSetMember = true;
                   }
               }

           }
           
           // An existing part family relation disables the TP tab with an explanatory tooltip and
           // selects the PFT tab. The update options stay hidden.
           if (foundICS_part_family_member || foundIMAN_UG_part_family_link)
           {
               m_tabbedPane.setEnabledAt(1, false);
               m_tabbedPane.setToolTipTextAt(1, m_reg.getString("G4MCreateGraphics.AlreadyPFM.MESSAGE"));
               m_tabbedPane.setSelectedIndex(0);
               // no further check
               return;
           }
           
           // Reached when a UG dataset exists but no Fnd0ClsMemberPart relation. Only recreate is
           // offered, and createMemberPart then sends 160.
           if (hasUGDataSetMember && !foundFnd0ClsMemberPart)
           {               
               // must enable the "update" options; recreate is the default
               SwingUtilities.invokeLater(new Runnable()
               {
                   @Override
                   public void run()
                   {
                       m_updateOptionsPanel.setVisible(true);
                       m_refreshRadioButton.setVisible(false);
                       m_recreateRadioButton.setSelected(true);
                   }
               });
               
               return;
           }
           
           // With none of these relations, the tab states and hidden options set earlier remain.
           if (!foundFnd0ClsMemberPart)
           {
               return;// no further check required
           }
           
           SwingUtilities.invokeLater(new Runnable()
           {
               @Override
               public void run()
               {
                   // An existing member part disables the PFT tab with a tooltip, selects the TP
                   // tab and shows both update options.
                   m_tabbedPane.setEnabledAt(0, false);
                   m_tabbedPane.setToolTipTextAt(0, m_reg.getString("G4MCreateGraphics.AlreadyMP.MESSAGE"));
                   m_tabbedPane.setSelectedIndex(1);

                   m_updateOptionsPanel.setVisible(true);
                   m_refreshRadioButton.setVisible(true);
                   m_recreateRadioButton.setVisible(true);

                   // check template part to determine whether refresh is allowed
                   if (!m_tpComboBox.getSelectedItem().equals(m_owner.getICSBaseObject().getTemplatePartID()))
                   {
                       // template has changed => only recreate allowed
                       m_refreshRadioButton.setEnabled(false);
                       m_refreshRadioButton.setSelected(false);
                       m_recreateRadioButton.setSelected(true);
                   }
                   else
                   {
                       // Because the combo listener reruns this check, selecting the original
                       // template again re-selects and re-enables refresh after an earlier run
                       // disabled it.
                       m_refreshRadioButton.setSelected(true);
                       m_refreshRadioButton.setEnabled(true);
                   }
               }
           });
        }

        @Override
        public void startOperation(String s)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // Every run starts from hidden options, so a case that shows nothing leaves
                    // them hidden.
                    m_updateOptionsPanel.setVisible(false);
                    m_recreateRadioButton.setVisible(false);
                    m_refreshRadioButton.setVisible(false);
                }
            });            
        }
        
        @Override
        public void exceptionThrown(Exception exception)
        {
            // do nothing. There is no one to pass it to.            
        }
        
        @Override
        public void endOperation()
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                
                @Override
                public void run()
                {
                    // pack and repaint fit the dialog to whichever options panel and buttons the
                    // check showed or hid.
                    pack();
                    repaint();                
                }
            });
        }

    };
    

}
