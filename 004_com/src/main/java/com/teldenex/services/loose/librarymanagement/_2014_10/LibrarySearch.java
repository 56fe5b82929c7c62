/*
 * Declares library search calls. One call searches libraries within given contexts by filter
 * expressions and returns only ServiceData. Another searches elements under a node, using sort and
 * paging fields, and returns matching objects with a total count. A third discards a result set
 * named by a string. The request record creates its nested options and criteria objects up front,
 * so a caller can set their fields without constructing them first.
 */
package com.teldenex.services.loose.librarymanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teldenex.com/Schemas/LibraryManagement/2014-10/LibrarySearch")
public abstract interface LibrarySearch
{

  @InputParam(names = {"resultSet"})
  public abstract ServiceData discardSearchResults(String resultSet);

  @InputParam(names = {"contexts", "searchExprs"})
  public abstract ServiceData searchLibraries(ModelObject[] contexts, LibrarySearch.FilterExpression[] searchExprs);

  @InputParam(names = {"searchInput"})
  public abstract LibrarySearch.SearchResponse searchLibraryElements(LibrarySearch.SearchLibraryElementsIn searchInput);

  /**
   * Same fields as LibrarySpecificationManagement.FilterExpression but a distinct type, so values
   * of one cannot be passed where the other is expected.
   */
  public static class FilterExpression
  {

    public String propertyName = "";
    public String expression = "";
  }

  public static class SearchLibraryElementsCriteria
  {

    public ModelObject specification = null;
    public ModelObject sourceMember = null;
    public LibrarySearch.FilterExpression[] sourceMemberExprs = new LibrarySearch.FilterExpression[0];
    public LibrarySearch.FilterExpression[] searchExpressions = new LibrarySearch.FilterExpression[0];
  }

  public static class SearchLibraryElementsIn
  {

    public String clientID = "";
    public ModelObject nodeToSearchIn = null;
    public ModelObject configContext = null;
    public LibrarySearch.SearchLibraryElementsOptions searchOptions = new LibrarySearch.SearchLibraryElementsOptions();
    public LibrarySearch.SearchLibraryElementsCriteria searchCriteria = new LibrarySearch.SearchLibraryElementsCriteria();
  }

  public static class SearchLibraryElementsOptions
  {

    public LibrarySearch.SortOrder[] sortOrder = new LibrarySearch.SortOrder[0];
    public int options;
    /**
     * start and loadCount are primitive ints and are 0 when the caller leaves them unset, as is
     * options.
     */
    public int start;
    public int loadCount;
  }

  public static class SearchResponse
  {

    /**
     * numTotalResults is a separate count from objects.length, so the two need not be equal.
     */
    public int numTotalResults;
    public ModelObject[] objects = new ModelObject[0];
    public ServiceData serviceData;
  }

  public static class SortOrder
  {

    public boolean ascendingSort;
    public String sortProperty = "";
  }
}
