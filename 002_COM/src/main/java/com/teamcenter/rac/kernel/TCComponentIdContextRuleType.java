/*
 * Answers which identifier contexts and identifier types can be used for alternate IDs and
 * aliases, and creates identifier-context rules. Rule data comes from the server through the
 * ICCTIdContextRule stub. It is cached in static arrays and flags, so every instance shares it.
 * Each public query loads its cache on first use, then filters it by reference equality and drops
 * duplicates with ArrayList.contains. The alternate-ID queries read the context, identifiable-type
 * and identifier-type arrays at the same index i, so they rely on all three having matching length
 * and order. resetIdContextRules clears the flags so that the next query reloads from the server.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIdContextRule;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import java.util.ArrayList;
import java.util.Collections;

public class TCComponentIdContextRuleType extends TCComponentType
{

	/**
	 * This flag is set only at the end of getUIAltidRules, after all three alternate-ID arrays are
	 * filled. If the load fails, the flag stays false and the next query tries again.
	 */
	private static boolean displaybleAltidInitialized = false;
	/**
	 * Entry i is the context of the rule whose identifiable type and identifier type sit at index
	 * i in the next two arrays.
	 */
	private static TCComponentIdContext displayableAltidIdcontext[];
	private static TCComponentType displaybleAltidIdentifiableType[];
	private static TCComponentIdentifierType displayableAltidIdentifierType[];
	/**
	 * This flag covers the two alias arrays and is set only after both are filled by
	 * getUIAliasidRules.
	 */
	private static boolean displaybleAliasInitialized = false;
	private static TCComponentIdContext displayableAliasIdcontext[];
	/**
	 * This array is indexed in step with displayableAliasIdcontext, so entry i is the identifier
	 * type allowed under alias context i.
	 */
	private static TCComponentIdentifierType uiAliasIdentifierType[];
	/**
	 * These contexts come from a separate stub call, getAltidContexts, and are not tied to any
	 * type.
	 */
	private static TCComponentIdContext allAltidIdcontext[];
	private static boolean allAltidInitialized = false;
	/**
	 * Holds the IDENTIFIER_deepcopy_types preference values, reloaded with the alternate-ID rules.
	 * When it is null, the deep-copy queries exclude nothing.
	 */
	private static String[] identifierPrefValues;
	private static final String IDENTIFIER_DEEP_COPY_PREFERENCE = "IDENTIFIER_deepcopy_types";
	/**
	 * create
	 * 
	 * @throws TCException
	 */
	public TCComponentIdContextRule ruleCreate(String nullstring)
		throws TCException {
		StringHolder idcontextruleUid = new StringHolder();
		StringHolder idcontextruleType = new StringHolder();
		try {
			ICCTIdContextRule iccticontextrule = (ICCTIdContextRule) getStub();
			iccticontextrule.ruleCreate(nullstring, idcontextruleUid, idcontextruleType);
		} catch (Exception tcexception) {
			throw TCComponent.handleException(tcexception);
		}
		TCComponentIdContextRule idcontextrule = (TCComponentIdContextRule) getTCComponent(idcontextruleUid, idcontextruleType);
		// The create event fires only after the stub call has succeeded and the rule has been
		// resolved to a component.
		idcontextrule.fireComponentCreateEvent();
		return idcontextrule;
	}	
		
	/**
	 * get a list of contexts for which alternate IDs can be assigned/viewed
	 */
	public TCComponentIdContext[] getAlternateContexts(TCComponentType ac_type)
		throws TCException {
		// The flag is static, so the first query from any instance fills the cache for all
		// instances.
		if (!displaybleAltidInitialized)
			getUIAltidRules();
		int len = displaybleAltidIdentifiableType.length;
		ArrayList list = new ArrayList();
		for (int i = 0; i < len; i++) {
			// Types are compared with ==, so ac_type must be the same cached type object the rules
			// resolved to. For example, rules (ctxA, typeX), (ctxA, typeX) and (ctxB, typeX) give
			// [ctxA, ctxB] for typeX, in order of first appearance.
			if (ac_type == displaybleAltidIdentifiableType[i]) {
				if (!list.contains(displayableAltidIdcontext[i]))
					list.add(displayableAltidIdcontext[i]);
			}
		}
		return (TCComponentIdContext[]) list.toArray(new TCComponentIdContext[list.size()]);

	}
	
	/**
	 * get a list of contexts for which alternate IDs can be assigned/viewed by deep copy
	 */
	public TCComponentIdContext[] getDeepCopyAlternateContexts(TCComponentType ac_type)
		throws TCException {
		if (!displaybleAltidInitialized)
			getUIAltidRules();
		int len = displaybleAltidIdentifiableType.length;
		ArrayList list = new ArrayList();
		for (int i = 0; i < len; i++) {
			if (ac_type == displaybleAltidIdentifiableType[i]) {
			    // A rule is skipped when the preference holds its identifier type name followed by
			    // "Rev", compared ignoring case. For example, "abcREV" excludes an identifier type
			    // named "Abc". A context excluded by one rule can still be added through another
			    // rule for the same type.
			    boolean isTypePresentInPref = false;
                if (identifierPrefValues != null) {
                    for (String prefValue : identifierPrefValues) {
                        if (prefValue.equalsIgnoreCase(displayableAltidIdentifierType[i].getTypeName() + "Rev")) {
                            isTypePresentInPref = true;
                            break;
                        }
                    }
                }
				if (!list.contains(displayableAltidIdcontext[i]) && !isTypePresentInPref)
					list.add(displayableAltidIdcontext[i]);
			}
		}
		return (TCComponentIdContext[]) list.toArray(new TCComponentIdContext[list.size()]);

	}

	
	/**
	 * get a list of identifier types for which alt_id can be assigned/iewed for
	 * this type and context
	 */
	public TCComponentIdentifierType[] getAlternateTypes(TCComponentType ac_type,
		TCComponentIdContext ac_context) throws TCException {
		if (!displaybleAltidInitialized)
			getUIAltidRules();

		int len = displaybleAltidIdentifiableType.length;
		ArrayList list = new ArrayList();

		for (int i = 0; i < len; i++) {
			// Only rules matching both the type and the context by reference count, and each
			// identifier type is returned once.
			if ((ac_type == displaybleAltidIdentifiableType[i])
				&& (ac_context == displayableAltidIdcontext[i])) {
				if (!list.contains(displayableAltidIdentifierType[i]))
					list.add(displayableAltidIdentifierType[i]);
			}
		}
		return (TCComponentIdentifierType[]) list.toArray(new TCComponentIdentifierType[list.size()]);

	}
	
	/**
	 * get a list of identifier types for which alternate ID can be assigned/viewed for this context. Gets the widest
	 * list for when a deep copy is used.
	 */

	public TCComponentIdentifierType[] getDeepCopyAlternateTypes(TCComponentType ac_type,
			TCComponentIdContext ac_context) throws TCException {
			// This uses the same lazy load as getAlternateTypes and the same "Rev" preference
			// exclusion as getDeepCopyAlternateContexts, applied to rules matching both type and
			// context.
			if (!displaybleAltidInitialized)
				getUIAltidRules();

			int len = displaybleAltidIdentifiableType.length;
			ArrayList list = new ArrayList();

			for (int i = 0; i < len; i++) {
				if ((ac_type == displaybleAltidIdentifiableType[i])
					&& (ac_context == displayableAltidIdcontext[i])) {
				    boolean isTypePresentInPref = false;
				    if (identifierPrefValues != null) {
				    for (String prefValue : identifierPrefValues) {
				        	if (prefValue.equalsIgnoreCase(displayableAltidIdentifierType[i].getTypeName() + "Rev")) {
				        		isTypePresentInPref = true;
				        		break;
				        	}
				        }
				    }
					if (!list.contains(displayableAltidIdentifierType[i]) && !isTypePresentInPref)
						list.add(displayableAltidIdentifierType[i]);
				}
			}
			return (TCComponentIdentifierType[]) list.toArray(new TCComponentIdentifierType[list.size()]);

		}

	/**
	 * get a list of contexts for which alias IDs can be assigned/viewed
	 */
	public TCComponentIdContext[] getAliasContexts()
		throws TCException {
		if (!displaybleAliasInitialized)
			getUIAliasidRules();
		// Returns each alias context once, in order of first appearance in the cache.
		int len = displayableAliasIdcontext.length;
		ArrayList list = new ArrayList();
		for (int i = 0; i < len; i++) {
			if (!list.contains(displayableAliasIdcontext[i]))
				list.add(displayableAliasIdcontext[i]);
		}
		
		return (TCComponentIdContext[]) list.toArray(new TCComponentIdContext[list.size()]);
		
	}

	/**
	 * Get a list of item types for which manual alias IDs can be assigned under the specified context
	 */

	public TCComponentIdentifierType[] getAliasTypes(TCComponentIdContext ac_context) throws TCException {

		if (!displaybleAliasInitialized)
			getUIAliasidRules();

		int len = displayableAliasIdcontext.length;
		ArrayList list = new ArrayList();

		for (int i = 0; i < len; i++) {

			// There is no contains check here, so the result has one entry for every alias rule
			// under ac_context, and repeats are possible.
			if ((ac_context == displayableAliasIdcontext[i]))
				list.add(uiAliasIdentifierType[i]);
		}
		return (TCComponentIdentifierType[]) list.toArray(new TCComponentIdentifierType[list.size()]);

	}

	/**
	 * get all alternate rules
	 * @throws TCException 
	 */
	
	private void getUIAltidRules() throws TCException{

		// The preference is read before the stub call, so identifierPrefValues is refreshed even
		// when the rule fetch then fails.
		identifierPrefValues = getSession().getPreferenceService().getStringValues(IDENTIFIER_DEEP_COPY_PREFERENCE);
		// The stub fills these six holders, which are used in pairs below: the first two resolve
		// to contexts, the middle two to identifiable types, and the last two to identifier types.
		uidValueSeq_tHolder uidValueSeq_tholder = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidValueSeq_tholder1 = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidValueSeq_tholder2 = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidValueSeq_tholder3 = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidValueSeq_tholder4 = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidValueSeq_tholder5 = new uidValueSeq_tHolder();
        
		try
		{		
			ICCTIdContextRule iccticontextrule = (ICCTIdContextRule) getStub();
			iccticontextrule.getUIAltidRules(uidValueSeq_tholder, uidValueSeq_tholder1, uidValueSeq_tholder2, uidValueSeq_tholder3, uidValueSeq_tholder4, uidValueSeq_tholder5);
		}
		catch(Exception tcexception)
		{
			throw TCComponent.handleException(tcexception);
		}

		ArrayList authorizedList = new ArrayList();
        
        Collections.addAll(authorizedList, uidValueSeq_tholder1.value);
        Collections.addAll(authorizedList, uidValueSeq_tholder2.value);
        Collections.addAll(authorizedList, uidValueSeq_tholder4.value);

		// Each holder pair is resolved into components and then copied into an array of the
		// specific type. System.arraycopy throws ArrayStoreException if any element is not that
		// type.
		TCComponent comps[] = getAccessibleComponents(uidValueSeq_tholder, uidValueSeq_tholder1);
		displayableAltidIdcontext = new TCComponentIdContext[comps.length];
		System.arraycopy(comps, 0, displayableAltidIdcontext, 0, comps.length);
	
		comps = getAccessibleComponents(uidValueSeq_tholder2, uidValueSeq_tholder3);
		displaybleAltidIdentifiableType = new TCComponentType[comps.length];
		System.arraycopy(comps, 0, displaybleAltidIdentifiableType, 0,
			comps.length);

		comps = getAccessibleComponents(uidValueSeq_tholder4, uidValueSeq_tholder5);
		displayableAltidIdentifierType = new TCComponentIdentifierType[comps.length];
		System.arraycopy(comps, 0, displayableAltidIdentifierType, 0,
			comps.length);

		// The flag is set last, so a failure in any of the three conversions above leaves the
		// cache marked unloaded.
		displaybleAltidInitialized = true;

	}
    
    /**
	 * get all alias rules
	 * @throws TCException 
	 */
	
	private void getUIAliasidRules() throws TCException{
		uidValueSeq_tHolder uidValueSeq_tholder = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidValueSeq_tholder1 = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidValueSeq_tholder2 = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidValueSeq_tholder3 = new uidValueSeq_tHolder();

		try
		{
		
			ICCTIdContextRule iccticontextrule = (ICCTIdContextRule) getStub();
			// The stub fills two holder pairs: the first resolves to alias contexts and the second
			// to the identifier types allowed under them.
			iccticontextrule.getUIAliasidRules(uidValueSeq_tholder, uidValueSeq_tholder1, uidValueSeq_tholder2, uidValueSeq_tholder3);
		
		}
		catch(Exception tcexception)
		{
		throw TCComponent.handleException(tcexception);
		}

		TCComponent comps[] = getAccessibleComponents(uidValueSeq_tholder, uidValueSeq_tholder1);
		displayableAliasIdcontext = new TCComponentIdContext[comps.length];
		System.arraycopy(comps, 0, displayableAliasIdcontext, 0, comps.length);

		comps = getAccessibleComponents(uidValueSeq_tholder2, uidValueSeq_tholder3);
		uiAliasIdentifierType = new TCComponentIdentifierType[comps.length];
		System.arraycopy(comps, 0, uiAliasIdentifierType, 0, comps.length);
		// This is set only after both alias arrays are assigned.
		displaybleAliasInitialized = true;
	}
    
        /**
         * Only the flags are cleared. The cached arrays and preference values stay until the next
         * query reloads them, and because everything is static the reset affects every instance.
         */
        public static void resetIdContextRules()
        {
            displaybleAltidInitialized = false;
            displaybleAliasInitialized = false;
            allAltidInitialized=false;
        }
        /**
         * Returns every distinct alternate-ID context from its own cache, without filtering by
         * type.
         */
        public TCComponentIdContext[] getAllAlternateContexts() throws TCException {
            if (!allAltidInitialized)
                getAllAltidContexts();
            int len = allAltidIdcontext.length;
            ArrayList list = new ArrayList();
            for (int i = 0; i < len; i++) {
		if (!list.contains(allAltidIdcontext[i]))
                    list.add(allAltidIdcontext[i]);
            }
            return (TCComponentIdContext[]) list.toArray(new TCComponentIdContext[list.size()]);

        }

       
        private void getAllAltidContexts() throws TCException{
            uidValueSeq_tHolder uidValueSeq_tholder = new uidValueSeq_tHolder();
            uidValueSeq_tHolder uidValueSeq_tholder1 = new uidValueSeq_tHolder();

            try
            {
                ICCTIdContextRule iccticontextrule = (ICCTIdContextRule) getStub();
                iccticontextrule.getAltidContexts(uidValueSeq_tholder, uidValueSeq_tholder1);
            }
            catch(Exception tcexception)
            {
                throw TCComponent.handleException(tcexception);
            }


            TCComponent comps[] = getAccessibleComponents(uidValueSeq_tholder, uidValueSeq_tholder1);
            allAltidIdcontext = new TCComponentIdContext[comps.length];
            System.arraycopy(comps, 0, allAltidIdcontext, 0, comps.length);

            // This flag is independent of the display-rule flag, so this cache and the rule cache
            // load separately.
            allAltidInitialized = true;

        }
        /*
         * Checks if some rule exists for ALT ID with given type, id context and id
         * type 
         */
        public boolean isAltIDRuleValid(TCComponentIdContext ac_context, TCComponentType ac_type, 
                                        TCComponentIdentifierType ac_id_type) throws TCException
        {
            // This may trigger the rule load through getAlternateTypes. The identifier type must
            // be the same object as a cached entry; an equal but different object returns false.
            TCComponentIdentifierType[] validAltIdTypes = getAlternateTypes(ac_type, ac_context);
            for(TCComponentIdentifierType altIDType: validAltIdTypes)
            {
                if(altIDType == ac_id_type)
                {
                    return true;
                }
            }
            return false;
        }
}
