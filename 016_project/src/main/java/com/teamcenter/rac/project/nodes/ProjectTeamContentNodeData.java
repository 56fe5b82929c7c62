/*
 * Plain holder of a node's session, parent, sorted children, loaded flag and wrapped object; the
 * constructor sets only the loaded flag.
 */
package com.teamcenter.rac.project.nodes;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.TreeSet;

@Deprecated
public class ProjectTeamContentNodeData
{
	public TCSession m_session;
	
	public IContentNode m_parent;
	
	public TreeSet<ProjectTeamContentNode> m_children;
	
	public boolean m_loaded;
	
	public Object m_object;

	public ProjectTeamContentNodeData(boolean flag)
	{
		this.m_loaded = flag;
	}

}
