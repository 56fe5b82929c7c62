/*
 * Base for tree folders whose children come from a query that each subclass runs in loadResults.
 * getChildren and refresh call loadResults on the calling thread and then read the shared results
 * array and resultsloaded flag it sets; until loading succeeds, getChildren returns a single
 * placeholder. Paging actions rebuild results from the paginator's previous, next or full data,
 * placing the content between paging nodes. getDisplayedChildren maps the shown nodes back to
 * their TCComponent adapters.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.cm.ui.changehome.Page;
import com.teamcenter.rac.cm.ui.changehome.Paginator;
import com.teamcenter.rac.cm.ui.changehome.PagingNode;
import com.teamcenter.rac.cm.ui.changehome.SearchConfigData;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.graphics.Image;

/**
 * Abstract implementation of IContentNode interface for saved queries.
 * Query is executed and results are displayed as child nodes
 */
public abstract class MDSAbstractPseudoFolder implements IContentNode
{
    SearchConfigData m_configData;
    protected IContentNode parent;
    protected TCSession session;
    protected TCComponentQuery m_query;
    protected String[] m_searchNames;
    protected String[] m_searchValues;
    
    /**
     * volatile, so a thread reading results or resultsloaded sees the latest array and flag
     * written by loadResults on another thread.
     */
    protected volatile IContentNode[] results = {};
    protected volatile boolean resultsloaded = false;
    
    protected Paginator paginator;
    protected Page currentPage;
    
    /**
     * Limit that subclasses may pass to their queries; the constructor sets it from a preference.
     */
    protected int dispLimit = 50;

    /**
     * Default constructor
     * @param parentNode Parent tree node 
     * @param configData Object describing the query
     * @param tcSession Teamcenter session
     * @throws TCException
     */
    public MDSAbstractPseudoFolder(IContentNode parentNode, SearchConfigData configData, TCSession tcSession) throws TCException
    {
        super();
        
        parent = parentNode;
        session = tcSession;
        m_configData = configData;
        
        // Replaces the initial 50 with the IMM_OBJECTS_DISPLAY_LIMIT preference as read by
        // getIntPreference, which is also given 50.
        dispLimit = HDSMdsUtility.getIntPreference(0, "IMM_OBJECTS_DISPLAY_LIMIT", 50);
    }

    /**
     * Return the folder name
     */
    public String getFolderName()
    {
        return m_configData.getName();
    }
    
    /**
     * Access the query's config data
     * @return Object storing the query definition and options
     */
    public SearchConfigData getConfigData()
    {
        // Returns a new SearchConfigData built from the stored one, not the stored object itself.
        return new SearchConfigData(m_configData);
    }

    public IContentNode getParent()
    {
        return this.parent;
    }

    @Override
    public void setParent(IContentNode parentNode)
    {
        parent = parentNode;
    }

    @Override
    public IContentNode[] getChildren(ContentViewer contentViewer, boolean force)
    {
        // run search
    	Runnable thread = new Runnable() 
    	{
	    	  public void run() 
	    	  {
	    		  loadResults();
	    	  }
    	};
    	// run is called directly, so no new thread starts: loadResults finishes before
    	// resultsloaded is checked, and every getChildren call queries again.
    	thread.run();
    	
    	// If loading failed, a fresh ExpandingNode stands in for the children.
    	if(resultsloaded == false)
    	{
    		return new IContentNode[] { new ExpandingNode() };
    	}
    	else
    	{
    		return results;
    	}
    }
    
    public void refresh()
    {
    	 resultsloaded = false;
    	 
         Runnable thread = new Runnable()
         {
             public void run()
             {
                 loadResults();
             }
         };
     	thread.run();
    }
    
	public boolean hasChildren() 
	{
		// Also true while only the placeholder is present, because subclasses seed results with
		// one node before loading.
		if( results.length > 0)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}		
	}
    
    public boolean isResultsListLoaded()
    {
    	return resultsloaded;
    }

    @Override
    public Object getAdapter(Class adapterClass) 
    {   
        // isAssignableFrom matches this class and its supertypes, so asking for IContentNode.class
        // or Object.class also returns this.
        if (adapterClass.isAssignableFrom(MDSAbstractPseudoFolder.class))
        {
            return this;
        }
        else
            return null;
    }
    
    public void setObject(Object obj) 
    {
    
    }
    
    public String getDisplayName()
    {
        return getResultsLabel();
    }
    
    protected String getResultsLabel()
    {
        String label = getFolderName();
        
        // The folder name is kept unless a page is current and results are loaded.
        if ((currentPage != null) && (isResultsListLoaded()))
        {
            currentPage.getPageNumber();
            currentPage.size();
            paginator.getPageSize();
            int numObjs = paginator.getContentCount();
            if (numObjs == 0)
            {
                label = "";
            }
            else
            {
                label =  "";
            }
        }
            
        return label;
    }
    
    protected abstract void loadResults();
    
    public void performPagingAction(int actionType, StructuredViewer viewer)
    {
        updateResults(actionType);
    }

    // actionType: 0 = previous page, 1 = next page, 2 = all data
    private void updateResults(int actionType)
    {
        LinkedList<IContentNode> nodes = new LinkedList<IContentNode>();
        
        Page page = null;
        List<?> content = null;
        boolean noDisplay = false;
        
        // For action 2 the page stays null and currentPage is cleared, so the paging nodes built
        // below are disabled; an unknown action leaves content null and keeps currentPage.
        switch (actionType)
        {
        case 0:
            page = paginator.getPrevious(currentPage);
            content = page.getContent();
            break;
        case 1:
            page = paginator.getNext(currentPage);
            content = page.getContent();
            break;
        case 2:
            content = paginator.getAllData();
            noDisplay = true;
            currentPage = null;
            break;
        default:
            break;
        }

        if (page != null)
        {
            currentPage = page;
        }
        
        int numPages = paginator.getNumPages();
        PagingNode previousNode = null;
        // Paging nodes appear only when the paginator has pages, in the order previous, content,
        // next, all.
        if (numPages > 0)
        {
            previousNode = new PagingNode(0);
            nodes.add(previousNode);
            previousNode.setParent(this);
            previousNode.setEnabled( !noDisplay && currentPage != null && currentPage.getPageNumber() > 1);
        }
        
        if (content != null)
        {
            Iterator iterator = content.iterator();
            while (iterator.hasNext())
            {
                Object object = iterator.next();
                // Content items that are not IContentNode are dropped.
                if (object instanceof IContentNode)
                    nodes.add((IContentNode)object);
            }
        }
        
        PagingNode nextNode = null;
        if (numPages > 0)
        {
            nextNode = new PagingNode(1);
            nodes.add(nextNode);
            nextNode.setParent(this);
            // Example: with 3 pages, page 3 enables previous but not next, and page 1 enables next
            // but not previous; after action 2 all three are disabled.
            nextNode.setEnabled( !noDisplay && currentPage != null && currentPage.getPageNumber() > 0 && currentPage.getPageNumber() < paginator.getNumPages());

            PagingNode allNode = new PagingNode(2);
            nodes.add(allNode);
            allNode.setParent(this);
            allNode.setEnabled( !noDisplay);
        }
        
        results = nodes.toArray(new IContentNode[0]);
    }
    
    public Object[] getDisplayedChildren() 
    {       
        Object[] objects = new Object[0];
        
        // With a current page, its IContentNode items are mapped to their TCComponent adapters;
        // slots left by other items stay null at the end.
        if (currentPage != null)
        {
            List content = currentPage.getContent();
            objects = new Object[content.size()];
            int i = 0;
            Iterator iterator = content.iterator();
            while (iterator.hasNext())
            {
                Object object = iterator.next();
                if (object instanceof IContentNode)
                    objects[i++] = ((IContentNode)object).getAdapter(TCComponent.class);
            }
        }
        else if (results.length > 3)
        {
            // Without a page, results longer than three are mapped to their TCComponent adapters,
            // skipping nodes that have none.
            objects = new Object[results.length];
            
            int i = 0;

            for (IContentNode node : results)
            {
                Object object = node.getAdapter(TCComponent.class);
                
                if (object != null)
                {
                    objects[i++] = object;
                }
            }
            // Keeps the larger of the adapted count and results.length - 3; e.g. 12 results with 9
            // adapted give 9 entries, and with 7 adapted also give 9 entries, the last two null.
            objects = Arrays.copyOf(objects, Math.max(i, results.length - 3));
        }

        return objects;
    }

    abstract public Image getDisplayImage();
    
}
