/*
 * Lets the user choose which alias datasets a publishing page panel has loaded, using two
 * side-by-side lists: aliases that can be loaded and aliases that are loaded now. On opening, a
 * background FindAvailableAliasesOperation queries datasets of type TCPublishingAliases. It tries
 * first the ones named in a role preference and then all of them, and hands the result to the
 * event thread to fill the available list. Users move entries between the lists with arrow
 * buttons, double-clicks or a find-by-name dialog. Each list's model is mirrored by a dataset list
 * at the same indices. OK and Apply turn the loaded list into LoadAliasFileOperation jobs queued
 * on the session, either loading only the newly added datasets or reloading all of them.
 */
package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentContextListIterator;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.publish.ActivityLinePublishingPagePanel;
import com.teamcenter.rac.publish.BOMLinePublishingPagePanel;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.common.ResizeAnyHorizontalLayout;
import com.teamcenter.rac.publish.operations.LoadAliasFileOperation;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog owned by the active desktop; everything is built in initialize, and the search for
 * available aliases is queued before the dialog is shown.
 */
public class LoadAliasFileDialog extends AbstractAIFDialog

{

    /**
     * Registry resolved for this class; it supplies labels, icons, mnemonics and the operation
     * class built in commitChanges.
     */
    private final Registry reg = Registry.getRegistry(this);
    private PublishingPagePanel pagePanel;
    private String roleName;
    /**
     * Created only when a role name was found; stays null otherwise and is then never added to the
     * layout.
     */
    private JCheckBox showRoleAliasesCheckBox;
    private JButton plusButton;
    private JButton minusButton;
    private JCheckBox reloadCheckBox;
    private JButton OKButton;
    private JButton ApplyButton;
    /**
     * Its model holds display names only; the matching datasets live in availableDatasets at the
     * same indices.
     */
    private JList availableList;
    /**
     * Null until the background search delivers its result, then replaced wholesale on every
     * search.
     */
    private List availableDatasets;
    private JList loadedList;
    /**
     * Parallel to loadedList's model; starts as the page panel's loaded alias list, or an empty
     * Vector when the panel has none.
     */
    private List loadedDatasets;
    /**
     * Replaced each time a search is queued, at start-up and on every toggle of the role checkbox.
     */
    private FindAvailableAliasesOperation findOp;
    private static final String ALIAS_FILES_PREF_PREFIX = "TCPublishing_Aliases.";
    
    public LoadAliasFileDialog(PublishingPagePanel pagePanel)
    {
        // The true argument makes the dialog modal.
        super(AIFDesktop.getActiveDesktop(), true);
        initialize(pagePanel);
    }

    private void initialize(PublishingPagePanel pagePanel)
    {
        this.pagePanel = pagePanel;
        // BOM line panels use their role relation as the role name, activity line panels the fixed
        // name "Activities"; any other panel has no role, so neither the role checkbox nor the
        // role-specific search applies.
        if(pagePanel instanceof BOMLinePublishingPagePanel)
            roleName = ((BOMLinePublishingPagePanel)pagePanel).getRoleRelation();
        else
        if(pagePanel instanceof ActivityLinePublishingPagePanel)
            roleName = "Activities";
        setTitle(reg.getString("loadAliasFile.TITLE"));
        JPanel dialogPanel = new JPanel(new VerticalLayout(10, 10, 10, 10, 10));
        getContentPane().add(dialogPanel);
        if(roleName != null)
        {
            showRoleAliasesCheckBox = new JCheckBox((new StringBuilder()).append(reg.getString("showRoleAliases")).append(" ").append(roleName).toString());
            showRoleAliasesCheckBox.setSelected(true);
            // Toggling re-runs the search so the available list switches between the role's
            // preferred aliases and all aliases.
            showRoleAliasesCheckBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    findOp = new FindAvailableAliasesOperation();
                    LoadAliasFileDialog.this.pagePanel.getSession().queueOperation(findOp);
                }

            }
);
        }
        plusButton = new JButton(reg.getImageIcon("addButton.ICON"));
        plusButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                moveFromListToList(availableList, availableDatasets, loadedList, loadedDatasets);
            }

        }
);
        // Both arrow buttons start disabled; enableDisableButtons turns them on once the search
        // has finished and the lists have content.
        plusButton.setEnabled(false);
        plusButton.setMargin(new Insets(0, 0, 0, 0));
        minusButton = new JButton(reg.getImageIcon("removeButton.ICON"));
        minusButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                moveFromListToList(loadedList, loadedDatasets, availableList, availableDatasets);
            }

        }
);
        minusButton.setEnabled(false);
        minusButton.setMargin(new Insets(0, 0, 0, 0));
        JPanel buttonPanel = new JPanel(new VerticalLayout());
        buttonPanel.add("top.nobind.center.center", plusButton);
        buttonPanel.add("top.nobind.center.center", minusButton);
        DefaultListModel availableDatasetsModel = new DefaultListModel();
        availableList = new JList(availableDatasetsModel);
        // Placeholder text while the search runs; the list is disabled and shows the wait cursor
        // (Cursor.WAIT_CURSOR is 3), so the placeholder cannot be selected and moved as if it were
        // a dataset.
        availableDatasetsModel.addElement(reg.getString("loadingAliases.MESSAGE"));
        availableList.setEnabled(false);
        availableList.setCursor(Cursor.getPredefinedCursor(3));
        availableList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e)
            {
                if(e.getClickCount() == 2)
                    moveFromListToList(availableList, availableDatasets, loadedList, loadedDatasets);
            }

        }
);
        JScrollPane availableScrollPane = new JScrollPane(availableList);
        availableScrollPane.setPreferredSize(new Dimension(150, 150));
        JPanel availablePanel = new JPanel(new VerticalLayout());
        availablePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString("availableAliases")));
        availablePanel.add("unbound.bind.left.top", availableScrollPane);
        loadedDatasets = pagePanel.getLoadedAliasDatasets();
        DefaultListModel loadedDatasetsModel = new DefaultListModel();
        loadedList = new JList(loadedDatasetsModel);
        if(loadedDatasets != null)
        {
            // Fills the model with each loaded dataset's object_name in list order, keeping model
            // rows aligned with loadedDatasets.
            for(int i = 0; i < loadedDatasets.size(); i++)
                try
                {
                    loadedDatasetsModel.addElement(((TCComponent)loadedDatasets.get(i)).getProperty("object_name"));
                }
                catch(TCException e)
                {
                    MessageBox.post(e);
                }

        } else
        {
            // An empty Vector lets later add, contains and size calls work; the list stays
            // disabled until something is moved into it.
            loadedDatasets = new Vector();
            loadedList.setEnabled(false);
        }
        loadedList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e)
            {
                if(e.getClickCount() == 2)
                    moveFromListToList(loadedList, loadedDatasets, availableList, availableDatasets);
            }

        }
);
        JScrollPane loadedScrollPane = new JScrollPane(loadedList);
        loadedScrollPane.setPreferredSize(new Dimension(150, 150));
        JPanel loadedPanel = new JPanel(new VerticalLayout());
        loadedPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString("loadedAliases")));
        loadedPanel.add("unbound.bind.left.top", loadedScrollPane);
        // Queued only after both lists exist, because its event-thread callback reads and fills
        // them.
        findOp = new FindAvailableAliasesOperation();
        pagePanel.getSession().queueOperation(findOp);
        JButton findByNameButton = new JButton(reg.getImageIcon("openByName.ICON"));
        findByNameButton.setToolTipText(reg.getString("aliasFiles.findByName.TIP"));
        findByNameButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                (new FindByNameDialog(LoadAliasFileDialog.this, LoadAliasFileDialog.this.pagePanel.getSession(), reg)).setVisible(true);
            }

        }
);
        JPanel findByNamePanel = new JPanel(new HorizontalLayout());
        findByNamePanel.add("left.bind", findByNameButton);
        findByNamePanel.add("left.bind", new JLabel(reg.getString("aliasFiles.findByName.LABEL")));
        JPanel viewerPanel = new JPanel(new ResizeAnyHorizontalLayout());
        viewerPanel.add("left.resize", availablePanel);
        viewerPanel.add("center.fix.center", buttonPanel);
        viewerPanel.add("right.resize", loadedPanel);
        OKButton = new JButton(reg.getString("ok"));
        // The mnemonic is the first character of the localized string, so that string must not be
        // empty.
        OKButton.setMnemonic(reg.getString("ok.MNEMONIC").charAt(0));
        OKButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // OK commits and closes; Apply commits and keeps the dialog open for further
                // changes.
                commitChanges();
                setVisible(false);
                dispose();
            }

        }
);
        // OK and Apply stay off until the search finishes and either offers aliases or finds
        // something already loaded.
        OKButton.setEnabled(false);
        ApplyButton = new JButton(reg.getString("apply"));
        ApplyButton.setMnemonic(reg.getString("apply.MNEMONIC").charAt(0));
        ApplyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                commitChanges();
            }

        }
);
        ApplyButton.setEnabled(false);
        JButton cancelButton = new JButton(reg.getString("cancel"));
        cancelButton.setMnemonic(reg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
                dispose();
            }

        }
);
        reloadCheckBox = new JCheckBox(reg.getString("reloadAliases"));
        // Disabled until enableDisableButtons decides whether a reload is forced or optional.
        reloadCheckBox.setEnabled(false);
        JPanel reloadPanel = new JPanel(new HorizontalLayout());
        reloadPanel.add("right", reloadCheckBox);
        JPanel buttonGroup = new JPanel(new ButtonLayout());
        buttonGroup.add(OKButton);
        buttonGroup.add(ApplyButton);
        buttonGroup.add(cancelButton);
        // Role checkbox at the top, lists in the stretching middle, and buttons, separator, reload
        // option and find-by-name row bound to the bottom.
        if(showRoleAliasesCheckBox != null)
            dialogPanel.add("top.bind", showRoleAliasesCheckBox);
        dialogPanel.add("unbound.bind.left.top", viewerPanel);
        dialogPanel.add("bottom.bind", buttonGroup);
        dialogPanel.add("bottom.bind", new JSeparator());
        dialogPanel.add("bottom.bind", reloadPanel);
        dialogPanel.add("bottom.bind", findByNamePanel);
        pack();
        centerToScreen();
    }

    /**
     * Moves every selected row of fromList into toList, removing the dataset from fromListDatasets
     * and appending it to toListDatasets so each model stays index-aligned with its dataset list.
     */
    private void moveFromListToList(JList fromList, List fromListDatasets, JList toList, List toListDatasets)
    {
        // JList returns selected indices in ascending order, which the index adjustment below
        // relies on.
        int selectedIndices[] = fromList.getSelectedIndices();
        if(selectedIndices == null || selectedIndices.length < 1)
            return;
        for(int i = 0; i < selectedIndices.length; i++)
        {
            // Example: with rows 1 and 3 selected, row 1 is removed first; the later index 3 then
            // drops to 2, so the dataset originally at row 3 is removed next.
            int fromListIndex = selectedIndices[i];
            // Read before removal, since removing shifts every later entry down by one.
            TCComponentDataset selectedDataset = (TCComponentDataset)fromListDatasets.get(fromListIndex);
            ((DefaultListModel)fromList.getModel()).remove(fromListIndex);
            fromListDatasets.remove(fromListIndex);
            // shift the remaining selected indices past the removed entry
            for(int j = i + 1; j < selectedIndices.length; j++)
                if(selectedIndices[j] > fromListIndex)
                    selectedIndices[j]--;

            DefaultListModel toListModel = (DefaultListModel)toList.getModel();
            try
            {
                toListModel.addElement(selectedDataset.getProperty("object_name"));
            }
            catch(TCException e)
            {
                MessageBox.post(e);
            }
            // Appended at the end of the target, so moving an entry back does not restore its
            // earlier position; order in the loaded list decides load order in commitChanges.
            toListDatasets.add(selectedDataset);
        }

        // The target may have been disabled while empty, so it is enabled now that it has at least
        // one row.
        toList.setEnabled(true);
        enableDisableButtons();
    }

    /**
     * Updates the arrow buttons and the reload checkbox after any change to the lists; called
     * after each move and after the search fills the available list.
     */
    private void enableDisableButtons()
    {
        boolean someAliasesAvailable = !((DefaultListModel)availableList.getModel()).isEmpty();
        plusButton.setEnabled(someAliasesAvailable);
        boolean someAliasesLoaded = !((DefaultListModel)loadedList.getModel()).isEmpty();
        minusButton.setEnabled(someAliasesLoaded);
        // When reloadNeeded is true, the checkbox is ticked and locked; otherwise it is cleared
        // and left enabled so the user may still tick it to force a full reload.
        boolean enable = reloadNeeded();
        reloadCheckBox.setEnabled(!enable);
        reloadCheckBox.setSelected(enable);
    }

    /**
     * True when the loaded list is no longer just the panel's current list with entries appended.
     * Example: panel has [A,B]; [A,B,C] gives false, while [B,A,C] or [A] gives true. Entries are
     * compared by identity, not equals. With no list on the panel, any loaded entry needs a
     * reload.
     */
    private boolean reloadNeeded()
    {
        Vector currentlyLoadedAliases = pagePanel.getLoadedAliasDatasets();
        if(currentlyLoadedAliases == null)
            return loadedDatasets.size() > 0;
        if(currentlyLoadedAliases.size() > loadedDatasets.size())
            return true;
        for(int i = 0; i < currentlyLoadedAliases.size(); i++)
            if(currentlyLoadedAliases.elementAt(i) != loadedDatasets.get(i))
                return true;

        return false;
    }

    /**
     * Queues one LoadAliasFileOperation per dataset to load, created through the registry key
     * "loadAliasFileOperation" so the registry decides the concrete class.
     */
    private void commitChanges()
    {
        boolean forceReload = reloadCheckBox.isSelected();
        // The else branch covers only a forced reload with an empty loaded list.
        if(!forceReload || loadedDatasets.size() != 0)
        {
            int startAt = 0;
            if(!forceReload)
                startAt = pagePanel.getLoadedAliasDatasets().size();
            for(int i = startAt; i < loadedDatasets.size(); i++)
            {
                Boolean ok = new Boolean(true);
                // The third argument is false for the first dataset in the loaded list and true
                // for every later one; the last argument passes the forced-reload choice on.
                LoadAliasFileOperation op = (LoadAliasFileOperation)reg.newInstanceFor("loadAliasFileOperation", new Object[] {
                    pagePanel, loadedDatasets.get(i), new Boolean(i > 0), ok, new Boolean(forceReload)
                }
);
                pagePanel.getSession().queueOperation(op);
            }

        } else
        {
            // Forced reload with nothing loaded: a single operation with a null dataset, built
            // from a three-argument constructor.
            LoadAliasFileOperation op = (LoadAliasFileOperation)reg.newInstanceFor("loadAliasFileOperation", new Object[] {
                pagePanel, null, new Boolean(false)
            }
);
            pagePanel.getSession().queueOperation(op);
        }
    }

    /**
     * Background search for alias datasets; runs as a session operation and hands its result to
     * the Swing event thread.
     */
    private class FindAvailableAliasesOperation extends AbstractAIFOperation

    {

        public void executeOperation()
        {
            Registry reg = Registry.getRegistry(this);
            TCSession session = pagePanel.getSession();
            // Status text is reset to ready by the event-thread callback below.
            session.setStatus(reg.getString("loadingAliases.MESSAGE"));
            List found = null;
            try
            {
                TCComponentQueryType qType = (TCComponentQueryType)session.getTypeComponent("ImanQuery");
                TCTextService textService = session.getTextService();
                // The named saved query must exist on the server; it is looked up through the
                // ImanQuery type component.
                TCComponentQuery query = (TCComponentQuery)qType.find("__NX_STD_ANY_DS_QUERY");
                if(query == null)
                {
                    // After this warning the search goes on with a null query, so found stays null
                    // and the dialog reports that no aliases were found.
                    MessageBox.post(LoadAliasFileDialog.this, reg.getString("noQuery.MESSAGE"), MessageFormat.format(reg.getString("noQuery.TITLE"), new Object[] {
                        " __NX_STD_ANY_DS_QUERY"
                    }
), 1);
                }
                found = null;
                // The role-specific search runs only when there is a role and its checkbox is
                // ticked.
                if(query != null && roleName != null && showRoleAliasesCheckBox.isSelected())
                    found = getAliasesForRole(query, textService);
                // An abort returns before the event-thread update is scheduled, so the dialog is
                // not touched.
                if(isAbortRequested())
                    return;
                // Falls back to all alias datasets when the role search is skipped or finds
                // nothing.
                if(query != null && (found == null || found.size() < 1))
                    found = getAllAliases(query, textService);
                if(isAbortRequested())
                    return;
                if(query != null && found == null)
                    MessageBox.post(LoadAliasFileDialog.this, reg.getString("noAliases.MESSAGE"), reg.getString("noAliases.TITLE"), 4);
            }
            catch(Exception e)
            {
                // Any exception is printed and posted; the update below still runs with whatever
                // found held at that point.
                e.printStackTrace();
                MessageBox.post(e);
            }
            // A final copy is needed so the anonymous Runnable can read the result.
            final List foundDatasets = found;
            // Swing models and components are changed only on the event dispatch thread.
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    // The new list replaces the old one entirely, together with its model
                    // contents, keeping the two aligned.
                    availableDatasets = foundDatasets;
                    DefaultListModel listModel = (DefaultListModel)availableList.getModel();
                    listModel.removeAllElements();
                    if(availableDatasets != null && availableDatasets.size() > 0)
                    {
                        for(int j = 0; j < availableDatasets.size(); j++)
                            try
                            {
                                listModel.addElement(((TCComponentDataset)availableDatasets.get(j)).getProperty("object_name"));
                            }
                            catch(TCException e)
                            {
                                MessageBox.post(e);
                            }

                        availableList.setEnabled(true);
                        OKButton.setEnabled(true);
                        ApplyButton.setEnabled(true);
                    } else
                    if(loadedDatasets != null && loadedDatasets.size() >= 1)
                    {
                        OKButton.setEnabled(true);
                        ApplyButton.setEnabled(true);
                    } else
                    {
                        // With neither list holding aliases, a message row is shown and the list
                        // stays disabled, so the row cannot be moved.
                        listModel.addElement(LoadAliasFileDialog.this.reg.getString("noAliasesFound.MESSAGE"));
                    }
                    // Restores the default cursor (Cursor.DEFAULT_CURSOR is 0).
                    availableList.setCursor(Cursor.getPredefinedCursor(0));
                    pagePanel.getSession().setReadyStatus();
                    enableDisableButtons();
                }

            }
);
        }

        /**
         * Looks up, for each alias name in the role's preference, the first matching dataset.
         * Returns a Vector of them, or null when the preference is empty or nothing matched, so
         * the caller then falls back to all aliases.
         */
        private Vector getAliasesForRole(TCComponentQuery query, TCTextService textService)
            throws TCException
        {
            // Preference name is "TCPublishing_Aliases." plus the role, for example
            // "TCPublishing_Aliases.Activities".
            String relatedAliases[] = pagePanel.getSession().getPreferenceService().getStringArray(0, (new StringBuilder("TCPublishing_Aliases.")).append(roleName).toString());
            if(relatedAliases == null || relatedAliases.length < 1)
                return null;
            Vector vector = null;
            // Query entry names come from the text service, so the keys match the server's
            // localized query fields.
            String searchKeys[] = textService.getTextValues(new String[] {
                "DatasetType", "Name"
            }
);
            String aliasNames[] = relatedAliases;
            int aliasCount = aliasNames.length;
            for(int aliasIndex = 0; aliasIndex < aliasCount; aliasIndex++)
            {
                String alias = aliasNames[aliasIndex];
                try
                {
                    // Searches by dataset type TCPublishingAliases and the alias name.
                    AIFComponentContextListIterator resultsIter = query.getExecuteResultsList(searchKeys, new String[] {
                        "TCPublishingAliases", alias
                    }
).getIterator();
                    int size = resultsIter.getListCount();
                    AIFComponentContext ctxs[] = resultsIter.getRemainings();
                    // take the first original (version 0) dataset found for this alias name that
                    // is not loaded yet
                    for(int i = 0; i < size; i++)
                    {
                        TCComponentDataset aliasDS = (TCComponentDataset)ctxs[i].getComponent();
                        if(aliasDS.getVersion0() != aliasDS || loadedDatasets != null && loadedDatasets.contains(aliasDS))
                            continue;
                        if(vector == null)
                            vector = new Vector();
                        vector.add(aliasDS);
                        break;
                    }

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    MessageBox.post(e);
                }
            }

            return vector;
        }

        /**
         * Returns every alias dataset that is its own version 0 and not yet loaded, sorted by
         * object_name. The result is never null but may be empty.
         */
        private List getAllAliases(TCComponentQuery query, TCTextService textService)
            throws TCException
        {
            String searchKeys[] = {
                textService.getTextValue("DatasetType")
            }
;
            String searchValues[] = {
                "TCPublishingAliases"
            }
;
            // Searches by dataset type alone, so every alias dataset the query can see is
            // returned.
            AIFComponentContextListIterator resultsIter = query.getExecuteResultsList(searchKeys, searchValues).getIterator();
            int size = resultsIter.getListCount();
            List aliases = new ArrayList(size);
            AIFComponentContext ctxs[] = resultsIter.getRemainings();
            for(int i = 0; i < size; i++)
                try
                {
                    aliases.add((TCComponent)ctxs[i].getComponent());
                }
                catch(Exception e)
                {
                    // entries that cannot be resolved are skipped
                }

            if(aliases != null)
            {
                // Collects the display property names and loads them for all components in one
                // getPropertiesSet call, before sorting reads names from each component.
                Set propertiesToLoad = new HashSet();
                for(Iterator aliasIter = aliases.iterator(); aliasIter.hasNext();)
                {
                    TCComponent oldDS = (TCComponent)aliasIter.next();
                    propertiesToLoad.add(oldDS.getToStringProperty());
                }

                TCComponentType.getPropertiesSet(aliases, (String[])propertiesToLoad.toArray(new String[propertiesToLoad.size()]));
                // Sorts with String.compareTo, which is case-sensitive, so "B" comes before "a".
                Collections.sort(aliases, new Comparator() {

                    public int compare(Object o1, Object o2)
                    {
                        String o1Name = null;
                        String o2Name = null;
                        try
                        {
                            o1Name = ((TCComponent)o1).getProperty("object_name");
                            o2Name = ((TCComponent)o2).getProperty("object_name");
                        }
                        catch(TCException e)
                        {
                            MessageBox.post(e);
                        }
                        return o1Name.compareTo(o2Name);
                    }

                }
);
            }
            // keep only original (version 0) datasets that are not loaded yet
            List nonVerdatasets = new ArrayList();
            Iterator sortedIter = aliases.iterator();
            do
            {
                if(!sortedIter.hasNext())
                    break;
                TCComponent oldDS = (TCComponent)sortedIter.next();
                TCComponentDataset dataset = (TCComponentDataset)oldDS;
                // Both checks use identity; contains relies on the component's equals.
                if(dataset.getVersion0() == oldDS && (loadedDatasets == null || !loadedDatasets.contains(oldDS)))
                    nonVerdatasets.add(dataset);
            }
            while(true);
            return nonVerdatasets;
        }

        FindAvailableAliasesOperation()
        {
        }
    }


    /**
     * Modal child dialog for picking an alias dataset by name; a picked dataset is moved or added
     * straight into the loaded list.
     */
    private class FindByNameDialog extends AbstractAIFDialog
        implements SelectComponentListener

    {

        OpenByNamePanel selectionPanel;

        /**
         * Reacts to a pick in the open-by-name panel; a pick that is not a dataset is ignored and
         * leaves this dialog open.
         */
        public void processSelectComponent(SelectComponentEvent e)
        {
            TCComponent selectedComp = (TCComponent)e.getComponent();
            if(selectedComp instanceof TCComponentDataset)
            {
                // Clearing first ensures moveFromListToList moves only the picked dataset and not
                // rows the user had selected before.
                availableList.clearSelection();
                // Matches by identity; availableDatasets is null while the search is still
                // running, and the loop then finds nothing.
                for(int i = 0; availableDatasets != null && i < availableDatasets.size(); i++)
                    if(availableDatasets.get(i) == selectedComp)
                    {
                        availableList.setSelectedIndex(i);
                        break;
                    }

                // When offered in the available list it is moved from there so the available list
                // loses its row.
                if(!availableList.isSelectionEmpty())
                    moveFromListToList(availableList, availableDatasets, loadedList, loadedDatasets);
                else if(!loadedDatasets.contains(selectedComp))
                {
                    // Not offered in the available list, e.g. when only role aliases are shown,
                    // so it goes straight into the loaded list, unless it is loaded already.
                    try
                    {
                        ((DefaultListModel)loadedList.getModel()).addElement(selectedComp.getProperty("object_name"));
                    }
                    catch(TCException ex)
                    {
                        MessageBox.post(ex);
                    }
                    loadedDatasets.add(selectedComp);
                    loadedList.setEnabled(true);
                    enableDisableButtons();
                }
                // Closes after handling any picked dataset, including one that was already loaded.
                setVisible(false);
                dispose();
            }
        }

        public FindByNameDialog(Dialog parent, TCSession session, Registry reg)
        {
            super(parent, reg.getString("aliasFiles.findByName.TITLE"), true);
            // Search panel restricted to TCPublishingAliases datasets, with results filtered as
            // below.
            selectionPanel = new OpenAliasFileByNamePanel(session, "TCPublishingAliases");
            selectionPanel.addSelectComponentListener(this);
            getContentPane().add(selectionPanel);
            pack();
            centerToScreen();
        }

        class OpenAliasFileByNamePanel extends OpenByNamePanel
        {

            public OpenAliasFileByNamePanel(TCSession session, String deftType)
            {
                super(session, deftType);
            }

            /**
             * Drops from the found components those already loaded and those that are not their
             * own version 0, so only pickable originals appear.
             */
            protected void filterFoundComponents(ArrayList<TCComponent> componentsList)
            {
                try
                {
                    for(Iterator i = componentsList.iterator(); i.hasNext();)
                    {
                        TCComponent componentToBeTested = (TCComponent)i.next();
                        if(loadedDatasets.contains(componentToBeTested) || ((TCComponentDataset)componentToBeTested).getVersion0() != componentToBeTested)
                            i.remove();
                    }

                }
                catch(TCException tce)
                {
                    MessageBox.post(tce);
                }
            }
        }

    }

}
