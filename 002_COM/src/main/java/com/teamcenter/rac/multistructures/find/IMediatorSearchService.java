package com.teamcenter.rac.multistructures.find;

import java.util.List;
import java.util.Map;

/**
 * Search service that first tells whether it can handle a container and nodes. Each result maps a
 * context to the nodes found in it, typed as Object.
 */
public interface IMediatorSearchService
{

	public boolean isSearchSupportedFor(Object container, List<? extends Object> searchNodes);
	
	/**
	 * finds nodes on specified context
	 * @param app
	 * @param selection
	 * @return key = context, value = list of nodes
	 */
	public Map<Object, List<? extends Object>> findInContext(Object app,  List<? extends Object> selection);
	
	/**
	 * finds nodes on multiple contexts
	 * @param contexts List of contexts where to find
	 * @param selection List of nodes to find
	 * @return key = context, value = list of nodes, nodes are based on Object type
	 */
	public Map<Object, List<? extends Object>> findInMultipleContexts(Object[] contexts, List<? extends Object> selection);
	
	/**
	 * finds nodes on specified context
	 * @param app
	 * @param selection
	 * @return key = context, value = list of nodes
	 */
	public Map<Object, List<? extends Object>> findInContext2(Object app, List<? extends Object> selection);
}
