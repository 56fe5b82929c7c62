/*
 * Provides a dialog for editing the ordered list of folder links held by the parent task pane
 * section. The dialog copies the parent's section components into a single-selection list, then
 * lets the user add folders, remove, rename and reorder entries. Folders arrive by pasting,
 * through the new-folder command, or as create events from the session. When performAction runs,
 * the edited list is compared with the parent's, and only a changed list is saved and announced
 * with an event. The dialog registers itself as a session component listener in createContentArea
 * and must be unregistered in dispose.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractSectionDialog;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.taskpane.QuickLinksSection;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class QuickLinksCustomizeDialog extends AbstractSectionDialog implements InterfaceAIFComponentEventListener
{
    private static final Logger logger = Logger.getLogger(QuickLinksCustomizeDialog.class);
    protected JButton addButton;
    protected JList quickLinksList;
    /**
     * Resolved from this class in the constructor and used for every title, tooltip, icon and
     * message, and to build the new-folder command.
     */
    private Registry registry;
    /**
     * Entries whose getID equals one of these four IDs stay in the list but cannot be renamed or
     * removed, as decided in isTheoraticalComponent.
     */
    private String[] defaultTheoraticalComponents = { "HomeSectionComponent", "InboxSectionComponent", "MyWeblinksSectionComponent", "MySavedSearchesSectionComponent" };

    public QuickLinksCustomizeDialog()
    {
        this(Utilities.getCurrentFrame());
    }

    public QuickLinksCustomizeDialog(Frame frame)
    {
        super(frame);
        registry = Registry.getRegistry(this);
    }

    public String getHeaderMessage()
    {
        return registry.getString("QuickLinksCustomizeDialog.HEADER");
    }

    public String getTitle()
    {
        return registry.getString("QuickLinksCustomizeDialog.TITLE");
    }

    /**
     * Adds the dialog's own folder button ahead of the inherited paste, remove, rename, up and
     * down buttons, so the order of the add calls is the toolbar order.
     */
    protected void addToolBarButtons()
    {
        addButton = new JButton(registry.getImageIcon("Folder.ICON"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setOpaque(false);
        addButton.setToolTipText(registry.getString("addButton.TIP"));
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The command is only built for a TCSession; with any other session the click does
                // nothing. A folder the command creates can then reach the list as a create event
                // in processComponentEvents.
                if (session instanceof TCSession)
                {
                    try
                    {
                        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
                        // The command class comes from the registry key "newFolderCommand" and is
                        // given the current frame and application; a null result is skipped, and
                        // any failure is logged and shown to the user.
                        AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor("newFolderCommand", new Object[] { Utilities.getCurrentFrame(), app });
                        if (command != null)
                        {
                            command.executeModal();
                        }
                    }
                    catch (Exception ex)
                    {
                        logger.error("Exception while instantiating the dialog for newFolderCommand", ex);
                        MessageBox.post(Utilities.getCurrentFrame(), ex);
                    }
                }

            }
        });
        pasteButton.setToolTipText(registry.getString("pasteQuickLinks.TIP", ""));
        toolbar.add(addButton);
        toolbar.add(pasteButton);
        toolbar.add(removeButton);
        toolbar.add(renameButton);
        toolbar.add(upButton);
        toolbar.add(downButton);
    }

    /**
     * Builds the list and fills it from the parent before the listener registration, so session
     * events never reach a half-built list.
     */
    protected void createContentArea()
    {
        quickLinksList = new JList(new DefaultListModel());
        // Mode 0 is single selection, so the methods below can rely on getSelectedIndex and
        // getSelectedValue alone.
        quickLinksList.setSelectionMode(0);
        quickLinksList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Each selection change recomputes which of the toolbar buttons are enabled.
                validateButtons();
            }

        });
        quickLinksList.setCellRenderer(new SectionListCellRenderer());
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(350, 200));
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.getViewport().add(quickLinksList);
        loadQuickLinks();
        contentArea.add("unbound.bind", scrollPane);
        // Paired with the removal in dispose; without it, the dialog keeps getting events after it
        // closes.
        session.addAIFComponentEventListener(this);
    }

    public void moveAction(int direction)
    {
        Utilities.move(quickLinksList, quickLinksList.getSelectedIndices(), direction, true);
    }

    public void removeAction()
    {
        Utilities.removeElements(quickLinksList, quickLinksList.getSelectedValuesList().toArray(), true);
    }

    /**
     * Relies on a selected entry; validateButtons enables the rename button only when one exists.
     */
    public void renameAction()
    {
        final ISectionComponent value = (ISectionComponent) quickLinksList.getSelectedValue();
        String title = registry.getString("renameQuickLinks.TITLE");
        String header = registry.getString("renameQuickLinks.HEADER");
        String oldName = value.getTitle();
        RenameDialog dialog = new RenameDialog(title, header, oldName)
        {
            public void performAction()
            {
                String newName = getText();
                // An empty or null name, or an entry that is not a SectionComponent, changes
                // nothing, but the list is still repainted.
                if ((value instanceof SectionComponent) && newName != null && newName.length() > 0)
                {
                    TCComponent tcComponent = (TCComponent) ((SectionComponent) value).getTCComponent();
                    try
                    {
                        // The rename is written to the server object right away, not when
                        // performAction runs. If the object's display string comes from a property
                        // other than object_name, that property's cache is cleared first. This
                        // keeps the toString used for the new title from returning the old cached
                        // text.
                        String comp = tcComponent.getToStringProperty();
                        if (!"object_name".equals(comp))
                            tcComponent.clearCache(comp);
                        tcComponent.setProperty("object_name", newName);
                        value.setTitle(tcComponent.toString());
                    }
                    catch (TCException e)
                    {
                        if (Debug.isOn("navigationpane"))
                            e.printStackTrace();
                        MessageBox.post(Utilities.getCurrentWindow(), e);
                    }
                }
                quickLinksList.validate();
                quickLinksList.repaint();
                validate();
                repaint();
            }
        };
        dialog.setVisible(true);
    }

    /**
     * Gathers the list's ISectionComponent entries in display order. An empty result saves
     * nothing, so clearing the whole list leaves the parent as it was.
     */
    public void performAction()
    {
        DefaultListModel listModel = (DefaultListModel) quickLinksList.getModel();
        List list = new ArrayList();
        for (int i = 0; i < listModel.getSize(); i++)
        {
            Object element = listModel.elementAt(i);
            if (element instanceof ISectionComponent)
            {
                list.add((ISectionComponent) element);
            }
        }

        if (list != null && !list.isEmpty())
        {
            List comps = parent.getSectionComponents();
            boolean needs_update = false;
            // A missing or empty parent list, or a size difference, forces a save without
            // comparing elements.
            if (comps == null || comps.isEmpty() || comps.size() != list.size())
            {
                needs_update = true;
            }
            else
            {
                // Compares position by position with equals, so order matters. For example, parent
                // [A, B] against the list [B, A] differs at index 0 and triggers the save.
                for (int i = 0; i < comps.size(); i++)
                {
                    if (list.get(i).equals(comps.get(i)) == false)
                    {
                        needs_update = true;
                        break;
                    }
                }

            }
            if (needs_update)
            {
                // Stores the configuration, updates the parent, then fires a later event that
                // carries the parent section and the new component list.
                parent.saveSectionComponentsConfiguration(list);
                parent.setSectionComponents(list);
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", ITaskPaneSection.class, parent, ISectionComponent[].class, list);
            }
        }
    }

    public void pasteAction(InterfaceAIFComponent paste_comps[])
    {
        addTCContainer(paste_comps);
    }

    public void dispose()
    {
        session.removeAIFComponentEventListener(this);
        super.dispose();
    }

    /**
     * A create event for a folder appends that folder through addTCContainer. Other create events
     * are ignored. A property change event refreshes the title of every entry backed by the
     * changed component. The list is revalidated once after all events are handled.
     */
    public void processComponentEvents(AIFComponentEvent events[])
    {
        if (events != null && events.length > 0)
        {
            AIFComponentEvent eventArray[] = events;
            int eventCount = eventArray.length;
            for (int eventIndex = 0; eventIndex < eventCount; eventIndex++)
            {
                AIFComponentEvent event = eventArray[eventIndex];
                InterfaceAIFComponent aifcomponent = event.getComponent();
                if (event instanceof AIFComponentCreateEvent)
                {
                    if (aifcomponent instanceof TCComponentFolder)
                        addTCContainer((new InterfaceAIFComponent[] { aifcomponent }));
                    continue;
                }
                if (!(event instanceof AIFComponentPropertyChangeEvent))
                    continue;
                // Refresh the titles of list entries backed by the changed component
                DefaultListModel listModel = (DefaultListModel) quickLinksList.getModel();
                for (int i = 0; i < listModel.getSize(); i++)
                {
                    Object element = listModel.elementAt(i);
                    if (!(element instanceof ISectionComponent))
                        continue;
                    ISectionComponent item = (ISectionComponent) element;
                    InterfaceAIFComponent itemComponent = item.getTCComponent();
                    // Matches by identity, not equals, so only entries that hold the same
                    // component instance get the new title.
                    if (itemComponent == aifcomponent)
                        item.setTitle(itemComponent.toString());
                }

            }

            quickLinksList.validate();
            quickLinksList.repaint();
        }
    }

    /**
     * Loads entries only when the parent is a QuickLinksSection, keeping the parent's order. It
     * then sets the buttons for the initial, empty selection.
     */
    protected void loadQuickLinks()
    {
        if (parent instanceof QuickLinksSection)
        {
            for (ISectionComponent item : parent.getSectionComponents())
            {
                Utilities.addElements(quickLinksList, new Object[] { item }, false, false);
            }

        }
        validateButtons();
    }

    /**
     * Accepts only TCComponentFolder entries; a null array adds nothing. A folder for which
     * createSectionComponent returns null is skipped without notice.
     */
    protected void addTCContainer(InterfaceAIFComponent comps[])
    {
        boolean some_not_added = false;
        for (int i = 0; comps != null && i < comps.length; i++)
        {
            if (comps[i] instanceof TCComponentFolder)
            {
                ISectionComponent item = SectionComponent.createSectionComponent(comps[i], parent);
                if (item != null)
                {
                    item.setImage(TCTypeRenderer.getImage(comps[i]));
                    item.setSecondaryActionClass("com.teamcenter.rac.common.taskpane.TCSecondaryPopupShell");
                    Utilities.addElements(quickLinksList, new Object[] { item }, false, true);
                }
            }
            else
            {
                some_not_added = true;
            }
        }

        // Any non-folder input produces one warning after the loop, even if other folders in the
        // same array were added. For example, pasting two folders and one item adds both folders
        // and shows a single message.
        if (some_not_added)
        {
            MessageBox.post(Utilities.getCurrentWindow(), registry.getString("pasteQuickLinks.MESSAGE", ""), registry.getString("invalidComponentsSelected.TITLE", ""), 1);
        }
    }

    private void setButtonState(boolean value)
    {
        renameButton.setEnabled(value);
        removeButton.setEnabled(value);
        upButton.setEnabled(value);
        downButton.setEnabled(value);
    }

    /**
     * Starts with every selection-dependent button disabled, then enables them only when an entry
     * is selected. For example, with three entries and index 2 selected, down is disabled; with
     * index 0 selected, up is disabled; with a single entry, both are disabled.
     */
    private void validateButtons()
    {
        setButtonState(false);
        int count = quickLinksList.getModel().getSize();
        if (quickLinksList.getSelectedValuesList().size() > 0 && count > 0)
        {
            int pos = quickLinksList.getSelectedIndex();
            setButtonState(true);
            if (pos == count - 1)
                downButton.setEnabled(false);
            if (pos == 0)
                upButton.setEnabled(false);
            // Rename and remove are overridden after the bulk enable, so protected entries can
            // still be moved but not renamed or removed.
            renameButton.setEnabled(!isTheoraticalComponent());
            removeButton.setEnabled(!isTheoraticalComponent());
        }
    }

    /**
     * Treats the selected entry as protected if its ID is in defaultTheoraticalComponents, or if
     * it is a SectionComponent with no backing component. It is only called when something is
     * selected.
     */
    private boolean isTheoraticalComponent()
    {
        boolean match = false;
        ISectionComponent item = (ISectionComponent) quickLinksList.getSelectedValue();
        String componentIds[] = defaultTheoraticalComponents;
        int idCount = componentIds.length;
        for (int idIndex = 0; idIndex < idCount; idIndex++)
        {
            String component = componentIds[idIndex];
            if (component.equals(item.getID()))
            {
                match = true;
                break;
            }
        }

        if (!match && (item instanceof SectionComponent) && ((SectionComponent) item).getTCComponent() == null)
            match = true;
        return match;
    }

}
