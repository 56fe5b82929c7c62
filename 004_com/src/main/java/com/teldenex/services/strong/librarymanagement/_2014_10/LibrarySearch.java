package com.teldenex.services.strong.librarymanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Lbr0HierarchyNode;
import com.teamcenter.soa.client.model.strong.Lbr0LibraryElement;
import com.teamcenter.soa.client.model.strong.Lbr0Specification;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The Library Search service contains operations to perform search for library elements within the context of given libraries.
 */
@XMLNamespace(value="http://teldenex.com/Schemas/LibraryManagement/2014-10/LibrarySearch")
public interface LibrarySearch 
{

	@InputParam(names = "resultSet")
	ServiceData discardSearchResults(String resultSet);

	/**
	 * The names are listed in the same order as the Java parameters. Found objects can only come
	 * back through the returned ServiceData, since the method has no other output.
	 */
	@InputParam(names = {"contexts", "searchExprs"})
	ServiceData searchLibraries(ModelObject[] contexts, FilterExpression[] searchExprs);

	/**
	 * Takes one SearchLibraryElementsIn, not an array, so each call runs a single search.
	 */
	@InputParam(names = "searchInput")
	SearchResponse searchLibraryElements(SearchLibraryElementsIn searchInput);

	/**
	 * This structure defines the generic way to define a filter to be used to search for any objects.
	 */
	public static class FilterExpression 
	{
	
		/**
		 * Name of the Property.
		 */
		public String                                       propertyName;
	
		/**
		 * Filter value(Ex. "*") to search for a property in a set of input objects.
		 */
		public String                                       expression;
	
		public FilterExpression()
		{
			propertyName = "";
			expression = "";
		}
	}

	/**
	 * Criteria for searchLibraryElements. Both expression arrays start empty, and specification
	 * and sourceMember start null.
	 */
	public static class SearchLibraryElementsCriteria 
	{
	
		/**
		 *  Lbr0Specification object to be used for filtering/validating the library elements.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * The 'source member' for trying to find replacement members for
		 */
		public Lbr0LibraryElement                           sourceMember;
	
		/**
		 * A list of property names and search expressions to be retrieved for the source member.
		 */
		public LibrarySearch.FilterExpression[]               sourceMemberExprs;
	
		/**
		 * The search expressions to be used to search for library elements
		 */
		public LibrarySearch.FilterExpression[]               searchExpressions;
	
		public SearchLibraryElementsCriteria()
		{
			specification = null;
			sourceMember = null;
			sourceMemberExprs = new LibrarySearch.FilterExpression[0];
			searchExpressions = new LibrarySearch.FilterExpression[0];
		}
	}

	/**
	 * One search request. searchOptions and searchCriteria are created in the constructor, so
	 * their fields can be set directly without allocating them first.
	 */
	public static class SearchLibraryElementsIn 
	{
	
		/**
		 * ID to track Input/Output relation. This is used to compare with the 'clientID'
		 */
		public String                                       clientID;
	
		/**
		 * Specifies the node in which the given search needs to be performed.
		 */
		public Lbr0HierarchyNode                            nodeToSearchIn;
	
		/**
		 * A 'ConfigurationContext' object using which the search results need to be filtered
		 */
		public ConfigurationContext                         configContext;
	
		/**
		 * Search options like load count, sort order, etc.
		 */
		public LibrarySearch.SearchLibraryElementsOptions          searchOptions;
	
		/**
		 * Search criteria
		 */
		public LibrarySearch.SearchLibraryElementsCriteria         searchCriteria;
	
		public SearchLibraryElementsIn()
		{
			clientID = "";
			nodeToSearchIn = null;
			configContext = null;
			searchOptions = new SearchLibraryElementsOptions();
			searchCriteria = new SearchLibraryElementsCriteria();
		}
	}

	/**
	 * Paging options; all ints start at 0. For example, start 20 with loadCount 10 asks for the
	 * matches at offsets 20 through 29.
	 */
	public static class SearchLibraryElementsOptions 
	{
	
		/**
		 *  The sort order for the search results; optional.
		 */
		public LibrarySearch.SortOrder[]                      sortOrder;
	
		/**
		 *  The search options
		 */
		public int                                            options;
	
		/**
		 * The offset of the first matching library element returned, used for paging through the results; optional
		 */
		public int                                            start;
	
		/**
		 * The expected number of matching library elements to load in the view; optional
		 */
		public int                                            loadCount;
	
		public SearchLibraryElementsOptions()
		{
			sortOrder = new LibrarySearch.SortOrder[0];
			options = 0;
			start = 0;
			loadCount = 0;
		}
	}

	/**
	 * numTotalResults counts every match, while objects holds the loaded elements. For example, 45
	 * matches with loadCount 20 need start values 0, 20 and 40, and the last page holds 5.
	 */
	public static class SearchResponse 
	{
	
		/**
		 * Total number of found results
		 */
		public int                                            numTotalResults;
	
		/**
		 * An array of search result library element objects
		 */
		public ModelObject[]                                objects;
	
		/**
		 * Service Data containing references to any plain objects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData   serviceData;
	
		/**
		 * numTotalResults is not set here, so it starts at the Java default of 0.
		 */
		public SearchResponse()
		{
			objects = new ModelObject[0];
			serviceData = null;
		}
	}

	/**
	 * This structure defines the way to have the output results to be sorted.
	 */
	public static class SortOrder 
	{
	
		/**
		 * Sort results in ascending order.
		 */
		public boolean                                        ascendingSort;
	
		/**
		 * Property name based on which search results are sorted
		 */
		public String                                       sortProperty;
	
		public SortOrder()
		{
			ascendingSort = false;
			sortProperty = "";
		}
	}

}
