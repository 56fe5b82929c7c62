/*
 * Changes how revisions of type TranslatnDelvryRevision are pasted: each is swapped for its item's
 * latest revision and gets the relation named by a preference built from the parent and child
 * class types. The single-context method only adjusts and returns the context. The array method
 * adjusts every matching context, delegates the paste to the superclass, then renames result keys
 * from the latest revision's UID back to the UID that was selected.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCComponentTranslationOrderRevision extends TCComponentItemRevision
{
	
	private String PrefNameUnderscore = "_";
    /**
     * Together with the underscore, this suffix builds the preference name; no separator is placed
     * between the child type and this suffix.
     */
    private String RevisionDefaultRelation = "Revision_default_relation";
    
    public String TranslatnDelvryRevision= "TranslatnDelvryRevision";

    /* Single-value paste: a TranslatnDelvryRevision child is replaced by its latest
     * revision, pasted with the relation named in the parent/child preference.
     */
	@Override
	public AIFComponentContext pasteOperation(AIFComponentContext context) throws TCException
    {
        TCComponent child = (TCComponent)context.getComponent();
        TCComponent parent = (TCComponent)context.getParentComponent();
        String strChildClassName = child.getClassType();
        // The type match ignores case; contexts with any other child type are returned unchanged.
        if(strChildClassName.equalsIgnoreCase(TranslatnDelvryRevision))
        {
        	String strParNameClassType = parent.getClassType();
        	
			// With a parent type of ItemRevision the key is
			// "ItemRevision_TranslatnDelvryRevisionRevision_default_relation".
			String strPrefGetRevISNewRelationName = strParNameClassType + PrefNameUnderscore + strChildClassName + RevisionDefaultRelation;
	        String strGetPrefRelationName = getSession().getPreferenceService().getStringValue(strPrefGetRevISNewRelationName);
	        TCComponent item = null;
	        item = ((TCComponentItemRevision)context.getComponent()).getItem();
	        TCComponentItemRevision latestRevision = ((TCComponentItem) item).getLatestItemRevision();
	        // The selected revision is replaced, so the latest revision of the same item is what
	        // gets pasted, even if an older one was chosen.
	        context.setComponent(latestRevision);
	        context.setContext(strGetPrefRelationName);	          
		}
        // No paste happens here; the caller receives the adjusted context.
        return context;
    }
    /* Multiple-value paste: same replacement as above for each context; keys of the
     * returned map are mapped back from the latest revision UID to the original UID.
     */
	@Override
	public Object pasteOperation(AIFComponentContext contexts[]) throws TCException
    {
		Object obj = null;
        List<AIFComponentContext> aifComponentContexts = new ArrayList<AIFComponentContext>();
        // Keys are latest-revision UIDs and values are the originally selected UIDs; if two
        // selected revisions share one latest revision, the later one overwrites the entry.
        Map<String, String> prvUuidNewUuidMap = new HashMap<String, String>();
        for(int i = 0; i < contexts.length; i++)
        { 
            TCComponent child = (TCComponent)contexts[i].getComponent();
            TCComponent parent = (TCComponent)contexts[i].getParentComponent();
            String strChildClassName = child.getClassType();            
            if(strChildClassName.equalsIgnoreCase(TranslatnDelvryRevision))
            {
            	String strParNameClassType = parent.getClassType();
            	
				String strPrefGetRevISNewRelationName = strParNameClassType + PrefNameUnderscore + strChildClassName + RevisionDefaultRelation;
		        String strGetPrefRelationName = getSession().getPreferenceService().getStringValue(strPrefGetRevISNewRelationName);
		        TCComponent item = null;
		        item = ((TCComponentItemRevision)contexts[i].getComponent()).getItem();
		        TCComponentItemRevision latestRevision = ((TCComponentItem) item).getLatestItemRevision();
		        contexts[i].setComponent(latestRevision);
		        contexts[i].setContext(strGetPrefRelationName);
		        prvUuidNewUuidMap.put(latestRevision.getUid(), child.getUid());
    		}
            // Every context is added, matching or not, so the list is empty only when contexts is
            // empty.
            aifComponentContexts.add(contexts[i]);
        }
        Map<String, Object> retMap = new HashMap<String, Object>();
        Map<String, Object> retMap1 = new HashMap<String, Object>();
        if (!aifComponentContexts.isEmpty())
        {
        	obj = super.pasteOperation(aifComponentContexts.toArray(new AIFComponentContext[0]));
        	// Only a HashMap result is read; any other non-null result leaves retMap empty, so an
        	// empty map is returned.
        	if (obj instanceof HashMap)
        	 	retMap = (Map<String, Object>)obj;
        	if (obj!=null)
        	{            		
        		for (Map.Entry<String, Object> entry : retMap.entrySet()) 
        		{
        			// Keys of swapped revisions are renamed to the selected UID, so the caller
        			// finds results under the UIDs it passed in; other keys are copied unchanged.
        			if (prvUuidNewUuidMap.get(entry.getKey())!=null)
        				retMap1.put(prvUuidNewUuidMap.get(entry.getKey()),entry.getValue());
        			else
        				retMap1.put(entry.getKey(),entry.getValue());
        		}	            		
        		return (Object)retMap1;
        	}   
        }
        // Reached with an empty map when there were no contexts or the superclass returned null.
        return (Object)retMap1;        
    }
}
