/*
 * Provides a flat tree of the current user's saved search names. Only a SavedSearchesRoot has
 * children, fetched as strings through the search service manager with the session found at
 * construction; any other element has none.
 */
package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.views.navigator.SavedSearchesRoot;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SavedSearchesContentProvider implements ITreeContentProvider
{
	private final TCSession m_session;
	
	public SavedSearchesContentProvider()
    {
        m_session = getTCSession();
    }

	@Override
	public Object[] getChildren(Object parentElement)
	{
		String[] result = null;
        if(parentElement instanceof SavedSearchesRoot)
        {
        	try
			{
        		// The names are fetched again on every call; nothing is cached here.
        		result = SearchServiceManager.getInstance(m_session).getMySavedSearchNames();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
        }
        // Non-root elements and failed fetches both give an empty array.
        return result != null ? result : new Object[0];
	}

	@Override
	public Object[] getElements(Object inputElement)
	{
		return getChildren(inputElement);
	}

	@Override
	public void dispose()
	{
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		
	}

	@Override
	public Object getParent(Object element)
	{
		return null;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		 // Answers without a fetch, so the root reports children even when the user has no saved
		 // searches.
		 if(element instanceof SavedSearchesRoot)
             return true;
         return false;
	}
	
	/**
	 * A lookup failure is printed and null is returned, and that null session is what getChildren
	 * later passes to the search service manager.
	 */
	protected static TCSession getTCSession()
    {
		 TCSession session = null;
        try
        {
            session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        return session;
    }
}
