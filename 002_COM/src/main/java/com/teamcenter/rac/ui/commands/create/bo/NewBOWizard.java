/*
 * Runs a multi-page wizard that creates a business object. Choosing a type loads its create
 * definition in a background session operation, then files the wizard pages per type name in
 * sorted sets that drive Next, Back and Finish. Finish gathers create inputs and custom panel
 * input from the pages into a NewBOOperation, taken from an extension point matched by wizard id
 * or built by default, and queues it on the session. The shared performingOperation flag locks the
 * buttons until an execution listener clears it. Session, shell, targets and the chosen type live
 * in a NewBOModel, and the dialog size is kept in the plugin's dialog settings.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInputProvider;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardDialog;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.ICustomPanelInputProvider;

import java.awt.Frame;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;

public class NewBOWizard extends BaseExternalWizard implements IAdaptable, ITypeChangeSupport
{
    private boolean m_revisionFlag;
    /**
     * Holds the session, shell, frame, targets and current BO type; it must be set before pages
     * are added, because addPage reads the type from it.
     */
    public NewBOModel model;
    private WizardDialog wizardDialog;
    protected IStructuredSelection selection;
    protected IWorkbench workbench;
    protected String actionName;
    protected IBOCreateDefinition createDefinition;
    /**
     * Listeners told of type changes; addPropertyChangeListener keeps each listener at most once.
     */
    protected List<IPropertyChangeListener> typeListeners;
    /**
     * Maps a type name to its pages in TreeSet natural order, so the pages must be mutually
     * comparable; this order decides Next, Back and Finish once a type has a set.
     */
    protected Map<String, SortedSet<IWizardPage>> createPropPagesTable;
    /**
     * Pages added while the model has no type; a type's set is seeded with them when that set is
     * first created.
     */
    private SortedSet<IWizardPage> typeIndependentCreatePropsPages;
    /**
     * Required create properties not yet filled; replaced on each type selection and shrunk by
     * updateUnfilledRequiredFields.
     */
    protected List<BOCreatePropertyDescriptor> unfilledRequiredList;
    /**
     * True while a type lookup or the create operation runs; canFinish and performCancel then
     * refuse, and the close button is disabled.
     */
    protected boolean performingOperation;
    private String m_selectType;
    private NewBOOperation operation;
    public static final String SELECTED_TYPE_PROPERTY = "SelectedType";
    public static final String MRU_PREFIX = "Create_";
    public static final String MRU_POSTFIX = "_mru_list";
    public static final String MRU_MAX_POSTFIX = "_mru_max";
    public static final String WIZARD_EXT_PT_ID = "com.teamcenter.rac.ui.commands.newbowizard";
    public static final String OP_EXT_PT_ID = "com.teamcenter.rac.ui.commands.operation";
    public static final String DEFAULT_WIZARD_ID = "com.teamcenter.rac.ui.commands.create.bo.NewBOWizard";
    public static final String DEFAULT_OPERATION_ID = "com.teamcenter.rac.ui.commands.NewBOOperation";
    /**
     * Key suffix also written literally in persistDialogSettings and
     * retrievePersistedDialogSettings; the generic entry uses it alone, a type entry prefixes the
     * type name.
     */
    public static final String DIMENSION_AND_POSITION = ".DimensionAndPosition(W|H|X|Y)";
    
    public NewBOWizard(final String s) {
        super(s);
        this.createDefinition = null;
        // Starts as the immutable empty list; a type selection swaps in a fresh list.
        this.unfilledRequiredList = Collections.emptyList();
        this.performingOperation = false;
        this.m_selectType = null;
        this.typeListeners = new ArrayList<IPropertyChangeListener>();
        this.createPropPagesTable = new HashMap<String, SortedSet<IWizardPage>>();
    }
    
    public void setBOModel(final NewBOModel model) {
        this.model = model;
    }
    
    public NewBOModel getBOModel() {
        return this.model;
    }
    
    public void setTargetArray(final InterfaceAIFComponent[] targetArray) {
        this.model.setTargetArray(targetArray);
    }
    
    public void setSession(final TCSession session) {
        this.model.setSession(session);
    }
    
    public void setParentFrame(final Frame frame) {
        this.model.setFrame(frame);
    }
    
    public void setCurrentSelection(final ISelection selection) {
        this.model.setCurrentSelection(selection);
    }
    
    public void setShell(final Shell shell) {
        this.model.setShell(shell);
    }
    
    @Override
    public void addPages() {
        // Adds the custom pages with an empty starting list; each page then goes through the
        // overridden addPage, which files it by type.
        this.addCustomPages(new ArrayList<>());
    }
    
    public void init(final IWorkbench workbench, final IStructuredSelection selection) {
    }
    
    @Override
    public boolean performFinish() {
        // Raising the flag first makes the updateButtons call below see canFinish as false, so
        // Finish cannot be pressed twice.
        this.performingOperation = true;
        this.getContainer().updateButtons();
        this.updateCloseButton();
        final List<ICreateInstanceInput> createInputs = this.getCreateInputs();
        final Map<ICustomPanelInputProvider, List<Object>> customPanelUserInput = this.getCustomPanelUserInput();
        // An operation contributed for this wizard id wins; the default NewBOOperation is used
        // only when none is found or created.
        this.operation = this.getOperationClass();
        if (this.operation == null) {
            this.operation = new NewBOOperation(this, createInputs);
        }
        this.operation.setWizard(this);
        this.operation.setCreateInput(createInputs);
        // An empty map is never passed on, so the operation keeps whatever custom input it already
        // had.
        if (customPanelUserInput != null && !customPanelUserInput.isEmpty()) {
            this.operation.setCustomPanelUserInput(customPanelUserInput);
        }
        // Each page that adapts to AIFDataBean contributes its bean under the page name, so the
        // operation can read per-page data by name.
        final AIFDataBean operatinDataForPages = new AIFDataBean();
        for (final IWizardPage wizardPage : this.getPages()) {
            final AIFDataBean aifDataBean = AdapterUtil.getAdapter(wizardPage, AIFDataBean.class);
            if (aifDataBean != null) {
                operatinDataForPages.setProperty(wizardPage.getName(), aifDataBean);
            }
        }
        this.operation.setOperatinDataForPages(operatinDataForPages);
        // This listener clears performingOperation and refreshes the buttons when the queued
        // operation ends or fails.
        this.operation.addOperationListener(new IC_OperationExecutionListener());
        this.operation.setUser(true);
        this.model.getSession().queueOperation(this.operation);
        // Returning false keeps the dialog open; the operation runs later from the session queue
        // and the listener reports its result.
        return false;
    }
    
    /**
     * Usable only after performFinish has assigned the operation field.
     */
    public void addListenerToFinishOperation(final JobChangeAdapter changeListener) {
        this.operation.addJobChangeListener(changeListener);
    }
    
    @Override
    public boolean performCancel() {
        // Cancel is refused while an operation runs, so the dialog stays open.
        if (this.performingOperation) {
            return false;
        }
        // Saves the current bounds under the generic key and, when a definition is loaded, under
        // its type name too; wizardDialog must have been set through setWizardDialog.
        final Rectangle bounds = this.wizardDialog.getShell().getBounds();
        this.persistDialogSettings((this.createDefinition == null) ? null : this.createDefinition.getTypeName(), bounds);
        return super.performCancel();
    }
    
    @Override
    public IWizardPage getNextPage(final IWizardPage element) {
        // With a loaded type that has a page set, navigation follows that set; otherwise the base
        // wizard's page list is used.
        if (this.createDefinition != null) {
            final String typeName = this.createDefinition.getTypeName();
            final SortedSet<IWizardPage> set = this.createPropPagesTable.get(typeName);
            if (set != null) {
                // No Next from the last page in the set or from a page outside it.
                if (set.last().equals(element) || !set.contains(element)) {
                    return null;
                }
                boolean b = false;
                // Walks the sorted set and returns the element right after the match, e.g. for
                // pages A, B, C and element B it returns C.
                for (final IWizardPage next : set) {
                    if (b) {
                        return next;
                    }
                    if (!next.equals(element)) {
                        continue;
                    }
                    b = true;
                }
            }
        }
        return super.getNextPage(element);
    }
    
    @Override
    public IWizardPage getPreviousPage(final IWizardPage key) {
        if (this.createDefinition != null) {
            final String typeName = this.createDefinition.getTypeName();
            final SortedSet<IWizardPage> set = this.createPropPagesTable.get(typeName);
            if (set != null) {
                // The starting page has no Back, even when the type's set holds it.
                if (key == this.getStartingPage()) {
                    return null;
                }
                final Iterator<IWizardPage> iterator = set.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(key)) {
                        // headSet holds the pages sorted before key, so its last element is the
                        // page just before it, e.g. B for pages A, B, C and key C.
                        return set.headSet(key).last();
                    }
                }
            }
        }
        return super.getPreviousPage(key);
    }
    
    @Override
    public boolean canFinish() {
        if (this.performingOperation) {
            return false;
        }
        // With a type page set, Finish needs only those pages to be complete; pages outside the
        // set are not checked.
        if (this.createDefinition != null) {
            final String typeName = this.createDefinition.getTypeName();
            final SortedSet<IWizardPage> set = this.createPropPagesTable.get(typeName);
            if (set != null) {
                final Iterator<IWizardPage> iterator = set.iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().isPageComplete()) {
                        return false;
                    }
                }
                return true;
            }
        }
        return super.canFinish();
    }
    
    /**
     * Returns null when no type is loaded, a fresh mutable copy of the required descriptors when
     * there are any, and the immutable empty list otherwise.
     */
    public List<BOCreatePropertyDescriptor> getRequiredFields() {
        if (this.createDefinition == null) {
            return null;
        }
        final List<BOCreatePropertyDescriptor> requiredCreatePropertyDescriptors = this.createDefinition.getRequiredCreatePropertyDescriptors();
        final List<BOCreatePropertyDescriptor> list = new ArrayList<BOCreatePropertyDescriptor>();
        if (requiredCreatePropertyDescriptors != null && !requiredCreatePropertyDescriptors.isEmpty()) {
            final Iterator<BOCreatePropertyDescriptor> iterator = requiredCreatePropertyDescriptors.iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
            return list;
        }
        return Collections.emptyList();
    }
    
    public void updateUnfilledRequiredFields(final List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Iterates a copy, so removing from unfilledRequiredList inside the loop does not break
        // the iteration; an empty copy also returns early, before any remove on the immutable
        // empty list.
        final List<BOCreatePropertyDescriptor> list2 = new ArrayList<BOCreatePropertyDescriptor>(this.unfilledRequiredList);
        if (list2 == null || list2.size() == 0) {
            return;
        }
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            final String name = iterator.next();
            for (final BOCreatePropertyDescriptor next : list2) {
                // Matches by property name; a name that matches nothing is ignored.
                if (next.getPropertyDescriptor().getName().equals(name)) {
                    this.unfilledRequiredList.remove(next);
                }
            }
        }
    }
    
    public List<BOCreatePropertyDescriptor> getUnfilledRequiredFields() {
        return this.unfilledRequiredList;
    }
    
    /**
     * Scans every element of the operation extension point and instantiates the class attribute of
     * the first one whose wizardId equals this wizard's id.
     */
    public NewBOOperation getOperationClass() {
        final IConfigurationElement[] configurationElements = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.ui.commands.operation").getConfigurationElements();
        for (final IConfigurationElement configurationElement : configurationElements) {
            try {
                if (configurationElement.getAttribute("wizardId").equals(this.getWizardId())) {
                    return (NewBOOperation)configurationElement.createExecutableExtension("class");
                }
                continue;
            }
            catch (Exception ex) {
                Logger.getLogger(NewBOWizard.class).error((Object)ex.getLocalizedMessage(), (Throwable)ex);
            }
        }
        return null;
    }
    
    public IBOCreateDefinition getCreateDefinition() {
        return this.createDefinition;
    }
    
    public void setDefaultType(final String selectType) {
        this.m_selectType = selectType;
    }
    
    public String getDefaultType() {
        return this.m_selectType;
    }
    
    /**
     * A null type clears the definition; a non-null type also becomes the wizard context.
     */
    public void typeSelected(final String selectedType) {
        if (selectedType != null) {
            this.setContext(new StructuredSelection(selectedType));
        }
        // Locks the buttons while the definition loads; the flag is cleared on the UI thread once
        // loading ends either way.
        this.setContainerLoadState(true);
        this.model.getSession().queueOperation(new AbstractAIFOperation() {
            @Override
            public void executeOperation() {
                try {
                    if (selectedType != null) {
                        // Runs on the session queue, off the UI thread; the required-field list is
                        // rebuilt from the new definition.
                        NewBOWizard.this.createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(NewBOWizard.this.model.getSession(), selectedType);
                        NewBOWizard.this.unfilledRequiredList = NewBOWizard.this.getRequiredFields();
                    }
                    else {
                        NewBOWizard.this.createDefinition = null;
                        NewBOWizard.this.unfilledRequiredList = Collections.emptyList();
                    }
                    NewBOWizard.this.model.setCreateDef(NewBOWizard.this.createDefinition);
                }
                catch (Exception ex) {
                    Logger.getLogger(NewBOWizard.class).error((Object)ex.getLocalizedMessage(), (Throwable)ex);
                    NewBOWizard.this.createDefinition = null;
                    NewBOWizard.this.unfilledRequiredList = Collections.emptyList();
                    NewBOWizard.this.model.setCreateDef(null);
                }
                NewBOWizard.this.performingOperation = false;
                if (NewBOWizard.this.createDefinition != null) {
                    // Page sets and listeners are touched through asyncExec, on the UI thread.
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            // A type seen for the first time gets a set seeded with the
                            // type-independent pages; later selections of the same type reuse the
                            // stored set.
                            SortedSet<IWizardPage> set = NewBOWizard.this.createPropPagesTable.get(selectedType);
                            if (set == null) {
                                set = new TreeSet<IWizardPage>();
                                if (NewBOWizard.this.typeIndependentCreatePropsPages != null) {
                                    set.addAll(NewBOWizard.this.typeIndependentCreatePropsPages);
                                }
                                NewBOWizard.this.setCreatePropertiesPageList(selectedType, set);
                            }
                            // Listeners are told only when a definition was loaded.
                            NewBOWizard.this.fireTypeChangedEvent(selectedType, NewBOWizard.this.createDefinition);
                            NewBOWizard.this.setContainerLoadState(false);
                        }
                    });
                }
                else {
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            NewBOWizard.this.setContainerLoadState(false);
                        }
                    });
                }
            }
        });
    }
    
    /**
     * The event goes out as property SelectedType, with the type name in the old-value slot and
     * the definition in the new-value slot.
     */
    protected void fireTypeChangedEvent(final String s, final IBOCreateDefinition createDefinition) {
        final Iterator<IPropertyChangeListener> iterator = this.typeListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().propertyChange(new PropertyChangeEvent(this, "SelectedType", s, createDefinition));
        }
    }
    
    @Override
    public void addTypeChangeListener(final IPropertyChangeListener propertyChangeListener) {
        this.addPropertyChangeListener(propertyChangeListener);
    }
    
    public void addPropertyChangeListener(final IPropertyChangeListener o) {
        if (!this.typeListeners.contains(o)) {
            this.typeListeners.add(o);
        }
    }
    
    public void removePropertyChangeListener(final IPropertyChangeListener o) {
        this.typeListeners.remove(o);
    }
    
    protected List<ICreateInstanceInput> getCreateInputs() {
        // Collects create inputs from every page that provides them, in page order; pages with
        // null or empty input add nothing.
        final List<ICreateInstanceInput> list = new ArrayList<ICreateInstanceInput>(0);
        final IWizardPage startingPage = null;
        final int pageCount = this.getPageCount();
        final IWizardPage[] pages = this.getPages();
        for (int i = 0; i < pageCount; ++i) {
            final IWizardPage wizardPage = pages[i];
            if (wizardPage instanceof ICreateInputProvider) {
                final List<ICreateInstanceInput> createInputs = ((ICreateInputProvider)wizardPage).getCreateInputs();
                if (createInputs != null && createInputs.size() > 0) {
                    list.addAll(createInputs);
                }
            }
        }
        return list;
    }
    
    protected Map<ICustomPanelInputProvider, List<Object>> getCustomPanelUserInput() {
        final IWizardPage[] pages = this.getPages();
        // Keyed by page; only pages with non-empty custom input get an entry, so the map may be
        // empty but never null.
        final HashMap<ICustomPanelInputProvider, List<Object>> hashMap = new HashMap<ICustomPanelInputProvider, List<Object>>();
        for (final IWizardPage wizardPage : pages) {
            if (wizardPage instanceof ICustomPanelInputProvider) {
                final List<Object> customPanelUserInputs = ((ICustomPanelInputProvider)wizardPage).getCustomPanelUserInputs();
                if (customPanelUserInputs != null && customPanelUserInputs.size() > 0) {
                    hashMap.put((ICustomPanelInputProvider)wizardPage, customPanelUserInputs);
                }
            }
        }
        return hashMap;
    }
    
    /**
     * Replaces any set already stored for the type; at debug level it logs the type and its page
     * names in set order.
     */
    protected void setCreatePropertiesPageList(final String s, final SortedSet<IWizardPage> sortedSet) {
        final Logger logger = Logger.getLogger((Class)NewBOWizard.class);
        if (logger.isDebugEnabled()) {
            final StringBuilder sb = new StringBuilder();
            sb.append('[').append(s).append("] = ");
            for (final IWizardPage o : sortedSet) {
                sb.append(o.getName()).append(", ");
            }
            logger.debug((Object)sb);
        }
        this.createPropPagesTable.put(s, sortedSet);
    }
    
    /**
     * Returns null when the type has no set, the same as a missing key.
     */
    protected SortedSet<IWizardPage> getCreatePropertiesPageList(final String s) {
        if (this.createPropPagesTable != null && this.createPropPagesTable.containsKey(s)) {
            return this.createPropPagesTable.get(s);
        }
        return null;
    }
    
    public void setRevisionFlag(final boolean m_revisionFlag) {
        this.m_revisionFlag = m_revisionFlag;
    }
    
    public boolean getRevisionFlag() {
        return this.m_revisionFlag;
    }
    
    public void setWizardDialog(final WizardDialog wizardDialog) {
        this.wizardDialog = wizardDialog;
    }
    
    public WizardDialog getWizardDialog() {
        return this.wizardDialog;
    }
    
    protected void saveDisplayParameters(final Rectangle rectangle) {
        // The empty prefix writes only the generic entry, because persistDialogSettings skips the
        // type entry for an empty name.
        this.persistDialogSettings("", rectangle);
    }
    
    // Stores the bounds as "W|H|X|Y" under the generic key and, for a given type, under a type-prefixed key.
    public void persistDialogSettings(final String s, final Rectangle rectangle) {
        // The section is named after this class and is created on first save.
        IDialogSettings section = RACUICommandsActivator.getDefault().getDialogSettings().getSection(NewBOWizard.class.getName());
        if (section == null) {
            section = RACUICommandsActivator.getDefault().getDialogSettings().addNewSection(NewBOWizard.class.getName());
        }
        // Bounds are stored as W|H|X|Y, e.g. width 800, height 600, x 100, y 50 gives
        // "800|600|100|50".
        section.put(".DimensionAndPosition(W|H|X|Y)", String.valueOf(rectangle.width) + "|" + String.valueOf(rectangle.height) + "|" + String.valueOf(rectangle.x) + "|" + String.valueOf(rectangle.y));
        if (s != null && !s.isEmpty()) {
            section.put(s + ".DimensionAndPosition(W|H|X|Y)", String.valueOf(rectangle.width) + "|" + String.valueOf(rectangle.height) + "|" + String.valueOf(rectangle.x) + "|" + String.valueOf(rectangle.y));
        }
    }
    
    public void retrievePersistedDialogSettings(final WizardDialog wizardDialog) {
        // The empty prefix reads the generic entry.
        this.retrievePersistedDialogSettings("", wizardDialog);
    }
    
    public void retrievePersistedDialogSettings(final String s, final WizardDialog wizardDialog) {
        final IDialogSettings section = RACUICommandsActivator.getDefault().getDialogSettings().getSection(NewBOWizard.class.getName());
        if (section != null) {
            try {
                int int1 = 0;
                int int2 = 0;
                // Reads the entry for the given prefix, so a type name restores that type's size.
                final String value = section.get(s + ".DimensionAndPosition(W|H|X|Y)");
                if (value != null) {
                    // Only the first two tokens, width and height, are read; the stored X and Y
                    // are not applied, e.g. "800|600|100|50" resizes the shell to 800 by 600.
                    final StringTokenizer stringTokenizer = new StringTokenizer(value, "|");
                    if (stringTokenizer.hasMoreTokens()) {
                        int1 = Integer.parseInt(stringTokenizer.nextToken());
                    }
                    if (stringTokenizer.hasMoreTokens()) {
                        int2 = Integer.parseInt(stringTokenizer.nextToken());
                    }
                }
                // A missing entry, a missing token or a non-positive width or height falls back to
                // 600 by 600.
                if (int1 > 0 && int2 > 0) {
                    wizardDialog.getShell().setSize(int1, int2);
                }
                else {
                    this.setDefaultDialogSize(wizardDialog);
                }
            }
            catch (Exception ex) {
                this.setDefaultDialogSize(wizardDialog);
                Logger.getLogger(NewBOWizard.class).error((Object)ex.getLocalizedMessage(), (Throwable)ex);
            }
        }
        else {
            this.setDefaultDialogSize(wizardDialog);
        }
    }
    
    private void setDefaultDialogSize(final WizardDialog wizardDialog) {
        wizardDialog.getShell().setSize(600, 600);
    }
    
    protected void postSuccessfulFinish() {
        // Runs on the UI thread after a successful create, so the same dialog can be used again
        // for another object of the type.
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run() {
                // Relies on a definition still being loaded when the operation ends.
                final String typeName = NewBOWizard.this.createDefinition.getTypeName();
                final SortedSet<IWizardPage> set = NewBOWizard.this.getCreatePropertiesPageList(typeName);
                // Does nothing when the type has no pages or the dialog shell is gone.
                if (set == null || set.isEmpty() || NewBOWizard.this.wizardDialog.getShell() == null || NewBOWizard.this.wizardDialog.getShell().isDisposed()) {
                    return;
                }
                // Every page of the type that is a BaseExternalWizardPage is re-rendered first.
                for (final IWizardPage next : set) {
                    if (next instanceof BaseExternalWizardPage) {
                        ((BaseExternalWizardPage)next).reRender();
                    }
                }
                IWizardPage wizardPage = null;
                // The first primary page in set order becomes the shown page; if none is primary
                // the current page stays.
                for (final IWizardPage next2 : set) {
                    if (next2 instanceof BaseExternalWizardPage && ((BaseExternalWizardPage)next2).isPrimaryPage()) {
                        wizardPage = next2;
                        break;
                    }
                }
                if (wizardPage != null) {
                    // showPage may record the page shown so far as the new page's previous page,
                    // so the earlier link is saved and restored to keep Back as before.
                    final IWizardPage previousPage = wizardPage.getPreviousPage();
                    NewBOWizard.this.wizardDialog.showPage(wizardPage);
                    wizardPage.setPreviousPage(previousPage);
                }
            }
        });
    }
    
    /**
     * Setting the flag changes canFinish, so buttons are refreshed, but only when a container with
     * a current page exists to refresh.
     */
    private void setContainerLoadState(final boolean performingOperation) {
        this.performingOperation = performingOperation;
        final IWizardContainer container = this.getContainer();
        if (container != null && container.getCurrentPage() != null) {
            container.updateButtons();
        }
    }
    
    @Override
    public Object getAdapter(final Class clazz) {
        // Only PropertyChangeSupport is answered, with the model; any other class gives null.
        if (clazz == PropertyChangeSupport.class) {
            return this.model;
        }
        return null;
    }
    
    @Override
    public TCComponent getParentObject() {
        TCComponent tcComponent = null;
        if (this.model != null) {
            InterfaceAIFComponent[] targetArray = this.model.getTargetArray();
            // With no targets on the model, parents come from the paste command's preference.
            if (targetArray == null || targetArray.length < 1) {
                targetArray = PasteCommand.getParentsFromPreference(targetArray, this.model.getSession());
            }
            if (targetArray != null && targetArray.length > 0) {
                // The first target is the parent and must be a TCComponent, or the cast fails.
                tcComponent = (TCComponent)targetArray[0];
            }
        }
        return tcComponent;
    }
    
    @Override
    public String getChildType() {
        // Falls back to an empty string when no model is set.
        return (this.model == null) ? "" : this.model.getBoType();
    }
    
    @Override
    public void addPage(final IWizardPage wizardPage) {
        super.addPage(wizardPage);
        // Every added page is filed under the model's current BO type, so the model must be set
        // before pages are added.
        this.updatePageList(this.model.getBoType(), wizardPage);
    }
    
    private void updatePageList(final String key, final IWizardPage wizardPage) {
        // A null type puts the page in the type-independent set; pages added there later are not
        // copied into type sets that already exist.
        if (key != null) {
            SortedSet<IWizardPage> set = this.createPropPagesTable.get(key);
            // The first page for a type creates its set, seeded with the type-independent pages
            // collected so far.
            if (set == null) {
                set = new TreeSet<IWizardPage>();
                if (this.typeIndependentCreatePropsPages != null) {
                    set.addAll(this.typeIndependentCreatePropsPages);
                }
                this.setCreatePropertiesPageList(key, set);
            }
            set.add(wizardPage);
        }
        else {
            if (this.typeIndependentCreatePropsPages == null) {
                this.typeIndependentCreatePropsPages = new TreeSet<IWizardPage>();
            }
            this.typeIndependentCreatePropsPages.add(wizardPage);
        }
    }
    
    /**
     * The close button follows performingOperation: disabled while an operation runs, enabled
     * otherwise; dialogs that are not BaseExternalWizardDialog are left alone.
     */
    private void updateCloseButton() {
        final WizardDialog wizardDialog = this.getWizardDialog();
        if (wizardDialog instanceof BaseExternalWizardDialog) {
            final Button closeButton = ((BaseExternalWizardDialog)wizardDialog).getCloseButton();
            if (NewBOWizard.this.performingOperation) {
                closeButton.setEnabled(false);
            }
            else {
                closeButton.setEnabled(true);
            }
        }
    }
    
    /**
     * Watches the queued create operation and unlocks the wizard when it ends or fails.
     */
    private class IC_OperationExecutionListener implements InterfaceAIFOperationExecutionListener
    {
        @Override
        public void startOperation(final String s) {
        }
        
        @Override
        public void endOperation() {
            // The flag is cleared first, so the updateButtons call queued below sees canFinish
            // allowed again.
            NewBOWizard.this.performingOperation = false;
            final Display default1 = Display.getDefault();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final IWizardContainer container = NewBOWizard.this.getContainer();
                    if (container != null) {
                        container.updateButtons();
                        NewBOWizard.this.updateCloseButton();
                    }
                }
            };
            default1.asyncExec(runnable);
            // Queued after the button refresh, so the dialog is reset to the primary page once the
            // buttons are unlocked.
            NewBOWizard.this.postSuccessfulFinish();
        }
        
        @Override
        public void exceptionThrown(final Exception ex) {
            // A null exception changes nothing, and the wizard stays locked.
            if (ex != null) {
                NewBOWizard.this.performingOperation = false;
                SWTUIUtilities.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        // The error is shown on the UI thread before the buttons and the close
                        // button are re-enabled.
                        MessageBox.post(NewBOWizard.this.getShell(), ex, false);
                        if (NewBOWizard.this.getContainer() != null) {
                            NewBOWizard.this.getContainer().updateButtons();
                            NewBOWizard.this.updateCloseButton();
                        }
                    }
                });
            }
        }
    }
}
