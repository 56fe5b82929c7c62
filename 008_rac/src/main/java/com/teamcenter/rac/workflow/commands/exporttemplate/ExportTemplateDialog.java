package com.teamcenter.rac.workflow.commands.exporttemplate;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.exportobjects.ExportObjectsOperation;
import com.teamcenter.rac.commands.exportobjects.languagesselection.LanguagesSelectionDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.DirectoryChooser;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is the main export process dialog
 */
public class ExportTemplateDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
    protected final String queue = "plmXMLExportQueue";
    
    protected final String host = "plmXMLExportHost";
    
    protected final String port = "plmXMLExportPort";
    
    /**
     * CT ref for PLM XML
     */
    protected static final int PLM_XML = 3;

    /**
     * Identifies the button that started the export.
     */
    protected static final short OK_BUTTON_CLICKED = 0, 
            APPLY_BUTTON_CLICKED = 1;

    /**
     * Preference hint for languages options
     */
    protected static final String SUPPORTED_LANG = "supportedLanguages";
    
    /**
     * The button that started the export; the dialog closes after an OK export.
     */
    protected short okOrApply = OK_BUTTON_CLICKED;

    /**
     * The frame for displaying error messages.
     */
    protected Frame parentFrame;

    /**
     *             The reference for communicating with Teamcenter.
     */
    private TCSession session = null;
    
    /**
     * the templates in the selection
     */
    private InterfaceAIFComponent selectedTemps[] = null;

    /**
     * The default parent directory where all exported files are written to.
     */
    private String stringExportParentDirectory = null;
    
    /**
     * The parent directory of the export.
     */
    private JTextField textParentDirectory;

    /**
     * The text filed for the directory the exported files are in.
     */
    private JTextField textDirectory;

    /**
     * The label for the parent export directory to the UI.
     */
    private JLabel labelParentDirectory;

    /**
     * The label for the directory to the UI.
     */
    private JLabel labelFileName;
    
    /**
     * The label for the continue on error checkbox.
     */
    private JLabel contOnErrorLabel;
    
    /**
     * The checkbox for continuing when an error is encountered.
     */
    private JCheckBox contOnErrorCheckBox;

    /**
     * The export operation.
     */
    private AbstractAIFOperation exportOp;

    /**
     * The button for ok.
     */
    private JButton okButton;

    /**
     * The button for apply without closing.
     */
    private JButton applyButton;

    /**
     * The button to cancel.
     */
    private JButton cancelButton;
    
    /**
     * The button to file browser
     */
    private JButton browseButton;

    /**
     * The convenient reference to resourece file.
     */
    private Registry registry;
  
    /**
     * The report file.
     */
    private File file = null;

    /**
     * A flag to prevent dialog from closing if an error occurs.
     */
    private boolean okToDismiss = true;
    
    /**
     * The PLM XML export message text.
     */
    protected String plmXMLExportTemplate = null;

    // Layouts for the dialog
    private JPanel parentPanel;

    /**
     * The panel for the parent and child directory entry fields.
     */
    private JPanel directoryPanel;

    /**
     * The panel for selecting the templates to be exported.
     */
    private SelectTemplatesPanel selTemplatePanel;
    
    /**
     * The panel for the continue on error fields.
     */
    private JPanel checkErrorPanel;

    /**
     * The panel for 'Ok', 'Apply', 'Cancel' buttons
     */
    private JPanel buttonPanel;
    
    /**
     * Display string to language code, used to turn the chosen list entries into codes at export
     * time.
     */
    private HashMap allLangsDisp2Code = new HashMap();
    
    /**
     * The label of languages
     */
    private JLabel labelLanguages;

    private JList listLanguage;
    
    /**
     * Stays null when no supported language matches the site master language code.
     */
    LanguageInformation.Language sml = null;
    private String smlDisplay;
    
    private LanguageInformation.Language allLanguages[];
    private String allDisplayLangs[];
    /**
     * Language code to display string, used to show the site master language in its list form.
     */
    private HashMap allLangsCode2Disp = new HashMap();
    
    /**
     * The panel of languages
     */
    private JPanel languagePanel;
    
    private LanguagesSelectionDialog languageDialog;
    
    /**
     * Constructs a new Export Template Dialog object.
     * 
     * @param session
     *            The reference for communicating with Teamcenter.
     */
    public ExportTemplateDialog(TCSession session)
    {
        super(false);
        this.session = session;
        // session must be assigned before initDialog, because initLanguages and the template
        // lookups use it.
        initDialog();
    }

    /**
     * Constructs a new Export Template Dialog object if the Frame parameter is
     * valid.
     * 
     * @param parentFrame
     *            The frame for displaying other modal dialogs.
     * @param session
     *            The reference for communicating with Teamcenter.
     */
    public ExportTemplateDialog(Frame parentFrame, TCSession session)
    {
        super(parentFrame, false);
        this.parentFrame = parentFrame;
        this.session = session;
        initDialog();
    }

    /**
     * Validate the Ok and Apply buttons whenever any of the fields is updated.
     */
    public void validateButtons()
    {
        // if parent dir and dir are null, disable OK
        int parentDirLength = textParentDirectory.getDocument().getLength();
        int dirLength = textDirectory.getDocument().getLength();
               
        // get the selectedTemplates
        selectedTemps  = selTemplatePanel.getSelectedTemplates();

        // Lengths are taken from the raw text, so a field holding only spaces counts as filled.
        // okOrApplyButtonAction trims the name and rejects it if empty.
        if (parentDirLength == 0 || dirLength == 0 || selectedTemps == null)
        {
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
        }
        else
        {
            okButton.setEnabled(true);
            applyButton.setEnabled(true);
        }
    }

    
    /**
     * Replaces the whole list with the given display strings. null only clears the list.
     */
    protected void setLanguageList(String[] o_currentLangs)
    {
        DefaultListModel model = (DefaultListModel) listLanguage.getModel();
        model.removeAllElements();
        if (o_currentLangs != null)
        {
            for (int i=0; i < o_currentLangs.length; i++)
            {
                model.addElement(o_currentLangs[i]);
            }
        }
    }
    
    /**
     * Only the "SelectedLanguanges" property replaces the list, and the name must match the one
     * the selection dialog fires. Any property change revalidates the buttons.
     */
    public void propertyChange(PropertyChangeEvent t_event)
    {
        if (t_event.getPropertyName().equals("SelectedLanguanges"))
        {
            setLanguageList((String[])t_event.getNewValue());
        }
        validateButtons();
    }
    
    /**
     * Returns the display strings in list order. An empty list gives an empty array, never null.
     */
    protected String[] getExportinglanguages()
    {
        int itemsCount = listLanguage.getModel().getSize();
        String items[] = new String[itemsCount];
        for (int i = 0; i < itemsCount; i++)
        {
            items[i] = (String) listLanguage.getModel().getElementAt(i);
        }
        return items;
    }
    
    /**
     * Fills the "Name [code]" display list and maps in both directions, then finds the site master
     * language. For example, the name "English" with code "en" becomes "English [en]".
     */
    protected void initLanguages()
    {
        LanguageInformationService liservice = LanguageInformationService.getService(session);

        allLanguages = liservice.getLanguagesList(SUPPORTED_LANG).languageList;
        if (allLanguages == null || allLanguages.length == 0)
        {
            // The missing-languages message does not stop construction. allDisplayLangs then stays
            // null, and the language list stays empty.
            MessageBox mbox = new MessageBox(parentFrame, registry.getString("errorNoLanguages"),
                    registry.getString("errorNoLanguages.TITLE"), 1);
            mbox.setModal(true);
            mbox.setVisible(true);
        }
        
        if (allLanguages != null && allLanguages.length > 0)
        {
            allDisplayLangs = new String[allLanguages.length];
            for (int i = 0; i < allLanguages.length; i++)
            {
                String langDisp = allLanguages[i].languageName + " [" + allLanguages[i].languageCode
                        + "]";
                allDisplayLangs[i] = langDisp;

                allLangsCode2Disp.put(allLanguages[i].languageCode, langDisp);
                allLangsDisp2Code.put(langDisp, allLanguages[i].languageCode);
            }
        }

        // get SiteMasterLanguage
        ConstantsService service = ConstantsService.getService(session);
        String[] globalVariables = { "SiteMasterLanguage" };

        Constants.GlobalConstantValue[] values = service.getGlobalConstantValues(globalVariables).constantValues;

        // Only the first returned constant value is compared with the language codes. sml stays
        // null when no code matches.
        if (values != null && values.length > 0 && allLanguages != null)
        {
            for (int i = 0; i < allLanguages.length; i++)
            {
                if (allLanguages[i].languageCode.equals(values[0].value))
                {
                    sml = allLanguages[i];
                    break;
                }
            }
        }

        if (sml != null)
        {
            smlDisplay = (String)allLangsCode2Disp.get(sml.languageCode);
        }        
    }
    
    /**
     * Initializes the layout of the dialog.
     */
    private void initDialog()
    {
        registry = Registry.getRegistry(this);

    	// The registry must be set before this call, because initLanguages reads its error text.
    	// This call must also come before the language label and the selection button are built,
    	// since they read smlDisplay and allDisplayLangs.
    	initLanguages();

        // initialize the labels with the values from the registry
        plmXMLExportTemplate = registry.getString("plmXMLExport.MSG");
 
        int w = 32;
        setTitle(registry.getString("ExportPLMXML.TITLE"));

        // Initialize the complex layout of the dialog
        parentPanel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        // add parent panel to the content pane of the dialog
        getContentPane().add(parentPanel);

        directoryPanel = new JPanel(new PropertyLayout());

        selTemplatePanel = new SelectTemplatesPanel(this, session);

        checkErrorPanel = new JPanel(new HorizontalLayout());
                
        buttonPanel = new JPanel(new ButtonLayout());

        // set parentDirectory label
        labelParentDirectory = new JLabel(registry.getString("exportDirectory"));

        // set parentDirectory field
        textParentDirectory = new JTextField(w);
        // The default export directory comes from the file chooser cookie if set,
        // otherwise from the "user.dir" system property.
        stringExportParentDirectory = Utilities.getCookie("filechooser",
                "ImportExportObject.DIR", true);
                
        // When the file chooser cookie is missing or empty, the default directory is the process's
        // working directory.
        if (stringExportParentDirectory == null
                || stringExportParentDirectory.length() == 0)
        {
            stringExportParentDirectory = System.getProperty("user.dir");            
        }

        textParentDirectory.setText(stringExportParentDirectory);      

        // add document listener to exportDir field
        textParentDirectory.getDocument().addDocumentListener(
                new DocumentListener()
                {
                    public void insertUpdate(DocumentEvent e)
                    {
                        validateButtons();
                    }

                    public void removeUpdate(DocumentEvent e)
                    {
                        validateButtons();
                    }

                    // Attribute changes do not change the text length, so they need no
                    // revalidation.
                    public void changedUpdate(DocumentEvent e)
                    {
                    }
                });     
        
        final DirectoryChooser fileDlg = new DirectoryChooser(stringExportParentDirectory);
        
        fileDlg.setApproveButtonText(registry.getString("fileChooserConfirmButton"));      
        fileDlg.setDialogTitle(registry.getString("fileChooser.TITLE"));      

        browseButton = new JButton(registry.getImageIcon("browse.ICON"));
        browseButton.setToolTipText(registry.getString("browse.TIP"));
        browseButton.setMargin(new Insets(0, 0, 0, 0));

        browseButton.setMnemonic(registry.getString("browse.MNEMONIC").charAt(
                        0));
        
        browseButton.addActionListener(new ActionListener()
        {
              public void actionPerformed(ActionEvent ae)
              {
                // The chooser opens at whatever the field holds now, not at the directory it was
                // built with.
                String originFileName = textParentDirectory.getText();
                fileDlg.setCurrentDirectory(new File(originFileName));

                File file = fileDlg.showOpenDialog(parentFrame);
                // A cancelled chooser changes neither the field nor the cookie.
                if (file == null)
                {
                    return;
                }

                // Only an approved choice updates the field and is saved as the cookie for the
                // next dialog.
                stringExportParentDirectory = file.getAbsolutePath();
                textParentDirectory.setText(stringExportParentDirectory);
               
                // Record the user's selection in the cookie
                Utilities.setCookie("filechooser", true, "ImportExportObject.DIR",
                        stringExportParentDirectory);
            }
        });
        
        // Pressing Enter in the directory field opens the chooser.
        textParentDirectory.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                browseButton.doClick();              
            }
        }); 
        
        // get label for exported child file base name
        labelFileName = new JLabel(registry.getString("exportFileName"));
        
        FontMetrics fm = labelFileName.getFontMetrics(labelFileName.getFont());
        
        String rawL1 = registry.getString("exportFileName");
        String rawL2 = registry.getString("exportFileName");
        int rawW1 = fm.stringWidth(rawL1);
        int rawW2 = fm.stringWidth(rawL2);
        
        if (rawW1 > rawW2)
        {
        	JLabel l1 = new JLabel(registry.getString("exportFileName"));
        	Dimension d = l1.getPreferredSize();
        	labelFileName.setPreferredSize(d);
        }
      
        JPanel p_dnpanel = new JPanel(new HorizontalLayout(0,0,0,0,0));
        p_dnpanel.add("left.nobind", labelFileName);            
        
        // set label of languages
        labelLanguages = new JLabel(registry.getString("languages"));

        // add the language panel
        // define langauges
        DefaultListModel dm = new DefaultListModel();
        listLanguage = new JList(dm);

        listLanguage.setCellRenderer(new LanguageCellRenderer());
        // Four rows are shown, and the scroll pane handles longer lists.
        listLanguage.setVisibleRowCount(4);
        // The list starts empty. Languages are added only through the selection dialog.
        setLanguageList(null);
        
        JScrollPane listLanguageScrollLists = new JScrollPane(listLanguage);
                    
        // label showing the site master language and the language description
        String smglabel = " " + smlDisplay + "\n " + registry.getString("languages.DPT");
       
        MLabel mlbLangDes = new MLabel(smglabel);
        mlbLangDes.setTextAlignment(0);
        
        JButton btnSelectLangs = new JButton(
                registry.getString("languageSelection.TIP"));
        btnSelectLangs.setMnemonic(KeyEvent.VK_S);

        btnSelectLangs.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                String[] currentLangs = null;

                if (currentLangs == null || currentLangs.length == 0)
                {
                    // use the current selected languages
                    currentLangs = getExportinglanguages();
                }

                // Without a parent frame, the selection dialog is created without an owner.
                if (parentFrame == null)
                {
                    languageDialog = new LanguagesSelectionDialog(smlDisplay,
                            allDisplayLangs, currentLangs, null);
                }
                else
                {
                    languageDialog = new LanguagesSelectionDialog(parentFrame,
                            smlDisplay, allDisplayLangs, currentLangs, null);
                }

                // This dialog listens to each new selection dialog. The chosen languages come back
                // through propertyChange, not as a return value.
                languageDialog.addPropertyChangeListener(ExportTemplateDialog.this);
                languageDialog.setVisible(true);
            }
        });
        
        JPanel buttonpanel = new JPanel(new VerticalLayout());
        buttonpanel.add("left.nobind.center.top", mlbLangDes);
        buttonpanel.add("right.nobind.right.bottom", btnSelectLangs);
        btnSelectLangs.setFocusPainted(false);
        btnSelectLangs.setMargin(new Insets(1,1,1,1));

        languagePanel = new JPanel(new HorizontalLayout());
        languagePanel.add("left.nobind.center.top", labelLanguages);
        languagePanel.add("unbound.bind", listLanguageScrollLists);
        languagePanel.add("right.nobind.center.top", buttonpanel);
        
        // set directory field
        textDirectory = new JTextField(w);
        // add document listener to childbasefile field
        textDirectory.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                validateButtons();
            }

            public void removeUpdate(DocumentEvent e)
            {
                validateButtons();
            }

            public void changedUpdate(DocumentEvent e)
            {
            }
        });
        if( null != selectedTemps && null != selectedTemps[0])
        {
            TCComponent selectEle = (TCComponent)selectedTemps[0];
            
            try
            {
            	String fileName = selectEle.getProperty("object_string");
            	// Path separators become '_', so a name like "A/B" becomes "A_B" and passes the
            	// separator check at export time.
            	fileName = fileName.replace('/', '_');
            	fileName = fileName.replace('\\', '_');
            	
                textDirectory.setText(fileName);
            }
            catch(TCException tce)
            {
              Debug.printStackTrace("epm",tce);
              MessageBox.post(parentFrame, tce);
              return;
            }
        }
        
        // add the fields and labels to the directoryPanel
        directoryPanel.add("1.1.right.center", labelParentDirectory);
        // Constraints start with "row.column", so the directory field and browse button share row
        // 1 with their label.
        directoryPanel.add("1.2.left.center.resizable.resizable", textParentDirectory);
        directoryPanel.add("1.3.right.center", browseButton);
        directoryPanel.add("2.1.right.center.resizable.resizable", p_dnpanel);        
        directoryPanel.add("2.2.left.center.resizable.resizable", textDirectory);
        // The empty label gives row 2 a third cell, keeping the columns aligned with row 1.
        directoryPanel.add("2.3.left.center", new JLabel(""));
                
        // Set the contin On Error label
        contOnErrorLabel = new JLabel(registry.getString("contOnError"));
        contOnErrorLabel.setEnabled(true);
        
        // Set the checkbox for the continue on error value
        contOnErrorCheckBox = new JCheckBox();
        contOnErrorCheckBox.setEnabled(true);

        // add contin On Error checkbox to the checkErrorPanel
        checkErrorPanel.add("left.bind.left.top", contOnErrorCheckBox);
        // The empty label sits as a spacer between the checkbox and its text.
        checkErrorPanel.add("left.nobind.center.center", new JLabel(""));    
        checkErrorPanel.add("left.bind.left.top", contOnErrorLabel);
        
        // get all the Root Task Templates
        TCComponentTaskTemplate[] allTemplates = getAllTemplates();
        // populate the templates tree
        selTemplatePanel = new SelectTemplatesPanel(this, session);
        selTemplatePanel.loadPossibleTemplates(allTemplates);
        
        okButton = new JButton(registry.getString("ok"));
        // OK and Apply start disabled until validateButtons finds both fields filled and templates
        // selected.
        okButton.setEnabled(false);
        okButton.setMnemonic((registry.getString("ok.MNEMONIC")).charAt(0));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okOrApply = OK_BUTTON_CLICKED;                
                okOrApplyButtonAction();
            }
        });

        applyButton = new JButton(registry.getString("apply"));
        // Apply exports without closing the dialog, so further exports can follow.
        applyButton.setEnabled(false);
        applyButton.setMnemonic((registry.getString("apply.MNEMONIC"))
                .charAt(0));
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okOrApply = APPLY_BUTTON_CLICKED;
                okOrApplyButtonAction();
            }
        });
        
        // The cancel button disposes the dialog.
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic((registry.getString("cancel.MNEMONIC"))
                .charAt(0));
        // Cancel only disposes the dialog. While an export runs it is disabled by startOperation.
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));

        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);

        JLabel iconLabel = new JLabel(registry.getImageIcon("exportObjects.ICON"), SwingConstants.CENTER);

        parentPanel.add("top.nobind.left", iconLabel);
        parentPanel.add("top.bind", new Separator());
        parentPanel.add("top.bind.right", directoryPanel);
        parentPanel.add("top.bind.left", languagePanel);        
        parentPanel.add("top.bind.left", selTemplatePanel);
        parentPanel.add("top.bind", new Separator());
        parentPanel.add("unbound.bind.left", checkErrorPanel);
        parentPanel.add("bottom.bind", buttonPanel);
        parentPanel.add("bottom.bind", new Separator());
    }

    /**
     * Gets the directory the exported files will be in.
     * 
     * @return The export directory.
     */
    public String getExportingFileName()
    {
        // Surrounding spaces are removed, so " a " is exported as "a".
        return textDirectory.getText().trim();
    }

    /**
     * Carries out the export operation of export files.
     */
    private void okOrApplyButtonAction()
    {
    	// Each check below runs only while isParameError is still 0, so the user sees at most one
    	// message per click. The export starts only when every check passes.
    	int isParameError = 0;
        
        // Call any exporter dependent methods to get all required
        // parameters
        String exportingParentDirectory 	= getExportingParentDirectory();
        String exportingChildDirectory		= getExportingFileName();
        String commandArgu 					= "workflow_template_mode";
        
        String suffixStr 			= null;
        
        int indexSlash = -1;
        int indexBackSlash = -1;
        
        String selLangs[] = null;
        
        if( null == exportingChildDirectory )
        {
        	isParameError = 1;
        	MessageBox.post(parentFrame, registry.getString("emptyFileName.MSG"),
                    registry.getString("emptyFileName.TITLE"), MessageBox.ERROR);
        }
        else
        {
          if( 0 == exportingChildDirectory.length() )
          {
            isParameError = 1;
            MessageBox.post(parentFrame, registry.getString("emptyFileName.MSG"),
                    registry.getString("emptyFileName.TITLE"), MessageBox.ERROR);
          }
          
          if( 0 == isParameError )
          {
            // The file name must not contain path separators
            indexSlash = exportingChildDirectory.indexOf('/');
            indexBackSlash = exportingChildDirectory.indexOf('\\');
            if( indexSlash >= 0 || indexBackSlash >= 0 )
            {
              isParameError = 1;
              MessageBox.post(parentFrame, registry.getString("invalidFileName.MSG"),
                      registry.getString("invalidFileName.TITLE"), MessageBox.ERROR);
            }
          }
          
          if( 0 == isParameError )
          {
            // Append ".xml" when the file name has no extension.
            int suffixIndex = exportingChildDirectory.lastIndexOf('.');
            
            // A dot counts as an extension separator only when it is neither the first nor the
            // last character. So "report.txt" keeps its name, "report" becomes "report.xml",
            // ".hidden" becomes ".hidden.xml" and "report." becomes "report..xml". Any existing
            // extension is kept, not only "xml".
            if( 0 < suffixIndex && suffixIndex < (exportingChildDirectory.length() - 1) )
            { 
            	suffixStr = exportingChildDirectory.substring((suffixIndex+1)).toLowerCase();          	
            }
             
            if( null == suffixStr )
            {
            	exportingChildDirectory = (new StringBuilder(String.valueOf(exportingChildDirectory))).append(".xml").toString();
            }
          }
        }

        if( 0 == isParameError )
        {
            // The selection is read again at click time, so it matches what the panel shows now.
            selectedTemps = selTemplatePanel.getSelectedTemplates();
            // Map the selected display languages to language codes
            String selectLangs[] = getExportinglanguages();
            int select_len = 0;
                  
            if( null != selectLangs )
            {
              select_len = selectLangs.length;
              selLangs = new String[(select_len)];
            }
            else
            {
            	selLangs = new String[0];
            }
        	
            if( select_len > 0){
                for (int i = 0; i < select_len; i++)
                {
                	// Display strings are turned back into language codes through the map filled
                	// in initLanguages. For example, "English [en]" becomes "en". A string missing
                	// from the map gives a null entry at the same index.
                	selLangs[i] = (String) allLangsDisp2Code
                			.get(selectLangs[i]);
                }
            }

            // Create the export operation
            if( null != selectedTemps && null != selectedTemps[0] )
            {
              exportOp = new ExportObjectsOperation(selectedTemps, PLM_XML, exportingParentDirectory,
                exportingChildDirectory, null, registry.getString("exportStatusMsg"), commandArgu, "", 
                true, false, selLangs);
            }
            // The export runs on its own thread so the dialog's event thread is not blocked while
            // it runs.
            startOperation(plmXMLExportTemplate);
            new ExportTemplateDialogOperation().start();
        }
    }

    /**
     * The preview report file associated with this export.
     * 
     * @return The preview report file for the user.
     */
    public File getPreviewReportFile()
    {
        // Any exception is logged and gives null. The result is also kept in file.
        try
        {
            file = session.getReportService().importExportReport();

            return file;
        }
        catch (Exception exception )
        {
            Debug.printStackTrace("epm", exception);
            return null;
        }
    }
    
    /**
     * The completion report file associated with this export.
     * 
     * @return The completion report file for the user.
     */
    public File getCompletionReportFile()
    {
        // Uses the same report service call as getPreviewReportFile, with the same null result on
        // failure.
        try
        {            
            file = session.getReportService().importExportReport();

            return file;
        }
        catch (Exception exception)
        {
            Debug.printStackTrace("epm", exception);
            return null;
        }
    }

    /**
     * Prepare the dialog to begin an operation
     * 
     * @param message
     *            Message to be displayed on the status area of the parent
     *            application rather than in the dialog.
     */
    public void startOperation(String message)
    {
        // All three buttons stay disabled while the export runs, so no second export or cancel can
        // start until endOperation.
        session.setStatus(message);
        okButton.setEnabled(false);
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
       
        validate();
    }

    /**
     * Prepare the dialog to end an operation
     */
    public void endOperation()
    {
        // The buttons are re-enabled without checking the fields again.
        okButton.setEnabled(true);
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        
        validate();

        // Clear the previously displayed status string.
        session.setReadyStatus();

        // If the operation finished OK (did not encounter an error)
        // and the OK button was pressed then close this dialog.
        if (okOrApply == OK_BUTTON_CLICKED && okToDismiss)
        {
            disposeDialog();
        }

        // Reset okToDismiss so that dialog doesn't get closed next time around
        okToDismiss = true;
    }

    /**
     * Gets the directory the exported files will be in.
     * 
     * @return The export directory.
     */
    public String getExportingParentDirectory()
    {
        // Trimmed like the file name, so stray spaces never reach the export path.
        return textParentDirectory.getText().trim();
    }

    /**
     * Sets the parent directory that all files will be exported into.
     * 
     * @param parentDir
     *            The parent directory to set.
     */
    public void setExportingParentDirectory(String parentDir)
    {
        textParentDirectory.setText(parentDir);
    }

    /**
     * Gets the 'Ok' button of this opening dialog.
     * 
     * @return the 'Ok' button.
     */
    public JButton getOKButton()
    {
        return okButton;
    }

    /**
     * Gets the 'Apply' button of this opening dialog.
     * 
     * @return the 'Apply' button.
     */
    public JButton getApplyButton()
    {
        return applyButton;
    }    

    /**
     * 
     * Returns all the templates in the system
     * 
     * @param templateType
     *            the template type
     * @return Vector of Root Templates
     */
    protected Vector getAllRootTaskTemplates(int templateType)
    {
        TCComponentTaskTemplate[] rtn = null;
        Vector templates = null;

        InterfaceAIFComponent tempTypes = null;

        try
        {
            tempTypes = (TCComponentTaskTemplateType) session
                    .getTypeComponent("EPMTaskTemplate");
            if (tempTypes != null)
            {
                rtn = ((TCComponentTaskTemplateType) tempTypes)
                        .extentTemplates(templateType);
            }

            int countArray = 0;
            // The assignment inside the condition stores the array length for the loop and the
            // vector capacity.
            if (rtn == null || (countArray = rtn.length) < 1)
                return null;

            templates = new Vector(countArray);

            TCComponentTaskTemplate template;
            for (int c = 0; c < countArray; c++)
            {
                template = rtn[c];

                // Only templates in stage 2 are kept
                if (template.getStage() == 2)
                    templates.addElement(template.getRoot());
            }
        }
        catch (Exception exception)
        {
            MessageBox msgBox = null;
            // Without a parent frame the message box is not made modal.
            if (parentFrame != null)
            {
                msgBox = new MessageBox(parentFrame, exception);
                msgBox.setModal(true);
            }
            else
            {
                msgBox = new MessageBox(exception);
            }
            msgBox.setVisible(true);
            return null;
        }

        if (templates != null)
        {
            Object[] sortedTemplates = ArraySorter.sort(templates);
            templates.clear();
            for (int i = 0; i < sortedTemplates.length; i++)
            {
                templates.addElement(sortedTemplates[i]);
            }
        }

        return templates;
    }

    /**
     * Returns all the templates in the system
     * 
     * @return array of Root Templates
     */
    public TCComponentTaskTemplate[] getAllTemplates()
    {
        Vector defaultVector = null;
        Vector adHocVector = null;

        TCComponentTaskTemplate[] templates = null;

        int templatesIndex = 0;
        int templatesSize = 0;

        try
        {
            defaultVector = getAllRootTaskTemplates(0);
            adHocVector = getAllRootTaskTemplates(1);

            // null is returned only when both lookups return null. One empty or missing group
            // still gives an array.
            if (defaultVector == null && adHocVector == null)
            {
                return null;
            }

            // Default templates (type 0) are copied first, then ad hoc templates (type 1). The
            // array is sized from both vectors, but null elements are skipped, so unused slots
            // stay null at the end. For example, 3 default templates plus 2 ad hoc templates with
            // one null gives a length of 5 and a null last slot.
            templatesIndex = 0;
            templates = new TCComponentTaskTemplate[((defaultVector != null) ? defaultVector
                    .size()
                    : 0)
                    + ((adHocVector != null) ? adHocVector.size() : 0)];

            for (int i = 0; defaultVector != null && i < defaultVector.size(); i++)
            {
                if (defaultVector.elementAt(i) != null)
                    templates[templatesIndex++] = (TCComponentTaskTemplate) defaultVector
                            .elementAt(i);
            }
            for (int i = 0; adHocVector != null && i < adHocVector.size(); i++)
            {
                if (adHocVector.elementAt(i) != null)
                    templates[templatesIndex++] = (TCComponentTaskTemplate) adHocVector
                            .elementAt(i);
            }
        }
        catch (Exception exception)
        {
            MessageBox msgBox = null;

            if (parentFrame != null)
            {
                msgBox = new MessageBox(parentFrame, exception);
                msgBox.setModal(true);
            }
            else
            {
                msgBox = new MessageBox(exception);
            }

            msgBox.setVisible(true);
            return null;
        }

        return templates;
    }

    /**
     * One label is reused to paint every row. Selected rows use the system highlight colours, and
     * other rows use the window background and the label's original foreground.
     */
    private class LanguageCellRenderer extends JLabel implements ListCellRenderer
    {
        /**
         * The foreground is captured once, before any row changes it, so unselected rows can be
         * painted back to it.
         */
        private Color mDefaultForeground = getForeground();

        private Color mDefaultBackground = SystemColor.window;

        public LanguageCellRenderer()
        {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            // value must be non-null. The list holds display strings only.
            setText(value.toString());
            setBorder(new EmptyBorder(1, 2, 1, 1));
            if (isSelected)
            {
                setBackground(SystemColor.textHighlight);
                setForeground(SystemColor.textHighlightText);
            }
            else
            {
                setBackground(mDefaultBackground);
                setForeground(mDefaultForeground);
            }

            return this;
        }
    }

    /**
     * This class is the separate thread that runs the actual export.
     */
    private class ExportTemplateDialogOperation extends Thread
    {
        public ExportTemplateDialogOperation()
        {
        }

        /**
         * Any exception from the export sets okToDismiss to false, so an OK export that fails
         * leaves the dialog open. endOperation runs after every attempt, successful or not, which
         * re-enables the buttons.
         */
        public void run()
        {
            try
            {
                // performOperation runs the export built in okOrApplyButtonAction.
                session.performOperation(exportOp);
            }
            catch (Exception e)
            {
                // A failed export keeps the dialog open.
                okToDismiss = false;
                Debug.printStackTrace("epm", e);
                MessageBox.post(parentFrame, e);
            }
            endOperation();
        }
        
    }
}
