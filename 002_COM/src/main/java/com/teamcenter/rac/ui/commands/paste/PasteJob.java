/*
 * Performs a paste as a background AIF operation. It turns the bean's targets into parent
 * components through the paste preference and drops inbox parents. It then builds one
 * AIFComponentContext per parent and child pair, picking the relation name from the explicit
 * context, the parent's preferred relation or special rules for tasks, processes, pseudo folders
 * and pending BOM cuts, and runs a PasteOperation for each. On a TCException it can paste the
 * children into the user's NewStuff folder when setFailBackFlag(true) was called before running,
 * then rethrows.
 */
package com.teamcenter.rac.ui.commands.paste;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskInBox;
import com.teamcenter.rac.kernel.TCComponentTempProxyLink;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class PasteJob extends AbstractAIFOperation {
	/**
	 * Supplies the children, the targets and an optional fixed relation name; it is read when the
	 * job runs and again by the NewStuff fallback.
	 */
	private final PasteDataBean m_dataBean;
	
	public static final String DEFAULT_CONTEXT = "contents";
	public static final String SUBTASK_DEFINITION_CONTEXT = "child_taskdefinition";
	/**
	 * validateParents rejects targets whose type name equals this, along with TCComponentTaskInBox
	 * targets.
	 */
	private static final String TC_TYPE_USER_INBOX = "User_Inbox";
	public static final String INSERTNOSELECTIONSPREF = "WsoInsertNoSelectionsPref";
	public static final String SELECTION_ALL_SELECTED_FOLDER = "1";
	public static final String SELECTION_FIRST_SELECTED_FOLDER = "2";
	public static final String SELECTION_NEWSTUFF_FOLDER = "3";
	public static final String SELECTION_NONE = "4";
	public static final String NOSELECTION_NEWSTUFF_FOLDER = "1";
	public static final String NOSELECTION_ROOT_FOLDER = "2";
	public static final String NOSELECTION_NONE = "3";
	private static final String TC_CONTEXT_EPM_SUBPROCESSES = "epm_subprocesses";
	
   
    /**
     * Stays false unless setFailBackFlag is called before the job runs, in which case a failed
     * paste falls back to NewStuff.
     */
    private boolean m_failBackFlag = false;
	public PasteJob(PasteDataBean dataBean) {
		super(Messages.Job_jobName);
		m_dataBean = dataBean;
		// The bean is stored as given; nothing is copied, so it must not change before the job
		// runs.
		setUser(true);
	}
	
	 private AIFComponentContext[] buildComponentContextFromPreference(TCComponent children[], InterfaceAIFComponent targetComponents[], String defaultContext)
	    {
	        // A null array or any null child yields null, which makes executeOperation return
	        // without pasting anything.
	        if(children == null)
	            return null;
	        TCComponent childArray[] = children;
	        int length = childArray.length;
	        for(int i = 0; i < length; i++)
	        {
	            TCComponent child = childArray[i];
	            if(child == null)
	                return null;
	        }

	        // The session for the preference lookup comes from the first child, so all children
	        // are taken to share one session.
	        InterfaceAIFComponent targetArray[] = PasteCommand.getParentsFromPreference(targetComponents, children[0].getSession());
	        if(targetArray != null && targetArray.length > 0)
	            try
	            {
	                return processPasteComponents(targetArray, children, defaultContext);
	            }
	            catch(TCException e)
	            {
	                // A TCException while building contexts is logged and swallowed, so the caller
	                // gets null and pastes nothing.
	                Logger.getLogger(getClass()).error(e.getClass().getName(), e);
	            }
	        return null;
	    }
	 
	/**
	 * Results are laid out target by target: for targets A and B and children x and y, the array
	 * is A-x, A-y, B-x, B-y. A null context lets each target choose a relation per child.
	 */
	private AIFComponentContext[] processPasteComponents(InterfaceAIFComponent targets[], InterfaceAIFComponent children[], String context)
    throws TCException
{
    int failNum = 0;
    String pasteContext = null;
    // Sized to the full target count because at most every target can be invalid; validateParents
    // fills it from index 0.
    InterfaceAIFComponent invalidTarget[] = new InterfaceAIFComponent[targets.length];
    int beforeValidateSize = targets.length;
    targets = validateParents(targets, invalidTarget);
    // With 3 targets of which 1 is an inbox, validateParents returns 2 targets and failNum is 1.
    failNum = beforeValidateSize - targets.length;
    
    // 2 valid targets and 3 children give 6 slots; each inner iteration fills exactly one slot
    // unless the method returns null early.
    AIFComponentContext targetContexts[] =
                                new AIFComponentContext[targets.length * children.length];
    int idx = 0;
    InterfaceAIFComponent validTargets[] = targets;
    int targetCount = validTargets.length;
    int i;
    for(i = 0; i < targetCount; i++)
    {
        InterfaceAIFComponent target = validTargets[i];
        if(Debug.isOn("action,copy,cut,paste"))
            Debug.println((new StringBuilder()).append("Pasting ").append(children.length).append(" children to parent uid ").append(target.getUid()).append(", type name [").append(target.getType()).append("], using default context [").append(pasteContext).append("]").toString());
        // Compared against the validated array, so "last" means the last valid target.
        boolean lastTarget = target == targets[targets.length - 1];
        String defaultBySRs[] = null;
        // One preferred relation per child, indexed the same way as children, so defaultBySRs[ic]
        // belongs to children[ic].
        if(context == null)
            defaultBySRs = ((TCComponent)target).getPreferredPasteRelation(children);
        for(int ic = 0; ic < children.length; ic++)
        {
            InterfaceAIFComponent child = children[ic];
            InterfaceAIFComponent underlyingChild = child;
            // The underlying component is pasted, except under an MECfgLine target, where the
            // child is kept as given.
            if((child instanceof TCComponent) && !(target instanceof TCComponentMECfgLine))
                underlyingChild = ((TCComponent)child).getUnderlyingComponent();
            // An explicit context wins for every child; otherwise the target's preferred relation
            // for this child is used, or null when there is none.
            if(context != null)
                pasteContext = context;
            else
                pasteContext = defaultBySRs != null ? defaultBySRs[ic] : null;
            
            TCTextService tcTextService = ((TCSession)target.getSession()).getTextService();
            String subTaskDefinitionContext = "interprocess_task_dependencies";
            // A task child pasted under a process goes to the process's root task with the
            // interprocess task dependency relation; under a task, or under a pseudo folder whose
            // text matches that key's localized text, only the relation changes.
            if(underlyingChild instanceof TCComponentTask)
            {
                String contextDefinition = tcTextService.getTextValue(subTaskDefinitionContext);
                if(target instanceof TCComponentProcess)
                {
                    target = ((TCComponentProcess)target).getRootTask();
                    pasteContext = subTaskDefinitionContext;
                } else
                if((target instanceof TCComponentTask) || ((target instanceof TCComponentPseudoFolder) && ((TCComponent)target).toString().equals(contextDefinition)))
                    pasteContext = subTaskDefinitionContext;
            }
            // A process child is attached to a process's root task, or directly to a task, with
            // the epm_subprocesses relation.
            if(underlyingChild instanceof TCComponentProcess)
            {
                if(target instanceof TCComponentProcess)
                {
                    target = ((TCComponentProcess)target).getRootTask();
                    pasteContext = "epm_subprocesses";
                } else
                if(target instanceof TCComponentTask)
                    pasteContext = "epm_subprocesses";
            } else
            if((target instanceof TCComponentPseudoFolder) && tcTextService.getTextValue("epm_subprocesses").equals(((TCComponent)target).toString()))
                return null;
            // When one pending-cut BOM line goes to several targets, every target but the last
            // gets DELAYBOMCUT appended to its relation, or used alone when there is none; the
            // last target's context carries no marker.
            if((child instanceof TCComponentBOMLine) && targets.length > 1 && ((TCComponentBOMLine)child).getPendingCut() && !lastTarget)
                if(pasteContext == null)
                    pasteContext = TCComponentBOMLine.DELAYBOMCUT;
                else
                    pasteContext = (new StringBuilder()).append(pasteContext).append(TCComponentBOMLine.DELAYBOMCUT).toString();
            // A pseudo folder is not a real parent: its owning component becomes the parent, and
            // an empty relation falls back to the folder's default paste relation.
            if(target instanceof TCComponentPseudoFolder)
            {
                if(pasteContext == null || pasteContext.length() == 0)
                    pasteContext = ((TCComponentPseudoFolder)target).getDefaultPasteRelation();
                targetContexts[idx++] = new AIFComponentContext(((
                TCComponentPseudoFolder)target).getOwningComponent(), underlyingChild, pasteContext);
            } else
            {
                targetContexts[idx++] = new AIFComponentContext(target, underlyingChild, pasteContext);
            }
            if(Debug.isOn("action,copy,cut,paste"))
                if(child instanceof TCComponentTempProxyLink)
                    Debug.println((new StringBuilder()).append("  Pasted children[").append(ic).append("], TempProxyLink").append(", name [").append(underlyingChild.toString()).append("], type [").append(underlyingChild.getType()).append("]").toString());
                else
                    Debug.println((new StringBuilder()).append("  Pasted children[").append(ic).append("], uid ").append(underlyingChild.getUid()).append(", name [").append(underlyingChild.toString()).append("], type [").append(underlyingChild.getType()).append("]").toString());
        }

    }

    // The message array holds a localized header at index 0 followed by the display text of each
    // rejected target.
    if(failNum > 0)
    {
        Registry reg = Registry.getRegistry(this);
        String messages[] = new String[failNum + 1];
        for(i = 0; i < failNum; i++)
            messages[i + 1] = invalidTarget[i].toString();

        messages[0] = Utilities.trimString(reg.getString("invalidPasteTarget"), ".");
        TCException tce = new TCException(messages);
        // The exception is thrown only when no contexts were built, which happens when every
        // target was an inbox.
        if(targetContexts.length < 1)
            throw tce;
    }
    return targetContexts;
}
	
	/**
     * validate paste parent
     * @param targets the parents
     * @param invalidTarget the invalid parents contained
     * @return the valid parents
     */
    private InterfaceAIFComponent[] validateParents(InterfaceAIFComponent targets[], InterfaceAIFComponent invalidTarget[])
    {
        // Targets keep their original order in both lists; when nothing is rejected, the original
        // array is returned unchanged.
        List validParents = new ArrayList(targets.length);
        List invalidParents = new ArrayList(targets.length);
        InterfaceAIFComponent targetArray[] = targets;
        int length = targetArray.length;
        for(int i = 0; i < length; i++)
        {
            InterfaceAIFComponent target = targetArray[i];
            if((target instanceof TCComponentTaskInBox) || target.getType().equals(TC_TYPE_USER_INBOX))
                invalidParents.add(target);
            else
                validParents.add(target);
        }

        if(!invalidParents.isEmpty())
        {
            targets = (InterfaceAIFComponent[])validParents.toArray(new InterfaceAIFComponent[validParents.size()]);
            int i = 0;
            for(Iterator itor = invalidParents.iterator(); itor.hasNext();)
            {
                InterfaceAIFComponent component = (InterfaceAIFComponent)itor.next();
                invalidTarget[i++] = component;
            }
        }
        return targets;
    }
	
	/**
	 * Contexts run one after another in the order built; an exception from any PasteOperation
	 * stops the loop, so later contexts are not attempted.
	 */
	@Override
	public void executeOperation() throws Exception {
		try {
			AIFComponentContext comps[] = buildComponentContextFromPreference(m_dataBean.getChildren(), m_dataBean.getTargetComponents(), m_dataBean.getContext());
			if(comps == null)
			   return;
			
			AIFComponentContext compArray[] = comps;
			int length = compArray.length;
			for(int i = 0; i < length; i++)  {
			   AIFComponentContext comp = compArray[i];
			   PasteOperation pandlerOperation = new PasteOperation(comp);
			   pandlerOperation.executeOperation();
			}
		} catch (TCException e) {
		    // The fallback pastes every child in the bean, then the exception is rethrown so the
		    // operation still reports failure.
		    if(m_failBackFlag) {
		        pasteUnderNewStuff();
	        } 
			Logger.getLogger(PasteJob.class).info("Due to paste failed, objects are pasted under NewStuff folder");
			throw e;
		}
	}
	
	/**
	 * Must be called before the job runs to have any effect on the catch in executeOperation.
	 */
	public void setFailBackFlag(boolean failBackPerfomed) {
	    m_failBackFlag = failBackPerfomed;
     }

    /**
     * Uses the session from RACUICommandsActivator and the current user's NewStuff folder, giving
     * each child that folder's preferred relation. A single try covers the loop, so the first
     * failure stops the remaining children and is only logged.
     */
    private void pasteUnderNewStuff() { 
        try { 
            RACUICommandsActivator activator = RACUICommandsActivator.getDefault(); 
            TCSession tcSession = (TCSession) activator.getSession();    
            TCComponent newStuffFolder = tcSession.getUser().getNewStuffFolder();
            if(newStuffFolder!=null) {
                   TCComponent contextChildren[] = m_dataBean.getChildren(); 
                   for (TCComponent child : contextChildren)  { 
                       String defaultRelation = newStuffFolder.getPreferredPasteRelation(child); 
                       AIFComponentContext context = new AIFComponentContext(newStuffFolder, child, defaultRelation); 
                       PasteOperation pandlerOperation = new PasteOperation(context); 
                       pandlerOperation.executeOperation(); 
                   } 
            }
        } catch (Exception ex) { 
            Logger.getLogger(PasteJob.class).error(ex.getLocalizedMessage(), ex);
        } 
    }
    
	
}
