package com.teamcenter.rac.pse.views;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class BOMMarkupProvider implements IStructuredContentProvider, ITableLabelProvider
{
	private static final Logger logger = Logger.getLogger(BOMMarkupProvider.class);
	
	private TCSession           session;
	private TCComponentBOMLine  bomline;
	/**
	 * Key is a markup change object; value is the text shown in the BOMLine name column.
	 */
	private HashMap<TCComponent, String> markupChangeListMap = new HashMap<TCComponent,String>();
	private TCComponent m_markup;
	private boolean     m_isMarkup = false;
	
    public static enum MarkupColumnHeader
    {
    	BOMLINE_NAME_COL,
    	MARKUP_TYPE_COL,
    	MARKUP_DESC_COL,
    	LAST_UPDATE_DATE_COL,
    	LAST_UPDATE_USER_COL,
    	COMMENT_COL;
    	
    	public static MarkupColumnHeader fromInt(int x) 
    	{
    		switch(x) 
    		{
    		case 0: return BOMLINE_NAME_COL;
    		case 1: return MARKUP_TYPE_COL;
    		case 2: return MARKUP_DESC_COL;
    		case 3: return LAST_UPDATE_DATE_COL;
    		case 4: return LAST_UPDATE_USER_COL;
    		case 5: return COMMENT_COL;
    		default: return null;
    		}
    	}
    }
        
    //Note: These props correspond to the values of the MarkupColumnHeader enum
    private static final String BOMLINE_NAME_COL_PROP = "BOMLINE_NAME_COL_PROP";
    private static final String MARKUP_TYPE_COL_PROP = "MARKUP_TYPE_COL_PROP";
    private static final String MARKUP_DESC_COL_PROP = "MARKUP_DESC_COL_PROP";
    private static final String LAST_UPDATE_DATE_COL_PROP = "LAST_UPDATE_DATE_COL_PROP";
    private static final String LAST_UPDATE_USER_COL_PROP = "LAST_UPDATE_USER_COL_PROP";
    private static final String COMMENT_COL_PROP = "COMMENT_COL_PROP";
        
    /**
     * Array order must match the MarkupColumnHeader ordinals, so index n here names the same
     * column as fromInt(n).
     */
    private static final String[] tableColumnProperties =
    {
    	BOMLINE_NAME_COL_PROP,
    	MARKUP_TYPE_COL_PROP,
    	MARKUP_DESC_COL_PROP,
    	LAST_UPDATE_DATE_COL_PROP,
    	LAST_UPDATE_USER_COL_PROP,
    	COMMENT_COL_PROP
    };
       
    /**
     * Returns the elements of the Markup changes for display in the table.
     */
    @Override
    public Object[] getElements(Object inputElement)
    {
		// Rows come back in HashMap iteration order, not the order of fnd0changes.
		return markupChangeListMap.keySet().toArray();
    }
  
    @Override
    public void dispose()
    {
    	//nothing to do for now
    }

    /**
     * Refresh the cache with the current markup and all child bomlines, and fill in the 
     * markupChangeListMap.
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    	Map<TCComponent,TCComponentBOMLine> bomlineMap = new HashMap<TCComponent,TCComponentBOMLine>();
		if (newInput instanceof TCComponentBOMLine)
		{
			bomline = (TCComponentBOMLine)newInput;
			session = bomline.getSession();
	
			try
			{
				// Get the top most level BOMLine active markup
				m_markup = bomline.getReferenceProperty("fnd0bl_active_markup");
				// fnd0bl_active_markup is null when the line has no active markup, which empties
				// the table.
				if(m_markup != null)
				{
					setIsMarkup(true);
					
					// Gather up the bomlines from the top most level of the assembly if any
					AIFComponentContext[] childrenContexts = bomline.getChildren();
					List<TCComponent> childBOMLines = new ArrayList<TCComponent>(childrenContexts.length);
					for (AIFComponentContext context : childrenContexts)
					{
						childBOMLines.add((TCComponent)context.getComponent());
					}
	
					// Batch loading of properties on child bomlines
					TCComponentType.getPropertiesSet(childBOMLines, new String[] { "bl_occurrence" });
	
					// create map of occurrence to child bomline
					for (TCComponent child : childBOMLines)
					{	
						TCComponentBOMLine bomLine = (TCComponentBOMLine)child;
						bomlineMap.put(bomLine.getReferenceProperty("bl_occurrence"), bomLine);
					}
	
					// get list of current markup changes
					m_markup.clearCache("fnd0changes");
					TCComponent[] fnd0Changes = m_markup.getReferenceListProperty("fnd0changes");
					for (TCComponent change : fnd0Changes)
					{
						// fnd0status is cleared on each change so setMarkupChangeListAndMap
						// filters on current status rather than a cached value.
						change.clearCache(new String[] {"fnd0status"});
					}
			
					setMarkupChangeListAndMap(fnd0Changes,bomlineMap);
					// Runs after the map is built, so only changes that survived filtering get
					// their properties batch cached.
					cacheMarkupChangeProperties(markupChangeListMap);
				}
				else
				{
					setIsMarkup(false);
					markupChangeListMap.clear();
				}
			}
			catch (TCException e)
			{
				logger.error(e.getClass().getName(), e);
				setIsMarkup(false);
				markupChangeListMap.clear();				
			} 
		}
		else
		{
			// Any input other than a BOMLine clears the table and forgets the markup.
			setIsMarkup(false);
			markupChangeListMap.clear();
			m_markup = null;
		}
    }

    
    /**
     * Unused
     */
    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
      return null;
    }

    /**
     * Get the column text
     */
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
    	if (element == null)
    	{
    		return null;
    	}
    	
    	TCComponent markup = (TCComponent)element;
    	
    	try
    	{    		 	
    		// fromInt returns null for any index outside 0..5, and a switch on null throws
    		// NullPointerException, which the TCException handler below does not catch.
    		switch (MarkupColumnHeader.fromInt(columnIndex))
    		{	
	    		case BOMLINE_NAME_COL:
	    			return markupChangeListMap.get(markup);
	    			
	    		case MARKUP_TYPE_COL:
	    			int markup_type = markup.getIntProperty("fnd0markup_type");
	    			return BOMMarkupHelper.getMarkupType(markup_type);
	    			
	    		case MARKUP_DESC_COL:
	    			return markup.getProperty("object_string");
	    			
	    		case LAST_UPDATE_DATE_COL:
	    			return markup.getProperty("last_mod_date");
	    			
	    		case LAST_UPDATE_USER_COL:
	    			TCComponent user = markup.getReferenceProperty("last_mod_user");
	    			// user_name was batch cached for all listed change users in
	    			// cacheMarkupChangeProperties.
	    			return user.getProperty("user_name");
	    	  
	    		case COMMENT_COL:
	    			return markup.getProperty("fnd0note");
    		}
    	}
    	catch (TCException e)
    	{
    		logger.error(e.getClass().getName(), e);
    	}
    	
    	return null;
    }

    /**
     * Unused
     */
    @Override
    public void addListener(ILabelProviderListener listener)
    {}

    /**
     * Unused
     */
    @Override
    public boolean isLabelProperty(Object element, String property)
    {
    	return false;
    }

    /**
     * Unused
     */
    @Override
    public void removeListener(ILabelProviderListener listener)
    {}
    
    /**
     * Get the column properties
     */
    public String[] getColumnProperties()
    {
    	// Callers receive the shared static array itself.
    	return tableColumnProperties;
    }
    
    /**
     * Apply a defined markup to the active BOMLine
     * @param shell
     */
    public void applyMarkup(final Shell shell)
    {
    	session.queueOperation(new AbstractAIFOperation(Messages.getString("bomMarkupApply.TITLE")){
			@Override
            public void executeOperation() throws Exception
            {
                try {
                	// bomline is read when the queued operation runs, not when applyMarkup is
                	// called, so a later inputChanged changes which line is used.
                	BOMMarkupService service = BOMMarkupService.getService(session);
                	BOMMarkup.ApplyBOMMarkupParam[] bomLineParamStructs = new BOMMarkup.ApplyBOMMarkupParam[1];
                	bomLineParamStructs[0] = new BOMMarkup.ApplyBOMMarkupParam();
                	bomLineParamStructs[0].bomLine = bomline;
                	// evaluate and recursive are both false, so the markup is applied to this line
                	// only, not to lines below it.
                	bomLineParamStructs[0].evaluate = false;
                	bomLineParamStructs[0].recursive = false;
                	ServiceData serviceData = service.applyBOMMarkup(bomLineParamStructs);
                	if(serviceData.sizeOfPartialErrors() > 0)
                	{
                		SoaUtil.handlePartialErrors(serviceData, null, Messages.getString("bomMarkupApply.TITLE"));
                	}
                }
                catch (Exception e){
                	logger.error(e.getClass().getName(), e);
                	// displayError takes a TCException, so any other exception is wrapped first.
                	BOMMarkupHelper.displayError(shell, Messages.getString("bomMarkupApply.TITLE"), new TCException(e));
                }
            }});
    }
    
    /**
     * Delete the active markup if defined
     * @param shell
     */
    public void deleteMarkup(final Shell shell)
    {
    	session.queueOperation(new AbstractAIFOperation(Messages.getString("bomMarkupDelete.TITLE")){
			@Override
            public void executeOperation() throws Exception
            {
                try {
                	// m_markup is read when the operation runs; if input has changed to a line
                	// without markup by then, nothing is deleted.
                	if (m_markup != null)
                	{
                		m_markup.delete();
                	}
                }
                catch (TCException e){
                	logger.error(e.getClass().getName(), e);
                	BOMMarkupHelper.displayError(shell, Messages.getString("bomMarkupDelete.TITLE"), e);

                }      
            }});
    }
        
    /**
     * Build the markup change list and bomline map.  If a property modifier is actually modifying ("owning") an Add BOMLine 
     * then do not list that object as a markup change.
     * @param fnd0Changes
     * @param bomlineMap
     */
    private void setMarkupChangeListAndMap(TCComponent[] fnd0Changes, Map<TCComponent,TCComponentBOMLine> bomlineMap)
    {
    	markupChangeListMap.clear();
    	
		for (TCComponent markupChange : fnd0Changes)
		{
			try
			{			
				// Skip if Markup is no longer working
				int status = markupChange.getIntProperty("fnd0status");
				// Status and type are compared as localized display strings; both sides come from
				// Messages, so they match in any locale.
				if (!BOMMarkupHelper.getMarkupStatus(status).equals(Messages.getString("bomMarkupHelper.WORKING")))
				{
					continue;
				}
										
				// Stays empty when a non-ADD change has no modified object, so that row shows a
				// blank name.
				String displayPropString = "";
				int type    = markupChange.getIntProperty("fnd0markup_type");
				String name = BOMMarkupHelper.getMarkupType(type);
				
				if (name.equals(Messages.getString("bomMarkupHelper.ADD")))
				{
					displayPropString = markupChange.getProperty("bl_line_name");
				}
				else
				{
					// Getting fnd0modified_object (reference to an occurrence)
					TCComponent comp = markupChange.getReferenceProperty("fnd0modified_object");
	
					if (comp != null)
					{
						// For a property modifer check to see if it is really owned by an ADD we can skip as we don't want to list it.
						if (name.equals(Messages.getString("bomMarkupHelper.PROPERTY")) && 
								comp.isValidPropertyName("fnd0markup_type"))
						{
							int propOwnerMarkupType = comp.getIntProperty("fnd0markup_type");
							String propOwnerMarkupTypeString = BOMMarkupHelper.getMarkupType(propOwnerMarkupType);

							// Skip entry if it is owned by add which means we don't want to list it up here, skip to next change
							if (propOwnerMarkupTypeString.equals(Messages.getString("bomMarkupHelper.ADD")))
							{				
								continue;
							}
						}
						
						// bomlineMap holds only the direct children of the input line, keyed by
						// their occurrence; a change on any other occurrence keeps a blank name.
						TCComponentBOMLine modifiedLine = bomlineMap.get(comp);
						if (modifiedLine != null)
						{
							displayPropString = modifiedLine.getProperty("bl_indented_title");
						}
					}
				}
				markupChangeListMap.put(markupChange, displayPropString);
			}
			catch (TCException e)
			{
				logger.error(e.getClass().getName(), e);
				markupChangeListMap.remove(markupChange);
			}
		}
    }
    
    /**
     * Get the purpose's string value
     * @return empty string if not found
     */
    public String getPurposeText()
    {
    	String purposeValue = "";
    	try
    	{
    		if (m_markup != null)
    		{
    			purposeValue = m_markup.getProperty("fnd0purpose");
    			// A null property value is turned into an empty string so callers never receive
    			// null.
    			if (purposeValue == null)
    			{
    				purposeValue = "";
    			}
    		}
    	}
    	catch (TCException e)
    	{
    		logger.error(e.getClass().getName(), e);
    	}
    	return purposeValue;
    }
    
    /**
     * Set the purpose's string value
     */
    public void setPurposeText(String purpose)
    {
    	try
    	{
    		if (m_markup != null)
    		{
    			m_markup.setProperty("fnd0purpose", purpose);
    		}
    	}
    	catch (TCException e)
    	{
    		logger.error(e.getClass().getName(), e);
    	}
    }
    
    /**
     * Get the comment's string value
     * @return empty string if not found
     */
    public String getCommentText()
    {
    	String commentValue = "";
    	try
    	{
    		if (m_markup != null)
    		{
    			commentValue = m_markup.getProperty("fnd0comment");
    			// A null property value is turned into an empty string so callers never receive
    			// null.
    			if (commentValue == null)
    			{
    				commentValue = "";
    			}
    		}
    	}
    	catch (TCException e)
    	{
    		logger.error(e.getClass().getName(), e);
    	}
    	
    	return commentValue;
    }
    
    /**
     * Set the comment's string value
     */
    public void setCommentText(String comment)
    {
    	try
    	{
    		if (m_markup != null)
    		{
    			m_markup.setProperty("fnd0comment", comment);
    		}
    	}
    	catch (TCException e)
    	{
    		logger.error(e.getClass().getName(), e);
    	}
    }
    
    /**
     * Cache properties of the markup change objects and the users that made the changes.
     */
    private void cacheMarkupChangeProperties(Map<TCComponent, String> markupChangeListMap)
    {
    	// Skips the server calls entirely when there are no changes to cache.
    	if (markupChangeListMap.isEmpty())
    	{
    		return;
    	}
    	
    	try
    	{
    		// Get the list of markup objects and batch cache with all markup properties
    		Set<TCComponent> keySet = markupChangeListMap.keySet();
			TCComponentType.cachePropertiesSet(keySet.toArray(), BOMMarkupHelper.MARKUP_PROPS, true);

			// Get the set of users (to remove duplicates) that made the changes and cache "user_name" prop.
			Set<TCComponent> userSet = new HashSet<TCComponent>();
			for (TCComponent change : keySet)
			{
				userSet.add(change.getReferenceProperty("last_mod_user"));
			}
			TCComponentType.cachePropertiesSet(userSet.toArray(),  new String[] { "user_name" });
    	}
    	catch (TCException e)
    	{
    		logger.error(e.getClass().getName(), e);
    	}    	
    }
    
    private void setIsMarkup(boolean isMarkup)
    {
    	m_isMarkup = isMarkup;
    }
    
    public boolean getIsMarkup()
    {
    	return m_isMarkup;
    }
   
    public TCComponent getMarkup()
    {
    	return m_markup;
    }
}
