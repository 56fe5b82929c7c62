/*
 * Shows a modal dialog that lists the revision rules available to a configurable object, with the
 * entries and intents of the selected rule, and lets the user apply a rule and copy it to the
 * clipboard; in edit mode the user can also create, modify or delete rules. An
 * ObjectsAndDetailsPanel drives the content through the listener methods here: getObjects and
 * getSelectedObject fill and preselect the rule list, getDetails and setDetails fill the detail
 * lists for a selection, objectListChanged toggles the buttons, and deleteObject removes a rule.
 * Applying a rule is queued on the rule's session and finished on the Swing thread, and the dialog
 * stays disabled meanwhile. RuleEntryListModel turns each rule entry into a line of text with
 * group markers read from the registry.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.EntryListModel;
import com.teamcenter.rac.pse.common.ObjectsAndDetailsListener;
import com.teamcenter.rac.pse.common.ObjectsAndDetailsPanel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ViewSetRevRuleDialog extends AbstractAIFDialog implements ClipboardOwner, ObjectsAndDetailsListener
{
    private static final Logger logger = Logger.getLogger(ViewSetRevRuleDialog.class);
    /**
     * Gives the desktop, the intents switch and the rule manager, and is passed to
     * CreateRevRuleDialog together with bomApp.
     */
    private AbstractTCApplication               app;
    private InterfaceBOMLineViewerApplication   bomApp;
    /**
     * Receives the applied rule and supplies the current one; when it implements
     * IRevisionRuleConfigurable it also supplies the list of rules.
     */
    private InterfaceConfigurable               configurable;
    private Registry                            reg;
    private ObjectsAndDetailsPanel              objectsAndDetailsPanel;
    private JButton                             okButt, applyButt, closeButt;
    private JButton                             createButt, modifyButt, deleteButt, copyButt;
    /**
     * Fixed at construction; it picks the title, the Apply label and which button set is shown
     * (Create, Modify and Delete, or OK).
     */
    private boolean                             allowEdits; 
    /**
     * Holds the operation from the latest getDetails call and is replaced on each call.
     */
    private GetEntriesOperation                 getEntriesOperation;
    private RuleEntryListModel                  dataModel;
    /**
     * intentsList is created only when intents are enabled and stays null otherwise, so each use
     * of it first checks app.isIntentsEnabled().
     */
    private JList                               detailsList, intentsList;
 
    public ViewSetRevRuleDialog(AbstractBOMLineViewerApplication app, 
                                InterfaceConfigurable configurable,
                                boolean allowEdits)
    {
        // The one application object serves as both the TC application and the BOM-line viewer.
        this(app, app, configurable, allowEdits);
    }

    public ViewSetRevRuleDialog(AbstractTCApplication app, 
                                InterfaceBOMLineViewerApplication bomApp, 
                                InterfaceConfigurable configurable,
                                boolean allowEdits)
    {
        // Modal and owned by the application's desktop; createDialog runs after the fields are set
        // because it reads allowEdits and app.
        super(app.getDesktop(), true);
        this.app                = app;
        this.bomApp             = bomApp;
        this.configurable       = configurable;
        this.allowEdits         = allowEdits;
        createDialog();
    }
 
    public ViewSetRevRuleDialog(Frame frame, 
                                AbstractTCApplication app, 
                                InterfaceBOMLineViewerApplication bomApp, 
                                InterfaceConfigurable configurable,
                                boolean allowEdits)
    {
        // Same as the previous constructor, but with an explicit owner frame.
        super(frame, true);
        this.app                = app;
        this.bomApp             = bomApp;
        this.configurable       = configurable;
        this.allowEdits         = allowEdits;
        createDialog();
    }
  
    private void createDialog()
    {
        // The registry supplies every label, title, icon and message used below, and
        // RuleEntryListModel reads its markers from it in its constructor, so it must be loaded
        // before the model is created.
        reg = Registry.getRegistry(this);

        setTitle(allowEdits ?
                 reg.getString("createEditTitle") :
                 reg.getString("viewSetTitle"));
 
        // Buttons of the ObjectsAndDetailsPanel.
        createButt = new JButton(reg.getString("create"));
        modifyButt = new JButton(reg.getString("modify")); 
        deleteButt = new JButton(reg.getString("delete"));
        okButt     = new JButton(reg.getString("OK"));
        copyButt   = new JButton(reg.getString("copy"));
        applyButt  = new JButton(reg.getString(allowEdits ? "applyRule" : "apply"));

        copyButt.setToolTipText(reg.getString("copyButt.TIP"));
      
        //Create RevisionRuleEntries List
        dataModel     = new RuleEntryListModel();
        detailsList   = new JList(dataModel);
        // The list sizes its cells from this long sample value instead of measuring each entry.
        detailsList.setPrototypeCellValue("Working ( User = a veryveryveryverylong user. " +
                                          "group = averyveryvery long group                                    ) ");

        // Details lists of the ObjectsAndDetailsPanel.
        Component[] detailsLists;
        String[] detailsTitles;
        // With intents enabled the panel gets two detail components, entries then intents, in the
        // same order as the two vectors getDetails returns.
        if (app.isIntentsEnabled())
        {
            intentsList = new JList();
            detailsLists = new Component[] { detailsList, intentsList };
            detailsTitles = new String[] { 
                reg.getString("entries"), reg.getString("intents") };
        }
        else
        {
            detailsLists = new Component[] { detailsList };
            detailsTitles = new String[] { reg.getString("entries") };
        }

        objectsAndDetailsPanel = new ObjectsAndDetailsPanel(this,
                                                            reg.getString("rules"),
                                                            reg.getString("details"),
                                                            detailsLists,
                                                            detailsTitles);
        // The listener is added before initialize(), so any callbacks the panel makes while it
        // initializes reach this dialog.
        objectsAndDetailsPanel.addObjectsAndDetailsListener(this);
        objectsAndDetailsPanel.initialize();
        objectsAndDetailsPanel.setObjectListWidth("revision rule objects length");
       
        GridBagLayout gbl = new GridBagLayout();
        // One constraints object is reused for all five rows (icon, separator, panel, separator,
        // buttons); each row changes only the fields it needs, so later rows inherit earlier
        // settings unless those are reset.
        GridBagConstraints gbc = new GridBagConstraints(
                0, 0,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 1, 1, 1), 
                0, 0);

        // Get the content pane.
        Container cp = getContentPane();
      
        // Place the main component in the dialog. 
        cp.setLayout(gbl); 
        JLabel revruleIconLabel = new JLabel(reg.getImageIcon("RevisionRule.ICON"));
        gbl.setConstraints(revruleIconLabel, gbc);
        cp.add(revruleIconLabel);

        // Add in a horizontal separator.
        Separator sep = new Separator();
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(sep, gbc);
        cp.add(sep);

        // Add in the ObjectsAndDetailsPanel.
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        // Only the panel row gets weight 1.0 in both directions, so it takes all extra space when
        // the dialog is resized.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbl.setConstraints(objectsAndDetailsPanel, gbc);
        cp.add(objectsAndDetailsPanel);
      
        // The buttons.
        JPanel panel = new JPanel(new ButtonLayout());
        // Edit mode shows Create, Modify and Delete, while view mode shows OK instead; Apply, Copy
        // and Close are added in both modes.
        if (allowEdits)
        {
            // Create button.
            createButt.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Opens the editor with create set, so a new rule is made rather than the
                    // selected one changed.
                    modify(true);
                }
            });

            // Modify button.
            modifyButt.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    modify(false);
                }
            });

            // Delete Rule button.
            deleteButt.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // Failures from the panel's delete are shown in a message box rather than
                        // thrown into the event thread.
                        objectsAndDetailsPanel.delete();
                    }
                    catch (Exception ee)
                    {
                        MessageBox.post(ee);
                    }
                }
            });

            panel.add("horizontal.left", createButt);
            panel.add("horizontal.left", modifyButt);
            panel.add("horizontal.left", deleteButt);
      
            // Modify and Delete need a selected rule; objectListChanged enables them once one is
            // chosen.
            modifyButt.setEnabled(false);
            deleteButt.setEnabled(false);
        }
        else
        {
            // OK button.
            okButt.setEnabled(false);
            okButt.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // OK sets the rule and closes the dialog if the rule was set.
                    okApply(true);
                }
            });
            panel.add("horizontal.left", okButt);
        }

        // Apply button.
        applyButt.setEnabled(false);
        applyButt.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Apply sets the rule and keeps the dialog open.
                okApply(false);
            }
        });
        panel.add("horizontal.left", applyButt);
      
        // Copy button.
        copyButt.setEnabled(false);
        copyButt.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The selected rule goes on the application clipboard with this dialog as owner;
                // with no selection nothing happens.
                if (objectsAndDetailsPanel.getSelectedValue() != null)
                {
                    // Copy the selected revision rule to the clipboard. 
                    AIFPortal.getClipboard().setContents(
                            new AIFTransferable((TCComponent)objectsAndDetailsPanel.getSelectedValue()),
                            ViewSetRevRuleDialog.this);
                }
            }
        }); 
        panel.add("horizontal.left", copyButt);

        // Close button at bottom.
        closeButt = new JButton(reg.getString("close"));
        // Close disposes the dialog through the shared dispose listener.
        closeButt.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
        panel.add("horizontal.right", closeButt);
       
        // Add in the buttons. 
        sep = new Separator();
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Weights go back to zero so the lower separator and the button row keep their natural
        // height.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbl.setConstraints(sep, gbc);
        cp.add(sep);

        gbc.gridy = 4; 
        gbl.setConstraints(panel, gbc);
        cp.add(panel);
    }

    // Sets the selected rule on the configurable; closes the dialog afterwards if asked and the rule was set.
    private void okApply(final boolean disposeAfter)
    {
        // Relies on a selected rule; OK and Apply are enabled only while objectListChanged sees
        // one.
        final TCComponentRevisionRule tcComponentRevRule = 
                (TCComponentRevisionRule)objectsAndDetailsPanel.getSelectedValue(); 

            // Disabling the dialog and showing a wait cursor blocks further clicks until the
            // queued operation re-enables or disposes it.
            setEnabled(false); 
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            // The rule is set inside an operation queued on the rule's session, so the event
            // thread does not wait for the call.
            tcComponentRevRule.getSession().queueOperation(
                new AbstractAIFOperation(reg.getString("settingRevisionRule"))
            {
                @Override
                public void executeOperation()
                {
                   // A plain InterfaceConfigurable returns no result, so isSet stays true and the
                   // change counts as made; InterfaceConfigurable2 reports whether the rule was
                   // actually set.
                   boolean isSet = true;
                    if (ViewSetRevRuleDialog.this.configurable instanceof InterfaceConfigurable2)
                    {
                        isSet =  ((InterfaceConfigurable2) ViewSetRevRuleDialog.this.configurable).setRevisionRuleNotify(tcComponentRevRule);
                    }
                    else
                    {
                        ViewSetRevRuleDialog.this.configurable.setRevisionRule(tcComponentRevRule);
                    }
                    final boolean isSetFinal = isSet;
                    // Swing components are touched only on the event thread, so the dialog update
                    // is posted back there.
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // For example, if OK was pressed but setRevisionRuleNotify returned
                            // false, the dialog is re-enabled and stays open for another choice.
                            if (disposeAfter && isSetFinal)
                            {
                                ViewSetRevRuleDialog.this.disposeDialog();
                            }
                            else
                            {
                               ViewSetRevRuleDialog.this.setEnabled(true); 
                            }

                            // The cursor is reset in both branches.
                            ViewSetRevRuleDialog.this.setCursor(Cursor.getDefaultCursor());
                        }
                    });                     
                } 
            }); 
    }
    
    private void modify(boolean create)
    {
        // The editor gets the current selection: the rule to change or, with create, whatever is
        // selected at that time.
        CreateRevRuleDialog crrd = 
            new CreateRevRuleDialog(app, bomApp, 
                                    (TCComponentRevisionRule)objectsAndDetailsPanel.getSelectedValue(),
                                    create);
        crrd.run();

        // The editor's result is read right after run() returns.
        if (crrd.okBtnWasPressed())
        {
        	// On OK the rule returned by the editor is added to the list, selected, and the
        	// panel's timer is checked.
        	objectsAndDetailsPanel.addObject(crrd.getRule());
            objectsAndDetailsPanel.setSelectedValue(crrd.getRule());
            objectsAndDetailsPanel.checkTimer();
            // When the configurable implements InterfaceConfigurable2, it is cast to BOMPanel to
            // refresh its title for the new selection.
            if (configurable instanceof InterfaceConfigurable2)
            {
                // Refresh the title for the selected rule.
                TCComponentRevisionRule rule = (TCComponentRevisionRule)objectsAndDetailsPanel.getSelectedValue();
                ((BOMPanel) configurable).updateTitle(rule);
            }
        }
        else
        {
            // CANCEL was pressed.
            // Delete the newly created Rule.
            try
            {
                // A cancelled create still leaves the rule the editor made, so that rule is
                // removed through deleteObject, which also clears the detail lists; a cancelled
                // modify deletes nothing, and failures are only logged.
                if (create)
                    deleteObject(crrd.getRule());
            }
            catch (Exception ee)
            {
                Logger.getLogger(ViewSetRevRuleDialog.class).error(ee.getLocalizedMessage(), ee);
            }
        }
    }

    // Meaningless - Only here for ClipboardOwner purposes.
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    { }

    //------------------------------------------------
    //------------------------------------------------
    // Implementations of the ObjectsAndDetailsListener
    //------------------------------------------------
    //------------------------------------------------

    @Override
    public Object[] getObjects()
    {
        // Stays null when fetching fails; the error is shown and the dialog is closed before
        // returning.
        TCComponentRevisionRule[] ret = null;

        try
        {
            // A configurable that lists its own rules is asked directly; otherwise the
            // application's RevisionRuleManager lists them.
            if (configurable instanceof IRevisionRuleConfigurable)
            {
                ret = ((IRevisionRuleConfigurable)configurable).getAvailableRevisionRules();
            } 
            else 
            { 
                ret = RevisionRuleManager.instance(app).listRules(configurable);
            }
        }
        catch (Exception e)
        {
            MessageBox.post(app.getDesktop(), e);
            disposeDialog();
        }

        return ret;
    }

    @Override
    public Object getSelectedObject()
    {
        // The rule the configurable currently uses is preselected; with no configurable nothing
        // is.
        if (configurable != null)
            return configurable.getRevisionRule();
        
        return null;
    }

    @Override
    public Vector[] getDetails(Object object)
    {
        // Index 0 holds the entries and index 1 holds the intents or null; for a null object the
        // whole array is null.
        Vector ret[] = null;

        if (object != null)
        {
            getEntriesOperation =
                new GetEntriesOperation((TCComponentRevisionRule)object);

            // Run synchronously.
            try
            {
                // executeOperation is called directly, so entries are fetched on the caller's
                // thread rather than queued; if it fails, the error is shown and the entries read
                // next are whatever the operation holds.
                getEntriesOperation.executeOperation();
            }
            catch (Exception e)
            {
                MessageBox.post(e);
            }

            ret     = new Vector[2];
            ret[0]  = getEntriesOperation.getAllEntries();

            try
            {
                // A rule whose nested_effectivity logical property is true gets one extra text
                // line after its entries; RuleEntryListModel returns such non-entry values
                // unchanged.
                if (((TCComponentRevisionRule)object).getLogicalProperty("nested_effectivity"))
                    ret[0].add(reg.getString("nestedEffectivity"));
            }
            catch (Exception e)
            {
                MessageBox.post(e);
            }


            // A rule with any intent shows a single text line; otherwise its intents are listed,
            // and with none ret[1] stays null.
            if (getEntriesOperation.isAnyIntent())
            {
                // any intent
                ret[1] = new Vector();
                ret[1].add(reg.getString("anyIntent.TEXT"));
            }
            else
            {
                TCComponent[] intents = getEntriesOperation.getIntentList();
                if (intents != null && intents.length > 0)
                {
                    ret[1] = new Vector(Arrays.asList(intents));
                }
            }
        }

        return ret;
    }

    @Override
    public void setDetails(Vector[] objects)
    {
        if (objects != null)
        {
            // The entries vector goes to the model, which formats each item through
            // RuleEntryListModel.getElementAt.
            dataModel.setEntries(objects[0]);      

            // The intents list shows the second vector. A rule without intents clears it.
            if(app.isIntentsEnabled())
            {
                // A null second vector, as getDetails leaves for a rule without intents, is
                // replaced by an empty one so the list is cleared.
                intentsList.setListData(objects[1] != null ? objects[1] : new Vector());
            }
        }
        else
        {
            ((EntryListModel)detailsList.getModel()).removeAllEntries();
            // A null details array clears both lists.
            if (app.isIntentsEnabled())
            {
                intentsList.setListData(new Object[0]);
            }
        }
    }

    //------------------------------------------------
    // To control the Modify, Delete, OK, Apply and Copy buttons.
    //------------------------------------------------
    @Override
    public void objectListChanged()
    {
        // All five selection-dependent buttons follow the selection together, including the ones
        // not placed in the current mode's button panel.
        if (objectsAndDetailsPanel.getSelectedValue() != null)
        {
            modifyButt.setEnabled(true);
            deleteButt.setEnabled(true);
            okButt.setEnabled(true);
            applyButt.setEnabled(true);
            copyButt.setEnabled(true);
        }
        else
        {
            modifyButt.setEnabled(false);
            deleteButt.setEnabled(false); 
            okButt.setEnabled(false);
            applyButt.setEnabled(false);   
            copyButt.setEnabled(false);
        }
    }

    /**
     * The rule is deleted before the details are cleared, so if the delete throws, the lists stay
     * as they were and the exception goes to the caller.
     */
    @Override
    public void deleteObject(Object object)
        throws Exception
    {
        ((TCComponentRevisionRule)object).delete();

        // Clear out the Rule's details list box.
        ((EntryListModel)detailsList.getModel()).removeAllEntries();

        if (app.isIntentsEnabled())
        {
            intentsList.setListData(new Object[0]);
        }
    }

    /**
     * List model that renders revision rule entries as text; it reads its markers from reg, so it
     * must be created after the registry is loaded.
     */
    private class RuleEntryListModel extends EntryListModel
    {
        private String start, end, suffix, endIT;

        public RuleEntryListModel()
        {
            super();
            // The marker texts are read once per model; where each one is placed depends on the
            // entry type and group type in getElementAt.
            start   = reg.getString("groupStart");
            end     = reg.getString("groupEnd");
            suffix  = reg.getString("groupSuffix");
            endIT   = reg.getString("groupEndItemType");        
        }

        /**
         * Returns the display text of a revision rule entry, with group
         * markers chosen by the entry type and the type of its group.
         * 
         * @param index
         *        the requested list index.
         * 
         * @return the resulting <code>String</code> representation.
         */
        @Override
        public Object getElementAt(int index)
        {
            // Anything that is not a RevisionRuleEntry, such as the nested-effectivity text, is
            // returned as it is.
            Object ret = getEntryAt(index);
            if (ret instanceof RevisionRuleEntry)
            {
                RevisionRuleEntry entryObj = (RevisionRuleEntry)getEntryAt(index);
                int type = entryObj.getType();
                RevisionRuleEntry entryGroupObj = entryObj.getGroup();

                // groupType stays 0 for an entry without a group, which sends it to the last
                // branch and shows the entry alone.
                int groupType = 0;
                StringBuilder strBuf = new StringBuilder();

                if (entryGroupObj != null)
                {
                    groupType = entryGroupObj.getType(); 
                }

                // Entries of type 9 or 12 get only a start marker, and only when they open a
                // group; for example, such an entry that opens a group reads as the start text, a
                // space, then the entry.
                if (type == 9
                        || type == 12)
                {
                    if (entryGroupObj != null)
                    {
                        if (entryObj.startGroup())
                        {
                            strBuf.append(start)
                                  .append(' ');
                        }
                    }

                    strBuf.append(entryObj);
                }
                else if (groupType == 5)
                {
                    // Inside a group of type 5, an entry gets the start marker when it opens the
                    // group and the end marker when it closes it, plus endIT when the enclosing
                    // group also ends there; any other entry gets the suffix.
                    if (entryObj.startGroup())
                    {
                        strBuf.append(start)
                              .append(' ');
                    }

                    strBuf.append(entryObj);
                    if (entryObj.endGroup())
                    {
                        strBuf.append(' ')
                              .append(end);
                        // For example, the last entry of a type-5 group whose own group also ends
                        // reads as the entry, a space, end, two spaces, then endIT.
                        RevisionRuleEntry tmp =
                            entryObj.getGroup();

                        if (tmp != null)
                        {
                            if (tmp.endGroup())
                            {
                                strBuf.append("  ")
                                      .append(endIT);
                            }
                        }
                    }
                    else if (entryObj.getGroup() != null
                        && type != 9
                        && type != 12)
                    {
                        // This branch is reached only with a group and a type other than 9 or 12,
                        // so each entry here that does not end the group gets the suffix.
                        strBuf.append(' ')
                              .append(suffix);
                    }
                }
                else if (groupType == 9
                         || groupType == 12)
                {
                    // In a group of type 9 or 12, the closing entry gets endIT, followed by the
                    // end marker when that group sits inside another group; other entries show
                    // plainly. entryGroupObj is always set here because groupType was read from
                    // it.
                    if (entryObj.endGroup())
                    {
                        if (entryGroupObj != null)
                        {
                            strBuf.append(entryObj);
                           
                            strBuf.append("  ")
                                   .append(endIT);

                            if (entryGroupObj.getGroup() != null)
                            {
                                strBuf.append("  ")
                                      .append(end);
                            }
                        }
                    }
                    else
                    {
                        strBuf.append(entryObj);
                    }
                }
                else
                {
                    strBuf.append(entryObj);
                }

                // The built text replaces the entry as the value the list displays.
                ret = strBuf.toString();
            }

            return ret;
        }
    }
}
