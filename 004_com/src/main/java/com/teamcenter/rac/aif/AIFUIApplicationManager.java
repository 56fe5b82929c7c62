/*
 * Finds AIFUI applications registered as OSGi services under IAspectUIService through this
 * plug-in's bundle context. Each lookup queries the service registry again and keeps only services
 * from active bundles that are AbstractAIFUIApplication instances. The public methods then search
 * that list by application id or count it.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Utility class to provide access to the installed AIFUI applications.
 * 
 */
public class AIFUIApplicationManager
{
    /**
     * id is on the left of equals, so a null id throws NullPointerException as soon as any
     * application is found.
     */
    public boolean isApplicationLoaded(String id)
    {
        for(AbstractAIFUIApplication app : getApplications())
        {
            if(id.equals(app.getApplicationId()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the first match in the order the registry gives, or null if none matches.
     */
    public AbstractAIFUIApplication askApplication(String id)
    {
        for(AbstractAIFUIApplication app : getApplications())
        {
            if(app.getApplicationId().equals(id))
            {
                return app;
            }
        }
        return null;
    }
    
    /**
     * Searches the same way but only among services registered for the given perspective.
     */
    public AbstractAIFUIApplication askApplication(String id, String perspectiveId)
    {
        for(AbstractAIFUIApplication app : getApplications(perspectiveId))
        {
            if(app.getApplicationId().equals(id))
            {
                return app;
            }
        }
        return null;
    }
    
    List<AbstractAIFUIApplication> getApplications()
    {
        return getApplications((String)null);
    }  
    
    List<AbstractAIFUIApplication> getApplications(String perspectiveId)
    {
        List<AbstractAIFUIApplication> appList = new ArrayList<AbstractAIFUIApplication>();
        try
        {
            // no perspective means all perspectives
            String filterPerspectiveId = perspectiveId != null ? perspectiveId : "*"; 
            
            BundleContext bc = AifrcpPlugin.getDefault().getBundle().getBundleContext();
            String filter = MessageFormat.format("(perspectiveId={0})", filterPerspectiveId);
            // getAllServiceReferences returns null rather than an empty array when nothing
            // matches, hence the check below.
            ServiceReference[] serviceRefs = bc.getAllServiceReferences(IAspectUIService.class.getName(),filter);
            if (null != serviceRefs)
            {
                for (ServiceReference serviceRef : serviceRefs)
                {
                    // Services whose bundle is not ACTIVE are left out.
                    if (serviceRef.getBundle().getState() == Bundle.ACTIVE)
                    {
                        Object service = bc.getService(serviceRef);
                        if (service instanceof AbstractAIFUIApplication)
                        {
                            appList.add((AbstractAIFUIApplication) service);
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // Any failure, including a filter syntax error caused by an unusual perspectiveId, is
            // logged, and the applications collected so far are returned.
            TcLogger.getLogger(AIFUIApplicationManager.class).error(e.getLocalizedMessage(), e);
        }        
        return appList;
    }

    public int getApplicationCount()
    {
        // Counts through a fresh registry query on every call.
        return getApplications().size();
    }    
}
