/*
 * Shows a resizable dialog that lists application-interface types or instances, fills that list in
 * a background operation, and on OK runs pre-checks before queuing a send operation for the chosen
 * row. The constructor queues a LoadAITypesOperation, or its additional-data subclass when the
 * command id asks for it, and a listener updates a status label while it runs. The operation fills
 * the static aiTypes cache, then rebuilds the table on the UI thread and enables OK when rows
 * exist. Table rows follow cache order, so getAIType, getAIInstance and getIC map a selection
 * index straight to a cache entry. The cache and the id that filled it are static, so later
 * dialogs reuse the cache unless the command id differs or Refresh is pressed.
 */
package com.teamcenter.rac.commands.senddatato;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.services.IRenderIconTypeService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAIType;
import com.teamcenter.rac.kernel.TCComponentAppInterface;
import com.teamcenter.rac.kernel.TCComponentAppInterfaceType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class SendDataToDialog extends Dialog implements ISendDataToDialog
{
    private AbstractAIFUIApplication application;
    private Registry registry;
    /**
     * Id passed to createButton for Cancel; that button's own selection listener closes the
     * dialog.
     */
    private static final int CANCEL = 9995;
    /**
     * Id passed to createButton for OK; that button's own selection listener starts the checks and
     * the send.
     */
    private static final int OK = 9997;
    private Button okButton;
    private Button refreshButton;
    private Button cancelButton;
    private Table aiTable;
    /**
     * Set by the Refresh button so the next load refreshes the session and rebuilds the cache even
     * when it is still valid; cleared on the UI thread once the table has been rebuilt.
     */
    private boolean isRefresh;
    /**
     * Static, so every dialog instance shares it; the table rows are built in this list's order,
     * and the get methods index into it directly.
     */
    private static List<AIInstanceTypeEntry> aiTypes;
    /**
     * Built when OK is pressed; the pre-check operation reads it and queues it once the checks
     * allow.
     */
    private SendDataToOperation sendDataToOperation;
    private Label loadingAITypesLabel;
    private String commandId;
    /**
     * Command id that last filled aiTypes; a dialog opened for a different id reloads instead of
     * reusing the cache.
     */
    private static String lastCommandId;

    public SendDataToDialog(AbstractAIFUIApplication application, String commandId)
    {
        super(Display.getDefault().getActiveShell());
        // Takes the active shell's style and adds resizing.
        this.setShellStyle(Display.getDefault().getActiveShell().getStyle() | SWT.RESIZE);
        this.application = application;
        this.registry = Registry.getRegistry(this);
        this.commandId = commandId;

        // Queued before the dialog is open, so the listener and the operation reach the widgets
        // only through asyncExec, after createDialogArea has created them. For a command id other
        // than the two known ones this is null.
        LoadAITypesOperation loadOperation = createLoadOperation();
        loadOperation.addOperationListener(new LoadAITypesOperationListener());
        OSGIUtil.getService(TcappsPlugin.getDefault(), IOperationService.class).queueOperation(loadOperation);
    }

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
        // The title is chosen by command id; any other id leaves the title unset.
        if (this.commandId.equals("com.teamcenter.rac.sendDataTo")) {
            shell.setText(this.registry.getString("sendDataToDialog.TITLE"));
        } else if (this.commandId.equals("com.teamcenter.rac.sendAdditionalDataTo")) {
            shell.setText(this.registry.getString("sendAdditionalDataToDialog.TITLE"));
        }

        // Fixed starting size of 320 by 380; the shell can still be resized.
        shell.setSize(320, 380);
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);
        GridLayout gridLayout1 = new GridLayout();
        // Two columns: the prompt, the table, the loading label and the separator span both, while
        // the Refresh button and its label share one row.
        gridLayout1.numColumns = 2;
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayout(gridLayout1);
        composite.setLayoutData(gridData);

        Label sendToTypesLabel = new Label(composite, SWT.LEFT);
        sendToTypesLabel.setText(this.registry.getString("selectAnAIType"));
        GridData gridData3 = new GridData();
        gridData3.horizontalAlignment = 4;
        gridData3.grabExcessHorizontalSpace = true;
        gridData3.horizontalSpan = 2;
        sendToTypesLabel.setLayoutData(gridData3);

        this.aiTable = new Table(composite, 2576);
        GridData gridData1 = new GridData();
        gridData1.verticalAlignment = 4;
        gridData1.horizontalAlignment = 4;
        gridData1.grabExcessVerticalSpace = true;
        gridData1.grabExcessHorizontalSpace = true;
        gridData1.horizontalSpan = 2;
        this.aiTable.setLayoutData(gridData1);

        this.loadingAITypesLabel = new Label(composite, SWT.NONE);
        // Reuses gridData3, so this label also spans both columns.
        this.loadingAITypesLabel.setLayoutData(gridData3);

        this.refreshButton = new Button(composite, SWT.LEFT);

        // Disabled until a load operation enables it.
        this.refreshButton.setEnabled(false);
        this.refreshButton.setText(this.registry.getString("refreshButton"));
        this.refreshButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    // The flag makes executeOperation refresh the session and reload the list even
                    // though the cache already matches this command id.
                    SendDataToDialog.this.isRefresh = true;
                    SendDataToDialog.this.okButton.setEnabled(false);
                    SendDataToDialog.this.refreshButton.setEnabled(false);
                    // OK is disabled and the table is cleared so a stale row can't be chosen while
                    // the reload runs.
                    SendDataToDialog.this.aiTable.removeAll();
                    LoadAITypesOperation loadOperation = SendDataToDialog.this.createLoadOperation();
                    loadOperation.addOperationListener(new SendDataToDialog.LoadAITypesOperationListener());
                    OSGIUtil.getService(TcappsPlugin.getDefault(), IOperationService.class).queueOperation(loadOperation);
                }
            });
        Label refreshLabel = new Label(composite, SWT.LEFT);

        refreshLabel.setText(this.registry.getString("refreshLabel"));

        Label seperator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);

        seperator.setLayoutData(gridData3);

        return composite;
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        parent.setLayout(new GridLayout());
        GridData gDat = new GridData();
        gDat.horizontalAlignment = 16777216;
        parent.setLayoutData(gDat);

        this.okButton = createButton(parent, OK, this.registry.getString("okButton"), true);
        // Enabled only once the load operation has put at least one row in the table.
        this.okButton.setEnabled(false);
        this.okButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    try {
                        // With no row selected an error is shown and the dialog stays open.
                        if (SendDataToDialog.this.aiTable.getSelectionIndex() < 0)
                        {
                            MessageBox.post(SendDataToDialog.this.registry.getString("selectAnAIType"), SendDataToDialog.this.registry.getString("noAISelection"), MessageBox.ERROR);
                        }
                        else if (SendDataToDialog.this.commandId.equals("com.teamcenter.rac.sendDataTo"))
                        {
                            // The operation keeps this dialog and the selected index, and later
                            // reads the type through getAIType from the static cache.
                            SendDataToDialog.this.sendDataToOperation = new SendDataToOperation(SendDataToDialog.this.application, SendDataToDialog.this.registry, SendDataToDialog.this, SendDataToDialog.this.aiTable.getSelectionIndex());
                            final String aiTypeName = SendDataToDialog.this.getAIType(SendDataToDialog.this.aiTable.getSelectionIndex()).getName();
                            // OK stays disabled while the check runs; it is enabled again only if
                            // the dialog stays open.
                            SendDataToDialog.this.okButton.setEnabled(false);

                            // The checks run in a queued operation off the UI thread; closing the
                            // dialog and re-enabling OK go back to the UI thread through
                            // asyncExec.
                            OSGIUtil.getService(TcappsPlugin.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation()
                            {
                                public void executeOperation() {
                                    PreGenerateDataChecking checking = new PreGenerateDataChecking(SendDataToDialog.this.application,
                                        SendDataToDialog.this.sendDataToOperation);
                                    // Only in MSE and for a type that passes isAITypeValid do the
                                    // selection and dataset checks apply. If either test fails,
                                    // the else branch queues the send at once and closes the
                                    // dialog.
                                    if ((checking.isInMSE()) && (checking.isAITypeValid(aiTypeName))) {
                                        if (!checking.isSelectionValid()) {
                                            // A failed selection check leaves the dialog open with
                                            // OK enabled again, so another row can be chosen.
                                            SendDataToDialog.this.enableOkButtonLater();
                                            return;
                                        }
                                        // The dialog is closed before the dataset check, so it
                                        // closes whether or not the send is then queued.
                                        Display.getDefault().asyncExec(new Runnable()
                                            {
                                                public void run() {
                                                    SendDataToDialog.this.close();
                                                }
                                            });
                                        if (checking.isPrepEnabled())
                                        {
                                            // With prep enabled, the send is queued only when
                                            // checkMatchingDataset returns true; otherwise nothing
                                            // more happens.
                                            if (checking.checkMatchingDataset())
                                                OSGIUtil.getService(TcappsPlugin.getDefault(), IOperationService.class).queueOperation(SendDataToDialog.this.sendDataToOperation);
                                        }
                                        else
                                        {
                                            OSGIUtil.getService(TcappsPlugin.getDefault(), IOperationService.class).queueOperation(SendDataToDialog.this.sendDataToOperation);
                                        }

                                    }
                                    else
                                    {
                                    	// Outside MSE, or for a type that fails isAITypeValid, the
                                    	// send is queued without any further check.
                                    	OSGIUtil.getService(TcappsPlugin.getDefault(), IOperationService.class).queueOperation(SendDataToDialog.this.sendDataToOperation);
                                        Display.getDefault().asyncExec(new Runnable()
                                            {
                                                public void run() {
                                                    SendDataToDialog.this.close();
                                                }
                                            });
                                    }
                                }
                            });
                        }
                        else if (SendDataToDialog.this.commandId.equals("com.teamcenter.rac.sendAdditionalDataTo"))
                        {
                            // Same index and dialog as the plain send, but it builds the
                            // additional-data operation.
                            SendDataToDialog.this.sendDataToOperation = new SendAdditionalDataToOperation(SendDataToDialog.this.application, SendDataToDialog.this.registry, SendDataToDialog.this, SendDataToDialog.this.aiTable.getSelectionIndex());

                            final String name = SendDataToDialog.this.getAIType(SendDataToDialog.this.aiTable.getSelectionIndex()).getName();
                            SendDataToDialog.this.okButton.setEnabled(false);
                            OSGIUtil.getService(TcappsPlugin.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation()
                            {
                                public void executeOperation() {
                                    PreGenerateDataChecking checking = new PreGenerateDataChecking(SendDataToDialog.this.application, SendDataToDialog.this.sendDataToOperation);

                                    // This test is the reverse of the plain send path: a type that
                                    // passes isAITypeValid is refused with a message naming it,
                                    // and OK is enabled again for another choice.
                                    if (checking.isAITypeValid(name)) {
                                        MessageBox.post(MessageFormat.format(SendDataToDialog.this.registry.getString("opNotSupported.MESSAGE"), new Object[] { name }), SendDataToDialog.this.registry.getString("opNotSupported.TITLE"), MessageBox.ERROR);
                                        SendDataToDialog.this.enableOkButtonLater();
                                    }
                                    else
                                    {
                                        // The send is queued first, then the dialog closes on the
                                        // UI thread.
                                        OSGIUtil.getService(TcappsPlugin.getDefault(), IOperationService.class).queueOperation(SendDataToDialog.this.sendDataToOperation);
                                        Display.getDefault().asyncExec(new Runnable()
                                            {
                                            public void run() {
                                                SendDataToDialog.this.close();
                                                }
                                            });
                                    }
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        // Reports only errors raised while building the operations here; the
                        // queued checks run later, outside this try.
                        MessageBox.post(e);
                    }
                }
            });
        this.cancelButton = createButton(parent, CANCEL, this.registry.getString("cancelButton"), 
            true);

        this.cancelButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    // Closes without queuing any operation.
                    SendDataToDialog.this.close();
                }
            });
    }

    /**
     * Enables OK again on the UI thread when a check keeps the dialog open.
     */
    private void enableOkButtonLater()
    {
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run() {
                // The dialog may be disposed before this runnable runs, so the button is checked
                // first.
                if (!SendDataToDialog.this.okButton.isDisposed())
                    SendDataToDialog.this.okButton.setEnabled(true);
            }
        });
    }

    /**
     * The index is a table selection; this works because rows are created in cache order. Entries
     * loaded for the plain send hold only the type.
     */
    public TCComponentAIType getAIType(int selectIdx)
    {
        return aiTypes.get(selectIdx).aiType;
    }

    /**
     * Null for entries loaded for the plain send, which carry only a type.
     */
    public TCComponentAppInterface getAIInstance(int selectIdx)
    {
        return aiTypes.get(selectIdx).aiInstance;
    }

    /**
     * Null for entries loaded for the plain send.
     */
    public TCComponent getIC(int selectIdx)
    {
        return aiTypes.get(selectIdx).ic;
    }

    /**
     * Picks the load operation by command id; any other id returns null.
     */
    protected LoadAITypesOperation createLoadOperation()
    {
        LoadAITypesOperation retVal = null;
        if (this.commandId.equals("com.teamcenter.rac.sendDataTo"))
            retVal = createLoadAITypesOperation();
        else if (this.commandId.equals("com.teamcenter.rac.sendAdditionalDataTo")) {
            retVal = createLoadAdditionalAITypesOperation();
        }

        return retVal;
    }

    protected SendDataToDialog.LoadAITypesOperation createLoadAITypesOperation()
    {
        // Both arguments are ignored by that constructor.
        return new SendDataToDialog.LoadAITypesOperation(null, null);
    }

    protected SendDataToDialog.LoadAdditionalAITypesOperation createLoadAdditionalAITypesOperation()
    {
        return new SendDataToDialog.LoadAdditionalAITypesOperation();
    }

    /**
     * One table row. Plain-send entries carry only aiType; additional-data entries also carry the
     * instance, its incremental change and the instance name.
     */
    private static class AIInstanceTypeEntry
    {
        private TCComponentAIType aiType;
        private TCComponentAppInterface aiInstance;
        private TCComponent ic;
        private String aiInstanceName;

        private AIInstanceTypeEntry(TCComponentAIType aiType, TCComponentAppInterface aiInstance, TCComponent ic, String aiInstanceName)
        {
            this.aiType = aiType;
            this.aiInstance = aiInstance;
            this.ic = ic;
            this.aiInstanceName = aiInstanceName;
        }

        /**
         * Gets the row text for plain-send entries by looking up the type's display name through
         * the type service. If the lookup throws TCException, it logs the error and falls back to
         * aiInstanceName, which is null for type-only entries.
         */
        private String getDisplayName() {
            if (this.aiType != null) {
                try {
                    String name = this.aiType.getName();
                    TCComponentType type = OSGIUtil.getService(TcappsPlugin.getDefault(), TCTypeService.class).getTypeComponent(name);

                    return type.getDisplayTypeName();
                }
                catch (TCException ex) {
                    Logger.getLogger(SendDataToDialog.class).error(ex.getLocalizedMessage(), ex);
                }
            }

            return this.aiInstanceName;
        }

        /**
         * Used for the row icon; it returns null when there is no type or the lookup throws
         * TCException.
         */
        private TCComponentType getTypeComponent() {
            if (this.aiType != null) {
                try {
                    String name = this.aiType.getName();
                    TCComponentType type = OSGIUtil.getService(TcappsPlugin.getDefault(), TCTypeService.class).getTypeComponent(name);

                    return type;
                }
                catch (TCException ex) {
                    Logger.getLogger(SendDataToDialog.class).error(ex.getLocalizedMessage(), ex);
                }
            }

            return null;
        }
    }

    /**
     * Lists interface instances instead of types, keeping only those whose type is not marked
     * isUsedForIDC.
     */
    private class LoadAdditionalAITypesOperation extends SendDataToDialog.LoadAITypesOperation
    {
        private LoadAdditionalAITypesOperation()
        {
            super();
        }

        protected List<SendDataToDialog.AIInstanceTypeEntry> createAITypes()
        {
            // A TreeMap keyed by instance name, so rows come out sorted by name with one row per
            // name. For example, instances named B, A, A give rows A and B, and A is the first
            // instance found with that name.
            Map entriesMap = new TreeMap();
            try {
                TCTypeService typeService = OSGIUtil.getService(TcappsPlugin.getDefault(), TCTypeService.class);

                TCComponentAppInterfaceType aiTypeDef = (TCComponentAppInterfaceType)typeService.getTypeComponent("AppInterface");

                TCComponent[] aiInstances = aiTypeDef.extent(true);

                TCComponent[] aiTypes = typeService.getTypeComponent("AppInterfaceType").extent();

                Map aiTypeMap = new HashMap();

                if (aiTypes != null) {
                    java.util.List aiTypeList = Arrays.asList(aiTypes);

                    String[] props_needed = { "name", "isUsedForIDC" };
                    // Fetches both properties for every type in one batch before the loop reads
                    // them one by one.
                    TCComponentType.getTCPropertiesSet(aiTypeList, props_needed);

                    for (TCComponent aiType : aiTypes)
                    {
                        TCComponentAIType baseAIType = (TCComponentAIType)aiType;

                        // Only types with isUsedForIDC false go into the map, keyed by type name;
                        // instances of any other type are skipped below.
                        if (!baseAIType.getLogicalProperty("isUsedForIDC"))
                        {
                            aiTypeMap.put(baseAIType.getName(), baseAIType);
                        }
                    }
                }

                if (aiInstances != null) {
                    String[] props_needed = { "object_name" };
                    TCComponentType.getPropertiesSet(Arrays.asList(aiInstances), props_needed);

                    // Filtering by owner applies only when this registry string equals exactly
                    // "True".
                    String currentUser = SendDataToDialog.this.registry.getString("showOnlyCurrentUser");

                    String userName = ((TCSession)SendDataToDialog.this.application.getSession()).getUserName();
                    for (TCComponent aiInstance : aiInstances)
                    {
                        TCComponentAppInterface baseAIInstance = (TCComponentAppInterface)aiInstance;
                        String aiInstanceName = baseAIInstance.getProperty("object_name");
                        String type = baseAIInstance.getType();
                        // An instance is kept only if its type name is a key in aiTypeMap.
                        if (aiTypeMap.containsKey(type))
                        {
                            TCComponent ic = baseAIInstance.getTCProperty("incremental_change").getReferenceValue();
                            TCComponentAIType aiType = (TCComponentAIType)aiTypeMap.get(type);
                            // Once a name is in the map, later instances with that name are
                            // skipped.
                            if (!entriesMap.containsKey(aiInstanceName))
                                if (currentUser.equals("True"))
                                {
                                    // Only list instances owned by the current user
                                    baseAIInstance = (TCComponentAppInterface)aiInstance;
                                    TCComponent tempIc = baseAIInstance.getTCProperty("incremental_change").getReferenceValue();
                                    aiInstanceName = baseAIInstance.getProperty("object_name");
                                    String ownerName = baseAIInstance.getProperty("owning_user");
                                    // A containment test on owning_user, not equality. An instance
                                    // skipped here adds nothing to the map, so a later instance
                                    // with the same name that the user does own can still fill
                                    // that row.
                                    if (ownerName.indexOf(userName) != -1)
                                    {
                                        entriesMap.put(aiInstanceName, new SendDataToDialog.AIInstanceTypeEntry(aiType, baseAIInstance, tempIc, aiInstanceName));
                                     }
                                }
                                else
                                {
                                    entriesMap.put(aiInstanceName, new SendDataToDialog.AIInstanceTypeEntry(aiType, baseAIInstance, ic, aiInstanceName));
                                }
                        }
                    }
                }
            }
            catch (TCException e) {
                // A failure partway through is reported, and the entries gathered so far are still
                // returned.
                MessageBox.post(e);
            }

            // The values come out in instance-name order.
            return new ArrayList(entriesMap.values());
        }
    }

    /**
     * Loads the plain-send type list into the static cache and rebuilds the table; the subclass
     * swaps in its own createAITypes.
     */
    private class LoadAITypesOperation extends AbstractAIFOperation
    {
        private LoadAITypesOperation()
        {
        }

        public void executeOperation()
        {
            // Reload only when nothing is cached yet or a different command loaded the cache
            if ((SendDataToDialog.aiTypes == null) || (!SendDataToDialog.this.commandId.equals(SendDataToDialog.lastCommandId)))
            {
                // The id is recorded before loading, so it pairs with the list stored next.
                SendDataToDialog.lastCommandId = SendDataToDialog.this.commandId;
                SendDataToDialog.aiTypes = createAITypes();
            }
            else
            {
                // asyncExec runnables run in the order they were posted, so this one runs before
                // the table rebuild below. OK is therefore disabled first and enabled again by the
                // rebuild if rows exist.
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run() {
                        if (!SendDataToDialog.this.refreshButton.isDisposed())
                        {
                            SendDataToDialog.this.refreshButton.setEnabled(true);
                        }

                        if (!SendDataToDialog.this.okButton.isDisposed())
                        {
                            SendDataToDialog.this.okButton.setEnabled(false);
                        }
                    }
                });
            }
            // On refresh the session is refreshed first. A failure there is reported, but the list
            // is still reloaded, even if the branch above has just loaded it.
            if (SendDataToDialog.this.isRefresh)
            {
                try
                {
                    ((TCSession)SendDataToDialog.this.application.getSession()).refresh();
                }
                catch (Exception e) {
                    MessageBox.post(e);
                }
                SendDataToDialog.aiTypes = createAITypes();
            }
            // Table widgets may only be changed on the UI thread, so the rebuild is posted there.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run() {
                    // If the cache is null, an error message is shown and the table is left empty.
                    if (SendDataToDialog.aiTypes == null) {
                        MessageBox.post(SendDataToDialog.this.registry.getString("noAIFound.MESSAGE"), SendDataToDialog.this.registry.getString("noAIFound.TITLE"), MessageBox.ERROR);
                    }
                    else
                    {
                        try
                        {
                            // Clears old rows so a rebuild never adds duplicates.
                            SendDataToDialog.this.aiTable.removeAll();
                            IRenderIconTypeService renderIconTypeService = 
                                OSGIUtil.getService(TcappsPlugin.getDefault(), IRenderIconTypeService.class);

                            for (int i = 0; i < SendDataToDialog.aiTypes.size(); i++)
                            {
                                SendDataToDialog.AIInstanceTypeEntry item = SendDataToDialog.aiTypes.get(i);
                                TableItem tableItem = new TableItem(SendDataToDialog.this.aiTable, SWT.NONE);

                                // Plain-send rows show the type's display name; additional-data
                                // rows show the instance name.
                                if (SendDataToDialog.this.commandId.equals("com.teamcenter.rac.sendDataTo"))
                                    tableItem.setText(item.getDisplayName());
                                else if (SendDataToDialog.this.commandId.equals("com.teamcenter.rac.sendAdditionalDataTo")) {
                                    tableItem.setText(item.aiInstanceName);
                                }
                                // The icon comes from the entry's type component, which is null
                                // when that lookup failed.
                                Image typeImage = renderIconTypeService.getTypeImage(item.getTypeComponent(), null, false, "", false);

                                tableItem.setImage(typeImage);
                            }
                            // OK is enabled only when at least one row was added.
                            if (SendDataToDialog.this.aiTable.getItems().length > 0)
                            {
                                SendDataToDialog.this.okButton.setEnabled(true);
                            }
                        } catch (Exception e) {
                            MessageBox.post(e);
                        }
                    }

                    // Ends a refresh: the flag is cleared and Refresh is enabled again.
                    if ((SendDataToDialog.this.isRefresh) && (!SendDataToDialog.this.refreshButton.isDisposed()))
                    {
                        SendDataToDialog.this.isRefresh = false;
                        SendDataToDialog.this.refreshButton.setEnabled(true);
                    }
                }
            });
        }

        /**
         * Gets every AppInterfaceType in extent order and keeps those that isTypeSupported accepts
         * and that have a non-null tool.
         */
        protected List<SendDataToDialog.AIInstanceTypeEntry> createAITypes()
        {
            List types = new ArrayList();
            try {
                TCTypeService typeService = OSGIUtil.getService(TcappsPlugin.getDefault(), TCTypeService.class);

                TCComponentType aiTypeDef = typeService.getTypeComponent("AppInterfaceType");
                TCComponent[] aiTypeArr = aiTypeDef.extent();
                if (aiTypeArr != null) {
                    String[] props_needed = { "name", "tool" };
                    // Fetches name and tool for every type in one batch before the loop reads
                    // them.
                    TCComponentType.getTCPropertiesSet(Arrays.asList(aiTypeArr), props_needed);

                    for (int i = 0; i < aiTypeArr.length; i++) {
                        TCComponentAIType type = (TCComponentAIType)aiTypeArr[i];
                        if ((isTypeSupported(type)) && 
                            (type.getTool() != null))
                        {
                            types.add(new SendDataToDialog.AIInstanceTypeEntry(type, null, null, null));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any error is reported and the entries added so far are returned, so the result
                // is never null.
                MessageBox.post(e);
            }
            return types;
        }

        /**
         * Rejects a null type and the type named "Process_Simulate"; every other type is accepted.
         */
        protected boolean isTypeSupported(TCComponentAIType type) throws TCException
        {
            boolean result = true;
            if (type == null)
                result = false;
            else if ("Process_Simulate".equals(type.getName()))
            {
                result = false;
            }

            return result;
        }

        LoadAITypesOperation(SendDataToDialog.LoadAITypesOperation operation, SendDataToDialog.LoadAITypesOperation operation1)
        {
            // Both arguments are ignored; it only runs the no-argument constructor.
            this();
        }
    }

    /**
     * Shows load progress in loadingAITypesLabel, moving each update to the UI thread.
     */
    private class LoadAITypesOperationListener
        implements InterfaceAIFOperationListener
    {
        LoadAITypesOperationListener()
        {
        }

        public void startOperation(String commandId)
        {
            // Sets the loading text through asyncExec, since the operation may report from a
            // non-UI thread.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run() {
                    SendDataToDialog.this.loadingAITypesLabel.setText(SendDataToDialog.this.registry.getString("loadingAITypes"));
                }
            });
        }

        public void endOperation()
        {
            // Sets the done text the same way once the operation finishes.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run() {
                    SendDataToDialog.this.loadingAITypesLabel.setText(SendDataToDialog.this.registry.getString("loadingAITypesDone"));
                }
            });
        }
    }
}
