/*
 * Holds the state for creating one dataset from a local file and reports changes to listeners
 * through property change events. The constructor loads a static extension-to-type map from a
 * preference. It then derives the name and candidate dataset definitions from the file's
 * extension, picks a default definition, and starts a background job that fills in the named
 * reference contexts, template, file type and tool. Later calls to updateContainer or
 * restrictDatasetTypes repeat that defaulting for another definition, and the tool job waits for
 * the last context job. Tool and context events are posted to the SWT UI thread, and updateStatus
 * reports progress through its own status event.
 */
package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * This class contains all the information regarding Dataset Creation
 * 
 */
public class DatasetInfoContainer {
    private TCSession session;
    private File file;
    private String datasetName = "";
    private String datasetID = "";
    private String datasetDescription = "";
    private TCComponent tool;
    private InterfaceAIFComponent pasteTarget;
    private TCComponentDataset dataset;
    private TCComponentDatasetDefinition defination;
    /**
     * Candidate definitions for the file's extension; restrictDatasetTypes can narrow this set,
     * and name lookups search only it.
     */
    private TCComponentDatasetDefinition[] allDefinitions;
    private TCComponent[] allTools;
    /**
     * Filled by the background context job, so it stays null until that job has run.
     */
    private NamedReferenceContext[] allContext;
    private ContainerStatus status = ContainerStatus.READY;
    private String message = "";
    private boolean hasException;
    private String fileType;
    private String template = "";
    private NamedReferenceContext context;
    private boolean dataModelSupported;
    /**
     * Per-instance client id, built from the static counter when the instance is constructed.
     */
    private String strCounter = ""; //$NON-NLS-1$
    /**
     * Shared by all instances and incremented once per construction, so ids are unique only within
     * one class loader's lifetime.
     */
    private static int iRefCounter = 0;
    private String m_relation = "";
    /**
     * Most recently scheduled context job; setDefaultTool joins it so the tool is chosen after the
     * context it depends on.
     */
    private Job contextJob;

    /**
     * Pre-increment means the first call returns 1, so the first container's client id is "1".
     */
    public static int getCounter() {
        return ++iRefCounter;
    }

    public DatasetInfoContainer(TCSession session, File file, boolean dataModelSupported,
            InterfaceAIFComponent pasteTarget) {
        // Appending the int to the empty string turns it into text, for example "" + 3 gives "3".
        this.strCounter += getCounter();
        this.session = session;
        setFile(file);
        this.dataModelSupported = dataModelSupported;
        this.pasteTarget = pasteTarget;
        // Created before any setter runs, because setDatasetName and setDefination below fire
        // events through it.
        propertyChangeSupport = new PropertyChangeSupport(this);
        // Must run before inititalizeContainer, which looks up the default type in the map this
        // loads.
        initalizeMapForDefaultDatasetType();
        inititalizeContainer();
    }

    public DatasetInfoContainer(TCSession session, File file, boolean dataModelSupported,
            InterfaceAIFComponent pasteTarget, String relation) {
        this(session, file, dataModelSupported, pasteTarget);
        this.m_relation = relation;
    }

    /**
     * Sets all the variables needed for creation with default values
     */
    protected void inititalizeContainer() {
        // The name passes through setDatasetName, so it is validated and a name event is fired.
        setDatasetName(file.getName());
        String extension = getFileExtension(file);
        allDefinitions = DatasetUtil.getDatasetTypes(session, extension);
        if(allDefinitions != null) {
            TCComponentDatasetDefinition temp = getDefaultDefinition(allDefinitions, extension);
            // If no preferred type matches, the first candidate is used; a null first entry leaves
            // temp, which is null, as the definition.
            if(temp == null && allDefinitions.length > 0 && allDefinitions[0] != null) {
                setDefination(allDefinitions[0]);
            } else {
                setDefination(temp);
            }
           // Schedules the asynchronous context job, which also picks the tool once the contexts
           // are known.
           setDefaultContext(defination);
        }
    }

    /**
     * Keeps only candidates whose internal name is in the given list; a null or empty list, or no
     * candidates, leaves everything unchanged.
     */
    public void restrictDatasetTypes(String[] datasetTypeNames) {
        ArrayList<TCComponentDatasetDefinition> list = new ArrayList<TCComponentDatasetDefinition>();
        if(datasetTypeNames == null || datasetTypeNames.length <= 0 || allDefinitions == null)
            return;
        // Sorts the caller's array in place, as binarySearch needs sorted input; for example
        // {"Text","PDF"} becomes {"PDF","Text"} before lookup.
        Arrays.sort(datasetTypeNames);
        for(TCComponentDatasetDefinition item : allDefinitions) {
            if(Arrays.binarySearch(datasetTypeNames, item.toInternalString()) >= 0) {
                list.add(item);
            }
        }
        allDefinitions = list.toArray(new TCComponentDatasetDefinition[list.size()]);
        // The current definition is replaced only if it was filtered out; if nothing matched, the
        // set becomes empty and the old definition stays.
        if(!list.contains(getDefination())) {
            if(allDefinitions.length > 0) {
                setDefination(allDefinitions[0]);
                setDefaultContext(defination);
                setDefaultTool(defination);
            }
        }
    }

    /**
     * Does nothing when the definition equals the current one, so a tool or context passed with an
     * unchanged definition is ignored.
     */
    public void updateContainer(TCComponentDatasetDefinition theDefination, TCComponent theTool,
            NamedReferenceContext context) {
        if (theDefination == null)
            return;

        if (!theDefination.equals(defination)) {
            setDefination(theDefination);
            // Without an explicit context, one is fetched in the background for the file's
            // extension.
            if (context == null)
                setDefaultContext(defination);
            else
                setContext(context);

            // Without an explicit tool, the tool job is scheduled; it waits for the context job
            // started just above.
            if (theTool == null)
                setDefaultTool(defination);
            else
                setTool(theTool);

        }
    }

    public void updateContainer(TCComponentDatasetDefinition theDefination) {
        updateContainer(theDefination, null, null);
    }

    public void updateContainer(String theDefinationName) {
        TCComponentDatasetDefinition def = getDefinationFromName(theDefinationName);
        updateContainer(def, null, null);
    }

    /**
     * Skips the lookup for a missing definition, session or extension, leaving the context and
     * tool untouched.
     */
    protected void setDefaultContext(final TCComponentDatasetDefinition theDefination,
            final String fileExtension) {
        if (theDefination != null && session != null && fileExtension != null
                && fileExtension.length() != 0)
            {
                Job job = new Job("Getting Named Reference Context") {
                    @Override
                    protected IStatus run(final IProgressMonitor monitor) {
                        allContext = DatasetUtil.getNamedReferenceContext(theDefination,
                                session, fileExtension);
                        // Only the first returned context is used as the default; an empty array
                        // is not checked here.
                        if (allContext != null && allContext[0] != null) {
                            setContext(allContext[0]);
                            setTemplate(DatasetUtil.getFileTemplate(allContext[0]));
                            setFileType(DatasetUtil.getFileFormatType(allContext[0]));
                            // Runs in this same job, so the tool is chosen against the context
                            // just set.
                            setDefaultToolInternal(theDefination);
                        }
                        monitor.done();
                        return Status.OK_STATUS;
                    }
                };

                job.setPriority(Job.SHORT);
                // Recorded before scheduling so a tool job created right after can find and join
                // it.
                contextJob = job;
                job.schedule();
            }

    }

    protected void setDefaultContext(TCComponentDatasetDefinition theDefination) {
       if(file != null && theDefination != null) {
        String extension = getFileExtension(file);
        setDefaultContext(theDefination, extension);
       }
    }

    protected void setDefaultTool(final TCComponentDatasetDefinition theDefination) {
        if(theDefination == null)
            return;
        // Captured at call time, so the tool job waits for the context job that exists now and not
        // for a later one.
        final Job pendingContextJob = contextJob;
        Job job = new Job("Getting Tools") {
            @Override
            protected IStatus run(final IProgressMonitor monitor) {
                if (pendingContextJob != null) {
                    try {
                        pendingContextJob.join();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag, then still chooses a tool without waiting
                        // for the context.
                        Thread.currentThread().interrupt();
                    }
                }
                setDefaultToolInternal(theDefination);
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * Prefers tools bound to the current context's named reference and otherwise falls back to the
     * definition's first associated tool; if neither gives a tool, the current tool stays.
     */
    protected void setDefaultToolInternal(TCComponentDatasetDefinition theDefination) {
        if(theDefination == null)
            return;
        // Stored even when a related tool is chosen, so setTool(String) can later pick from the
        // full associated list.
        allTools = DatasetUtil.getAsociatedTools(theDefination);
        NamedReferenceContext currentContext = getContext();
        String referenceName = currentContext == null ? null : currentContext.getNamedReference();
        TCComponent[] relatedTools = null;
        try {
            if (referenceName != null)
                relatedTools = theDefination.getToolsForNamedRef(referenceName, 4);
        } catch (TCException e) {
            // fall back to the associated tools below
        }

        if (relatedTools != null && relatedTools.length > 0 && relatedTools[0] != null) {
            setTool(relatedTools[0]);
        } else if (allTools != null && allTools.length > 0 && allTools[0] != null) {
            setTool(allTools[0]);
        }
    }

    /**
     * Returns the candidate whose internal name matches the preferred type for the extension,
     * ignoring case, or null when none is configured or none matches.
     */
    protected TCComponentDatasetDefinition getDefaultDefinition(
            TCComponentDatasetDefinition[] definitions, String extension) {
        if (definitions == null || definitions.length == 0)
            return null;
        Object defaultDatasetType = getDefaultDatasetType(extension);
        if (defaultDatasetType == null)
            return null;
        // getDefaultDatasetType returns "" for an unknown extension, and that is treated as having
        // no preference.
        if (String.class.isInstance(defaultDatasetType)
                && ((String) (defaultDatasetType)).length() <= 0)
            return null;

        String type = (String) defaultDatasetType;

        for (TCComponentDatasetDefinition temp : definitions) {
            if (temp != null && temp.toInternalString().equalsIgnoreCase(type)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Rebuilds the static map from preference entries of the form "extension:type", for example
     * "TXT:Text" gives key "txt" and value "Text".
     */
    protected void initalizeMapForDefaultDatasetType() {
        if (session == null) {
            return;
        }
        TCPreferenceService prefServic = session.getPreferenceService();
        if (prefServic == null) {
            return;
        }

        String[] fromPreference = prefServic.getStringArray(0,
                 Registry.getRegistry(this).getString(PREFERENCE_DEFAULT_DATASETS), null);
        // Clears the map on every construction, so all containers share the entries most recently
        // loaded.
        defaultDatasetMap.clear();

        if (fromPreference == null) {
            return;
        }

        for (String value : fromPreference) {
            if (value == null) {
                continue;
            }
            StringTokenizer strToken = new StringTokenizer(value, DELIMETER);
            String extension = null, datasetType = null;
            // Entries without exactly two tokens are skipped, for example "a:b:c"; StringTokenizer
            // drops empty tokens, so "txt::Text" still counts as two.
            if (strToken.countTokens() == 2) {
                // Lower-cased so keys match the lower-case extensions that getFileExtension
                // returns.
                extension = strToken.nextToken().toLowerCase();
                datasetType = strToken.nextToken();
            }
            if (extension == null || datasetType == null) {
                continue;
            }
            Object exsitingValue = defaultDatasetMap.get(extension);
            // If an extension appears twice, the first entry wins.
            if (exsitingValue == null) {
                defaultDatasetMap.put(extension, datasetType);
            }
        }
    }

    private static final String PREFERENCE_DEFAULT_DATASETS = "dataset_default_type";

    private static final String DELIMETER = ":";

    static HashMap<String, String> defaultDatasetMap = new HashMap<String, String>();

    /**
     * Trims the extension before lookup and returns "" when it is null or unmapped, never null.
     */
    public String getDefaultDatasetType(final String fileExtention) {
        if (fileExtention == null) {
            return "";
        }
        Object result = getValue(fileExtention.trim(), defaultDatasetMap);
        return result.toString();
    }

    public String getClientId() {
        return this.strCounter;
    }

    /**
     * Returns "" for a missing map, missing key, absent entry or null value, so callers can call
     * toString on the result directly.
     */
    protected Object getValue(final String key, final HashMap map) {
        String defaultValue = "";
        if (map == null || key == null) {
            return defaultValue;
        }

        if (map.containsKey(key)) {
            Object mapValue = map.get(key);
            if (mapValue == null) {
                return defaultValue;
            }
            return mapValue;
        }

        return defaultValue;
    }

    /**
     * @param file
     * @return the lower-case file extension, or "txt" if there is none
     */
    public static String getFileExtension(final File file) {
        String invalidExtension = "txt";
        if (file == null) {
            return invalidExtension;
        }

        // A directory or a path that does not exist also yields "txt".
        if (!file.isFile()) {
            return invalidExtension;
        }
        String filePath = file.getName();
        // Uses the last dot, so "a.tar.gz" gives "gz" and "Report.PDF" gives "pdf"; a trailing dot
        // as in "name." gives "".
        int dotPos = filePath.lastIndexOf('.');
        String extension = invalidExtension;

        if (dotPos >= 0) {
            extension = filePath.substring(dotPos + 1).toLowerCase();
        }
        return extension;

    }

    public String getFileExtension() {
        return getFileExtension(getFile());
    }

    /**
     * For the error statuses, the message and the exception flag change only when a non-empty
     * message is given; otherwise the previous message stays.
     */
    public void updateStatus(ContainerStatus status, String message) {
        Registry registry = Registry.getRegistry(this);
        switch (status) {
        case READY:
            setMessage(registry.getString("ready.MSG"));
            break;
        case STARTED:
            setMessage(registry.getString("started.MSG"));
            break;
        case COMPLETED:
            setMessage(registry.getString("complete.MSG"));
            break;
        case PASTE_ERROR:
        case ERROR:
            if (message != null && message.length() > 0) {
                setMessage(message);
                setHasException(true);
            }
            break;
        case USER_ACTION_CANCELLED:
            setMessage(registry.getString("userCancelledAction.MSG"));
            break;
        default:
            break;
        }

        ContainerStatus oldStatus = this.status;
        this.status = status;
        // PropertyChangeSupport fires nothing when the old and new status are the same non-null
        // value.
        propertyChangeSupport.firePropertyChange(EVENT_STATUSCHANGE, oldStatus, status);
    }

    public void updateStatus(ContainerStatus status) {
        updateStatus(status, null);
    }

    /**
     * An empty description passes; only a null one fails. The tool check can fail while a tool job
     * or a posted setTool runnable is still pending.
     */
    public boolean validate() {
        String datasetName = getDatasetName();
        if (datasetName == null || datasetName.length() == 0)
            return false;

        if (getDatasetDescription() == null)
            return false;

        if (getDefination() == null)
            return false;

        if (getTool() == null)
            return false;

        return true;
    }

    public boolean validateForDatasetName() {
        String datasetName = getDatasetName();
        if (datasetName == null || datasetName.length() == 0)
            return false;
        return true;
    }

    /**
     * Copies this container's settings into the argument, and only when both files have the same
     * extension and the argument is a different container.
     */
    public void copyDatasetInformation(DatasetInfoContainer source) {

        if (source == null)
            return;
        String sourceFileExtension = getFileExtension(source.getFile());
        if (!(isExtensionSame(sourceFileExtension))) {
            return;
        }
        if (source.equals(this)) {
            return;
        }
        // Goes through updateContainer, which may schedule default context and tool jobs when the
        // definition differs; the direct setters below then apply this container's values.
        source.updateContainer(getDefination());
        source.setDatasetDescription(this.getDatasetDescription());
        source.setTool(this.getTool());
        source.setContext(this.getContext());
        source.setDataModelSupported(this.isDataModelSupported());
        source.setFileType(this.getFileType());
        source.setTemplate(this.getTemplate());
    }

    protected boolean isExtensionSame(String fileExtention) {
        // Case-insensitive; getFileExtension never returns null, so the comparison always has a
        // receiver.
        return fileExtention.equalsIgnoreCase(getFileExtension());
    }

    public boolean isDataModelSupported() {
        return dataModelSupported;
    }

    public void setDataModelSupported(boolean dataModelSupported) {
        this.dataModelSupported = dataModelSupported;
    }

    public String getDatasetDescription() {
        return datasetDescription;
    }

    public void setDatasetDescription(String datasetDescription) {
        String oldDescription = this.datasetDescription;
        this.datasetDescription = datasetDescription;
        propertyChangeSupport.firePropertyChange(EVENT_PROPERTYCHANGE, oldDescription,
                datasetDescription);
    }

    public String getDatasetName() {
        return datasetName;
    }

    public void setDatasetName(String datasetName) {
        // equalsIgnoreCase(null) is false, so a null name is still passed on for validation.
        if (!this.datasetName.equalsIgnoreCase(datasetName)) {
            // Java evaluates the old value first and then assigns the validated name, so listeners
            // receive the previous and the new value in that order.
            propertyChangeSupport.firePropertyChange(EVENT_NAMEPROPERTYCHANGE, this.datasetName,
                    this.datasetName = DatasetUtil.getValidDatasetName(session,datasetName));
        }
    }

    public String getDatasetID() {
        return datasetID;
    }

    public void setDatasetID(String datasetID) {
        // Same pattern as setDatasetName: compared case-insensitively and stored only after
        // validation.
        if (!this.datasetID.equalsIgnoreCase(datasetID)) {
            propertyChangeSupport.firePropertyChange(EVENT_IDPROPERTYCHANGE, this.datasetID,
                    this.datasetID = DatasetUtil.getValidDatasetID(session,datasetID));
        }
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public InterfaceAIFComponent getPasteTarget() {
        return pasteTarget;
    }

    public void setPasteTargets(InterfaceAIFComponent target) {
        this.pasteTarget = target;
    }

    public TCComponent getTool() {
        return tool;
    }

    /**
     * The field is assigned only when the runnable runs on the UI thread, so getTool returns the
     * previous tool until then.
     */
    public void setTool(final TCComponent theTool) {
        Display display = Display.getCurrent();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                propertyChangeSupport.firePropertyChange(EVENT_PROPERTYCHANGE, DatasetInfoContainer.this.tool,
                        tool = theTool);
            }
        };
        // Off the UI thread there is no current display, so the default display runs the event.
        if (display == null) {
            Display.getDefault().asyncExec(runnable);
        } else {
            display.asyncExec(runnable);
        }
    }

    /**
     * Matches against the associated tools by display string, ignoring case, and takes the first
     * match; an unknown name changes nothing.
     */
    public void setTool(String toolName) {
        if (allTools == null)
            return;
        for (TCComponent item : allTools) {
            if (item != null && item.toString().equalsIgnoreCase(toolName)) {
                setTool(item);
                break;
            }
        }
    }

    public TCComponentDataset getDataset() {
        return dataset;
    }

    public String getRelation() {
        return m_relation;
    }


    public void setDataset(TCComponentDataset dataset) {
        this.dataset = dataset;
    }

    public boolean isHasException() {
        return hasException;
    }

    public void setHasException(boolean hasException) {
        this.hasException = hasException;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return file == null ? "" : file.getName();
    }

    public String getAbsolutePath() {
        return file == null ? "" : file.getAbsolutePath();
    }

    @Override
    public String toString() {
        return datasetName == null ? "" : datasetName;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public TCComponentDatasetDefinition getDefination() {
        return defination;
    }

    public void setDefination(TCComponentDatasetDefinition defination) {
        // The old value is read before the assignment in the argument list, so the event carries
        // old then new.
        propertyChangeSupport.firePropertyChange(EVENT_PROPERTYCHANGE, this.defination,
                this.defination = defination);
    }

    public void setDefination(String definationName) {
        TCComponentDatasetDefinition def = getDefinationFromName(definationName);
        setDefination(def);
    }

    /**
     * Matches on the display string, whereas restrictDatasetTypes matches on the internal name.
     */
    protected TCComponentDatasetDefinition getDefinationFromName(String definationName) {
        if (allDefinitions == null)
            return null;
        for (TCComponentDatasetDefinition item : allDefinitions) {
            if (item != null && item.toString().equalsIgnoreCase(definationName)) {
                return item;
            }
        }
        return null;
    }

    public NamedReferenceContext getContext() {
        return context;
    }

    /**
     * Unlike setTool, the field is set at once, so setDefaultToolInternal in the same job sees the
     * new context; only the event is deferred to the UI thread.
     */
    public void setContext(final NamedReferenceContext theContext) {
        Display display = Display.getCurrent();
        final NamedReferenceContext old_context = context;
        context = theContext;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                propertyChangeSupport.firePropertyChange(EVENT_PROPERTYCHANGE, old_context,
                    theContext);
            }
        };
        if (display == null) {
            Display.getDefault().asyncExec(runnable);
        } else {
            display.asyncExec(runnable);
        }
    }

    /**
     * Besides the context, this overload also updates the template and file type from the matching
     * entry.
     */
    public void setContext(String referenceId) {
        if (allContext == null)
            return;
        for (NamedReferenceContext item : allContext) {
            if (item != null && item.getNamedReference().equalsIgnoreCase(referenceId)) {
                setContext(item);
                setTemplate(DatasetUtil.getFileTemplate(item));
                setFileType(DatasetUtil.getFileFormatType(item));
                break;
            }
        }
    }

    public TCComponentDatasetDefinition[] getAllDefinitions() {
        return allDefinitions;
    }

    public TCComponent[] getAllToolsUsed() {
        return allTools;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public ContainerStatus getStatus() {
        return status;
    }

    public NamedReferenceContext[] getAllContext() {
        return allContext;
    }

    /**
     * Created in the constructor and used by every setter that fires an event.
     */
    protected PropertyChangeSupport propertyChangeSupport;

    public static final String FILENAME = "fileName";

    public static final String FILEPATH = "filePath";

    public static final String DATASETNAME = "datasetName";

    public static final String DATASETID = "datasetID";

    public static final String DATASETDESC = "datasetDesc";

    public static final String DATASETTYPE = "datasetType";

    public static final String TEMPLATE = "templateName";

    public static final String REFERENCE = "referenceName";

    public static final String TOOLSUSED = "toolsUsed";

    /**
     * The EVENT_ names are the property names given to firePropertyChange; description,
     * definition, tool and context all share EVENT_PROPERTYCHANGE.
     */
    public static final String EVENT_STATUSCHANGE = "statusChanged";

    public static final String EVENT_PROPERTYCHANGE = "propertyChanged";

    public static final String EVENT_NAMEPROPERTYCHANGE = "namePropertyChanged";

    public static final String EVENT_IDPROPERTYCHANGE = "IDPropertyChanged";

    /**
     * Registers the listener for one event name only, for example EVENT_STATUSCHANGE for
     * updateStatus.
     */
    public void addPropertyChangeListener(String propertyId, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyId, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Lifecycle states set through updateStatus; both error states share the same message
     * handling.
     */
    public static enum ContainerStatus {
        READY, STARTED, COMPLETED, PASTE_ERROR, ERROR, USER_ACTION_CANCELLED
    }
}
