/*
 * Declares string constants naming the start, source-view-results and finish events of a Find In
 * search, and the property key under which results travel.
 */
package com.teamcenter.rac.multistructures.find;

public interface IFindInEvents {

	String FIND_IN_STARTED = "com/teamcenter/rac/FindIn/Started";
	String FIND_IN_SOURCE_VIEW_RESULTS = "com/teamcenter/rac/FindIn/sourceviewResults";
	
	String FIND_IN_FINISHED = "com/teamcenter/rac/FindIn/Finished";
	String FIND_RESULTS_PROP_NAME = "find_results";
}
