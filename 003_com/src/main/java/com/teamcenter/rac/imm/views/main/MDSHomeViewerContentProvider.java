/*
 * Supplies the children of each node in the material data home tree, choosing how to find them
 * from the Teamcenter component behind the node. Meta parameters have no children. Pseudo folders
 * list their contents sorted by object_name. Units are found by querying objects that point back
 * to their parent, and session units and check revisions follow reference properties. Each list of
 * components becomes content nodes from ContentNodeFactory whose parent is the node being
 * expanded, and any other case uses the node's own getChildren.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MetaParameter;
import com.teamcenter.rac.imm.kernel.TCComponentMat1BaseUnit;
import com.teamcenter.rac.imm.kernel.TCComponentMat1DerivedUnit;
import com.teamcenter.rac.imm.kernel.TCComponentMat1SessionUnitCategory;
import com.teamcenter.rac.imm.kernel.TCComponentMat1SessionUnits;
import com.teamcenter.rac.imm.kernel.TCComponentMat1UnitCategory;
import com.teamcenter.rac.imm.kernel.testlab.TCComponentMDS4_CheckRevision;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.TCContentProvider;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;

public class MDSHomeViewerContentProvider extends TCContentProvider
{
    public MDSHomeViewerContentProvider(Viewer viewer)
    {
        super(viewer);
    }

    public Object[] getChildren(Object paramObject)
    {
        if(paramObject instanceof IContentNode)
        {
            // getAdapter maps the node to its backing component. A node with no component fails
            // every instanceof test below and falls through to the default at the end.
            Object obj = ((IContentNode)paramObject).getAdapter(com.teamcenter.rac.kernel.TCComponent.class);
            if((obj instanceof com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass) && paramObject instanceof com.teamcenter.rac.viewer.provider.node.ComponentNode)
            {
                return ((com.teamcenter.rac.viewer.provider.node.ComponentNode)paramObject).getChildren(getViewer(), false);
            }
            // Meta Parameter did not have any children
            if((obj instanceof com.teamcenter.rac.imm.kernel.TCComponentMDS4_MetaParameter))
            {
                return new Object[0];
            }
            
            /**
             * Check if Node is a type of pseudo folder
             */
            if(obj instanceof TCComponentPseudoFolder)
            {
            	TCComponentPseudoFolder metaParaPseudofolder = (TCComponentPseudoFolder)obj;
				if (metaParaPseudofolder != null) {

	                try {
	                	AIFComponentContext compscontext[] = metaParaPseudofolder.getChildren();
						if (compscontext != null) {

		        			// A context whose component can't be read or cast leaves its slot
		        			// null. In the node loop, comp.getClass() then throws, and the catch
		        			// skips that entry.
		        			TCComponent comps[] = new TCComponent[compscontext.length];
		        			for (int i = 0; i < compscontext.length; ++i) {
		        				try {
		        					comps[i] = (TCComponent)compscontext[i].getComponent();
		        				} catch (Exception ex) {
		        					continue;
		        				}
		        			}
		        			
		        			// Sorts in place by object_name, which sets the display order of the
		        			// children.
		        			Arrays.sort(comps, new MDSTCComponentComperator("object_name"));
		        			
		        			ContentNodeFactory localContentNodeFactory = ContentNodeFactory.getInstance();
		        			LinkedList<IContentNode> localLinkedList = new LinkedList<IContentNode>();
		        			IContentNode localIContentNode = null;
		        	        for (TCComponent comp: comps)
		        	        {
		        	            try
		        	            {
		        	                localIContentNode = localContentNodeFactory.createNode(comp, comp.getClass());
		        	                localIContentNode.setParent((IContentNode)paramObject);
		        	            }
		        	            catch (Exception ex)
		        	            {
		        	                continue;
		        	            }
		        	            localLinkedList.add(localIContentNode);
		        	        }
		        			
		        			// When the folder returns no child list or throws TCException, control
		        			// falls through to the later type checks and then to the default
		        			// children.
		        			return (IContentNode[])localLinkedList.toArray(new IContentNode[0]);
	                    }
	                } catch (TCException e) {
							e.printStackTrace();
	                }
				}
            }
            
            if (obj instanceof TCComponentMat1UnitCategory) {
            	// For example, the children of a unit category are all Mat1BaseUnit objects whose
            	// mat1UnitCategory reference is this category. Base units and derived units go
            	// down one level each in the same way.
            	return processChildrenWhichKnowTheirParent(paramObject, (TCComponentMat1UnitCategory)obj, "Mat1BaseUnit", "mat1UnitCategory");
            }

            if (obj instanceof TCComponentMat1BaseUnit) {
            	return processChildrenWhichKnowTheirParent(paramObject, (TCComponentMat1BaseUnit)obj, "Mat1DerivedUnit", "mat1BaseUnit");
            }

            if (obj instanceof TCComponentMat1DerivedUnit) {
            	return processChildrenWhichKnowTheirParent(paramObject, (TCComponentMat1DerivedUnit)obj, "Mat1UnitAltName", "mat1DerivedUnit");
            }
            
            if (obj instanceof TCComponentMat1SessionUnits) {
            	try {
					// The categories come from the mat1SessionUnitCategoryArr list. A null list or
					// a failed read falls through to the default children.
					TCComponent refList[] = ((TCComponentMat1SessionUnits)obj).getReferenceListProperty("mat1SessionUnitCategoryArr");
					if (refList != null) {
						return getContentNodes(refList, paramObject);
					}
				} catch (TCException e) {
					e.printStackTrace();
				}
            }

            if (obj instanceof TCComponentMat1SessionUnitCategory) {
            	try {
					// A session unit category shows at most one child, its mat1UnitAltName
					// reference.
					TCComponent aliasNameComp = ((TCComponentMat1SessionUnitCategory)obj).getReferenceProperty("mat1UnitAltName");
					if (aliasNameComp != null) {
						TCComponent arrayOfComp[] = {aliasNameComp};
						return getContentNodes(arrayOfComp, paramObject);
					}
				} catch (TCException e) {
					e.printStackTrace();
				}
            }
            
            if (obj instanceof TCComponentMDS4_CheckRevision) {
            	try {
					// The array is built with one slot, so it is never null. When mds4_CheckClass
					// is unset, the slot is null and getContentNodes skips it, giving no children
					// rather than the default ones.
					TCComponent arrayOfComp[] = {((TCComponentMDS4_CheckRevision)obj).getReferenceProperty("mds4_CheckClass")};
					if (arrayOfComp != null) {
						return getContentNodes(arrayOfComp, paramObject);
					}
				} catch (TCException e) {
					e.printStackTrace();
				}
            }
            
            // Any other component type keeps the framework's normal expansion.
            return ((IContentNode)paramObject).getChildren(getViewer(), true);
        }
        else
        {
            // Elements that are not content nodes are treated as leaves.
            return new Object[0];
        }

    }
    
	/**
	 * Finds children that hold a reference to their parent rather than the reverse. It queries
	 * every object of paramTCType with object_name "*", keeps those whose paramParentAttribute
	 * reference is paramTCComp, and wraps them as nodes. When nothing matches or the query throws,
	 * it returns the node's default children instead.
	 */
	private Object[] processChildrenWhichKnowTheirParent(Object paramObject, TCComponent paramTCComp, String paramTCType, String paramParentAttribute)
	{
		TCComponent m_BaseUnitTCComps[] = null;
		Vector<TCComponent> vect = new Vector<TCComponent>();
        try {
            m_BaseUnitTCComps = HDSMdsUtility.queryTCObjects("object_name", "==", "*", paramTCType, -1);
			for (TCComponent localTCComp: m_BaseUnitTCComps) {
			    TCComponent tcParentComp = localTCComp.getReferenceProperty(paramParentAttribute);
			    if (tcParentComp != null) {
			        // Compares by object identity, not equals.
			        if (paramTCComp == tcParentComp) {
			            vect.add(localTCComp);
			        }
			    }
			}
			// Only the length decides this test: zero matches fall back to the default children
			// below.
			if (vect.toArray() != null && vect.toArray().length > 0) {
				return getContentNodes(vect.toArray(new TCComponent[0]), paramObject);
			}
		} catch (TCException e1) {
			e1.printStackTrace();
		}		
		
		return ((IContentNode)paramObject).getChildren(getViewer(), true);
	}
	
	/**
	 * Sorts the caller's array in place by object_name, then wraps each non-null component as a
	 * node parented to paramParentObj. Null entries and components the factory fails on are
	 * dropped, and null or empty input gives an empty array.
	 */
	private Object[] getContentNodes(TCComponent paramArrayOfObject[], Object paramParentObj)
	{
		LinkedList<IContentNode> localLinkedList = new LinkedList<IContentNode>();
        if (paramArrayOfObject != null && paramArrayOfObject.length > 0)
        {
            TCComponent comps[] = paramArrayOfObject;
			Arrays.sort(comps, new MDSTCComponentComperator("object_name"));
			
			ContentNodeFactory localContentNodeFactory = ContentNodeFactory.getInstance();
			IContentNode localIContentNode = null;
	        for (TCComponent comp: comps)
	        {
	   			if (comp != null) {
	   				try {
	   					localIContentNode = localContentNodeFactory.createNode(comp, comp.getClass());
	   					localIContentNode.setParent((IContentNode)paramParentObj);
	   				} catch (Exception ex) {
	   					continue;
	   				}
	   				localLinkedList.add(localIContentNode);
	   			}
	        }
        }
		
        return (IContentNode[])localLinkedList.toArray(new IContentNode[0]);
	}
}
