/*
 * Runs as an Eclipse background job that creates one dataset per DatasetInfoContainer in a single
 * createDatasets2 service call, uploads each container's file into its new dataset, and then links
 * the datasets to their targets. run drives the flow: getDatasetProperties builds the request,
 * partial errors are sent to the progress dialog, setDatasetsInContainer binds the returned
 * datasets, and attachFilesToDataset uploads files. When the request carried no container,
 * pasteDatasets groups the datasets by parent and relation and queues one PasteOperation per
 * group. Containers that fail are collected in failBackContainer; processFailback re-pastes paste
 * failures into the user's new stuff folder and reports the outcome through property change events
 * fired on the SWT display thread.
 */
package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newdataset.DatasetInfoContainer.ContainerStatus;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.filetransfer.FileTransferFactory;
import com.teamcenter.rac.kernel.IRuntimeFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.CreateDatasetsOutput;
import com.teamcenter.services.rac.core._2006_03.DataManagement.CreateDatasetsResponse;
import com.teamcenter.services.rac.core._2008_06.DataManagement.DatasetProperties2;
import com.teamcenter.soa.client.model.ErrorStack;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MultipleDatasetJob extends Job
{

    /**
     * Containers held by reference from the constructor; their order matters because
     * setDatasetsInContainer pairs service output i with the container at position i.
     */
    List<DatasetInfoContainer> m_containerList;
    private static Logger m_logger = Logger.getLogger(MultipleDatasetJob.class);
    private TCSession m_session;
    /**
     * Containers that were cancelled, failed their upload or failed their paste; entries are added
     * only while failBackFlag is true, and processFailback drains the ones that still have a
     * dataset.
     */
    HashSet<DatasetInfoContainer> failBackContainer = new HashSet<DatasetInfoContainer>();
    protected PropertyChangeSupport propertyChangeSupport;
    /**
     * Gates both recording into failBackContainer and all of processFailback; when false,
     * closeDialogOnSuccessfulCompletion marks no container as completed either.
     */
    protected boolean failBackFlag = true;
    /**
     * Used as the old value of both events; it is only reassigned inside the display-thread
     * runnable queued by setSuccess.
     */
    protected Boolean success = false;
    /**
     * Server error codes that formatErrorMessage sets apart as naming-rule messages; any match
     * also sets namingRuleError.
     */
    private static final int ERROR_CODE_PATTERN_NOT_MATCH = 74025;
    private static final int ERROR_CODE_VALID_NAMING_RULE_PATTERN = 74006;
    private static final int ERROR_CODE_INVALID_INPUT = 74007;
    /**
     * Set by formatErrorMessage and read by the error runnable in run to choose the naming-rule
     * headline over the generic creation error.
     */
    private boolean namingRuleError = false;
    /**
     * Assigned on the display thread by showDatasetProgressDialog, so it can still be null when
     * run reaches the error branch, in which case no error details are shown.
     */
    private MultipleDatasetProgressDialog progressDialog;
    /**
     * Accumulated in run from every partial error and read later by the asynchronous runnable that
     * fills the progress dialog.
     */
    private String errorMsg;
    /**
     * Checked per container after the datasets exist; when true, each remaining dataset is removed
     * instead of receiving its file.
     */
    private boolean isCancelButtonPressed;
    /**
     * Fired by setSuccess with the final outcome of the job.
     */
    public static final String EVENT_COMPLETE = "operationComplete";
    /**
     * Fired by run once every container has been uploaded, cancelled or failed, before any paste
     * runs.
     */
    public static final String CONTAINER_PROCESSING_COMPLETE = "containerProcessingComplete";
    /**
     * Passed as the only file sub type in the upload made by attachFilesToDataset.
     */
    private static final String FILE_SUB_TYPE = "Plain";

    /**
     *
     * @return the cancelButtonPressed
     */
    boolean isCancelButtonPressed()
    {
        return isCancelButtonPressed;
    }

    /**
     *
     * @param isCancelButtonPressed : the cancelButtonPressed to set
     */
    void setCancelButtonPressed(boolean isCancelButtonPressed)
    {
        this.isCancelButtonPressed = isCancelButtonPressed;
    }

    /**
     * Looks up the session here, so a failed lookup leaves m_session null and run then returns
     * OK_STATUS without doing anything.
     */
    public MultipleDatasetJob(String jobName, List<DatasetInfoContainer> m_containerList)
    {
        super(jobName);
        this.m_containerList = m_containerList;
        propertyChangeSupport = new PropertyChangeSupport(this);
        getSession();
    }

    /**
     * Returns OK_STATUS when there is nothing to do, the request is empty or the service gives no
     * response; CANCEL_STATUS when the service reports any partial error or when any dataset had
     * to be removed after creation; otherwise OK_STATUS once uploads finish and pastes are queued.
     */
    @Override
    public IStatus run(IProgressMonitor monitor)
    {
        Registry registry = Registry.getRegistry(this);
        boolean isContainerSelected = false;
        if (monitor != null)
        {
            // A total of -1 is IProgressMonitor.UNKNOWN, so the monitor shows indeterminate
            // progress.
            monitor.beginTask(registry.getString("creatingDataset.MSG"), -1);
        }
        // An empty list, a null list or a missing session all end the job at once with OK_STATUS.
        if (m_containerList != null && m_containerList.size() != 0 && m_session != null)
        {
            // The dialog opens asynchronously on the display thread; the job continues without
            // waiting for it.
            showDatasetProgressDialog();
            DatasetProperties2[] datasetPropArray = getDatasetProperties();
            // Null comes back only when every container in the list is null, so no request is
            // sent.
            if (datasetPropArray == null)
            {
                if (monitor != null)
                {
                    monitor.done();
                }
                return Status.OK_STATUS;
            }
            DataManagementService dmService = DataManagementService.getService(m_session);
            CreateDatasetsResponse response = null;

            // One batch call for all containers; every entry carries its container's client id so
            // errors and outputs can be matched back.
            response = dmService.createDatasets2(datasetPropArray);
            if (response == null)
            {
                if (monitor != null)
                {
                    monitor.done();
                }
                return Status.OK_STATUS;
            }

            // Only the first request entry decides linking: if it names a container, the service
            // was given the target and relation, so the client-side paste is skipped for the whole
            // batch. For example, a first target that is a runtime type leaves container null and
            // sends every dataset through pasteDatasets.
            if (response.serviceData.sizeOfPartialErrors() == 0)
            {
                if (datasetPropArray[0].container != null)
                {
                    isContainerSelected = true;
                }
            }

            // Any partial error ends the job here with CANCEL_STATUS: no files are attached,
            // nothing is pasted and the dialog shows the combined messages.
            if (response.serviceData.sizeOfPartialErrors() != 0)
            {
                errorMsg = "";
                for (int i = 0; i < response.serviceData.sizeOfPartialErrors(); i++)
                {
                    ErrorStack errorStack = response.serviceData.getPartialError(i);
                    String messages = formatErrorMessage(errorStack);
                    // Each error stack's formatted text is separated from the next by a blank
                    // line.
                    errorMsg += messages + "\n\n";
                    for (DatasetInfoContainer container : m_containerList)
                    {
                        // Errors are matched to containers by client id, ignoring case; each match
                        // is logged and marked ERROR with the formatted message.
                        if (container != null && container.getClientId().equalsIgnoreCase(errorStack.getClientId()))
                        {
                            TCException tc = new TCException(errorStack.getLevels(), errorStack.getCodes(),
                                    errorStack.getMessages());
                            m_logger.error(tc.getClass().getName(), tc);
                            container.updateStatus(ContainerStatus.ERROR, messages);
                        }
                    }
                }
                if (progressDialog != null)
                {
                    // Dialog updates must run on the SWT display thread; the runnable reads
                    // errorMsg and namingRuleError when it runs, after this loop has finished.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Registry registry = Registry.getRegistry(this);
                            String msg;
                            if (namingRuleError)
                            {
                                msg = registry.getString("namingRule.ERROR");
                            }
                            else
                            {
                                msg = registry.getString("creatingDataset.ERROR");
                            }
                            progressDialog.showErrorDetails(msg + "\n\n" + errorMsg);
                        }
                    });
                }
                if (monitor != null)
                {
                    monitor.done();
                }
                return Status.CANCEL_STATUS;
            }

            setDatasetsInContainer(response.output);
            // Becomes false only when a created dataset was actually removed, whether after a
            // cancel or a failed upload.
            boolean allContainersComplete = true;
            for (DatasetInfoContainer container : m_containerList)
            {
                // Containers flagged with an exception are skipped; their dataset was already
                // deleted in setDatasetsInContainer.
                if (container != null && !container.isHasException())
                {
                    // Cancel is checked per container, so uploads finished before the press stay,
                    // and every later container has its dataset removed and is marked
                    // USER_ACTION_CANCELLED.
                    if (isCancelButtonPressed())
                    {
                        TCComponentDataset dataset = container.getDataset();
                        try
                        {
                            if (dataset != null && dataset.isValid())
                            {
                                // Removes the dataset from the container's paste target under its
                                // relation; the container then has no dataset, so later paste
                                // steps skip it.
                                DatasetUtil.removeDataset(new InterfaceAIFComponent[] { container.getPasteTarget() },
                                        container.getRelation(), dataset);
                                container.setDataset(null);
                                container.updateStatus(ContainerStatus.USER_ACTION_CANCELLED);
                                allContainersComplete = false;
                            }

                        }
                        catch (TCException e)
                        {
                            Logger.getLogger(MultipleDatasetJob.class).error(e.getLocalizedMessage(), e);
                        }

                        // Recorded so processFailback reports the job as unsuccessful.
                        if (failBackFlag && !failBackContainer.contains(container))
                        {
                            failBackContainer.add(container);
                        }
                        continue;
                    }
                    try
                    {
                        // COMPLETED is set right after the upload; a later paste error can still
                        // change it to PASTE_ERROR.
                        attachFilesToDataset(container);
                        container.updateStatus(ContainerStatus.COMPLETED);
                    }
                    catch (TCException e)
                    {
                        m_logger.error(e.getClass().getName(), e);
                        // A failed upload rolls back the dataset just like a cancel, but keeps the
                        // ERROR status and the exception's details for the dialog.
                        container.updateStatus(ContainerStatus.ERROR, e.getDetailsMessage());
                        TCComponentDataset dataset = container.getDataset();
                        try
                        {
                            if (dataset != null && dataset.isValid())
                            {
                                DatasetUtil.removeDataset(new InterfaceAIFComponent[] { container.getPasteTarget() },
                                        container.getRelation(), dataset);
                                container.setDataset(null);
                                allContainersComplete = false;
                            }
                        }
                        catch (TCException e1)
                        {
                            Logger.getLogger(MultipleDatasetJob.class).error(e1.getLocalizedMessage(), e1);
                        }

                        if (failBackFlag && !failBackContainer.contains(container))
                        {
                            failBackContainer.add(container);
                        }
                    }
                }
            }
            // Old and new values always differ, so PropertyChangeSupport never suppresses this
            // event.
            propertyChangeSupport.firePropertyChange(CONTAINER_PROCESSING_COMPLETE, success,
                    Boolean.valueOf(!success));
            // When linking did not happen at creation, datasets are pasted client side; completion
            // is then reported from the paste listeners rather than from this method.
            if (!isContainerSelected)
            {
                pasteDatasets();
            }

            // Any removal ends the job with CANCEL_STATUS; pastes queued just above for the
            // remaining datasets still run.
            if (!allContainersComplete)
            {
                return Status.CANCEL_STATUS;
            }
            if (monitor != null)
            {
                monitor.done();
            }
            // When the service linked the datasets, nothing else is pending, so completion and
            // failback are processed here.
            if (allContainersComplete && isContainerSelected)
            {
                closeDialogOnSuccessfulCompletion();
            }
            return Status.OK_STATUS;

        }
        else
        {
            if (monitor != null)
            {
                monitor.done();
            }
            return Status.OK_STATUS;
        }
    }

    /**
     * Joins every non-empty message whose code is not a naming-rule code, each followed by a
     * newline, then appends the naming-rule messages in a fixed order: invalid input, valid
     * pattern, pattern not matched. For example codes {1, ERROR_CODE_INVALID_INPUT} with messages
     * {"Bad", "Name"} give "Bad\nName". A repeated naming-rule code keeps only its last message.
     */
    private String formatErrorMessage(ErrorStack errorStack)
    {
        String messages = "";
        String invalidInputMsg = "";
        String patternNotMatchMsg = "";
        String ValidNamingRulePatternMsg = "";
        int[] codes = errorStack.getCodes();
        String[] errorMessages = errorStack.getMessages();
        // Codes and messages are read as parallel arrays, the message at each index belonging to
        // the code at the same index.
        if (codes != null && errorMessages != null)
        {
            for (int count = 0; count < codes.length; count++)
            {
                int code = codes[count];
                if (code == ERROR_CODE_PATTERN_NOT_MATCH)
                {
                    patternNotMatchMsg = errorMessages[count];
                    namingRuleError = true;
                }
                else if (code == ERROR_CODE_INVALID_INPUT)
                {
                    invalidInputMsg = errorMessages[count];
                    namingRuleError = true;
                }
                else if (code == ERROR_CODE_VALID_NAMING_RULE_PATTERN)
                {
                    ValidNamingRulePatternMsg = errorMessages[count];
                    namingRuleError = true;
                }
                else
                {
                    // The flag is true when the message is non-null and non-empty, so only such
                    // messages are appended.
                    boolean isLastArgumentEmpty = (errorMessages[count] != null && !errorMessages[count].equals("")) ? true
                            : false;
                    messages += (isLastArgumentEmpty ? (errorMessages[count] + "\n") : "");
                }
            }
        }
        // The field is checked, not a local flag, so it can be true from an earlier error stack;
        // the naming-rule strings are then empty and add nothing.
        if (namingRuleError)
        {
            if (invalidInputMsg != null && !invalidInputMsg.equals(""))
            {
                messages += invalidInputMsg;
            }
            if (ValidNamingRulePatternMsg != null && !ValidNamingRulePatternMsg.equals(""))
            {
                messages += "\n" + ValidNamingRulePatternMsg;
            }
            if (patternNotMatchMsg != null && !patternNotMatchMsg.equals(""))
            {
                messages += "\n" + patternNotMatchMsg;
            }
        }

        return messages;
    }

    /**
     * Fetches the TCSession from the session service; on any exception it logs and leaves
     * m_session unchanged.
     */
    private void getSession()
    {
        ISessionService sessionService = Activator.getDefault().getSessionService();
        try
        {
            m_session = (TCSession) sessionService.getSession(TCSession.class.getName());
        }
        catch (Exception e)
        {
            m_logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Builds one DatasetProperties2 per non-null container, in list order, and also updates each
     * container: its paste target may be replaced by the preferred parent and its status is set to
     * READY. Returns null when no entry was built.
     */
    protected DatasetProperties2[] getDatasetProperties()
    {
        ArrayList<DatasetProperties2> list = new ArrayList<DatasetProperties2>();
        for (DatasetInfoContainer container : m_containerList)
        {
            if (container == null)
            {
                continue;
            }
            InterfaceAIFComponent[] pasteTargets;
            // The preference lookup can redirect the paste to another parent; only the first
            // parent returned is used.
            pasteTargets = PasteCommand.getParentsFromPreference(new InterfaceAIFComponent[] { container.getPasteTarget() },
                    m_session);
            if (pasteTargets != null && pasteTargets[0] != null)
            {
                container.setPasteTargets(pasteTargets[0]);
            }

            container.updateStatus(ContainerStatus.READY);
            DatasetProperties2 dPrp = new DatasetProperties2();
            dPrp.clientId = container.getClientId();
            dPrp.description = container.getDatasetDescription();
            dPrp.name = container.getDatasetName();
            dPrp.datasetId = container.getDatasetID();
            // A missing definition or tool is sent as an empty string rather than null.
            if (container.getDefination() != null)
            {
                dPrp.type = container.getDefination().toInternalString();
            }
            else
            {
                dPrp.type = "";
            }
            if (container.getTool() != null)
            {
                dPrp.toolUsed = container.getTool().toString();
            }
            else
            {
                dPrp.toolUsed = "";
            }
            // Stays null unless the target is a runtime folder or a plain component with a usable
            // relation.
            dPrp.relationType = null;
            if (pasteTargets != null)
            {
                try
                {
                    // A runtime folder is not itself a container: the dataset goes under the
                    // folder's owning component, with the folder's context as relation.
                    if (pasteTargets[0] instanceof IRuntimeFolder)
                    {
                        dPrp.container = ((IRuntimeFolder) pasteTargets[0]).getOwningComponent();

                        dPrp.relationType = ((IRuntimeFolder) pasteTargets[0]).getFolderContext(false);
                    }
                    else if (pasteTargets[0] instanceof TCComponent && ((TCComponent) pasteTargets[0]).isRuntimeType())
                    {
                        dPrp.container = null;
                    }
                    else
                    {
                        dPrp.container = (TCComponent) pasteTargets[0];
                        dPrp.relationType = container.getRelation();
                    }
                }
                catch (TCException e)
                {

                    m_logger.error(e.getClass().getName(), e);
                }
            }
            else
            {
                dPrp.container = null;
            }

            list.add(dPrp);
        }

        int size = list.size();

        if (size > 0)
        {
            return list.toArray(new DatasetProperties2[size]);
        }

        return null;
    }

    /**
     * Pairs output i with the container at list position i and accepts the pair only when their
     * client ids match, ignoring case; a mismatched pair leaves that container without a dataset.
     * A container already flagged with an exception has its new dataset deleted, and a failed
     * delete marks it ERROR.
     */
    protected void setDatasetsInContainer(CreateDatasetsOutput[] output)
    {
        if (output == null || m_containerList == null)
        {
            return;
        }
        for (int i = 0; i < output.length; i++)
        {
            DatasetInfoContainer container = m_containerList.get(i);
            if (output[i] != null && container != null
                    && output[i].clientId.equalsIgnoreCase(container.getClientId()))
            {
                TCComponentDataset dataset = output[i].dataset;
                if (dataset != null)
                {
                    if (container.isHasException())
                    {
                        try
                        {
                            dataset.delete();
                        }
                        catch (Exception e)
                        {
                            container.updateStatus(ContainerStatus.ERROR, e.getMessage());
                        }
                    }
                    else
                    {
                        container.setDataset(dataset);
                    }
                }
            }
        }
    }

    /**
     * Marks the container STARTED, checks that the dataset, file path, format type and named
     * reference are all present, and uploads the single file through the data share file manager.
     * Any missing value sets ERROR and throws, which run turns into a rollback of the dataset.
     */
    protected void attachFilesToDataset(DatasetInfoContainer container) throws TCException
    {
        container.updateStatus(ContainerStatus.STARTED);
        String absolutePath = container.getAbsolutePath();
        TCComponentDataset dataset = container.getDataset();
        // The format type and named reference both come from the container's context.
        String type = DatasetUtil.getFileFormatType(container.getContext());
        String context = container.getContext().getNamedReference();
        Registry registry = Registry.getRegistry(this);
        if (dataset == null || absolutePath == null || type == null || context == null)
        {
            container.updateStatus(ContainerStatus.ERROR, registry.getString("importFileInfoMissing.ERROR"));
            throw new TCException(registry.getString("importFileInfoMissing.ERROR"));
        }
        // Shows progress in the session status line while the upload runs.
        m_session.setStatus(registry.getString("importingFileToDataset") + " " + dataset.toString());
        dataset.setFilesforFileTransfer(new String[] { absolutePath }, new String[] { type },
                new String[] { getFileSubType() }, new String[] { context }, FileTransferFactory
                        .getFileManagerforTransfer(FileTransferFactory.FILE_TRANSFER_TYPE.DATASHARE_MANGER_MODE));
    }

    /**
     * Builds three parallel lists of parent, relation and dataset for every container that has a
     * dataset, groups them by parent and relation, and queues one PasteOperation per group. Each
     * operation's listener updates container statuses from the paste result and then runs
     * processFailback.
     */
    public void pasteDatasets()
    {
        if (m_containerList == null || m_containerList.size() == 0)
        {
            m_logger.log(Level.ERROR, Registry.getRegistry(this).getString("incompleteInfo.MSG"));
            return;
        }

        ArrayList<TCComponentDataset> datasetList_1 = new ArrayList<TCComponentDataset>();
        ArrayList<TCComponent> parList_1 = new ArrayList<TCComponent>();
        ArrayList<String> strList_1 = new ArrayList<String>();

        TCComponentDataset dataset = null;
        TCComponent pasteTarget = null;
        // Keeps the three lists aligned: it advances only after parent, relation and dataset have
        // all been added at this position.
        int index = 0;
        for (DatasetInfoContainer container : m_containerList)
        {
            if (container == null)
            {
                continue;
            }
            dataset = container.getDataset();
            if (dataset == null)
            {
                continue;
            }
            pasteTarget = (TCComponent) container.getPasteTarget();
            parList_1.add(pasteTarget);

            try
            {
                // For a pseudo folder the relation is its default paste relation; otherwise the
                // container's relation is used, falling back to the parent's preferred relation
                // for this dataset.
                if (parList_1.get(index) instanceof TCComponentPseudoFolder)
                {
                    // a pseudo folder is replaced by its owning component
                    strList_1.add(
                            index,
                            ((TCComponentPseudoFolder) parList_1.get(index)).getDefaultPasteRelation());
                    parList_1.set(
                            index,
                            ((TCComponentPseudoFolder) parList_1.get(index)).getOwningComponent());

                }
                else if (container.getRelation() != null && !container.getRelation().isEmpty())
                {
                    strList_1.add(index, container.getRelation());
                }
                else
                {
                    strList_1.add(
                            index,
                            parList_1.get(index).getPreferredPasteRelation(dataset));
                }
            }
            catch (TCException tc)
            {
                m_logger.error(tc.getClass().getName(), tc);
                // Without a relation this dataset cannot be grouped, so its entries are dropped.
                if (strList_1.size() > index)
                {
                    // The relation is removed only if it was added before the exception, so the
                    // lists stay the same length.
                    strList_1.remove(index);
                }
                parList_1.remove(index);
                continue;
            }
            datasetList_1.add(index, dataset);
            index++;
        }
        // The grouping empties the three lists it is given.
        ArrayList<IC_ParentContextChildrenBucket> bucketList = sortIntoParentContextUniqueGroups(parList_1,
                strList_1, datasetList_1);
        if (bucketList == null || bucketList.size() <= 0)
        {
            return;
        }
        else
        {
            for (IC_ParentContextChildrenBucket bucket : bucketList)
            {
                // One paste per group, so every dataset in it shares a parent and a relation.
                final PasteOperation pasteOp = new PasteOperation(bucket.getParentComp(),
                        (InterfaceAIFComponent[]) bucket.getCompListPar().toArray(
                                new TCComponentDataset[bucket.getCompListPar().size()]),
                        bucket.getContextStringPar());
                pasteOp.addOperationListener(new InterfaceAIFOperationListener()
                {

                    @Override
                    public void startOperation(String conmmandId)
                    {

                    }

                    @Override
                    public void endOperation()
                    {
                        // A null result is taken as full success: every container not failed back
                        // is marked COMPLETED and failback runs.
                        Object pasteResult = pasteOp.getOperationResult();
                        if (pasteResult == null)
                        {
                            closeDialogOnSuccessfulCompletion();
                            return;
                        }
                        else
                        {
                            // Brings both result shapes into one map from dataset uid to
                            // exception. In an array result, a context that is not an exception is
                            // replaced by a TCException with "dummyMessage", which from here on
                            // marks a dataset pasted without error.
                            Map<String, Exception> map = new HashMap<String, Exception>();
                            if (pasteResult instanceof Map)
                            {
                                map.putAll((Map) pasteResult);
                            }
                            else if (pasteResult != null)
                            {
                                AIFComponentContext[] aifArray = (AIFComponentContext[]) pasteResult;
                                if (aifArray.length > 0)
                                {
                                    for (int index = 0; index < aifArray.length; index++)
                                    {
                                        TCComponent comp = (TCComponent) aifArray[index].getComponent();
                                        if (aifArray[index].getContext() != null
                                                && (aifArray[index].getContext() instanceof Exception))
                                        {

                                        }
                                        else
                                        {
                                            aifArray[index].setContext(new TCException("dummyMessage"));
                                        }
                                        map.put(comp.getUid(), (Exception) aifArray[index].getContext());
                                    }

                                }
                            }
                            // Containers whose dataset uid is missing from the map, or maps to
                            // null, keep their current status.
                            for (DatasetInfoContainer container : m_containerList)
                            {
                                if (container == null)
                                {
                                    continue;
                                }
                                TCComponentDataset dataset = container.getDataset();
                                if (dataset != null && map.containsKey(dataset.getUid()))
                                {
                                    Exception data = map.get(dataset.getUid());
                                    if (data == null)
                                    {
                                        continue;
                                    }
                                    else
                                    {

                                        // Success marker: the container is marked COMPLETED unless
                                        // it already failed earlier.
                                        if (data.getMessage().equals("dummyMessage"))
                                        {
                                            if (failBackFlag && !failBackContainer.contains(container))
                                            {
                                                container.updateStatus(ContainerStatus.COMPLETED);
                                            }
                                        }
                                        else
                                        {
                                            // A real paste error records the container for
                                            // failback and sets PASTE_ERROR, which processFailback
                                            // uses to choose it for the retry.
                                            if (failBackFlag && !failBackContainer.contains(container))
                                            {
                                                failBackContainer.add(container);
                                            }
                                            // In this branch the exception's own message is the
                                            // one used.
                                            String errorMsg = (data != null && !data.getMessage().equals(
                                                    "dummyMessage")) ? data.getMessage() : Registry
                                                    .getRegistry(this)
                                                    .getString("pasteError.MSG");
                                            container.updateStatus(ContainerStatus.PASTE_ERROR, errorMsg);

                                        }

                                    }
                                }
                            }
                        }
                        // Runs once per finished group, so with several groups failback processing
                        // happens several times.
                        processFailback();
                    }
                });
                // The paste runs as a queued session operation, after this job's own code has
                // moved on.
                m_session.queueOperation(pasteOp);
            }

        }

    }

    /**
     * Marks every container that has not failed as COMPLETED, then runs failback processing to
     * publish the outcome.
     */
    private void closeDialogOnSuccessfulCompletion()
    {
        for (DatasetInfoContainer container : m_containerList)
        {
            if (container != null && failBackFlag && !failBackContainer.contains(container))
            {
                container.updateStatus(ContainerStatus.COMPLETED);
            }
        }
        processFailback();
    }

    /**
     * With an empty failBackContainer it reports success. Otherwise, for each container with a
     * dataset, it removes the container from the set, gathers PASTE_ERROR ones for a retry and
     * marks the rest COMPLETED, then reports failure. Containers whose dataset was removed stay in
     * the set, so a later call also reports failure. Nothing happens while failBackFlag is false.
     */
    protected void processFailback()
    {
        if (failBackFlag)
        {
            if (failBackContainer.size() != 0)
            {
                ArrayList<DatasetInfoContainer> retryPastingList = null;
                for (DatasetInfoContainer container : m_containerList)
                {
                    if (container == null || container.getDataset() == null)
                    {
                        continue;
                    }
                    if (failBackContainer.contains(container))
                    {
                        if (container.getStatus().equals(ContainerStatus.PASTE_ERROR))
                        {
                            if (retryPastingList == null)
                            {
                                retryPastingList = new ArrayList<DatasetInfoContainer>();
                            }
                            retryPastingList.add(container);
                        }
                        failBackContainer.remove(container);
                    }
                    else
                    {
                        container.updateStatus(ContainerStatus.COMPLETED);
                    }
                }
                // send it for retry in pasting into new stuff folder !
                if (retryPastingList != null && retryPastingList.size() > 0)
                {
                    pasteDatasetIntoNewStuffFolder(retryPastingList.toArray(
                            new DatasetInfoContainer[retryPastingList.size()]));
                }
                setSuccess(false);
                return;
            }
            setSuccess(true);
        }
    }

    /**
     * Pastes the given containers' datasets into the current user's new stuff folder using one
     * relation, the folder's preferred relation for the first dataset. When the paste ends, each
     * retried container is marked ERROR with the new stuff message. A TCException while preparing
     * is only logged.
     */
    protected void pasteDatasetIntoNewStuffFolder(DatasetInfoContainer[] retryPastingList)
    {
        if (retryPastingList == null || m_session == null)
        {
            return;
        }

        try
        {
            TCComponent pasteTarget = m_session.getUser().getNewStuffFolder();
            // Captured as final so the listener can reach the containers after this method
            // returns.
            final DatasetInfoContainer[] retriedContainers = retryPastingList;
            String context = null;
            ArrayList<TCComponentDataset> pastyableDatasetList = new ArrayList<TCComponentDataset>();

            for (DatasetInfoContainer container : retryPastingList)
            {
                if (container == null || container.getDataset() == null)
                {
                    continue;
                }
                TCComponentDataset dataset = container.getDataset();
                // The relation is chosen once, from the first dataset, and shared by the whole
                // paste.
                if (context == null)
                {
                    context = pasteTarget.getPreferredPasteRelation(dataset);
                }
                pastyableDatasetList.add(dataset);
            }
            if (pastyableDatasetList.size() == 0)
            {
                return;
            }
            // Runs as a queued session operation; the listener below reacts only when it ends.
            PasteOperation op = new PasteOperation(pasteTarget,
                    (InterfaceAIFComponent[]) pastyableDatasetList
                            .toArray(new TCComponentDataset[pastyableDatasetList.size()]),
                    context);
            op.addOperationListener(new InterfaceAIFOperationListener()
            {

                @Override
                public void startOperation(String commandId)
                {

                }

                @Override
                public void endOperation()
                {
                    // every retried container is marked, and only the first posts the new stuff message
                    boolean posted = false;
                    for (DatasetInfoContainer container : retriedContainers)
                    {
                        if (container == null || container.getDataset() == null)
                        {
                            continue;
                        }
                        container.updateStatus(ContainerStatus.ERROR,
                                Registry.getRegistry(this).getString("pastedIntoNewStuff.MSG"));
                        if (!posted)
                        {
                            MessageBox.post(container.getMessage(), null, 4);
                            posted = true;
                        }
                    }
                }
            });
            m_session.queueOperation(op);
        }
        catch (TCException e)
        {
            m_logger.error(e.getClass().getName(), e);
        }

    }

    /**
     * Creates and opens the progress dialog on the display thread with the current shell, giving
     * it the container list and this job.
     */
    protected void showDatasetProgressDialog()
    {
        Runnable rnb = new Runnable()
        {

            @Override
            public void run()
            {
                Shell shell = PlatformHelper.getCurrentShell();
                progressDialog = new MultipleDatasetProgressDialog(shell, m_containerList, MultipleDatasetJob.this);
                progressDialog.open();
            }
        };
        Display.getDefault().asyncExec(rnb);
    }

    /**
     * Can lag behind setSuccess, since the field changes only when the queued display runnable
     * runs.
     */
    public boolean isSuccess()
    {
        return success;
    }

    /**
     * Queues the update on the display thread; the old value is read before the assignment inside
     * the same call, and PropertyChangeSupport drops the event when both values are equal. For
     * example, calling setSuccess(false) while success is already false fires nothing.
     */
    public void setSuccess(boolean success)
    {
        Runnable run = new Runnable()
        {

            @Override
            public void run()
            {
                propertyChangeSupport.firePropertyChange(EVENT_COMPLETE, MultipleDatasetJob.this.success,
                        MultipleDatasetJob.this.success = success);

            }
        };
        Display.getDefault().asyncExec(run);
    }

    /**
     * Listeners are registered for a single named property, usually EVENT_COMPLETE or
     * CONTAINER_PROCESSING_COMPLETE.
     */
    public void addPropertyChangeListener(String p, PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(p, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Groups the parallel lists into buckets of equal parent and relation, keeping the order in
     * which each pair first appears, and empties all three lists while doing so. For example
     * parents {A, B, A} with relations {r, r, r} and datasets {d1, d2, d3} give (A, r, {d1, d3})
     * and then (B, r, {d2}).
     */
    private ArrayList<IC_ParentContextChildrenBucket> sortIntoParentContextUniqueGroups(
            ArrayList<TCComponent> parentList, ArrayList<String> contextList, ArrayList<TCComponentDataset> compList)
    {
        TCComponent parObj = null;
        String contextString = null;
        ArrayList<TCComponentDataset> compListPar = null;
        ArrayList<IC_ParentContextChildrenBucket> bucketList = new ArrayList<IC_ParentContextChildrenBucket>();
        IC_ParentContextChildrenBucket bucketObj = null;
        // Each pass takes the head entry as a new group's key, then pulls every later matching
        // entry into that group.
        while (compList.size() > 0)
        {
            bucketObj = null;
            compListPar = new ArrayList<TCComponentDataset>();
            parObj = parentList.get(0);
            contextString = contextList.get(0);
            compListPar.add(0, compList.get(0));
            parentList.remove(0);
            contextList.remove(0);
            compList.remove(0);

            for (int i = 0; i < compList.size(); i++)
            {
                if (parObj.equals(parentList.get(i)) && contextString.equals(contextList.get(i)))
                {
                    compListPar.add(compList.get(i));
                    compList.remove(i);
                    parentList.remove(i);
                    contextList.remove(i);
                    // Steps back after a removal, because the next entry has moved into this index
                    // and would otherwise be skipped.
                    i--;
                }
            }
            bucketObj = new IC_ParentContextChildrenBucket();

            bucketObj.setParentComp(parObj);
            bucketObj.setCompListPar(compListPar);
            bucketObj.setContextStringPar(contextString);

            bucketList.add(bucketObj);
        }
        return bucketList;
    }

    /**
     * One paste group: a parent component, the relation used for the paste and the datasets that
     * share both.
     */
    private static class IC_ParentContextChildrenBucket
    {

        private TCComponent m_parentComp = null;
        private String m_contextStringPar = null;
        private ArrayList<TCComponentDataset> m_compListPar = new ArrayList<TCComponentDataset>();

        public TCComponent getParentComp()
        {
            return m_parentComp;
        }

        public void setParentComp(TCComponent m_parentComp)
        {
            this.m_parentComp = m_parentComp;
        }

        public String getContextStringPar()
        {
            return m_contextStringPar;
        }

        public void setContextStringPar(String m_contextStringPar)
        {
            this.m_contextStringPar = m_contextStringPar;
        }

        public ArrayList<TCComponentDataset> getCompListPar()
        {
            return m_compListPar;
        }

        public void setCompListPar(ArrayList<TCComponentDataset> m_compListPar)
        {
            this.m_compListPar = m_compListPar;
        }
    }

    /**
     * Sub type applied to every uploaded file.
     */
    public static String getFileSubType()
    {
        return FILE_SUB_TYPE;
    }

    public static String getEventComplete()
    {
        return EVENT_COMPLETE;
    }
}
