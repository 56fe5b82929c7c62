/*
 * Creates trace link objects in one server call from prepared create inputs, shows any partial
 * failures in one message box, and then writes extra property values onto the created links.
 * executeOperation sends the inputs, keeps the first object of each output, and builds the error
 * text. postLinkCreation then applies the name to value pairs given to the constructor and fires a
 * created event with the kept list. That event fires even when the list is empty or the server
 * call threw, so its listeners must accept an empty list.
 */
package com.teamcenter.rac.tracelinks.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTraceLink;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreateTraceLinkOperation extends AbstractAIFOperation {

    private TCSession               session;
    private DataManagement.CreateIn createInput[];
    /**
     * Property name to value pairs written onto every created trace link after creation; null or
     * empty means no property is set.
     */
    private Map<String, String> relnPropValMap; 
    /**
     * Partial error codes that executeOperation compares against, to replace server text with
     * registry messages.
     */
    private final static int duplicateTracelinkErrorCode = 515106;
    private final static int invalidObjectErrorCode = 7007;

    public CreateTraceLinkOperation(TCSession session, DataManagement.CreateIn input[], Map<String, String> propMap ) {
        this.session = session;
        this.createInput = input;
        relnPropValMap = propMap;
    }

    public void executeOperation() throws Exception {
        setName("Creating Trace Links...");
        List<TCComponent> createdCompsList = new ArrayList<TCComponent>(0);
        
		Registry registry = Registry.getRegistry("com.teamcenter.rac.tracelinks.tracelinks");
 		
		// With nothing to create or no session the method returns before the server call, so
		// postLinkCreation does not run and no created event is fired.
		if (createInput == null || createInput.length <= 0 || session == null)
            return;
		
        try 
        {
            DataManagementService dmService = DataManagementService.getService(session);
            DataManagement.CreateResponse response = dmService.createObjects(createInput);
            DataManagement.CreateOut createdObjectsOut[] = response.output;
            for(int iCount = 0; iCount<createdObjectsOut.length; iCount++)
            {
                // Only the first object of each output is kept, and outputs that are null or empty
                // are skipped, so the list can be shorter than the input array.
                if(createdObjectsOut[iCount] != null && createdObjectsOut[iCount].objects !=null && createdObjectsOut[iCount].objects.length> 0 )
                    createdCompsList.add(createdObjectsOut[iCount].objects[0]);
            }
            int sizeOfPartialErrors = response.serviceData.sizeOfPartialErrors();
            if(sizeOfPartialErrors > 0)
            {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("");
                for(int index = 0; index < sizeOfPartialErrors; index++)
                {
                    // Messages are read at the same index as codes, so each code is paired with
                    // the message at its position.
                    String messages[] = response.serviceData.getPartialError(index).getMessages();
                    int[] codes = response.serviceData.getPartialError(index).getCodes();
                    if ( codes != null)
                    {
                        for ( int code_iterator=0; code_iterator < codes.length; code_iterator++ )
                        {
                            
                            // Each code picks its text: the duplicate code adds the registry
                            // duplicate text; the invalid-object code at index 0 adds the registry
                            // invalid-object text; that same code at index 1 adds nothing; any
                            // other entry adds its server message. So codes {7007, 7007} write one
                            // registry line and nothing more.
                            if ( codes[code_iterator] == duplicateTracelinkErrorCode)
                            {
                                stringBuilder.append(registry.getString("duplicateTLError.MSG")).append("\n");                         
                            }
                            else if ( codes[code_iterator] == invalidObjectErrorCode && code_iterator == 0 )
                            {
                                stringBuilder.append(registry.getString("invalidObjectError.MSG")).append("\n");                             
                            }
                            else if ( codes[code_iterator] != invalidObjectErrorCode || code_iterator != 1 )
                            {
                            	stringBuilder.append(messages[code_iterator]).append("\n");
                            }
                        }
                    }
                }
                
                // The box appears only when at least one line was added; a partial error whose
                // codes array is null adds no line.
                if(stringBuilder.length()>0)
                {
                	MessageBox.post(AIFUtility.getActiveDesktop().getFrame(), registry.getString("createTLFailed.MSG"), stringBuilder.toString(), registry.getString("createTLFailed"), 1);                      
                }
            }
        } catch (Exception ex) {
            // Exceptions are shown here and not rethrown, so postLinkCreation still runs with
            // whatever was collected before the failure.
            MessageBox.post(ex);
        }
        postLinkCreation(createdCompsList);
    }
    
    private void postLinkCreation(List<TCComponent> createdCompsList) {
        if (createdCompsList != null && createdCompsList.size() > 0){
            // Properties are written before the event fires, so listeners receiving the list see
            // the new values.
            setAdditionalsProperties(relnPropValMap, createdCompsList);
        }
        ClientEventDispatcher.fireEventNow(createdCompsList, "com/teamcenter/rac/TraceLink/Created");
    }
    
    /**
     * Copy custom relation properties values if there are any
     * @param newTraceLinkCreationMap : Map containing property name and value of newly created traceLinks 
     * @param tCComponents : List of TCComponents containing newly created TraceLinks
     */
    private void setAdditionalsProperties(Map<String, String> newTraceLinkCreationMap, List<TCComponent> tCComponents) {
        
        if(newTraceLinkCreationMap != null && newTraceLinkCreationMap.size() > 0) {

            try {
                if(tCComponents != null && tCComponents.size() > 0) {
                    for (TCComponent newTraceLink : tCComponents) {
                        if(newTraceLink instanceof TCComponentTraceLink) {
                            Iterator itr = newTraceLinkCreationMap.keySet().iterator();
        
                            while (itr.hasNext()) {
                                String propName = (String) itr.next();
                                TCProperty tCProperty = newTraceLink.getTCProperty(propName);
                                int propertyType = tCProperty.getPropertyType();
                                // Property type code 8 goes through setStringProperty and any
                                // other type through setProperty; both are given the map's string
                                // value.
                                switch (propertyType) {
                                case 8:
                                    newTraceLink.setStringProperty(propName, newTraceLinkCreationMap.get(propName));
                                    break;
                                default:
                                    newTraceLink.setProperty(propName, newTraceLinkCreationMap.get(propName));
                                    break;
                                }               
                            }
                            // Reloads the link from the server once all of its properties are
                            // written.
                            newTraceLink.refresh();
                        }   
                    }
                }
                
            } catch (TCException e) {
                // The try encloses the whole loop, so one failing property or link stops the
                // writes on all later properties and links.
                MessageBox.post(e);
            }
        }
    }

}
