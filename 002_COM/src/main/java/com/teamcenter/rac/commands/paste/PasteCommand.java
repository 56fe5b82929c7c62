/*
 * Every constructor stores its inputs first and then builds an array of AIFComponentContext
 * (target, child, relation). The targets go through the insert preferences in
 * getParentsFromPreference, and processPasteComponents pairs each remaining target with each
 * child. setPasteRunnable then chooses what the command runs, and it chooses nothing when no
 * contexts were built. PasteRunnable writes its outcome back into the command's pasteSuccessful
 * field and reads the command's openAfterPaste and failBackFlag. The command forwards events from
 * its dialog, and the runnable's stop event, to listeners registered through propertySupport.
 */
package com.teamcenter.rac.commands.paste;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskInBox;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IPropertiesOnRelationService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Pastes components into target components. The components are either given or taken from the
 * clipboard; the relation is either given or the target's preferred paste relation. A paste of
 * the clipboard with a parent frame runs in a PasteDialog, every other paste runs directly as a
 * PasteRunnable. With the fail-back flag set, components that could not be pasted go to the
 * user's Newstuff folder.
 */
public class PasteCommand extends AbstractAIFCommand implements PropertyChangeListener
{
    /**
     * Receives preference-lookup errors and paste failures, which are logged here in addition to
     * any message shown to the user.
     */
    private static final Logger logger = Logger.getLogger(PasteCommand.class);

    /** Preference choosing the targets when folders are selected. */
    public static final String INSERT_SELECTIONS_PREF = "WsoInsertSelectionsPref";
    /** Preference choosing the target when nothing is selected. */
    public static final String INSERT_NO_SELECTIONS_PREF = "WsoInsertNoSelectionsPref";

    /**
     * This is compared with target.getType(), so a user inbox is rejected even when it is not a
     * TCComponentTaskInBox instance.
     */
    private static final String TC_TYPE_USER_INBOX = "User_Inbox";
    /**
     * These relations replace any other relation when a process or task is pasted onto a process
     * or task target.
     */
    private static final String TC_CONTEXT_EPM_SUBPROCESSES = "epm_subprocesses";
    private static final String TC_CONTEXT_TASK_DEPENDENCIES = "interprocess_task_dependencies";

    /** The contexts (target, pasted component, relation) this command pastes. */
    public AIFComponentContext[] source;

    protected Frame parent;
    protected InterfaceAIFComponent[] targets;
    protected TCComponent[] components;
    protected String relation;
    /**
     * This is assigned only from non-null arguments, so setPasteRunnable can unbox it without a
     * null check.
     */
    protected Boolean isCompareDialog = Boolean.FALSE;
    protected boolean openAfterPaste = false;
    /**
     * This is set only when a PasteDialog is created; dialogResult and isProgressDialogSuccessful
     * consult it first.
     */
    protected AbstractAIFDialog dlg;

    private boolean failBackFlag = false;
    /**
     * PasteRunnable resets this to false when it starts and sets it to true only after every
     * operation has returned. The relation-properties runnable and isProgressDialogSuccessful read
     * it.
     */
    private boolean pasteSuccessful = false;
    /**
     * Listeners added here hear the events forwarded from the paste dialog and the stop event that
     * PasteRunnable fires.
     */
    private final PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);

    /**
     * Leaves source null and sets no runnable.
     */
    public PasteCommand()
    {
    }

    /**
     * Builds the contexts of the clipboard for the targets; nothing is shown.
     */
    public PasteCommand(InterfaceAIFComponent[] targets)
    {
        // A null frame means setPasteRunnable never chooses the PasteDialog for this clipboard
        // paste.
        this(targets, (String) null, Boolean.FALSE, (Frame) null);
    }

    public PasteCommand(InterfaceAIFComponent[] targets, Frame frame, Boolean isCompareDialog)
    {
        this(targets, (String) null, isCompareDialog, frame);
    }

    /**
     * With showDialog true the paste runs in a dialog over the active desktop.
     */
    public PasteCommand(InterfaceAIFComponent[] targets, Boolean isCompareDialog, Boolean showDialog)
    {
        this(targets, (String) null, isCompareDialog, showDialog);
    }

    public PasteCommand(InterfaceAIFComponent[] targets, String relation, Boolean isCompareDialog, Boolean showDialog)
    {
        // Only Boolean.TRUE fetches the active desktop's frame. Null or false gives a null frame,
        // and then no dialog is shown.
        this(targets, relation, isCompareDialog, (showDialog != null && showDialog.booleanValue()) ? getDesktopFrame() : null);
    }

    /**
     * Pastes the clipboard into the targets.
     */
    public PasteCommand(InterfaceAIFComponent[] targets, String relation, Boolean isCompareDialog, Frame frame)
    {
        // The fields are set before the build steps because those steps post messages over parent,
        // and setPasteRunnable reads parent and components. Components stays null here, which
        // keeps the dialog path open.
        this.targets = targets;
        this.relation = relation;
        this.parent = frame;
        if (isCompareDialog != null)
        {
            this.isCompareDialog = isCompareDialog;
        }
        source = buildComponentContextFromClipboard(targets, relation);
        // A null source, which comes from an empty or invalid clipboard, no remaining targets or a
        // paste error, leaves the command with no runnable.
        if (source != null)
        {
            setPasteRunnable(source);
        }
    }

    public PasteCommand(TCComponent[] components, InterfaceAIFComponent[] targets, Boolean isCompareDialog)
    {
        this(components, targets, null, null, Boolean.FALSE);
        if (isCompareDialog != null)
        {
            this.isCompareDialog = isCompareDialog;
        }
    }

    public PasteCommand(TCComponent[] components, InterfaceAIFComponent[] targets, Frame frame)
    {
        this(components, targets, null, frame, Boolean.FALSE);
    }

    public PasteCommand(TCComponent[] components, InterfaceAIFComponent[] targets, String relation, Frame frame)
    {
        this(components, targets, relation, frame, Boolean.FALSE);
    }

    public PasteCommand(TCComponent[] components, InterfaceAIFComponent[] targets, Frame frame, Boolean openAfterPaste)
    {
        this(components, targets, null, frame, openAfterPaste);
    }

    /**
     * Pastes the given components into the targets; with openAfterPaste the pasted components are
     * opened afterwards.
     */
    public PasteCommand(TCComponent[] components, InterfaceAIFComponent[] targets, String relation, Frame frame,
            Boolean openAfterPaste)
    {
        this.components = components;
        this.targets = targets;
        this.relation = relation;
        this.parent = frame;
        // A null openAfterPaste counts as false.
        this.openAfterPaste = openAfterPaste != null && openAfterPaste.booleanValue();
        // Because components is not null here, setPasteRunnable never chooses the PasteDialog for
        // this command.
        source = buildComponentContext(components, targets, relation);
        if (source != null)
        {
            setPasteRunnable(source);
        }
    }

    /**
     * Pastes the components, or the clipboard where components is null, into the targets with
     * the given relation.
     */
    public PasteCommand(Boolean isCompareDialog, TCComponent[] components, InterfaceAIFComponent[] targets, String relation,
            Frame frame)
    {
        this.components = components;
        this.targets = targets;
        this.relation = relation;
        this.parent = frame;
        if (isCompareDialog != null)
        {
            this.isCompareDialog = isCompareDialog;
        }
        // A null components array switches to the clipboard, so this constructor covers both
        // sources.
        source = components == null ? buildComponentContextFromClipboard(targets, relation)
                : buildComponentContext(components, targets, relation);
        if (source != null)
        {
            setPasteRunnable(source);
        }
    }

    private static Frame getDesktopFrame()
    {
        AIFDesktop desktop = AIFDesktop.getActiveDesktop();
        // Returns null when there is no active desktop, and the paste then runs without a dialog.
        return desktop == null ? null : desktop.getFrame();
    }

    /**
     * Relations with visible attributes are pasted with their properties; a clipboard paste with a
     * parent frame goes through the paste dialog; anything else is pasted directly.
     */
    private void setPasteRunnable(AIFComponentContext[] contexts)
    {
        // The array is never empty here, because processPasteComponents either returns at least
        // one context or throws. The first context's relation decides for the whole array, and a
        // null relation counts as having no visible attributes.
        if (hasVisibleAttributesOnRelation((String) contexts[0].getContext()))
        {
            setRunnablePropsOnRelation(contexts);
        }
        else if (parent != null && components == null)
        {
            // This unboxing cannot fail because isCompareDialog is never null.
            dlg = new PasteDialog(contexts, parent, isCompareDialog.booleanValue());
            // The command listens to the dialog so that propertyChange can pass its events on.
            dlg.addPropertyChangeListener(this);
            setRunnable(dlg);
        }
        else
        {
            // The runnable gets the command itself so it can record success and read the fail-back
            // and open-after-paste settings.
            setRunnable(new PasteRunnable(this, contexts));
        }
    }

    public void setFailBackFlag(boolean failBack)
    {
        failBackFlag = failBack;
    }

    public boolean getFailBackFlag()
    {
        return failBackFlag;
    }

    /**
     * Whether the last paste of this command went through without an error.
     */
    public boolean isProgressDialogSuccessful()
    {
        // On the dialog path the dialog's own result counts. Otherwise the result is
        // pasteSuccessful, which stays false until a paste has run.
        if (dlg instanceof PasteDialog)
        {
            return ((PasteDialog) dlg).isSuccessful();
        }
        return pasteSuccessful;
    }

    @Override
    public int dialogResult()
    {
        // Returns 0 when no dialog was created.
        return dlg != null ? dlg.dialogResult() : 0;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertySupport.removePropertyChangeListener(listener);
    }

    /**
     * Events of the paste dialog (a stop among them) go on to this command's listeners.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // The event object is passed on unchanged, so its source stays the dialog.
        propertySupport.firePropertyChange(event);
    }

    protected boolean hasVisibleAttributesOnRelation(String relationName)
    {
        // A missing or empty relation name is answered without looking up the service.
        if (relationName == null || relationName.length() == 0)
        {
            return false;
        }
        IPropertiesOnRelationService service = getPropertiesOnRelationService();
        // When no service is registered, the answer is false, and setPasteRunnable falls back to
        // the other runnables.
        return service != null && service.containsVisibleAttributes(relationName);
    }

    /**
     * The contexts are pasted, then the user fills in the properties of the new relations.
     */
    protected void setRunnablePropsOnRelation(final AIFComponentContext[] contexts)
    {
        setRunnable(new Runnable()
        {
            public void run()
            {
                // The paste runs inline on the same thread, so pasteSuccessful is already final
                // when it is checked below.
                PasteRunnable paste = new PasteRunnable(PasteCommand.this, contexts);
                paste.run();
                // After a failed paste, PasteRunnable has already shown the error, and no
                // properties dialog follows.
                if (!pasteSuccessful)
                {
                    return;
                }
                // These are parallel arrays: index i holds the parent and child of context i.
                InterfaceAIFComponent[] parents = new InterfaceAIFComponent[contexts.length];
                InterfaceAIFComponent[] children = new InterfaceAIFComponent[contexts.length];
                for (int i = 0; i < contexts.length; i++)
                {
                    parents[i] = contexts[i].getParentComponent();
                    children[i] = contexts[i].getComponent();
                }
                // The session comes from the first parent and the relation from the first context,
                // and both are used for every pair.
                getPropertiesOnRelationService().renderPropertiesOnRelation(parent, (TCSession) parents[0].getSession(),
                        parents, children, (String) contexts[0].getContext());
            }
        });
    }

    private static IPropertiesOnRelationService getPropertiesOnRelationService()
    {
        return OSGIUtil.getService(Activator.getDefault(), IPropertiesOnRelationService.class);
    }

    /**
     * A clipboard entry that is not a kernel component cannot be pasted.
     */
    protected boolean isValidComponent(Registry registry, InterfaceAIFComponent component)
    {
        if (component instanceof TCComponent)
        {
            return true;
        }
        // Posts an error and returns false, which refuses the whole clipboard paste.
        MessageBox.post(parent, registry.getString("invalidPastingObject"), null, registry.getString("error.TITLE"), 1, true);
        return false;
    }

    /**
     * One context for every target and clipboard component, or null when the clipboard is empty
     * or holds something that cannot be pasted.
     */
    protected AIFComponentContext[] buildComponentContextFromClipboard(InterfaceAIFComponent[] targetComponents, String relationName)
    {
        Registry registry = Registry.getRegistry(this);
        Vector<?> clipboard = AIFPortal.getClipboard().toVector();
        if (clipboard == null || clipboard.isEmpty())
        {
            MessageBox.post(parent, registry.getString("clipboardEmpty"), null, registry.getString("error.TITLE"), 1, true);
            return null;
        }
        List<TCComponent> children = new ArrayList<TCComponent>(clipboard.size());
        for (Object entry : clipboard)
        {
            // One bad entry aborts the whole build and nothing is pasted. An entry that is not an
            // InterfaceAIFComponent returns null without a message, because the second test is
            // short-circuited.
            if (!(entry instanceof InterfaceAIFComponent) || !isValidComponent(registry, (InterfaceAIFComponent) entry))
            {
                return null;
            }
            // This cast holds because isValidComponent returned true only for a TCComponent.
            children.add((TCComponent) entry);
        }
        return buildComponentContext(children.toArray(new TCComponent[children.size()]), targetComponents, relationName);
    }

    /**
     * The targets go through getParentsFromPreference first; null when nothing is left to paste.
     */
    protected AIFComponentContext[] buildComponentContext(TCComponent[] children, InterfaceAIFComponent[] targetComponents,
            String relationName)
    {
        // Null or empty children return null without any message.
        if (children == null || children.length == 0)
        {
            return null;
        }
        for (TCComponent child : children)
        {
            if (child == null)
            {
                return null;
            }
        }
        // The first child's session is used to read the insert preferences for all targets.
        InterfaceAIFComponent[] targetArray = getParentsFromPreference(targetComponents, children[0].getSession());
        if (targetArray == null || targetArray.length == 0)
        {
            return null;
        }
        try
        {
            // A TCException, which is thrown when every target is an inbox, is shown here, and
            // null is returned.
            return processPasteComponents(targetArray, children, relationName);
        }
        catch (TCException e)
        {
            MessageBox.post(parent, e);
        }
        return null;
    }

    /**
     * One context per valid target and child. Inboxes cannot take a paste; tasks and processes go
     * to a process's root task; a pseudo folder stands for its owning component.
     */
    private AIFComponentContext[] processPasteComponents(InterfaceAIFComponent[] targetArray, InterfaceAIFComponent[] children,
            String context) throws TCException
    {
        List<InterfaceAIFComponent> validTargets = new ArrayList<InterfaceAIFComponent>(targetArray.length);
        List<InterfaceAIFComponent> invalidTargets = new ArrayList<InterfaceAIFComponent>();
        for (InterfaceAIFComponent target : targetArray)
        {
            // An inbox is rejected either by its class or by its type name.
            if (target instanceof TCComponentTaskInBox || TC_TYPE_USER_INBOX.equals(target.getType()))
            {
                invalidTargets.add(target);
            }
            else
            {
                validTargets.add(target);
            }
        }
        List<AIFComponentContext> contexts = new ArrayList<AIFComponentContext>();
        for (int t = 0; t < validTargets.size(); t++)
        {
            InterfaceAIFComponent validTarget = validTargets.get(t);
            // lastTarget controls the delayed BOM cut below.
            boolean lastTarget = t == validTargets.size() - 1;
            // Preferred relations are requested only when no relation was given. There is one per
            // child, indexed by the child's position at 612.
            String[] preferred = context == null ? ((TCComponent) validTarget).getPreferredPasteRelation(children) : null;
            for (int ic = 0; ic < children.length; ic++)
            {
                InterfaceAIFComponent target = validTarget;
                InterfaceAIFComponent child = children[ic];
                InterfaceAIFComponent underlyingChild = child;
                // a line cut for a move stays itself, so that the paste moves it
                if (child instanceof TCComponent && !(target instanceof TCComponentMECfgLine)
                        && !(child instanceof TCComponentBOMLine && ((TCComponentBOMLine) child).getPendingCut()))
                {
                    // Other TCComponent children are replaced by their underlying component. A
                    // configured-line target keeps the child as it was given.
                    underlyingChild = ((TCComponent) child).getUnderlyingComponent();
                }
                // A given relation takes precedence over the target's preferred relation.
                String pasteContext = context != null ? context : (preferred != null ? preferred[ic] : null);
                // This check overrides even a given relation. Pasting a process onto a task, for
                // example, uses epm_subprocesses, and pasting a task onto a process targets the
                // root task with interprocess_task_dependencies.
                if (underlyingChild instanceof TCComponentTask || underlyingChild instanceof TCComponentProcess)
                {
                    String taskContext = underlyingChild instanceof TCComponentProcess ? TC_CONTEXT_EPM_SUBPROCESSES
                            : TC_CONTEXT_TASK_DEPENDENCIES;
                    if (target instanceof TCComponentProcess)
                    {
                        target = ((TCComponentProcess) target).getRootTask();
                        pasteContext = taskContext;
                    }
                    else if (target instanceof TCComponentTask)
                    {
                        pasteContext = taskContext;
                    }
                }
                // A pending cut BOM line pasted to several targets is cut only with the last one.
                if (child instanceof TCComponentBOMLine && validTargets.size() > 1 && ((TCComponentBOMLine) child).getPendingCut()
                        && !lastTarget)
                {
                    // With three targets, the first two get the delay marker appended (or the
                    // marker alone when the relation is null), and the last target gets the plain
                    // relation and so performs the cut.
                    pasteContext = pasteContext == null ? TCComponentBOMLine.DELAYBOMCUT : pasteContext + TCComponentBOMLine.DELAYBOMCUT;
                }
                // A pseudo folder is replaced by its owning component. It supplies its default
                // relation when none has been chosen yet.
                if (target instanceof TCComponentPseudoFolder)
                {
                    if (pasteContext == null || pasteContext.length() == 0)
                    {
                        pasteContext = ((TCComponentPseudoFolder) target).getDefaultPasteRelation();
                    }
                    contexts.add(new AIFComponentContext(((TCComponentPseudoFolder) target).getOwningComponent(), underlyingChild,
                            pasteContext));
                }
                else
                {
                    contexts.add(new AIFComponentContext(target, underlyingChild, pasteContext));
                }
            }
        }
        if (!invalidTargets.isEmpty())
        {
            // The first message is the registry text, followed by one message per rejected target.
            String[] messages = new String[invalidTargets.size() + 1];
            messages[0] = Registry.getRegistry(this).getString("invalidPasteTarget");
            for (int i = 0; i < invalidTargets.size(); i++)
            {
                messages[i + 1] = invalidTargets.get(i).toString();
            }
            TCException exception = new TCException(messages);
            // If every target was rejected, the exception is thrown and the caller shows it.
            // Otherwise it is shown here and the valid contexts are still returned.
            if (contexts.isEmpty())
            {
                throw exception;
            }
            MessageBox.post(parent, exception);
        }
        // The order is target-major: 2 targets and 3 children give 6 contexts, with the three for
        // the first target first.
        return contexts.toArray(new AIFComponentContext[contexts.size()]);
    }

    /**
     * Applies the insert preferences to the targets. With no target, WsoInsertNoSelectionsPref
     * gives the Newstuff folder (1), the home folder (2) or nothing (3). Selected folders follow
     * WsoInsertSelectionsPref: all of them (1), the first one (2), the Newstuff folder (3) or none
     * (4); other targets are kept. Null when no target is left.
     */
    public static InterfaceAIFComponent[] getParentsFromPreference(InterfaceAIFComponent[] targets, TCSession session)
    {
        try
        {
            // A TCException from these calls, or from the lookups below, is caught at the end of
            // the method.
            TCPreferenceService prefService = session.getPreferenceService();
            TCComponentUser user = session.getUser();
            if (targets == null || targets.length == 0)
            {
                Integer choice = prefService.getIntegerValue(INSERT_NO_SELECTIONS_PREF);
                TCComponentFolder folder = null;
                // An unset preference counts as 1. Any value other than 1 or 2 leaves the folder
                // null, and the result is then null.
                if (choice == null || choice.intValue() == 1)
                {
                    folder = user.getNewStuffFolder();
                }
                else if (choice.intValue() == 2)
                {
                    folder = user.getHomeFolder();
                }
                return folder == null ? null : new InterfaceAIFComponent[] { folder };
            }
            Integer choice = prefService.getIntegerValue(INSERT_SELECTIONS_PREF);
            // An unset preference counts as 1, which keeps every target.
            int selection = choice == null ? 1 : choice.intValue();
            List<InterfaceAIFComponent> result = new ArrayList<InterfaceAIFComponent>(targets.length);
            boolean folderSeen = false;
            for (InterfaceAIFComponent target : targets)
            {
                // Null targets are dropped.
                if (target == null)
                {
                    continue;
                }
                // Non-folder targets are always kept, in their original order.
                if (!(target instanceof TCComponentFolder) || selection == 1)
                {
                    result.add(target);
                    continue;
                }
                // folderSeen marks the first folder, so only that folder survives. Targets [F1,
                // item, F2] with value 2 give [F1, item].
                if (selection == 2 && !folderSeen)
                {
                    result.add(target);
                }
                else if (selection == 3 && !folderSeen)
                {
                    // With value 3, all folders collapse into one Newstuff entry at the first
                    // folder's position, unless that entry is already in the result.
                    TCComponentFolder newStuff = user.getNewStuffFolder();
                    if (newStuff != null && !result.contains(newStuff))
                    {
                        result.add(newStuff);
                    }
                }
                // This is set for every folder, including with value 4 or unknown values, where
                // folders are dropped and nothing replaces them.
                folderSeen = true;
            }
            // Returns null when nothing is left, for example when only folders were selected and
            // the preference is 4.
            return result.isEmpty() ? null : result.toArray(new InterfaceAIFComponent[result.size()]);
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        // After a preference error, the given targets are returned unchanged, even if they are
        // null or empty.
        return targets;
    }

    /**
     * Every pasted component goes to the user's Newstuff folder with that folder's preferred
     * relation.
     */
    protected void pasteUnderNewStuff(AIFComponentContext[] contexts)
    {
        try
        {
            // The contexts passed in here start at the failing context, so at least one is
            // present.
            TCSession session = (TCSession) contexts[0].getComponent().getSession();
            TCComponentFolder newStuffFolder = session.getUser().getNewStuffFolder();
            if (newStuffFolder == null)
            {
                // Without a Newstuff folder, nothing is pasted.
                return;
            }
            List<InterfaceAIFComponent> done = new ArrayList<InterfaceAIFComponent>();
            for (AIFComponentContext context : contexts)
            {
                InterfaceAIFComponent child = context.getComponent();
                // A child that appears under several targets is pasted to Newstuff only once, with
                // the Newstuff folder's preferred relation.
                if (done.contains(child))
                {
                    continue;
                }
                done.add(child);
                AIFComponentContext newStuffContext = new AIFComponentContext(newStuffFolder, child,
                        newStuffFolder.getPreferredPasteRelation(child));
                // The first failure stops the remaining fail-back pastes, and it is only logged.
                session.performOperation(new PasteOperation(newStuffContext));
            }
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Pastes the contexts through the session; an error is shown, the fail-back flag then pastes
     * into the Newstuff folder, and the command's listeners hear a stop.
     */
    public static class PasteRunnable implements Runnable
    {
        private final PasteCommand command;
        private final AIFComponentContext[] contexts;

        public PasteRunnable(PasteCommand command, AIFComponentContext[] contexts)
        {
            this.command = command;
            this.contexts = contexts;
        }

        public void run()
        {
            // The reset comes first so that an earlier success does not count for this run.
            command.pasteSuccessful = false;
            if (contexts == null || contexts.length == 0)
            {
                return;
            }
            TCSession session = (TCSession) contexts[0].getComponent().getSession();
            List<InterfaceAIFComponent> opened = new ArrayList<InterfaceAIFComponent>();
            // Counts the operations that have returned, so after a failure contexts[pasted] is the
            // failing context. With 5 contexts and a failure on the third, pasted is 2, and the
            // fail-back receives contexts 2 to 4.
            int pasted = 0;
            try
            {
                for (AIFComponentContext context : contexts)
                {
                    // Each pasted component is opened once, after its first paste.
                    boolean open = command.openAfterPaste && !opened.contains(context.getComponent());
                    if (open)
                    {
                        opened.add(context.getComponent());
                    }
                    // The operations run in array order, and the first exception skips the rest.
                    session.performOperation(new PasteOperation(context, open));
                    pasted++;
                }
                // Reached only if no operation threw an exception.
                command.pasteSuccessful = true;
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
                if (command.failBackFlag)
                {
                    // The fail-back runs before the error message is posted.
                    command.pasteUnderNewStuff(Arrays.copyOfRange(contexts, pasted, contexts.length));
                }
                MessageBox.post(command.parent, e);
                // Null old and new values make PropertyChangeSupport deliver the event, which it
                // does not do for equal non-null values.
                command.propertySupport.firePropertyChange("Tc Stop Operation", null, null);
            }
        }
    }
}
