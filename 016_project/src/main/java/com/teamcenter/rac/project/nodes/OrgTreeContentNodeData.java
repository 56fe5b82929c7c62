package com.teamcenter.rac.project.nodes;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.SortedSet;

/**
 * Per-node state, read and written directly by OrgTreeContentNode. m_children stays null until the
 * first addChild.
 */
public class OrgTreeContentNodeData {
 		public OrgTreeContentNodeData(boolean loaded) {
			m_loaded = loaded;
		}
		/** Reference to the owning session */
		public TCSession m_session;
        /** Keep a reference to the node parent  */
        public IContentNode m_parent;
        /** keep track of a node's children */
        public SortedSet<OrgTreeContentNode> m_children;
        /** tracks if this node's children have been loaded */
        public boolean m_loaded;
		/** Contains the value for the node */
		public Object m_object;

}
