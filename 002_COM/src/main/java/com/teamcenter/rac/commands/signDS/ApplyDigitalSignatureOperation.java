package com.teamcenter.rac.commands.signDS;

import com.teamcenter.net.tcserverproxy.client.TSPException;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core.DigitalSignatureService;
import com.teamcenter.services.rac.core._2010_09.DataManagement;
import com.teamcenter.services.rac.core._2014_06.DigitalSignature;
import com.teamcenter.soa.client.PKCS7;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/*Apply Digital signature operation. This operation will sign the selected object/s with current user.
 * 
 */
/**
 * The Class ApplyDigitalSignatureOperation.
 */
public class ApplyDigitalSignatureOperation extends AbstractAIFOperation implements IMultiTarget
{		
	/** The partial failed objects. */
	private Map<TCComponent,TCException> m_partialFailedObjects  = new HashMap<TCComponent,TCException>(0);
	
	/** The m targets. */
	private final AIFComponentContext[] m_targets;
	
    /*
     *The method getPartialFailedTargets is called from the TCCommandInvoker if there have been failures for individual targets. 
     * Returns the targets that failed while fetching messages, signing or applying signatures.
     */
    @Override
    public Map<TCComponent, TCException> getPartialFailedTargets() {
        // Collects failures from the server message fetch, the local signing and the server apply
        // step, keyed by target component.
        return m_partialFailedObjects;
    }

    /**
     * Instantiates a new apply digital signature operation.
     *
     * @param dataBean the data bean
     */
    public ApplyDigitalSignatureOperation(ApplyDigitalSignatureDataBean dataBean) 
    {
        super(Registry.getRegistry(ApplyDigitalSignatureOperation.class).getString("applyDigitalSignature.STATUS"));
        m_targets = dataBean.getTargetContexts();
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.aif.AbstractAIFOperation#executeOperation()
     */
    @Override
    public void executeOperation() throws Exception
    {
    	
        // The flow adapts the targets, fetches a message per target from the server, signs the
        // messages locally, then sends the signed strings back. Contexts that do not adapt to
        // TCComponent are dropped.
        List<TCComponent> targetObjects = new ArrayList<TCComponent>(m_targets.length);
        
        for (AIFComponentContext aifComponentContext : m_targets) 
        {
        		TCComponent targetObject = AdapterUtil.getAdapter(aifComponentContext, TCComponent.class);
        		if (null != targetObject) {
        			targetObjects.add(targetObject);
            	}
        }
        
        DigitalSignature.GetSignatureMessagesResponse getSignatureMessagesResponse = getSignatureMessages(targetObjects);
        
    	// The list is reused for the targets the server returned, which can be fewer than those
    	// sent when some failed.
    	targetObjects.clear();
        DigitalSignature.GetSignatureMessagesOutput[] output = getSignatureMessagesResponse.output;
        if (output != null && output.length > 0) { 
        	String[] signeeMsgs = new String[output.length]; 
        	int itemCnt = 0; 
        	// Keyed by target object, so a target repeated in the output keeps only its last
        	// message.
        	Map<Object, String> objStrMap = new HashMap<Object, String>();
        	for (DigitalSignature.GetSignatureMessagesOutput getSignatureMessagesOutput : output) { 
        		signeeMsgs[itemCnt++] = getSignatureMessagesOutput.message; 
        		targetObjects.add(getSignatureMessagesOutput.targetObject); 
        		objStrMap.put(getSignatureMessagesOutput.targetObject, getSignatureMessagesOutput.message); 
        	}
    	// Only signed targets come back, so the apply input is sized by the signature map rather
    	// than by the message count. An exception thrown here skips the apply step.
    	Map<Object, String> signeeMessages = getSignaturesMap(objStrMap);
         DigitalSignature.ApplySignaturesInputData[] applySignaturesInputData = new DigitalSignature.ApplySignaturesInputData[signeeMessages.size()];
         Object[] messages = signeeMessages.keySet().toArray();
         for (int i = 0; i < messages.length; i++) 
         {
         	applySignaturesInputData[i] = new DigitalSignature.ApplySignaturesInputData();
         	applySignaturesInputData[i].encryptedString = signeeMessages.get(messages[i]);
         	applySignaturesInputData[i].object = (TCComponent)messages[i];
         }
         applySignatures(applySignaturesInputData);
        }
    }
    
    /**
     * Gets the signature messages for the objects passed in the list.
     *
     * @param objects the list of TC Components.
     * @return the signature messages
     */
    protected DigitalSignature.GetSignatureMessagesResponse getSignatureMessages(List<TCComponent> objects) 
    {
    
    	DigitalSignature.GetSignatureMessagesResponse response = DigitalSignatureService.getService((TCSession)getSession()).getSignatureMessages(objects.toArray(new TCComponent[objects.size()]));
    	// Per-object server errors are recorded in the partial failure map instead of being
    	// thrown.
    	SoaUtil.checkPartialErrors(response.serviceData,m_partialFailedObjects);
    	return response;
    }
    
    /**
     * Apply the signatures to the objects.
     *
     * @param applySignaturesInputData the apply signatures input data
     */
    protected void applySignatures(DigitalSignature.ApplySignaturesInputData[] applySignaturesInputData) 
    {
    	// Apply errors get the same partial-error handling as the message fetch.
    	SoaUtil.checkPartialErrors(DigitalSignatureService.getService((TCSession)getSession()).applySignatures(applySignaturesInputData), m_partialFailedObjects);
    }
    
    /**
     * To sign the objects
     *
     * @param objects the map of objects and their corresponding signed messages.
     * @return the signature result
     * @throws TSPException the tSP exception
     * @throws IOException Signal if an I/O error has occurred.
     */
    protected PKCS7.SignatureResult sign(Map<Object, String> objects) throws TSPException, IOException
    {
    	return PKCS7.sign(objects);
    }

    protected void postEvents(DataManagement.PostEventObjectProperties[] objectsProperties)
     {
		final DataManagementService service1 =DataManagementService.getService((TCSession)getSession());
		try {
			// A failure to post is only logged at debug level, so auditing never stops the signing
			// flow.
			service1.postEvent(objectsProperties,"Fnd0PKI_Authentication"); 
		} catch (ServiceException e) {
			final Logger log = Logger.getLogger(ApplyDigitalSignatureOperation.class);
			log.debug(e.getLocalizedMessage(), e);
		}
     }

    
    /**
     * Gets the signatures map for the objects. This method will first find the signatures
     * for the objects passed in the map and then it will find the failed objects which
     * could not be signed during this process and post events accordingly.
     *
     * @param objects the map of object and their signed messages
     * @return the signatures map for the objects.
     * @throws Exception 
     */
    private Map<Object, String> getSignaturesMap(Map<Object, String> objects) throws Exception {
    	
    	Map<Object, String> signatures = new HashMap<Object, String>();
        try {
			// A null result leaves the map empty, so no audit events are posted and an empty apply
			// input follows.
			PKCS7.SignatureResult signatureResults = sign(objects); 
			if (null != signatureResults) {
				signatures = signatureResults.getSignatures();
				
				// A size difference means some objects failed to sign. Each failure is recorded as
				// a partial failure and audited with its own exception.
				if(objects.size() != signatures.size()) {
					//Get the failed objects
					final Map<Object, Exception> failures = signatureResults.getFailures(); 
					final List<Exception> exceptions = new ArrayList<Exception>();
				
					// The key array and the exception list come from the same unchanged map, so
					// their orders match.
					for(Map.Entry<Object, Exception> entry : failures.entrySet()) {
						//Create a list of exceptions in order to post events.
						exceptions.add(entry.getValue());
						//Add the failed targets to create a partial failure list for this operation
						m_partialFailedObjects.put((TCComponent)entry.getKey(),new TCException(entry.getValue()));
					}
					
					//Post events for failed objects
					postAuditEvents(failures.keySet().toArray(), exceptions);
				}
				
				//Post events for successful objects.
				postAuditEvents(signatures.keySet().toArray(), null);
			}		
	           
		} catch (Exception e) {
			//Post events for all failed objects when all the objects could not be signed.
			final List<Exception> exceptions = new ArrayList<Exception>();
			// Every object gets the same exception, so the list lines up index for index with the
			// key array passed below.
			for (int i = 0; i < objects.size(); i++) {
				exceptions.add(e);
			}
			postAuditEvents(objects.keySet().toArray(), exceptions);
			final Logger log = Logger.getLogger(ApplyDigitalSignatureOperation.class);
			log.debug(e.getLocalizedMessage(), e);
			// Rethrown after auditing so that the operation fails and no signatures are applied.
			throw e;
		}
        return signatures;
	}

    /**
     * Post the audit events for the passed objects.
     * 
     * @param objects
     *            The list of objects.
     * @param exceptions the list of exceptions for the failed objects
     */
    private void postAuditEvents(Object[] objects, List<Exception> exceptions) {
   

		// When exceptions is given, it must be index-aligned with objects and at least as long. A
		// null list posts success events with no error fields set.
		DataManagement.PostEventObjectProperties[] objectsProperties = new DataManagement.PostEventObjectProperties[objects.length];
		for (int i = 0; i < objects.length; i++) {
			objectsProperties[i] = new DataManagement.PostEventObjectProperties();
			objectsProperties[i].primaryObject = (TCComponent) objects[i];
			if (exceptions != null) {
				objectsProperties[i].errorMessage = exceptions.get(i).getLocalizedMessage();
				objectsProperties[i].errorCode = -1;
			}
		}
		postEvents(objectsProperties);
	}
    

    @Override
    public AIFComponentContext[] getTargetContexts()
    {
        return m_targets;
    }
    
}
