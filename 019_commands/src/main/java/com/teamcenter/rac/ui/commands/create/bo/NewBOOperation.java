package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newdataset.DatasetInfoContainer;
import com.teamcenter.rac.commands.newdataset.MultipleDatasetJob;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.genericAttach.AttachFilePage;
import com.teamcenter.rac.ui.commands.genericAttach.GenericDatasetContainer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.ICustomPanelInputProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * The create operation of the new business object wizard: creates the object from the wizard's
 * create inputs and its model (create definition, data to relate, workflow data), pastes it into
 * the targets the wizard was started on, announces it (topic com/teamcenter/rac/newObjectCreated)
 * and puts its type first in the most-recently-used types list. Subclasses registered for a wizard
 * (extension point com.teamcenter.rac.ui.commands.operation) change the single steps.
 */
public class NewBOOperation extends AbstractAIFOperation
{
    public static final String NEW_OBJECT_CREATED_TOPIC = "com/teamcenter/rac/newObjectCreated";
    public static final String RESULT_OF_OBJECT_CREATION = "com/teamcenter/rac/wizard/resultOfObjectCreation";
    public static final String WIZARD_MODEL = "com/teamcenter/rac/wizard/wizardmodel";
    /** Size of the MRU list when its preference holds no maximum. */
    private static final int DEFAULT_MRU_MAX = 5;

    private static final Logger logger = Logger.getLogger(NewBOOperation.class);

    protected NewBOWizard wizard;
    protected List<ICreateInstanceInput> createInputs;
    /** The custom panels' user inputs, keyed by the name of the page that holds the panels. */
    protected Map<String, List<Object>> userCustomPanelInput;
    protected AIFDataBean operatinDataForPages;
    /** The objects the new object is pasted into; null or empty when there are none. */
    protected InterfaceAIFComponent[] pasteTargets;
    protected TCComponent newComponent;
    protected List<TCComponent> createdComponents = Collections.emptyList();

    public NewBOOperation()
    {
        super();
    }

    public NewBOOperation(NewBOWizard wizard, List<ICreateInstanceInput> createInputs)
    {
        this();
        setWizard(wizard);
        setCreateInput(createInputs);
    }

    /**
     * Takes the wizard and, from its model, the session and the paste targets.
     */
    public void setWizard(NewBOWizard wizard)
    {
        this.wizard = wizard;
        NewBOModel model = wizard != null ? wizard.getBOModel() : null;
        if (model != null)
        {
            pasteTargets = model.getTargetArray();
            if (model.getSession() != null)
                setSession(model.getSession());
            if (model.getBoType() != null)
                setName(model.getBoType());
        }
    }

    public NewBOWizard getWizard()
    {
        return wizard;
    }

    public void setCreateInput(List<ICreateInstanceInput> createInputs)
    {
        this.createInputs = createInputs;
    }

    public List<ICreateInstanceInput> getCreateInput()
    {
        return createInputs;
    }

    /**
     * Keeps the custom panels' inputs under the name of the page that provided them (the class name
     * when the provider is no wizard page).
     */
    public void setCustomPanelUserInput(Map<ICustomPanelInputProvider, List<Object>> customPanelUserInput)
    {
        userCustomPanelInput = new LinkedHashMap<String, List<Object>>();
        if (customPanelUserInput == null)
            return;
        for (Map.Entry<ICustomPanelInputProvider, List<Object>> entry : customPanelUserInput.entrySet())
        {
            ICustomPanelInputProvider provider = entry.getKey();
            String key = provider instanceof IWizardPage ? ((IWizardPage) provider).getName() : provider.getClass().getName();
            List<Object> values = userCustomPanelInput.get(key);
            if (values == null)
                userCustomPanelInput.put(key, new ArrayList<Object>(entry.getValue()));
            else
                values.addAll(entry.getValue());
        }
    }

    public Map<String, List<Object>> getCustomPanelUserInput()
    {
        return userCustomPanelInput;
    }

    public void setOperatinDataForPages(AIFDataBean operatinDataForPages)
    {
        this.operatinDataForPages = operatinDataForPages;
    }

    public AIFDataBean getOperatinDataForPages()
    {
        return operatinDataForPages;
    }

    /**
     * The object of the create definition, once created; null before, or when nothing was created.
     */
    public TCComponent getNewComponent()
    {
        return newComponent;
    }

    /**
     * All objects the create returned, the new component first.
     */
    public List<TCComponent> getCreatedComponents()
    {
        return createdComponents;
    }

    /**
     * Creates the object; when it was created, pastes it into the targets, attaches the files of
     * the attach files page, runs the post-create step and updates the MRU list.
     */
    @Override
    public void executeOperation() throws Exception
    {
        createComponent(getMonitor());
        if (newComponent == null)
            return;
        pasteNewComponent();
        attachFiles();
        postCreate();
        updateMRUList();
    }

    /**
     * Runs performCreate on the create inputs and keeps what it returns.
     */
    protected void createComponent(IProgressMonitor monitor) throws TCException
    {
        if (monitor != null)
            monitor.subTask(getName());
        List<TCComponent> created = performCreate(createInputs);
        createdComponents = created != null ? created : Collections.<TCComponent>emptyList();
        newComponent = createdComponents.isEmpty() ? null : createdComponents.get(0);
    }

    /**
     * Creates the object of the model's create definition, relates the model's data to it and
     * submits it to the model's workflow. Relating it to the targets is left to the paste.
     */
    protected List<TCComponent> performCreate(final List<ICreateInstanceInput> inputs) throws TCException
    {
        NewBOModel model = wizard.getBOModel();
        IBOCreateDefinition createDefinition = model.getCreateDef();
        return SOAGenericCreateHelper.createRelateAndSubmitToWorkflow(model.getSession(), createDefinition, inputs,
                model.getDataToBeRelated(), model.getWorkFlowData(), null, null);
    }

    /**
     * Pastes the new object into the paste targets under the model's relation type (the targets'
     * default relation when none is chosen); a failing paste falls back to the Newstuff folder.
     */
    protected void pasteNewComponent() throws Exception
    {
        if (newComponent == null || pasteTargets == null || pasteTargets.length == 0)
            return;
        NewBOModel model = wizard != null ? wizard.getBOModel() : null;
        String relation = model != null ? model.getRelType() : null;
        PasteCommand pasteCommand = new PasteCommand(new TCComponent[] { newComponent }, pasteTargets,
                relation != null && relation.length() > 0 ? relation : null, model != null ? model.getFrame() : null);
        pasteCommand.setFailBackFlag(true);
        pasteCommand.executeModal();
    }

    /**
     * Creates a dataset for each file of the attach files page (its data: AttachFilePage's list of
     * containers), with the file in it, related to the created object of the file's target type by
     * the file's relation.
     */
    protected void attachFiles() throws TCException
    {
        Object page = operatinDataForPages == null ? null
                : operatinDataForPages.getProperty(Registry.getRegistry(AttachFilePage.class).getString("AttachFilePage.NAME"));
        Object files = page instanceof AIFDataBean ? ((AIFDataBean) page).getProperty(AttachFilePage.class.toString()) : null;
        List<DatasetInfoContainer> datasets = new ArrayList<DatasetInfoContainer>();
        for (Object file : files instanceof List ? (List<?>) files : Collections.emptyList())
        {
            GenericDatasetContainer container = (GenericDatasetContainer) file;
            DatasetInfoContainer dataset = (DatasetInfoContainer) container.getAdapter(DatasetInfoContainer.class);
            DisplayTypeInfo target = container.getMatchedDisplayInfoGivenDisplayName(container.getTargetTypeList(), container.getTargetSelectedValue());
            for (TCComponent created : createdComponents)
                if (dataset != null && target != null && dataset.getPasteTarget() == null && created.isTypeOf(target.getTypeName()))
                    dataset.setPasteTargets(created);
            if (dataset != null && dataset.getPasteTarget() != null)
                datasets.add(dataset);
        }
        if (!datasets.isEmpty())
            new MultipleDatasetJob(getName(), datasets).schedule();
    }

    /**
     * Announces the new object to the listeners of com/teamcenter/rac/newObjectCreated (the open-on-
     * create and classify panels) with the wizard's model.
     */
    protected void postCreate()
    {
        ClientEventDispatcher.fireEventLater(this, NEW_OBJECT_CREATED_TOPIC, RESULT_OF_OBJECT_CREATION, newComponent,
                WIZARD_MODEL, wizard != null ? wizard.getBOModel() : null);
    }

    /**
     * Puts the created type first in the user's MRU list (the model's MRU preference keys: the list,
     * then its maximum size), without repeating it, and cuts the list to the maximum.
     */
    protected void updateMRUList()
    {
        NewBOModel model = wizard != null ? wizard.getBOModel() : null;
        if (model == null || newComponent == null)
            return;
        String[] mruKeys = model.getMruKeys();
        if (mruKeys == null || mruKeys.length == 0 || mruKeys[0] == null)
            return;
        String typeName = model.getCreateDef() != null ? model.getCreateDef().getTypeName() : newComponent.getType();
        TCSession session = model.getSession() != null ? model.getSession() : newComponent.getSession();
        try
        {
            TCPreferenceService prefService = session.getPreferenceService();
            int max = DEFAULT_MRU_MAX;
            if (mruKeys.length > 1 && mruKeys[1] != null)
            {
                Integer value = prefService.getIntegerValue(mruKeys[1]);
                if (value != null && value > 0)
                    max = value;
            }
            List<String> mru = new ArrayList<String>();
            mru.add(typeName);
            String[] old = prefService.getStringValues(mruKeys[0]);
            if (old != null)
                for (String name : old)
                    if (name != null && !name.equals(typeName) && mru.size() < max)
                        mru.add(name);
            prefService.setStringValues(mruKeys[0], mru.toArray(new String[mru.size()]));
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }
}
