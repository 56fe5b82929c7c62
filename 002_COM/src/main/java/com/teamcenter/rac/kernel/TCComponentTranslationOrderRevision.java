package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCComponentTranslationOrderRevision extends TCComponentItemRevision
{
	
	private String PrefNameUnderscore = "_";
    private String RevisionDefaultRelation = "Revision_default_relation";
    
    public String TranslatnDelvryRevision= "TranslatnDelvryRevision";

    /* Single-value paste: a TranslatnDelvryRevision child is replaced by its latest
     * revision, pasted with the relation named in the parent/child preference.
     */
	@Override
	public AIFComponentContext pasteOperation(AIFComponentContext aifcomponentcontext) throws TCException
    {
        TCComponent tccomponent = (TCComponent)aifcomponentcontext.getComponent();
        TCComponent tccomponent1 = (TCComponent)aifcomponentcontext.getParentComponent();
        String strChildClassName = tccomponent.getClassType();
        // The class match ignores case. Children of any other type pass through untouched.
        if(strChildClassName.equalsIgnoreCase(TranslatnDelvryRevision))
        {
        	String strParNameClassType = tccomponent1.getClassType();
        	
			// The preference key joins the parent type, "_", the child type and
			// "Revision_default_relation". A parent of type "P" gives
			// "P_TranslatnDelvryRevisionRevision_default_relation".
			String strPrefGetRevISNewRelationName = strParNameClassType + PrefNameUnderscore + strChildClassName + RevisionDefaultRelation;
	        String strGetPrefRelationName = getSession().getPreferenceService().getStringValue(strPrefGetRevISNewRelationName);
	        TCComponent tccomponentitem = null;
	        tccomponentitem = ((TCComponentItemRevision)aifcomponentcontext.getComponent()).getItem();
	        TCComponentItemRevision tccomponentitemrev = ((TCComponentItem) tccomponentitem).getLatestItemRevision();
	        // The context now carries the item's latest revision instead of the pasted component.
	        aifcomponentcontext.setComponent(tccomponentitemrev);
	        aifcomponentcontext.setContext(strGetPrefRelationName);	          
		}
        return aifcomponentcontext;
    }
    /* Multiple-value paste: same replacement as above for each context; keys of the
     * returned map are mapped back from the latest revision UID to the original UID.
     */
	@Override
	public Object pasteOperation(AIFComponentContext acomponentcontext[]) throws TCException
    {
		Object obj = null;
        List<AIFComponentContext> aifComponentContexts = new ArrayList<AIFComponentContext>();
        Map<String, String> prvUuidNewUuidMap = new HashMap<String, String>();
        // Every context reaches the superclass paste, matched or not. Only matched ones are
        // rewritten first.
        for(int i = 0; i < acomponentcontext.length; i++)
        { 
            TCComponent tccomponent = (TCComponent)acomponentcontext[i].getComponent();
            TCComponent tccomponent1 = (TCComponent)acomponentcontext[i].getParentComponent();
            String strChildClassName = tccomponent.getClassType();            
            if(strChildClassName.equalsIgnoreCase(TranslatnDelvryRevision))
            {
            	String strParNameClassType = tccomponent1.getClassType();
            	
				String strPrefGetRevISNewRelationName = strParNameClassType + PrefNameUnderscore + strChildClassName + RevisionDefaultRelation;
		        String strGetPrefRelationName = getSession().getPreferenceService().getStringValue(strPrefGetRevISNewRelationName);
		        TCComponent tccomponentitem = null;
		        tccomponentitem = ((TCComponentItemRevision)acomponentcontext[i].getComponent()).getItem();
		        TCComponentItemRevision tccomponentitemrev = ((TCComponentItem) tccomponentitem).getLatestItemRevision();
		        acomponentcontext[i].setComponent(tccomponentitemrev);
		        acomponentcontext[i].setContext(strGetPrefRelationName);
		        // Keyed by the latest revision UID so that result keys can be mapped back to the
		        // UID the caller pasted.
		        prvUuidNewUuidMap.put(tccomponentitemrev.getUid(), tccomponent.getUid());
    		}
            aifComponentContexts.add(acomponentcontext[i]);
        }
        Map<String, Object> retMap = new HashMap<String, Object>();
        Map<String, Object> retMap1 = new HashMap<String, Object>();
        // With no contexts, or a null or non-HashMap result from the superclass, an empty map is
        // returned.
        if (!aifComponentContexts.isEmpty())
        {
        	obj = super.pasteOperation(aifComponentContexts.toArray(new AIFComponentContext[0]));
        	if (obj instanceof HashMap)
        	 	retMap = (Map<String, Object>)obj;
        	if (obj!=null)
        	{            		
        		for (Map.Entry<String, Object> entry : retMap.entrySet()) 
        		{
        			// Keys without a mapping are copied unchanged.
        			if (prvUuidNewUuidMap.get(entry.getKey())!=null)
        				retMap1.put(prvUuidNewUuidMap.get(entry.getKey()),entry.getValue());
        			else
        				retMap1.put(entry.getKey(),entry.getValue());
        		}	            		
        		return (Object)retMap1;
        	}   
        }
        return (Object)retMap1;        
    }
}
