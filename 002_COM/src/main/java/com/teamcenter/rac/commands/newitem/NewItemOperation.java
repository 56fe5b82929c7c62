/*
 * Runs the creation of a new item as a fixed sequence of steps over public fields. The wizard
 * constructor fills these fields, and with the other constructors the caller sets them. newComp is
 * the state every step shares: it is taken from the wizard panel where that already holds one,
 * otherwise it is created here, and each later step works on it. successFlag turns false when the
 * id check, the creation or a required alternate id fails. Classification needs both classifyFlag
 * and pasteComplete. Either the paste listener or the main sequence can trigger it, and
 * m_classified lets it run once.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.progress.ProgressIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Creates an item with its first revision from the new-item wizard: checks the ids, creates the
 * item (or takes the one the wizard already created), adds its alternate ids, saves the master
 * forms, pastes it into the targets, assigns it to projects, checks it out, and opens or
 * classifies it as the user chose. Each finished step moves the wizard's progress indicator on.
 */
public class NewItemOperation extends AbstractAIFOperation
{
    private static final Logger logger = Logger.getLogger(NewItemOperation.class);

    /**
     * Used both to open the perspective and to open the new component inside it.
     */
    private static final String CLASSIFY_PERSPECTIVE_ID = "com.teamcenter.rac.classification.icm.ClassificationPerspective";

    public NewItemDialog dialog;
    public AIFDesktop desktop;
    public ProgressIndicator processIndicator;
    public InterfaceAIFComponent[] pasteTargets;
    public String itemName;
    public String itemId;
    public String revId;
    public String itemDesc;
    public String itemType;
    public Object uomComp;
    public TCComponent newComp;
    /**
     * Index 0 holds the item's alternate identifier and index 1 the revision's. The second may be
     * missing or null.
     */
    public TCComponentIdentifier[] newIds;
    public TCComponentProject[] projects;
    /**
     * Starts true and is cleared only on the failure paths of the id check, the creation and a
     * required alternate id.
     */
    public boolean successFlag = true;
    public boolean openOnCreateFlag = false;
    public boolean checkOutOnCreateFlag = false;
    public boolean classifyFlag = false;
    public String classifyType;
    /**
     * Gate for classifyNewComponent. It is set by the paste listener when the paste command ends,
     * or directly in executeOperationInternal when the user chose to classify.
     */
    public boolean pasteComplete = false;
    /**
     * When null or empty, the paste command is built without a relation argument.
     */
    public String pasteRelation;

    /**
     * Both executeOperationInternal and the paste listener call classifyNewComponent; this flag
     * keeps the perspective from opening twice.
     */
    private boolean m_classified = false;

    public NewItemOperation()
    {
        // Only the desktop is set here; the caller must fill itemId, itemType and the other fields
        // before executing.
        desktop = AIFDesktop.getActiveDesktop();
    }

    /**
     * Takes the values the user entered in the wizard.
     */
    public NewItemOperation(NewItemDialog dialog)
    {
        this.dialog = dialog;
        desktop = AIFDesktop.getActiveDesktop();
        if (dialog.dialogPanel != null && dialog.dialogPanel.finishPanel != null)
        {
            // Without a finish panel there is no indicator, and nextStep then does nothing.
            processIndicator = dialog.dialogPanel.finishPanel.pi;
        }
        try
        {
            pasteTargets = dialog.getTargets();
        }
        catch (Exception e)
        {
            // If asking the dialog for its targets throws, the dialog's stored targets are used
            // instead.
            pasteTargets = dialog.pasteTargets;
        }
        itemId = dialog.getItemId();
        revId = dialog.getItemRev();
        itemName = dialog.getItemName();
        itemDesc = dialog.getItemDescription();
        itemType = dialog.getItemType();
        uomComp = dialog.getUOMComp();
        projects = dialog.getSelectedProjects();
        openOnCreateFlag = dialog.getOpenOnCreateFlag();
        checkOutOnCreateFlag = dialog.getCheckOutOnCreateFlag();
        classifyFlag = dialog.getClassifyFlag();
        classifyType = dialog.getClassifyType();
        pasteRelation = dialog.getPasteRelation();
    }

    /**
     * Without a wizard: the targets come from the command, the values are set by the caller.
     */
    public NewItemOperation(NewItemCommand command)
    {
        desktop = AIFDesktop.getActiveDesktop();
        // dialog stays null, so the alternate id, form and description steps are skipped and the
        // checkout step uses checkOutOnCreateFlag.
        pasteTargets = command.targetArray;
        pasteRelation = command.getPasteRelation();
    }

    public TCSession getSession()
    {
        return (TCSession) super.getSession();
    }

    protected AIFDesktop getCurrentDesktop()
    {
        // Falls back to whichever desktop is active at the time of the call.
        return desktop != null ? desktop : AIFDesktop.getActiveDesktop();
    }

    @Override
    public void executeOperation() throws Exception
    {
        executeOperationInternal();
    }

    protected void executeOperationInternal() throws Exception
    {
        if (dialog != null && dialog.dialogPanel != null)
        {
            // When the wizard panel already holds the created component, the id check and creation
            // are skipped together with their two progress steps.
            newComp = dialog.dialogPanel.newComponent;
        }
        if (newComp == null)
        {
            // Throws after posting its message, so a duplicate or blank id ends the operation
            // before anything is created.
            checkItemIdAndRev();
            nextStep();
            createComponent(null);
            // The generic create can return null without throwing; the operation is then marked
            // failed and stops before any step touches newComp.
            if (newComp == null)
            {
                successFlag = false;
                return;
            }
            nextStep();
        }
        if (dialog != null && dialog.toCreateAlternateId())
        {
            operationForAlternateIds();
            nextStep();
        }
        if (dialog != null)
        {
            setFormAttrs();
        }
        newComp.unlock();
        if (newComp instanceof TCComponentItem)
        {
            TCComponentItemRevision revision = ((TCComponentItem) newComp).getLatestItemRevision();
            if (revision != null)
            {
                revision.removeLockForMultiSite();
            }
        }
        // With the revisions flag set to true, both the item and its latest revision get the
        // entered description.
        if (dialog != null && (dialog.getIsDescChanged() || dialog.getIsUOMChanged()))
        {
            ArrayList<TCComponent> components = new ArrayList<TCComponent>(1);
            components.add(newComp);
            updateDescription(components, true);
        }
        // The paste and its progress step always run once a component exists, even with no targets
        // chosen.
        pasteNewComponent();
        nextStep();
        if (projects != null && projects.length > 0)
        {
            assignToProjects();
            nextStep();
        }
        // When an abort was requested, checkout, open and classification are skipped and the
        // status line shows the abort message.
        if (!isAbortRequested())
        {
            checkOutItemRev();
            // The component is opened only when the user asked for it and it was not pasted under
            // a BOM line; otherwise the session status is just set to ready.
            if (newInApp() || !openOnCreateFlag)
            {
                getSession().setReadyStatus();
            }
            else
            {
                openNewComponent();
            }
            // Setting the flag here lets classification run now even if the paste listener has not
            // fired yet; m_classified then stops the listener from classifying again.
            if (classifyFlag)
            {
                pasteComplete = true;
            }
            classifyNewComponent();
        }
        else
        {
            getSession().setStatus(Registry.getRegistry(this).getString("abort"));
        }
        // The final progress step is taken on both the normal and the abort branch.
        nextStep();
    }

    private void nextStep()
    {
        if (processIndicator != null)
        {
            processIndicator.setNextStep();
        }
    }

    /**
     * An item of the chosen type must not have the id yet.
     */
    public void checkItemIdAndRev() throws TCException
    {
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("checkingIds") + "...");
        try
        {
            // A null or blank id is rejected before any lookup; "   " trims to an empty string and
            // fails here.
            if (itemId == null || itemId.trim().length() == 0)
            {
                throw new TCException(registry.getString("invalidID.MESSAGE"));
            }
            TCComponentItemType type = getItemTypeComponent();
            TCComponentItem[] items = type.findItems(itemId);
            if (items != null)
            {
                for (TCComponentItem item : items)
                {
                    // Only an item whose display type equals the chosen type's display name counts
                    // as a duplicate, so the same id under another type passes.
                    if (item.getDisplayType().equals(type.getDisplayTypeName()))
                    {
                        throw new TCException(itemId + " " + registry.getString("sameIdExists"));
                    }
                }
            }
        }
        catch (TCException e)
        {
            // The error is posted here, successFlag is cleared, and the same exception is rethrown
            // to end the operation.
            MessageBox.post(getCurrentDesktop(), e);
            successFlag = false;
            throw e;
        }
    }

    private TCComponentItemType getItemTypeComponent() throws TCException
    {
        // A null or empty type name falls back to the Item type.
        String typeName = itemType == null || itemType.length() == 0 ? "Item" : itemType;
        return (TCComponentItemType) getSession().getTypeComponent(typeName);
    }

    /**
     * Creates the item through the generic create where the wizard exposes its create inputs,
     * else through the item type with the wizard's master forms as templates.
     */
    public void createComponent(Object argument) throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("creatingNewComponent") + " " + itemName + " ...");
        try
        {
            // With auto exposure, the create inputs built from the wizard pages are used.
            // Otherwise the item type's create receives the master forms as templates.
            if (dialog != null && dialog.isAutoExposureForCreateEnabled())
            {
                newComp = performCreate(getCreateInputs());
            }
            else
            {
                // Only a TCComponent is passed as unit of measure; any other object gives null.
                TCComponent uom = uomComp instanceof TCComponent ? (TCComponent) uomComp : null;
                newComp = getItemTypeComponent().create(itemId, revId, itemType, itemName, itemDesc, uom,
                        getMasterForm(true), getMasterForm(false));
            }
        }
        catch (TCException e)
        {
            String message = registry.getString("failToCreate") + " " + itemId + "/" + itemName + " - " + e.toString();
            // Any component already held in newComp is deleted and cleared, so the failed creation
            // leaves nothing behind for later steps.
            if (newComp != null)
            {
                removeComponent(newComp);
                newComp = null;
            }
            MessageBox.post(getCurrentDesktop(), message, e.getDetailsMessage(), registry.getString("error.TITLE"), 1, true);
            successFlag = false;
            throw e;
        }
        if (newComp != null)
        {
            // The display properties are cached only for a component that was actually created.
            addToCache(newComp);
        }
    }

    /**
     * The form the wizard's item (or revision) master panel edits; null without one.
     */
    private TCComponentForm getMasterForm(boolean itemMaster)
    {
        if (dialog == null)
        {
            return null;
        }
        // The form panel wins over the style sheet panel. A style sheet counts only when the
        // component it renders is a form.
        AbstractTCForm formPanel = itemMaster ? dialog.getItemMasterFormPanel() : dialog.getItemRevMasterFormPanel();
        AbstractRendering sheet = itemMaster ? dialog.getItemMasterFormStyleSheetPanel() : dialog.getItemRevMasterFormStyleSheetPanel();
        if (formPanel != null)
        {
            return formPanel.getFormComponent();
        }
        if (sheet != null && sheet.getComponent() instanceof TCComponentForm)
        {
            return (TCComponentForm) sheet.getComponent();
        }
        return null;
    }

    /**
     * The create inputs of the wizard's master form page, then the item info step's id, name and
     * description with its revision id as the compound revision's (these win over the page's).
     */
    protected List<ICreateInstanceInput> getCreateInputs()
    {
        List<ICreateInstanceInput> inputs = new ArrayList<ICreateInstanceInput>();
        if (dialog == null || dialog.dialogPanel == null)
        {
            return inputs;
        }
        // The master page's inputs come first and the item's own input is appended last.
        if (dialog.dialogPanel.itemMasterPanel != null && dialog.dialogPanel.itemMasterPanel.getCreateInputs() != null)
        {
            inputs.addAll(dialog.dialogPanel.itemMasterPanel.getCreateInputs());
        }
        IBOCreateDefinition itemDefinition = dialog.dialogPanel.getCreateDefinition();
        if (itemDefinition != null)
        {
            CreateInstanceInput item = new CreateInstanceInput(itemDefinition);
            item.add("item_id", itemId);
            item.add("object_name", itemName);
            item.add("object_desc", itemDesc);
            // Only the first revision definition is used; without one, the item input carries no
            // revision id.
            List<IBOCreateDefinition> revisionDefinitions = itemDefinition.getSecondaryCreateDefinition("revision");
            if (revisionDefinitions != null && !revisionDefinitions.isEmpty())
            {
                CreateInstanceInput revision = new CreateInstanceInput(revisionDefinitions.get(0));
                revision.add("item_revision_id", revId);
                item.addSecondaryCreateInput("revision", revision);
            }
            inputs.add(item);
        }
        return inputs;
    }

    /**
     * Creates the object of the wizard's create definition from the inputs; the first object
     * created is the new component.
     */
    protected TCComponent performCreate(List<ICreateInstanceInput> createInputs) throws TCException
    {
        // Needs dialog and its panel to be present, and uses the panel's create definition for all
        // the inputs. createComponent calls it only when dialog is non-null.
        List<TCComponent> created = SOAGenericCreateHelper.create(getSession(), dialog.dialogPanel.getCreateDefinition(), createInputs);
        // A null or empty result gives null, which executeOperationInternal treats as a failed
        // creation.
        return created == null || created.isEmpty() ? null : created.get(0);
    }

    /**
     * Loads the properties the views show first into the client cache.
     */
    protected void addToCache(TCComponent component)
    {
        try
        {
            component.getProperties(new String[] { "object_string", "object_name", "object_type" });
        }
        catch (TCException e)
        {
            // A failed fetch is only logged and does not undo the creation.
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    public TCComponent getNewComponent()
    {
        return newComp;
    }

    public boolean getSuccessFlag()
    {
        return successFlag;
    }

    public TCComponentIdentifier[] getNewIds()
    {
        return newIds;
    }

    /**
     * The item and revision identifiers of the alternate id in the chosen context.
     */
    public void createNewIds() throws TCException
    {
        // Works whether newComp is an item or a revision. For any other type, item and revision
        // both stay null when passed on.
        TCComponentIdentifierType identifierType = (TCComponentIdentifierType) getSession().getTypeService().getTypeComponent("Identifier");
        TCComponentItem item = null;
        TCComponentItemRevision revision = null;
        if (newComp instanceof TCComponentItem)
        {
            item = (TCComponentItem) newComp;
            revision = item.getLatestItemRevision();
        }
        else if (newComp instanceof TCComponentItemRevision)
        {
            revision = (TCComponentItemRevision) newComp;
            item = revision.getItem();
        }
        // Needs dialog, for the chosen id type and context.
        newIds = identifierType.createAltIdentifier(dialog.getIdType(), item, revision, dialog.getContext());
    }

    /**
     * Fills the alternate identifiers from the wizard's id panels and saves them.
     */
    public void setAndSaveAltIds() throws Exception
    {
        // Identifiers created by an earlier call are reused rather than created again.
        if (newIds == null)
        {
            createNewIds();
        }
        AbstractNewItemPanel panel = dialog.dialogPanel;
        if (panel.altIdInfoPanel != null)
        {
            // The same panel fills the item identifier at index 0 and the revision identifier at
            // index 1.
            panel.altIdInfoPanel.saveProperties(newIds[0], 0);
        }
        if (panel.additionalAltIdInfoPanel != null)
        {
            panel.additionalAltIdInfoPanel.saveAdditionalProperty(newIds[0]);
        }
        // The revision identifier is filled only when a second, non-null entry exists.
        if (newIds.length > 1 && newIds[1] != null)
        {
            if (panel.altIdInfoPanel != null)
            {
                panel.altIdInfoPanel.saveProperties(newIds[1], 1);
            }
            if (panel.additionalAltRevInfoPanel != null)
            {
                panel.additionalAltRevInfoPanel.saveAdditionalProperty(newIds[1]);
            }
            newIds[1].save();
        }
        else
        {
            newIds[0].save();
        }
    }

    /**
     * Saves the alternate ids and makes them the display ids where the user chose so. A failure
     * is shown and stops the creation only where the item type requires an alternate id.
     */
    public void operationForAlternateIds() throws Exception
    {
        try
        {
            setAndSaveAltIds();
            // Each saved identifier is unlocked; null entries are skipped.
            for (TCComponentIdentifier identifier : newIds)
            {
                if (identifier != null)
                {
                    identifier.unlock();
                }
            }
        }
        catch (TCException e)
        {
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(registry.getString("failToCreateAltId"), e, registry.getString("error.TITLE"), 1);
            // When the alternate id is required, the failure ends the operation. Otherwise the
            // item identifier is deleted, newIds is cleared, and creation goes on without
            // alternate ids or their display settings.
            if (dialog.dialogPanel.getIsAltIdRequired())
            {
                successFlag = false;
                throw e;
            }
            if (newIds != null && newIds[0] != null)
            {
                newIds[0].delete();
            }
            newIds = null;
            return;
        }
        // Resolves both the item and the revision from newComp, whichever of the two it is.
        TCComponentItem item = newComp instanceof TCComponentItem ? (TCComponentItem) newComp : ((TCComponentItemRevision) newComp).getItem();
        TCComponentItemRevision revision = newComp instanceof TCComponentItemRevision ? (TCComponentItemRevision) newComp
                : item.getLatestItemRevision();
        if (dialog.getIdDisplayFlag())
        {
            item.setReferenceProperty("id_dispdefault", newIds[0]);
        }
        // The revision's display id is set only when a revision identifier exists and the revision
        // was found.
        if (dialog.getRevDisplayFlag() && newIds.length > 1 && newIds[1] != null && revision != null)
        {
            revision.setReferenceProperty("id_dispdefault", newIds[1]);
        }
    }

    public void setFormAttrs() throws Exception
    {
        // The template values are copied into the new forms first, and only then are the form
        // pages saved.
        copyFormAttributes(true);
        copyFormAttributes(false);
        setItemMasterFormAttrs();
        setItemRevMasterFormAttrs();
    }

    /**
     * Once the item exists, the values of the wizard's master form (a template) go into the new
     * item's own master form; before that, and where the wizard edits the new form itself,
     * nothing is copied.
     */
    public void copyFormAttributes(boolean itemMaster) throws TCException
    {
        TCComponentForm template = getMasterForm(itemMaster);
        // Nothing is copied when there is no master form panel or no component yet.
        if (template == null || newComp == null)
        {
            return;
        }
        // The revision form goes on the latest revision when newComp is an item, and the item form
        // goes on the item when newComp is a revision.
        TCComponent owner = newComp;
        if (!itemMaster && newComp instanceof TCComponentItem)
        {
            owner = ((TCComponentItem) newComp).getLatestItemRevision();
        }
        else if (itemMaster && newComp instanceof TCComponentItemRevision)
        {
            owner = ((TCComponentItemRevision) newComp).getItem();
        }
        if (owner == null)
        {
            return;
        }
        TCComponent target = owner.getRelatedComponent(itemMaster ? "IMAN_master_form" : "IMAN_master_form_rev");
        // Skipped when the wizard's form is already the new component's own form, so a form is
        // never copied onto itself.
        if (target instanceof TCComponentForm && !target.equals(template))
        {
            ((TCComponentForm) target).setTCProperties(template.getAllFormProperties());
        }
    }

    /**
     * Saves the values of the item master form page.
     */
    public void setItemMasterFormAttrs() throws Exception
    {
        // Needs dialog; executeOperationInternal calls setFormAttrs only when it is set.
        saveFormPanel(dialog.getItemMasterFormPanel(), dialog.getItemMasterFormStyleSheetPanel());
    }

    /**
     * Saves the values of the item revision master form page.
     */
    public void setItemRevMasterFormAttrs() throws Exception
    {
        saveFormPanel(dialog.getItemRevMasterFormPanel(), dialog.getItemRevMasterFormStyleSheetPanel());
    }

    private void saveFormPanel(AbstractTCForm formPanel, AbstractRendering sheet) throws Exception
    {
        if (formPanel != null)
        {
            // checkForm runs before saveForm. A style sheet is saved only when its rendering was
            // modified.
            formPanel.checkForm();
            formPanel.saveForm();
        }
        else if (sheet != null && sheet.isRenderingModified())
        {
            sheet.saveRendering();
        }
    }

    /**
     * Writes the entered description into the components; with the revisions flag, also into
     * the latest revision of each item.
     */
    public void updateDescription(ArrayList<TCComponent> components, boolean revisions) throws TCException
    {
        // A null description leaves every component unchanged; an empty string is written as
        // given.
        if (itemDesc == null)
        {
            return;
        }
        for (TCComponent component : components)
        {
            component.setStringProperty("object_desc", itemDesc);
            if (revisions && component instanceof TCComponentItem)
            {
                TCComponentItemRevision revision = ((TCComponentItem) component).getLatestItemRevision();
                if (revision != null)
                {
                    revision.setStringProperty("object_desc", itemDesc);
                }
            }
        }
    }

    /**
     * Pastes the new component into the targets; a failure falls back to the Newstuff folder.
     */
    public void pasteNewComponent() throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("pastingNewItem") + " " + itemName + " ...");
        TCComponent[] components = { newComp };
        PasteCommand pasteCommand;
        // The command is built with or without the relation, depending on whether one was chosen.
        if (pasteRelation != null && pasteRelation.length() > 0)
        {
            pasteCommand = (PasteCommand) registry.newInstanceForEx("pasteCommand", new Object[] { components, pasteTargets,
                    pasteRelation, getCurrentDesktop() });
        }
        else
        {
            pasteCommand = (PasteCommand) registry.newInstanceForEx("pasteCommand", new Object[] { components, pasteTargets,
                    getCurrentDesktop() });
        }
        // This operation listens for property changes. The command listener records the end of the
        // paste so classification can follow.
        pasteCommand.setFailBackFlag(true);
        pasteCommand.addPropertyChangeListener(this);
        pasteCommand.addCommandListener(new IC_PasteCommandListener());
        pasteCommand.executeModal();
    }

    /**
     * Assigns the new item and its revision to the chosen projects.
     */
    public void assignToProjects() throws TCException
    {
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("assigningProjects") + " ...");
        List<TCComponent> components = new ArrayList<TCComponent>(2);
        components.add(newComp);
        // For an item with a revision, each project receives two objects: the item and its latest
        // revision.
        if (newComp instanceof TCComponentItem && ((TCComponentItem) newComp).getLatestItemRevision() != null)
        {
            components.add(((TCComponentItem) newComp).getLatestItemRevision());
        }
        TCComponent[] objects = components.toArray(new TCComponent[components.size()]);
        // Each project is assigned separately with the same array.
        for (TCComponentProject project : projects)
        {
            project.assignToProject(objects);
        }
    }

    /**
     * Checks out the new revision where the user asked for it.
     */
    public void checkOutItemRev() throws TCException
    {
        // The dialog's current flag is read when a dialog exists; otherwise the field is used.
        boolean checkOut = dialog != null ? dialog.getCheckOutOnCreateFlag() : checkOutOnCreateFlag;
        if (!checkOut || newComp == null)
        {
            return;
        }
        // A newComp that is not an item is reserved as it is.
        TCComponent revision = newComp instanceof TCComponentItem ? ((TCComponentItem) newComp).getLatestItemRevision() : newComp;
        TCReservationService reservationService = OSGIUtil.getService(Activator.getDefault(),
                TCReservationService.class);
        // The revision is reserved only when it is not reserved already. Without the service,
        // checkout is skipped quietly.
        if (revision != null && reservationService != null && !reservationService.isReserved(revision))
        {
            reservationService.reserve(revision);
        }
    }

    /**
     * The new item is shown by the application it was made in: it went into a structure.
     */
    public boolean newInApp()
    {
        // One BOM line among the targets is enough; null or empty targets give false.
        if (pasteTargets != null)
        {
            for (InterfaceAIFComponent target : pasteTargets)
            {
                if (target instanceof TCComponentBOMLine)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void openNewComponent() throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        OpenCommand command = (OpenCommand) registry.newInstanceForEx("openCommand", new Object[] { getCurrentDesktop(),
                new InterfaceAIFComponent[] { newComp } });
        // Runs modeless, so the operation goes on without waiting for the open command.
        command.executeModeless();
    }

    /**
     * Once the new item is pasted, opens it in the classification perspective where the user
     * chose to classify it.
     */
    public void classifyNewComponent()
    {
        // Runs only when classification was chosen, the paste is marked done, a component exists,
        // and it has not run before.
        if (!classifyFlag || !pasteComplete || newComp == null || m_classified)
        {
            return;
        }
        // The flag is set before opening, so a second call from the listener or the main sequence
        // returns at once.
        m_classified = true;
        Activator.getDefault().openPerspective(CLASSIFY_PERSPECTIVE_ID);
        Activator.getDefault().openComponents(CLASSIFY_PERSPECTIVE_ID, new InterfaceAIFComponent[] { newComp });
    }

    /**
     * Deletes a component made before a failure; errors are only logged.
     */
    public void removeComponent(TCComponent component)
    {
        if (component == null)
        {
            return;
        }
        try
        {
            component.delete();
        }
        catch (Exception e)
        {
            // A failed delete is logged only when debug output for NewItem is on; otherwise it is
            // silent.
            if (Debug.isOn("NewItem"))
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Marks the paste done when the paste command ends, then classifies the new item.
     */
    public class IC_PasteCommandListener implements ICommandListener
    {
        public void commandStarting(ICommandListenerEvent event)
        {
        }

        public void commandDone(ICommandListenerEvent event)
        {
            // The flag is set first because classifyNewComponent returns without action while
            // pasteComplete is false.
            pasteComplete = true;
            classifyNewComponent();
        }
    }
}
