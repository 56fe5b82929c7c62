/*
 * Shows lists of values in a tree. The root's children come from `lovs` or, when that is null,
 * from every LOV in the session, and with displayingValue on, each LOV node at level 1 expands to
 * its values. getChildren supplies the children for each level. createNode builds TCTreeNodes
 * whose isLeaf, getClientData and toString follow displayingValue and showingClassification, so
 * value nodes can be labelled with, and searched by, their classification. A custom renderer
 * chooses an icon for each node, and create events for an LOV reload the root while other events
 * go to TCTree.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.InterfaceCondition;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

/**
 * <p>常用代码树。根节点下显示常用代码，displayingValue为true时再显示各常用代码的常用代码值</p>
 *  <font color="red"> <strong> LOVTree显示数据依赖于LOVTree类中的成员变量:lovs。当lovs=null时，显示系统中所有常用代码；
 *  当lovs不为null时，显示lovs中的常用代码</strong></font>
 */
@Deprecated
public class LOVTree extends TCTree {

    /**
     * Read live by getChildren and by each node's isLeaf, so a later setDisplayingValue affects
     * every answer they give after the change.
     */
    protected boolean displayingValue = false;
    protected TCComponentListOfValues[] lovs;
    
    /**
     * 是否显示常用代码值分类
     */
    protected boolean showingClassification = false;
    
    /**
     * 默认构造，不显示常用代码值。 
     * @param session 当前安全服务对象
     */
    public LOVTree(TCSession session) {
		this(session, false);
	}
    
    /**
     * 设置是否显示常用代码值 
     * @param session 当前安全服务对象
     * @param displayingValue 是否显示常用代码值
     *  true : 显示常用代码值；
     *  false : 不显示常用代码值
     */
    public LOVTree(TCSession session, boolean displayingValue) {
        this(session, null, displayingValue);
    }
    
    /**
     * 设置树是否显示这些常用代码值
     * @param session 当前安全服务对象
     * @param lovs 常用代码数组
     * @param displayingValue 是否显示常用代码值
     *  true : 显示常用代码值；
     *  false : 不显示常用代码值
     */
    public LOVTree(TCSession session, TCComponentListOfValues[] lovs, boolean displayingValue) {
        super(null, session, false, false, false, false);
        this.displayingValue = displayingValue;
        this.lovs = lovs;
        
        // The root label comes from the "lovTreeRootText" resource, with "List of Values" as the
        // default.
        setRoot(createNode(r.getString("lovTreeRootText", "List of Values")));
        setCellRenderer(new TCTreeCellRenderer() {
        	@Override
        	protected Icon getNodeIcon(TreeNode node, boolean selected, boolean expanded) {
        		ImageIcon icon = null;
	        	if(node instanceof TCTreeNode) {
		            TCComponentListOfValues lov = ((TCTreeNode)node).getLOV();
		            if(lov != null) {
		                icon = TCTypeRenderer.getLOVIcon(lov);
		            } else if(node.getParent() instanceof TCTreeNode) {
		            	TCComponentListOfValues ownerLOV = ((TCTreeNode)node.getParent()).getLOV();
		            	if (ownerLOV != null) {
		            		try {
		            			icon = TCTypeRenderer.getAttributeIcon(ownerLOV.getListOfValuesType(), 1);	
		                	} catch (Exception e) {}
		            	}
		            }
	        	}
	        	if (icon == null) {
	        		icon = TCTypeRenderer.getSimpleLOVIcon();
	        	}
	        	return icon;
        	}
        });
    }
    
    /**
     * 重新加载常用代码树
     */
    public void reloadLOVTree() {
        refreshNode(getRootNode(), false);
    }
    
    /**
     * 获取指定节点的子节点
     * @param node 节点
     * @return 指定节点的子节点数组
     */
    @Override
    public Object[] getChildren(AIFTreeNode node) {
        Object[] target = null;
        // The root returns an empty array rather than null when there are no LOVs. Level 1 with
        // values shown returns the LOV's values, or null if reading them fails, and every other
        // case returns null.
        if(node == getRootNode()) {
            target = getDisplayingLOVs();
            if(target == null || target.length == 0)
                return new Object[0];
        }else if(node.getLevel() == 1 && displayingValue) {
            InterfaceAIFComponent lovs = node.getComponent();
            if(lovs instanceof TCComponentListOfValues)
                try {
                    target = ((TCComponentListOfValues)lovs).getListOfValues().getListOfValues();
                }
                catch(Exception exception) { }
        }
        return target;
    }
    
    /**
     * 创建节点
     * @param object 节点的用户数据，常用代码值
     * @param node 节点的父节点
     * @return 对应节点的常用代码树节点
     */
    @Override
    public AIFTreeNode createNode(Object object, Object node) {
        return new TCTreeNode(object, node) {
            @Override
            public boolean isLeaf() {
                // With values shown, level-1 nodes are never leaves, and nodes at level 2 or
                // deeper always are. The root, and level 1 without values, keep TCTreeNode's own
                // answer.
                boolean leaf = super.isLeaf();
                if(!displayingValue || getLevel() != 1) {
                	if (getLevel() >= 2) {
                		leaf = true;
                	}
                } else {
                    leaf = false;
                }

                return leaf;
            }
            
            @Override
            public Object getClientData() {
                // The classification is computed lazily, and only for value nodes (no LOV and no
                // stored client data), when both flags are on.
                Object clientData = super.getClientData();
                // 显示分类信息
                if (showingClassification && displayingValue && clientData == null && getLOV() == null) {
		            if(getParent() instanceof TCTreeNode) {
		            	TCComponentListOfValues owningLOV = ((TCTreeNode)getParent()).getLOV();
		            	clientData = getValueClassification(owningLOV, getUserObject());
		            }
                }
                return clientData;
            }
            
            @Override
            public String toString() {
                // A value "Steel" classified as "Metal" is shown as "Steel [Metal]".
                String displayValue = super.toString();
                //显示分类信息
                if (showingClassification && displayingValue && getClientData() != null) {
                    displayValue = displayValue + " [" + getClientData() + "]";
                }
                return displayValue;
            }
        };
    }

    /**
     * 是否显示常用代码值分类信息
     * @param show true : 显示 ; false : 不显示
     */
    public void displayClassification(boolean show) {
    	// Only changes the flag that later getClientData and toString calls read; it does not
    	// reload any nodes.
    	showingClassification = show;
    }
    
    /**
     * 设置树选中指定分类的常用代码值节点
     * @param classification 分类名称
     */
    public void setClassificationSelection(final String classification) {
        // Does nothing unless both flags are on. A null or blank classification only clears the
        // selection.
        if(displayingValue && showingClassification) {
            clearSelection();
            if(classification == null || classification.trim().length() < 1)
                return;
            // Nodes under the root are loaded before the search, which matches nodes whose client
            // data is a String exactly equal to the classification.
            loadNode(getRootNode(), true, -1);
            TreeNode nodeToSelect[] = findNodesByCondition(new InterfaceCondition() {
                @Override
                public boolean checkCondition(Object object) {
                    boolean match = false;
                    if(object instanceof AIFTreeNode) {
                        Object clientData = ((AIFTreeNode)object).getClientData();
                        if(clientData instanceof String)
                            match = ((String)clientData).equals(classification);
                    }
                    return match;
                }
            });
            setSelectedNode(nodeToSelect);
        }
    }
    
    /**
     * 获取树中所有常用代码数组
     * @return 所有常用代码数组
     */
    protected Object[] getDisplayingLOVs() {
        // When `lovs` is null, the session is queried on every call.
        if(lovs == null)
            return TCComponentListOfValuesType.getLOVComponents(getSession());
        else
            return lovs;
    }
    
    /**
     * 设置树是否显示常用代码值
     * @param displayingValue 是否显示常用代码值
     *  true : 显示常用代码值；
     *  false : 不显示常用代码值
     */
    protected void setDisplayingValue(boolean displayingValue) {
        this.displayingValue = displayingValue;
    }
    
    /**
     * 获取常用代码值分类信息
     * @param lov 值所属的常用代码
     * @param value 常用代码值
     * @return 常用代码值的分类名称
     */
    protected String getValueClassification(TCComponentListOfValues lov, Object value) {
    	// Returns the classification at the value's index in the LOV. It returns null when the LOV
    	// or value is null, when reading fails, when there are no classifications, or when the
    	// index is past the end: with three classifications, index 3 gives null.
    	if(lov == null || value == null)
            return null;
        String classifications[] = null;
        ListOfValuesInfo lovInfo = null;
        try {
            lovInfo = lov.getListOfValues();
            classifications = lovInfo.getValueClassifications();
        } catch (Exception exception) { }
        if(classifications == null || classifications.length == 0)
            return null;
        // lovInfo is non-null here, because classifications can only be non-empty once lovInfo has
        // been read.
        int index = lovInfo.getValueIndex(value);
        return index >= classifications.length ? null : classifications[index];
    }

    /**
     * 处理指定的组件事件
     * @param events 组件事件数组
     */
    @Override
    protected void processComponentEventsInSwingThread(AIFComponentEvent[] events) {
        AIFComponentEvent aifcomponentevent[] = events;
        int len = aifcomponentevent.length;
        // Events are handled one at a time. Creating an LOV reloads the whole root. Create events
        // for other component types are dropped, and every other kind of event is passed to TCTree
        // on its own.
        for(int i = 0; i < len; i++) {
            AIFComponentEvent event = aifcomponentevent[i];
            if(event instanceof AIFComponentCreateEvent) {
                if(event.getComponent() instanceof TCComponentListOfValues)
                    refreshNode(getRootNode(), false);
            } else {
                super.processComponentEventsInSwingThread(new AIFComponentEvent[] {
                    event
                });
            }
        }
    }


}
