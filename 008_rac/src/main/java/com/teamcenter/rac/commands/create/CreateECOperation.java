/*
 * Creates a new engineering change item, or adds a revision to an existing one with the same ID,
 * from values collected by a CreateECDialog. It then attaches related components and forms,
 * applies release status, effectivity and intents, assigns projects, and may queue a workflow
 * process before pasting and opening the result. executeOperation runs these steps in a fixed
 * order, and newEC, set during creation, is read by every later step. Most failures set the
 * dialog's error flag, show a message and rethrow, which stops the remaining steps. When basedRev
 * is given, the item or revision is copied from it with saveAs instead of built from the change
 * type.
 */
package com.teamcenter.rac.commands.create;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.effectivity.UnitDateRangePanel;
import com.teamcenter.rac.kernel.TCBOMWorldService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCComponentEffectivityType;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCComponentReleaseStatusType;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.workflow.commands.newprocess.NewProcessOperation;

import java.util.ArrayList;
import java.util.List;

public class CreateECOperation extends AbstractAIFOperation
{
  protected String itemName;
  protected String itemId;
  protected String revId;
  protected String description;
  protected String ecType;
  protected String ecProcess;
  protected TCComponentEngineeringChange oldEC;
  protected InterfaceAIFComponent[] pasteTargets;
  protected TCComponentEngineeringChange newEC;
  protected AIFDesktop desktop;
  private boolean successFlag = true;
  private CreateECDialog createEc;
  /**
   * Parallel to relComponents: entry j of relComponents holds the components attached under the
   * relation name at index j here, so relComponents must be at least as long as this list.
   */
  private List<String> relTypes;
  private List<List<TCComponent>> relComponents;
  private List forms;
  private Registry registry;
  private TCComponentItemRevision basedRev;
  /**
   * True exactly when the constructor receives a non-null base revision; it selects the saveAs
   * paths, restricts paste targets and triggers the BOM notification.
   */
  private boolean isBased = false;

  protected boolean openOnCreateFlag = false;
  protected boolean createProcessFlag = false;

  private TCComponentProject[] projects;
  private TCComponentItem endItem;
  private UnitDateRangePanel rangePanel;
  private TCComponent[] intents;

  public CreateECOperation(TCSession session, AIFDesktop aifdesktop, TCComponentItemRevision paramItemRevision, String name, String id, String rev, String desc, String type, boolean createProcess, String process, List relType, List relComp, List formList, boolean openOnCreate, InterfaceAIFComponent[] target, TCComponentEngineeringChange ec, CreateECDialog cEC, TCComponentProject[] thisProjects, TCComponentItem aEndItem, UnitDateRangePanel aEffRangePanel, TCComponent[] aReleaseIntents)
  {
    this.desktop = aifdesktop;
    this.basedRev = paramItemRevision;
    if (this.basedRev != null)
      this.isBased = true;
    this.itemName = name;
    this.itemId = id;
    this.revId = rev;
    this.description = desc;
    this.ecType = type;
    this.createProcessFlag = createProcess;
    this.ecProcess = process;
    this.pasteTargets = target;
    this.oldEC = ec;
    this.relTypes = relType;
    this.relComponents = relComp;
    this.openOnCreateFlag = openOnCreate;
    this.forms = formList;
    this.registry = Registry.getRegistry(this);
    this.createEc = cEC;

    this.projects = thisProjects;
    this.endItem = aEndItem;
    this.rangePanel = aEffRangePanel;
    this.intents = aReleaseIntents;
  }

  /**
   * Same as the other constructor, but without projects; projects stays null, so project
   * assignment is skipped for operations built here.
   */
  public CreateECOperation(TCSession session, AIFDesktop aifdesktop, TCComponentItemRevision paramItemRevision, String name, String id, String rev, String desc, String type, boolean createProcess, String process, List relType, List relComp, List formList, boolean openOnCreate, InterfaceAIFComponent[] target, TCComponentEngineeringChange ec, CreateECDialog cEC, TCComponentItem aEndItem, UnitDateRangePanel aEffRangePanel, TCComponent[] aReleaseIntents)
  {
    this.desktop = aifdesktop;
    this.basedRev = paramItemRevision;
    if (this.basedRev != null)
      this.isBased = true;
    this.itemName = name;
    this.itemId = id;
    this.revId = rev;
    this.description = desc;
    this.ecType = type;
    this.createProcessFlag = createProcess;
    this.ecProcess = process;
    this.pasteTargets = target;
    this.oldEC = ec;
    this.relTypes = relType;
    this.relComponents = relComp;
    this.openOnCreateFlag = openOnCreate;
    this.forms = formList;
    this.registry = Registry.getRegistry(this);
    this.createEc = cEC;

    this.endItem = aEndItem;
    this.rangePanel = aEffRangePanel;
    this.intents = aReleaseIntents;
  }

  @Override
  public TCSession getSession()
  {
    return (TCSession)super.getSession();
  }

  /**
   * False only when the lookup of an existing item throws. Every failure is flagged through
   * createEc.setErrorOccured.
   */
  public boolean getSuccessFlag()
  {
    return this.successFlag;
  }

  @Override
  public void executeOperation() throws Exception
  {
    getSession().setStatus(this.registry.getString("creatingNewEngineeringChange") + " " + this.itemName + " ...");
    TCComponentEngineeringChangeType changeType = null;
    TCComponentItem existingItem = null;

    try
    {
      // Two type lookups: the change type supplies create, revise and the form relation, while the
      // "EngChange" item type is used only to find an item by ID.
      changeType = (TCComponentEngineeringChangeType)getSession().getTypeComponent("EngineeringChange");

      TCComponentItemType itemType = (TCComponentItemType)getSession().getTypeComponent("EngChange");

      existingItem = itemType.find(this.itemId);
      if (existingItem != null)
      {
        // An existing ID is accepted only if its latest revision has an EC component of the
        // requested type. For example, an existing change of another type aborts with
        // "createSameAsOldId" and returns without throwing, leaving successFlag true.
        TCComponentEngineeringChange existingChange = existingItem.getLatestItemRevision().getECComponent();

        if ((existingChange == null) || (!existingChange.getECType().equals(this.ecType)))
        {
          String message = this.registry.getString("failToCreate") + " " + this.itemName + " - " + this.registry.getString("createSameAsOldId");

          this.createEc.setErrorOccured(true);
          errorMessage(message);
          return;
        }
      }
    }
    catch (TCException localTCException1)
    {
      // A lookup failure is recorded and reported here; nothing is created and the method returns
      // without throwing.
      this.successFlag = false;
      this.createEc.setErrorOccured(true);
      errorMessage(this.registry.getString("failToCreate") + " " + this.itemName + " - " + localTCException1.toString());
      return;
    }

    // Becomes 1 when a brand-new item is created and stays 0 when a revision is added to an
    // existing item; it later decides whether folders are cleared and whether a paste happens.
    int i = 0;
    try
    {
      if (existingItem == null)
      {
        if (this.isBased)
        {
          Object localObject = null;

          // Copies the base revision into a new item with the requested ID and revision. Name and
          // description are then written to both the item and its latest revision, each inside
          // lock/unlock with unlock in finally, so a failed save does not leave the object locked.
          TCComponentItem copiedItem = this.basedRev.saveAsItem(this.itemId, this.revId, this.itemName, this.description, true, null);
          if (copiedItem != null)
          {
            copiedItem.lock();
            try
            {
              copiedItem.setProperty("object_name", this.itemName);
              copiedItem.setProperty("object_desc", this.description);
              copiedItem.save();
            }
            finally
            {
              copiedItem.unlock();
            }

            TCComponentItemRevision copiedRevision = copiedItem.getLatestItemRevision();

            copiedRevision.lock();
            try
            {
              copiedRevision.setProperty("object_name", this.itemName);
              copiedRevision.setProperty("object_desc", this.description);
              copiedRevision.save();
            }
            finally
            {
              copiedRevision.unlock();
            }

            this.newEC = copiedRevision.getECComponent();
          }
        }
        else
        {
          // Without a base revision, the change type builds the item, revision and EC directly
          // with the requested EC type.
          this.newEC = changeType.create(this.itemId, this.revId, this.itemName, this.ecType, this.description);
        }

        i = 1;
      }
      else if (this.isBased)
      {
        Object localObject = null;

        // With an existing item, only the revision ID is passed to saveAs. Name and description
        // are written to the returned revision under the same lock/save/unlock pattern used for a
        // copied item.
        TCComponentItemRevision savedRevision = this.basedRev.saveAs(this.revId, this.itemName, this.description, true, null);
        if (savedRevision != null)
        {
          savedRevision.lock();
          try
          {
            savedRevision.setProperty("object_name", this.itemName);
            savedRevision.setProperty("object_desc", this.description);
            savedRevision.save();
          }
          finally
          {
            savedRevision.unlock();
          }

          this.newEC = savedRevision.getECComponent();
        }

      }
      else
      {
        // Existing item and no base: the change type revises that item to the requested revision
        // ID.
        this.newEC = changeType.revise(existingItem, this.revId, this.itemName, this.description);
      }

    }
    catch (TCException localTCException2)
    {
      // Creation failures are reported and rethrown, so no relation, form or status work is
      // attempted on a missing change.
      this.createEc.setErrorOccured(true);
      errorMessage(this.registry.getString("failToCreate") + " " + this.itemName + " - " + localTCException2.toString());

      throw localTCException2;
    }

    try
    {
      // Applied on every creation path, including the saveAs copies, so the change ends up with
      // the dialog's EC type whichever way it was made.
      this.newEC.setECType(this.ecType);

      // Runs only when a revision was added to an existing item; a freshly created item skips it.
      if (i == 0)
      {
        this.newEC.clearAllFolders();
      }

      for (int j = 0; j < this.relTypes.size(); ++j)
      {
        String relationType = this.relTypes.get(j);
        List localList = (List)this.relComponents.get(j);

        // Empty component lists are skipped, so attachRelatedItems is never called with an empty
        // array.
        if (!(localList.isEmpty()))
          this.newEC.attachRelatedItems(relationType, (TCComponent[])localList.toArray(new TCComponent[localList.size()]));
      }
    }
    catch (TCException localTCException3)
    {
      String message = this.registry.getString("unableToAttach") + " related Components" + " - " + localTCException3.toString();

      this.createEc.setErrorOccured(true);
      errorMessage(message);

      throw localTCException3;
    }

    TCComponentItem newItem = null;
    try
    {
      // The same relation name is used both to insert the user's forms and to find and remove the
      // forms copied from the base.
      String formRelation = changeType.getFormRelation();
      TCComponentItemRevision newRevision = this.newEC.getIR();

      if ((this.forms != null) && (this.forms.size() > 0))
      {
        // The dialog's forms are inserted at position 0 of the relation, ahead of any forms
        // already present.
        newRevision.insertRelated(formRelation, this.forms, 0);
      }

      // forms carried over from the base revision are detached from the new revision
      if (this.basedRev != null)
      {
        // Only TCComponentForm instances under the base relation are collected. Each one is then
        // removed from the new revision wherever an equal entry appears. Example: base has forms A
        // and B, and the new revision holds A, B and a user form F; A and B are removed and F
        // stays.
        TCComponent[] baseRelated = this.basedRev.getRelatedComponents(formRelation);

        List baseForms = new ArrayList();
        for (int k = 0; (baseRelated != null) && (k < baseRelated.length); ++k)
        {
          if (baseRelated[k] instanceof TCComponentForm)
          {
            baseForms.add(baseRelated[k]);
          }

        }

        TCComponent[] newRelated = newRevision.getRelatedComponents(formRelation);
        for (int l = 0; (baseForms != null) && (l < baseForms.size()); ++l)
        {
          TCComponent baseForm = (TCComponent)baseForms.get(l);
          for (int i1 = 0; (newRelated != null) && (i1 < newRelated.length); ++i1)
          {
            if (baseForm.equals(newRelated[i1]))
              newRevision.remove(formRelation, newRelated[i1]);
          }
        }
      }
      // The owning item, not the revision, is what later gets project assignment, the paste and
      // the BOM notification.
      newItem = newRevision.getItem();
    }
    catch (TCException localTCException6)
    {
      String message = this.registry.getString("unableToAttach") + " forms " + " - " + localTCException6.toString();

      this.createEc.setErrorOccured(true);
      errorMessage(message);

      throw localTCException6;
    }

    try
    {
      // Effectivity is applied before intents; both report their own errors, and any exception
      // here propagates and stops the remaining steps.
      setRelStatusAndEffectivity();
      setIntents();
    }
    catch (TCException localTCException5) {
      throw localTCException5;
    }

    if ((this.newEC != null) && (this.projects != null) && (this.projects.length > 0))
    {
      try {
        TCComponentProjectType projectType = (TCComponentProjectType)getSession().getTypeComponent("TC_Project");
        Object localObject = null;
        // Only the first returned message is shown, as a warning, and assignment messages do not
        // stop the operation.
        String[] assignMessages = projectType.assignToProjects(this.projects, newItem);

        if ((assignMessages != null) && (assignMessages.length > 0)) {
          MessageBox.post(assignMessages[0], this.registry.getString("command.TITLE", "Create Change"), MessageBox.WARNING);
        }

      }
      catch (TCException localTCException7)
      {
        String message = localTCException7.toString();
        this.createEc.setErrorOccured(true);
        errorMessage(message);
        throw localTCException7;
      }
    }

    if (this.createProcessFlag) {
      try {
        // The template is looked up by the process name chosen in the dialog. The process is
        // queued on the session rather than run here. A failure is flagged and reported but not
        // rethrown, so paste and open still happen.
        TCComponentTaskTemplate taskTemplate = ((TCComponentTaskTemplateType)getSession().getTypeComponent("EPMTaskTemplate")).find(this.ecProcess, 0);

        NewProcessOperation processOperation = new NewProcessOperation(getSession(), this.desktop, this.newEC.getIR().toString(), "", taskTemplate, new TCComponent[] { this.newEC.getIR() }, new int[] { 1 });

        getSession().queueOperation(processOperation);
      }
      catch (TCException localTCException8)
      {
        this.createEc.setErrorOccured(true);
        errorMessage(localTCException8.toString());
      }
    }

    // Only a brand-new item is pasted; a new revision of an existing item already sits under that
    // item.
    if (i != 0)
    {
      TCComponent[] pasteComponents = { newItem };

      Object localObject = null;
      PasteCommand pasteCommand;
      // The dialog's paste targets are used only for non-based creations whose first target is
      // non-null; otherwise null targets are passed. The array is indexed without a length check,
      // so it must not be empty when isBased is false.
      if ((!this.isBased) && (this.pasteTargets[0] != null)) {
        pasteCommand = (PasteCommand)this.registry.newInstanceForEx("pasteCommand", new Object[] { pasteComponents, this.pasteTargets, this.desktop });
      }
      else
      {
        pasteCommand = (PasteCommand)this.registry.newInstanceForEx("pasteCommand", new Object[] { pasteComponents, null, this.desktop });
      }

      // executeModal blocks until the paste finishes, and this operation listens to its property
      // changes.
      pasteCommand.setFailBackFlag(true);
      pasteCommand.addPropertyChangeListener(this);
      pasteCommand.executeModal();
    }
    // An abort request takes precedence over opening; otherwise the new revision is opened
    // modelessly when requested, or the status is reset to ready.
    if (isAbortRequested())
    {
      getSession().setStatus(this.registry.getString("abort"));
    }
    else if (this.openOnCreateFlag)
    {
      OpenCommand openCommand = (OpenCommand)this.registry.newInstanceForEx("openCommand", new Object[] { this.desktop, this.newEC.getIR() });

      openCommand.executeModeless();
    }
    else
    {
      getSession().setReadyStatus();
    }
    // Copied (based) changes notify the BOM world service that the new item changed.
    if (this.isBased)
    {
      TCBOMWorldService bomWorldService = OSGIUtil.getService(TcappsPlugin.getDefault(), TCBOMWorldService.class);

      bomWorldService.notifyIcItemChanged(newItem);
    }
  }

  /**
   * Nothing is displayed when there is no desktop; callers still set the dialog's error flag
   * before calling this.
   */
  private void errorMessage(String msg)
  {
    if (this.desktop != null) {
      MessageBox messageBox = new MessageBox(this.desktop, msg, null, this.registry.getString("error.TITLE"), MessageBox.ERROR, true);

      messageBox.setVisible(true);
    }
  }

  /**
   * Does nothing unless newEC, the range panel and the end item are all present and the panel has
   * input. The preference "Incremental_Change_ReleaseStatus" names the release status to create;
   * an empty value skips the step. Otherwise an effectivity for the end item is created under the
   * locked status, filled with the panel's range, saved, and the status becomes the change's
   * release status.
   */
  private void setRelStatusAndEffectivity() throws Exception
  {
    TCComponentEffectivityType effectivityType = null;
    TCComponentEffectivity newEffectivity = null;
    TCComponentReleaseStatus releaseStatus = null;
    if ((this.newEC == null) || (this.rangePanel == null) || (this.endItem == null)) {
      return;
    }

    try {
      if (!(this.rangePanel.dataHasBeenInputted()))
        return;
      String releaseStatusName = getSession().getPreferenceService().getString(0, "Incremental_Change_ReleaseStatus");

      if (releaseStatusName.length() > 0) {
        releaseStatus = (TCComponentReleaseStatus)((TCComponentReleaseStatusType)getSession().getTypeComponent("ReleaseStatus")).create(releaseStatusName);

        // The status stays locked until both the effectivity and the status are saved; an
        // exception in between leaves it locked for the cleanup below.
        releaseStatus.lock();
        effectivityType = (TCComponentEffectivityType)getSession().getTypeComponent("Effectivity");

        newEffectivity = effectivityType.create(releaseStatus, this.endItem);

        newEffectivity.setReferenceProperty("end_item", this.endItem);
        this.rangePanel.setRangeOnEffectivityComponent(newEffectivity);
        newEffectivity.save();
        releaseStatus.save();
        releaseStatus.unlock();
        this.newEC.setECReleaseStatus(releaseStatus);
      }

    }
    catch (TCException localTCException1)
    {
      // Cleanup detaches the new effectivity from the status and deletes the status, so a partly
      // built status is not left behind. A cleanup error is appended only when its text differs
      // from the original error. Example: status creation succeeds, save fails with E1, then
      // delete fails with E2; the message shows both E1 and E2.
      String message = this.registry.getString("failToApplyStatus") + " - " + localTCException1.toString();

      this.createEc.setErrorOccured(true);
      try
      {
        if (releaseStatus != null)
          releaseStatus.lock();
        if ((newEffectivity != null) && (effectivityType != null)) {
          newEffectivity.lock();
          effectivityType.removeFromReleaseStatus(releaseStatus, newEffectivity);
          releaseStatus.save();
        }
        if (releaseStatus != null)
          releaseStatus.delete();
      }
      catch (TCException localTCException2) {
        String cleanupError = localTCException2.toString();
        if (!(cleanupError.equals(localTCException1.toString())))
          message = message + "\n" + cleanupError;
      }
      errorMessage(message);
      throw localTCException1;
    }
  }

  /**
   * Sets the "IMAN_ic_intent" relation of the new change's item to the given intents; when there
   * are no intents or no change, nothing is done. Failures are flagged, reported and rethrown.
   */
  private void setIntents() throws Exception {
    try {
      if ((this.intents != null) && (this.newEC != null))
      {
        TCComponentItem localTCComponentItem = this.newEC.getIR().getItem();

        localTCComponentItem.setRelated("IMAN_ic_intent", this.intents);
      }
    } catch (TCException localTCException) {
      String str = this.registry.getString("failToApplyIntents") + " - " + localTCException.toString();

      this.createEc.setErrorOccured(true);

      errorMessage(str);
      throw localTCException;
    }
  }
}
