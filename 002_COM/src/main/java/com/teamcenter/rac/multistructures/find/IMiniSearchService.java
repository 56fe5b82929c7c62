package com.teamcenter.rac.multistructures.find;

import com.teamcenter.services.rac.manufacturing._2013_05.Core;

import java.util.List;

/**
 * Lets a provider replace the default Find In search. Criteria are requested only for the case
 * where isSearchSupportedFor returns true.
 */
public interface IMiniSearchService
{
	public static final String SERVICE_PRIORITY = "priority";
	/**
	 * By default Find in communication mediator uses a TCComponent based search mechanism. 
	 * This default search doesn't support searches of invisible params like M:_PARENT_, M:_SEQUENCE_NO_, M:_LEVEL_ and etc.
	 * This API allows a provider to opt in replace a default TC ComponentSearch based mechanism.
	 * @param app current context
	 * @return TRUE if this service replaces default TC ComponentSearch based Find operation. FALSE - default search will be executed.
	 *  
	 */
	public boolean isSearchSupportedFor(Object app, List<? extends Object> selection);
	
	/**
	 * Builds the server request for the same app and selection that isSearchSupportedFor accepted.
	 */
	public Core.FindNodeInContextInputInfo getFindInContextSearchCriteria(Object app, List<? extends Object> selection);

}
