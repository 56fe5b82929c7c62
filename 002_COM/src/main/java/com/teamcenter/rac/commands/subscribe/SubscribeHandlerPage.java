/*
 * Lets the user pick and order the subscription handlers for a subscription, by moving handlers
 * between a filterable list of available handlers and a table of selected ones. createControl
 * first loads the handlers through getHandlerValues, which runs buildHandlers inside a session
 * operation; it then preselects the SMTP handler on create, or the handlers already assigned on
 * edit, and builds the widgets. The selected list lives as the children of handlerRow, which is
 * the table's input, and each change also stores that list through setSelectedHandlers. handlerMap
 * links each built handler back to its server component so getSelectedHandlerComponents can return
 * components. onEnterPage fills a read-only summary from the earlier wizard pages, and
 * canFlipToNextPage allows moving on only while the SMTP handler is among the selected ones.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Wizard page holding both handler lists plus a summary group; createControl must run before any
 * method that touches the widgets, such as clearSelection, setHandlerValue or onEnterPage.
 */
public class SubscribeHandlerPage extends WizardPage
{
    /** identifies the SMTP handler ID */
    public static final String SMTPHANDLER = "IMAN_Smtp_Mail_Notify";

    /**
     * Preference whose values are the handler IDs buildHandlers may offer; a handler on the server
     * whose ID is not listed is skipped, apart from the SMTP fallback.
     */
    public static final String AVAILABLE_HANDLERS_PREF = "TC_subscription_available_subscription_handlers";

    /**
     * Session taken from the model in the constructor; it runs the lookup operation and supplies
     * the type and preference services.
     */
    private TCSession session;

    /**
     * Registry for this page, used for the title, labels and button tooltips.
     */
    private Registry getReg;

    /** composite for subscription handler selection */
    private SubscriptionTableFilterTextControl m_typeComposite;

    /**
     * Filled by buildHandlers with one entry per offered handler; the edit path of createControl
     * searches its values for previously assigned components, and getSelectedHandlerComponents
     * reads its values back.
     */
    private Map<SubscriptionHandler, TCComponent> handlerMap = null;

    /** array list of objects of SubscriptionHandler */
    private List<SubscriptionHandler> handlers = null;

    /**
     * Summary labels for the subscribed objects and the event type, filled by onEnterPage.
     */
    private Label descValue, eventValue;

    /**
     * Summary heading plus the subscriber caption and value; the heading text comes from
     * onEnterPage.
     */
    private Label descLabel = null, subscriberDesc = null, subscriberValue = null;

    /**
     * Caption and value copied from the criteria page by onEnterPage, and hidden when that page
     * has no criteria text.
     */
    private Label attributeCriteriaOrConditionLabel;

    private Text attributeCriteriaOrConditionValue;

    /** label to display handler information */
    private Label handlerLabel;

    /** value of handler */
    private Text handlerValue;

    /** table to display handler */
    private Table table;

    /** button to add a handler */
    private Button addBtn;

    /** image for "add"/">" button */
    private Image addImg;

    /** button to remove a handler */
    private Button removeBtn;

    /** image for remove button */
    private Image removeImg;

    /** button to move up one record */
    private Button moveUpBtn;

    /** up image */
    private Image upImg;

    /** button to move a record down */
    private Button moveDownBtn;

    /** image to display on button */
    private Image downImg;

    /** array list of objects of SubscriptionHandler */
    private List<SubscriptionHandler> selectedHandlers = null;

    /** table viewer */
    private TableViewer tableViewer;

    /** current row in the table */
    private SubscriptionNode handlerRow;

    /**
     * Set in createControl; setVisible checks it for null because it can be called before then.
     */
    private SubscriptionWizard pWizard;

    /**
     * Replaced with the wizard's model in createControl and again in onEnterPage.
     */
    public SubscribeModel model;

    /**
     * constructor of SubscribeHandlerPage
     * 
     * @param model
     */
    public SubscribeHandlerPage(SubscribeModel model)
    {
        // Page name used by the wizard framework to identify the page.
        super("SubscriptionHandlerPage");
        this.session = model.session;
        this.handlerMap = new HashMap<SubscriptionHandler, TCComponent>();
        this.getReg = Registry.getRegistry(this);
        // Fallback value for the title placeholder until setVisible can ask the wizard for the
        // real page number.
        Object[] objs = { "4" };
        setTitle(MessageFormat.format(getReg.getString("subscriptionHandlerPage.TITLE"), objs));
        setDescription(getReg.getString("entertheDetailsforSubscriptionHandler.LABEL"));
    }

    /**
     * Rebuilds the title each time the page is shown or hidden, so the number in it follows the
     * wizard's current page number.
     */
    @Override
    public void setVisible(boolean visible)
    {
        Object[] objs = { "4" };
        // Before createControl has run, the fallback number is kept.
        if (this.pWizard != null)
        {
            objs[0] = Integer.toString(this.pWizard.getCurrentPageNumber());
        }
        setTitle(MessageFormat.format(getReg.getString("subscriptionHandlerPage.TITLE"), objs));
        super.setVisible(visible);
    }

    /**
     * creates the wizard UI
     * 
     * @param composite
     *            top level panel
     */
    @Override
    public void createControl(Composite composite)
    {
        // Cast requires the page to be added to a SubscriptionWizard; model is taken from it here,
        // not in the constructor.
        this.pWizard = (SubscriptionWizard) getWizard();
        this.model = pWizard.model;

        Composite rootPanel = new Composite(composite, SWT.NONE);
        rootPanel.setLayout(SWTUIUtilities.defaultGridLayout(6));
        rootPanel.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));

        // Must run before createButtons, which sets these images on the buttons and sizes the
        // buttons from them.
        loadImages();

        Label groupLabel = new Label(rootPanel, SWT.LEFT | SWT.SHADOW_IN);
        groupLabel.setText(getReg.getString("selectedHandlerTable.LABEL"));
        groupLabel.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));

        // handler to be displayed in the editable table
        handlerRow = new SubscriptionHandler("initialvalue", "initialvalue");

        // getHandlerValues returns the cached handlers list itself, so removing entries from
        // handlerValues below also removes them from that cache.
        List handlerValues = getHandlerValues();

        // On create only the SMTP handler is preselected; on edit the handlers already assigned to
        // the subscription are.
        if (((SubscriptionWizard) getWizard()).isCreateOperation())
        {
            // preselect the SMTP handler, if it is available
            Iterator iterator = handlerValues.iterator();
            // Linear search by case-insensitive ID; the do-while ends with object null when the
            // list runs out. For example, a list [A, SMTP] leaves object pointing at SMTP.
            SubscriptionHandler object = null;
            do
            {
                if (!iterator.hasNext())
                {
                    object = null;
                    break;
                }
                object = (SubscriptionHandler) iterator.next();
            } while (!object.getHandlerID().equalsIgnoreCase("IMAN_Smtp_Mail_Notify"));
            // The found handler moves from the available list to the selected table.
            if (object != null)
            {
                List mailHandlers = new ArrayList();
                mailHandlers.add(object);
                handlerRow.setChildren(mailHandlers);
                setSelectedHandlers(mailHandlers);
                handlerValues.remove(object);
            }
        }
        else
        {
            // if there are event handlers assigned to subscription
            if (pWizard.getPrevEventHandlers() != null)
            {
                // Each previously assigned component is matched against the components stored by
                // buildHandlers.
                TCComponent[] aTCComponentType = pWizard.getPrevEventHandlers();
                List<SubscriptionHandler> list_subhandlers = new ArrayList<>();

                for (TCComponent tcComponent : aTCComponentType)
                {
                    if (handlerMap == null)
                    {
                        break;
                    }

                    for (Map.Entry<SubscriptionHandler, TCComponent> entry : handlerMap.entrySet())
                    {

                        // Compares by reference, not equals, so a match needs the same component
                        // instance that buildHandlers stored; components without a match are
                        // skipped, and the order of the result follows the previous handlers.
                        if (tcComponent == entry.getValue())
                        {
                            list_subhandlers.add(entry.getKey());
                            handlerValues.remove(entry.getKey());
                        }
                    }
                }

                handlerRow.setChildren(list_subhandlers);
                setSelectedHandlers(list_subhandlers);
            }
        }

        // create the 2 tables and buttons
        createHandlerTable(rootPanel);
        // handlerRow must already hold its children here, because createHandlerTable reads its
        // columns and uses it as the table input.
        createButtons(rootPanel);

        // Root node for the available list; its children are the handlers that were not
        // preselected.
        SubscriptionNode firstSelection = new SubscriptionHandler("initialValue", "initialValue");
        firstSelection.setChildren(handlerValues);
        // The filter control is created once, even if createControl runs again.
        if (this.m_typeComposite == null)
        {
            this.m_typeComposite = new SubscriptionTableFilterTextControl(rootPanel, firstSelection, session);
            ((GridLayout) this.m_typeComposite.getLayout()).horizontalSpacing = 1;
            this.m_typeComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        }

        // Keeps the selections of the two tables mutually exclusive: picking a selected handler
        // clears the available list and allows only remove.
        this.tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
                SubscribeHandlerPage.this.m_typeComposite.getTableViewer().getTable().deselectAll();
                SubscribeHandlerPage.this.addBtn.setEnabled(false);
                SubscribeHandlerPage.this.removeBtn.setEnabled(true);
            }

        });

        // Picking in the available list clears the selected table and allows only add.
        this.m_typeComposite.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
                SubscribeHandlerPage.this.tableViewer.getTable().deselectAll();
                SubscribeHandlerPage.this.addBtn.setEnabled(true);
                SubscribeHandlerPage.this.removeBtn.setEnabled(false);
            }

        });

        // Summary group; the texts that depend on earlier pages are set in onEnterPage, not here.
        Group groupPanel = new Group(rootPanel, SWT.SHADOW_ETCHED_IN);
        groupPanel.setLayout(SWTUIUtilities.defaultGridLayout(6));
        groupPanel.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));
        groupPanel.setText(getReg.getString("subscriptionDescription.LABEL"));

        // label to display "subscribing to xxx objects"
        descLabel = new Label(groupPanel, SWT.LEFT);
        // Fixed width hint with a floor, so the description label does not collapse when its text
        // is short.
        GridData gd = SWTUIUtilities.defaultGridData(3, true, false);
        gd.minimumWidth = 100;
        gd.widthHint = 150;
        descLabel.setLayoutData(gd);

        // label to display details of subscription
        descValue = new Label(groupPanel, SWT.LEFT);
        descValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // Caption for the event type; only its value label changes later.
        Label lbl_eventType = new Label(groupPanel, SWT.LEFT);
        lbl_eventType.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));
        lbl_eventType.setText((getReg.getString("eventType.LABEL") + ":"));

        // label to display event type of subscription
        eventValue = new Label(groupPanel, SWT.LEFT | SWT.SHADOW_OUT);
        eventValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        subscriberDesc = new Label(groupPanel, SWT.LEFT);
        subscriberDesc.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        subscriberDesc.setText((getReg.getString("subscriber.LABEL") + ":"));

        subscriberValue = new Label(groupPanel, SWT.LEFT);
        subscriberValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        handlerLabel = new Label(groupPanel, SWT.LEFT);
        handlerLabel.setText(getReg.getString("handlers.LABEL"));
        handlerLabel.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // read only text showing the IDs of the selected handlers
        handlerValue = new Text(groupPanel, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
        handlerValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // Label text is copied from the criteria page in onEnterPage.
        attributeCriteriaOrConditionLabel = new Label(groupPanel, SWT.LEFT);
        attributeCriteriaOrConditionLabel.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        attributeCriteriaOrConditionValue = new Text(groupPanel, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
        attributeCriteriaOrConditionValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // pack sizes the panel before setControl hands it to the wizard as this page's control.
        rootPanel.pack();
        setControl(rootPanel);
    }

    /**
     * create the editable table with two columns
     * 
     * @param parent
     *            parent
     */
    private void createHandlerTable(Composite parent)
    {
        // Holds only the table, which the TableColumnLayout set further down requires; the grid
        // layout set here is replaced there.
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(SWTUIUtilities.defaultGridLayout(5));
        GridData gd = SWTUIUtilities.defaultGridData(5, true, false);
        gd.heightHint = 150;
        panel.setLayoutData(gd);

        // SWT.MULTI allows several rows to be removed at once, while moving up or down uses only
        // the first selected index.
        this.tableViewer = new TableViewer(panel, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        this.table = tableViewer.getTable();
        // Ctrl+A handling runs on both press and release; selecting all twice has the same effect
        // as once.
        table.addKeyListener(new KeyListener() {

            @Override
            public void keyPressed(KeyEvent event)
            {
                // ctrl + a to select all
                if (((event.stateMask & SWT.CTRL) == SWT.CTRL) && (event.keyCode == 97))
                {
                    SubscribeHandlerPage.this.table.selectAll();
                }
            }

            @Override
            public void keyReleased(KeyEvent event)
            {
                // ctrl + a to select all
                if (((event.stateMask & SWT.CTRL) == SWT.CTRL) && (event.keyCode == 97))
                {
                    SubscribeHandlerPage.this.table.selectAll();
                }
            }

        });

        // column headers
        String attributeName[] = handlerRow.getColumnProperties();
        // Only two widths are given, and columns 0 and 1 are used below, so getColumnProperties
        // must return exactly two names; more would overflow this array.
        int width[] = { 50, 100 };
        for (int i = 0; i < attributeName.length; i++)
        {
            TableColumn column = new TableColumn(this.table, SWT.LEFT);
            column.setText(attributeName[i]);
            column.setWidth(width[i]);
            column.setResizable(false);
            column.setMoveable(false);
        }

        this.table.setHeaderVisible(true);

        // row lines
        this.table.setLinesVisible(true);

        // Weights 1:2 with minimums 50 and 100. For example, a 300-pixel-wide table gets columns
        // of 100 and 200 pixels, while narrow panels fall back to the minimum widths.
        TableColumnLayout layout = new TableColumnLayout();
        layout.setColumnData(table.getColumn(0), new ColumnWeightData(1, 50, true));
        layout.setColumnData(table.getColumn(1), new ColumnWeightData(2, 100, true));
        panel.setLayout(layout);

        // The content provider turns handlerRow's children into rows, and the label provider fills
        // the ID and description columns.
        tableViewer.setContentProvider(new IC_HandlerTableContentProvider());

        tableViewer.setLabelProvider(new IC_HandlerTableLabelProvider());

        // Input is the node itself, not a copy of its list, so every change is followed by
        // tableViewer.refresh(handlerRow).
        tableViewer.setInput(handlerRow);
    }

    /**
     * Loads the button images
     */
    private void loadImages()
    {
        this.addImg = SWTResourceManager.getImage(this.getClass(), "/com/teamcenter/rac/commands/subscribe/images/add_16.png");

        // Each load call creates a new Image, which dispose releases.
        this.removeImg = load("icons/remove_16.png");

        this.upImg = load("icons/up_16.png");

        this.downImg = load("icons/down_16.png");
    }

    /*
     * Loads an image from the common plugin.
     */
    private Image load(String path)
    {
        // Path is relative to the common plugin, not to this class.
        ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common", path);

        return descriptor.createImage();
    }

    /**
     * Releases the images created by load. The add image belongs to SWTResourceManager.
     */
    @Override
    public void dispose()
    {
        // Null checks cover a page disposed before createControl ever loaded the images.
        super.dispose();
        if (this.removeImg != null)
        {
            this.removeImg.dispose();
        }
        if (this.upImg != null)
        {
            this.upImg.dispose();
        }
        if (this.downImg != null)
        {
            this.downImg.dispose();
        }
    }

    /**
     * creates the "add"/">" and "remove"/"<" buttons
     * 
     * @param parent
     *            top level panel
     */
    private void createButtons(Composite parent)
    {
        // Column of buttons between the two lists: up and down aligned to the top, add and remove
        // to the bottom.
        Composite panel = new Composite(parent, SWT.NONE);
        GridData gd = new GridData();
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessVerticalSpace = false;
        panel.setLayoutData(gd);
        GridLayout layout = new GridLayout();
        layout.horizontalSpacing = 1;
        layout.verticalSpacing = 1;
        layout.marginHeight = 3;
        layout.marginWidth = 3;
        panel.setLayout(layout);

        Composite upDownSubPanel = new Composite(panel, SWT.NONE);
        gd = new GridData();
        gd.verticalAlignment = SWT.TOP;
        gd.grabExcessVerticalSpace = true;
        gd.grabExcessHorizontalSpace = true;
        upDownSubPanel.setLayoutData(gd);
        layout = new GridLayout();
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        upDownSubPanel.setLayout(layout);

        moveUpBtn = new Button(upDownSubPanel, SWT.NONE);
        moveUpBtn.setImage(upImg);
        gd = new GridData();
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(upImg);
        gd.widthHint = SWTUIUtilities.computeImageButtonWidth(upImg);
        moveUpBtn.setLayoutData(gd);
        moveUpBtn.setToolTipText(getReg.getString("handlerMoveUpButton.TOOLTIP"));
        moveUpBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent eevent)
            {
                // getSelectionIndex gives the first selected row; the refresh afterwards redraws
                // the reordered children.
                int index = table.getSelectionIndex();
                processMoveUpDown(SWT.UP, index);
                tableViewer.refresh(handlerRow);
            }
        });

        moveDownBtn = new Button(upDownSubPanel, SWT.NONE);
        moveDownBtn.setImage(downImg);
        gd = new GridData();
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(downImg);
        gd.widthHint = SWTUIUtilities.computeImageButtonWidth(downImg);
        moveDownBtn.setLayoutData(gd);
        moveDownBtn.setToolTipText(getReg.getString("handlerDownButton.TOOLTIP"));
        moveDownBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent eevent)
            {
                int index = table.getSelectionIndex();
                processMoveUpDown(SWT.DOWN, index);
                tableViewer.refresh(handlerRow);
            }
        });

        Composite addRemoveSubPanel = new Composite(panel, SWT.NONE);
        gd = new GridData();
        gd.verticalAlignment = SWT.BOTTOM;
        gd.grabExcessVerticalSpace = true;
        gd.grabExcessHorizontalSpace = true;
        addRemoveSubPanel.setLayoutData(gd);
        layout = new GridLayout();
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        addRemoveSubPanel.setLayout(layout);

        this.addBtn = new Button(addRemoveSubPanel, SWT.NONE);
        this.addBtn.setImage(this.addImg);
        gd = new GridData();
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(addImg);
        gd.widthHint = SWTUIUtilities.computeImageButtonWidth(addImg);
        this.addBtn.setLayoutData(gd);
        this.addBtn.setToolTipText(this.getReg.getString("handlerAddButton.TOOLTIP"));
        this.addBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent eevent)
            {
                // Indices in the available list, read before adding; an empty selection does
                // nothing.
                int indexes[] = m_typeComposite.getTableViewer().getTable().getSelectionIndices();
                if (indexes.length == 0)
                {
                    return;
                }
                // Sorted so the loop at the end can find where the leading run 0, 1, 2, ... stops.
                Arrays.sort(indexes);

                if (m_typeComposite != null)
                {
                    // Handlers chosen in the filter control; null means nothing to add.
                    List selectedItems = m_typeComposite.getSelections();

                    if (selectedItems == null)
                    {
                        return;
                    }
                    // New handlers are appended after the existing ones, keeping the order the
                    // user set.
                    List children = handlerRow.getChildren();
                    if (children == null)
                    {
                        children = new ArrayList();
                    }
                    children.addAll(selectedItems);
                    handlerRow.setChildren(children);
                    setSelectedHandlers(children);
                    tableViewer.refresh(handlerRow);

                    // Removing the added handlers from the filter control's root and reloading
                    // takes them out of the available list.
                    SubscriptionNode lookupRootLoader = m_typeComposite.getRootLoader();

                    // add the selected event handler type name in a text label

                    setHandlerValue(children);

                    if (lookupRootLoader != null)
                    {
                        lookupRootLoader.getChildren().removeAll(selectedItems);
                        m_typeComposite.loadTableData();
                    }

                    // The page is complete only while at least one handler is selected, which
                    // matches isPageComplete.
                    if (table.getItemCount() > 0)
                    {
                        setPageComplete(true);
                    }
                    else
                    {
                        setPageComplete(false);
                    }
                    m_typeComposite.clearFilterText();
                }

                // Counts how many sorted indices form a run from 0. For example, [0, 1, 4] stops
                // at 2 because indexes[2] is 4, and [3] stays at 0; with [0, 1] the break leaves
                // index at 2.
                int index = 0;
                while (indexes[index] == index)
                {
                    index++;
                    if (index >= indexes.length)
                    {
                        break;
                    }
                }
                // select the first row not taken by the added leading rows
                m_typeComposite.getTableViewer().getTable().select(index);

            }
        });

        // Remove mirrors add: the handlers leave the selected table and go back to the end of the
        // available list.
        this.removeBtn = new Button(addRemoveSubPanel, SWT.NONE);
        this.removeBtn.setImage(this.removeImg);
        gd = new GridData();
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(removeImg);
        gd.widthHint = SWTUIUtilities.computeImageButtonWidth(removeImg);
        this.removeBtn.setLayoutData(gd);

        this.removeBtn.setToolTipText(this.getReg.getString("handlerRemoveButton.TOOLTIP"));
        this.removeBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent eevent)
            {
                // Null here means the table has no selection, so nothing changes and no row is
                // reselected.
                List selectedItems = getSelections();

                if (selectedItems == null)
                {
                    return;
                }
                List children = handlerRow.getChildren();
                if (children != null)
                {
                    // removeAll matches the selected handlers by equals.
                    children.removeAll(selectedItems);
                    handlerRow.setChildren(children);
                    tableViewer.refresh(handlerRow);
                    setSelectedHandlers(children);

                    // refresh the selected event handler type name in text label
                    setHandlerValue(children);

                    SubscriptionNode lookupRootLoader = m_typeComposite.getRootLoader();
                    if (lookupRootLoader != null)
                    {
                        // Returned handlers are appended to the filter control's root and appear
                        // after a reload.
                        lookupRootLoader.getChildren().addAll(selectedItems);
                        m_typeComposite.loadTableData();
                    }

                    if (table.getItemCount() > 0)
                    {
                        setPageComplete(true);
                    }
                    else
                    {
                        setPageComplete(false);
                    }
                }

                // Reselects the first remaining row; on an empty table SWT ignores the
                // out-of-range index.
                table.select(0);
            }
        });
    }

    /**
     * Joins the handler IDs with " , " and then cuts the trailing separator. For example, [A, B]
     * builds "A , B , " and shows "A , B"; an empty list shows "". Every element must be a
     * SubscriptionHandler.
     */
    public void setHandlerValue(List selectedItems)
    {
        Iterator selecItr = selectedItems.iterator();
        String result = "";
        SubscriptionHandler temp_subHandler;
        while (selecItr.hasNext())
        {
            temp_subHandler = (SubscriptionHandler) selecItr.next();
            result = result + temp_subHandler.getHandlerID() + " , ";
        }
        if (result.length() >= 3)
        {
            result = result.substring(0, result.length() - 3);

        }
        getHandlerValue().setText(result);
    }

    /**
     * Returns the first selected row if it is a handler, or null when nothing usable is selected.
     */
    public SubscriptionHandler getSelectedType()
    {
        ISelection selection = this.tableViewer.getSelection();
        if (selection instanceof IStructuredSelection && !selection.isEmpty())
        {
            IStructuredSelection sl = (IStructuredSelection) selection;
            if (sl.getFirstElement() instanceof SubscriptionHandler)
            {
                return (SubscriptionHandler) sl.getFirstElement();
            }
        }
        return null;
    }

    /**
     * Returns null for an empty selection but a list, possibly empty, otherwise; the remove button
     * relies on this null to do nothing.
     */
    public List<SubscriptionHandler> getSelections()
    {
        ISelection selection = this.tableViewer.getSelection();
        List<SubscriptionHandler> selectedItems = new ArrayList<SubscriptionHandler>();
        if (selection instanceof IStructuredSelection && !selection.isEmpty())
        {
            IStructuredSelection sl = (IStructuredSelection) selection;
            Iterator iterator = sl.iterator();
            Object clazz = null;

            while (iterator.hasNext())
            {
                clazz = iterator.next();
                if (clazz instanceof SubscriptionHandler)
                    selectedItems.add((SubscriptionHandler) clazz);
            }

            return selectedItems;
        }
        return null;
    }

    public Text getHandlerValue()
    {
        return handlerValue;
    }

    /**
     * gets all the handlers generated by subscription
     * 
     * @return handlers
     */
    private List<SubscriptionHandler> getHandlerValues()
    {

        if (this.handlers != null)
        {
            return this.handlers;
        }

        FindHandlersOperation op = new FindHandlersOperation();
        try
        {
            this.session.performOperation(op);

        }
        catch (Exception e)
        {
            MessageBox.post((((SubscriptionWizard) getWizard()).model.frame), e);
        }
        return this.handlers;
    }

    /**
     * builds the handlers listed in the available handlers preference
     */
    public void buildHandlers()
    {
        try
        {

            TCTypeService tctypeservice = this.session.getTypeService();
            // step 1, get all handler objects
            TCComponentType classType = tctypeservice.getTypeComponent("ImanActionHandler");
            TCComponent[] aTCComponentType = classType.extent();
            // Row i of the property table belongs to component i; both loops below rely on this
            // pairing.
            ArrayList objs = new ArrayList(aTCComponentType.length);
            String attrNames[] =
                { "handler_id", "handler_desc" };
            for (int i = 0; i < aTCComponentType.length; i++)
            {
                objs.add(aTCComponentType[i]);
            }

            String aStringArray[][] = TCComponentType.getPropertiesSet(objs, attrNames);
            TCPreferenceService tcPreferenceService = this.session.getPreferenceService();
            // Reads the handler IDs to offer; a null or empty result keeps nothing in the first
            // loop.
            String availableHandlers[] = tcPreferenceService.getStringValuesAtLocation(SubscribeHandlerPage.AVAILABLE_HANDLERS_PREF,
                    TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(4));
            // finally, we found all matching handlers and create the
            // handler items

            handlers = new ArrayList();

            SubscriptionHandler tmpHandler;

            boolean foundSMTP = false;
            for (int i = 0; i < aTCComponentType.length; i++)
            {

                if (aStringArray[i][0] != null)
                {
                    if (availableHandlers != null && availableHandlers.length > 0)
                    {
                        for (int j = 0; j < availableHandlers.length; j++)
                        {
                            if (aStringArray[i][0].equals(availableHandlers[j]))
                            {
                                tmpHandler = null;

                                // A missing description becomes "", so the label provider never
                                // receives null for column 1.
                                if (aStringArray[i][1] == null)
                                {
                                    tmpHandler = new SubscriptionHandler(aStringArray[i][0], "");
                                }
                                else
                                {
                                    tmpHandler = new SubscriptionHandler(aStringArray[i][0], aStringArray[i][1]);
                                }

                                if (SubscribeHandlerPage.SMTPHANDLER.equals(tmpHandler.getHandlerID()))
                                {
                                    foundSMTP = true;
                                }
                                handlerMap.put(tmpHandler, aTCComponentType[i]);
                                handlers.add(tmpHandler);
                                // Stops after the first match, so an ID listed twice in the
                                // preference still gives one handler.
                                break;
                            }
                        }
                    }
                }
            }

            // always offer the SMTP handler
            if (handlers.size() < 1 || !foundSMTP)
            {
                // SMTP is added from the server list when the preference did not yield it; if the
                // server has no SMTP handler either, the list stays as built.
                int smtpLoc = -1;
                for (int i = 0; i < aTCComponentType.length; i++)
                {
                    if (SubscribeHandlerPage.SMTPHANDLER.equals(aStringArray[i][0]))
                    {
                        smtpLoc = i;
                        break;
                    }
                }

                if (smtpLoc > -1)
                {
                    tmpHandler = null;
                    if (aStringArray[smtpLoc][1] == null)
                    {
                        tmpHandler = new SubscriptionHandler(aStringArray[smtpLoc][0], "");
                    }
                    else
                    {
                        tmpHandler = new SubscriptionHandler(aStringArray[smtpLoc][0], aStringArray[smtpLoc][1]);
                    }
                    handlerMap.put(tmpHandler, aTCComponentType[smtpLoc]);
                    handlers.add(tmpHandler);
                }
            }

        }
        catch (final TCException error)
        {
            // The error is logged and shown, and the page starts with whatever handlers were built.
            Logger.getLogger(SubscribeCriteriaPage.class).error(error.getLocalizedMessage(), error);
            // The error is also shown to the user.
            MessageBox.post((((SubscriptionWizard) getWizard()).model.frame), error);
            // Keeps handlers non-null, so getHandlerValues hands back an empty or partial list,
            // not null, after a TCException.
            if (handlers == null)
            {
                handlers = new ArrayList<SubscriptionHandler>();
            }
        }
    }

    /**
     * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
     */
    @Override
    public IWizardPage getNextPage()
    {
        // getting reference of the wizard class
        IWizardPage nextPage = super.getNextPage();

        // The notification page is refreshed on every call, not only when the user actually moves
        // forward.
        if (nextPage instanceof NotificationDetailsPage)
        {
            ((NotificationDetailsPage) nextPage).onEnterPage();
        }

        return nextPage;
    }

    /**
     * Completion depends only on the table having rows; the superclass result is ignored, and the
     * page is incomplete before createControl builds the table.
     */
    @Override
    public boolean isPageComplete()
    {
        super.isPageComplete();
        if (this.table != null)
        {
            int count = table.getItemCount();
            return count > 0;
        }
        return false;
    }

    /**
     * Uses super.getNextPage so the next page's onEnterPage is not triggered here. Each call
     * clears both table selections, and the result is true only when a selected handler has the
     * SMTP ID, compared without case.
     */
    @Override
    public boolean canFlipToNextPage()
    {
        // getting reference of the wizard class
        IWizardPage nextPage = super.getNextPage();

        // Clear the selection in both handler tables.
        clearSelection();

        // With no selection list stored yet, the page behaves as if none were selected and returns
        // false.
        List handlerList = getSelectedHandlers();
        if (handlerList == null)
        {
            handlerList = new ArrayList();
        }
        boolean smtpFound = false;

        Iterator iter = handlerList.iterator();

        while (iter.hasNext())
        {
            SubscriptionHandler handler = (SubscriptionHandler) iter.next();
            String handlerId = handler.getHandlerID();

            if (handlerId.equalsIgnoreCase("IMAN_Smtp_Mail_Notify"))
            {
                smtpFound = true;
                break;
            }
        }

        // Return true, if the Mail Handler is selected.
        if (smtpFound)
        {

            // Reset the 'NotificationDetailsPage' page, if it is not complete.
            if ((nextPage instanceof NotificationDetailsPage))
            {

                // An incomplete notification page is reset so it starts fresh; a complete one
                // keeps its input.
                if (!nextPage.isPageComplete())
                {
                    ((NotificationDetailsPage) nextPage).resetPage();
                }

            }

            return smtpFound;
        }
        else
        {

            // Clear the 'NotificationDetailsPage' page.
            if ((nextPage instanceof NotificationDetailsPage))
            {
                ((NotificationDetailsPage) nextPage).clearPage();
            }

            return false;
        }

    }

    /**
     * handles the move up and down functionality
     * @param direction which direction to move
     *            either SWT.UP or SWT.DOWN
     * @param index current position of the selection
     */
    private void processMoveUpDown(int direction, int index)
    {
        // Only SWT.UP and SWT.DOWN are handled; any other value returns without change.
        if (direction != SWT.UP && direction != SWT.DOWN)
        {
            return;
        }

        int itemCount = table.getItemCount();
        int indexes[] = table.getSelectionIndices();
        if (indexes.length == 0)
        {
            return;
        }
        int topIndex = indexes[0];
        int bottomIndex = indexes[indexes.length - 1];

        // Nothing moves when the selection already touches the edge in the chosen direction.
        if (direction == SWT.UP && topIndex == 0)
        {
            return;
        }
        if (direction == SWT.DOWN && bottomIndex == itemCount - 1)
        {
            return;
        }

        // Only the row at index moves. For example, rows [A, B, C] with B at index 1 moved up
        // become [B, A, C].
        List children = handlerRow.getChildren();
        SubscriptionHandler subHandler = (SubscriptionHandler) children.remove(index);
        switch (direction)
        {
            case SWT.UP:
                children.add(index - 1, subHandler);
                break;
            case SWT.DOWN:
                children.add(index + 1, subHandler);
                break;
        }
        handlerRow.setChildren(children);
        setSelectedHandlers(children);
    }

    public List<SubscriptionHandler> getSelectedHandlers()
    {
        return selectedHandlers;
    }

    public void setSelectedHandlers(List<SubscriptionHandler> selList)
    {
        selectedHandlers = selList;
    }

    /**
     * Get selected handler components
     * 
     * @return the components of the selected handlers
     */
    public TCComponent[] getSelectedHandlerComponents()
    {
        // Maps each selected handler to its component, in table order; a handler with no entry in
        // the map gives a null element. It iterates the list last passed to setSelectedHandlers.
        if (handlerMap == null)
        {
            return null;
        }
        List<TCComponent> compList = new ArrayList<TCComponent>();

        // 1. Get selected handlers i.e. SubscriptionHandler objects
        for (SubscriptionHandler subHandler : getSelectedHandlers())
        {
            // 2. get Matching TC Components
            compList.add(handlerMap.get(subHandler));
        }
        return compList.toArray(new TCComponent[compList.size()]);

    }

    /**
     * Clears the selection in both handler tables and disables the add and remove buttons.
     */
    public void clearSelection()
    {
        // Disables both buttons until the user selects a row again, which fires the listeners set
        // up in createControl.
        addBtn.setEnabled(false);
        removeBtn.setEnabled(false);
        m_typeComposite.getTableViewer().getTable().deselectAll();
        table.deselectAll();
    }

    /*
     * Fills the subscription description from the previous pages.
     */
    public void onEnterPage()
    {
        // Reads the details and criteria pages by position: 1 and 2 on create, 0 and 1 on edit.
        // The casts fail if the wizard orders its pages otherwise.
        Object obj_temp = null;
        boolean blnIsSearchPerform = ((SubscriptionWizard) getWizard()).isSearchRequired();
        // Get an array of Wizard pages.
        IWizardPage wizardPages[] = this.getWizard().getPages();
        if (((SubscriptionWizard) getWizard()).isCreateOperation())
        {
            obj_temp = wizardPages[1];
        }
        else
            obj_temp = wizardPages[0];

        SubscribeDetailsPage subscribeDetailsPage = (SubscribeDetailsPage) obj_temp;
        TCComponentUser user = subscribeDetailsPage.getSubscriber();
        if (((SubscriptionWizard) this.getWizard()).isCreateOperation())
        {
            obj_temp = wizardPages[2];
        }
        else
            obj_temp = wizardPages[1];

        SubscribeCriteriaPage subscrCriteriaPage = (SubscribeCriteriaPage) obj_temp;

        String descStr = pWizard.getDescStr();
        if (descStr != null && !descStr.isEmpty())
        {
            // Doubling "&" stops the SWT label from treating it as a mnemonic marker, so it shows
            // as a literal ampersand.
            this.descLabel.setText(descStr.replace("&", "&&"));
        }
        else
        {
            this.descLabel.setText(this.getReg.getString("subscribeToObject.LABEL"));
        }
        // The handler summary is refreshed before either branch, so it is set even when the method
        // returns early below.
        setHandlerValue(handlerRow.getChildren());
        // The criteria row is shown only when the criteria page has text.
        if (subscrCriteriaPage.getAttributeCriteriaOrConditionValue().getText().equals("")
                || subscrCriteriaPage.getAttributeCriteriaOrConditionValue().getText().equals(null))
        {
            attributeCriteriaOrConditionLabel.setVisible(false);
            attributeCriteriaOrConditionValue.setVisible(false);
        }
        else
        {
            attributeCriteriaOrConditionLabel.setVisible(true);
            attributeCriteriaOrConditionValue.setVisible(true);
            attributeCriteriaOrConditionLabel.setText(subscrCriteriaPage.getAttributeCriteriaOrConditionLabel().getText());
            attributeCriteriaOrConditionValue.setText(subscrCriteriaPage.getAttributeCriteriaOrConditionValue().getText());

        }

        // After a search, the object text comes from the details page's combo; otherwise it comes
        // from the model targets on create or from the wizard's stored value on edit.
        if (blnIsSearchPerform == true)
        {
            String eventStringGot = ((SubscriptionWizard) this.getWizard()).getEventTypeComboValue();
            String objDesc = subscribeDetailsPage.getObjectTypeComboSelectedText();
            this.descValue.setText(objDesc);
            this.descValue.setToolTipText(objDesc);

            this.eventValue.setText(eventStringGot);

            try
            {

                // If the user ID cannot be read, the error is printed and the label keeps its
                // earlier text.
                this.subscriberValue.setText(user.getUserId());
            }
            catch (final TCException error)
            {
                error.printStackTrace();
            }
        }
        else
        {
            model = ((SubscriptionWizard) this.getWizard()).model;

            // With no event type chosen, the event, object and subscriber values keep their
            // earlier texts.
            if (subscribeDetailsPage.getEventTypeCombo().getSelectionIndex() == -1)
            {
                return;
            }
            else
            {
                ((SubscriptionWizard) this.getWizard()).setEventTypeComboValue(subscribeDetailsPage.getEventTypeCombo().getText());

            }
            // get the selected subscription type name in event type combo box of pg1 which need to print on page2
            String eventStringGot = ((SubscriptionWizard) this.getWizard()).getEventTypeComboValue();
            this.eventValue.setText(eventStringGot);

            if (pWizard.isCreateOperation())
            {
                // Joins the targets with "; ", for example [P, Q, R] gives "P; Q; R"; model.target
                // must hold at least one element.
                StringBuilder targetListString = new StringBuilder(model.target[0].toString());
                for (int indx = 1; indx < model.target.length; indx++)
                {
                    targetListString.append("; ");
                    targetListString.append(model.target[indx].toString());
                }
                String objDesc = targetListString.toString();
                this.descValue.setText(objDesc.replace("&", "&&"));
                this.descValue.setToolTipText(objDesc.replace("&", "&&"));
            }
            else
            {
                this.descValue.setText(pWizard.getObjectTypeComboValue());
                this.descValue.setToolTipText(pWizard.getObjectTypeComboValue());
            }

            try
            {

                this.subscriberValue.setText(user.getUserId());
            }
            catch (final TCException error)
            {
                error.printStackTrace();
            }

        }

    }

    /**
     * Wraps buildHandlers in the operation type that session.performOperation accepts.
     */
    private class FindHandlersOperation extends AbstractAIFOperation
    {
        public void executeOperation() throws TCException
        {
            SubscribeHandlerPage.this.buildHandlers();
        }
    }

    public class IC_HandlerTableContentProvider implements IStructuredContentProvider
    {

        /**
         * One shared empty result for inputs that have no children.
         */
        private Object[] EMPTY_ARRAY = new Object[0];

        public void dispose()
        {

        }

        public void inputChanged(Viewer v, Object oldInput, Object newInput)
        {
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
         */
        public Object[] getElements(Object inputElement)
        {
            // Rows are the children of the input node; an input of another type or a node with
            // null children shows an empty table.
            if (inputElement instanceof SubscriptionNode)
            {
                List children = ((SubscriptionNode) inputElement).getChildren();

                if (children != null)
                {
                    return children.toArray(new SubscriptionNode[children.size()]);
                }
            }
            return EMPTY_ARRAY;
        }
    }

    /**
     * label provider class
     */
    public class IC_HandlerTableLabelProvider extends LabelProvider implements ITableLabelProvider
    {

        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        /**
         * Column 0 shows the handler ID and any other column the description; elements that are
         * not handlers must be Strings, or the cast fails.
         */
        public String getColumnText(Object element, int columnIndex)
        {
            if (element instanceof SubscriptionHandler)
            {
                String text = null;
                switch (columnIndex)
                {
                    case 0:
                        text = ((SubscriptionHandler) element).getHandlerID();
                        break;
                    case 1:
                    default:
                        text = ((SubscriptionHandler) element).getHandlerDescription();
                        break;
                }

                return text;
            }
            else
            {

                return ((String) element).toString();
            }
        }
    }
}
