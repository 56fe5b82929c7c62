package com.teamcenter.rac.multistructures.find;

public interface ISearchableListener {

	/**
	 * Outcome of showing results: all nodes, some of them, or none.
	 */
	public enum SearchStatus {
		FOUND_ALL,
		FOUND_PARTIALLY,
		NOT_FOUND
	}
	
	/**
	 * Notifies caller about result of UI operations on showResults
	 * @param status 
	 */
	public void searchFinished(ISearchableListener.SearchStatus status);
}
