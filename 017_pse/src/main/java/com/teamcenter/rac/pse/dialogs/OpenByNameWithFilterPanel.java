/*
 * Runs the query stored under the localized name k_find_general_name, searching by name, type and
 * owning user, and shows the filtered, sorted hits in the inherited open-by-name panel. The name
 * comes from getSearchStrings, the type from setSearchcriteria and the user from the session. Hits
 * pass through the superclass filter, their display properties are loaded in one batch, and they
 * are sorted before setFoundComponents shows them. getTextServerString supplies the query field
 * names.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class OpenByNameWithFilterPanel extends OpenByNamePanel 

{

	/**
	 * Kept alongside the inherited session so that getTextServerString has a second place to get a
	 * text service.
	 */
	TCSession theSession;
	private String[] m_searchStrings;
	/**
	 * Null until setSearchcriteria is called; it is sent as the Type query value.
	 */
	private String m_searchType=null;
	private static final Logger logger = Logger.getLogger(OpenByNameWithFilterPanel.class);
	public OpenByNameWithFilterPanel( TCSession session,  String className)
	{
		 super( session,  className);
		theSession=session;		
	}
	public OpenByNameWithFilterPanel( TCSession session,  String[] classNames,String[] listOfAttributesToDisplay)
	{
		 super( session,  classNames,listOfAttributesToDisplay);
		theSession=session;		
	}
	public void setSearchcriteria(String Criteria )
    {
		m_searchType=Criteria;
    }

	/**
     * This method executes the query to determine objects to display in the
     * OpenByNamePanel.
     */
    public void executeQuery()
    {
        // Only the first entry is used below, so getSearchStrings must return at least one.
        m_searchStrings = getSearchStrings();
  
        TCComponent queryComp = null;
        ArrayList list = new ArrayList();
        TCTypeService typeService = session.getTypeService();
        try
        {
        
           
            TCComponentQueryType queryType = (TCComponentQueryType) typeService.getTypeComponent("ImanQuery");
            TCComponentQuery query = (TCComponentQuery) queryType.find(session.getTextService().getTextValue("k_find_general_name"));
           
            // Names and values pair by position: Name gets the first search string, Type gets
            // m_searchType, and OwningUser gets the logged-in user's name, so only that user's
            // objects match.
            TCComponent theQueryComp[] = query.execute(new String[]
                    {
                        getTextServerString("Name", "Name"), getTextServerString("Type", "Type"), getTextServerString("OwningUser", "Owning User")
                    }, new String[]
                    {
                        m_searchStrings[0], m_searchType, session.getUserName()
                    });
          
           
            for (TCComponent component : theQueryComp)
            	list.add(component);
           
            if (list != null && !list.isEmpty())
                super.filterFoundComponents(list);
            
            // cache query objects properties
            if (list != null && !list.isEmpty())
            {
                // The HashSet collapses repeated property names, so each one is requested only
                // once in the batch load.
                HashSet setOfPropNames = new HashSet();
                for (TCComponent comp : (ArrayList<TCComponent>) list)
                    setOfPropNames.add(comp.getToStringProperty());

                String propertyArray[] = (String[]) setOfPropNames.toArray(new String[setOfPropNames.size()]);

                // Loads the listed properties for every component in one call, before the sort
                // compares their toString values.
                TCComponentType.getPropertiesSet(list, propertyArray);

                // String.compareTo is case-sensitive, so names "b", "A", "a" sort as "A", "a",
                // "b".
                Collections.sort(list, new Comparator() {
                  public int compare(Object a, Object b) {
                    return ((TCComponent) a).toString().compareTo(((TCComponent) b).toString());
                  }
                });
            }
            // Also runs when nothing matched, which leaves the panel showing no results.
            setFoundComponents(list);
           
        } catch (TCException tcexception)
        {
        	// On failure this logs and clears the found components.
        	logger.error(tcexception.getMessage());
        	setFoundComponents(new ArrayList());
        }
        
    }
	
	/**
	 * Returns the localized text for key, or fallback in three cases: no text service, a
	 * lookup that throws, or a null or empty result. For example, ("OwningUser", "Owning User")
	 * gives "Owning User" when the lookup fails.
	 */
	public String getTextServerString(String key, String fallback)
    {
        TCTextService textService = session.getTextService();
    try
    {
        if(textService== null){
            // The inherited session is tried first, and theSession only when it gives no text
            // service; an exception here counts as having none.
            textService= theSession.getTextService();
        }
    }
    catch(Exception exe)
    {
        textService=null;
    }
       Object obj=null;
        if(textService == null)
            return fallback;
        String text;
        try
        {
            text = textService.getTextValue(key);
        }
        catch(Exception exception)
        {
            return fallback;
        }
        if(text == null || text.length() < 1)
            return fallback;
        else
            return text;
    }

}
