/*
 * Decides which elements of the project team tree stay visible for a find query made of a filter
 * string and a filter type. An empty or "*" string shows everything. Type 100 matches user nodes
 * by numeric privilege, and types 3, 0 and 2 match user, group and role objects by wildcard text.
 * A node that fails its own test is still kept when a recursive select finds a match among its
 * children from ProjectTeamContentProvider. The constructor sets the string and type, and the
 * setters can change them before the viewer refilters.
 */
package com.teamcenter.rac.project.filter;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.nodes.ProjectTeamContentNode;
import com.teamcenter.rac.project.nodes.ProjectTeamUserNode;
import com.teamcenter.rac.project.providers.ProjectTeamContentProvider;
import com.teamcenter.rac.ui.views.providers.GroupRole;

import java.util.StringTokenizer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Implementation of the find feature for the Project Administration
 * TeamMembers tree
 * 
 */
public class ProjectTeamFindFilter extends ViewerFilter
{
	public ProjectTeamFindFilter(
		String filterString,
		int filterType)
	{
		setFilterString(filterString);
		setFilterType(filterType);
	}

	public boolean select(
		Viewer viewer,
		Object parentElement,
		Object element)
	{
		if (getFilterString().equals("") || getFilterString().equals("*") || //$NON-NLS-1$ //$NON-NLS-2$
			getFilterString().isEmpty())
		{
			return true;
		}
		if (element instanceof ProjectTeamContentNode)
		{
			ProjectTeamContentNode node = (ProjectTeamContentNode) element;
			// filter type 100: match by privilege level
			if (getFilterType() == 100 && node != null &&
				getFilterString() != null)
			{
				// For type 100 the string must parse as an int, since a non-numeric string makes
				// parseInt throw NumberFormatException. A privilege that does not match falls
				// through to the checks below.
				int privilegeLevel = Integer.parseInt(getFilterString());
				if (node instanceof ProjectTeamUserNode)
				{
					if (((ProjectTeamUserNode) node).getPrivilege() == privilegeLevel)
					{
						return true;
					}
				}
			}
			//The filter string might not match the toString output of the object
			//I call out specific cases to help handle that
			boolean isUser = getFilterType() == 3 &&
				node.getObject() instanceof IC_UserProxy;
			boolean isGroup = node.getObject() instanceof TCComponentGroup &&
				(getFilterType() == 0);
			boolean isRole = (node.getObject() instanceof TCComponentRole || node.getObject() instanceof GroupRole) &&
				(getFilterType() == 2);
			if (isUser || isGroup || isRole)
			{
				// The string is split on '*', and each token must appear case-insensitively and in
				// order, each search starting after the previous match. For example, "jo*sm"
				// against "john smith" finds "jo" at 0, leaving "hn smith", then finds "sm" at 3,
				// so it matches. A string of only asterisks yields no tokens and so never matches.
				StringTokenizer st = new StringTokenizer(getFilterString(), "*"); //$NON-NLS-1$
				String testString = node.toString().toLowerCase();
				if (node.getObject() instanceof GroupRole)
				{
					// A group-role pair is matched on its role's text alone, not on the node's
					// text.
					testString = ((GroupRole) node.getObject()).getRole().toString();
				}
				testString = testString.toLowerCase();
				boolean found = false;
				while (st.hasMoreTokens())
				{
					String sToken = st.nextToken().toLowerCase();
					if (testString != null && testString.length() > 0)
					{
						int x = testString.indexOf(sToken);

						if (x >= 0)
						{
							found = true;
							testString = testString.substring(x + sToken.length());
						}
						else
						{
							found = false;
							break;
						}
					}
					else
					{
						found = false;
					}
				}
				return found;
			}

			// A node that fails its own test is kept when any child shown in the UI passes, so the
			// ancestors of a match stay visible.
			if (viewer instanceof TreeViewer)
			{
				Object tcp = ((TreeViewer) viewer).getContentProvider();
				if (tcp instanceof ProjectTeamContentProvider)
				{
					Object[] children = ((ProjectTeamContentProvider) tcp).getChildrenInUI(element);
					for (Object so : children)
					{
						if (so instanceof ProjectTeamContentNode)
						{
							if (select(viewer, element, so))
							{
								return true;
							}
						}
					}
				}

			}
			return false;
		}
		return false;
	}

	public void setFilterString(
		String filterString)
	{
		this.filterString = filterString;
	}

	public String getFilterString()
	{
		return filterString;
	}

	public void setFilterType(
		int filterType)
	{
		this.filterType = filterType;
	}

	public int getFilterType()
	{
		return filterType;
	}

	private String filterString = "*"; //$NON-NLS-1$
	private int filterType = -1;
}
