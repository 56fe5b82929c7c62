/*
 * Shows, for one import file and one preference location, every preference the import would touch:
 * the database values and the file's values side by side above an editable merged list. When the
 * dialog is built, performDryRun asks the preference service for a dry-run result, fills three
 * name-keyed tables (database, file, merged) and moves to the first name. The navigation buttons
 * step through the merged table's names and reload the three list models from the tables each
 * time. The two toggle buttons add or withdraw one source's values in the merged list, and the up,
 * down and remove buttons edit that list directly. Import writes the shown merged list back, sends
 * all merged values to the service at the chosen location and closes the dialog; post then returns
 * IMPORT or CANCEL.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iToggleButton;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * State is kept in the fields below: the three tables hold the dry-run data by preference name,
 * and currentIndex with currentPrefName picks the preference whose values the list models show.
 * Every navigation method updates both of these together.
 */
public class MergePreferencesDialog extends AbstractAIFDialog {

    protected JList databasePrefsList = null;
    protected DefaultListModel dbPrefsListModel = null;
    protected JList sourcePrefsList = null;
    protected DefaultListModel sourcePrefsListModel = null;
    protected JList mergedPrefsList = null;
    protected DefaultListModel mergedPrefsListModel = null;
    protected iButton moveFirstButton = null;
    protected iButton moveLeftButton = null;
    protected iButton moveRightButton = null;
    protected iButton moveLastButton = null;
    protected JButton importButton = null;
    protected JButton cancelButton = null;
    /**
     * Selecting a toggle merges that source's values into the merged list, and deselecting it
     * withdraws those the other source lacks. Every navigation resets both toggles to unselected.
     */
    protected iToggleButton addDBChangesButton = null;
    protected iToggleButton addSourceXMLChangesButton = null;
    /**
     * Passed to setOpaque on every panel the dialog builds, so they stay transparent over the
     * white content pane.
     */
    private boolean opacity = false;
    private TCSession session = null;
    private TCPreferenceService prefService = null;
    private String xmlFileName = null;
    private ImportPreferencePanel importPrefPanel = null;
    private Registry registry = null;
    private JLabel statusLabel = null;
    private MLabel infoLabel = null;
    /**
     * Dry-run tables keyed by preference name. All three stay null until performDryRun gets a
     * non-empty result, and the navigation and state methods need them set.
     */
    private Hashtable<String, PreferenceObject> dbPrefsTable = null;
    private Hashtable<String, PreferenceObject> xmlPrefsTable = null;
    /**
     * Its keys are the union of both sources' names, and its enumeration order is the navigation
     * order. A put for an existing name replaces only the value, so that order holds while the
     * dialog runs.
     */
    private Hashtable<String, PreferenceObject> mergedPrefsTable = null;
    private JSplitPane mainSplitPane = null;
    private iComboBox prefsComboBox = null;
    /**
     * Zero-based position of currentPrefName in mergedPrefsTable's enumeration order;
     * updateStatusLabel shows it plus one.
     */
    private int currentIndex = 0;
    /**
     * Location the dry run reads and the import writes. The constructor overwrites this default
     * with its argument.
     */
    private TCPreferenceService.TCPreferenceLocation currentLocation = TCPreferenceService.TCPreferenceLocation.USER_LOCATION;
    private String currentPrefName = "";
    private PreferenceListCellRenderer prefCellRenderer = null;
    /**
     * Source selectors passed to addChanges, removeChanges and isValuePresent. Any other value
     * makes the first two only write back and reload the merged list, and makes the last return
     * false.
     */
    public static final int DB_PREF_VALUES = 1;
    public static final int XML_PREF_VALUES = 2;
    /**
     * Result returned by post. It starts as CANCEL and becomes IMPORT only in the import button's
     * handler, so closing the dialog any other way yields CANCEL.
     */
    private int answer;
    public static final int CANCEL = 1;
    public static final int IMPORT = 2;

    /**
     * Fields are assigned before initializeDialog because it runs the dry run at once. That run
     * reads session, xmlFileName and currentLocation, and the main panel takes its border from
     * importPrefPanel's list panel.
     */
    public MergePreferencesDialog(ImportPreferencePanel importPrefPanel, TCSession session, String importFileName, TCPreferenceService.TCPreferenceLocation prefLocation) {
        super(true);
        registry = Registry.getRegistry(this);
        currentLocation = prefLocation;
        setTitle(registry.getString("mergePreferences.TITLE"));
        this.importPrefPanel = importPrefPanel;
        this.session = session;
        xmlFileName = importFileName;
        opacity = false;
        answer = CANCEL;
        initializeDialog();
    }

    /**
     * Builds and shows the dialog, then reads answer. The result reflects the user's choice only
     * if setVisible blocks until the dialog closes.
     */
    public static int post(ImportPreferencePanel importPrefPanel, TCSession session, String importFileName, TCPreferenceService.TCPreferenceLocation prefLocation) {
        MergePreferencesDialog dlg = new MergePreferencesDialog(importPrefPanel, session, importFileName, prefLocation);
        dlg.setVisible(true);
        return dlg.answer;
    }

    /**
     * Build order matters. The split panes create the three list models, getNavigationPanel
     * creates the buttons and labels that updateDialogState touches, and createButtonPanel creates
     * importButton. All of these exist before performDryRun runs last and uses them.
     */
    private void initializeDialog() {
        prefCellRenderer = new PreferenceListCellRenderer();
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT: the two source lists sit above the merged
        // list, with the divider 240 pixels down a 500-pixel-high pane.
        mainSplitPane = new JSplitPane(0);
        mainSplitPane.setPreferredSize(new Dimension(600, 500));
        mainSplitPane.setOpaque(opacity);
        mainSplitPane.setDividerSize(5);
        mainSplitPane.setDividerLocation(240);
        mainSplitPane.setOneTouchExpandable(true);
        mainSplitPane.setTopComponent(getTopComponent());
        mainSplitPane.setBottomComponent(getBottomComponent());
        JPanel centerNorthComp = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        centerNorthComp.setOpaque(opacity);
        prefsComboBox = new iComboBox();
        JLabel prefsComboBoxLabel = new JLabel(registry.getString("clashingPreference.NAME"));
        prefsComboBoxLabel.setOpaque(opacity);
        centerNorthComp.add("left.bind", prefsComboBoxLabel);
        centerNorthComp.add("unbound.bind", prefsComboBox);
        JPanel centerComp = new JPanel(new VerticalLayout());
        centerComp.setOpaque(opacity);
        centerComp.add("top.bind", centerNorthComp);
        centerComp.add("unbound.bind", mainSplitPane);

        // Now generate the main dialog
        getContentPane().setBackground(Color.WHITE);
        getContentPane().setLayout(new VerticalLayout(2, 2, 2, 2, 2));
        JPanel mainPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        mainPanel.setOpaque(opacity);
        mainPanel.setBorder(importPrefPanel.getListPanel().createTitledOvalBorder(""));
        mainPanel.add("top.bind", getNavigationPanel());
        mainPanel.add("top.bind", new Separator());
        mainPanel.add("bottom.bind.right.top", createButtonPanel());
        mainPanel.add("bottom.bind", new Separator());
        mainPanel.add("unbound.bind", centerComp);
        getContentPane().add("unbound.bind", mainPanel);
        centerToScreen();
        performDryRun();
    }

    /**
     * Side-by-side split, since 1 is JSplitPane.HORIZONTAL_SPLIT. Database values are on the left
     * and the import file's values on the right, divided at 300 of 600 pixels.
     */
    public Component getTopComponent() {
        JSplitPane topComponent = new JSplitPane(1);
        topComponent.setDividerSize(5);
        topComponent.setPreferredSize(new Dimension(600, 280));
        topComponent.setDividerLocation(300);
        topComponent.setOneTouchExpandable(true);
        topComponent.setOpaque(opacity);
        topComponent.setLeftComponent(getDatabaseValuesPanel());
        topComponent.setRightComponent(getSourceXMLValuesPanel());
        return topComponent;
    }

    /**
     * Builds the merged list with its caption above and the up, remove and down buttons below.
     * Those buttons act only on the merged list's current selection.
     */
    public Component getBottomComponent() {
        JPanel centerPanel = new JPanel(new VerticalLayout(0,0,0,2,2));
        centerPanel.setOpaque(opacity);
        JPanel mergeOptionsPanel = new JPanel(new ButtonLayout(1,1,10));
        mergeOptionsPanel.setBorder(BorderFactory.createEtchedBorder());
        mergeOptionsPanel.setOpaque(opacity);
        iButton applyUp = new iButton(registry.getImageIcon("moveUp.ICON"));
        applyUp.setOpaque(opacity);
        applyUp.setMargin(new Insets(0,0,0,0));
        applyUp.setToolTipText(registry.getString("moveUp.TOOLTIP"));
        applyUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg) {
                moveUp();
            }
        });
        iButton applyDown = new iButton(registry.getImageIcon("moveDown.ICON"));
        applyDown.setOpaque(opacity);
        applyDown.setMargin(new Insets(0,0,0,0));
        applyDown.setToolTipText(registry.getString("moveDown.TOOLTIP"));
        applyDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg) {
                moveDown();
            }
        });
        iButton applyRemove = new iButton(registry.getImageIcon("remove.ICON"));
        applyRemove.setOpaque(opacity);
        applyRemove.setMargin(new Insets(0,0,0,0));
        applyRemove.setToolTipText(registry.getString("remove.TOOLTIP"));
        applyRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg) {
                removeSelection();
            }
        });
        mergeOptionsPanel.add(applyUp);
        mergeOptionsPanel.add(applyRemove);
        mergeOptionsPanel.add(applyDown);
        centerPanel.add("bottom.bind", mergeOptionsPanel);
        centerPanel.add("unbound.bind", getMergedValuesPanel());
        JPanel labelPanel = new JPanel(new HorizontalLayout(0,0,0,0,0));
        labelPanel.setBorder(BorderFactory.createEtchedBorder());
        JLabel nameLabel = new JLabel(registry.getString("mergedPreferencesList.NAME"));
        labelPanel.add("unbound.bind", nameLabel);
        JPanel mainPanel = new JPanel(new VerticalLayout(0, 0, 0, 2, 0));
        mainPanel.setOpaque(opacity);
        mainPanel.add("top.bind", labelPanel);
        mainPanel.add("unbound.bind", centerPanel);
        return mainPanel;
    }

    /**
     * Shows the first name in mergedPrefsTable's enumeration and loads each list model from its
     * table; a source without that name gets an empty model. Because every model is reloaded from
     * the tables, up, down and remove edits not yet written back are replaced. On an empty table
     * only the index is reset. Both toggles are deselected last; setSelected does not fire their
     * action listeners, so no add or remove runs.
     */
    protected void moveFirst() {
        currentIndex = 0;
        if(mergedPrefsTable.size() > 0) {
            Enumeration prefNames = mergedPrefsTable.keys();
            currentPrefName = (String)prefNames.nextElement();
            PreferenceObject prefObj = null;
            if(dbPrefsTable.containsKey(currentPrefName))
                prefObj = dbPrefsTable.get(currentPrefName);
            // loadPreferenceObject clears the model when prefObj is null. That is why prefObj is
            // reset before each lookup: a name missing from a source shows nothing rather than the
            // previous table's values.
            loadPreferenceObject(dbPrefsListModel, prefObj);
            prefObj = null;
            if(xmlPrefsTable.containsKey(currentPrefName))
                prefObj = xmlPrefsTable.get(currentPrefName);
            loadPreferenceObject(sourcePrefsListModel, prefObj);
            prefObj = null;
            if(mergedPrefsTable.containsKey(currentPrefName))
                prefObj = mergedPrefsTable.get(currentPrefName);
            loadPreferenceObject(mergedPrefsListModel, prefObj);
        }
        // Called even for an empty table, so the buttons are disabled there and enabled to suit
        // the new index otherwise.
        updateDialogState();
        addDBChangesButton.setSelected(false);
        addSourceXMLChangesButton.setSelected(false);
    }

    /**
     * Walks the whole enumeration to reach its last key. With 4 names currentIndex becomes 3; with
     * none it becomes -1 and nothing is loaded.
     */
    protected void moveLast() {
        int totalPrefs = mergedPrefsTable.size();
        currentIndex = (totalPrefs < 0) ? 0 : (totalPrefs-1);
        if(mergedPrefsTable.size() > 0) {
            Enumeration prefNames = mergedPrefsTable.keys();
            while(prefNames.hasMoreElements())
                currentPrefName = (String)prefNames.nextElement();
            PreferenceObject prefObj = null;
            if(dbPrefsTable.containsKey(currentPrefName))
                prefObj = dbPrefsTable.get(currentPrefName);
            loadPreferenceObject(dbPrefsListModel, prefObj);
            prefObj = null;
            if(xmlPrefsTable.containsKey(currentPrefName))
                prefObj = xmlPrefsTable.get(currentPrefName);
            loadPreferenceObject(sourcePrefsListModel, prefObj);
            prefObj = null;
            if(mergedPrefsTable.containsKey(currentPrefName))
                prefObj = mergedPrefsTable.get(currentPrefName);
            loadPreferenceObject(mergedPrefsListModel, prefObj);
        }
        updateDialogState();
        addDBChangesButton.setSelected(false);
        addSourceXMLChangesButton.setSelected(false);
    }

    /**
     * Steps back by recounting the enumeration from the start until the counter reaches the new
     * index. Going from index 2 to 1, the counter starts at -1 and the loop stops on the second
     * key. At index 0 only the state refresh and the toggle reset happen.
     */
    protected void moveLeft() {
        int indexVal = currentIndex-1;
        if(indexVal >= 0) {
            currentIndex = indexVal;
            // Reused as a counter, starting at -1 so the first key counts as position 0.
            indexVal = -1;
            Enumeration prefNames = mergedPrefsTable.keys();
            while(prefNames.hasMoreElements()) {
                indexVal++;
                currentPrefName = (String)prefNames.nextElement();
                if(indexVal == currentIndex)
                    break;
            }
            PreferenceObject prefObj = null;
            if(dbPrefsTable.containsKey(currentPrefName))
                prefObj = dbPrefsTable.get(currentPrefName);
            loadPreferenceObject(dbPrefsListModel, prefObj);
            prefObj = null;
            if(xmlPrefsTable.containsKey(currentPrefName))
                prefObj = xmlPrefsTable.get(currentPrefName);
            loadPreferenceObject(sourcePrefsListModel, prefObj);
            prefObj = null;
            if(mergedPrefsTable.containsKey(currentPrefName))
                prefObj = mergedPrefsTable.get(currentPrefName);
            loadPreferenceObject(mergedPrefsListModel, prefObj);
        }
        updateDialogState();
        addDBChangesButton.setSelected(false);
        addSourceXMLChangesButton.setSelected(false);
    }

    /**
     * Mirror of moveLeft. The bound check against the table size keeps currentIndex at the last
     * position, so with a single preference the enabled right button changes nothing.
     */
    protected void moveRight() {
        int indexVal = currentIndex+1;
        if(indexVal < mergedPrefsTable.size()) {
            currentIndex = indexVal;
            indexVal = -1;
            Enumeration prefNames = mergedPrefsTable.keys();
            while(prefNames.hasMoreElements()) {
                indexVal++;
                currentPrefName = (String)prefNames.nextElement();
                if(indexVal == currentIndex)
                    break;
            }
            PreferenceObject prefObj = null;
            if(dbPrefsTable.containsKey(currentPrefName))
                prefObj = dbPrefsTable.get(currentPrefName);
            loadPreferenceObject(dbPrefsListModel, prefObj);
            prefObj = null;
            if(xmlPrefsTable.containsKey(currentPrefName))
                prefObj = xmlPrefsTable.get(currentPrefName);
            loadPreferenceObject(sourcePrefsListModel, prefObj);
            prefObj = null;
            if(mergedPrefsTable.containsKey(currentPrefName))
                prefObj = mergedPrefsTable.get(currentPrefName);
            loadPreferenceObject(mergedPrefsListModel, prefObj);
        }
        updateDialogState();
        addDBChangesButton.setSelected(false);
        addSourceXMLChangesButton.setSelected(false);
    }

    /**
     * These edits change only mergedPrefsListModel. mergedPrefsTable picks them up the next time
     * addChanges or removeChanges reads the model, or when the import starts.
     */
    protected void moveUp() {
        int selectedIndices[] = mergedPrefsList.getSelectedIndices();
        // Only the selected rows are passed on; with nothing selected getSelectedIndices gives an
        // empty array.
        Utilities.move(mergedPrefsList, selectedIndices, -2, true);
    }

    protected void moveDown() {
        int selectedIndices[] = mergedPrefsList.getSelectedIndices();
        Utilities.move(mergedPrefsList, selectedIndices, -1, true);
    }

    protected void removeSelection() {
        Utilities.removeElements(mergedPrefsList, null, true);
    }

    /**
     * Appends each value of the chosen source list that the merged list lacks, keeping the
     * existing order: merged [a, b] plus database [b, c] gives [a, b, c]. The result is stored in
     * the merged entry and reloaded into the model. Starting from the model rather than the table
     * keeps edits made with the up, down and remove buttons.
     */
    protected void addChanges(int changeType) {
        Object prefObjArray[] = null;
        PreferenceObject mergedPrefObj = null;
        List mainList = null;
        // Without a merged entry for the current name, mainList starts empty, nothing is stored
        // and loadPreferenceObject with null clears the model.
        if(mergedPrefsTable.containsKey(currentPrefName)) {
            mergedPrefObj = mergedPrefsTable.get(currentPrefName);
            mainList = Utilities.convertArrayToVector(mergedPrefsListModel.toArray());
        }
        else
            mainList = new ArrayList();
        switch(changeType) {
            case DB_PREF_VALUES:
                // An empty name means no preference has been loaded yet, so no values are taken.
                if (currentPrefName != null && currentPrefName.length() > 0)
                    prefObjArray = dbPrefsListModel.toArray();
                break;

            case XML_PREF_VALUES:
                if (currentPrefName != null && currentPrefName.length() > 0)
                    prefObjArray = sourcePrefsListModel.toArray();
                break;

            default:
                break;
        }
        if(prefObjArray != null && prefObjArray.length > 0) {
            for (Object anyArray : prefObjArray) {
                if (!mainList.contains(anyArray))
                    mainList.add(anyArray);
            }
        }
        if(mergedPrefObj != null) {
            // Values are written and read only under the Teamcenter context, the same one
            // loadPreferenceObject and the import use.
            mergedPrefObj.setContextValues("Teamcenter", (String[])mainList.toArray(new String[mainList.size()]));
            mergedPrefsTable.put(currentPrefName, mergedPrefObj);
        }
        loadPreferenceObject(mergedPrefsListModel, mergedPrefObj);
    }

    /**
     * Withdraws from the merged list the chosen source's values that the other source lacks, so
     * values both sources hold stay. With database [a, b], file [b, c] and merged [a, b, c],
     * removing database values gives [b, c]. List.remove drops only the first match of each value.
     */
    protected void removeChanges(int changeType) {
        PreferenceObject mergedPrefObj = null;
        List mainList = null;
        if(mergedPrefsTable.containsKey(currentPrefName)) {
            mergedPrefObj = mergedPrefsTable.get(currentPrefName);
            mainList = Utilities.convertArrayToVector(mergedPrefsListModel.toArray());
        }
        else
            mainList = new ArrayList();
        switch(changeType) {
            case DB_PREF_VALUES:
                if (currentPrefName != null && currentPrefName.length() > 0) {
                    List dbList = Utilities.convertArrayToVector(dbPrefsListModel.toArray());
                    List xmlList = Utilities.convertArrayToVector(sourcePrefsListModel.toArray());
                    for(int ii = 0; ii < dbList.size(); ++ii) {
                        Object anyObj = dbList.get(ii);
                        if(!xmlList.contains(anyObj) && mainList.contains(anyObj))
                            mainList.remove(anyObj);
                    }
                }
                break;

            case XML_PREF_VALUES:
                if (currentPrefName != null && currentPrefName.length() > 0) {
                    List dbList = Utilities.convertArrayToVector(dbPrefsListModel.toArray());
                    List xmlList = Utilities.convertArrayToVector(sourcePrefsListModel.toArray());
                    for(int ii = 0; ii < xmlList.size(); ++ii) {
                        Object anyObj = xmlList.get(ii);
                        if(!dbList.contains(anyObj) && mainList.contains(anyObj))
                            mainList.remove(anyObj);
                    }
                }
                break;

            default:
                break;
        }
        if(mergedPrefObj != null) {
            mergedPrefObj.setContextValues("Teamcenter", (String[])mainList.toArray(new String[mainList.size()]));
            mergedPrefsTable.put(currentPrefName, mergedPrefObj);
        }
        loadPreferenceObject(mergedPrefsListModel, mergedPrefObj);
    }

    /**
     * Method to create the Navigation Panel
     *
     * @return JPanel
     */
    private JPanel getNavigationPanel() {
        // All six action buttons start disabled; updateDialogState enables them once the dry run
        // has filled mergedPrefsTable.
        JPanel navigationPanel = new JPanel(new ButtonLayout(1, 2, 10));
        moveFirstButton = new iButton(registry.getImageIcon("first.ICON"));
        moveFirstButton.setMargin(new Insets(0, 0, 0, 0));
        moveFirstButton.setEnabled(false);
        moveFirstButton.setToolTipText(registry.getString("moveFirst.TOOLTIP"));
        moveFirstButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg) {
                moveFirst();
            }
        });
        moveLeftButton = new iButton(registry.getImageIcon("left.ICON"));
        moveLeftButton.setMargin(new Insets(0, 0, 0, 0));
        moveLeftButton.setEnabled(false);
        moveLeftButton.setToolTipText(registry.getString("moveLeft.TOOLTIP"));
        moveLeftButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg) {
                moveLeft();
            }
        });
        moveRightButton = new iButton(registry.getImageIcon("right.ICON"));
        moveRightButton.setMargin(new Insets(0, 0, 0, 0));
        moveRightButton.setEnabled(false);
        moveRightButton.setToolTipText(registry.getString("moveRight.TOOLTIP"));
        moveRightButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg) {
                moveRight();
            }
        });
        moveLastButton = new iButton(registry.getImageIcon("last.ICON"));
        moveLastButton.setMargin(new Insets(0, 0, 0, 0));
        moveLastButton.setEnabled(false);
        moveLastButton.setToolTipText(registry.getString("moveLast.TOOLTIP"));
        moveLastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg) {
                moveLast();
            }
        });
        addDBChangesButton = new iToggleButton(registry.getString("databasePreferencesList.NAME"));
        addDBChangesButton.setMargin(new Insets(0, 0, 0,
                                                0));
        addDBChangesButton.setEnabled(false);
        addDBChangesButton.setToolTipText(registry.getString("databasePreferencesList.TOOLTIP"));
        // isSelected inside the listener gives the state after the click. A press that selects the
        // toggle adds that source's values, and the next press removes them.
        addDBChangesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg) {
                if(addDBChangesButton.isSelected())
                    addChanges(DB_PREF_VALUES);
                else
                    removeChanges(DB_PREF_VALUES);
            }
        });
        addSourceXMLChangesButton = new iToggleButton(registry.getString("xmlPreferencesList.NAME"));
        addSourceXMLChangesButton.setMargin(new Insets(0, 0, 0, 0));
        addSourceXMLChangesButton.setEnabled(false);
        addSourceXMLChangesButton.setToolTipText(registry.getString("xmlPreferencesList.TOOLTIP"));
        addSourceXMLChangesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg) {
                if(addSourceXMLChangesButton.isSelected())
                    addChanges(XML_PREF_VALUES);
                else
                    removeChanges(XML_PREF_VALUES);
            }
        });
        navigationPanel.add(moveFirstButton);
        navigationPanel.add(moveLeftButton);
        navigationPanel.add(moveRightButton);
        navigationPanel.add(moveLastButton);
        navigationPanel.add(new Separator());
        navigationPanel.add(addDBChangesButton);
        navigationPanel.add(addSourceXMLChangesButton);
        // Filled by updateStatusLabel with the current position and total; it stays empty if no
        // preference is loaded.
        statusLabel = new JLabel("");                   //$NON-NLS-1$
        statusLabel.setOpaque(opacity);
        JPanel navPanel = new JPanel(new HorizontalLayout(10, 0, 0, 2, 2));
        navPanel.add("left.bind", navigationPanel);
        navPanel.add("unbound.bind", statusLabel);
        JPanel subMainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        subMainPanel.setOpaque(opacity);
        JPanel labelPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        labelPanel.setOpaque(opacity);
        // Starts with a registry text that updateInfoLabel replaces once the merged table has
        // entries.
        infoLabel = new MLabel(registry.getString("ZeroDryRunImportResults.NAME"), 0);
        infoLabel.setOpaque(opacity);
        labelPanel.add("left.bind", infoLabel);
        subMainPanel.add("top.bind", labelPanel);
        subMainPanel.add("top.bind", navPanel);
        return subMainPanel;
    }

    /**
     * Method to create the button panel
     *
     * @return JPanel
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new ButtonLayout(1, 3, 10));
        panel.setOpaque(opacity);
        importButton = new JButton(registry.getString("import.NAME"));
        // answer is set to IMPORT before the import runs and is not changed if the service reports
        // an error. The dialog is disposed in both cases.
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                answer = IMPORT;
                startImportOperation();
                disposeDialog();
            }
        });
        // Cancel sends nothing to the preference service.
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                answer = CANCEL;
                disposeDialog();
            }
        });
        panel.add(importButton);
        panel.add(cancelButton);
        return panel;
    }

    /**
     * The database and file lists share one renderer instance. It tells them apart by comparing
     * the list it is given with databasePrefsList and sourcePrefsList.
     */
    private Component getDatabaseValuesPanel() {
        dbPrefsListModel = new DefaultListModel();
        databasePrefsList = new JList(dbPrefsListModel);
        databasePrefsList.setCellRenderer(prefCellRenderer);
        databasePrefsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(databasePrefsList);
        scrollPane.setOpaque(opacity);
        scrollPane.getViewport().setOpaque(opacity);
        JPanel labelPanel = new JPanel(new HorizontalLayout(0,0,0,0,0));
        labelPanel.setBorder(BorderFactory.createEtchedBorder());
        JLabel nameLabel = new JLabel(registry.getString("databasePreferencesList1.NAME"));
        labelPanel.add("unbound.bind", nameLabel);
        JPanel mainPanel = new JPanel(new VerticalLayout(0, 0, 0, 2, 0));
        mainPanel.setOpaque(opacity);
        mainPanel.add("top.bind", labelPanel);
        mainPanel.add("unbound.bind", scrollPane);
        return mainPanel;
    }

    private Component getSourceXMLValuesPanel() {
        sourcePrefsListModel = new DefaultListModel();
        sourcePrefsList = new JList(sourcePrefsListModel);
        sourcePrefsList.setCellRenderer(prefCellRenderer);
        sourcePrefsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(sourcePrefsList);
        scrollPane.setOpaque(opacity);
        scrollPane.getViewport().setOpaque(opacity);
        JPanel labelPanel = new JPanel(new HorizontalLayout(0,0,0,0,0));
        labelPanel.setBorder(BorderFactory.createEtchedBorder());
        JLabel nameLabel = new JLabel(registry.getString("xmlPreferencesList1.NAME"));
        labelPanel.add("unbound.bind", nameLabel);
        JPanel mainPanel = new JPanel(new VerticalLayout(0, 0, 0, 2, 0));
        mainPanel.setOpaque(opacity);
        mainPanel.add("top.bind", labelPanel);
        mainPanel.add("unbound.bind", scrollPane);
        return mainPanel;
    }

    /**
     * No renderer is set here, so merged values use the list's default rendering and are not
     * coloured by origin.
     */
    private Component getMergedValuesPanel() {
        mergedPrefsListModel = new DefaultListModel();
        mergedPrefsList = new JList(mergedPrefsListModel);
        mergedPrefsList.setVisibleRowCount(10);
        mergedPrefsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(mergedPrefsList);
        scrollPane.setOpaque(opacity);
        scrollPane.getViewport().setOpaque(opacity);
        return scrollPane;
    }

    /**
     * Method to perform a dry run of the preferences import
     *
     */
    private void performDryRun() {
        // The service result is read as a two-element list: element 0 holds the database's
        // preference objects and element 1 those from the import file. An empty result leaves all
        // three tables null and no preference loaded. A TCException is shown in a message box and
        // has the same effect.
        try {
            prefService = session.getPreferenceService();
            List prefList = prefService.performImportDryRun(xmlFileName, currentLocation);
            if(!prefList.isEmpty()) {
                List dbPrefObjs = (List)prefList.get(0);
                List xmlPrefObjs = (List)prefList.get(1);
                dbPrefsTable = new Hashtable<String, PreferenceObject>();
                xmlPrefsTable = new Hashtable<String, PreferenceObject>();
                mergedPrefsTable = new Hashtable<String, PreferenceObject>();
                // updateDialogState sees empty tables and only disables the navigation and toggle
                // buttons. The import button is disabled here because there is nothing to send.
                if(dbPrefObjs.isEmpty() && xmlPrefObjs.isEmpty()) {
                    // No preferences to import, so disable the import
                    updateDialogState();
                    importButton.setEnabled(false);
                    return;
                }
                // Database entries go in first, so a name present in both sources starts its
                // merged values from the database side.
                for(Object anyObject : dbPrefObjs) {
                    PreferenceObject pobj = (PreferenceObject)anyObject;
                    dbPrefsTable.put(pobj.getPreferenceName(), pobj);
                    // The merged entry is a copy, so edits to the merged values leave the
                    // database values shown and compared against unchanged. A name found only in
                    // the XML gets a copy of the XML entry instead.
                    mergedPrefsTable.put(pobj.getPreferenceName(), new PreferenceObject(pobj));
                }
                for(Object xobj : xmlPrefObjs) {
                    PreferenceObject pobj = (PreferenceObject)xobj;
                    xmlPrefsTable.put(pobj.getPreferenceName(), pobj);
                    if(!mergedPrefsTable.containsKey(pobj.getPreferenceName()))
                        mergedPrefsTable.put(pobj.getPreferenceName(), new PreferenceObject(pobj));
                }
                // The combo box lists every name for display. updateDialogState keeps its
                // selection on currentPrefName, and no listener is attached to it here.
                if(!mergedPrefsTable.isEmpty()) {
                    Object pnames[] = mergedPrefsTable.keySet().toArray();
                    prefsComboBox.addItems(pnames);
                }
                // Loads the first preference, which also enables the buttons for index 0.
                moveFirst();
            }
        } catch(TCException te) {
            // The stack trace is printed only when the prefsindb debug flag is on. The error is
            // posted through Utilities.invokeNow, and any exception from that call is discarded.
            if(Debug.isOn("prefsindb"))
                Debug.printStackTrace(te);
            try {
                final TCException ex = te;
                Utilities.invokeNow(new Runnable() {
                    public void run() {
                        MessageBox.post(ex);
                    }
                });
            }
            catch(Exception e) {
            }
        }
    }

    /**
     * Disables all six buttons. With a non-empty table it then refreshes both labels and the combo
     * box and enables buttons by position: with 3 names, index 0 enables right and last, index 2
     * left and first, and index 1 all four. A single name matches the first case. mergedPrefsTable
     * must already be set.
     */
    private void updateDialogState() {
        moveLeftButton.setEnabled(false);
        moveFirstButton.setEnabled(false);
        moveRightButton.setEnabled(false);
        moveLastButton.setEnabled(false);
        addDBChangesButton.setEnabled(false);
        addSourceXMLChangesButton.setEnabled(false);
        if(mergedPrefsTable.size() > 0) {
            updateInfoLabel(mergedPrefsTable.size());
            updateStatusLabel(mergedPrefsTable.size());
            prefsComboBox.setSelectedItem(currentPrefName);
            if(currentIndex == 0) {
                moveRightButton.setEnabled(true);
                moveLastButton.setEnabled(true);
            }
            else if(currentIndex == (mergedPrefsTable.size()-1)) {
                moveLeftButton.setEnabled(true);
                moveFirstButton.setEnabled(true);
            }
            else {
                moveLeftButton.setEnabled(true);
                moveFirstButton.setEnabled(true);
                moveRightButton.setEnabled(true);
                moveLastButton.setEnabled(true);
            }
            // The toggles are enabled for every shown preference, even one found in only one
            // source.
            addDBChangesButton.setEnabled(true);
            addSourceXMLChangesButton.setEnabled(true);
        }


    }

    /**
     * Method to load the preference object values into the given list model
     * @param listModel
     * @param prefObj
     */
    private void loadPreferenceObject(DefaultListModel listModel, PreferenceObject prefObj) {
        // Clearing first means a null object or a null value array leaves the model empty rather
        // than showing the previous preference.
        listModel.clear();
        if(prefObj != null) {
            String valArray[] = prefObj.getContextValues("Teamcenter");
            for(int ii = 0; (valArray != null && ii < valArray.length); ++ii)
                listModel.addElement(valArray[ii]);
        }
    }

    /**
     * Passing the total as a string keeps a plain {0} placeholder from being number-formatted with
     * locale grouping, so 1234 stays 1234 rather than 1,234.
     */
    private void updateInfoLabel(int total) {
        Object tempArray[] = {Integer.toString(total)};
        String infoStr = MessageFormat.format(registry.getString("dryRunImportResults.NAME"), tempArray);
        infoLabel.setText(infoStr);
        infoLabel.validate();
        infoLabel.repaint();
    }

    /**
     * Shows a one-based position: currentIndex 2 of 5 names fills the pattern with 3 and 5.
     */
    private void updateStatusLabel(int total) {
        Object tempArray[] = {Integer.toString(currentIndex+1), Integer.toString(total)};
        String infoStr = MessageFormat.format(registry.getString("mergePreferenceStatus.NAME"), tempArray);
        statusLabel.setText(infoStr);
        statusLabel.validate();
        statusLabel.repaint();
    }

    /**
     * Looks the value up in the chosen source table's Teamcenter values for the current
     * preference, not in the list models. It returns false for an empty name, an unknown source
     * code or a source without that preference.
     */
    private boolean isValuePresent(String prefValue, int fromLocation) {
        boolean prefValuePresent = false;
        if (currentPrefName != null && currentPrefName.length() > 0) {
            PreferenceObject prefObject = null;
            if(fromLocation == DB_PREF_VALUES) {
                if(dbPrefsTable.containsKey(currentPrefName))
                    prefObject = dbPrefsTable.get(currentPrefName);
            }
            else if(fromLocation == XML_PREF_VALUES) {
                if(xmlPrefsTable.containsKey(currentPrefName))
                    prefObject = xmlPrefsTable.get(currentPrefName);
            }
            if(prefObject != null) {
                String prefValArray[] = prefObject.getContextValues("Teamcenter");
                for(int ii = 0; (prefValArray != null && ii < prefValArray.length); ++ii) {
                    if(prefValArray[ii].equals(prefValue))
                        return true;
                }
            }
        }
        return prefValuePresent;
    }

    /**
     * Sends every merged entry in one service call, not only the one shown. Names and values are
     * gathered into parallel arrays in enumeration order, and each name is paired with
     * currentLocation. Nothing is sent when the table is null or empty. On success a registry
     * message is posted; on a TCException the error is posted instead.
     */
    private void startImportOperation() {
        try {
            if (mergedPrefsTable != null && mergedPrefsTable.size() > 0) {
                // The merged list of the shown preference is written back to the table first.
                if (mergedPrefsTable.containsKey(currentPrefName)) {
                    List mainList = Utilities.convertArrayToVector(mergedPrefsListModel.toArray());
                    mergedPrefsTable.get(currentPrefName).setContextValues("Teamcenter", (String[])mainList.toArray(new String[mainList.size()]));
                }
                String[] prefNames = new String[mergedPrefsTable.size()];
                Object[] prefValues = new Object[mergedPrefsTable.size()];
                Enumeration keys = mergedPrefsTable.keys();
                int count = 0;
                while (keys.hasMoreElements()) {
                    prefNames[count] = (String) keys.nextElement();
                    prefValues[count] = mergedPrefsTable.get(prefNames[count]).getContextValues("Teamcenter");
                    ++count;
                }

                // Set the values
                TCPreferenceService.TCPreferenceLocation[] prefLocations = new TCPreferenceService.TCPreferenceLocation[prefNames.length];
                for (int i = 0; i < prefLocations.length; ++i)
                    prefLocations[i] = currentLocation;
                session.getPreferenceService().setValuesForPreferencesAtLocations(prefLocations, prefNames, prefValues);
                // Exceptions from invokeNow while posting the success message are ignored, because
                // the values have already been sent.
                try {
                    Utilities.invokeNow(new Runnable() {
                        public void run() {
                            MessageBox.post(registry.getString("importSuccessful.MESSAGE"), registry.getString("importPreference.TITLE"), 2);
                        }
                    });
                }
                catch (Exception e) {
                }
            }
        }
        catch (TCException te) {
            try {
                final TCException ex = te;
                Utilities.invokeNow(new Runnable() {
                    public void run() {
                        MessageBox.post(ex);
                    }
                });
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Renders values found only in the database in blue and values found only
     * in the source XML in green.
     */
    private class PreferenceListCellRenderer extends JLabel implements ListCellRenderer
    {
        /**
         * State from the last getListCellRendererComponent call, read by paint. The single
         * instance is reused for every cell, so each call must set these fields.
         */
        private boolean selected;
        private Color foreground;

        /**
         * For a non-String value, the text and colour from the previous cell are kept, and lists
         * other than the two source lists also keep the previous colour. Values present in both
         * sources use the look-and-feel list text colour.
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if((value instanceof String)) {
                String prefValue = (String)value;
                setText(prefValue);
                if(list == databasePrefsList) {
                    if(!isValuePresent(prefValue, XML_PREF_VALUES))
                        foreground = Color.BLUE;
                    else
                        foreground = UIManager.getColor("List.textForeground");
                }
                else if(list == sourcePrefsList) {
                    if(!isValuePresent(prefValue, DB_PREF_VALUES))
                        foreground = new Color(0, 128, 0);
                    else
                        foreground = UIManager.getColor("List.textForeground");
                }
            }
            selected = isSelected;
            return this;
        }

        /**
         * Paints its own selection background, since this JLabel is never made opaque. With no
         * icon, gapPx stays -1 and the rectangle spans the full width from x = -1; with a 16-pixel
         * icon and a gap of 4, it starts at 19 and is 16 pixels narrower. Unselected cells get the
         * colour chosen for their value and no background of their own.
         */
        @Override
        public void paint(Graphics g) {
            int gapPx = -1;
            if(selected) {
                SystemColor SELECTED_TEXT_COLOR = SystemColor.activeCaptionText;
                SystemColor SELECTED_TEXT_BACKGROUND_COLOR = SystemColor.activeCaption;
                setForeground(SELECTED_TEXT_COLOR);
                g.setColor(SELECTED_TEXT_BACKGROUND_COLOR);
                if(getIcon() != null && getText() != null)
                    gapPx = getIcon().getIconWidth() + Math.max(0, getIconTextGap() - 1);
                int rectWidth = getWidth();
                if(getIcon() != null)
                    rectWidth = rectWidth - getIcon().getIconWidth();
                int rectHeight = getHeight();
                g.fillRect(gapPx, 0, rectWidth, rectHeight);
            }
            else
                setForeground(foreground);
            // The text is drawn after the background so it stays on top.
            super.paint(g);
        }
    }

}
