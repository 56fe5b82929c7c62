package com.teamcenter.rac.aif.kernel;

/**
 * An iterator that steps forward and backward through a list of AIFComponentContexts. For example,
 * AIFComponentContextList provides a listIterator() method that returns an
 * AIFComponentContextLister beginning at a specified position (index) in the list.
 * Note that this interface does not expose an iterator() method. You must first use
 * AIFComponentContextList.listIterator() to return the iterator interface.
 * The AIFComponentContextListIterator can then be used to traverse through the list
 * of AIFComponentContext objects. For more information, see
 * AIFComponentContextList.listIterator(). 
 */
public class AIFComponentContextListIterator 
{

	/*-----------------------------------------------------------------------------
	 *						   I N S T A N C E   V A R I A B L E   F I E L D S      
	 *----------------------------------------------------------------------------*/
	private AbstractAIFComponentContextList  componentContextList;
	/**
	 * -1 marks an iterator not yet moved onto the list; the page methods treat any negative index
	 * as 0.
	 */
	private int 		                     listIndex   = -1;
	/**
	 * Always at least 1, because setPageSize ignores smaller values.
	 */
	private int                              pageSize    = 1;
	
	// limit placed on returning total #
	protected int      totalLimitPreference = -1;
	

	/*-----------------------------------------------------------------------------
	 *						             C O N S T R U C T O R S                   *
	 *----------------------------------------------------------------------------*/
	
	/**
	 * Used by classes that are associated with the AIFComponentContextList (List.iterator()) to
	 * trigger an iteration in to the AIFCompntContextList.
	 * 
	 * @param contextList
	 */
	public AIFComponentContextListIterator(AbstractAIFComponentContextList contextList)
	{
		componentContextList = contextList;
	}

	
	
	/**
	 * Adding an AIFComponentContext through the iterator is not supported.
	 * 
	 * @param element AIFComponentContext to add to the list
	 * @exception Exception always, as the operation is unsupported.
	 */
	public void add (Object element) throws Exception
	{
		throw new Exception ("Unsupported Operation Exception");
	}

	
	
	/**
	 * Replacing an AIFComponentContext through the iterator is not supported.
	 * 
	 * @param element AIFComponentContext to set in the list.
	 * @exception Exception always, as the operation is unsupported.
	 *
	 */
	public void set (Object element) throws Exception
	{
		throw new Exception ("Unsupported Operation Exception");
	}
	
	

	/**
	 * Removing an AIFComponentContext through the iterator is not supported.
	 *
	 * @exception Exception always, as the operation is unsupported.
	 */
	
	public void remove() throws Exception
	{
		throw new Exception("Unsupported Operation Exception");
	}
	
	/**
	 * Returns true if the iterator is not at the end of the AIFComponenContextList else
	 * returns false
	 * 
	 * @return boolean true if iterator is not at end of list
	 *                 false if iterator is at end of list
	 */
	
	public boolean     hasNext()
	{
		// True while the index is below the list count.
		if(listIndex < componentContextList.getListCount() )
			return true;
		
		return false;
	}
	
	
	
	
	/**
	 * Returns true if the iterator is not at the beginning of the AIFComponenContextList else
	 * returns false
	 * 
	 * @return boolean true if iterator is not at beginning of list
	 *                 false if iterator is at beginning of list
	 */
	
	
	public boolean    hasPrevious()
	{

		if(listIndex > 0)
			return true;
		
		return false;
	}
	
	/**
	 * Returns the next AIFComponentContext in the AIFComponentContextList. To check whether
	 * required number of elements remaing before using this method, use hasNext() to
	 * ensure that an element is available before using this method.
	 *
	 * @return AIFComponentContext - next AIFComponentContext object
	 */
	
	public AIFComponentContext next()
	{
		// Reads the element at the current index, then advances, so nextIndex() always names the
		// element the next call returns.
		if (listIndex < 0) listIndex = 0;
		AIFComponentContext componentContext =  componentContextList.get(listIndex);
		++listIndex;
		return componentContext;
	}
	
	/**
	 * Returns all remainders (remaining) objects from the current AIFComponentContextList iterator index.
	 *
	 * @return AIFComponentContext[] - All AIFComponentContext[] from where iterator currently being
	 */

	public AIFComponentContext[] getRemainings()
    {
    	AIFComponentContext[] components	= new AIFComponentContext[0];
    	if (hasNext())
    	{
    		// A negative index starts at 0. The range passed to get is inclusive at both ends,
    		// hence count - 1.
    		components	= componentContextList.get( listIndex < 0 ? 0 : listIndex, getListCount() -1);
    		// Moving to the count makes hasNext false after the remainder is taken.
    		listIndex	= getListCount();
    	}
   	
    	return (components);
	}

	
	/**
	 * Returns the index of the next element in the iterator. Calling next() or previous()
	 * changes the index returned by nextIndex().
	 *
	 * @return int - index of the next element in the iterator.
	 */
	public int nextIndex()
	{
		return listIndex;
	}

	
	/**
	 * Returns the index of the previous element in the iterator. Calling next() or previous()
	 * changes the index returned by previousIndex().
	 *
	 * @return int - index of the previous element in the iterator.
	 *  
	 */

	public int previousIndex()
	{
		return listIndex-1;
	}
	
	
	/**
	 * Returns the previous AIFComponentContext in the AIFComponentContextList. This method also
	 * moves the location of the internal pointer of the AIFComponentContextListIterator. 
	 * 
	 * To check whether
	 * the required number of elements remain before using this method, use hasPrevious() to
	 * ensure that an element is available before using this method.
	 *
	 * @return AIFComponentContext - previous element in the AIFComponentContextList.
	 */
	
	public AIFComponentContext previous()
	{
		// Steps back before reading, so next() followed by previous() returns the same element.
		--listIndex;
		return componentContextList.get(listIndex);
	}
	
	/**
	 * Return the number of elements in the AIFComponentContextList that the iterator runs over. 
	 */
	public int getListCount()
	{
		return  componentContextList.getListCount();
	}
	
	
	
	/**
	 * Returns the page size for the number of AIFComponentContext objects that
	 * should be returned as the concept of a page.
	 * @return int page size
	 */

	public int getPageSize()
	{
		return (pageSize);
	}

	
	/**
	 * Sets the page size for the number of AIFComponentContext objects that
	 * should be returned as the concept of a page. Values below 1 are ignored.
	 * @param newPageSize int page size
	 */
	public void setPageSize(int newPageSize)
	{
		if (newPageSize > 0) pageSize = newPageSize;
	}

	/**
	 * Returns the next "page" of values where a page is defined by the page
	 * size and size of the list.
	 * @return AIFComponentContext[] subset of AIFComponentContexts
	 */
	
	
	public AIFComponentContext[] nextPage()
	{
		// Determine which range of values is being returned from the list.
		if (listIndex < 0) 
		{
			listIndex = 0;
		}
		
        // With 10 elements, page size 4 and index 8, this returns get(8, 9) and leaves the index
        // at 10.
        int startIndex = listIndex;
  	    listIndex += pageSize;
  	    
		// set the top bound value
		if (listIndex > getListCount()) listIndex = getListCount();
		
		// return results to the user.
		return (componentContextList.get(startIndex, listIndex -1));
	}

	
	/**
	 * Returns the previous "page" of values where a page is defined by the page
	 * size and size of the list. 
	 * @return AIFComponentContext[] subset of AIFComponentContexts
	 */
	
	public AIFComponentContext[] previousPage()
	{
		// Determine which range of values is being returned from the list.
		int endIndex   = listIndex - 1;
  	    // With index 6 and page size 4, end is 5 and start is 2, so elements 2..5 are returned and
  	    // the index moves back to 2.
  	    int startIndex = endIndex - pageSize + 1;
  	    if (startIndex < 0)
  	    {
  	    	// Running past the front parks the iterator before the list and trims the page to
  	    	// start at 0.
  	    	listIndex  = -1;
  	    	startIndex = 0;
  	    }
  	    else
  	    {
  	   	  listIndex = startIndex;
  	    }
  	  
  	    // An iterator already at or before the first element has no previous page.
  	    if( endIndex < 0)
  	    {
  	    	return null;
  	    }
  	    
		// return results to the user.
		return (componentContextList.get(startIndex, endIndex));
	}
	
	
   /**
     * Gets the AIFComponentContext's from the AIFComponentContextList counting from the
     * iterator location. An arbitrary offset is specified for starting
     * the page and with an end page size set on iterator.  
     * 
     * @param offSet int specifying the number of AIFComponentContext's from which
     * to start the page from.
     * @return AIFComponentContext[] array of one or more AifComponentContext references starting at the
     * request offset.  Null value if there are no matches.  
     */
	public AIFComponentContext[] nexPage(int offSet)
	{
    // start indexing from current list location or offset if listIndex < 0  idx  listIndex + offSet
    int startIdx = 0;
    // While unpositioned, the offset is an absolute index; otherwise it counts from the current
    // index.
    if (listIndex < 0)
    {
    		startIdx = offSet;
    }
    else
    {
        startIdx = listIndex + offSet;
    }
    
  	// set end value relative to starting index stemming from the managed page size
    int endIdx = startIdx + pageSize - 1;
    if (endIdx >= getListCount())
    {
    		endIdx = getListCount() - 1;
    }
    
    // update iterator list index value relative to index formed from start/end values
    // if no value, then return null and set iterator to last known listIndex value.
  	listIndex = startIdx;
    // When the start lies past the end, the index moves to the last element and null is returned.
    if (startIdx > endIdx)
    {
    	// reset iterator and return null
    	listIndex = getListCount() -1;
      	return(null);
    }
    
    return(componentContextList.get(startIdx, endIdx));
	}
	
	
	
   /**
     * Gets the AIFComponentContext's from the AIFComponentContextList counting from the
     * iterator location. An arbitrary offset is specified for starting
     * the page and with an end page size set on iterator.  Also, a limit is specified
     * used to truncate the page. 
     * 
     * @param offSet int specifying the number of AIFComponentContext's from which
     * to start the page from.
     * @param limit int specifying the maximum number AifComponentContext's to get.
     * @return AIFComponentContext[] array of one or more AifComponentContext references starting at the
     * request offset.  Null value if there are no matches.  
     */
	public AIFComponentContext[] nexPage(int offSet, int limit)
	{
    // indexing: start  idx  listIndex + offSet   else 0 offset
    int startIdx = 0;
    if (listIndex < 0)
    {
  	  startIdx = offSet;
    }
    else
    {
    	startIdx = listIndex + offSet;
    }
    
  	// end relative to start through pageSize w/o going past known limit
    int endIdx = startIdx + pageSize - 1;
    
    // no valid match if start value is at or past the limit
    if (startIdx >= limit)
    {
        return null;
    }
  
    // adjust endIdx end
    if (endIdx >= limit)
    {
    	// With limit 5, start 3 and page size 4, the end of 6 is trimmed to 4.
    	endIdx = limit -1;
    }
    if (endIdx >= getListCount())
    {
    	endIdx = getListCount() - 1;
    }

  	// set iterator index value: listIndex to amount of ranges determined according to index offsets
    listIndex = startIdx;
    if (startIdx > endIdx)
    {
    		// reset iterator to last known place and return null as there are no more.
    	listIndex = getListCount() -1;
    	return(null);
    }
    
    return(componentContextList.get(startIdx, endIdx));
	}

	/**
     * Indicates if there is another page for count of pages determined
     * by a limit and an offset
     * 
     * @param offset int specifying the amount of real offset of iterator
     *        position plus and offSet.
     * @param limit int indicating max count permitted
     * @return <b>true</b> if against known limit there exists another page
     *         <b>false</b> otherwise
     */
    public boolean hasNextPage(int offset, int limit)
    {
    	boolean possible = false;
    	
    	// important to look to see if has next with max total limit set versus the size of list    	
    	int maxListLengthCount = getListCount();
    	// The limit only matters when it is smaller than the list; otherwise the list count bounds
    	// the test.
    	if (limit < maxListLengthCount)
    	{
    		// test against limit to get better idea of maximum size.
       	   if (listIndex + offset < limit)
    	   {
    		  possible = true;
    	   }
    	}
    	else
    	{
    		// original test testing all
    		if (listIndex + offset < getListCount())
    		{
    			possible = true;
    		}
    	}

        return(possible);
    }
	

	/**
     * Indicates if there is another page for count of pages determined
     * by an offset
     * 
     * @param offset int specifying the amount of real offset of iterator
     *        position plus and offSet.
     * @return <b>true</b> if there exists another page
     *         <b>false</b> otherwise
     */
    public boolean hasNextPage(int offset)
    {
    	boolean possible = false;
    	
    	// original test testing all
    	if (listIndex + offset < getListCount())
    	{
    	   possible = true;
    	}

        return(possible);
    }


	/**
	 * Converts the current AifComponentContextList to an array of components.
	 * @return AIFComponentContext array
	 */
	
	public AIFComponentContext[] toArray()
	{
		return componentContextList.toArray();
	}
	
	
	/**
	 * Converts the current AifComponentContextList to an array of components
     * limited by the limit provided.
     * @param limit integer representing the maximum number of
     *        AifComponentContexts to be included in the resulting array.
	 * @return AIFComponentContext array
	 */
	
	public AIFComponentContext[] toArray(int limit)
	{
		return componentContextList.toArray(limit);
	}

}
