/*
 * Turns a completed publish-batch model into one or more dispatcher requests. executeOperation
 * first resolves the primary components in initComponents, which also captures the server locale.
 * It then fills requestArgs from the model, prints the arguments to standard output, and sends one
 * request per weekly start/end pair, or a single request when there are none. The order matters:
 * createRequestMap reads the locale that initComponents sets. Missing components or an
 * unresolvable portfolio template abort with an exception, while send failures are reported in
 * message boxes.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgActivityLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentMEActivity;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceGroupLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.PublishCommon;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This class interfaces with TSTK MC.
 *
 */
public class PublishBatchModelTSTKAdapter extends AbstractAIFOperation 
{
	/**
	 * One argument map per operation, filled once and reused unchanged for every request sent from
	 * the weekly loop.
	 */
	private Map<String, String> requestArgs;
    private PublishBatchModel model;
    private Registry reg;
    
    /**
     * Filled by initComponents; secondaryComponents ends up as the same array.
     */
    TCComponent[] primaryComponents = null;
    TCComponent[] secondaryComponents = null;
    /** Common functions */
    
    PublishCommon publishCommon;
    
    final int PRIORITY_HIGH = 3;
    /**
     * Every request is sent with priority 3.
     */
    int priority = PRIORITY_HIGH;
    /**
     * These three strings are passed unchanged to createRequest for each request.
     */
    String provider = "SIEMENS";
    String service = "publishbatch";
    String type = "ONDEMAND";
    /**
     * Null until initComponents reads it from the session.
     */
    String locale;

   /**
    * Constructor
    * @param model the model object
    */
    PublishBatchModelTSTKAdapter(PublishBatchModel model) 
    {
    	this.model = model;
    	requestArgs = new HashMap<String, String>();
    	reg = Registry.getRegistry(this);
    	publishCommon = PublishCommon.getPublishCommon();
    }
    
    /**
     * Create the Request Map
     */
    private void createRequestMap() throws Exception
    {
    	
    	// Each of these model getters must return non-null, since toString is called on the result
    	// directly.
    	requestArgs.put("role", model.getPublishRole().toString());
    	requestArgs.put("mode", model.getMode().toString());
    	requestArgs.put("scope", model.getScope().toString());
    	requestArgs.put("missing", model.getMissingPageAction().toString());
    	requestArgs.put("populate", model.getPopulatedAssetAction().toString());
    	requestArgs.put("unpopulate", model.getUnpopulatedAssetAction().toString());
    	requestArgs.put("assets", model.getAssetTypes().toString());
    	requestArgs.put("schedmode", model.getScheduleMode().toString());
    	
    	// Optional text values are added only when non-null and non-empty, so a blank name leaves
    	// its key out entirely.
    	addRequestArgCheckForNull("datasetname", model.getCreateDatasetName());
        addRequestArgCheckForNull("portdesc", model.getPortfolioDesc());
        addRequestArgCheckForNull("portname", model.getPortfolioName());
    	
    	String portfolioTemplate = model.getPortfolioTemplateName();
    	
    	// Stored even when null, which HashMap accepts.
    	requestArgs.put("locale", locale);
    	
    	// A named template that cannot be resolved throws a bare Exception before anything is
    	// sent.
    	if (portfolioTemplate != null && portfolioTemplate.length() > 0)
    	{
    		String tempPortfolioUid = convertNameToUid(portfolioTemplate, false);
    		
    		if (tempPortfolioUid == null || tempPortfolioUid.length() == 0)
    		{
    			throw new Exception();
    		}
    	}
    	// The name is resolved a second time; the key is added only when a non-empty UID results.
    	addRequestArgCheckForNull("porttemp", convertNameToUid(model.getPortfolioTemplateName(), false));
        // The templates key is always present; an empty map yields "0{}".
        requestArgs.put("templates", addCreateTemplateMap());
    	
    }
    
    
    
    
    
    /**
     * Adds the request argument only when the value is not null or empty.
     */
    private void addRequestArgCheckForNull(String key, String value)
    {
        if (value == null)
            return;
        if (value.length() > 0)
            requestArgs.put(key, value);

    }
    
    /**
     * Builds the template argument string from the model's template map.
     * @return String
     */
    private String addCreateTemplateMap()
    {
		// Example: t1 and t2 whose datasets resolve to u1 and u2 give "2{(t1,{u1})(t2,{u2})}". The
		// count prefix is the number of keys, so an entry skipped because its UID is null still
		// counts.
		HashMap<String, String> map = model.getCreateTemplateMap();
        Set<String> keys = map.keySet();
        String value = "{";
        //iterate thru the map to create a string in the following format
        //2{(t1,{dsuid1})(t2,{dsuid2})}
        for (String key: keys)
        {
        	String tempValue = map.get(key);
        	
        	String dsUid = convertNameToUid(tempValue, true);
        	
        	if (dsUid != null)
        	{
        		value += "(" + key + "," + "{" + dsUid + "}" +")";
        	}
        	
            
        }
        value += "}";
        Integer mapSize = keys.size();
        String finalValue = mapSize.toString() + value;
        return finalValue;
    }
    
    /**
     * Sends the request for each weekly start time, or once if there are none.
     * @exception Exception
     */
    public void executeOperation() throws Exception
    {

        // initComponents has already shown a message to the user when it returns false.
        if(!initComponents())
            throw new Exception();


        createRequestMap();

        printRequestArgs();

        // A non-empty weekly vector sends one request per entry; an empty one sends exactly one
        // request.
        Iterator it = model.weeklyModeVector.iterator();

        if(it.hasNext())
        {
            while(it.hasNext())
            {
                PublishBatchModel.WeeklyModeStartParms parms = (PublishBatchModel.WeeklyModeStartParms)it.next();
                // The model's start and end times are overwritten before each send because
                // sendRequest reads them from the model; after the loop the model holds the last
                // pair.
                model.setStartTime(parms.startTime);
                model.setEndTime(parms.endTime);
                sendRequest();
            }
        }
        else    
        {
            sendRequest();
        }
    }

    /**
     * Collects the primary and secondary components for the request.
     * @return boolean
     */
    boolean initComponents() {
    	// Reads the session from the active desktop and records its server locale for
    	// createRequestMap.
    	TCSession session = (TCSession)AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
    	locale = session.getTcServerLocale();
		// In update-portfolio mode the selected component is the sole primary. The array's runtime
		// type is TCComponentDataset, so that component must be a dataset.
		if (model.getMode() == PublishBatchModel.PUBLISHBATCH_MODE.UPDATE_PORTFOLIO) {
    		primaryComponents = new TCComponentDataset[1];
    		primaryComponents[0] = model.getSelectedComponent();
    	} else {

    		InterfaceAIFComponent targetComponents[] = AIFDesktop.getActiveDesktop().getCurrentApplication().getTargetComponents();

    		Vector<TCComponent> bomLineVector = new Vector<TCComponent>();
    		if (targetComponents == null) {
    			MessageBox.post(reg.getString("wizard.NoComps.WARNING"), "PublishBatch", 2);
    			return false;
    		}

    		// Outside topline scope, every selected BOM line, appearance group line or activity
    		// line is kept, and other selections are ignored.
    		if (model.getScope() != PublishBatchModel.PUBLISH_SCOPE.TOPLINE_TRAVERSE) {
    			for (int i = 0; i < targetComponents.length; i++) {
    				if (targetComponents[i] instanceof TCComponent) {
    					TCComponent tccomp = (TCComponent) targetComponents[i];
    					if (tccomp instanceof TCComponentBOMLine || tccomp instanceof TCComponentMEAppearanceGroupLine || tccomp instanceof TCComponentCfgActivityLine)
    						bomLineVector.add(tccomp);
    				}
    			}
    		} else {
    			//If the scope is topline, then only the first selected building blocks topline is obtained and used
    			TCComponent tccomp = (TCComponent) targetComponents[0];
    			// In topline scope only the first target is used. An activity line is mapped
    			// through its al_activity_oper_bl reference, falling back to its underlying
    			// activity. The chosen line's window then supplies the top BOM line.
    			TCComponentBOMLine tcbomline = null;

    			if ( tccomp instanceof TCComponentBOMLine  ||
    					tccomp instanceof TCComponentMEAppearanceGroupLine ||
    					tccomp instanceof TCComponentCfgActivityLine ) {

    				try {		    			
    					if ( tccomp instanceof TCComponentCfgActivityLine ) {
    						TCComponentCfgActivityLine actLine = (TCComponentCfgActivityLine) tccomp;
    						tcbomline = (TCComponentBOMLine) actLine.getReferenceProperty("al_activity_oper_bl");
    						if ( tcbomline == null )
    							tcbomline = (TCComponentBOMLine) ((TCComponentMEActivity)actLine.getUnderlyingComponent()).getReferenceProperty("al_activity_oper_bl");

    					} else {		    			
    						tcbomline = (TCComponentBOMLine)tccomp;
    					}
    					if ( tcbomline != null )
    						bomLineVector.add(tcbomline.window().getTopBOMLine());
    				} catch (TCException e) {
    					// A lookup failure leaves the vector empty, so the no-components warning
    					// follows.
    					e.printStackTrace();
    					MessageBox.post(e);
    				}
    			}        			
    		}
    		if (bomLineVector.size() > 0) {
    			TCComponent comps[] = new TCComponent[bomLineVector.size()];
    			bomLineVector.toArray(comps);
    			session.setStatus("gettingPersistentObjects");
    			try {
    				// Converts the collected lines to persistent objects; a failure leaves
    				// primaryComponents null and produces the cannot-create message below.
    				primaryComponents = session.getPIEService().getPersistentObjects(comps);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			session.setReadyStatus();
    			if(primaryComponents == null || primaryComponents.length < 1 ) {
    				MessageBox.post(reg.getString("cannotCreateSC.MESSAGE"), reg.getString("cannotCreateSC.TITLE"), 1);
    				return false;
    			}
    		} else {
    			MessageBox.post(reg.getString("wizard.NoComps.WARNING"), "PublishBatch", 2);
    			return false;
    		}
    	}
                // Both primary and secondary refer to the same array.
                secondaryComponents = primaryComponents;
        return true;
    }

    /**
     * print the request arguments
     */
    private void printRequestArgs()
    {
        // Diagnostic output goes to standard output only.
        System.out.println("TSTK Request Arguments are ...");
        System.out.println("StartTime =" + model.getStartTime());
        System.out.println("Interval =" + model.getInterval());
        System.out.println("EndTime =" + model.getEndTime());
        printPrimaryComponents();
        System.out.println("RequestArgs =" + requestArgs.toString());
        System.out.println("Done...");
   }

   /**
    * Print the Primary Components Uids
    */
   private void printPrimaryComponents()
   {
       // Requires initComponents to have succeeded, since primaryComponents is dereferenced
       // without a check.
       for(int i=0; i<primaryComponents.length; i++)
       {
           String uid = primaryComponents[i].getUid();
            System.out.println("PrimaryComponent[" + i + "]=" + uid);
       }
   }


   /**
    * The method returns the UID of the corresponding named template dataset
    * @param dsname name of the template
    * @param parMastTemp is 'true' when searching for a parent 
    *        master template, 'false' if searching a child template
    */
    private String convertNameToUid(String dsname, boolean parMastTemp)
    {
    	// A false create flag is passed with the name. A null dataset from the lookup yields a
    	// null UID.
    	Boolean createObject = false;
    	String uid = null;
    	
    	TCComponentDataset published = publishCommon.getDatasetByName(dsname, createObject, parMastTemp);
    	
    	if (published != null)
    	{
    		uid = published.getUid();
    	}
    	
    	return uid;
    }

    /**
     * Sends the Request to TSTK MC
     */
    private void sendRequest()
    {
        TCComponent request = null;
        try
        {
            // An exception leaves request null, so the user sees the error box followed by the
            // failure message.
            request =  DispatcherRequestProxy.createRequest(provider, service, priority, primaryComponents, secondaryComponents, model.getStartTime(), model.getInterval(), model.getEndTime(), type, requestArgs);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
            e.printStackTrace();
        }

        if (request != null)
        {
            MessageBox.post(reg.getString("wizard.SentMessageSuccess.INFO"), "Publish Batch", 2);
        }
        else
        {
            MessageBox.post(reg.getString("wizard.SentMessageFailed.INFO"), "Publish Batch", 2);
        }
    }
}
