package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.administration.PreferenceManagementService;
import com.teamcenter.services.internal.rac.administration._2007_06.PreferenceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog that shows, one preference at a time, the database values beside the source values
 * for a scope, with navigation and export of all listed preferences to a file.
 */
public class PreferenceReportDialog extends AbstractAIFDialog
{   
    public static final int DB_PREF_VALUES  = 1;
    public static final int XML_PREF_VALUES = 2;

    public static final int CANCEL = 1;
    public static final int IMPORT = 2;

    // console preference values database contents    
    protected JList            databasePrefsList      = null;
    protected DefaultListModel dbPrefsListModel       = null;

    // console preference values source / import contents    
    protected JList            sourcePrefsList        = null;
    protected DefaultListModel sourcePrefsListModel   = null;
   
    // buttons for navigation
    protected iButton    moveFirstButton              = null;
    protected iButton    moveLeftButton               = null;
    protected iButton    moveRightButton              = null;
    protected iButton    moveLastButton               = null;
    
    // other misc buttons
    protected JButton     exportButton                = null;
    protected JCheckBox   openOnExportCheckBox;
    protected JButton     cancelButton                = null;
    
    // file reference counterparts
    protected JButton     browseButton;
    protected iTextField  exportFileNameTextField;
    /**
     * Every component built here reads this flag, so it must be set before initializeDialog.
     */
    private   boolean     opacity = false;

    private TCSession     session = null;
    private Registry      registry = null;   
    
    // label displays detailing status about state of each component
    private JLabel        statusLabel                 = null;
    private MLabel        infoLabel                   = null;
    
    // preference source and target hashtables by reference name
    private Hashtable     dbPrefsTable                = null;
    private Hashtable     xmlPrefsTable               = null;   
    /**
     * Union of database and source names, used for navigation and the combo box.
     */
    private Hashtable     mergedPrefsTable            = null;
    
    // main split pane containing database and source preference value component
    private JSplitPane    mainSplitPane               = null;

    private iComboBox       prefsComboBox             = null;
    /**
     * Position of the shown preference in the merged table's key order, 0-based.
     */
    private int           currentIndex                = 0;
    /**
     * Scope number: 4 site, 3 group, 2 role, 1 user. Defaults to 1 until the constructor sets it.
     */
    private int           currentScope                = 1;
    /**
     * Name of the preference shown; empty until the first load.
     */
    private String        currentPrefName             = "";
    
    private PreferenceListCellRenderer prefCellRenderer = null;
    
    private int           answer;
    
    public PreferenceReportDialog(JPanel panel, TCSession session, String propertyName, int scope)
    {
        super(true);
        registry = Registry.getRegistry(this);
        currentScope = scope;
        setTitle(registry.getString("reportChanges.TITLE"));
        this.session = session;
        opacity = false;
        answer = CANCEL;
        // The registry, scope, session and opacity must be set before this call, because the
        // builders read them and loadPreferenceData queries the session.
        initializeDialog();
    }
    
    /**
     * This method is used to initialize and show the Preference Report dialog window.
     * @param baseWindow The parent window of the dialog
     * @param mySession The TCSession
     * @param prefFileName not used by the dialog
     * @param incomingScope the preference scope to report on
     * @return the answer of the dialog
     */
    public static int post(JPanel baseWindow, TCSession mySession, String prefFileName, int incomingScope)
    {
        // creates the modal dialog
        PreferenceReportDialog pird = new PreferenceReportDialog(baseWindow, mySession, prefFileName, incomingScope);
        pird.setVisible(true);
        // Reached only after the modal dialog closes. The answer starts as CANCEL and the Cancel
        // button sets it to CANCEL again.
        return pird.answer;
    }
    
    /**
     * The main GUI initialization for the dialog window.
     */
    private void initializeDialog()
    {
        // One renderer is shared by both value lists; it tells them apart by comparing the list
        // reference.
        prefCellRenderer = new PreferenceListCellRenderer();
        mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.setPreferredSize(new Dimension(600, 500));
        mainSplitPane.setOpaque(opacity);
        mainSplitPane.setDividerSize(5);
        
        // set the divider below the database and source value components
        mainSplitPane.setDividerLocation(240);
        // The top split pane builds both list models, which the loaders below need.
        mainSplitPane.setTopComponent(getTopComponent());
        
        // preference controls which preference to view 
        JPanel selectPreferencePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        selectPreferencePanel.setOpaque(opacity);
        
        // preference picker
        prefsComboBox = new iComboBox();
        prefsComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                currentIndex = prefsComboBox.getSelectedIndex();
                Enumeration eEnum = mergedPrefsTable.keys();
                
                int eItem = -1;
                while (eEnum.hasMoreElements())
                {
                    eItem++;
                    currentPrefName = (String) eEnum.nextElement();

                    if (eItem == currentIndex)
                    {
                        break;
                    }
                }
                
                // updates the db value
                PreferenceObject dbPrefs = (dbPrefsTable.containsKey(currentPrefName)) ? 
                                           (PreferenceObject) dbPrefsTable.get(currentPrefName) : null;
                loadPreferenceObject(dbPrefsListModel, dbPrefs);
            
                // updates the xml value
                PreferenceObject xmlPrefs = (xmlPrefsTable.containsKey(currentPrefName)) ? 
                                            (PreferenceObject) xmlPrefsTable.get(currentPrefName) : null;
                loadPreferenceObject(sourcePrefsListModel, xmlPrefs);
                
                // disable the navigation buttons, they get enabled below
                moveLeftButton.setEnabled(false);
                moveFirstButton.setEnabled(false);
                moveRightButton.setEnabled(false);
                moveLastButton.setEnabled(false);

                // we can only do this if there are merged preferences
                if (mergedPrefsTable.size() > 0)
                {
                    updateInfoLabel(mergedPrefsTable.size());
                    updateStatusLabel(mergedPrefsTable.size());

                    // Index 0 offers only forward moves and the last index only backward moves.
                    // With a single preference, index 0 is also the last index and the first
                    // branch applies.
                    if (currentIndex == 0)
                    {
                        moveRightButton.setEnabled(true);
                        moveLastButton.setEnabled(true);
                    }
                    else if (currentIndex == mergedPrefsTable.size() - 1)
                    {
                        moveLeftButton.setEnabled(true);
                        moveFirstButton.setEnabled(true);
                    }
                    else // intermediate index value
                    {
                        moveLeftButton.setEnabled(true);
                        moveFirstButton.setEnabled(true);
                        moveRightButton.setEnabled(true);
                        moveLastButton.setEnabled(true);
                    }
                }
            }
        });
        JLabel prefLabel = new JLabel(registry.getString("clashingPreference.NAME"));
        prefLabel.setOpaque(opacity);
        selectPreferencePanel.add("left.bind", prefLabel);
        selectPreferencePanel.add("unbound.bind", prefsComboBox);

        // put the components together in a panel
        JPanel topPanel = new JPanel(new VerticalLayout());
        topPanel.setOpaque(opacity);
        topPanel.add("top.bind", selectPreferencePanel);
        topPanel.add("unbound.bind", mainSplitPane);

        // now add the components to the main dialog, adding export options at the bottom
        getContentPane().setBackground(Color.WHITE);
        getContentPane().setLayout(new VerticalLayout(2, 2, 2, 2, 2));

        // add in the top portion of the navigation panel
        JPanel bottomPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        bottomPanel.setOpaque(opacity);
        bottomPanel.add("top.bind", getNavigationPanel());
        bottomPanel.add("top.bind", new Separator());
        bottomPanel.add("bottom.bind.right.top", buttonPanel());
        bottomPanel.add("bottom.bind.right.top", exportFilePanel());
        bottomPanel.add("bottom.bind", new Separator());        
        bottomPanel.add("unbound.bind", topPanel);
        getContentPane().add("unbound.bind", bottomPanel);
        centerToScreen();
        
        // update the dialog component data
        loadPreferenceData();
    }
    
    /**
     * Simple convenience method to setup the Component placed at the top of the dialog 
     * window. 
     * 
     * @return Component Component to add to the top of the dialog.
     */
    public Component getTopComponent()
    {
        JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        top.setDividerSize(5);
        top.setPreferredSize(new Dimension(600,280));
        // The divider starts at half of the 600 pixel preferred width, with database values on the
        // left and source values on the right.
        top.setDividerLocation(300);
        top.setOneTouchExpandable(true);
        top.setOpaque(opacity);
        
        // add in the two list panels that will expand/collapse the display
        top.setLeftComponent(getDatabaseValuesPanel());
        top.setRightComponent(getSourceXMLValuesPanel());
        return top;
    }
    
    /**
     * Method updates the display to the first value in the merged preference list.
     */
    protected void moveFirst()
    {
        currentIndex = 0;

        if (mergedPrefsTable.size() > 0)
        {
            Enumeration eEnum = mergedPrefsTable.keys();
            currentPrefName = (String) eEnum.nextElement();
            
            // updates the db value
            PreferenceObject dbPrefs = (dbPrefsTable.containsKey(currentPrefName)) ? 
                                       (PreferenceObject) dbPrefsTable.get(currentPrefName) : null;
            loadPreferenceObject(dbPrefsListModel, dbPrefs);
        
            // updates the xml value
            PreferenceObject xmlPrefs = (xmlPrefsTable.containsKey(currentPrefName)) ? 
                                        (PreferenceObject) xmlPrefsTable.get(currentPrefName) : null;
            loadPreferenceObject(sourcePrefsListModel, xmlPrefs);
        }
        
        // Also selects the matching combo item and refreshes the labels and button enablement.
        updateDialogState();
    }
    
    /**
     * Method updates the display to the last value in the merged preference list. 
     */
    protected void moveLast()
    {
        // For a table of 5 names this sets index 4. The loop below leaves currentPrefName on the
        // final key, which matches that index.
        int eItem = (mergedPrefsTable.size() < 0) ? 0 : mergedPrefsTable.size() - 1;
        currentIndex = eItem;

        if (mergedPrefsTable.size() > 0)
        {
            Enumeration eEnum = mergedPrefsTable.keys();
            
            while (eEnum.hasMoreElements())
            {
                currentPrefName = (String) eEnum.nextElement();
            }
            
            // updates the db value
            PreferenceObject dbPrefs = (dbPrefsTable.containsKey(currentPrefName)) ? 
                                        (PreferenceObject) dbPrefsTable.get(currentPrefName) : null;
            loadPreferenceObject(dbPrefsListModel, dbPrefs);
        
            // updates the xml value
            PreferenceObject xmlPrefs = (xmlPrefsTable.containsKey(currentPrefName)) ? 
                                         (PreferenceObject) xmlPrefsTable.get(currentPrefName) : null;
            loadPreferenceObject(sourcePrefsListModel, xmlPrefs);
        }
        
        updateDialogState();
    }  
    
    /**
     * Method updates the display to the previous value in the merged preference list. If the 
     * current index = 0, then no value before the current is displayed. 
     */
    protected void moveLeft()
    {
        // At index 0 nothing is reloaded, but the dialog state is still refreshed below.
        if (currentIndex - 1 >= 0)
        {
            currentIndex--;
            
            Enumeration eEnum = mergedPrefsTable.keys();
            
            int eItem = -1;
            while (eEnum.hasMoreElements())
            {
                eItem++;
                currentPrefName = (String) eEnum.nextElement();
    
                if (eItem == currentIndex)
                {
                    break;
                }
            }
            
            // updates the db value
            PreferenceObject dbPrefs = (dbPrefsTable.containsKey(currentPrefName)) ? 
                                        (PreferenceObject) dbPrefsTable.get(currentPrefName) : null;
            loadPreferenceObject(dbPrefsListModel, dbPrefs);
        
            // updates the xml value
            PreferenceObject xmlPrefs = (xmlPrefsTable.containsKey(currentPrefName)) ? 
                                        (PreferenceObject) xmlPrefsTable.get(currentPrefName) : null;
            loadPreferenceObject(sourcePrefsListModel, xmlPrefs);
        }
        
        updateDialogState();
    }
    
    /**
     * Method updates the display to the next value in the merged preference list. If the 
     * current index is the last one of the merged preference list then no value after
     * the current is displayed. 
     */
    protected void moveRight()
    {
        // At the last index nothing is reloaded, but the dialog state is still refreshed below.
        if (currentIndex + 1 < mergedPrefsTable.size())
        {
            currentIndex++;
            
            Enumeration eEnum = mergedPrefsTable.keys();
            
            int eItem = -1;
            while (eEnum.hasMoreElements())
            {
                eItem++;
                currentPrefName = (String) eEnum.nextElement();
    
                if (eItem == currentIndex)
                {
                    break;
                }
            }
            
            // updates the db value
            PreferenceObject dbPrefs = (dbPrefsTable.containsKey(currentPrefName)) ? 
                                        (PreferenceObject) dbPrefsTable.get(currentPrefName) : null;
            loadPreferenceObject(dbPrefsListModel, dbPrefs);
        
            // updates the xml value
            PreferenceObject xmlPrefs = (xmlPrefsTable.containsKey(currentPrefName)) ? 
                                        (PreferenceObject) xmlPrefsTable.get(currentPrefName) : null;
            loadPreferenceObject(sourcePrefsListModel, xmlPrefs);
        }
        
        updateDialogState();
    }
    
    /**
     * Private method to add the navigation components to the main dialog. 
     * 
     * @return JPanel Panel containing the navigation components.
     */
    private JPanel getNavigationPanel()
    {
        JPanel navPanel = new JPanel(new ButtonLayout(1, 2, 10));
        moveFirstButton = new iButton(registry.getImageIcon("first.ICON"));
        moveFirstButton.setMargin(new Insets(0, 0, 0, 0));
        moveFirstButton.setEnabled(false);
        moveFirstButton.setToolTipText(registry.getString("moveFirst.TOOLTIP"));
        moveFirstButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveFirst();
            }
        });
        
        moveLeftButton = new iButton(registry.getImageIcon("left.ICON"));
        moveLeftButton.setMargin(new Insets(0, 0, 0, 0));
        moveLeftButton.setEnabled(false);
        moveLeftButton.setToolTipText(registry.getString("moveLeft.TOOLTIP"));
        moveLeftButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveLeft();
            }
        });
        
        moveRightButton = new iButton(registry.getImageIcon("right.ICON"));
        moveRightButton.setMargin(new Insets(0, 0, 0, 0));
        moveRightButton.setEnabled(false);
        moveRightButton.setToolTipText(registry.getString("moveRight.TOOLTIP"));
        moveRightButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveRight();
            }
        });
        
        moveLastButton = new iButton(registry.getImageIcon("last.ICON"));
        moveLastButton.setMargin(new Insets(0, 0, 0, 0));
        moveLastButton.setEnabled(false);
        moveLastButton.setToolTipText(registry.getString("moveLast.TOOLTIP"));
        moveLastButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveLast();
            }
        });
        navPanel.add(moveFirstButton);
        navPanel.add(moveLeftButton);
        navPanel.add(moveRightButton);
        navPanel.add(moveLastButton);
        statusLabel = new JLabel("");
        statusLabel.setOpaque(opacity);
        JPanel topPanel = new JPanel(new HorizontalLayout(10, 0, 0, 2, 2));
        topPanel.add("left.bind", navPanel);
        topPanel.add("unbound.bind", statusLabel);
        // add in the bottom portion of the navigation panel
        JPanel infoPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        infoPanel.setOpaque(opacity);
        
        JPanel labelPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        labelPanel.setOpaque(opacity);
        infoLabel = new MLabel(registry.getString("ZeroPreferenceReportResults.NAME"), 0);
        infoLabel.setOpaque(opacity);
        labelPanel.add("left.bind", infoLabel);
        
        infoPanel.add("top.bind", labelPanel);
        infoPanel.add("top.bind", topPanel);
        
        return infoPanel;
    }
    
    /**
     * Panel showing the exported file name field along with a file browse button
     * and the open on export option.
     * 
     * @return JPanel Panel containing export file options.
     */
    private JPanel exportFilePanel()
    {
        JPanel pnlBase = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        pnlBase.setOpaque(opacity);
        
        // exported file name selection panel
        FilterDocument filterDoc = new FilterDocument(128, session.getServerEncodingName());
        // The document filter and the field are both given 128 as their limit.
        exportFileNameTextField = new iTextField(filterDoc, "", 32, 128, true, null);
        exportFileNameTextField.setToolTipText(registry.getString("exportFileName.TOOLTIP"));
        exportFileNameTextField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent evt)
            {
                validateButtonState();
            }
        });
        JLabel exportFileNameLabel = new JLabel(registry.getString("exportFileName.NAME"));
        exportFileNameLabel.setOpaque(opacity);

        // file browse ui
        final JFileChooser fileDlg = new JFileChooser();
        fileDlg.setApproveButtonText(registry.getString("export.NAME"));
        fileDlg.setDialogTitle(registry.getString("exportPreference.TITLE"));

        browseButton = new iButton(registry.getImageIcon("browse.ICON"));
        browseButton.setOpaque(opacity);
        browseButton.setToolTipText(registry.getString("exportBrowse.TOOLTIP"));
        browseButton.setMargin(new Insets(0, 0, 0, 0));
        browseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Frame currentFrame = Utilities.getCurrentFrame();
                if (fileDlg.showOpenDialog(currentFrame) != JFileChooser.APPROVE_OPTION)
                    return;

                File selectedFile = fileDlg.getSelectedFile();

                // A null selection leaves the field and the Export button as they were.
                if (selectedFile == null)
                    return;

                // The field is filled with the absolute path, and the Export button is updated at
                // once because no key event fires.
                exportFileNameTextField.setText(selectedFile.getAbsolutePath());
                validateButtonState();
            }
        });

        JPanel leftBackupPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        leftBackupPanel.setOpaque(opacity);
        leftBackupPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("exportFileName.NAME")));
        leftBackupPanel.add("right.bind", browseButton);
        leftBackupPanel.add("unbound.bind", exportFileNameTextField);
        
        openOnExportCheckBox = new JCheckBox(registry.getString("openOnExport.NAME"));
        openOnExportCheckBox.setToolTipText(registry.getString("openOnExport.TOOLTIP"));
        openOnExportCheckBox.setOpaque(opacity);
        
        JPanel rightBackupPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        rightBackupPanel.setOpaque(opacity);
        rightBackupPanel.add("right.bind", openOnExportCheckBox);
        
        pnlBase.add("left.top.bind", leftBackupPanel);
        pnlBase.add("unbound.bind", rightBackupPanel);
        
        return pnlBase;
    }
    
    /**
     * Private method creating the Export and Cancel buttons for the dialog. 
     * 
     * @return JPanel Panel button component to cancel or apply the export.
     */
    private JPanel buttonPanel()
    {
        JPanel buttonPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        buttonPanel.setOpaque(opacity);
        
        // make the following button similar to File chooser export button
        exportButton = new JButton(registry.getString("export.NAME"), registry.getImageIcon("exportRule.ICON"));
        exportButton.setToolTipText(registry.getString("exportPreference.TOOLTIP"));
        exportButton.setOpaque(opacity);
        exportButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                startExportOperation();
            }
        });
        // Export starts disabled and is enabled only once a file name is entered.
        exportButton.setEnabled(false);
        
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel leaves the answer as CANCEL, which post() returns.
                answer = CANCEL;
                disposeDialog();
            }
        });

        buttonPanel.add("right.top.bind", cancelButton);
        buttonPanel.add("right.top.bind", exportButton);
        
        return buttonPanel;
    }
    
    /**
     * Enables the export button if there is some text to process the filename
     * value against. 
     */
    private void validateButtonState()
    {
        String filename = exportFileNameTextField.getText();

        // Blank or whitespace-only names keep Export disabled, matching the trim in
        // getSelectedFileName.
        exportButton.setEnabled((filename != null) && filename.trim().length() > 0);       
    }
    
    /**
     * The export operation to execute after clicking on the dialog box export button.
     */
    protected void startExportOperation()
    {
        AbstractAIFOperation operation = new AbstractAIFOperation(registry.getString("exportingPreferences.MESSAGE"))
        { 
            public void executeOperation()
            {
                try
                {
                    // if the file exists and the user does not want to overwrite it
                    if ((new File(getSelectedFileName())).exists())
                    {
                        if (ConfirmationDialog.post(getCurrentDesktop(), registry.getString("exportPreference.TITLE"), registry.getString("fileExists.MESSAGE"), false) == 1)
                        {
                            return;
                        }
                    }
                    TCPreferenceService srv = session.getPreferenceService();
                    // Every name in the combo box is exported, not only the one on screen. All of
                    // them use the dialog's scope, so the name and scope arrays stay the same
                    // length.
                    Object[] prefsArray = prefsComboBox.getItems();
                    if ( prefsArray != null )
                    {
                        String[] prefNameArray = new String[ prefsArray.length ];
                        for ( int ii = 0; ii < prefsArray.length; ii++ )
                        {
                            prefNameArray[ ii ] = prefsArray[ ii ].toString();
                        }
                        int[] scopeArray = new int[ prefsArray.length ];
                        for ( int ii = 0; ii < prefsArray.length; ii++ )
                        {
                            scopeArray[ ii ] = currentScope;
                        }
                        srv.exportPreferences(prefNameArray, scopeArray, getSelectedFileName());
                    }
                    
                    // The file is opened only when the box is checked and the export produced a
                    // file at that path.
                    File f = new File(getSelectedFileName());
                    if (f != null)
                    {
                        if (openOnExportCheckBox.isSelected() && f.exists())
                        {
                            openOnExport(f);
                        }
                    }
                }
                catch (TCException e)
                {
                    if (Debug.isOn("prefsindb"))
                    {
                        e.printStackTrace();
                    }
                    MessageBox.post(e);
                }
            }
        };
        // queues the export operation on the session
        session.queueOperation(operation);
    }
    
    /**
     * Accessor method returning the full path of the selected pref export file name. 
     * 
     * @return String The filename and path of the selected export file name.
     */
    protected String getSelectedFileName()
    {
        // The name is trimmed here as well, so the existence check, the export and the open step
        // all use the same path.
        return exportFileNameTextField.getText().trim();
    }

    /**
     * Builds the panel holding the viewable list of the database preference values. 
     * 
     * @return Component Component containing the ui for the database preference value list.
     */
    private Component getDatabaseValuesPanel()
    {
        dbPrefsListModel = new DefaultListModel();
        databasePrefsList = new JList(dbPrefsListModel);
        databasePrefsList.setCellRenderer(prefCellRenderer);
        databasePrefsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(databasePrefsList);
        scrollPane.setOpaque(opacity);
        scrollPane.getViewport().setOpaque(opacity);
        JPanel labelPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        labelPanel.setBorder(BorderFactory.createEtchedBorder());
        labelPanel.add("unbound.bind", new JLabel(registry.getString("originalPreferencesList.NAME")));
        JPanel dbPanel = new JPanel(new VerticalLayout(0, 0, 0, 2, 0));
        dbPanel.setOpaque(opacity);
        dbPanel.add("top.bind", labelPanel);
        dbPanel.add("unbound.bind", scrollPane);
        return dbPanel;
    }

    /**
     * Builds the panel holding the viewable list of the source preference values.
     * 
     * @return Component Component containing the ui for the source preference value list.
     */
    private Component getSourceXMLValuesPanel()
    {
        sourcePrefsListModel = new DefaultListModel();
        sourcePrefsList = new JList(sourcePrefsListModel);
        sourcePrefsList.setCellRenderer(prefCellRenderer);
        sourcePrefsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(sourcePrefsList);
        scrollPane.setOpaque(opacity);
        scrollPane.getViewport().setOpaque(opacity);
        JPanel labelPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        labelPanel.setBorder(BorderFactory.createEtchedBorder());
        labelPanel.add("unbound.bind", new JLabel(registry.getString("modifiedPreferencesList.NAME")));
        JPanel xmlPanel = new JPanel(new VerticalLayout(0, 0, 0, 2, 0));
        xmlPanel.setOpaque(opacity);
        xmlPanel.add("top.bind", labelPanel);
        xmlPanel.add("unbound.bind", scrollPane);
        return xmlPanel;
    }

    /**
     * Method loads the preference data from the database and the source. Next, a merged
     * hashtable is created that is used for navigation purposes. The component is then setup
     * with the first database preference value, the source preference value, and a preference
     * display combo box containing all preference choices available.
     */
    private void loadPreferenceData()
    {
        PreferenceManagementService service = PreferenceManagementService.getService(session);
        try
        {
            PreferenceManagement.PreferenceResponse nonSessionPrefsResponse = null;
            // scope 4 is site, 3 group, 2 role and 1 user
            if (currentScope == 4)
            {
                nonSessionPrefsResponse = service.getModifiedSitePreferences();
                
                // the first partial error of the response is thrown
                for (int ii = 0; ii < nonSessionPrefsResponse.serviceData.sizeOfPartialErrors(); ii++)
                {
                    String[] errorMessages = nonSessionPrefsResponse.serviceData.getPartialError(ii).getMessages();
                    throw new TCException(errorMessages);
                }
            }
            else
            {
                String scopeString = TCPreferenceService.getScopeString(currentScope);
                TCComponent tc = null;
                if (currentScope == 3)
                    tc = session.getCurrentGroup();
                else
                {
                    if (currentScope == 2)
                        tc = session.getCurrentRole();
                    else
                    {
                        if (currentScope == 1)
                        {
                            tc = session.getUser();
                        }
                    }
                }
               
                nonSessionPrefsResponse = service.getNonSessionPreferences(scopeString, tc);
                
                // Like the site branch, the first partial error ends loading: it becomes a
                // TCException that the catch below shows in a message box, and the tables are not
                // built.
                for (int ii = 0; ii < nonSessionPrefsResponse.serviceData.sizeOfPartialErrors(); ii++)
                {
                    String[] errorMessages = nonSessionPrefsResponse.serviceData.getPartialError(ii).getMessages();
                    throw new TCException(errorMessages);
                }
            }
            PreferenceObject dbPrefsObject[] = null;
            PreferenceObject xmlPrefsObject[] = null;
            // With two or more entries, entry 0 is read as the database values and entry 1 as the
            // source values. With exactly one entry it is read as the source values only, so the
            // database side stays null and every name comes from the source.
            if(nonSessionPrefsResponse.preferencesArray.length > 1){

                dbPrefsObject = toPreferenceObjects( nonSessionPrefsResponse.preferencesArray[0].prefsInfo );
                xmlPrefsObject = toPreferenceObjects( nonSessionPrefsResponse.preferencesArray[1].prefsInfo );
            }
            else if (nonSessionPrefsResponse.preferencesArray.length > 0){

                xmlPrefsObject = toPreferenceObjects( nonSessionPrefsResponse.preferencesArray[0].prefsInfo );
            }

            // The tables are created even when the response has no entries, because the navigation
            // methods and the combo listener dereference them.
            {
                // creates the hashtables
                dbPrefsTable = new Hashtable();
                xmlPrefsTable = new Hashtable();
                mergedPrefsTable = new Hashtable();
                
                // adds database objects to the contents and merge table
                for (int outer = 0; dbPrefsObject != null && outer < dbPrefsObject.length; outer++)
                {
                    dbPrefsTable.put(dbPrefsObject[outer].getPreferenceName(), 
                                     dbPrefsObject[outer]);
                    mergedPrefsTable.put(dbPrefsObject[outer].getPreferenceName(), 
                                         dbPrefsObject[outer]);
                }
                
                // adds xml objects to the contents and merge table if it does not
                // contain the xml preference value
                for (int outer = 0; xmlPrefsObject != null && outer < xmlPrefsObject.length; outer++)
                {
                    xmlPrefsTable.put(xmlPrefsObject[outer].getPreferenceName(), 
                                      xmlPrefsObject[outer]);
                    
                    // A name found in both sources keeps the database object in the merged table.
                    // Only the keys of the merged table are read in this class, so the choice of
                    // value has no visible effect.
                    if (!mergedPrefsTable.containsKey(xmlPrefsObject[outer].getPreferenceName()))
                    {
                        mergedPrefsTable.put(xmlPrefsObject[outer].getPreferenceName(), 
                                             xmlPrefsObject[outer]);
                    }
                }
                
                // adds the preference names to the combo box
                if (mergedPrefsTable.size() > 0)
                {
                    // The combo box order must match the order that keys() walks in the navigation
                    // methods, since a combo index is turned back into a name by counting through
                    // keys(). Do not sort these items or add to the tables after this point unless
                    // the navigation lookups change with them.
                    Object[] keyObjects = mergedPrefsTable.keySet().toArray();
                    prefsComboBox.addItems(keyObjects);
                }
                else
                {
                    // With nothing to report, every export control is disabled and stays disabled,
                    // because validateButtonState is only reached through the field and the browse
                    // button.
                    exportFileNameTextField.setEnabled(false);
                    exportButton.setEnabled(false);
                    browseButton.setEnabled(false);
                }     
                
                // updates the list of preference values, current defaults are the database
                moveFirst();
            }
        }
        catch (RuntimeException ee)
        {
            MessageBox.post(ee);
            ee.printStackTrace();
        }
        catch (Exception e)
        {
            MessageBox.post(e);
            e.printStackTrace();
        }
    }

    /**
     * Simple method to update the dialog component status values and navigation
     * button enablements. 
     */
    private void updateDialogState()
    {
        // button state, assume all are initially disabled
        moveLeftButton.setEnabled(false);
        moveFirstButton.setEnabled(false);
        moveRightButton.setEnabled(false);
        moveLastButton.setEnabled(false);

        // we can only do this if there are merged preferences
        if (mergedPrefsTable.size() > 0)
        {
            updateInfoLabel(mergedPrefsTable.size());
            updateStatusLabel(mergedPrefsTable.size());
            // Keeps the combo box showing the preference reached through the navigation buttons.
            prefsComboBox.setSelectedItem(currentPrefName);

            // Same rules as the combo listener: start of list allows forward moves, end of list
            // allows backward moves, anything between allows all four.
            if (currentIndex == 0)
            {
                moveRightButton.setEnabled(true);
                moveLastButton.setEnabled(true);
            }
            else if (currentIndex == mergedPrefsTable.size() - 1)
            {
                moveLeftButton.setEnabled(true);
                moveFirstButton.setEnabled(true);
            }
            else // intermediate index value
            {
                moveLeftButton.setEnabled(true);
                moveFirstButton.setEnabled(true);
                moveRightButton.setEnabled(true);
                moveLastButton.setEnabled(true);
            }
        }
    }
    
    /**
     * Convenience method used to simply load a specific preference named object
     * into the provided model storage. The model is cleared in an effort to
     * remove any existing list objects prior to adding in new data. 
     * 
     * @param paramModel DefaultListModel used to store the preference model values.
     * @param pref PreferenceObject The preference to prepare and load into the specific list.
     */
    private void loadPreferenceObject(DefaultListModel paramModel, PreferenceObject pref)
    {
        // The list is always cleared first, so a null preference leaves it empty instead of
        // showing the previous preference's values.
        paramModel.clear();

        if (pref != null)
        {
            String[] values = pref.getContextValues("Teamcenter");

            for (int outer = 0; values != null && outer < values.length; outer++)
            {
                paramModel.addElement(values[outer]);
            }
        }
    }
    
    /**
     * Simple method updating the MLabel containing information about
     * the number of total preference items.
     * 
     * @param size int Size of the merged hashtable.
     */
    private void updateInfoLabel(int size)
    {
        Object values[] = new Object[1];
        // The total count is the only format argument; 12 merged preferences gives "12".
        values[0] = (new Integer(size)).toString();
        String infoValue = MessageFormat.format(registry.getString("preferenceReportResults.NAME"), values);
        infoLabel.setText(infoValue);
        infoLabel.validate();
        infoLabel.repaint();
    }

    /**
     * Simple method updating the JLabel status component for the
     * current index and total number of preference items.
     * 
     * @param size int Size of the merged hashtable.
     */
    private void updateStatusLabel(int size)
    {
        Object values[] = new Object[2];
        // The position is shown 1-based; index 2 of 7 preferences formats as "3" and "7".
        values[0] = (new Integer(currentIndex + 1)).toString();
        values[1] = (new Integer(size)).toString();
        String infoValue = MessageFormat.format(registry.getString("mergePreferenceStatus.NAME"), values);
        statusLabel.setText(infoValue);
        statusLabel.validate();
        statusLabel.repaint();
    }    

    /**
     * Convenience method used to simply return whether the preference value parameter
     * exists within the server or file system preference name collection.
     * 
     * @param value String The preference value to check for existence
     * @param source int Whether the server or file system location for the test
     * @return true if the specified value exists
     */
    private boolean isValuePresent(String value, int source)
    {
        boolean ret = false;
        
        // An empty current name, as before anything is loaded, always reports the value as absent.
        if ((currentPrefName != null) && (currentPrefName.length() > 0))
        {
            PreferenceObject pref = null;

            if (source == DB_PREF_VALUES)
            {
                if (dbPrefsTable.containsKey(currentPrefName))
                {
                    pref = (PreferenceObject) dbPrefsTable.get(currentPrefName);
                }
            }
            else if (source == XML_PREF_VALUES)
            {
                if (xmlPrefsTable.containsKey(currentPrefName))
                {
                    pref = (PreferenceObject) xmlPrefsTable.get(currentPrefName);
                }
            }

            if (pref != null)
            {
                String[] values = pref.getContextValues("Teamcenter");

                for (int outer = 0; values != null && outer < values.length; outer++)
                {
                    if (values[outer].equals(value))
                    {
                        return true;
                    }
                }
            }
        }

        return ret;        
    }
    
    private void openOnExport(final File f)
    {
        if (f != null && f.exists())
        {
            // The viewer is launched later through the Swing event queue rather than from inside
            // the operation.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // The file is opened as text/xml by the shell.
                    AIFShell shell = new AIFShell("text/xml", f.getAbsolutePath());
                    shell.start();
                }
            });
        }
    }
    
    /**
     * Converts the preference information returned by the service into preference
     * objects. Only the values of the first context of each preference are taken.
     * 
     * @param prefInfos the preference information to convert
     * @return PreferenceObject[] the converted preferences
     */
    public PreferenceObject[] toPreferenceObjects(PreferenceManagement.InternalPreferenceInfo[] prefInfos)
    {
        // One output object per input entry, in the same order.
        PreferenceObject[] prefObjects = new PreferenceObject[prefInfos.length];

        for (int outer = 0; outer < prefInfos.length; outer++)
        {
            String prefName = prefInfos[outer].preferenceDefinition.preferenceName;
            String prefDescription = prefInfos[outer].preferenceDefinition.preferenceDescription;
            String prefCategory = prefInfos[outer].preferenceDefinition.preferenceCategory;
            String prefScope = prefInfos[outer].preferenceDefinition.preferenceScope;

            // map the scope name onto the protection scope and location, site by default
            TCPreferenceService.TCPreferenceLocation location = TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION;
            int protectionScope = 0;
            // Scope names map USER to 1, ROLE to 2 and GROUP to 3. Any other name, including site,
            // keeps protection scope 0 and the overlay location.
            if (prefScope.equals("USER"))
            {
                protectionScope = 1;
                location = TCPreferenceService.TCPreferenceLocation.USER_LOCATION;
            }
            else if (prefScope.equals("ROLE"))
            {
                protectionScope = 2;
                location = TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION;
            }
            else if (prefScope.equals("GROUP"))
            {
                protectionScope = 3;
                location = TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION;
            }

            String prefType = prefInfos[outer].preferenceDefinition.preferenceType;
            boolean isArray = prefInfos[outer].preferenceDefinition.isArray;
            boolean isDisabled = prefInfos[outer].preferenceDefinition.isDisabled;

            String contextName = "";
            // A preference with no context, or a first context with no values, still gets one
            // empty string as its value, so its list shows a single blank row rather than none.
            String[] contextValues = { "" };
            if (prefInfos[outer].contextInformation.length > 0)
            {
                // Only the first context is read; values from any later context are dropped.
                contextName = prefInfos[outer].contextInformation[0].contextName;
                int valueCount = prefInfos[outer].contextInformation[0].value.length;
                if (valueCount > 0)
                {
                    contextValues = new String[valueCount];
                    for (int inner = 0; inner < valueCount; inner++)
                    {
                        contextValues[inner] = prefInfos[outer].contextInformation[0].value[inner];
                    }
                }
            }

            // The two trailing flags are always false for objects built here.
            prefObjects[outer] = new PreferenceObject(prefName, prefDescription, prefCategory,
                    TCPreferenceService.TCPreferenceProtectionScope.convertProtectionScope(protectionScope),
                    TCPreferenceService.TCPreferenceType.convertType(prefType), isArray, isDisabled,
                    contextName, location, contextValues, false, false);
        }

        return prefObjects;
    }
    
    /**
     * Utility render class that alternates the color on a label value, valid, invalid.
     */
    private class PreferenceListCellRenderer extends JLabel implements ListCellRenderer
    {
        private boolean selected;
        private Color   foreground;

        public PreferenceListCellRenderer()
        {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // Only String values update the text and colour; any other value keeps the previous
            // ones.
            if (value instanceof String)
            {
                String answer = (String) value;

                this.setText(answer);
                
                // if coming from the database and it is not contained in the source, then update the indicator
                if (list == databasePrefsList)
                {                
                    // A database value missing from the source values of the current preference is
                    // shown in blue; a source value missing from the database is shown in green
                    // below. The check is always against currentPrefName, not against the list's
                    // own contents, so both lists must show the current preference.
                    if (!isValuePresent(answer, XML_PREF_VALUES))
                    {
                        foreground = Color.BLUE;
                    }
                    else
                    {
                        foreground = UIManager.getColor("List.textForeground");
                    }
                }
                // if coming from the source, and it is not contained in the database, then (re)update the indicator
                else if (list == sourcePrefsList)
                {
                    if (!isValuePresent(answer, DB_PREF_VALUES))
                    {
                        foreground = new Color(0, 128, 0); // green
                    }
                    else
                    {
                        foreground = UIManager.getColor("List.textForeground");                        
                    }                    
                }
            }

            // The selection flag is stored here and read later in paint(), so the two calls must
            // stay paired for each cell. One renderer instance is shared by both lists, which
            // works because each cell is configured and painted before the next.
            this.selected = isSelected;
            return this;
        }

        public void paint(Graphics g)
        {
            // With no icon the fill starts one pixel left of the cell edge and covers the full
            // width. With an icon and text it starts past the icon plus the icon-text gap less
            // one; for example, a 16 pixel icon with a gap of 4 starts the fill at 19.
            int imageOffset = -1;

            if (selected)
            {
                SystemColor textColor = SystemColor.activeCaptionText;
                SystemColor selectedColor = SystemColor.activeCaption;

                setForeground(textColor);
                g.setColor(selectedColor);

                if ((getIcon() != null) && (getText() != null))
                {
                    // The gap is reduced by one but never below 0.
                    int gap = Math.max(0, getIconTextGap() - 1);
                    imageOffset = getIcon().getIconWidth() + gap;
                }

                int width = getWidth();
                // The icon width is taken off the fill width whenever an icon is present, even
                // when there is no text.
                if (getIcon() != null)
                {
                    width -= getIcon().getIconWidth();
                }

                g.fillRect(imageOffset, 0, width, getHeight());
            }
            else
            {
                // The colour chosen for the last String value is kept, so a non-String value is
                // painted in whatever colour the previous cell used.
                setForeground(foreground);
            }

            super.paint(g);
        }
    }
}
