/*
 * Shows a resizable dialog where the user sets four on/off archive options for the selected
 * components, can pick objects to exclude through a search-by-type dialog, and then queues an
 * archive operation on the session. The constructor casts the given objects to components. If any
 * of them is not exactly an item, it makes the BOM option read-only; otherwise it checks that
 * option. It then localizes the option labels through the registry and groups the option indices
 * by group title. createDialogArea builds one checkbox group per title, prepares the search dialog
 * and adds the execute/clear link with its exclusion table; listeners write straight back into
 * optValues and excludedComponents, which doArchive reads. While the operation runs both buttons
 * are disabled, which also blocks close, and endOperation re-enables them on the UI thread before
 * showing a report or a progress dialog.
 */
package com.teamcenter.rac.ui.commands.archive;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.search.SearchByTypeDialog;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.multisite._2017_11.ArchiveRestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ArchiveSetOptionsDialogSWT extends Dialog implements InterfaceAIFOperationListener
{
    /**
     * Each constant's ordinal indexes the parallel option arrays below, so the constant order must
     * match the order of optRealNames.
     */
    enum options
    {
        USE_BACKGROUND, DRYRUN, INCLUDE_BOM, GENERATE_REPORT
    }

    private TCSession session = null;
    private Registry registry = null;
    /**
     * Created by doArchive and read again by endOperation to decide what to show once the
     * operation finishes.
     */
    private ArchiveOperation archiveOperation = null;
    /**
     * Used as the shell title; it is not looked up in the registry.
     */
    private String optionName = "Archive Options";
    /**
     * Position i in every opt array describes the same option; these names are sent to the archive
     * service paired by index with optValues.
     */
    private String[] optRealNames = { "useBackground", "dryRun", "includeBOM", "genReport" };
    /**
     * Holds registry keys until localizeOptionSet replaces each entry in place with its localized
     * text.
     */
    private String[] optDisplayNames = { "archiveOptionsDisplay1", "archiveOptionsDisplay2",
            "archiveOptionsDisplay3", "archiveOptionsDisplay4" };
    private String[] optDescriptions = { "archiveOptionsDesc1", "archiveOptionsDesc2", "archiveOptionsDesc3",
            "archiveOptionsDesc4" };
    private String[] optGroups = { "archiveOptionsGroup1", "archiveOptionsGroup2", "archiveOptionsGroup3",
            "archiveOptionsGroup4" };
    /**
     * Values are the strings "True"/"False", parsed into checkbox states and sent unchanged as
     * option values; the constructor switches the BOM entry to "True" when every object is an
     * item.
     */
    private String[] optValues = { "True", "False", "False", "False" };
    /**
     * Starts all false; only the INCLUDE_BOM slot is ever set, by the constructor.
     */
    private boolean[] optReadOnly = new boolean[4];
    /**
     * Localized group titles in the order they first appear, which fixes the order of the groups
     * on screen.
     */
    private Vector<String> groupOrderVector = new Vector<String>();
    /**
     * Maps a localized group title to the option indices shown in that group.
     */
    private HashMap<String, Vector<Integer>> groupHash = new HashMap<String, Vector<Integer>>();
    private TCComponent[] components = null;
    /**
     * Stays null until the search dialog returns a selection; table rows mirror this list index
     * for index.
     */
    private List<TCComponent> excludedComponents = null;
    /**
     * Flipped by the execute/clear link; true while the exclusion list is meant to be shown.
     */
    private boolean showCompList = false;
    private SearchByTypeDialog m_serachByTypeDialogue = null;
    /**
     * Set when any selected object is not exactly of the item class; it locks the BOM option and
     * disables the exclusion link.
     */
    private boolean nonItemClass = false;

    public ArchiveSetOptionsDialogSWT(Shell parent, InterfaceAIFComponent[] objects)
    {
        super(parent);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        registry = Registry.getRegistry(this);
        // The objects array must be non-empty and hold only TCComponent instances, since the
        // session is taken from the first one and every element is cast.
        session = (TCSession) objects[0].getSession();
        components = new TCComponent[objects.length];
        for (int i = 0; i < objects.length; i++)
        {
            components[i] = (TCComponent) objects[i];
        }
        for (int i = 0; i < objects.length; i++)
        {
            // Compares exact runtime classes, so an object whose class is a subclass of
            // TCComponentItem also counts as a non-item.
            if (components[i].getClass() != TCComponentItem.class)
            {
                nonItemClass = true;
                break;
            }
        }
        // Either lock the BOM checkbox at its default "False" or preset it to checked.
        if (nonItemClass)
        {
            optReadOnly[options.INCLUDE_BOM.ordinal()] = true;
        }
        else
            optValues[options.INCLUDE_BOM.ordinal()] = "True";
        // Localizing must come first, because initOptionGroup keys the groups by the localized
        // titles; swapped, the raw registry keys would become group titles.
        localizeOptionSet();
        initOptionGroup();
    }

    /**
     * Groups the option indices by their group name, keeping the order of first appearance
     * 
     */
    private void initOptionGroup()
    {
        for (int i = 0; i < optRealNames.length; i++)
        {
            String curGroup = optGroups[i];
            // Example: if all four group keys localize to one title, a single group holds indices
            // 0 to 3; four distinct titles give four groups of one option each.
            if (!groupOrderVector.contains(curGroup))
            {
                groupOrderVector.addElement(curGroup);
            }
            if (!groupHash.containsKey(curGroup))
            {
                Vector vect = new Vector();
                groupHash.put(curGroup, vect);
            }
            // Indices are added in ascending order, so checkboxes inside a group follow the option
            // order.
            groupHash.get(curGroup).add(new Integer(i));
        }
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        this.getShell().setText(optionName);
        ScrolledComposite sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        sc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL
                | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL));
        // The composite built by the base class, which has a GridLayout, becomes the scrolled
        // content.
        Composite composite = (Composite) super.createDialogArea(sc);
        createAreaForConfig(composite);
        sc.setContent(composite);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        // The minimum size is measured before addMoreControls adds the link and table, so the
        // scroll range covers the option groups only.
        sc.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // The search dialog must exist before addMoreControls, because the link listener opens it;
        // it is built here, once the shell exists.
        customSearch();
        addMoreControls(composite);
        return composite;
    }

    /**
     * Finds a saved query by name
     * 
     * @param queryName
     *            String
     * @return the query, or null if it could not be found
     */
    private TCComponentQuery getQueryComponent(String queryName)
    {
        TCComponentQuery query = null;
        try
        {
            // Gets the saved-query type from the session and finds the query by name; any
            // exception is posted to the user and null is returned.
            TCComponentQueryType queryType = (TCComponentQueryType) session
                    .getTypeComponent("ImanQuery");
            query = (TCComponentQuery) queryType.find(queryName);
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
        }
        return query;
    }

    /**
     * Method to decide search items through search by type dialog
     */
    private void customSearch()
    {
        String searchType = "Item";
        String typeName = searchType;
        // Seven criteria are built from these two parallel arrays, and a colon is appended to each
        // display name.
        String[] propertyNames =
        { "item_id", "object_name", "Type", "owning_user", "owning_group", "ModifiedBefore", "ModifiedAfter" };
        String[] propertyDisplayNames =
        { registry.getString("AR_OBJ_ID"), registry.getString("AR_OBJ_NAME"), registry.getString("AR_OBJ_TYPE"),
                registry.getString("AR_OBJ_USER"), registry.getString("AR_OBJ_GROUP"),
                registry.getString("AR_OBJ_MOD_BEFORE"), registry.getString("AR_OBJ_MOD_AFTER") };
        List currSearchCriteria = new ArrayList(propertyNames.length);
        Object propertyValues = null;
        for (int i = 0; i < propertyNames.length; i++)
        {
            SearchByTypeDialog.SearchCriteria searchCriteria = new SearchByTypeDialog.SearchCriteria();
            searchCriteria.setPropertyName(propertyNames[i]);
            searchCriteria.setPropertyDisplayName(propertyDisplayNames[i] + ":");
            // item_id and object_name get no user-entry property name; the other five are mapped
            // to the entry names below.
            if (searchCriteria.getPropertyName().equals("Type"))
            {
                searchCriteria.setUserEntryPropertyName("Type");
            }
            else if (searchCriteria.getPropertyName().equals("owning_user"))
            {
                searchCriteria.setUserEntryPropertyName("OwningUser");
            }
            else if (searchCriteria.getPropertyName().equals("owning_group"))
            {
                searchCriteria.setUserEntryPropertyName("OwningGroup");
            }
            else if (searchCriteria.getPropertyName().equals("ModifiedBefore"))
            {
                searchCriteria.setUserEntryPropertyName("ModifiedBefore");
            }
            else if (searchCriteria.getPropertyName().equals("ModifiedAfter"))
            {
                searchCriteria.setUserEntryPropertyName("ModifiedAfter");
            }
            currSearchCriteria.add(searchCriteria);
        }
        SearchByTypeDialog.SearchInput searchInput = new SearchByTypeDialog.SearchInput(searchType, typeName,
                currSearchCriteria);
        // The query named by the registry entry excludedObjectsQry is wrapped so that its name can
        // be set on the search input.
        TCComponentSearch tcheads = new TCComponentSearch(
                this.getQueryComponent(registry.getString("excludedObjectsQry")));
        searchInput.setQueryName(tcheads.getQueryName());
        m_serachByTypeDialogue = new SearchByTypeDialog(this.getShell(), session, searchInput, true);
        // Blocking on open lets the link listener read the selected components as soon as open
        // returns.
        m_serachByTypeDialogue.setBlockOnOpen(true);
    }

    /**
     * Controls for adding Execute and clear functionality
     * 
     * @param parent
     *            Composite
     */
    protected void addMoreControls(Composite parent)
    {
        // The text is wrapped in anchor tags so the Link widget renders it as a clickable link.
        final String moreText = "<a>" + registry.getString("execute") + "</a>";
        final String lessText = "<a>" + registry.getString("clear") + "</a>";
        // Relies on the parent having a GridLayout, so that the link and the table can span every
        // column.
        int numColumns = ((GridLayout) parent.getLayout()).numColumns;
        final Link lnkMore = new Link(parent, SWT.NONE);
        GridData gridLnkMore = new GridData(SWT.END, SWT.CENTER, false, false);
        gridLnkMore.horizontalSpan = numColumns;
        lnkMore.setLayoutData(gridLnkMore);
        if (showCompList)
            lnkMore.setText(lessText);
        else
            lnkMore.setText(moreText);
        final ScrolledComposite contentListScroller = new ScrolledComposite(parent,
                SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData gridScrolledComposite = new GridData(GridData.FILL_BOTH);
        gridScrolledComposite.horizontalSpan = numColumns;
        contentListScroller.setLayoutData(gridScrolledComposite);
        // The table starts hidden and appears once a search returns components.
        if (showCompList == false)
        {
            contentListScroller.setVisible(false);
        }
        // Check style gives each row a checkbox; rows are created checked, and unchecking one
        // removes it.
        final TableViewer lessMoreContainer = new TableViewer(contentListScroller,
                SWT.SINGLE | SWT.CHECK | SWT.BORDER);
        TableColumn column1 = new TableColumn(lessMoreContainer.getTable(), SWT.LEFT);
        column1.setText(registry.getString("excludedObjs"));
        column1.setWidth(450);
        lessMoreContainer.getTable().setHeaderVisible(true);
        // unchecking an entry removes it from the exclusion list
        lessMoreContainer.getTable().addListener(SWT.Selection, new Listener()
        {
            
            @Override
            public void handleEvent(Event event)
            {
                // The CHECK detail tells a checkbox toggle apart from a plain row selection, which
                // is ignored.
                if (event.detail == SWT.CHECK)
                {
                    TableItem item = (TableItem) event.item;
                    // A row's index equals its position in excludedComponents because rows are
                    // added in list order. Example: unchecking the second of three rows removes
                    // list element 1, leaving two rows and two entries still aligned.
                    int index = lessMoreContainer.getTable().indexOf(item);
                    lessMoreContainer.getTable().remove(index);
                    excludedComponents.remove(index);
                    lessMoreContainer.getTable().setSelection(lessMoreContainer.getTable().getItemCount()-1);
                }
                
            }
        });   
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 1;
        gridLayout.marginHeight = 1;
        gridLayout.marginBottom = 1;
        lessMoreContainer.getTable().setLayoutData(gridLayout);
        contentListScroller.setExpandHorizontal(true);
        contentListScroller.setExpandVertical(true);
        contentListScroller.setMinSize(lessMoreContainer.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT));
        contentListScroller.setContent(lessMoreContainer.getTable());
        // Exclusions can only be chosen when every selected object is an item.
        if (nonItemClass)
            lnkMore.setEnabled(false);
        lnkMore.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // The first click runs the search and shows the results, and the next click clears
                // them; the link text alternates to match.
                showCompList = !showCompList;
                if (showCompList == true)
                {
                    lnkMore.setText(lessText);
                    m_serachByTypeDialogue.open();
                    // The search result replaces the whole list. A null result empties the table,
                    // but showCompList stays true, so the next click acts as clear.
                    excludedComponents = m_serachByTypeDialogue.getSelectedComponents();
                    if (excludedComponents != null)
                    {
                        lessMoreContainer.getTable().removeAll();
                        for (TCComponent component : excludedComponents)
                        {
                            TableItem item = new TableItem(lessMoreContainer.getTable(), SWT.NONE);
                            item.setImage(TCTypeRenderer.getImage(component));
                            item.setText(component.toString());
                            item.setChecked(true);
                        }
                        contentListScroller.setContent(lessMoreContainer.getTable());
                        contentListScroller.setMinSize(lessMoreContainer.getTable().computeSize(SWT.DEFAULT,
                                SWT.DEFAULT));
                        contentListScroller.setVisible(true);
                    }
                    else
                    {
                        lessMoreContainer.getTable().removeAll();
                    }
                }
                else
                {
                    // Clearing leaves an empty list rather than null, so doArchive then passes an
                    // empty exclusion array.
                    if (excludedComponents != null)
                        excludedComponents.clear();
                    lnkMore.setText(moreText);
                    contentListScroller.setVisible(false);
                }
            }
        });
    }

    /**
     * Each group fills the available width and stacks its checkboxes vertically; margins and
     * spacing are converted from dialog units, so they scale with the dialog font.
     */
    protected Group createGroup(Composite parent, String groupTitle)
    {
        final Group result = new Group(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1);
        data.minimumWidth = -1;
        result.setLayoutData(data);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        layout.marginWidth = convertHorizontalDLUsToPixels(7);
        layout.marginHeight = convertHorizontalDLUsToPixels(4);
        layout.spacing = convertVerticalDLUsToPixels(4);
        result.setLayout(layout);
        result.setText(groupTitle);
        return result;
    }

    protected void createAreaForConfig(Composite composite)
    {
        // Groups are created in first-appearance order, with each group's checkboxes in ascending
        // option order.
        for (int i = 0; i < groupOrderVector.size(); i++)
        {
            String groupStr = groupOrderVector.get(i);
            Group group = createGroup(composite, groupStr);
            Vector vect = groupHash.get(groupStr);
            for (int j = 0; j < vect.size(); j++)
            {
                int buttonNum = ((Integer) vect.get(j)).intValue();
                Button currBtn = new Button(group, SWT.CHECK);
                currBtn.setText(optDisplayNames[buttonNum]);
                currBtn.setToolTipText(optDescriptions[buttonNum]);
                // set checkbox readonly if some selected objects are not Items
                currBtn.setSelection(Boolean.parseBoolean(optValues[buttonNum]));
                if (optReadOnly[buttonNum])
                    currBtn.setEnabled(false);
                // The option index stored as widget data lets the single listener body update the
                // matching optValues slot.
                currBtn.setData(vect.get(j));
                currBtn.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent e)
                    {
                        Button targetBtn = (Button) e.widget;
                        Integer num = (Integer) targetBtn.getData();
                        // Writes back the same "True"/"False" strings that doArchive sends and
                        // that the defaults use.
                        optValues[num.intValue()] = (targetBtn.getSelection() == true) ? "True" : "False";
                    }
                });
            }
        }
    }

    @Override
    protected Point getInitialSize()
    {
        // Fixed starting size in pixels; the scrolled composite handles content that does not fit.
        return new Point(300, 450);
    }

    /**
     * Creates an archive operation and initiates ArchiveOperation operation
     */
    protected void okPressed()
    {
        // Disabling Cancel also makes close() refuse, which keeps the dialog open until
        // endOperation or a failure re-enables the buttons.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        this.getButton(IDialogConstants.CANCEL_ID).setEnabled(false);
        doArchive();
    }

    protected void doArchive()
    {
        ArchiveRestore.NamesAndValues[] options = null;        
        try
        {
            // One name/value pair per option, filled from the parallel arrays at the same index.
            options = new ArchiveRestore.NamesAndValues[optRealNames.length];
            for (int i = 0; i < options.length; i++)
            {
                options[i] = new ArchiveRestore.NamesAndValues();
            }
            for (int i = 0; i < optRealNames.length; i++)
            {
                options[i].nameStr = optRealNames[i];
                options[i].valueStr = optValues[i];
            }
            TCComponent[] exclusionComps = null;
            // Stays null when the user never ran a search.
            if(excludedComponents != null)
            exclusionComps = excludedComponents.toArray(new TCComponent[excludedComponents.size()]);
            archiveOperation = new ArchiveOperation(components, exclusionComps, options);
            // The listener is registered before queuing so that endOperation is called when the
            // operation ends.
            archiveOperation.addOperationListener(this);
            session.queueOperation(archiveOperation);
        }
        catch (Exception e)
        {
            // If building or queuing fails, both buttons come back so the user can retry or
            // cancel, and the error message is shown.
            getButton(IDialogConstants.OK_ID).setEnabled(true);
            getButton(IDialogConstants.CANCEL_ID).setEnabled(true);
            MessageDialog.openError(this.getShell(), registry.getString("archiveFailed.TILE"), e.getMessage());
        }
    }

    private void localizeOptionSet()
    {
        // Each registry key is replaced by its looked-up text in place, so this must run only
        // once.
        for (int i = 0; i < optRealNames.length; i++)
        {
            optDisplayNames[i] = registry.getString(optDisplayNames[i]);
            optDescriptions[i] = registry.getString(optDescriptions[i]);
            optGroups[i] = registry.getString(optGroups[i]);
        }
    }

    public void startOperation(String s)
    {
        // Passes the operation's status text to the session.
        session.setStatus(s);
    }

    public void endOperation()
    {
        session.setReadyStatus();
        archiveOperation.removeOperationListener(this);
        // Widget changes are posted with asyncExec so that they run on the UI thread, whichever
        // thread reports the end.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                Button okBtn = getButton(IDialogConstants.OK_ID);
                okBtn.setEnabled(true);
                getButton(IDialogConstants.CANCEL_ID).setEnabled(true);
                // On success the dialog closes and a report or progress dialog follows; on error
                // Cancel stays enabled but OK is disabled again below.
                if (!archiveOperation.getErrorFlagOnArchiveOperation())
                {
                    // Closing the shell goes through close(), which now accepts because Cancel was
                    // re-enabled just above.
                    getShell().close();
                    // Without a progress record id the result is shown from the report file, if
                    // one exists; with an id, a progress dialog takes over.
                    if (archiveOperation.getProgRecUid() == null || archiveOperation.getProgRecUid().isEmpty())
                    {
                        if (archiveOperation.getReportFile() != null)
                        {
                            // The report opens in its own modal shell, with a browser rendering
                            // the file's text read as UTF-8.
                            final Shell report = new Shell(Display.getDefault(), SWT.SHELL_TRIM
                                    | SWT.APPLICATION_MODAL);
                            report.setLayout(new GridLayout(1, true));
                            final Browser browser = new Browser(report, SWT.NONE);
                            browser.setText(ArchiveOperation.getStringFromFile(archiveOperation.getReportFile(),
                                    "UTF-8"));
                            browser.setSize(700, 400);
                            browser.setLayoutData(new GridData(GridData.FILL_BOTH));
                            Composite buttons = new Composite(report, SWT.NONE);
                            buttons.setLayout(new GridLayout(2, true));
                            buttons.setLayoutData(new GridData(GridData.FILL_BOTH));
                            // Print button
                            Button saveButton = new Button(buttons, SWT.PUSH);
                            saveButton.setText(registry.getString("Print"));
                            saveButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true,
                                    true, 1, 1));
                            saveButton.addListener(SWT.Selection, new Listener()
                            {
                                public void handleEvent(Event e)
                                {
                                    // Printing is done by the browser's own print script on the
                                    // displayed report.
                                    browser.execute("window.print()");
                                }
                            });
                            // Close button
                            Button closeButton = new Button(buttons, SWT.PUSH);
                            closeButton.setText(registry.getString("Close"));
                            closeButton.addListener(SWT.Selection, new Listener()
                            {
                                public void handleEvent(Event e)
                                {
                                    report.close();
                                }
                            });
                            report.pack();
                            report.open();
                        }
                    }
                    else
                    {
                        ArchiveProgressDialogSWT archProgDlg = null;
                        // An already open progress dialog is found by its shell title, and the
                        // dialog instance is expected as that shell's data.
                        Shell[] shells = PlatformHelper.getCurrentShell().getShells();
                        for (Shell sh : shells)
                        {
                            if ("Archive Operation Progress".equals(sh.getText()))
                            {
                                archProgDlg = (ArchiveProgressDialogSWT) sh.getData();
                                break;
                            }
                        }
                        if (archProgDlg == null)
                        {
                            boolean isDryRun = false;
                            // The dry-run choice is passed only to a newly created progress
                            // dialog.
                            if (optValues[options.DRYRUN.ordinal()] == "True")
                                isDryRun = true;
                            archProgDlg = new ArchiveProgressDialogSWT(PlatformHelper.getCurrentShell(),
                                    archiveOperation.getProgRecUid(), session, isDryRun, components);
                            archProgDlg.open();
                        }
                        else
                        {
                            // An existing progress dialog is given the new record id and its
                            // counter is incremented, instead of a second dialog being opened.
                            archProgDlg.setProgRecUid(archiveOperation.getProgRecUid());
                            archProgDlg.incrementItemCounter();
                        }
                        // In both cases the progress dialog gets the report file name and
                        // refreshes its table.
                        archProgDlg.setReportFileName(archiveOperation.getReportFileName());
                        archProgDlg.updateTable();
                    }
                }
                else
                {
                    okBtn.setEnabled(false);
                }
            }
        });
    }

    public boolean close()
    {
        // Returns false, leaving the dialog open, while Cancel is disabled: from okPressed until
        // the operation ends or fails to queue.
        if (this.getButton(IDialogConstants.CANCEL_ID).isEnabled())
            return super.close();
        else
            return false;
    }
}
