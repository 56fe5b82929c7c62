/*
 * Shows or hides the project access-manager view in the project perspective in response to OSGi
 * events. A session-change or workbench post-startup event caches the session's current group and
 * then recomputes visibility. A perspective-activation event only recomputes, reusing the cached
 * group. The visibility pass runs later on the SWT display thread and reads a preference and the
 * project application's privilege flag each time it runs.
 */
package com.teamcenter.rac.project.services;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.plugin.Activator;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Shows or hides the project access manager view according to the user's privileges.
 */
public class AMRuleActivator implements EventHandler
{
    /**
     * Group cached by the last session-change or startup event. It keeps its previous value when
     * the session is null, and it is read later from the display thread in changeAMView.
     */
    TCComponentGroup currentGroup;
    
    public void handleEvent(Event event)
    {
        String topic = event.getTopic();
        if("com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic) || "org/eclipse/ui/Workbench/PostStartup".equals(topic))
        {
            // The default session comes from the OSGi session service registered under this
            // plug-in's bundle.
            ISessionService sessionService = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.services.ISessionService.class);
            TCSession session = (TCSession)sessionService.getDefaultSession();
            if(session != null)
            {
                currentGroup = session.getCurrentGroup();
            } else
            {
                // With no session the cached group is left unchanged, but the visibility pass
                // below still runs.
                Logger.getLogger(getClass()).error("Session is null");
            }
            changeAMView();
        } else
        if("org/eclipse/ui/Perspective/Activated".equals(topic))
            changeAMView();
    }

    /**
     * Does nothing unless a page is open and the current perspective is the project perspective.
     * The view is shown when the cached group is a DBA group, or when the preference lets project
     * admins modify rules and the user is PA-privileged; otherwise any open instance is hidden.
     * Example: a non-DBA group, preference true and paPrivileged false give false, so the view is
     * hidden.
     */
    private void changeAMView()
    {
        // Deferred with asyncExec so that the workbench page calls run on the display thread,
        // whatever thread delivered the event.
        Display.getDefault().asyncExec(new Runnable() {

            public void run()
            {
                IPerspectiveDescriptor pd = PlatformHelper.getCurrentPerspective();
                IWorkbenchPage page = PlatformHelper.getCurrentPage();
                if(page != null && pd != null && pd.getId().equals("com.teamcenter.rac.project.ProjectPerspective"))
                    try
                    {
                        boolean accessMgttoOnly = false;
                        TCPreferenceService prefService = ProjectManager.getInstance().getTCSession().getPreferenceService();
                        accessMgttoOnly = prefService.getLogicalValue("TC_allow_project_admins_modify_rules");
                        boolean paPrivileged = ProjectManager.getApp().isPAPrivileged();
                        // Because && binds tighter than ||, this reads (DBA group) || (preference
                        // && PA-privileged).
                        if(currentGroup != null && currentGroup.isDBA()  || accessMgttoOnly && paPrivileged) {
                        	try {
                                page.showView("com.teamcenter.rac.project.views.ProjectAMView", null, IWorkbenchPage.VIEW_VISIBLE);
                        	}
                        	catch(PartInitException e) {
                        		e.printStackTrace();
                        	}
                        }
                        IViewReference references[] = page.getViewReferences();
                        IViewReference refs[];
                        int count = (refs = references).length;
                        for(int i = 0; i < count; i++)
                        {
                            IViewReference viewRef = refs[i];
                            // This is the exact negation of the show condition, so a view shown
                            // above is never hidden in the same pass.
                            if("com.teamcenter.rac.project.views.ProjectAMView".equals(viewRef.getId()) && (currentGroup == null || !currentGroup.isDBA())
                            		&& (!accessMgttoOnly || !paPrivileged))
                                page.hideView(viewRef);
                            // The definition view is matched case-insensitively and is re-shown on
                            // every pass, which keeps it visible whatever the access-manager view
                            // does.
                            if("com.teamcenter.rac.project.ProjectDefinitionView".equalsIgnoreCase(viewRef.getId()))
                            	try {
                            		page.showView(viewRef.getId(), null, IWorkbenchPage.VIEW_VISIBLE);
								}
                            	catch (PartInitException e) {
									e.printStackTrace();
								}
                        }

                    }
                    catch(TCException e)
                    {
                        e.printStackTrace();
                    }
            }


        });
    }

}
