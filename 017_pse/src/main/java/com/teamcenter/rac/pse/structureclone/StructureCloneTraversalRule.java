/*
 * Describes a path over relations that starts at an item revision, and follows it to collect
 * related item revisions. A rule has either one hop over initialRelationTypes, or two hops: first
 * to objects whose type is in middleObjectTypes, then over finalRelationTypes. reverseTraversal
 * switches each hop from getRelated to whereReferencedByTypeRelation. apply returns the matches as
 * contexts, putting the latest revision in place of any Item, and applyHasChildren only checks
 * whether apply found anything. All three constructors are private.
 */
package com.teamcenter.rac.pse.structureclone;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;

public class StructureCloneTraversalRule {

	private String[] initialRelationTypes = null;
	private String[] middleObjectTypes = null;
	private String[] finalRelationTypes = null;
	private boolean reverseTraversal = false;
	
	private StructureCloneTraversalRule(String[] initialRelationTypes, boolean reverseTraversal)
	{
		this.initialRelationTypes = initialRelationTypes;
		this.reverseTraversal = reverseTraversal;
	}
	
	private StructureCloneTraversalRule(String[] initialRelationTypes, String[] middleObjectTypes, String[] finalRelationTypes, boolean reverseTraversal)
	{
		this.initialRelationTypes = initialRelationTypes;
		this.middleObjectTypes = middleObjectTypes;
		this.finalRelationTypes = finalRelationTypes;
		this.reverseTraversal = reverseTraversal;
	}

	/**
	 * Parses up to three bracketed groups and then a direction flag, skipping one character after
	 * each closing bracket; e.g. "(r1,r2),(M),(f1),true" gives initial [r1,r2], middle [M], final
	 * [f1] and reverse true. With only two groups, middleObjectTypes stays null and the rule
	 * becomes one hop over the first group.
	 */
	private StructureCloneTraversalRule(String traversalString)
	{
		initialRelationTypes = new String[0];
		
		int position;        
		String remainder = traversalString;
		
        String[] initialQuery = null;
        String[] intermediary = null;
        String[] finalQuery = null;
        
        position = remainder.indexOf("(");
        
        //in case there is an initial relation
        if (position >= 0)
        {
        	remainder = remainder.substring(position + 1);
        	position = remainder.indexOf(")");
        	initialQuery = getStringArray(remainder.substring(0, position));       
        	remainder = remainder.substring(position + 2);
            position = remainder.indexOf("(");
        }
        
        //if there is a non-null intermediary
        if (position >= 0)
        {
        	remainder = remainder.substring(position + 1);
        	position = remainder.indexOf(")");
        	intermediary = getStringArray(remainder.substring(0, position));
        	remainder = remainder.substring(position + 2);
        	position = remainder.indexOf("(");
        }
        
        //if there is a non-null final query
        if (position >= 0)
        {
        	remainder = remainder.substring(position + 1);
        	position = remainder.indexOf(")");
        	finalQuery = getStringArray(remainder.substring(0, position));
        	remainder = remainder.substring(position + 2);
        }
        
        //get the traversal direction
        reverseTraversal = remainder.startsWith("true");
        
        initialRelationTypes = initialQuery;
        
        if (finalQuery != null)
        {
        	middleObjectTypes = intermediary;
        	finalRelationTypes = finalQuery;
        }
	}
	
	private String[] getStringArray(String inputString)
	{
		int position = 0;
		int startPosition = 0;
		
		ArrayList<String> list = new ArrayList<String>();
		
		// Splits on every comma, so "r1,r2" gives [r1, r2], "a,,b" keeps an empty middle entry,
		// and an empty string gives one empty entry.
		while (position >= 0)
		{
			position = inputString.indexOf(",", startPosition);
			
			if (position >= 0)
			{
				list.add(inputString.substring(startPosition, position));
				startPosition = position + 1;
			}
		}
		
		list.add(inputString.substring(startPosition));
		
		return list.toArray(new String[0]);
	}
		
	private boolean validMiddleObjectType(String value)
	{
		
		// Matching is exact and case-sensitive against each listed type.
		for (String type : middleObjectTypes)
		{
			if (value.equals(type))
			{
				return true;
			}
		}
		
		return false;		
	}
	
    private TCComponentItemRevision getConfiguredItemRev(TCComponentItem item) throws TCException
    {
        // Always the item's latest revision, whatever revision the relation came through.
        return item.getLatestItemRevision();
    }

	public AIFComponentContext[] apply(TCComponentItemRevision primaryObject)
	{
		ArrayList<AIFComponentContext> contextList = new ArrayList<AIFComponentContext>();

		try
		{
			if (middleObjectTypes == null)
			{
				AIFComponentContext[] intermediary = null;
				
				//No intermediary objects, just check initial objects
				if (reverseTraversal == true)
				{							
					intermediary = primaryObject.whereReferencedByTypeRelation(new String[0], initialRelationTypes);
				}
				else
				{
					intermediary = primaryObject.getRelated(initialRelationTypes);
				}
				
				for (AIFComponentContext context : intermediary)
				{
					TCComponent result = (TCComponent)context.getComponent();
					String resultType = result.getType();
					
					// Only results whose type string is exactly "ItemRevision" or "Item" are kept;
					// an Item context has its component replaced in place by the latest revision.
					if (resultType.equals("ItemRevision"))
					{
						contextList.add(context);
					}
					else if (resultType.equals("Item"))
					{
                        context.setComponent(getConfiguredItemRev((TCComponentItem)context.getComponent()));
                        contextList.add(context);
					}
				}
			}
			else
			{
				AIFComponentContext[] intermediary = null;
				
				//First step, get the intermediary objects
				if (reverseTraversal == true)
				{
					intermediary = primaryObject.whereReferencedByTypeRelation(middleObjectTypes, initialRelationTypes);
					if (intermediary.length == 0)
					{
						//if no results, try the item revision's item
						intermediary = primaryObject.getItem().whereReferencedByTypeRelation(middleObjectTypes, initialRelationTypes);
					}
				}
				else
				{
					intermediary = primaryObject.getRelated(initialRelationTypes);
				}
				
				for (AIFComponentContext context : intermediary)
				{
					TCComponent component = (TCComponent)context.getComponent();

					if (validMiddleObjectType(component.getType()))
					{
						AIFComponentContext[] finalQueries = null;
					
						if (reverseTraversal == true)
						{
							finalQueries = component.whereReferencedByTypeRelation(null, finalRelationTypes);
						}
						else
						{
							finalQueries = component.getRelated(finalRelationTypes);
						}
						
						if (finalQueries != null)
						{
							for (AIFComponentContext finalContext : finalQueries)
							{
								if (reverseTraversal == true)
								{
									// In reverse, each final result is labelled with the display
									// name of the middle object it was reached through.
									finalContext.setContext(context.getContextDisplayName().toString());
								}
								
								String objectType = ((TCComponent)finalContext.getComponent()).getType();
								
								//if it's an item, convert it to an item revision
								if (objectType.equals("ItemRevision"))
								{
									contextList.add(finalContext);
								}
								else if (objectType.equals("Item"))
								{
                                    finalContext.setComponent(getConfiguredItemRev((TCComponentItem)finalContext.getComponent()));
                                    contextList.add(finalContext);
								}
							}
						}
					}
				}
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure throws away the results gathered so far and returns an empty array, so
			// callers cannot tell an error from no matches.
			return new AIFComponentContext[0];
		}
		
		return contextList.toArray(new AIFComponentContext[0]);
	}

	public boolean applyHasChildren(TCComponentItemRevision primaryObject)
	{
		// Runs the whole traversal, including revision lookups for items, just to learn whether at
		// least one result exists.
		if (apply(primaryObject).length > 0)
		{
			return true;
		}
		
		return false;
	}	
}
