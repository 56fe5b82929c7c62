/*
 * Builds the notification step of a subscription wizard: a subject, a recipient field, an optional
 * message, and two lists for moving object properties between available and selected.
 * createControl lays out the widgets and, when editing or copying, fills them from the wizard's
 * previous values. onEnterPage then refreshes a read-only summary from the sibling details,
 * criteria and handler pages, whose positions in the page array shift by one in a create
 * operation. resetPage loads defaults from the registry and from per-type preferences. Callers
 * read results back through getSubject, getActionHandlerParameters and getSelectedProperties, and
 * the last of these may write the selection back to preferences.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Page completion follows the subject and To fields through their modify listeners, and is forced
 * complete when an existing subscription is restored.
 */
class NotificationDetailsPage extends WizardPage
{
    /**
     * Recipient field holding user IDs joined by semicolons; it is disabled after creation, so it
     * is filled by setToField or by the SelectRecipientDialog, which is handed this widget.
     */
    private Text        notify_text;

    private Text        subjectText;

    /**
     * Display names of properties not yet chosen; re-sorted whenever items are moved back into it.
     */
    private List        availPropList;

    /**
     * Display names chosen for notification, in insertion order; the move helpers take an item out
     * of the other list when adding it here.
     */
    private List        selPropList;

    /**
     * Shared wizard model, assigned in createControl and again in onEnterPage; its target array
     * holds the components being subscribed to.
     */
    public SubscribeModel model;

    private TCSession   session       = null;

    private Button      notify_button = null;

    private Registry    getReg        = null;

    /**
     * The first entry's type component is the fallback object type in getSubjModifiedFlag and
     * getMsgModifiedFlag.
     */
    private TCComponent[] targets;

    /**
     * Set only in createControl; until then setVisible keeps the fixed default page number in the
     * title.
     */
    private SubscriptionWizard pWizard;

    private Text             messageText                        = null;

    /**
     * Set only by the add-all and remove-all buttons; getSelectedProperties writes the selection
     * back to preferences only when it is true.
     */
    private boolean          isPropsModified                    = false;

    /**
     * Summary label showing the event type chosen on the details page.
     */
    private Label            eventValue                         = null;

    /**
     * Shows the wizard's description string with ampersands doubled, or a registry default when
     * that string is empty.
     */
    private Label            descLabel                          = null;

    /**
     * Caption for subscriberValue, which shows the subscriber's user ID.
     */
    private Label            subscriberDesc                     = null;

    private Label            subscriberValue                    = null;

    private TCComponent      subscription;

    private TCComponent notification                                  = null;

    /**
     * Only the registry and session are taken here; the wizard and its model are picked up in
     * createControl. The title argument is the same page number that setVisible later replaces
     * with the wizard's current page number. The page starts incomplete until a listener or an
     * edit/copy restore completes it.
     */
    public NotificationDetailsPage(SubscribeModel subscribemodel)
    {
        super("NotificationDetailsPage");
        getReg = Registry.getRegistry(this);
        Object[] objs = new Object[1];
        objs[0] = "5";
        setTitle(MessageFormat.format(getReg.getString("notificationDetails.TITLE"), objs));
        setDescription(getReg.getString("entertheNotificationDetails.LABEL"));
        session = subscribemodel.session;
        setPageComplete(false);
    }

    /**
     * Shows the object type name when searching or editing, or the semicolon-joined targets when
     * creating.
     */
    private Label  descValue;

    /**
     * Copied from the criteria page on entry; this label and its value are hidden when that page's
     * value text is empty.
     */
    private Label  attributeCriteriaOrConditionLabel = null;

    private Text   attributeCriteriaOrConditionValue = null;

    private Label  handlerLabel                      = null;

    /**
     * Read-only copy of the handler page's value text, refreshed in onEnterPage.
     */
    private Text   handlerValue                      = null;

    /**
     * Recomputes the title each time visibility changes, so the step number follows the wizard's
     * current page number once pWizard is known.
     */
    public void setVisible(boolean flag)
    {
        Object[] args = { "5" };

        if (pWizard != null)
        {
            args[0] = (new StringBuilder(String.valueOf(pWizard.getCurrentPageNumber()))).toString();
        }
        setTitle(MessageFormat.format(getReg.getString("notificationDetails.TITLE"), args));
        super.setVisible(flag);
    }

    /**
     * Creates three groups (notification fields, property lists and summary) and wires their
     * listeners. For an edit or copy it also restores previous values.
     */
    public void createControl(Composite parent)
    {
        Composite main_panel = new Composite(parent, SWT.NONE);
        // The cast assumes this page belongs to a SubscriptionWizard; every later pWizard call
        // depends on it.
        pWizard = (SubscriptionWizard) getWizard();
        model = pWizard.model;

        targets = model.target;

        Object target = null;

        String properties[] = null;
        if (model.target != null)
        {
            IWizardPage pages[] = getWizard().getPages();

            // In a create operation the details page is second in the page array, otherwise first;
            // only the first target from that page decides which properties are offered.
            target = pWizard.isCreateOperation() ? ((SubscribeDetailsPage) pages[1]).getTargets()[0] : ((SubscribeDetailsPage) pages[0]).getTargets()[0];
            properties = pWizard.getAllPropertiesByObjectName(((TCComponent) target).getType());
            if (properties != null)
            {
                // Sorted in place so the available list starts alphabetical, the same order
                // sortList restores after removals.
                Arrays.sort(properties);
            }
        }

        main_panel.setLayout(SWTUIUtilities.defaultGridLayout(7));
        main_panel.setLayoutData(SWTUIUtilities.defaultGridData(7, true, true));

        final Group notifier_group = new Group(main_panel, SWT.SHADOW_ETCHED_IN);
        notifier_group.setText(getReg.getString("notificationDetails.LABEL"));
        notifier_group.setLayout(SWTUIUtilities.defaultGridLayout(7));

        final GridData gd22 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
        gd22.horizontalSpan = 7;
        notifier_group.setLayoutData(gd22);

        final Label label = new Label(notifier_group, SWT.LEFT | SWT.SHADOW_IN);
        label.setText(getReg.getString("subject.LABEL"));
        label.setLayoutData(SWTUIUtilities.defaultGridData(1, false, true));

        Label mandatory_label = new Label(notifier_group, SWT.LEFT | SWT.SHADOW_IN);
        mandatory_label.setText("*");
        final GridData gd_label = new GridData(130);
        // Red asterisk marks the subject as required.
        mandatory_label.setForeground(new Color(mandatory_label.getDisplay(), 255, 0, 0));
        mandatory_label.setLayoutData(gd_label);

        subjectText = new Text(notifier_group, SWT.SINGLE | SWT.BORDER);
        subjectText.setLayoutData(SWTUIUtilities.defaultGridData(5, true, true));

        final Label label_notify = new Label(notifier_group, SWT.LEFT);
        label_notify.setText(getReg.getString("to.LABEL"));
        label_notify.setLayoutData(SWTUIUtilities.defaultGridData(1, false, true));

        mandatory_label = new Label(notifier_group, SWT.LEFT | SWT.SHADOW_IN);
        mandatory_label.setText("*");
        mandatory_label.setForeground(new Color(mandatory_label.getDisplay(), 255, 0, 0));
        mandatory_label.setLayoutData(gd_label);

        notify_text = new Text(notifier_group, SWT.SINGLE | SWT.BORDER);
        notify_text.setLayoutData(SWTUIUtilities.defaultGridData(4, true, false));
        // The To field defaults to the logged-in user's ID; if that lookup fails the array stays
        // null and setToField leaves the field empty.
        String notificationRecipients[] = null;
        try
        {
            notificationRecipients = (new String[]
            { this.session.getUser().getUserId() });
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
        setToField(notificationRecipients);
        // Disabled so recipients cannot be typed directly; the button below opens the recipient
        // dialog instead.
        notify_text.setEnabled(false);

        notify_button = new Button(notifier_group, SWT.NONE);
        notify_button.setImage(getReg.getImage("group.ICON"));
        notify_button.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
        notify_button.setToolTipText(getReg.getString("notifierListButton.TOOLTIP"));
        notify_button.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                getSelectRecipientDialog();
            }
        });

        // Only the subject is checked here, so typing a subject completes the page even while the
        // To field is empty; the To listener below checks both.
        subjectText.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent modifyevent)
            {
                if (subjectText.getText().length() > 0)
                {
                    setPageComplete(true);
                }
                else
                {
                    setPageComplete(false);
                }
            }
        });

        // SWT fires modify events on programmatic setText too, so setToField also re-evaluates
        // completion through this listener.
        notify_text.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent modifyevent)
            {
                if (notify_text.getText().length() > 0 && subjectText.getText().length() > 0)
                {
                    setPageComplete(true);
                }
                else
                {
                    setPageComplete(false);
                }
            }
        });

        final Composite composite_array = new Composite(notifier_group, SWT.NONE);
        composite_array.setLayout(SWTUIUtilities.defaultGridLayout(7));
        final GridData gd110 = SWTUIUtilities.defaultGridData(7, true, false);
        composite_array.setLayoutData(gd110);

        final Label messageLabel = new Label(notifier_group, SWT.LEFT);
        messageLabel.setText(getReg.getString("additionalMessage.LABEL"));
        messageLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, false, false));

        messageText = new Text(notifier_group, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
        final GridData gd12 = SWTUIUtilities.defaultGridData(5, true, true);

        gd12.minimumHeight = 50;
        messageText.setLayoutData(gd12);

        // Ctrl+A selects the whole message text
        messageText.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                if ((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 97)
                {
                    messageText.selectAll();
                }
            }

            public void keyReleased(KeyEvent e)
            {
                if ((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 97)
                {
                    messageText.selectAll();
                }
            }
        });

        // Three equal-width regions: available list, move buttons, selected list.
        final Group propertyGroup = new Group(main_panel, SWT.SHADOW_ETCHED_IN);
        final GridLayout gl = SWTUIUtilities.defaultGridLayout(7);
        gl.makeColumnsEqualWidth = true;
        propertyGroup.setLayout(gl);
        propertyGroup.setLayoutData(SWTUIUtilities.defaultGridData(7, true, false));

        propertyGroup.setText(getReg.getString("propertiesToNotified.LABEL"));

        final Composite propComposite = new Composite(propertyGroup, SWT.NONE);

        propComposite.setLayout(SWTUIUtilities.defaultGridLayout(3));
        final GridData gd75 = SWTUIUtilities.defaultGridData(3, true, false);
        gd75.heightHint = 140;
        gd75.widthHint = 150;
        propComposite.setLayoutData(gd75);

        final Label availablePropLabel = new Label(propComposite, SWT.LEFT | SWT.SHADOW_IN);
        availablePropLabel.setText(getReg.getString("availableProperties.LABEL"));

        // Multi-select, so add and double-click move every highlighted item at once.
        availPropList = new List(propComposite, SWT.V_SCROLL | SWT.BORDER | SWT.MULTI);

        final GridData gd3Prop = SWTUIUtilities.defaultGridData(3, false, true);
        gd3Prop.minimumHeight = 100;
        gd3Prop.minimumWidth = 100;
        gd3Prop.widthHint = 242;
        availPropList.setLayoutData(gd3Prop);

        if (properties != null && properties.length > 0)
        {
            availPropList.setItems(properties);
        }

        final Composite buttonComposite = new Composite(propertyGroup, SWT.LEFT_TO_RIGHT);
        buttonComposite.setLayout(SWTUIUtilities.defaultGridLayout(1));
        final GridData buttonCompositeGd = SWTUIUtilities.defaultGridData(1, false, false);
        buttonCompositeGd.horizontalAlignment = SWT.CENTER;
        buttonComposite.setLayoutData(buttonCompositeGd);

        final Button addButton = new Button(buttonComposite, SWT.CENTER);
        addButton.setText(getReg.getString("GreaterThanSymbol.LABEL"));
        addButton.setToolTipText(getReg.getString("addSelectedPropertiesButton.TOOLTIP"));
        // Single-item add and remove start disabled and are enabled only while their source list
        // has a selection.
        addButton.setEnabled(false);

        final Button addAllButton = new Button(buttonComposite, SWT.CENTER);
        addAllButton.setText(getReg.getString("DoubleGreaterThanSymbol.LABEL"));
        addAllButton.setToolTipText(getReg.getString("addAllSelectedPropertiesButton.TOOLTIP"));

        final Button removeButton = new Button(buttonComposite, SWT.CENTER);
        removeButton.setText(getReg.getString("LessThanSymbol.LABEL"));
        removeButton.setToolTipText(getReg.getString("removeSelectedPropertiesButton.TOOLTIP"));
        removeButton.setEnabled(false);

        final Button removeAllButton = new Button(buttonComposite, SWT.CENTER);
        removeAllButton.setText(getReg.getString("DoubleLessThanSymbol.LABEL"));
        removeAllButton.setToolTipText(getReg.getString("removeAllSelectedPropertiesButton.TOOLTIP"));

        buttonComposite.pack();

        final Composite selPropComps = new Composite(propertyGroup, SWT.LEFT_TO_RIGHT);

        selPropComps.setLayout(SWTUIUtilities.defaultGridLayout(3));
        final GridData selGd75 = SWTUIUtilities.defaultGridData(3, true, false);
        selGd75.heightHint = 140;
        selGd75.widthHint = 150;
        selPropComps.setLayoutData(selGd75);

        final Label availablePropLabel1 = new Label(selPropComps, SWT.LEFT | SWT.SHADOW_IN);
        availablePropLabel1.setText(getReg.getString("selectedProperties.LABEL"));

        selPropList = new List(selPropComps, SWT.V_SCROLL | SWT.BORDER | SWT.MULTI);

        final GridData gd32Prop = SWTUIUtilities.defaultGridData(3, false, true);
        gd32Prop.minimumHeight = 100;
        gd32Prop.minimumWidth = 100;
        gd32Prop.widthHint = 242;
        selPropList.setLayoutData(gd32Prop);

        // Keeps the add button in step with whether anything in the available list is highlighted.
        availPropList.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event1)
            {
                final int items_selected = availPropList.getSelectionCount();
                if (items_selected > 0)
                {
                    addButton.setEnabled(true);
                }
                else
                {
                    addButton.setEnabled(false);
                }
            }
        });

        // Double-click moves the current selection immediately, the same as selecting and pressing
        // add.
        availPropList.addMouseListener(new MouseAdapter()
        {
            public void mouseDoubleClick(MouseEvent event)
            {
                String selectedProperties[] = availPropList.getSelection();
                updateSelectedPropList(selectedProperties, true);
                availPropList.deselectAll();
                addButton.setEnabled(false);
                removeAllButton.setEnabled(true);
            }
        });

        addButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event1)
            {
                String items[] = availPropList.getSelection();
                updateSelectedPropList(items, true);

                if (selPropList.getItemCount() > 0)
                {
                    removeAllButton.setEnabled(true);
                }
                availPropList.deselectAll();
                addButton.setEnabled(false);
            }
        });

        // Moves every available item, keeping any already selected, and marks the selection to be
        // saved back to preferences.
        addAllButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event1)
            {
                if (availPropList.getItemCount() > 0)
                {
                    String items[] = availPropList.getItems();
                    updateSelectedPropList(items, true);
                    isPropsModified = true;
                    if (selPropList.getItemCount() > 0)
                    {
                        removeAllButton.setEnabled(true);
                    }
                }
            }
        });

        // Moving items back re-sorts the available list; once the selected list is empty,
        // remove-all is disabled as well.
        removeButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event1)
            {
                String selectedItems[] = selPropList.getSelection();
                updateAvailablePropList(selectedItems, true);

                if (selPropList.getItemCount() == 0)
                {
                    removeButton.setEnabled(false);
                    removeAllButton.setEnabled(false);
                }
                removeButton.setEnabled(false);

            }
        });

        // Returns all selected items to the available list and marks the selection as changed for
        // the preference write.
        removeAllButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event1)
            {
                String items[] = selPropList.getItems();
                updateAvailablePropList(items, true);
                isPropsModified = true;
                removeAllButton.setEnabled(false);
            }
        });

        // Mirrors the available-list listener for the remove button.
        selPropList.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent event1)
            {
                final int items_selected = selPropList.getSelectionCount();
                if (items_selected > 0)
                {
                    removeButton.setEnabled(true);
                }
                else
                {
                    removeButton.setEnabled(false);
                }
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }
        });

        // Double-click returns the highlighted items, with the same button updates as the remove
        // button.
        selPropList.addMouseListener(new MouseAdapter()
        {
            public void mouseDoubleClick(MouseEvent event)
            {
                String selectedItems[] = selPropList.getSelection();
                updateAvailablePropList(selectedItems, true);

                if (selPropList.getItemCount() == 0)
                {
                    removeButton.setEnabled(false);
                    removeAllButton.setEnabled(false);
                }
                removeButton.setEnabled(false);
            }
        });

        // Read-only summary of the subscription; most of its values are filled in onEnterPage
        // rather than now.
        final Group descGroup = new Group(main_panel, SWT.SHADOW_ETCHED_IN);

        descGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
        final GridData layoutdata = SWTUIUtilities.defaultGridData(6, true, false);
        descGroup.setLayoutData(layoutdata);
        descGroup.setText(getReg.getString("subscriptionDescription.LABEL"));

        descLabel = new Label(descGroup, SWT.LEFT);
        GridData gd5 = SWTUIUtilities.defaultGridData(3, true, false);
        gd5.minimumWidth = 100;
        gd5.widthHint = 150;
        descLabel.setLayoutData(gd5);

        descValue = new Label(descGroup, SWT.LEFT);
        descValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        Label label_EventType = new Label(descGroup, SWT.LEFT);
        label_EventType.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        label_EventType.setText(getReg.getString("eventType.LABEL") + ":");

        eventValue = new Label(descGroup, SWT.LEFT | SWT.SHADOW_OUT);
        eventValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // Initial description text; onEnterPage replaces it, doubling ampersands or falling back
        // to a registry label.
        descLabel.setText(pWizard.getDescStr());

        subscriberDesc = new Label(descGroup, SWT.LEFT);
        subscriberDesc.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));
        subscriberDesc.setText(getReg.getString("subscriber.LABEL") + ":");

        subscriberValue = new Label(descGroup, SWT.LEFT);
        subscriberValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        // Editing or copying an existing subscription restores the previous subject, message and
        // properties. A copy keeps the current user as recipient instead of the old recipients,
        // and the page is marked complete without waiting for edits.
        if (!pWizard.isCreateOperation())
        {
            String oldSubject = pWizard.getPrevSubject();
            String oldNotificationRecipients[];
            if (!pWizard.isCopyOperation())
            {
                oldNotificationRecipients = pWizard.getPrevActionHandlerParam();
            }
            else
            {
                oldNotificationRecipients = notificationRecipients;
            }

            String oldMessage = pWizard.getPrevMessage();
            String selProperties[] = pWizard.getPrevProperties();
            if (oldSubject != null)
            {
                subjectText.setText(oldSubject);
            }

            setToField(oldNotificationRecipients);
            if (oldMessage != null)
            {
                messageText.setText(oldMessage);
            }

            // Each stored property is converted to a display name through the wizard's property
            // descriptor; names without a descriptor are dropped. Passing false replaces the
            // selected list rather than appending to it.
            ArrayList properties1 = new ArrayList();
            if (selProperties != null)
            {
                for (String s : selProperties)
                {
                    TCPropertyDescriptor tcPropertyDescriptor = pWizard.getPropDesc(s);
                    String name = (tcPropertyDescriptor != null ? tcPropertyDescriptor.getDisplayName() : null);
                    if (name != null)
                    {
                        properties1.add(name);
                    }
                }
                String items[] = (String[]) properties1.toArray(new String[properties1.size()]);
                updateSelectedPropList(items, false);
            }

            setPageComplete(true);
        }
        // Handler and criteria rows are created in every flow; their contents come from the
        // sibling pages in onEnterPage.
        handlerLabel = new Label(descGroup, SWT.LEFT);

        handlerLabel.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));
        handlerLabel.setText(getReg.getString("handlers.LABEL"));

        // Read-only and wrapping, so long handler text stays visible without being editable here.
        handlerValue = new Text(descGroup, SWT.WRAP | SWT.MULTI | SWT.READ_ONLY);
        handlerValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        attributeCriteriaOrConditionLabel = new Label(descGroup, SWT.LEFT);
        attributeCriteriaOrConditionLabel.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        attributeCriteriaOrConditionValue = new Text(descGroup, SWT.WRAP | SWT.MULTI | SWT.READ_ONLY);
        attributeCriteriaOrConditionValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

        setControl(main_panel);
    }

    /**
     * Returns display names of the default notification properties for a type, accepting either a
     * type component or an instance. It walks the type name hierarchy and reads the preference
     * SCM_notification_<type>_props for each entry. The first entry with a non-empty value wins:
     * for hierarchy [A, B], if A's preference is empty and B's holds two names, the result is
     * those two display names. A descriptor lookup failure abandons the whole result and returns
     * the empty array.
     */
    String[] getPrefProperties(TCComponent target)
    {

        String propName = null;
        TCComponentType typeComponent = null;
        TCPreferenceService prefService = this.session.getPreferenceService();
        String defaultPropNames[] = new String[0];
        if (target instanceof TCComponentType)
        {
            typeComponent = (TCComponentType) target;
        }
        else
        {
            typeComponent = target.getTypeComponent();
        }

        String typeHierarchy[] = typeComponent.getTypeNameHierarchy();
        if (typeHierarchy != null && typeHierarchy.length > 0)
        {
            String scopes = null;
            for (int i = 0; i < typeHierarchy.length; i++)
            {
                scopes = "SCM_notification_" + typeHierarchy[i] + "_props";
                String defPropNames[] = prefService.getStringArray(0, scopes);
                if (defPropNames != null && defPropNames.length > 0)
                {
                    String defaultProps[] = new String[defPropNames.length];
                    int j = 0;
                    for (String propName2 : defPropNames)
                    {
                        propName = propName2;
                        TCPropertyDescriptor pd = null;
                        String dispName = "";
                        try
                        {

                            if (target instanceof TCComponentType)
                            {
                                pd = ((TCComponentType) target).getPropertyDescriptor(propName);
                            }
                            else
                            {
                                typeComponent = target.getTypeComponent();
                                pd = typeComponent.getPropertyDescriptor(propName);
                            }
                        }
                        catch (TCException e)
                        {
                            return defaultPropNames;
                        }

                        dispName = pd.getDisplayName();
                        defaultProps[j++] = dispName;
                    }
                    return defaultProps;
                }
            }

        }
        return defaultPropNames;

    }

    /**
     * Opens the recipient picker seeded with the current To text; the dialog receives the Text
     * widget itself, and nothing is read back here after open returns.
     */
    private void getSelectRecipientDialog()
    {
        String sName = this.notify_text.getText();

        SelectRecipientDialog softinfo = new SelectRecipientDialog(getShell(), this.session, sName, this.notify_text);
        softinfo.open();
    }

    /**
     * Joins each non-null recipient's string form followed by a semicolon and writes the result to
     * both the field and its tooltip; {"u1", null, "u2"} becomes "u1;u2;". A null or empty array
     * returns at once and leaves the field as it was.
     */
    private void setToField(Object notificationRecipients[])
    {
        if (notificationRecipients == null || notificationRecipients.length == 0)
        {
            return;
        }
        StringBuilder stringbuilder = new StringBuilder();
        for (Object recipient : notificationRecipients)
        {
            if (recipient != null)
            {
                stringbuilder.append(recipient.toString());
                stringbuilder.append(";");
            }
        }

        notify_text.setText(stringbuilder.toString());
        notify_text.setToolTipText(stringbuilder.toString());
    }

    public Text getSubjectText()
    {
        return this.subjectText;
    }

    /**
     * Exposes the live widget, so callers can change the available items directly, bypassing the
     * move helpers.
     */
    public List getAvailPropList()
    {
        return this.availPropList;
    }

    /**
     * Returns the selected list with each entry replaced in place by the wizard's
     * getAllPropNamesPair result; getItems returns a new array, so the widget itself is unchanged.
     * When the add-all or remove-all button was used, the returned array is also stored in a
     * preference for the object type.
     */
    public String[] getSelectedProperties()
    {
        String selectedProps[] = null;
        TCComponent objectType = null;
        selectedProps = selPropList.getItems();
        pWizard.getPages();
        for (int i = 0; i < selectedProps.length; i++)
        {
            selectedProps[i] = pWizard.getAllPropNamesPair(selectedProps[i]);
        }
        if (isPropsModified)
        {

            // The object type comes from the object-type combo when searching, otherwise from the
            // first model target.
            if (pWizard.isSearchRequired())
            {
                String type = pWizard.getObjectTypeComboValue();
                try
                {

                    objectType = session.getTypeComponent(type);
                }
                catch (TCException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                objectType = pWizard.model.target[0];
            }
            TCPreferenceService prefService = session.getPreferenceService();
            // An object type is required from here on; a failed lookup trips this assertion.
            Assert.isNotNull(objectType);

            TCComponentType typeComponent = null;

            if (objectType instanceof TCComponentType)
            {
                typeComponent = (TCComponentType) objectType;
            }
            else
            {
                typeComponent = objectType.getTypeComponent();
            }

            // Only the hierarchy entry whose scope name equals the one built from the object type
            // is written. When searching, that name comes from the type's string form, otherwise
            // from its class type.
            String typeHierarchy[] = typeComponent.getTypeNameHierarchy();
            if (typeHierarchy != null && typeHierarchy.length > 0)
            {
                String scopes = null;
                for (int i = 0; i < typeHierarchy.length; i++)
                {
                    scopes = "SCM_notification_" + typeHierarchy[i] + "_props";
                    String scopeCompare = null;
                    try
                    {
                        if (pWizard.isSearchRequired())
                        {
                            scopeCompare = "SCM_notification_" + objectType + "_props";
                        }
                        else
                        {
                            scopeCompare = "SCM_notification_" + objectType.getClassType() + "_props";
                        }
                    }
                    catch (TCException e)
                    {

                        e.printStackTrace();
                    }
                    // A failed class-type lookup leaves scopeCompare null, so nothing is written
                    // for that entry.
                    if (scopes.equals(scopeCompare))
                    {
                        try
                        {
                            prefService.setStringArray(i, scopes, selectedProps);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return selectedProps;
    }

    /**
     * Replaces the selected list outright; unlike updateSelectedPropList it does not take the
     * items out of the available list.
     */
    public void setDefaultProperties(String propList[])
    {
        selPropList.setItems(propList);
    }

    /**
     * Splits the To field back into user IDs on semicolons, the reverse of setToField.
     * StringTokenizer drops empty tokens, so "u1;;u2;" yields {"u1", "u2"}; an empty field, or one
     * holding only semicolons, returns null rather than an empty array.
     */
    public String[] getActionHandlerParameters()
    {
        String lineInput = notify_text.getText();
        int i = 0;

        if (lineInput == null || lineInput.equals(""))
        {
            return null;
        }
        StringTokenizer st = new StringTokenizer(lineInput, ";");
        String users[] = null;
        i = st.countTokens();
        if (i == 0)
        {
            return null;
        }
        users = new String[i];
        for (i = 0; i < users.length; i++)
        {
            users[i] = st.nextToken();
        }
        return users;
    }

    public String getSubject()
    {
        return subjectText.getText();
    }

    protected void initializeDialogUnits(Control control)
    {
        super.initializeDialogUnits(control);
    }

    public String getEventTypesName()
    {
        return pWizard.getEventTypeComboValue();
    }

    public String getObjectTypeName()
    {
        return pWizard.getObjectTypeComboValue();
    }

    /**
     * Swaps the widget reference only; the modify listener added in createControl stays on the
     * original widget.
     */
    public void setSubjectText(Text text)
    {
        subjectText = text;
    }

    public Text getMessageText()
    {
        return messageText;
    }

    /**
     * Reports whether the subject differs from the default that resetPage builds from the event
     * type and the object-type component. The type is looked up from the object-type combo; if
     * that throws or returns null, the first target's type component is used. Returns false only
     * on an exact match with the formatted default.
     */
    public boolean getSubjModifiedFlag() throws TCException
    {
        String subjectString = subjectText.getText();
        TCComponentType objType = null;
        String lineInput = "";
        lineInput = ((SubscriptionWizard) getWizard()).getEventTypeComboValue();
        String objType1 = ((SubscriptionWizard) getWizard()).getObjectTypeComboValue();

        try
        {
            objType = session.getTypeComponent(objType1);
        }
        catch (Exception e)
        {
            objType = null;
        }
        if (objType == null)
        {
            objType = targets[0].getTypeComponent();
        }

        Object[] objs =
                { lineInput, objType };

        if (subjectString.equals(MessageFormat.format(getReg.getString("notificationMailSubject.TEXT"), objs)))
        {
            return false;
        }
        return true;
    }

    /**
     * Same comparison for the message body against the notificationMailMessage.TEXT format with
     * the event type and type component; here only a TCException triggers the fallback to the
     * first target's type.
     */
    public boolean getMsgModifiedFlag()
    {
        String messageString = messageText.getText();
        TCComponentType objType = null;
        String lineInput = "";
        lineInput = ((SubscriptionWizard) getWizard()).getEventTypeComboValue();
        String objType1 = ((SubscriptionWizard) getWizard()).getObjectTypeComboValue();

        try
        {
            objType = session.getTypeComponent(objType1);
        }
        catch (TCException e)
        {

            objType = targets[0].getTypeComponent();
        }

        Object[] objs =
                { lineInput, objType };

        if (messageString.equals(MessageFormat.format(getReg.getString("notificationMailMessage.TEXT"), objs)))
        {
            return false;
        }
        return true;
    }

    /**
     * True only after add-all or remove-all has been pressed on this page.
     */
    public boolean getPropsModifiedFlag()
    {
        return isPropsModified;
    }

    /**
     * Moves names into the selected list. With b false the selected list is cleared first, so the
     * call replaces it; with b true names are appended in input order without sorting. Names
     * already selected are not duplicated, and each one is removed from the available list if
     * present. Null or empty input does nothing, so a false call with no names keeps the old
     * selection.
     */
    public void updateSelectedPropList(String[] string, boolean b)
    {
        if (string == null || string.length == 0)
            return;
        if (b == false)
            selPropList.removeAll();

        for (int i = 0; i < string.length; i++)
        {
            // Both lists are re-read on every pass because the previous iteration may have changed
            // them.
            java.util.List selItems = Arrays.asList(selPropList.getItems());
            if (!selItems.contains(string[i]))
                selPropList.add(string[i]);

            java.util.List availItems = Arrays.asList(availPropList.getItems());
            if (availItems.contains(string[i]))
            {
                availPropList.remove(string[i]);
            }
        }
    }

    /**
     * Mirror of updateSelectedPropList for the available side. The available list is then
     * re-sorted so returned items fall back into place; moving "Name" back into [Date, Owner]
     * gives [Date, Name, Owner].
     */
    private void updateAvailablePropList(String[] string, boolean b)
    {
        if (string == null || string.length == 0)
            return;
        if (b == false)
            availPropList.removeAll();

        for (int i = 0; i < string.length; i++)
        {
            java.util.List availItems = Arrays.asList(availPropList.getItems());
            if (!availItems.contains(string[i]))
                availPropList.add(string[i]);

            java.util.List selItems = Arrays.asList(selPropList.getItems());
            if (selItems.contains(string[i]))
            {
                selPropList.remove(string[i]);
            }
        }
        sortList(availPropList);
    }

    /**
     * Refreshes the summary each time the page is entered. In a create operation the details,
     * criteria and handler pages sit at indexes 1, 2 and 3, otherwise at 0, 1 and 2. When a search
     * is required, the available list is reloaded and the type name comes from the details page.
     * Otherwise the details page's event type is pushed into the wizard first, and the method
     * returns early when no event type is selected.
     */
    public void onEnterPage()
    {

        SubscribeDetailsPage subscribedetailspage;
        String objType = null;
        SubscriptionWizard wizard = (SubscriptionWizard) getWizard();
        IWizardPage pages[] = getWizard().getPages();

        subscribedetailspage = wizard.isCreateOperation() ? (SubscribeDetailsPage) pages[1] : (SubscribeDetailsPage) pages[0];
        TCComponentUser user = subscribedetailspage.getSubscriber();
        SubscribeCriteriaPage criteriaPage = wizard.isCreateOperation() ? (SubscribeCriteriaPage) pages[2] : (SubscribeCriteriaPage) pages[1];
        SubscribeHandlerPage handlerPage = wizard.isCreateOperation() ? (SubscribeHandlerPage) pages[3] : (SubscribeHandlerPage) pages[2];

        String descStr = pWizard.getDescStr();

        if (descStr != null && !descStr.isEmpty())
        {
            // SWT labels treat a single & as a mnemonic marker, so doubling it shows the character
            // literally.
            descLabel.setText(descStr.replace("&", "&&"));
        }
        else
        {
            descLabel.setText(getReg.getString("subscribeToObject.LABEL"));
        }

        // Hides the criteria row when the criteria page has no value text.
        if (criteriaPage.getAttributeCriteriaOrConditionValue().getText().equals("") || criteriaPage.getAttributeCriteriaOrConditionValue().getText().equals(null))
        {
            attributeCriteriaOrConditionLabel.setVisible(false);
            attributeCriteriaOrConditionValue.setVisible(false);
        }
        else
        {
            attributeCriteriaOrConditionLabel.setVisible(true);
            attributeCriteriaOrConditionValue.setVisible(true);
            attributeCriteriaOrConditionLabel.setText(criteriaPage.getAttributeCriteriaOrConditionLabel().getText());
            attributeCriteriaOrConditionValue.setText(criteriaPage.getAttributeCriteriaOrConditionValue().getText());
        }

        handlerValue.setText(handlerPage.getHandlerValue().getText());
        if (wizard.isSearchRequired())
        {
            // Reloads the available list from the wizard with no type name given, then drops
            // anything already selected, so no name appears in both lists.
            String[] props = ((SubscriptionWizard) getWizard()).getAllPropertiesByObjectName(null);
            availPropList.setItems(props);

            // Remove items which are present in the selected properties list
            String selectedItems[] = selPropList.getItems();
            ArrayList selPropItems = new ArrayList(Arrays.asList(selectedItems));
            removePropertiesFromList(availPropList, selPropItems);

            objType = ((SubscriptionWizard) getWizard()).getEventTypeComboValue();
            String typeName = subscribedetailspage.getObjectTypeComboSelectedText();

            descValue.setText(typeName);
            descValue.setToolTipText(typeName);
            eventValue.setText(objType);
            try
            {
                subscriberValue.setText(user.getUserId());
            }
            catch (TCException e)
            {
                e.printStackTrace();
            }

        }
        else
        {
            this.model = wizard.model;
            // With no event type selected the event and subscriber labels keep their earlier
            // values.
            if (subscribedetailspage.getEventTypeCombo().getSelectionIndex() == -1)
                return;

            wizard.setEventTypeComboValue(subscribedetailspage.getEventTypeCombo().getText());

            objType = wizard.getEventTypeComboValue();
            eventValue.setText(objType);
            if (pWizard.isCreateOperation())
            {
                // Create operation: every target is listed, joined with "; ", so targets A, B and
                // C show as "A; B; C", with ampersands doubled as above.
                StringBuilder targetStr = new StringBuilder(model.target[0].toString());
                for (int i = 1; i < model.target.length; i++)
                {
                    targetStr.append("; ");
                    targetStr.append(model.target[i].toString());
                }

                descValue.setText(targetStr.toString().replace("&", "&&"));
                descValue.setToolTipText(targetStr.toString().replace("&", "&&"));
            }
            else
            {
                descValue.setText(pWizard.getObjectTypeComboValue());
                descValue.setToolTipText(pWizard.getObjectTypeComboValue());
            }

            try
            {
                subscriberValue.setText(user.getUserId());
            }
            catch (TCException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Restores defaults. The object type comes from the wizard's object-type value, or from the
     * first model target's type when that value is null. Its preferred properties replace the
     * selected list, and the subject and message are rebuilt from registry formats: the subject
     * gets the event type and type component, the message gets the event type and the details
     * page's object-type text.
     */
    public void resetPage()
    {
        SubscribeDetailsPage pageDetails;
        SubscriptionWizard wizard = (SubscriptionWizard) getWizard();
        IWizardPage pages[] = getWizard().getPages();
        pageDetails = wizard.isCreateOperation() ? ((SubscribeDetailsPage) pages[1]) : ((SubscribeDetailsPage) pages[0]);
        TCComponentType objectType = null;
        String objType = wizard.getEventTypeComboValue();
        String typeTarget = wizard.getObjectTypeComboValue();

        if (typeTarget != null)
        {
            try
            {
                objectType = session.getTypeComponent(typeTarget);
            }
            catch (TCException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            TCComponent target[] = model.target;
            if (target != null)
            {
                String typeName = target[0].getType();
                try
                {
                    objectType = session.getTypeComponent(typeName);
                }
                catch (TCException e)
                {
                    e.printStackTrace();
                }
            }
        }

        String objType1 = pageDetails.getObjectTypeComboSelectedText();

        Object[] mailSubjectObjs = new Object[]
        { objType, objectType };

        Object[] mailMessageObjs = new Object[]
        { objType, objType1 };
        String defaultPropNames[] = new String[0];
        // A failed type lookup leaves objectType null and the default list empty; because
        // updateSelectedPropList ignores empty input, the previous selection then stays.
        if (objectType != null)
        {
            defaultPropNames = getPrefProperties(objectType);
        }
        if (defaultPropNames == null)
        {
            defaultPropNames = new String[0];
        }

        updateSelectedPropList(defaultPropNames, false);
        getSubjectText().setText(MessageFormat.format(getReg.getString("notificationMailSubject.TEXT"), mailSubjectObjs));
        getMessageText().setText(MessageFormat.format(getReg.getString("notificationMailMessage.TEXT"), mailMessageObjs));

    }

    /**
     * Returns every selected property to the available list, which re-sorts it, and empties
     * subject and message. The empty array passed to setToField returns early, so the recipients
     * are kept.
     */
    public void clearPage()
    {
        String availItems[] = selPropList.getItems();
        updateAvailablePropList(availItems, true);
        getSubjectText().setText("");
        getMessageText().setText("");
        setToField(new Object[0]);
    }

    /**
     * Arrays.asList wraps the copied item array, so Collections.sort reorders that copy in place
     * before it is written back. A null or empty list is left alone. Ordering is plain String
     * order, so uppercase sorts first: "Z" comes before "b".
     */
    private void sortList(List listValue)
    {
        if (listValue != null && listValue.getItemCount() > 0)
        {
            java.util.List<String> items1 = Arrays.asList(listValue.getItems());
            Collections.sort(items1);
            listValue.removeAll();
            listValue.setItems(items1.toArray(new String[0]));
        }
    }

    /**
     * Removes each given name from the widget if present; List.remove(String) drops only the first
     * matching item per name.
     */
    private void removePropertiesFromList(List list, ArrayList items)
    {
        for (int j = 0; j < items.size(); j++)
        {
            if (Arrays.asList(list.getItems()).contains(items.get(j)))
            {
                list.remove((String) items.get(j));
            }
        }
    }
}
