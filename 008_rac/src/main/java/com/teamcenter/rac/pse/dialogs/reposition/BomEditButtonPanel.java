package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.ProxyJTComponentNode;
import com.teamcenter.rac.psebase.common.SubSolidLineNode;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class BomEditButtonPanel extends ButtonPanel {

	private static final Logger logger = Logger
			.getLogger(BomEditButtonPanel.class);
	private JButton apply;
	/**
	 * Built during Select by correlating the list of BomLineNodes and the Viewer selected nodes.<br>
	 * Key: the BomLineNode node.
	 * Value: the selected node to be used when applying its Viewer combined xform onto the BomLineNode Bom xform.
	 */
	private Map bomVsSelectedTbl;
	/**
	 * Set during Select.
	 */
	private AbstractViewableNode[] bomLineNodes;
	/**
	 * This name is also the one okToModify checks.
	 */
	private static final String PRO_XFORM_NAME = "bl_plmxml_abs_xform";
	// Property name used instead of PRO_XFORM_NAME when the viewer needs the xform fix.
	private static final String PRO_LEGACY_XFORM_NAME = "bl_abs_xform_matrix";
	private JCheckBox emitPropStrings;
	private boolean isApplyClick = false;
	private AbstractBOMLineViewerApplication app;

	BomEditButtonPanel(NewBOMxformMatrixDialog window) {
		super(window);
		addButton(ok = new JButton(prop("ok")), new OK());
		addButton(cancel = new JButton(prop("cancel")), new Cancel());
		addButton(undo = new TTButton(prop("undo")), new Undo());
		addButton(apply = new JButton(prop("apply")), new Apply());
		addButton(select = new JButton(prop("select")), new Select());
		addButton(test = new JCheckBox(""), new TestCheckBoxListener());
		test.setVisible(shouldTestboxBeVisible());

		emitPropStrings = new JCheckBox("Emit prop strings");
		Test test = new Test();
		window.test.addComponent(test);
		app = window.bomApp;
	}

	void update() {
		if (bmd.isDialogOpen) {
			// The bottom entry is the UndoableSelect pushed by select() or apply(), so there is
			// something to undo only above it.
			undo.setEnabled(bmd.undoStack.size() > 1);
			apply.setEnabled(isAnyMovableUndo() && !bmd.manipulate);
			// OK applies the pending moves, so it is only enabled when there is a move to apply.
			ok.setEnabled(isAnyMovableUndo() && !bmd.manipulate);
			// select() empties the undo stack, so Select stays off while there are unapplied moves
			// that it would discard.
			select.setEnabled(!isAnyMovableUndo());
			updateUndoTooltip();
		}
	}
	
    private boolean isAnyMovableUndo() {
        // UndoableAlign extends UndoableMove, so an align counts as a movable entry too.
        for (int i = bmd.undoStack.size() - 1; i >= 0; i--)
            if (((Undoable) bmd.undoStack.get(i)) instanceof UndoableMove)
                return true;
        return false;
    }
    
	void ok() {
		// Pending moves are applied on OK, unless only an apply has been done since the last move.
		if(isAnyMovableUndo() && (!isApplyClick || bmd.undoStack.size() >= 2))
		{
			apply();
		}
		
		isApplyClick = false;
		
		bmd.undoStack = new ArrayList();
		bmd.disposeDialog();
	}
	
	/**
	 * In bom edit mode, this method restores the user selection outside of the bom edit dialog.
	 */
	void restoreUserSelections()
	{
        // Only the current table's selection is replaced, and it stays empty if select() found no
        // nodes. The chosen nodes are restored, not the assembly children that findMoveables put
        // into the selection.
        int idx = bmd.viewer.getTableIndex();
		final ViewerSelectionModel selectionModels[] = bmd.viewer.getViewerSelectionModel();
		selectionModels[idx].clearSelection();
    	if ( bomLineNodes != null )
    	{
    		for ( AbstractViewableNode bomLineNode : bomLineNodes )
    		{
    			selectionModels[idx].add(bomLineNode);
    		}
    	}
	}
	
	void turnOffManipulatorIfNeeded() 	{
		if (bmd.manipulate) 	{
			bmd.viewer.removeManipulator();
			bmd.manipulate = false;
		}
	}

	/**
	 * Writes the viewer transform of each selected BomLineNode back to its absolute xform property.<br>
	 * The manipulator is turned off first.
	 * <ul>
	 * <li>For a leaf or an assembly with its own geometry, the viewer transform is used directly;
	 * <li>for an assembly without its own geometry, the viewer transform of the child associated during Select
	 * is combined with the difference between the BOM xforms of the assembly and that child.
	 * </ul>
	 */
	void apply() 
	{
		int errCnt = 0;
		turnOffManipulatorIfNeeded();
		
  		UndoableMove borrowedUM = null;
		Undoable previousUndoable = null;
		// The top undo entry supplies the moved matrices. When that entry is not a move, a fresh
		// UndoableAlign is used instead. An empty stack stops apply with a message.
		int size = bmd.undoStack.size()-1;
		if ( size >= 0 )
		{
			previousUndoable = (Undoable) bmd.undoStack.get(size);
			if ( previousUndoable instanceof UndoableMove )
			{
				borrowedUM = (UndoableMove)previousUndoable;
			}
			else
			{
				borrowedUM = new UndoableAlign(bmd);
			}
		}
		else
		{
			MessageBox.post("No thing to apply", "Error", MessageBox.ERROR);
			
			return;
		}
		Viewable[] validViewables = bmd .getViewables(); //valid viewables
		
		if (emitPropStrings.isSelected()) bmd.test.println("Apply");

		setArrangementCheckBoxProperty(bmd.arrangementsChkBox);
		
		double[] mBom = new double[16]; 
		String xformProp = ""; //$NON-NLS-1$
		// Requires a successful select(), because bomLineNodes and bomVsSelectedTbl are read here
		// without null checks.
		for ( AbstractViewableNode bomLineNode : bomLineNodes )
		{
			AbstractViewableNode selectedNode = (AbstractViewableNode) bomVsSelectedTbl.get(bomLineNode);

			if(Debug.isOn("BOMxformMatrixDialog"))
			{
				String msg = "BOM Edit::Setting transform for:: "+bomLineNode.getName()+"\nUsing:: "+selectedNode.getName();
				logger.info(msg);
			}
			
			// Take the viewer transform of the viewable that belongs to the selected node.
	        for (int i = 0; i < validViewables.length; i++)           
            {
	           if((validViewables[i] instanceof ProxyJTComponentNode) && 
	        		   (((ProxyJTComponentNode)validViewables[i]).getBOMLineNode() == selectedNode))
	        	 {
		            	// The loop relies on borrowedUM.m being indexed like validViewables. The
		            	// transpose reverses the swap that createMatrices applies when building
		            	// viewer matrices from BOM xforms.
		            	Matrix4d mb = new Matrix4d(borrowedUM.m[i]);
		            	mb.transpose();
		            	mb.get(mBom);	            	
	        	 }
	           else if (validViewables[i] instanceof BOMLineNode && validViewables[i] == selectedNode) {
	        	   Matrix4d mb = new Matrix4d(borrowedUM.m[i]);
	        	   mb.transpose();
	        	   mb.get(mBom);
	           }
            }
	        
	        if (Debug.isOn("BOMxformMatrixDialog")) {
    			StringBuilder msg = new StringBuilder();
    			msg.append("BOM Edit::Absolute transform from JTViewer for :: ")
    				.append(selectedNode.getName())
    				.append("\n");
    			for (int i=0; i<16; i++) {
    				msg.append(mBom[i] + " ");  //$NON-NLS-1$
    			}
    			logger.info(msg);
    		}			
	        
			// An assembly without its own geometry is placed from the child that select()
			// associated with it.
			boolean isLeaf = bomLineNode.isLeaf() || selectedNode == bomLineNode; //unless the assy was associated with a child
			
			if ( isLeaf ) //leaf or assy with own geometry
			{
				// With the xform fix, mBom is kept as the viewer gives it and is written to
				// PRO_LEGACY_XFORM_NAME below. Otherwise it is converted to standard form for
				// PRO_XFORM_NAME.
				if (bmd.viewer.isXformFixNeeded())
				{
					Matrix4d mb = new Matrix4d(mBom);
					mb.get(mBom);
					xformProp = convertXformMatrixToString(mBom);
				}
				else
				{
					bmd.viewer.convertToStandardMatrix(selectedNode, mBom);
					xformProp = convertXformMatrixToString(mBom);
				}
			}
			else //assy without own geometry
			{
				//result = orig * !new * viewer, where "new" is the xform of the selected child
				double[] mViewer = null;
				double[] m = null;
				
				//xform of the selected child
				double[] newParentXform = selectedNode.getTransform();
				bmd.viewer.fixXformMatrixIfNeeded(newParentXform);
				
				//xform of the assembly itself
				double[] origParentXform = bomLineNode.getTransform();
				bmd.viewer.fixXformMatrixIfNeeded(origParentXform);
					
				Matrix4d mOrig = new Matrix4d(origParentXform);
				Matrix4d mNew = new Matrix4d(newParentXform);
				mOrig.invert(); 
				Matrix4d mDelta = new Matrix4d();
				// mDelta is new * inverse(orig). It is inverted again before it is used.
				mDelta.mul(mNew , mOrig);
					
				//combine viewer (absolute) xform with delta (delta * viewer)
				bmd.viewer.convertToStandardMatrix(selectedNode, mBom);
				Matrix4d mbFinal = new Matrix4d(mBom);
					
				Matrix4d mRes = new Matrix4d();
					
				mDelta.invert();
				// Because mDelta is inverted here, the result is orig * inverse(new) * viewer.
				// Take pure translations: orig at x=10, new at x=15 and the viewer placing the
				// child at x=20. The result is 10 - 15 + 20 = 15, so the assembly keeps its offset
				// of -5 from the child. When new equals orig, delta is identity and the result is
				// the viewer transform itself.
				mRes.mul(mDelta, mbFinal); 
					
				// With the xform fix, the result is converted back from standard form, matching
				// the leaf case, which writes the unconverted viewer matrix.
				if (bmd.viewer.isXformFixNeeded()) 
				{
					mBom = new double[16];
					mRes.get(mBom);
					bmd.viewer.convertFromStandardMatrix(selectedNode, mBom);
					mbFinal = null;
					mRes = new Matrix4d(mBom);
				}
					
				mRes.get(mBom);
				xformProp = convertXformMatrixToString(mBom);
			}

			try 
			{
				// Nodes that are not BOMLineNodes get no property write and no message.
				if ( bomLineNode instanceof BOMLineNode) 
				{
					if (okToModify(bomLineNode)) 
					{
						BOMLineNode bln = (BOMLineNode)bomLineNode;
						
						if (bmd.viewer.isXformFixNeeded()) 
						{ 
							bln.getBOMLine().setProperty(PRO_LEGACY_XFORM_NAME, xformProp);
						} 
						else 
						{
							bln.getBOMLine().setProperty(PRO_XFORM_NAME, xformProp);
						}
					} 
					else 
					{
						warn("noPrivileges");
					}
				}
			} 
			catch (Exception e) 
			{
				// Only the first failure is shown in a message box; later ones go to debug output.
				// Every failure resets the moveables, and the loop goes on with the next node.
				if ( errCnt == 0 )
				{
					errCnt++;
					MessageBox.post(e);
				}
				else if (Debug.isOn())
				{
					Debug.print(e.toString());
				}
				bmd.reset.resetMoveables();
			}

			if (Debug.isOn("BOMxformMatrixDialog")) {
    			StringBuilder msg = new StringBuilder();
    			msg.append("OriginalXForm:: ");  //$NON-NLS-1$
    			double[] xform = bomLineNode.getTransform();
    			for (int j = 0; j < 16; j++)
                    msg.append(xform[j]).append(" ");  //$NON-NLS-1$
    			msg.append("\nSetting XForm:: ");  //$NON-NLS-1$
                msg.append(xformProp);
    			logger.info(msg);
    		}

			if (emitPropStrings.isSelected())
				bmd.test.println((isLeaf ? "  leaf " : "  assy ") //$NON-NLS-1$ //$NON-NLS-2$
					+ bomLineNode.toString() + " " + xformProp); //$NON-NLS-1$
		}
		
		if (emitPropStrings.isSelected()) {
			bmd.test.println(""); //$NON-NLS-1$
		}

		// After apply the stack holds only a non-movable UndoableSelect. update() therefore
		// disables undo, apply and OK, and enables Select again.
		isApplyClick = true;
		bmd.undoStack = new ArrayList();
        bmd.undoStack.add(new UndoableSelect(bmd, 0));
		bmd.update();
	}

	boolean select()
	{
		turnOffManipulatorIfNeeded();
    	bmd.isSelChanged = true;
		
		// Selection starts over: earlier undo entries and the node-to-selected map are dropped
		// before any check can fail.
		bmd.undoStack = new ArrayList();
		bomLineNodes = null;
    	bomVsSelectedTbl = new HashMap();

        int idx = bmd.viewer.getTableIndex();
        
        final Set selectedViewables = this.bmd.viewer.getViewerSelectionModel()[idx].getSelectedObjectsWithPackLines();
        Viewable[] selectedVwer = ((Viewable[])selectedViewables.toArray( new Viewable[selectedViewables.size()]));

        boolean hasSameParent = haveSameParent(selectedVwer);
        if ( !hasSameParent)
		{
			return false;
		}
		//collect the BomLineNodes for the selected viewables
		bomLineNodes = findBomLineNodes(selectedVwer);
		if ( bomLineNodes != null )
		{
			// Constrained lines are listed unless the arrangement selection is 2. An empty
			// bomLineNodes also gives 2.
			if(this.getBOMWindowType(bomLineNodes) != 2){
				listConstrainedBomLines(bomLineNodes);
			}
		}


		int selType = 0;
		if ( bomLineNodes == null || !checkPrivileges(bomLineNodes) )
		{
			return false;
		}
		else
		{
			ViewerSelectionModel viewerSelModel = bmd.viewer.getViewerSelectionModel()[idx];
            viewerSelModel.clearSelection();
            //group the selection changes into one update
            viewerSelModel.startGroup();
            // On false, the viewer selection and the map may already hold the nodes processed
            // before the failure. An UndoableSelect is still pushed.
            selType = findMoveables(viewerSelModel, bomLineNodes) ? 1 : 0;
            viewerSelModel.endGroup();

            setAllArrangementsEnabledAndSelected(bomLineNodes);

			bmd.undoStack.add(new UndoableSelect(bmd));
			bmd.update();
			
			// select() returns true only when findMoveables succeeded.
			if ( selType == 0 )
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}
	/**
	 * Builds the starting matrices from the BOM xforms of the viewables, converted from the standard matrix form.
	 */
	Matrix4d[] createMatrices(Viewable[] validViewables) {
		Matrix4d[] matrices = new Matrix4d[validViewables.length];
		for (int i = 0; i < matrices.length; i++) {
			// Each entry must be a ProxyJTComponentNode or a BOMLineNode, because the transpose
			// below needs matrices[i] to be set.
			if (validViewables[i] instanceof ProxyJTComponentNode) {
				AbstractViewableNode viewableNode = (AbstractViewableNode) ((ProxyJTComponentNode) validViewables[i])
						.getBOMLineNode();
				double[] newXForm = viewableNode.getTransform();
				bmd.viewer.convertFromStandardMatrix(validViewables[i],
						newXForm);
				matrices[i] = new Matrix4d(newXForm);
			} else if (validViewables[i] instanceof BOMLineNode) {
				AbstractViewableNode viewableNode = (AbstractViewableNode) validViewables[i];
				double[] newXForm = viewableNode.getTransform();
				bmd.viewer.convertFromStandardMatrix(validViewables[i],
						newXForm);
				matrices[i] = new Matrix4d(newXForm);
			}
			
            // This puts the matrix in the viewer's order; apply() transposes back before writing
            // the property.
            matrices[i].transpose();
		}
		return matrices;
	}

	void cancel() 
	{
		// Turn autoDraw off while the moveables are reset.
		boolean autoDrawOn = bmd.viewer.getJtViewer().getAutoDraw();
		bmd.viewer.getJtViewer().setAutoDraw(false);
		
		bmd.reset.resetMoveables();
		
		// Restore the previous autoDraw flag.
		bmd.viewer.getJtViewer().setAutoDraw(autoDrawOn);
	}

	/**
	 * Check all @param selViewables have the same parent in Bom Structure.
	 * 
	 * @param selViewables   Viewable[]
	 * 
	 * @return 
	 *   true: all selViewables have the same Parent;
	 *   otherwise false
	 */
	boolean haveSameParent(Viewable[] selViewables)
	{
		// Zero or one selection counts as sharing a parent.
		if (selViewables.length < 2)
		{
			return true;
		}
		
		BOMLineNode checkedParentNode = null;
		BOMLineNode curParent = null;

		// If the first entry is not a BOMLineNode, the parent to match stays null. Parents are
		// compared by reference.
		if (selViewables[0] instanceof BOMLineNode)
		{
			checkedParentNode = ((BOMLineNode) selViewables[0]).getBOMParent();
		}

		for (int i = 1; i < selViewables.length; i++)
		{
			if (selViewables[i] instanceof AbstractViewableNode)
			{
				curParent = ((BOMLineNode) selViewables[i]).getBOMParent();
				if (curParent != checkedParentNode)
				{
					warn("selectChildrenOfSameBOMLine");
					// On failure an UndoableSelect(bmd, 0) is pushed so that update() refreshes
					// the buttons from a non-movable stack.
					bmd.undoStack.add(new UndoableSelect(bmd, 0));
					bmd.update();
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Check all @param bomLines have the privilege.
	 * 
	 * @param bomLines  AbstractViewableNode[]
	 * 
	 * @return 
	 *   true: all AbstractViewableNode have the privilege;
	 *   false: no privilege
	 */
	boolean checkPrivileges(AbstractViewableNode[] bomLines)
	{
		for (AbstractViewableNode bomLine : bomLines)
		{
			if (!okToModify(bomLine))
			{
				warn("noPrivileges");
				bmd.undoStack.add(new UndoableSelect(bmd, 0));
				bmd.update();
				return false;
			}
		}
		return true;
	}

	/*
	 * Determines the state of the arrangement check box from the reposition arrangement selection
	 * of the visible selected bom lines.
	 */
	void setAllArrangementsEnabledAndSelected(AbstractViewableNode[] bomLines) 
	{
        boolean arrangementVisible = false;
        boolean arrangementEnabled = false;
        boolean finish = false;
        try
        {
        	// Only visible lines count. Value 1 turns the check box on and scanning continues.
        	// Value 0 or 2 turns it off and stops the scan. Other values leave the state as it is.
        	// With no visible line the check box stays off.
        	for (int i = 0; !finish && i < bomLines.length; i++) {
        		final TCComponentBOMLine bomLine = ((BOMLineNode) bomLines[i])
						.getBOMLine();
        		TCComponentBOMWindow window = bomLine.window();
        		if (bomLines[i].isVisible()) 
        		{
        			int arrangementValue = window.repositionBomEditArrangementSelection(bomLine);
        			switch(arrangementValue)
        			{
        			case 0:
        				arrangementVisible = false;
        				arrangementEnabled = false;
        				finish = true;
        				break;
        			case 1:
        				arrangementVisible = true;
        				arrangementEnabled = true;
        				break;
        			case 2:
        				arrangementVisible = false;
        				arrangementEnabled = false;
        				finish = true;
        				break;
        			}

        		}
        	}
        	bmd.setAllArrangementsEnabledAndSelected(arrangementVisible, arrangementEnabled);
        }
        catch(Exception e)
        {
        	// On failure the dialog's check box state is left unchanged.
        	logger.error(e.getClass().getName(), e);
        }
	}

	/**
	 * Check user privileges
	 * 
	 * @return boolean true if user has privileges to modify.
	 */
	boolean okToModify(AbstractViewableNode bomLine)
	{
		boolean ok = false;

		try
		{
			// Any exception counts as not modifiable.
			ok = ((TCComponent)((BOMLineNode) bomLine).getBOMLine()).isModifiable(PRO_XFORM_NAME);
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}

		return ok;
	}

	void warn(String messageKey) {
		MessageBox.post(prop(messageKey), prop("errorTitle"), MessageBox.ERROR); //$NON-NLS-1$
	}
	
	/**
	 * Collects the selected viewables that are AbstractViewableNodes, skipping SubSolidLineNodes.
	 * 
	 * Returns null if nothing is selected or the first selected BOMLineNode does not allow BOM edit.
	 * 
	 * @return AbstractViewableNode[] of the selected nodes.
	 */
	AbstractViewableNode[] findBomLineNodes(Viewable[] viewables)
	{
		List bomLineNodes = new ArrayList();

		try
		{
			// An empty array fails on viewables[0] and is reported as nothing selected. Only the
			// first entry is checked for BOM edit.
			if (viewables[0] instanceof BOMLineNode && !(((BOMLineNode)viewables[0]).isBOMEditAllowed()))
			{
				warn("noValidXforms");
				return null;
			}
		}
		catch(Exception e )
		{
			warn("nothingSelected");
			return null;
		}

		for (Viewable viewable : viewables)
		{
			try
			{
				boolean valid = viewable instanceof AbstractViewableNode;

				//ignore the SubSolidLineNode
				if (valid && !(viewable instanceof SubSolidLineNode))
				{
					bomLineNodes.add(viewable);
				}
			}
			catch( ClassCastException e )
			{
				warn("onlyBOMLineNodeAllowed");
			}
		}

		// Returns an empty array, not null, when no entry qualifies.
		return (AbstractViewableNode[]) bomLineNodes.toArray(new AbstractViewableNode[bomLineNodes.size()]);
	}

	/**
	 * Selects the given nodes in the Viewer, using all viewable children for assemblies.<br>
	 * Stores the association [BomLineNode - selected node] to this.bomVsSelectedTbl.<br>
	 * Returns false if a node has no BOM parent or a leaf node is not visible.
	 */
	boolean findMoveables(ViewerSelectionModel viewerSelectionModel, AbstractViewableNode[] bomLineNodes) {
		List assyChildren = new ArrayList();
		for (AbstractViewableNode currentViewableNode : bomLineNodes) {
			// A node without a BOM parent ends the whole selection with a warning.
			if(((BOMLineNode)currentViewableNode).getBOMParent() == null)
			{
				warn("notTopAssyNode");
				return false;
			}
			if (!currentViewableNode.isLeaf())
			{
				List children = bmd.viewer.getAllViewableChildren(currentViewableNode);
				// an assembly with its own visible geometry is moved along with its children
				if (currentViewableNode.hasJTDataset() && currentViewableNode.isVisible())
				{
					 children.add(currentViewableNode); 
					 bomVsSelectedTbl.put(currentViewableNode, currentViewableNode); //self-assoc
				}

				// When the assembly is already mapped to itself above, the contains check keeps
				// that entry. Otherwise the first child becomes the node whose viewer transform
				// apply() reads.
				for(int i = 0; i < children.size(); i++)
				{
					viewerSelectionModel.add((Viewable) children.get(i));
					assyChildren.add(children.get(i));
					if (!bomVsSelectedTbl.keySet().contains(currentViewableNode)) { //include 1st child only
					    bomVsSelectedTbl.put(currentViewableNode, children.get(i));
					}
				}
			}
			else
			{
				// Only leaves are checked for visibility; assemblies contribute their viewable
				// children.
				if(!currentViewableNode.isVisible())
				{
					warn("selectOnlyVisibleParts");
					return false;
				}
				viewerSelectionModel.add(currentViewableNode);
				assyChildren.add(currentViewableNode);
				bomVsSelectedTbl.put(currentViewableNode, currentViewableNode); //self-assoc
			}
		}

		return true;
	}

	private String convertXformMatrixToString(double[] xform)
	{
		StringBuilder b = new StringBuilder();
		// Writes 16 values separated by single spaces, with no trailing space. The identity gives
		// "1.0 0.0 0.0 0.0 0.0 1.0 ...". Requires at least 16 entries.
		for (int i = 0; i < 15; i++) {
			b.append(xform[i] + " "); //$NON-NLS-1$
		}
		b.append(xform[15]);
		return b.toString();
	}

	/**
	 * Returns the display name of this panel.
	 */
	String panelName()
	{
		return prop("alignName");
	}

	/**
	 * Test panel with buttons for dumping the selection state.
	 * 
	 */
	class Test extends JPanel
	{
		Test()
		{
			addButton(new JButton("BomLines"), new BomLines()); //$NON-NLS-1$
			addButton(new JButton("Hash"), new Hash()); //$NON-NLS-1$
			add(emitPropStrings);
		}

		void addButton(JButton b, ActionListener l)
		{
			add(b);
			b.addActionListener(l);
		}

		class BomLines implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				bmd.test.println("BomLines"); //$NON-NLS-1$
				bmd.test.println(dumpViewables(bomLineNodes));
			}
		}

		class Hash implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				bmd.test.println("Hashtable"); //$NON-NLS-1$
				bmd.test.println(dumpHash());
			}
		}
	}
	
    class UndoableAlign extends UndoableMove
    {
        UndoableAlign(NewBOMxformMatrixDialog b) 
        {
            super(b);
        }

        public String name() {
            return panelName();
        }
    }

    class TTButton extends JButton
    {
        public TTButton(String name)
        {
            super(name);
        }

        public Point getToolTipLocation(MouseEvent arg0)
        {
            Dimension size = this.getSize();
            // Puts the tooltip above the button with a 2 pixel gap, so a button 24 pixels high
            // gets y = -26.
            return new Point(0, -(size.height + 2));
        }
    }
	
	String dumpHash()
    {
        if (bomVsSelectedTbl == null)
            return "  (null)\n"; //$NON-NLS-1$

        StringBuilder b = new StringBuilder();
        int i = 0;
        for (Iterator j = bomVsSelectedTbl.entrySet().iterator(); j.hasNext();) {
            Map.Entry en = (Map.Entry)j.next();
            Object key = en.getKey();
            Object value = en.getValue();
            String keyText = key.toString();
            String valueText = value.toString();
            // Pads key plus value to 75 columns. A 30 character key and a 20 character value get
            // 25 spaces.
            int spaces = 75 - keyText.length() - valueText.length();
            b.append("  "); //$NON-NLS-1$
			b.append(i++);
            b.append(" "); //$NON-NLS-1$
            b.append(keyText);
            b.append(TestPanel.spaces(spaces));
            b.append(valueText);
            b.append("\n"); //$NON-NLS-1$
        }
        return b.toString();
    }

	String dumpViewables(Viewable[] mod)
	{
		if (mod == null)
			return "  (null)\n"; //$NON-NLS-1$
		if (mod.length < 1)
			return "  (empty)\n"; //$NON-NLS-1$
		StringBuilder temp = new StringBuilder();
		for (int k = 0; k < mod.length; k++) {
			temp.append("  "); //$NON-NLS-1$
			temp.append(k);
			temp.append(" "); //$NON-NLS-1$
			temp.append(mod[k].toString());
			temp.append("\n"); //$NON-NLS-1$
		}
		return temp.toString();
	}
	
	/**
	 * Builds the manipulator matrices from the dialog's matrix of each viewable.
	 */
	Matrix4d[] createManipulatorMatrices(Viewable[] validViewables)
    {
        Matrix4d[] m = new Matrix4d[validViewables.length];
        for (int i = 0; i < m.length; i++)
            m[i] = bmd.getMatrix(validViewables[i]);
        return m;
    }
	
	private void listConstrainedBomLines(AbstractViewableNode[] bomLineNodes){
		if(bomLineNodes == null){
			return;
		}
		StringBuilder constrainedBomLines = new StringBuilder();
		for (AbstractViewableNode selectedNode : bomLineNodes) {
			if(isBomLineConstrained(selectedNode)){
				constrainedBomLines.append((selectedNode.getProperty("bl_indented_title")));
				constrainedBomLines.append("\n");
			}
		}
		
		// Shown only when at least one line is constrained, with each line listed by its indented
		// title.
		if(constrainedBomLines.length() > 0){
			Registry reg = Registry.getRegistry("com.teamcenter.rac.pse.dialogs.dialogs");
			MessageBox.post(app.getDesktop(), reg.getString("bomxformMatrix.bom_line_constrained_message"),
					constrainedBomLines.toString(), reg.getString("bomxformMatrix.bom_line_constrained_title"), 4, true);
		}
		
	}
	
	private boolean isBomLineConstrained(AbstractViewableNode selectedNode){
		if(selectedNode instanceof BOMLineNode){
			BOMLineNode selectedBomLine = (BOMLineNode) selectedNode;
			try {
				TCProperty isBomLineScoped = selectedBomLine.getBOMLine().getTCProperty("bl_is_occ_position_constrained");
				// A missing property counts as not constrained. So does a failed read, which is
				// only logged.
				return isBomLineScoped == null ? false :  isBomLineScoped.getLogicalValue();
			} catch (TCException e) {
				logger.error(e.getClass().getName(), e);
			}
		}
		return false;
	}
	
	private void setArrangementCheckBoxProperty(JCheckBox arrangementsChkBox) {
		TCComponentBOMWindow targetWindow = bmd.bomApp.getBOMWindow();
		try {
			// A failure is only logged, and apply() goes on writing the xforms.
			targetWindow.setLogicalProperty("reposition_all_arrangements", arrangementsChkBox.isSelected());
			if (Debug.isOn("BOMxformMatrixDialog")) {
				boolean actualArrangementsChkBox = targetWindow
						.getLogicalProperty("reposition_all_arrangements");
				logger.info("Arrangement checkbox Property on Bom Window set to - " +  actualArrangementsChkBox);
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}

	}

	private int getBOMWindowType(AbstractViewableNode[] bomLineNodes){
		// Null or empty input returns 2. The first 0 or 2 found is returned; otherwise the value
		// for the last line. On an exception the last value read is kept.
		int reposition = 2;
		if(bomLineNodes == null){
			return reposition;
		}
		try {
			boolean done = false;
			for (int i = 0; !done && i < bomLineNodes.length; i++) {
				final TCComponentBOMLine bomLine = ((BOMLineNode) bomLineNodes[i]).getBOMLine();
				TCComponentBOMWindow window = bomLine.window();
				reposition = window.repositionBomEditArrangementSelection(bomLine);
				switch (reposition) {
				case 0:
					done = true;
					break;
				case 2:
					done = true;
					break;
				}
			}
		}
		catch(Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
		return reposition;
	}
	
	class Apply implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			apply();
		}
	}

}
