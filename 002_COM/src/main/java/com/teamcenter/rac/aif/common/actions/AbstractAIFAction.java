/*
 * Base for actions that can run directly as a Runnable or be triggered by menu and toolbar
 * ActionEvents; actionPerformed schedules the subclass's run() in a background Eclipse job. Every
 * public constructor delegates to the one protected constructor, which fixes the application,
 * registry, parent frame and action name. An optional ExecutionEvent set through setEvent decides
 * where the selection, shell and parameters come from. While the event is set, its selection and
 * shell are used; once it is cleared, lookups fall back to the application, the selection mediator
 * service or the current shell. actionPerformed clears the event after run() returns, so an event
 * set for one execution does not carry over to the next.
 */
package com.teamcenter.rac.aif.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * An action which is able to run as a Runnable and as a
 * java.awt.event.ActionListener (i.e. associated with menu items or toolbar
 * buttons).
 */

public abstract class AbstractAIFAction implements Runnable, ActionListener
{
    protected final String actionName;
    protected final Frame parent;

    /**
     * Read by actionPerformed for the job title and by getCommandKey for the command lookup.
     */
    protected Registry registry;
    /**
     * Event of the current command execution; when non-null it takes priority over every other
     * source in getTargetComponents, getTargetContexts, getShell and getEventParameters.
     */
    private ExecutionEvent m_event;

    protected final AbstractAIFApplication application;

    public static final String COMMAND = "COMMAND";

    /**
     * A null application is allowed and makes getSession and getTargetComponents use platform
     * services instead.
     */
    protected AbstractAIFAction(AbstractAIFApplication application, Registry registry, Frame parent,
            String sActionName) {
    	this.application = application;
    	this.parent		 = parent;
        this.actionName  = sActionName;
        this.registry    = registry;
    }
    
    public AbstractAIFAction(AIFDesktop parent, String sActionName) {
    	this(null, parent.getRegistry(), parent, sActionName);	
    }
    
    public AbstractAIFAction(Registry registry, Frame parent, String sActionName) {
    	this(null, registry, parent, sActionName);
    }

    public AbstractAIFAction(AbstractAIFApplication application, Registry registry, String sActionName)
    {
    	this(application, registry, AIFDesktop.getActiveDesktop(), sActionName);
    }
    
    public AbstractAIFAction(Frame parent, String sActionName)
    {
    	this(null, null, parent, sActionName);
    }

    public AbstractAIFAction(Registry registry, String sActionName)
    {
        this(null, registry, AIFDesktop.getActiveDesktop(), sActionName);
    }
    
    /**
     * The registry is taken from the application, so the application must not be null here or in
     * the next constructor.
     */
    public AbstractAIFAction(AbstractAIFApplication application, Frame parent, String sActionName)
    {
    	this(application, application.getRegistry(), parent, sActionName);
    }
    
    public AbstractAIFAction(AbstractAIFApplication application, String sActionName) {
        this(application, application.getRegistry(), AIFDesktop.getActiveDesktop(), sActionName);
    }
    /**
     * 
     * @return Returns the application.
     */
    protected AbstractAIFApplication getApplication()
    {
        return application;
    }

    /**
     * Perform the action in a background system job.
     * 
     */
    @Override
	public final void actionPerformed(ActionEvent e){
        // The job title comes from the registry key defaultBusyStatus.MSG, and run() executes on
        // an Eclipse job worker thread, not on the thread that delivered the ActionEvent.
        Job job = new Job(registry.getString("defaultBusyStatus.MSG")) {
			@Override
			protected IStatus run(IProgressMonitor arg0) {
				try {
					AbstractAIFAction.this.run();
				} finally {
					// Clearing the event after run ends lets later calls fall back to the
					// application or the selection mediator.
					AbstractAIFAction.this.setEvent(null);
				}
				return Status.OK_STATUS;
			}
		};
		// A system job is hidden from the progress views, and INTERACTIVE priority schedules it
		// ahead of longer-running background jobs.
		job.setSystem(true);
		job.setPriority(Job.INTERACTIVE);
		job.schedule();
    }

    
    /**
     * Reads the registry entry named after the action plus ".COMMAND"; for an action named "open"
     * the key is "open.COMMAND". A missing entry throws IllegalArgumentException whose message is
     * the "noCommandEntryForAction" text (or its English default) followed by the action name.
     */
    public String getCommandKey() throws IllegalArgumentException {
        String sKey = registry.getString(actionName + "." + COMMAND, null);
        if (sKey == null) { throw new IllegalArgumentException(registry.getString("noCommandEntryForAction",
                "No command is defined for") + " " + actionName); }
        return sKey;
    }
    /**
     * Convenience function for subclasses. Returns the targets of the selected
     * InterfaceAIFApplication.
     * 
     * @return InterfaceAIFComponent[] an array of the application's working
     *         objects.
     */
    protected InterfaceAIFComponent[] getTargetComponents()
    {
    	// Sources are tried in this order: the execution event's selection, then the application's
    	// targets, then the selection mediator service.
    	if( m_event != null ){
    		return SelectionHelper.getTargetComponents( getSelection() );
    	}
    	if( application != null ){
    		return application.getTargetComponents();
    	}
    	// fall back to the selection mediator service
    	ISelectionMediatorService selectionService = OSGIUtil.getService( AifrcpPlugin.getDefault(), ISelectionMediatorService.class);
    	return selectionService.getTargetComponents();
    }

    /**
     * Convenience function for subclasses. Returns the target contexts of the
     * current selection.
     * 
     * @return AIFComponentContext[] an array of the selected contexts.
     */
    protected AIFComponentContext[] getTargetContexts()
    {
    	// Unlike getTargetComponents, the application is not consulted here; an event whose
    	// selection yields null or no contexts falls through to the selection mediator service.
    	if( m_event != null ){
    		AIFComponentContext[] contexts = SelectionHelper.getTargetContexts(getSelection() );
    		if( contexts != null && contexts.length > 0 ){
    			return contexts;
    		}
    	}
    	// fall back to the selection mediator service
    	ISelectionMediatorService selectionService = OSGIUtil.getService( AifrcpPlugin.getDefault(), ISelectionMediatorService.class);
    	return selectionService.getTargetContexts();
    }

    /**
     * Without an application, the session of the active perspective is used.
     */
    protected AbstractAIFSession getSession()
    {
    	if( application != null ){
    		return application.getSession();
    	}else{
    		return AifrcpPlugin.getSessionService().getActivePerspectiveSession();
    	}
    }

    protected Registry getRegistry()
    {
        return registry;
    }

    protected Shell getShell(){
    	if( m_event != null){
    		return HandlerUtil.getActiveShell(m_event);
    	}
        return PlatformHelper.getCurrentShell();
    }

    /**
     * Reads the selection from m_event directly; getTargetComponents and getTargetContexts call it
     * only after checking that m_event is non-null.
     */
    protected ISelection getSelection(){
    	return HandlerUtil.getCurrentSelection(m_event);
    }

    /**
     * The event stays set until it is replaced or until actionPerformed's job clears it after
     * run() returns.
     */
    public void setEvent(ExecutionEvent event)
    {
    	this.m_event = event;
    }
    
    /**
     * Returns null, not an empty map, when no event is set.
     */
    protected Map getEventParameters(){
    	if( m_event != null){
            return m_event.getParameters();
    	}
    	return null;
    }
    
}
