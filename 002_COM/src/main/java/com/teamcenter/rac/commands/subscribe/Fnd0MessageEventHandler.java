/*
 * Listens for workbench selection events delivered through the OSGi event admin and marks a newly
 * selected unread message as read on the server. The handler keeps no state. Each event must carry
 * the selection-changed topic and a non-empty structured selection whose first element is a
 * context wrapping a message, and anything else is ignored. The flag is read from the message's
 * property, and if it is false the new value is written with one DataManagementService
 * setProperties call. Failures are logged, not shown.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0Message;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;
import com.teamcenter.soa.client.model.Property;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This class is invoked when the selection changes to a message.
 * It reads the 'fnd0MessageReadFlag' property of the selected TCComponentFnd0Message object.
 * If the 'fnd0MessageReadFlag' property is 'false' then it sets the 'fnd0MessageReadFlag' property
 * to 'true' to indicate that the message has been read.
 */

public class Fnd0MessageEventHandler implements EventHandler
{
    @Override
    public void handleEvent(Event anEvent) 
    {
        // Any other topic returns without doing anything.
        if ("org/eclipse/ui/Selection/Changed".equals(anEvent.getTopic())) 
        {
            // The selection travels as an event property keyed by the ISelection class name. A
            // missing or non-structured selection is skipped.
            ISelection selection = (ISelection) anEvent.getProperty(ISelection.class.getName());
            if (selection instanceof IStructuredSelection) 
            {
                IStructuredSelection ss = (IStructuredSelection) selection;
                if (!ss.isEmpty()) 
                {
                    // Only the first element counts, so a multiple selection marks at most its
                    // first message.
                    Object selectedObject = ss.getFirstElement();
                    
                    if (selectedObject instanceof AIFComponentContext) 
                    {
                        AIFComponentContext selectedCtx = (AIFComponentContext) selectedObject;
                        if (selectedCtx.getComponent() instanceof TCComponentFnd0Message) 
                        {
                            // Sets the fnd0MessageReadFlag as soon as the message is selected.
                            TCComponentFnd0Message message = (TCComponentFnd0Message) selectedCtx.getComponent();
                            try 
                            {
                                boolean isRead = message.getTCProperty("fnd0MessageReadFlag").getBoolValue();
                                // An already-read message causes no server call.
                                if (!isRead) 
                                {
                                    DataManagementService dmService = DataManagementService.getService(message.getSession());
                                    HashMap<String, DataManagement.VecStruct> propMap = new HashMap<String, DataManagement.VecStruct>();
                                    DataManagement.VecStruct props = new DataManagement.VecStruct();
                                    props.stringVec = new String[1];
                                    // setProperties takes every value as a string vector, so the
                                    // boolean is encoded with Property.toBooleanString into a
                                    // one-element array.
                                    props.stringVec[0] = Property.toBooleanString(true);
                                    propMap.put("fnd0MessageReadFlag", props);
                                    ServiceData sData = dmService.setProperties(new TCComponent[] { message }, propMap);
                                    // checkPartialErrors runs only when errors were reported. If
                                    // it throws a TCException, the catch below logs it.
                                    if (sData.sizeOfPartialErrors() > 0) 
                                    {
                                        SoaUtil.checkPartialErrors(sData);
                                    }
                                }
                            }
                            catch(TCException excp)
                            {
                                // Errors are only logged, so a failed update leaves the message
                                // unread without telling the user.
                                Logger.getLogger(Fnd0MessageEventHandler.class).error(excp.getLocalizedMessage(), excp);
                            }
                        }
                    }
                }
            }
        }
    }
}
