/*
 * Draws one workflow task as a Swing panel inside a flow view and keeps the lines drawn into it in
 * step with the task template behind it. The constructors build a drag bar, an icon row and a name
 * label. They then resolve the template from the context component and hook mouse and popup
 * listeners onto every child. refreshFlowLines rebuilds the flowLines vector from the template's
 * predecessors, its path_type string, its parent_predecessor flag and, for running tasks, its
 * process paths, and drawFlowLines paints that vector. Link and unlink requests made with the
 * mouse are queued on the session as operations; these edit the template and then refresh the
 * lines. The colour fields are static, so every node shares them, and building a node re-reads
 * most of them from the registry.
 */
package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRule;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A Node to show in a FlowView.
 * 
 * 
 */
public abstract class AbstractFlowNode extends JPanel implements IAdaptable {
	/**
	 * Shared by every node: setNodeColors overwrites the shade, hilite, mouseover, unactivated and
	 * bar colours, and setColors overwrites the completed, failed, finished and background
	 * colours, each time a node is constructed.
	 */
	private static Color SHADE_COLOR = Color.black;
	private static Color HILITE_COLOR = Color.lightGray;
	private static Color BACKGROUND_COLOR = new Color(212, 228, 253);
	private static Color MOUSEOVER_COLOR = Color.cyan;
	protected static Color UNACTIVATED_COLOR = Color.lightGray;
	protected static Color ACTIVATED_COLOR = Color.yellow;
	protected static Color COMPLETED_COLOR = Color.green;
	protected static Color FAILED_COLOR = Color.red;
	/**
	 * Has no value until setColors runs, which the public constructor does as its last step.
	 */
	protected static Color FINISHED_COLOR;
	private static Color DEFAULT_BAR_SELECTED_COLOR = SystemColor.activeCaption;
	private static Color DEFAULT_BAR_UNSELECTED_COLOR = SystemColor.inactiveCaption;
	protected final static String HAS_CHILDREN_REG_KEY = "hasChildren";
	private final static String DEFAULT_TASK_NODE_REG_KEY = "defaultTaskNode";
	private final static String ADD_FLOWLINE_MSG_REG_KEY = "addFlowLineMessage";
	private final static String REMOVE_FLOWLINE_MSG_REG_KEY = "removeFlowLineMessage";
	private final static String INVALID_COMPONENT_TYPE_MSG_REG_KEY = "invalidComponentType.MESSAGE";
	public static final String NULL_PROPERTY_STRING = "";

	/**
	 * These borders are built once when the class loads, from the colour objects held at that
	 * moment, so later registry updates to BACKGROUND_COLOR or MOUSEOVER_COLOR do not change them.
	 */
	private static Border backgroundBorder = BorderFactory.createLineBorder(BACKGROUND_COLOR, 2);
	private static Border hiliteBorder = BorderFactory.createLineBorder(MOUSEOVER_COLOR, 2);
	private static Border lineBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, HILITE_COLOR, SHADE_COLOR);
	private static CompoundBorder regularBorder = BorderFactory.createCompoundBorder(backgroundBorder, lineBorder);
	private static CompoundBorder mouseOverBorder = BorderFactory.createCompoundBorder(hiliteBorder, lineBorder);

	protected JPanel dragBarPanel;
	protected JPanel detailPanel;
	protected JPanel imagePanel;
	private JLabel hasChildrenImage;
	protected JButton nodeButton;
	private JLabel nodeName;
	protected AIFComponentContext contextCmp;
	private TCComponentTaskTemplate taskDef;
	protected AbstractFlowView flowView;
	protected AbstractProcessApplicationPanel viewManager;
	/**
	 * Lines that end at this node, with this node as the successor of each; refreshFlowLines
	 * replaces the vector, and outside callers work on clones from getFlowLines.
	 */
	protected Vector flowLines;
	/**
	 * One ProcessFlowNode per process path entry, filled by renderProcessNodes; it stays null
	 * until a task with non-empty process_paths is refreshed.
	 */
	public Vector processNodes;
	private boolean selected;
	private MouseListener popupListener;
	protected iPopupMenu popupMenu;
	protected Registry registry;
	private TCSession session;

	/**
	 * Both exist only while a link drag is in progress: the invisible node follows the cursor in
	 * view coordinates, and tempLinkLine is drawn from this node to it.
	 */
	private AbstractFlowNode invisibleNode;
	private FlowLine tempLinkLine;

	/**
	 * Notified on every setSelected call, including calls that leave the value unchanged.
	 */
	private List<ChangeListener> selectionListeners = new ArrayList<ChangeListener>();
    private boolean isCustomPath= false;
    private String customResultString="";
    /**
     * Handler name that removeCheckConditionHandler compares against the toString of each rule
     * handler.
     */
    private String checkConditionHandler = "EPM-check-condition";
	private static final Logger logger = Logger.getLogger(AbstractFlowNode.class);
	
	/**
	 * Must assign popupMenu; PopupListener calls it lazily on the first popup trigger and shows
	 * nothing if popupMenu is still null afterwards.
	 */
	protected abstract void setPopupMenu();

	public AIFComponentContext getContextComponent() {
		return contextCmp;
	}

	public TCComponentTaskTemplate getTaskDefinitionComponent() {
		return taskDef;
	}

	public Vector getProcessNodes() {
		return processNodes;
	}

	protected AbstractFlowView getFlowView() {
		return flowView;
	}

	public void setIsCustomPath(boolean isCus){
		isCustomPath = isCus;
	}

	public boolean getIsCustomPath(){
		return isCustomPath;
	}

	public String getCustomResultString() {
		return customResultString;
	}

	public void setCustomResultString(String resultString) {
		customResultString = resultString;
	}

	protected JButton getNodeButton() {
		return nodeButton;
	}

	/**
	 * Reads two RGB triplets for the drag bar; any missing component defaults to 0, so with only
	 * nodeColorSelected.RED=255 present the selected bar becomes (255,0,0).
	 */
	public static void setNodeColors() {
		Registry registry = Registry.getRegistry(AbstractFlowNode.class);

		int snR = registry.getInt("nodeColorSelected.RED", 0);
		int snG = registry.getInt("nodeColorSelected.GREEN", 0);
		int snB = registry.getInt("nodeColorSelected.BLUE", 0);

		int usR = registry.getInt("nodeColorUnselected.RED", 0);
		int usG = registry.getInt("nodeColorUnselected.GREEN", 0);
		int usB = registry.getInt("nodeColorUnselected.BLUE", 0);

		DEFAULT_BAR_SELECTED_COLOR = new Color(snR, snG, snB);
		DEFAULT_BAR_UNSELECTED_COLOR = new Color(usR, usG, usB);

		// Color.getColor looks up a system property named by the registry value and keeps the
		// current colour if none exists. A missing RGB key above defaults to 0.
		SHADE_COLOR = Color.getColor(registry.getString("shadeColor"), SHADE_COLOR);
		HILITE_COLOR = Color.getColor(registry.getString("hiliteColor"), HILITE_COLOR);
		MOUSEOVER_COLOR = Color.getColor(registry.getString("mouseoverColor"), MOUSEOVER_COLOR);
		UNACTIVATED_COLOR = Color.getColor(registry.getString("unactivatedColor"), UNACTIVATED_COLOR);
	}

	/**
	 * A failed or empty registry lookup only prints the error and leaves the button's current icon
	 * in place.
	 */
	protected void setButtonImage(String key) {
		ImageIcon imageIcon = null;

		try {
			imageIcon = registry.getImageIcon(key);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		if (imageIcon == null)
			return;

		nodeButton.setIcon(imageIcon);
	}

	/**
	 * Same lookup rule as setButtonImage, applied to any label.
	 */
	protected void setImage(JLabel label, String key) {
		ImageIcon imageIcon = null;

		try {
			imageIcon = registry.getImageIcon(key);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		if (imageIcon == null)
			return;

		label.setIcon(imageIcon);
	}

	/**
	 * A failed lookup is printed, and a null text leaves the existing tooltip unchanged.
	 */
	protected void setToolTip(JLabel label, String key) {
		String tipText = null;

		try {
			tipText = registry.getString(key);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		if (tipText == null)
			return;

		label.setToolTipText(tipText);
	}

	protected void setHasChildrenImage(boolean hasChildren) {
		if (hasChildren)
			hasChildrenImage.setVisible(true);
		else
			hasChildrenImage.setVisible(false);
	}

	protected JLabel getNodeNameLabel() {
		return nodeName;
	}

	public String getNodeName() {
		return nodeName.getText();
	}
	
	/**
	 * Starts from the visible label and replaces it with getRealName for a task or a template; any
	 * other component type keeps the label text.
	 */
	public String getRealNodeName() {
		String name = getNodeName();
		try {
			if (contextCmp.getComponent() instanceof TCComponentTask){
				name=((TCComponentTask)contextCmp.getComponent()).getRealName();
			}else if(contextCmp.getComponent() instanceof TCComponentTaskTemplate){
				name=((TCComponentTaskTemplate)contextCmp.getComponent()).getRealName();
			}
		} catch (TCException e) {
			// On a server error it falls back to the component's toString and logs the exception
			// instead of propagating it.
			name = contextCmp.getComponent().toString();
			Logger logger = Logger.getLogger(AbstractFlowNode.class);
			logger.error(e.getLocalizedMessage(), e);
		}
		
		return name;
	}

	/**
	 * Sets the label now and defers the resize to the event queue, so that getPreferredSize, which
	 * reads the label's maximum width, sees the laid-out new text.
	 */
	public String setNodeName(final String string) {
		nodeName.setText(string);
		nodeName.invalidate();
		revalidate();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setSize(getPreferredSize());
				revalidate();
				repaint();
			}
		});
		return getNodeName();
	}
	
	public String setNodeName() {
		String newName = null;
		// A task takes its own name, falling back to its template's toString on error; a template
		// always shows its toString.
		if (contextCmp.getComponent() instanceof TCComponentTask) {
			try {

				newName = ((TCComponentTask) contextCmp.getComponent()).getName();
			} catch (TCException e) {
				newName = taskDef.toString();
			}
		} else if (contextCmp.getComponent() instanceof TCComponentTaskTemplate) {
			newName = taskDef.toString();
		}
		return setNodeName(newName);
	}
	

	/**
	 * Lists and debug output show the node by its label text.
	 */
	public String toString() {
		return getNodeName();
	}

	protected TCComponentTaskTemplate[] getPredecessorComponents() throws TCException {
		return taskDef.getPredecessors();
	}

	/**
	 * Adds a predecessor link to the current node.
	 * 
	 * @param predFlowNode
	 *            The predecessor node.
	 */
	protected void addPredecessor(AbstractFlowNode predFlowNode) throws TCException {
		if (predFlowNode == null)
			return;

		// Linking from the start node marks this task as a parent predecessor
		// and keeps the existing links.
		if (predFlowNode instanceof StartFlowNode) {
			// Existing ordinary and failure predecessors are removed and re-added unchanged; n1
			// and n2 record how many there were of each.
			TCComponentTaskTemplate[] predecessors = taskDef.getPredecessors();
			int n1 = 0;
			if (predecessors != null && (n1 = (predecessors).length) > 0) {
				taskDef.removePredecessors(predecessors);
				taskDef.addPredecessors(predecessors);
			}

			TCComponentTaskTemplate[] failPreds = taskDef.getFailPredecessors();
			int n2 = 0;
			if (failPreds != null && (n2 = (failPreds).length) > 0) {
				taskDef.removeFailPredecessors(failPreds);
				taskDef.addFailPredecessors(failPreds);
			}
			taskDef.setParentPredecessor(true);
			refreshFlowLines();

			// When neither list had entries, refreshFlowLines alone does not repaint, so the view
			// is repainted here to show the new start-node line.
			if (n1 == 0 && n2 == 0)
				flowView.repaint();

			return;
		}

		TCComponentTaskTemplate predecessor = predFlowNode.getTaskDefinitionComponent();

		// Only one connection is allowed between each unique pair of tasks.
		boolean link = true;
		// A predecessor that is already linked is removed first and then added once below, so
		// repeating a link leaves a single entry for that pair.
		TCComponentTaskTemplate[] oldPreds = getPredecessorComponents();
		if (oldPreds != null) {
			for (TCComponentTaskTemplate oldPred : oldPreds) {
				if (oldPred.equals(predecessor)) {
					removePredecessor(predFlowNode);
				}
			}
		}

		taskDef.addPredecessors(new TCComponentTaskTemplate[] { predecessor });
		refreshFlowLines();
	}

	/**
	 * Removes a predecessor link from the current node.
	 * 
	 * @param predFlowNode
	 *            The predecessor node.
	 */
	protected void removePredecessor(AbstractFlowNode predFlowNode) throws TCException {
		// Only calls the server when this template actually lists the node as a predecessor;
		// otherwise removing it does nothing.
		if (predFlowNode == null)
			return;

		TCComponentTaskTemplate predComponent = predFlowNode.getTaskDefinitionComponent();

		boolean canRemove = false;
		TCComponentTaskTemplate[] preds = getPredecessorComponents();
		if (preds != null) {
			for (TCComponentTaskTemplate pred : preds) {
				if (pred.equals(predComponent)) {
					canRemove = true;
					break;
				}
			}
		}

		if (canRemove == false)
			return;

		taskDef.removePredecessors(new TCComponentTaskTemplate[] { predComponent });
	}

	/**
	 * Removes a failure predecessor link from the current node.
	 * 
	 * @param predFlowNode The predecessor node.
	 */
	protected void removeFailurePredecessor(AbstractFlowNode predFlowNode) throws TCException {
		// Sends the removal without checking membership first, and needs a non-null node.
		TCComponentTaskTemplate oldPreds = predFlowNode.getTaskDefinitionComponent();
		this.getTaskDefinitionComponent().removeFailPredecessors(new TCComponentTaskTemplate[] { oldPreds });
	}

	/**
	 * Removes a restart predecessor link from the current node.
	 * 
	 * @param predFlowNode The predecessor node.
	 */
	protected void removeRestartPredecessor(AbstractFlowNode predFlowNode) throws TCException {
		// Same contract as removeFailurePredecessor, for restart links.
		TCComponentTaskTemplate oldPreds = predFlowNode.getTaskDefinitionComponent();
		this.getTaskDefinitionComponent().removeRestartPredecessors(new TCComponentTaskTemplate[] { oldPreds });
	}
	
	/**
	 * Removes a refail predecessor link from the current node.
	 * 
	 * @param predFlowNode The predecessor node.
	 */
	protected void removeRefailPredecessor(AbstractFlowNode predFlowNode) throws TCException {
		// Same contract as removeFailurePredecessor, for refail links.
		TCComponentTaskTemplate oldPreds = predFlowNode.getTaskDefinitionComponent();
		this.getTaskDefinitionComponent().removeRefailPredecessors(new TCComponentTaskTemplate[] { oldPreds });
	}

	/**
	 * Removes the parent link from the current node.
	 * 
	 * @param predFlowNode The predecessor node.
	 */
	protected void removeParentPredecessor(AbstractFlowNode predFlowNode) throws TCException {
		// Clears the flag on the template of the node passed in; processRemoveFlowLineRequest
		// passes this node, so there it clears this node's own flag.
		TCComponentTaskTemplate taskdef = predFlowNode.getTaskDefinitionComponent();
		taskdef.setParentPredecessor(false);
	}

	/**
	 * Parses path_type into "uid,type" pairs and keeps the templates of the entries whose type
	 * ends in 1. For example "abc,1,def,0" becomes ["abc,1","def,0"], and only node abc is looked
	 * up. It returns null rather than an empty array when nothing matches.
	 */
	public TCComponentTaskTemplate[] getFailurePredecessorComponents() {
		TCComponentTaskTemplate[] preds = null;
		Vector list = null;
		
		String nameValues = null;
		try {
			nameValues= getTaskDefinitionComponent().getProperty("path_type");
		} catch (TCException e1) {
			Logger logger = Logger.getLogger(AbstractFlowNode.class);
			logger.error(e1.getLocalizedMessage(), e1);
		}
		
		String[] successorUID = new String[] { "defaultString" };
		Hashtable nodeTable = flowView.getNodeStore();
		if (nameValues != null) {
			try {
				
				successorUID = convertToStringArray(nameValues);
				if (successorUID != null) {
					for (int i = 0; i < successorUID.length; i++) {
						if (successorUID[i].endsWith("1")) {
							// The key is the text before the comma, trimmed, looked up in the
							// view's node store; a UID with no node on screen is skipped.
							AbstractFlowNode dnode = (AbstractFlowNode) nodeTable.get(successorUID[i].substring(0, successorUID[i].indexOf(",")).trim());
							if (dnode == null)
								continue;
							if (list == null)
								list = new Vector();
							list.add(dnode.getTaskDefinitionComponent());
						}
					}
				}
			} catch (ClassCastException e) {
				// Any parse failure is reduced to a debug line, and the entries collected so far
				// are still returned.
				Debug.println("path_type not found");
			} catch (Exception e) {
				Debug.println("Path_type not found");
			}
		}

		if (list != null) {
			preds = new TCComponentTaskTemplate[list.size()];
			list.copyInto(preds);
		}

		return preds;
	}

	protected TCComponentTaskTemplate[] getSuccessorComponents() throws TCException {
		return taskDef.getSuccessors();
	}

	/**
	 * Gets the current list of flow lines for this node.
	 * 
	 * @return The flow line list.
	 */
	public Vector getFlowLines() {

		// Returns a shallow copy, so callers that iterate it are not disturbed when
		// refreshFlowLines replaces the vector or processRemoveFlowLineRequest removes an element.
		if (flowLines == null)
			return null;

		return (Vector) flowLines.clone();
	}

	/**
	 * Refresh the flow line list for this node and return a snapshot of the
	 * current list at the time of call.
	 * 
	 * @return The current flow line list.
	 */
	public Vector refreshFlowLines()
	{
		// Builds the lines in a fixed order: path_type lines, then either a lone start-node
		// autolink or the parent start line plus ordinary predecessors, then a start line for
		// restart or refail tasks, then process-path lines.
		try {
			String nameValues = getTaskDefinitionComponent().getProperty("path_type");
			String[] successorUID = new String[] { "defaultString" };
			boolean gotFailure = false;
			boolean gotRestart = false;
			boolean gotRefail = false;
			Hashtable huid = flowView.getNodeStore();
			if (nameValues != null) {
				flowLines = new Vector();
				try {
					
					successorUID = convertToStringArray(nameValues);
					if (successorUID != null) {
						for (int i = 0; i < successorUID.length; i++) {
							// Type 1 entries become failure lines. An entry such as "xyz ,1"
							// yields the key "xyz" through substring up to the comma and trim.
							if (successorUID[i].endsWith("1")) {
								gotFailure = true;
								AbstractFlowNode dnode = ((AbstractFlowNode) huid.get(successorUID[i].substring(0, successorUID[i].indexOf(",")).trim()));
								if (dnode == null)
									continue;
								FlowLine flowLine = new FailureFlowLine(dnode, this);
								// Integer.parseInt("1") simply yields the path type 1 stored on
								// the line and later read by processRemoveFlowLineRequest.
								flowLine.setPathType(Integer.parseInt("1"));
								flowLines.addElement(flowLine);
								
								//When a condition task is the source of a failure path,
								//remove the check condition handlers
								if(dnode.getTaskDefinitionComponent().getType().equals("EPMConditionTaskTemplate")){
									removeCheckConditionHandler(flowLine);
								}
								// Mark the failure path in the task template properties
								dnode.getTaskDefinitionComponent().putFlowlineRelationship(
										dnode.getNodeName() + getNodeName() , true);
							} else if (successorUID[i].endsWith("2")) {
								// Restart lines use a plain FlowLine, not FailureFlowLine, and are
								// tagged type 2.
								gotRestart = true;
								AbstractFlowNode dnode = ((AbstractFlowNode) huid.get(successorUID[i].substring(0, successorUID[i].indexOf(",")).trim()));
								FlowLine flowLine = new FlowLine(dnode, this);
								flowLine.setPathType(Integer.parseInt("2"));
								flowLines.addElement(flowLine);
							} else if (successorUID[i].endsWith("3")) {
								// Refail lines reuse the failure line class but carry type 3, so
								// removal dispatches to removeRefailPredecessor.
								gotRefail = true;
								AbstractFlowNode dnode = ((AbstractFlowNode) huid.get(successorUID[i].substring(0, successorUID[i].indexOf(",")).trim()));
								if (dnode == null)
									continue;
								FlowLine flowLine = new FailureFlowLine(dnode, this);
								flowLine.setPathType(Integer.parseInt("3"));
								flowLines.addElement(flowLine);
								
								//When a condition task is the source of a refail path,
								//remove the check condition handlers
								if(dnode.getTaskDefinitionComponent().getType().equals("EPMConditionTaskTemplate"))
									removeCheckConditionHandler(flowLine);;
							}
						}
					}
				} catch (ClassCastException e) {
					Debug.println("path_type not found");
				} catch (Exception e) {
					Debug.println("Path_type not found");
				}
			}

			TCComponentTaskTemplate[] predecessors = getPredecessorComponents();
			int numberOfPredecessors = 0;
			if (predecessors != null) {
				numberOfPredecessors = predecessors.length;
			}

			boolean isParentPredecessor = false;
			// Queries every sibling subtask's parent_predecessor flag on each refresh; the answer
			// decides whether unlinked tasks get an implicit start-node line.
			boolean shouldAutoLink = isUsingLegacyAutolinking();

			try {
				isParentPredecessor = taskDef.getLogicalProperty("parent_predecessor");
			} catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}

			// A task with no predecessors and no special paths, under legacy autolinking in view
			// mode 1, gets only a line from the node whose label matches the registry
			// startNode.NAME text.
			if (numberOfPredecessors == 0 && gotFailure == false && gotRestart == false && gotRefail == false && shouldAutoLink && flowView.getMode() == 1) {
				flowLines = new Vector(1);
				String beginningNodeText = registry.getString("startNode.NAME", null);
				AbstractFlowNode node = flowView.findStartOrCompleteFlowNode(beginningNodeText);
				if (node != null) {
					FlowLine flowLine = new FlowLine(node, this);
					flowLine.setPathType(Integer.parseInt("0"));
					flowLines.addElement(flowLine);
				}
			} else {

				// With parent_predecessor set and no restart or refail path, the start-node link
				// sits in front of the ordinary predecessor links.
				if (isParentPredecessor && gotRestart == false && gotRefail == false) {
					// link to start node
					String beginningNodeText = registry.getString("startNode.NAME", null);
					AbstractFlowNode node = flowView.findStartOrCompleteFlowNode(beginningNodeText);
					if (node != null) {
						FlowLine flowLine = new FlowLine(node, this);
						flowLine.setPathType(Integer.parseInt("0"));
						flowLines.addElement(flowLine);
					}
				}

				TCComponentTaskTemplate pred = null;
				AbstractFlowNode dnode = null;
				for (int i = 0; i < numberOfPredecessors; i++) {
					pred = predecessors[i];
					String predUID = pred.getUid();
					// Predecessors without a node in the node store are silently left without a
					// line.
					dnode = (AbstractFlowNode) huid.get(predUID);
					if (dnode != null) {
						FlowLine flowLine = new FlowLine(dnode, this);
						flowLine.setPathType(Integer.parseInt("0"));
						flowLines.addElement(flowLine);
					}
				}
				// Trimmed here; later appends for restart, refail and process paths grow the
				// vector again.
				flowLines.trimToSize();
			}

			// Tasks with restart or refail paths also get a link to the start node
			if (gotRestart == true || gotRefail == true) {
				// Mirrors the two start-link rules above, autolink first and parent_predecessor
				// otherwise, so a restart or refail task gets at most one start line from this
				// block.
				if (numberOfPredecessors == 0 && shouldAutoLink && flowView.getMode() == 1) {
					String beginningNodeText = registry.getString("startNode.NAME", null);
					AbstractFlowNode node = flowView.findStartOrCompleteFlowNode(beginningNodeText);
					if (node != null) {
						FlowLine flowLine = new FlowLine(node, this);
						flowLine.setPathType(Integer.parseInt("0"));
						flowLines.addElement(flowLine);
					}
				} else if (isParentPredecessor) {
					// link to start node
					String beginningNodeText = registry.getString("startNode.NAME", null);
					AbstractFlowNode node = flowView.findStartOrCompleteFlowNode(beginningNodeText);
					if (node != null) {
						FlowLine flowLine = new FlowLine(node, this);
						flowLine.setPathType(Integer.parseInt("0"));
						flowLines.addElement(flowLine);
					}
				}
			}

			// Only running tasks carry process_paths; templates never get adhoc lines.
			if (contextCmp.getComponent() instanceof TCComponentTask) {
				String processPaths = ((TCComponentTask) contextCmp.getComponent()).getProperty("process_paths");
				if (processPaths.equals("") == false)
					renderProcessNodes(processPaths, flowLines);
			}

			// A server error shows a message box and returns null, leaving flowLines as far as it
			// had been rebuilt.
			return (Vector) flowLines.clone();
		} catch (TCException e) {
			new MessageBox(e).setVisible(true);
		}

		return null;
	}

	/**
	 * Returns true when no subtask of the parent has the 'Parent Predecessor'
	 * attribute set. In that case subtasks without predecessors are
	 * automatically linked to the start node.
	 */
	private boolean isUsingLegacyAutolinking(){
		
		boolean hasParentPred = false;
		TCComponentTaskTemplate parentTemplate = null;
		// The parent is either a running task, whose template is fetched, or a template used
		// directly.
		TCComponent parent = flowView.getParentComponent();
		
		if(parent instanceof TCComponentTask){
			try {
				parentTemplate = ((TCComponentTask) parent).getTaskDefinition();
			} catch (TCException e) {
				logger.error(e.getClass().getName(), e);
			}
		}else{
			parentTemplate = (TCComponentTaskTemplate) parent;
		}
		
		TCComponentTaskTemplate[] subtaskDefs = new TCComponentTaskTemplate[0];
		
		try {
			subtaskDefs = parentTemplate.getSubtaskDefinitions();
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		
		// Fetches parent_predecessor for all subtasks in one bulk call, so the loop below reads
		// cached values.
		TCComponentType.cacheTCPropertiesSet(subtaskDefs, new String[]{"parent_predecessor"}, false);
		
		// Stops at the first subtask with the flag set; an empty subtask list means legacy
		// autolinking applies.
		for(int i = 0; i < subtaskDefs.length && !hasParentPred; i++){
			try {
				hasParentPred = subtaskDefs[i].getLogicalProperty("parent_predecessor");
			} catch (TCException e) {
				logger.error(e.getClass().getName(), e);
			}
		}
		
		return !hasParentPred;
	}

	/**
	 * Space-separated entries of comma tokens "start,end,parent[,name]". For example "0,2,1,A
	 * 1,3,0" gives two process nodes numbered 1 and 2, the second with a null name. Entries with
	 * fewer than three tokens keep zero levels.
	 */
	private void renderProcessNodes(String processPathsString, Vector flowLines) {
		int processPathName = 1;
		String[] processPathsStringArray = processPathsString.split(" ");
		processNodes = new Vector();
		for (int i = 0; i < processPathsStringArray.length; ++i) {
			String[] tokens = processPathsStringArray[i].split(",");
			int nTokens = tokens.length;
			int sLevelIndex = 0;
			int eLevelIndex = 0;
			int parentNumber = 0;
			String pName = null;
			if (nTokens >= 3) {
				sLevelIndex = Integer.parseInt(tokens[0]);
				eLevelIndex = Integer.parseInt(tokens[1]);
				parentNumber = Integer.parseInt(tokens[2]);
			}
			if (nTokens == 4)
				pName = tokens[3];

			ProcessFlowNode processNode = new ProcessFlowNode(this, parentNumber, sLevelIndex, eLevelIndex, pName, processPathName);
			processNodes.addElement(processNode);
			// Each process node also gets an adhoc line appended to the caller's vector, so it is
			// drawn and hit-tested with the other lines.
			FlowLine processNodeFlowLine = new AdhocFlowLine(processNode);
			flowLines.addElement(processNodeFlowLine);
			processPathName++;
		}
	}
	
	//When a condition task is the source of a failure or refail path,
	//remove the check condition handlers from the successor task
	private void removeCheckConditionHandler(FlowLine flLine){
		// The line's successor is the task whose rules are searched; its predecessor is the
		// condition task named in the handler arguments.
		TCComponentTaskTemplate successorTask = flLine.getSuccessorNode().getTaskDefinitionComponent();		
		TCComponentTaskTemplate predecessorTask = flLine.getPredecessorNode().getTaskDefinitionComponent();
		if(predecessorTask.getType().equals("EPMConditionTaskTemplate")){			
	
			TCComponentRule[] rules= null;
			try{			
				TCComponentTaskTemplate srclTask = successorTask;
				
				if(srclTask != null){
					rules = srclTask.getRules(2);
										
					String predecessorSource = "-source_task";
					
					for(int lnI = 0; lnI < rules.length; lnI++){
						TCComponentRuleHandler[] ruleHandlers= rules[lnI].getRuleHandlers();
							
						for(int lnJ=0; lnJ<ruleHandlers.length;lnJ++){
							// Arguments are "-key=value" strings; splitting with a limit of 2
							// keeps any further '=' inside the value.
							String[] handlerArgs = ruleHandlers[lnJ].getArguments();
												
							if(ruleHandlers[lnJ].toString().equals(checkConditionHandler)){									
								String predecessorSrcTaskName = null;
								for(int lnK= 0; lnK<handlerArgs.length;lnK++){
									String[] splitArgString = handlerArgs[lnK].split("=",2);
									if(splitArgString[0].equalsIgnoreCase(predecessorSource))
										predecessorSrcTaskName = splitArgString[1].trim();
								}
								
								// Matches names case-insensitively, so "-source_task=Check1"
								// matches a predecessor named "check1". The break ends only this
								// rule's handler scan, and later rules are still examined.
								if(predecessorSrcTaskName != null && predecessorSrcTaskName.equalsIgnoreCase(predecessorTask.getName())){
									srclTask.removeRuleHandler(rules[lnI], ruleHandlers[lnJ], true);
									break;
								}
							}
						}
					}
				}
			}catch(TCException tcex){
				Debug.println(tcex);
			}
		}
	}
	
	/**
	 * Rebuilds failure, restart and refail paths on the new template by matching names. A UID from
	 * the old template's path_type is mapped to a name, and that name to a subtask of the new
	 * template. For example, the entry "u1,2" adds the new counterpart of u1 as a restart
	 * predecessor of this task's new counterpart.
	 */
	public static void refreshPathsAferTemplateLock(AbstractProcessApplicationPanel viewMgr) {
		TCComponentTaskTemplate oldTemplate = (TCComponentTaskTemplate) viewMgr.getOldTemplate();
		TCComponentTaskTemplate newTemplate = (TCComponentTaskTemplate) viewMgr.getNewTemplate();
		TCComponentTaskTemplate[] subtaskDefs = null;

		try {
			subtaskDefs = oldTemplate.getSubtaskDefinitions();
		} catch (TCException e) {
			Debug.println(e.getClass().getName(), e);
		}

		if (subtaskDefs != null) {
			for (int i = 0; i < subtaskDefs.length; i++) {
				String nameValues;
				try {
					nameValues = subtaskDefs[i].getProperty("path_type");
					String[] successorUID = new String[] { "defaultString" };
					if (nameValues != null) {
						try {
							
							successorUID = convertToStringArray(nameValues);
							if (successorUID != null) {
								for (int j = 0; j < successorUID.length; j++) {
									if (successorUID[j].endsWith("1") || successorUID[j].endsWith("2") || successorUID[j].endsWith("3")) {
										String predUID = successorUID[j].substring(0, successorUID[j].indexOf(",")).trim();
										String predName = "";

										TCComponentTaskTemplate newTask = null;
										TCComponentTaskTemplate newPredecessor = null;
										// Both subtask lists are fetched again for every matching
										// entry; the loops have no break, so when names repeat the
										// last match wins.
										TCComponentTaskTemplate[] oldPredecessors = oldTemplate.getSubtaskDefinitions();
										TCComponentTaskTemplate[] newPredecessors = newTemplate.getSubtaskDefinitions();

										// get name of predecessor
										for (int k = 0; k < oldPredecessors.length; k++) {
											if (oldPredecessors[k].getUid().equals(predUID))
												predName = oldPredecessors[k].getName();
										}
										// get predecessor on refreshed template
										// by name
										for (int k = 0; k < newPredecessors.length; k++) {
											if (newPredecessors[k].getName().equals(predName))
												newPredecessor = newPredecessors[k];
										}

										// get this task on refreshed template by name
										String nodeName = subtaskDefs[i].getName();
										for (int l = 0; l < newPredecessors.length; l++) {
											if (newPredecessors[l].getName().equals(nodeName)) {
												newTask = newPredecessors[l];
											}
										}

										if (successorUID[j].endsWith("2")) {
											newTask.addRestartPredecessors(new TCComponentTaskTemplate[] { newPredecessor });
										} else if (successorUID[j].endsWith("3")) {
											newTask.addRefailPredecessors(new TCComponentTaskTemplate[] { newPredecessor });
										} else {
											newTask.addFailPredecessors(new TCComponentTaskTemplate[] { newPredecessor });
										}
									}
								}
							}
						} catch (ClassCastException e) {
							Debug.println("path_type not found");
						}
					}

				} catch (Exception e) {
					Debug.println("Path_type not found");
				}
			}
		}
	}

	/**
	 * Re-creates the failure paths recorded under flow-line relationship keys. For every subtask
	 * of the root template, each key beginning with that subtask's name is split into predecessor
	 * and successor names, and the names are mapped through name-to-UID and the node store to
	 * nodes.
	 */
	public void updateFailureUIDOnEditMode() {
		try {
			Hashtable nodeTable = flowView.getNodeStore();
			Map<String, String> nodeMap = new HashMap<String, String>();
			TCComponentTaskTemplate[] subtasks = taskDef.getRoot().getSubtaskDefinitions();

			for (int i = 0; i < subtasks.length; i++) {
				// Keyed by name, so duplicate subtask names keep the last UID.
				nodeMap.put(subtasks[i].getName(), subtasks[i].getUid());
			}

			for (int i = 0; i < subtasks.length; i++) {
				String predecessorName = subtasks[i].getName();
				Set set = subtasks[i].getFailureFlowLines().keySet();
				for (Iterator iter = set.iterator(); iter.hasNext();) {
					String key = (String) iter.next();
					if (key.startsWith(predecessorName)) {
						// For example, the key "ReviewApprove" under predecessor "Review" yields
						// the successor "Approve".
						String successorName = key.substring(predecessorName.length());
						AbstractFlowNode predUid = (AbstractFlowNode) nodeTable.get(nodeMap.get(predecessorName));
						AbstractFlowNode succUid = (AbstractFlowNode) nodeTable.get(nodeMap.get(successorName));
						TCComponentTaskTemplate[] predComponent = new TCComponentTaskTemplate[] { predUid.getTaskDefinitionComponent() };
						TCComponentTaskTemplate[] succComponent = new TCComponentTaskTemplate[] { succUid.getTaskDefinitionComponent() };
						try {
							// addFlowLine only queues an operation, while the fail predecessor and
							// refresh below run at once, so the queued add runs later against the
							// refreshed lines.
							succUid.addFlowLine(predUid);
							succComponent[0].addFailPredecessors(predComponent);
							succUid.refreshFlowLines();
						} catch (TCException e) {
							Debug.println("Failed to set failure path.");
						}
					}
				}
			}
		} catch (TCException e) {
			Debug.println(e.getClass().getName(), e);
		}
	}
	
	/**
	 * Joins consecutive comma tokens into pairs: "a,1,b,0" becomes ["a,1","b,0"]. With an odd
	 * count such as "a,1,b", the array has length 1, the second pass reads past the end, and the
	 * caught exception returns the partly filled array.
	 */
	public static String[] convertToStringArray(String inputString) {
		String[] stringArray = null;
		
		try{
			String[] stringWithCommas = inputString.split(",");
			stringArray = new String[stringWithCommas.length/2];
			
			for(int lnI = 0; lnI < stringWithCommas.length; lnI=lnI+2)
				stringArray[lnI/2] = stringWithCommas[lnI]+","+stringWithCommas[lnI+1];
		}catch(ArrayIndexOutOfBoundsException ex){
			Debug.println(ex.getClass().getName(), ex);
		}catch(ClassCastException ex){
			Debug.println(ex.getClass().getName(), ex);
		}
		
		return stringArray;
	}


	/**
	 * Asynchronously request to link this flow node to the specified flow node.
	 * The actual link is not guaranteed to be established by the time of
	 * return.
	 * 
	 * @param predFlowNode
	 *            The predecessor node to link to.
	 */
	public void addFlowLine(AbstractFlowNode predFlowNode) {
		startAddFlowLineOperation(predFlowNode);
	}

	private void startAddFlowLineOperation(final AbstractFlowNode predFlowNode) {
		// Resets the session status and queues the work; processAddFlowLineRequest runs when the
		// session executes the operation.
		session.setReadyStatus();
		String message = registry.getString(ADD_FLOWLINE_MSG_REG_KEY);

		session.queueOperation(new AbstractAIFOperation(message) {
			public void executeOperation() throws Exception {
				processAddFlowLineRequest(predFlowNode);
			}
		});
	}

	private void processAddFlowLineRequest(AbstractFlowNode predFlowNode) {
		try {
			if (predFlowNode == null)
				return;

			// Adds only when no current line already comes from that node; addPredecessor
			// refreshes the lines itself.
			if (findFlowLine(predFlowNode) == null)
				addPredecessor(predFlowNode);

		} catch (TCException e) {
			new MessageBox(e).setVisible(true);
		}
	}

	/**
	 * Asynchronously request to unlink this flow node from the specified flow
	 * node. The actual unlink is not guaranteed to be established by the time
	 * of return.
	 * 
	 * @param predFlowNode
	 *            The predecessor node to unlink from.
	 */
	public void removeFlowLine(AbstractFlowNode predFlowNode) {
		startRemoveFlowLineOperation(predFlowNode);
	}

	private void startRemoveFlowLineOperation(final AbstractFlowNode predFlowNode) {
		session.setReadyStatus();
		// Same queuing pattern as startAddFlowLineOperation, using the remove message.
		String message = registry.getString(REMOVE_FLOWLINE_MSG_REG_KEY);

		session.queueOperation(new AbstractAIFOperation(message) {
			public void executeOperation() throws Exception {
				processRemoveFlowLineRequest(predFlowNode);
			}
		});
	}

	private void processRemoveFlowLineRequest(AbstractFlowNode predFlowNode) {
		try {
			if (predFlowNode == null)
				return;

			FlowLine flowLine = findFlowLine(predFlowNode);

			if (flowLine != null) {

				// Picks the server call from the found line's path type: 1 failure, 2 restart, 3
				// refail. Otherwise a start node clears this node's parent flag, and anything else
				// removes an ordinary predecessor.
				if (flowLine.getPathType() == Integer.parseInt("1"))
					removeFailurePredecessor(predFlowNode);
				else if (flowLine.getPathType() == Integer.parseInt("2"))
					removeRestartPredecessor(predFlowNode);
				else if (flowLine.getPathType() == Integer.parseInt("3"))
					removeRefailPredecessor(predFlowNode);
				else if (predFlowNode instanceof StartFlowNode)
					removeParentPredecessor(this);
				else
					removePredecessor(predFlowNode);

				// The live vector is edited directly with no refresh, so the line disappears on
				// the next paint.
				if (flowLines != null)
					flowLines.removeElement(flowLine);
			}
		} catch (TCException e) {
			new MessageBox(e).setVisible(true);
		}
	}

	/**
	 * Compares predecessor nodes by identity on a snapshot and returns the first match, or null.
	 */
	private FlowLine findFlowLine(AbstractFlowNode predFlowNode) {
		if (predFlowNode == null)
			return null;

		FlowLine myFlowLine = null;
		Vector flowLines = getFlowLines();
		if (flowLines != null) {
			int n = flowLines.size();
			if (n < 1)
				return myFlowLine;

			FlowLine flowLine = null;
			for (int i = 0; i < n; ++i) {
				flowLine = (FlowLine) flowLines.elementAt(i);
				if (flowLine.getPredecessorNode() == predFlowNode) {
					myFlowLine = flowLine;
					break;
				}
			}
		}

		return myFlowLine;
	}

	/**
	 * Draws the flow lines for the node.
	 * 
	 * @param g
	 *            The graphics object to draw with.
	 */
	public void drawFlowLines(Graphics g) {
		// Draws the snapshot lines first, then the temporary link line of an active drag, then the
		// process nodes.
		Vector flowLines = getFlowLines();

		FlowLine flowLine = null;
		int n = (flowLines == null ? 0 : flowLines.size());

		for (int i = 0; i < n; ++i) {
			((FlowLine) flowLines.elementAt(i)).draw(g);
		}

		if (tempLinkLine != null) {
			tempLinkLine.draw(g);
		}

		Vector processNodes = getProcessNodes();

		if (processNodes != null) {
			for (int i = 0; i < processNodes.size(); ++i) {
				((ProcessFlowNode) processNodes.elementAt(i)).draw(g);
			}
		}
	}

	/**
	 * Refresh this flow node.
	 */
	public void refresh() {
		// Re-reads the name and the stored location; the location goes through setLocation, which
		// may enlarge the view.
		try {
			setNodeName();
			setLocation(taskDef.getLocation());
		} catch (TCException e) {
			new MessageBox(e).setVisible(true);
		}
	}

	public boolean getSelected() {
		return selected;
	}

	/**
	 * Colours the drag bar for the new state and moves selection focus only when selecting;
	 * listeners are fired in both cases.
	 */
	protected void setSelected(boolean value) {
		selected = value;

		if (selected == true) {
			dragBarPanel.setBackground(DEFAULT_BAR_SELECTED_COLOR);
			RecursiveSwingListener.setSelectionFocus(this);
		} else {
			dragBarPanel.setBackground(DEFAULT_BAR_UNSELECTED_COLOR);
		}

		fireSelectionChange(this);
	}

	/**
	 * Returns the first selected line in a snapshot, or null when none is selected.
	 */
	public FlowLine getSelectedLine() {
		FlowLine selectedFlowLine = null;
		Vector flowLines = getFlowLines();
		if (flowLines != null) {
			int n = flowLines.size();
			if (n < 1)
				return selectedFlowLine;

			FlowLine flowLine = null;
			for (int i = 0; i < n; ++i) {
				flowLine = (FlowLine) flowLines.elementAt(i);
				if (flowLine.getSelected() == true) {
					selectedFlowLine = flowLine;
					break;
				}
			}
		}

		return selectedFlowLine;
	}

	/**
	 * Returns the first line whose atLocation accepts the point, so overlapping lines resolve in
	 * vector order.
	 */
	public FlowLine getLineAt(int x, int y) {
		FlowLine lineWithinRange = null;
		Vector flowLineList = getFlowLines();
		if (flowLineList != null) {
			int n = flowLineList.size();
			if (n < 1)
				return lineWithinRange;

			FlowLine lineWithinRange2 = null;
			for (int i = 0; i < n; i++) {
				lineWithinRange2 = (FlowLine) flowLineList.elementAt(i);
				if (lineWithinRange2.atLocation(x, y)) {
					lineWithinRange = lineWithinRange2;
					break;
				}
			}
		}

		return lineWithinRange;
	}

	/**
	 * Sets the location of the node, enlarging the view when the node comes
	 * near its right or bottom edge.
	 */
	public void setLocation(int x, int y) {
		// Keeps a 200-pixel margin. In an 800x600 view, x=700 exceeds 600, so the width becomes
		// 900; y=500 also exceeds 400, so the height becomes 700. The view only grows here.
		if (flowView != null) {
			// determine if the view size needs to be adjusted for this location
			boolean resizeViewOK = false;
			int wView = 0;
			int hView = 0;
			Dimension dim = flowView.getSize();
			if (x > (dim.width - 200)) {
				resizeViewOK = true;
				wView = x + 200;
				hView = dim.height;
			}

			if (y > (dim.height - 200)) {
				resizeViewOK = true;
				hView = y + 200;
				if (wView == 0) {
					wView = dim.width;
				}
			}

			if (resizeViewOK == true) {
				Dimension resizeDim = new Dimension(wView, hView);
				flowView.setSize(resizeDim);
			}
		}

		super.setLocation(x, y);
	}

	public void setLocation(Point point) {
		// Delegates so that both overloads apply the view-resize rule.
		setLocation(point.x, point.y);
	}

	protected void modifyComponentLocation() throws TCException {

		// Negative coordinates are clamped to 0 before the position is stored on the template; a
		// mouse release after a drag calls this.
		Point pt = getLocation();
		if (pt.x < 0) {
			pt.x = 0;
		}
		if (pt.y < 0) {
			pt.y = 0;
		}

		taskDef.setLocation(pt);
	}

	private static void addNodeMouseListenersToChildren(Component component, NodeMouseListener listener) {

		// Mouse events reach the deepest component, so every descendant needs the listener for
		// clicks on the label or button to reach node logic.
		Container c = (Container) component;

		Component[] children = c.getComponents();

		if (children == null || children.length < 1)
			return;

		for (Component child : children) {
			child.addMouseListener(listener);
			child.addMouseMotionListener(listener);

			if (((Container) child).getComponentCount() > 0) {
				addNodeMouseListenersToChildren(child, listener);
			}
		}
	}

	protected void setMouseOverBorder() {
		setBorder(mouseOverBorder);
		repaint();
	}

	protected void setRegularBorder() {
		setBorder(regularBorder);
		repaint();
	}

	protected void doubleClickAction() {
		// Clears other selections before selecting this node, then asks the view manager, when one
		// exists, to open the context component.
		flowView.deSelect();
		setSelected(true);

		if (viewManager != null) {
			viewManager.openSelection(contextCmp);
		}
	}

	protected void initialize() {

		try {

			TCComponent tc = (TCComponent) contextCmp.getComponent();
			// Any component other than a template or a task raises a TCException built from a
			// registry message; it is shown in a message box and taskDef stays null.
			if (tc instanceof TCComponentTaskTemplate) {
				taskDef = (TCComponentTaskTemplate) tc;
			} else if (tc instanceof TCComponentTask) {
				taskDef = ((TCComponentTask) tc).getTaskDefinition();
			} else {
				String invalidCompTypeMsg = registry.getString(INVALID_COMPONENT_TYPE_MSG_REG_KEY);

				throw new TCException(invalidCompTypeMsg); 
			}

			// Loads these properties in one bulk call so the getters that follow read cached
			// values.
			String[] properties = new String[] { "owning_site", "icon_key", "object_desc", "object_name", "location1", "has_subtask_template", "parent_task_template1", "path_type", "parent_predecessor", "root_task_template", "predecessors",
					"task_type" };
			List objects = new ArrayList(1);
			objects.add(taskDef);
			TCComponentType.getPropertiesSet(objects, properties);

			// The session is needed later to queue link and unlink operations.
			session = taskDef.getSession();

			viewManager = flowView.getTaskViewManager();

			if (taskDef.hasSubtaskTemplate()) {
				setHasChildrenImage(true);
			}

			// An empty icon key falls back to the default registry key, and ".ICON" is appended to
			// form the image key.
			String iconKey = this.getTaskDefinitionComponent().getIconKey();
			if (iconKey == null || iconKey.length() == 0)
				iconKey = DEFAULT_TASK_NODE_REG_KEY;

			setButtonImage(iconKey + ".ICON");
			setNodeName();
			setLocation(taskDef.getLocation());
		} catch (TCException e) {
			new MessageBox(e).setVisible(true);
		}
	}

	// Installs a listener that catches popup triggers on any part of the
	// node.
	protected void initPopupMenu() {
		// Installed on the node and on all its children, so a right-click anywhere on the node
		// reaches the popup logic.
		popupListener = new PopupListener();
		addMouseListener(popupListener);
		addMouseListenersToChildren(this, popupListener);
	}

	protected static void addMouseListenersToChildren(Component component, MouseListener listener) {

		Container c = (Container) component;

		Component[] children = c.getComponents();

		if (children == null || children.length < 1)
			return;

		for (Component child : children) {
			child.addMouseListener(listener);

			if (((Container) child).getComponentCount() > 0) {
				addMouseListenersToChildren(child, listener);
			}
		}
	}

	/**
	 * Width is the larger of the icon widths plus 34 and the label's maximum width plus 12. For
	 * example, a 32-pixel icon and an 80-pixel label give max(66, 92) = 92. The height comes from
	 * the layout.
	 */
	public Dimension getPreferredSize() {
		Dimension dimensionReturn = super.getPreferredSize();

		if (dimensionReturn == null)
			return dimensionReturn;

		// Guards calls made before the constructor has created the button and label.
		if (nodeButton == null || nodeName == null)
			return dimensionReturn;

		int panelwidth = nodeButton.getIcon().getIconWidth();
		int labelwidth = nodeName.getMaximumSize().width;
		int labelPadding = 6;

		// The has-children icon counts toward the width only while it is visible.
		if (hasChildrenImage.isVisible()) {
			panelwidth += hasChildrenImage.getIcon().getIconWidth();
		}

		if (panelwidth + 17 * 2 > labelwidth + labelPadding * 2) {
			dimensionReturn = new Dimension(panelwidth + 17 * 2, dimensionReturn.height);
		} else {
			dimensionReturn = new Dimension(labelwidth + labelPadding * 2, dimensionReturn.height);
		}

		return dimensionReturn;
	}

	protected AbstractFlowNode() {
		super(new VerticalLayout(0, 0, 0, 0, 0));

		if (registry == null) {
			// The registry is looked up for this instance, so a subclass can resolve its own keys.
			registry = Registry.getRegistry(this);
		}

		setDoubleBuffered(true);
		setRegularBorder();
		// Runs before the drag bar and panel backgrounds are set, so those panels pick up the
		// registry colours.
		setNodeColors();
		selected = false;
		flowLines = new Vector();

		dragBarPanel = new JPanel(new BorderLayout());
		dragBarPanel.setDoubleBuffered(true);
		dragBarPanel.setPreferredSize(new Dimension(2, 16));
		dragBarPanel.setBackground(DEFAULT_BAR_UNSELECTED_COLOR);

		// Children stack top to bottom: the drag bar, then a detail panel holding the icon row and
		// the name label.
		add("top", dragBarPanel);

		detailPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
		detailPanel.setDoubleBuffered(true);
		detailPanel.setBackground(UNACTIVATED_COLOR);

		add("top", detailPanel);

		imagePanel = new JPanel(new FlowLayout());
		imagePanel.setDoubleBuffered(true);
		imagePanel.setBackground(UNACTIVATED_COLOR);

		hasChildrenImage = new JLabel();
		setImage(hasChildrenImage, HAS_CHILDREN_REG_KEY + ".ICON");
		// Starts hidden; initialize shows it when the template has subtasks.
		setHasChildrenImage(false);

		imagePanel.add(hasChildrenImage);

		nodeButton = new JButton(new ImageIcon());
		nodeButton.setBorderPainted(false);
		nodeButton.setOpaque(false);
		nodeButton.setMargin(new Insets(0, 0, 0, 0));

		imagePanel.add(nodeButton);

		detailPanel.add("top", imagePanel);

		nodeName = new JLabel("", JLabel.CENTER);
		Font newLabelFont = nodeName.getFont();

		// The label font is 80 percent of the default size.
		Font small = newLabelFont.deriveFont(0.8f * newLabelFont.getSize());

		nodeName.setFont(small);

		detailPanel.add("top", nodeName);
	}

	public AbstractFlowNode(AIFComponentContext context, AbstractFlowView parent) {

		this();

		// Context and view must be set before initialize, which reads both.
		contextCmp = context;
		flowView = parent;

		addSelectionListener(flowView.getSelectionChangeListener());

		initialize();

		// Listeners are attached after initialize, so they reach every child built by the no-arg
		// constructor.
		NodeMouseListener mouseListener = new NodeMouseListener();

		this.addMouseListener(mouseListener);
		this.addMouseMotionListener(mouseListener);
		addNodeMouseListenersToChildren(this, mouseListener);
		initPopupMenu();

		// Sized only after the name and icon are known, because getPreferredSize depends on both.
		setSize(getPreferredSize());

		setColors();
	}

	/**
	 * Set the node colors from the registry.
	 */
	public static void setColors() {
		// Set task colors
		Registry reg = Registry.getRegistry(AbstractFlowNode.class);

		// Components are read in red, blue, green order but passed to Color as red, green, blue. A
		// value that is not numeric stops the parse with an exception.
		int cmR = Integer.parseInt(reg.getString("nodeColorCompleted.RED"));
		int cmB = Integer.parseInt(reg.getString("nodeColorCompleted.BLUE"));
		int cmG = Integer.parseInt(reg.getString("nodeColorCompleted.GREEN"));

		int fcR = Integer.parseInt(reg.getString("nodeColorFailed.RED"));
		int fcB = Integer.parseInt(reg.getString("nodeColorFailed.BLUE"));
		int fcG = Integer.parseInt(reg.getString("nodeColorFailed.GREEN"));

		int fiR = Integer.parseInt(reg.getString("nodeColorFinished.RED"));
		int fiB = Integer.parseInt(reg.getString("nodeColorFinished.BLUE"));
		int fiG = Integer.parseInt(reg.getString("nodeColorFinished.GREEN"));

		int grR = Integer.parseInt(reg.getString("gradient.RED"));
		int grB = Integer.parseInt(reg.getString("gradient.BLUE"));
		int grG = Integer.parseInt(reg.getString("gradient.GREEN"));

		COMPLETED_COLOR = new Color(cmR, cmG, cmB);
		FAILED_COLOR = new Color(fcR, fcG, fcB);
		FINISHED_COLOR = new Color(fiR, fiG, fiB);
		BACKGROUND_COLOR = new Color(grR, grG, grB);
	}

	// Callback when the selection for this node changes
	public void fireSelectionChange(AbstractFlowNode flowNode) {
		// The event source is always this node, whatever node is passed in.
		ChangeEvent event = new ChangeEvent(this);

		for (ChangeListener l : selectionListeners) {
			l.stateChanged(event);

		}
	}

	public void addSelectionListener(ChangeListener l) {
		selectionListeners.add(l);
	}

	public void removeSelectionListener(ChangeListener l) {
		selectionListeners.remove(l);
	}

	@Override
	public Object getAdapter(Class c) {

		// Tries to adapt the context first, then the component inside it.
		Object adapter = AdapterUtil.getAdapter(contextCmp, c);
		if (adapter != null)
			return adapter;

		if (contextCmp != null) {
			adapter = AdapterUtil.getAdapter(contextCmp.getComponent(), c);
			if (adapter != null)
				return adapter;
		}

		return null;
	}

	class NodeMouseListener extends MouseAdapter implements MouseMotionListener {
		/**
		 * press is the press position in this node's coordinates; dragging and linking are set on
		 * press and cleared on release or click.
		 */
		private Point press;

		private boolean dragging = false;
		private boolean linking = false;

		public void mousePressed(MouseEvent e) {
			RecursiveSwingListener.setSelectionFocus(AbstractFlowNode.this);
			// Right-clicks are left to PopupListener.
			if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
				return;
			}

			// A double click opens the node and skips selection toggling and drag setup.
			if (e.getClickCount() == 2) {
				doubleClickAction();

				return;
			}

			boolean oldSelection = selected;
			boolean multipleSelection = false;

			if (e.isShiftDown() || e.isControlDown()) {
				multipleSelection = true;
			}

			JComponent component = (JComponent) e.getComponent();

			// While the button paints its border, a click on the button leaves the selection
			// unchanged.
			if (component == nodeButton) {
				if (!nodeButton.isBorderPainted()) {
					if (multipleSelection == false) {
						flowView.deSelect();
					}

					// Selection becomes the inverse of the state before the press; shift or
					// control keeps other nodes selected.
					setSelected(!oldSelection);
				}
			} else {
				if (multipleSelection == false) {
					flowView.deSelect();
				}

				setSelected(!oldSelection);
			}

			// Dragging and linking happen only outside view mode 1. Pressing the drag bar moves
			// the node; pressing anywhere else starts a link.
			if (flowView.getMode() != 1) {
				if (component == AbstractFlowNode.this) {
					press = new Point(e.getX(), e.getY());
				} else {
					press = SwingUtilities.convertPoint(component, e.getPoint(), AbstractFlowNode.this);
				}

				if (component == dragBarPanel) {
					dragging = true;
				} else {
					linking = true;

					invisibleNode = new TaskDefinitionFlowNode();
					Point invizPoint = SwingUtilities.convertPoint(AbstractFlowNode.this, press, flowView);
					// A 2x2 invisible node placed at the press point in view coordinates serves as
					// the loose end of the temporary line.
					invisibleNode.setBounds(invizPoint.x, invizPoint.y, 2, 2);

					tempLinkLine = new FlowLine(AbstractFlowNode.this, invisibleNode);
				}
			}

			// The manager is notified and the view repainted only when the selection actually
			// changed.
			if (selected != oldSelection) {
				if (viewManager != null) {
					viewManager.confirmNodeSelectionChanged();
				}

				flowView.repaint();
			}
		}

		public void mouseEntered(MouseEvent e) {
			setMouseOverBorder();
		}

		public void mouseExited(MouseEvent e) {
			setRegularBorder();
		}

		public void mouseReleased(MouseEvent e) {
			try {
				if (linking == true) {
					Point p = invisibleNode.getLocation();
					// The node under the invisible node's final position, when it is a different
					// node, gets this node as its predecessor.
					JComponent component = (JComponent) flowView.getComponentAt(p);

					if (component != null && component instanceof AbstractFlowNode && (component != AbstractFlowNode.this)) {
						AbstractFlowNode predecessor = (AbstractFlowNode) component;
						predecessor.addFlowLine(AbstractFlowNode.this);
					}

					tempLinkLine = null;
					invisibleNode = null;
				} else if (dragging == true) {
					modifyComponentLocation();
				}

				// The view's grandparent is revalidated so scroll extents follow any change in the
				// view's size.
				JComponent viewport = (JComponent) (flowView.getParent()).getParent();

				if (viewport != null) {
					viewport.revalidate();
					viewport.repaint();
				}

				dragging = false;
				linking = false;
			} catch (TCException tcException) {
				new MessageBox(tcException).setVisible(true);
			}
		}

		/**
		 * A click without a drag must not leave a mode active for the next press.
		 */
		public void mouseClicked(MouseEvent e) {
			dragging = false;
			linking = false;
		}

		public void mouseMoved(MouseEvent e) {
		}

		public void mouseDragged(MouseEvent e) {
			if (dragging || linking) {
				Point p = e.getPoint();
				JComponent component = (JComponent) e.getComponent();
				Point p2;
				if (component == AbstractFlowNode.this) {
					p2 = p;
				} else {
					p2 = SwingUtilities.convertPoint(component, p, AbstractFlowNode.this);
				}

				// While linking, the source scrolls to the cursor and the invisible node moves in
				// view coordinates.
				if (linking == true) {
					Rectangle bounds = new Rectangle(e.getX(), e.getY(), 1, 1);
					Object source = e.getSource();

					if (source instanceof JButton) {
						((JButton) source).scrollRectToVisible(bounds);
					} else if (source instanceof JPanel) {
						((JPanel) source).scrollRectToVisible(bounds);
					}

					p = SwingUtilities.convertPoint(AbstractFlowNode.this, p2, flowView);

					invisibleNode.setLocation(p);
					tempLinkLine.setSelected(true);
				} else {
					Rectangle bounds = new Rectangle(e.getX(), e.getY(), 1, 1);
					((JPanel) e.getSource()).scrollRectToVisible(bounds);

					Point loc = getLocation();
					// New position is the old one plus the cursor's offset from the press point. A
					// node at (100,50) pressed at (10,5) and dragged to (30,8) moves to (120,53),
					// clamped at 0.
					p = new Point(loc.x + p2.x - press.x, loc.y + p2.y - press.y);

					if (p.x < 0) {
						p.x = 0;
					}

					if (p.y < 0) {
						p.y = 0;
					}

					setLocation(p);

					// Dragging an unselected node makes it the only selection.
					if (getSelected() == false) {
						flowView.deSelect();
						setSelected(true);
					}
				}

				JComponent viewport = (JComponent) (flowView.getParent()).getParent();

				if (viewport != null) {
					viewport.revalidate();
					viewport.repaint();
				}
			}
		}
	}

	class PopupListener extends MouseAdapter {
		/**
		 * Both press and release are checked because the popup trigger arrives on different events
		 * on different platforms.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger() == true || SwingUtilities.isRightMouseButton(e)) {
				// Make sure this node has focus before bringing up the popup
				// menu.
				if (getSelected() == false) {
					flowView.deSelect();
					setSelected(true);
					if (viewManager != null) {
						viewManager.confirmNodeSelectionChanged();
					}

					flowView.repaint();
				}
				if (popupMenu == null)
					setPopupMenu();

				if (popupMenu != null)
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}
