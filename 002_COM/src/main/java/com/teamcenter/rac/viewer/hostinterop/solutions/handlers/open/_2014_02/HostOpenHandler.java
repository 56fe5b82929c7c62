/*
 * Handles an open request from the browser side by opening the first requested object in the rich
 * client. The object is resolved by UID in the active perspective session. It is opened through
 * ComponentOpenHelper when the active perspective's definition has an open service. Otherwise it
 * is passed as input to the navigator perspective, found by its legacy application id. Lookup
 * failures are logged and not rethrown.
 */
package com.teamcenter.rac.viewer.hostinterop.solutions.handlers.open._2014_02;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.siemens.splm.browserinterop.solutions.services.open._2014_02.HostOpenRequestMessage;
import com.siemens.splm.browserinterop.solutions.services.open._2014_02.IHostOpenHandler;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.handlers.ComponentOpenHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import org.apache.log4j.Logger;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The handler class which handles the open-object requests sent from Aether.
 */

public class HostOpenHandler implements IHostOpenHandler
{
    private static final Logger LOGGER = Logger.getLogger( HostOpenHandler.class.getName() );

    @Override
    public void handleOpenRequest( HostOpenRequestMessage hostOpenRequestMessage )
    {
        // A message with a null or empty target list is ignored.
        if( null != hostOpenRequestMessage.OpenTargets && !hostOpenRequestMessage.OpenTargets.isEmpty() )
        {
            // Only the first target is opened; any further targets in the request are ignored.
            InteropObjectRef aOpenTarget = hostOpenRequestMessage.OpenTargets.get( 0 );
            String dbUID = aOpenTarget.DBId;
            String objId = aOpenTarget.ObjId;
            String typeName = aOpenTarget.ObjType;
            // The check avoids building the concatenated message when debug logging is off.
            if( LOGGER.isDebugEnabled() )
            {
                LOGGER.debug( "Open object target: " + dbUID + ", objId: " + objId + ", typename: " + typeName );
            }
            // Only ObjId is used to find the object; DBId and ObjType are used only in the debug
            // log.
            triggerHostOpen( aOpenTarget.ObjId );
        }
    }

    /**
     * Opens the object in the active perspective, or in the navigator perspective if the active one has no open service.
     *
     * @param aObjectId
     *            UID of the object to open
     */
    private void triggerHostOpen( String aObjectId )
    {
        // With no active perspective session nothing is opened and nothing is logged.
        AbstractAIFSession abstractAIFSession = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
        if( abstractAIFSession != null )
        {
            try
            {
                // The session is cast to TCSession; a TCException from the lookup ends in the
                // catch below.
                TCComponent tcObject = ( (TCSession) abstractAIFSession ).getComponentManager().getTCComponent( aObjectId );
                IOpenService openService = null;
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                IWorkbenchPage page = window.getActivePage();
                IPerspectiveDescriptor activeDescriptor = page.getPerspective();
                // The active perspective's id selects the perspective definition and, when opening
                // there, the target perspective.
                String perspectiveId = activeDescriptor.getId();
                final IPerspectiveDefService defService = OSGIUtil.getService( AifrcpPlugin.getDefault(),
                        IPerspectiveDefService.class );
                // openService stays null when no definition matches the id or the definition has
                // none, which leads to the navigator fallback.
                IPerspectiveDef perspectiveDef = defService.findByPerspectiveId( perspectiveId );
                if( perspectiveDef != null )
                {
                    openService = perspectiveDef.getOpenService();
                }
                if( null == openService )
                {
                    // If the navigator definition is not found either, the object is not opened.
                    perspectiveDef = defService.findByLegacyAppId( "com.teamcenter.rac.ui.perspectives.navigatorPerspective" );
                    if( null != perspectiveDef )
                    {
                        // The object is opened as the input of the navigator perspective, not of
                        // the active one.
                        perspectiveDef.openPerspective( new InterfaceAIFComponent[] { tcObject } );
                    }
                }
                else
                {
                    // With an open service present, the object is opened within the current
                    // perspective id.
                    ComponentOpenHelper openHelper = new ComponentOpenHelper( Activator.getDefault() );
                    openHelper.openComponents( perspectiveId, new InterfaceAIFComponent[] { tcObject } );
                }
            }
            catch( TCException e )
            {
                // The error is logged with its stack trace and not rethrown.
                LOGGER.error( e.getLocalizedMessage(), e );
            }
        }
    }
}
