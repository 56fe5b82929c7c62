/*
 * Passes Office export requests from the client to an IExportToMSOficeService obtained through
 * OSGi, using one shared instance. getInstance creates that instance lazily, and the instance
 * initializer looks up the service each time an instance is built. Each forwarding method skips
 * the call when the lookup gave null, and openExcelLive returns false in that case. When opening a
 * document fails, the error is logged and ClientEventHandler removes the session event handler.
 */
package com.teamcenter.rac.officeliveservices.app;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.ClientEventHandler;
import com.teamcenter.rac.services.IExportToMSOficeService;
import com.teamcenter.rac.util.OSGIUtil;

import java.io.File;

import org.apache.log4j.Logger;

public class ApplicationManager 
{
    private static final Logger logger = Logger.getLogger(ApplicationManager.class);
    protected ApplicationManager()
    {
    }

    /**
     * Synchronized so two concurrent first calls cannot build two instances; the static appMan
     * holds the result until finalize resets it.
     */
    public static synchronized ApplicationManager getInstance()
    {
        if(appMan == null)
            appMan = new ApplicationManager();
        return appMan;
    }
    
    public synchronized void releaseInstance(final String progId, final boolean exit)
    {
        // Any exception from the service is only logged here, so the caller gets no sign that the
        // release failed.
        try 
        {
            if (m_service != null)
            {
                m_service.releaseInstance(progId, exit);
            }
        }
        catch (Exception e)
        {
            logger.error("Failed to release instance " + progId, e);
            
        }
    }

    public void sendRequest(String strTarget, String command, String strArguments)
    {
        try 
        {
            if(m_service != null)
                m_service.sendRequest(strTarget, command, strArguments);
        } catch(Exception e) 
        {
            logger.error("Failed to send request to " + strTarget, e);
        }
    }

    public void openDocument(String documentName, String strTcFileName, String Exename, String progId, boolean doAdmin, Object obj)
    {
        try
        {
            if(m_service != null)
                m_service.openDocument(documentName, strTcFileName, Exename, progId, doAdmin, obj);
        } catch(Exception e)
        {
            logger.error("Failed to open document " + documentName, e);
            // The argument is !debug_mode, which is true because debug_mode is the constant false;
            // WorkbookClosed passes debug_mode itself, so the two paths call
            // removeTcSessionEventHandler with opposite values.
            ClientEventHandler.removeTcSessionEventHandler(!debug_mode);
        }
    }

    public boolean openExcelLive(String filename, TCSession session) {
		if (m_service != null) {
			// Unlike the other forwarding methods, this one catches nothing, so exceptions from
			// the service reach the caller.
			return m_service.openExcelLive(filename, session);
		}
		return false;
    }
    
    public void openDocument(String documentName, File file, String Exename, String progId, boolean doAdmin, boolean async, Object obj)
    {
        try
        {
            if(m_service != null)
                m_service.openDocument(documentName, file, Exename, progId, doAdmin, async, obj);
        } catch(Exception e)
        {
            logger.error("Failed to open document " + documentName, e);
            ClientEventHandler.removeTcSessionEventHandler(!debug_mode);
        }
    }

    @Override
    public void finalize()
    {
        // Clearing the static reference makes the next getInstance build a new instance, and that
        // runs a new service lookup.
        appMan = null;
    }
    
    public void WorkbookClosed(String documentName)
    {
    	ClientEventHandler.removeTcSessionEventHandler(debug_mode);
    	logger.info(documentName + " WorkbookClosed");
    }

    private IExportToMSOficeService m_service;
    static ApplicationManager appMan;
    /**
     * A compile-time constant that decides the flag passed to removeTcSessionEventHandler from
     * openDocument and WorkbookClosed.
     */
    public static final boolean debug_mode = false;
    public static final String APPLICATION_MS_EXCEL = "Microsoft_Office_Excel";
    public static final String APPLICATION_MS_WORD = "Microsoft_Office_Word";
    public static final String APPLICATION_CSV = "CSV";
    {
        // This instance initializer runs during every construction, before the constructor body,
        // so m_service is looked up once per instance; if the lookup yields null, the field stays
        // null.
        m_service = (IExportToMSOficeService)OSGIUtil.getService(Activator.getDefault(), ((Class) (IExportToMSOficeService.class)));
    }
}
