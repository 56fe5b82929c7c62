package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.apache.log4j.Logger;

/**
 * Dialog that moves, rotates and scales the selected BOM lines by editing their transform
 * matrices. The arrays viewables, xformMatrices, prevMatrices and partCnts are parallel, indexed
 * by part. Input is applied to prevMatrices to produce xformMatrices, so retyping a value replaces
 * the earlier move instead of adding to it.
 */
public class BOMxformMatrixDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, InterfaceSignalOnClose
{
	public static void repositionSelectedParts(BOMLineViewer bomViewer)
	{
		if(bomViewer == null)
			return;
		
		Viewable selectedViewable[] = bomViewer.getSelected();
		if(selectedViewable.length == 0)
			return;		

        // Auto-draw is turned off so the viewer does not redraw once per part, and its prior value
        // is restored afterwards.
        boolean flag = bomViewer.getJtViewer().getAutoDraw();
        bomViewer.getJtViewer().setAutoDraw(false);
                
		for(Viewable viewable : selectedViewable)
		{
			// Only explored viewables are transformed. Clearing the state afterwards stops a later
			// call from transforming them again.
			if(bomViewer.isViewableExplored(viewable))
			{
				bomViewer.transform(viewable);
		
				//reset explored state
				bomViewer.setViewableExploredState(viewable, false);
			}
		}						
        
        bomViewer.getJtViewer().setAutoDraw(flag);

	}
	
	public static void repositionAllDisplayedParts(BOMLineViewer bomViewer)
	{
		Viewable viewable = null;
        boolean flag = bomViewer.getJtViewer().getAutoDraw();
        bomViewer.getJtViewer().setAutoDraw(false);
		
		// Auto-draw is restored after the catch, so a NullPointerException in the loop still
		// leaves the viewer redrawing as before.
		try
		{
	        int nListSize=bomViewer.getAllExploredViewablesListSize();
	        
	      // The early return has to restore auto-draw itself, because it skips the restore at the
	      // end.
	      if(nListSize == 0)
	      {
	    	  bomViewer.getJtViewer().setAutoDraw(flag);
	    	  return;
	      }
	        
	        for(int i=0; i<nListSize; i++)
	        {	        	
	        	viewable = bomViewer.getViewableFromAllExploredList(i); 	        	
	    		
	    		if(bomViewer.isViewableExplored(viewable))
	    		{
	    			bomViewer.transform(viewable);
	
	        		//reset explored state
	        		bomViewer.setViewableExploredState(viewable, false);
	    		}
	        }        
		}
		catch(NullPointerException e)
		{			
		}
        
        bomViewer.getJtViewer().setAutoDraw(flag);
	}
	
	private void performUndoButtonAction(ActionEvent e)
	{	
		// The MAN_INDEX tab has no undo.
		if(tapIndex == MAN_INDEX)
			return;
		
		if(isPartSelected)
		{	
			// After an interim apply in BOM-edit mode the earlier matrices are written back to the
			// properties, not just shown in the viewer.
			if(interimApplyFlag && dlgType == 1)
			{			
				for(int i=0; i<viewables.length; i++)
					xformMatrices[i] = prevBOMEditMatrices[i];
				
				saveCurrentXformMatrixToTCProperties();
			}
			else
			{
				resetCurrentXformMatricesToPrevxFormMatrices();
				
				setTheBOMXformMatrices();
				
				updatePartCenters();
				
				if(tapIndex == SCALE_INDEX)
				{
					updateScalePaneUIValues();
				}
				else if(tapIndex == TRAN_INDEX || tapIndex == ROTATE_INDEX || tapIndex == RM_INDEX || tapIndex == FN_INDEX) 
				{		
					if (undoField != null)
						undoField.setText(formatDoubleToString(undoTxtVal, DISPLAY_DIG));
					else
						curField.setText(formatDoubleToString(undoTxtVal, DISPLAY_DIG));
				}
			}

		}
		else
		{
			if(((JButton)e.getSource() == undoBtn ))
				displayMessageAndSetButtons(false);
		}
		
		// Undo is one step: the button stays disabled until the next change.
		undoBtn.setEnabled(false);	
		
		// Never drops below zero; getCurrentExplodedState reads this count.
		if(dlgType == 0 && explodedCnt > 0)
			explodedCnt--;
	}
	
	private void performMoveToPointButtonAction(ActionEvent e)
	{
		if(!isPartSelected)
			return;		
		
		xfmM4f  = arrayToMatrix4d(xformMatrices[0]);
		
		Vector3d point = new Vector3d();
		xfmM4f.get(point);
		
        // A return of 0 means the input dialog was cancelled, and nothing has changed yet.
        if (0 == MoveToPointInputDialog.post(frame, mtpPopupTitle, point))	            		
			return;
        
        // This must run before the transfer, which reads prevMatrices as its base and leaves them
        // for undo.
        updatePrevxFormMatrices();
        
        transferPartsToPointXYZ(point);
        
        updatePartCenters();
	}
	
	private void performAddToSelectedCSButtonAction(ActionEvent e)
	{		
		JButton jb = (JButton) e.getSource();
		if(jb == trgtAddBtn)
			setTargetCoordinateSystem(viewables);
		else if(jb == srcAddBtn)
			setSourceCoordinateSystem(viewables);
		else if(jb == xfrmAddBtn)
			setTransformList(viewables);		
	}
	
	private void performEditButtonAction(ActionEvent e)
	{ 
		JButton jb = (JButton) e.getSource();        
		int editedIndex = 0;
		int uIndex = 0;
		String curPrefference = "";
		
		try 
		{
			if(jb == srcEditBtn)
			{    			
				editedIndex = srcCB.getSelectedIndex();
				
				if(editedIndex < 0)
					return;
				
				curPrefference = srcCB.getItemAt(editedIndex).toString();
			}
			else if(jb == trgtEditBtn)
			{    	
				editedIndex = trgtCB.getSelectedIndex();
				
				if(editedIndex < 0)
					return;
				
				curPrefference = trgtCB.getItemAt(editedIndex).toString();
			}
			else if(jb == xfrmEditBtn)
			{    		
				editedIndex = xfrmCB.getSelectedIndex();			
				
				// Entries before uXfrmIndex are not user-defined and cannot be renamed. uIndex
				// maps the combo index into uXfrmNames, e.g. uXfrmIndex 3 and editedIndex 5 give
				// uIndex 2.
				if(editedIndex < uXfrmIndex)
				{
					MessageBox.post(reg.getString("bomxformMatrix.not_rename"), reg.getString("bomxformMatrix.WARNING"),
									4);					
					return;
				}
				
				uIndex = editedIndex - uXfrmIndex;
				curPrefference = (String)uXfrmNames.get(uIndex);
			}
		} 
		catch (NullPointerException e1) 
		{
			return;
		}
		
		StringBuilder sb = new StringBuilder(curPrefference);
        
		if (0 == CSMapperEditDialog.post(frame, sb)) 		
			return;	
		
		String substitute = sb.toString();
		
		// The combo shows the name with a registry "user" tag, while uXfrmNames keeps the bare
		// name that is stored in the preference.
		String uSubstitute = substitute + "[" + reg.getString("bomxformMatrix.user") + "]";
		
		if(jb == srcEditBtn)
		{
			srcCSNames.set(editedIndex, substitute);
			
			if(!substitute.equals(srcCB.getSelectedItem()))
			{
				// Inserting after the old item and then removing it leaves the new name at the
				// same index.
				srcCB.insertItemAt(substitute, editedIndex + 1);			
				srcCB.removeItemAt(editedIndex);
				srcCB.repaint();
			}
		}
		else if(jb == trgtEditBtn)
		{
			trgtCSNames.set(editedIndex, substitute);
			
			if(!substitute.equals(trgtCB.getSelectedItem()))
			{
				trgtCB.insertItemAt(substitute, editedIndex + 1);
				trgtCB.removeItemAt(editedIndex);
				trgtCB.repaint();
			}
		}
		else if(jb == xfrmEditBtn)
		{
			xfrmNames.set(editedIndex, uSubstitute);
			uXfrmNames.set(uIndex, substitute);
			
			if(!uSubstitute.equals(xfrmCB.getSelectedItem()))
			{
				xfrmCB.insertItemAt(uSubstitute, editedIndex + 1);
				xfrmCB.removeItemAt(editedIndex);
				xfrmCB.setSelectedIndex(editedIndex);
				xfrmCB.repaint();
			}
			
			setListToPreference("xfrmListNames", uXfrmNames, uXfrmLSs);
		}
	}	

	private synchronized void performCancelButtonAction(ActionEvent e)
	{
		try 
		{
			if(isPartSelected)
			{
				// In BOM-transform mode cancel restores the matrices from when the dialog opened
				// and clears the explored flags.
				if(dlgType == 0)
				{								
					resetCurrentXformMatricesToOriginalxFormMatrices();
					
					setTheBOMXformMatrices();
					
					for(Viewable viewable : viewables)
					{		
						bomViewer.setViewableExploredState(viewable, false);				
					}
				}
				else if(dlgType == 1)
				{							 
					for(int i=0; i<viewables.length; i++)
						xformMatrices[i] = origBOMEditMatrices[i];					
					
					// If an earlier apply already saved to the properties, the originals must be
					// saved back as well. Otherwise setting them in the viewer is enough.
					if(prevApplyFlag)
						saveCurrentXformMatrixToTCProperties();
					else
						setTheBOMXformMatrices();
				}			
			}
			
			prevApplyFlag = false;
			hasPartMoved = false;
			disposeDialog();
			setDialogVisibleState(false);
			bomApp.setSelectionState(true);
			
			// Gives back the selection the BOM-edit lines had when the dialog opened.
			if(selectedBOMEditLines != null)
			{
	        	bomViewer.getViewerSelectionModel()[0].clearSelection();
	        	for (Viewable selectedLine : selectedBOMEditLines)
	        	{
	        		bomViewer.getViewerSelectionModel()[0].add(selectedLine);
	        	}
			}
			
			if(dlgType == 0)
			{
				// The view counts as exploded if it already was or if any parts changed.
				isViewExploded = isViewExploded || isPartsChanged;				 
				bomViewer.setBOMLineViewerExplodeState(isViewExploded);
			}
		}
		catch(Exception e1)
		{
			logger.error(e1.getClass().getName(), e1);
		}
		finally
		{	
			// Runs on every exit path, including after a logged exception.
			removeExternalGraphics();
		}
	}
	
	public boolean getCurrentExplodedState()
	{					
		if(isViewExploded || explodedCnt > 0)
			return true;
		else
			return false;	
	}

	private synchronized void performOkButtonAction()
	{
		try 
		{
			if(dlgType == 0)
			{
				isViewExploded = getCurrentExplodedState();				 		
				bomViewer.setBOMLineViewerExplodeState(isViewExploded);							
			}
			
			disposeDialog();						
			setDialogVisibleState(false);
			
			// Saves only if a part moved and no apply has saved it already.
			if(!prevApplyFlag && hasPartMoved)
			{
				if(dlgType == 1)
					saveCurrentXformMatrixToTCProperties();
			}
			
			hasPartMoved = false;
			prevApplyFlag = false;
			bomApp.setSelectionState(true);
			
	        if(selectedBOMEditLines != null)
	        {
	        	bomViewer.getViewerSelectionModel()[0].clearSelection();
	        	for (Viewable selectedLine : selectedBOMEditLines)
	        	{
	        		bomViewer.getViewerSelectionModel()[0].add(selectedLine);
	        	}
			}
		
			// On the MAN_INDEX tab the matrices and part centers are read back from the BOM after
			// closing.
			if(tapIndex == MAN_INDEX)
			{			
				getTheBOMxformMatrices();
				getCurrentPartCenters();
			}
		}
		catch(Exception e1)
		{
			logger.error(e1.getClass().getName(), e1);
		}
		finally {	
			
			removeExternalGraphics();			
		}
	}
	
	private void transferPartsToPointXYZ(Vector3d vec3d)
	{
		// The move is taken from the first part only, and the same delta goes to every part, so
		// their relative offsets are kept. For example, first part at (1,2,3) and point (4,2,3)
		// give delta (3,0,0).
		xfmM4f  = arrayToMatrix4d(prevMatrices[0]);

		Vector3d delta = new Vector3d();
		obtainMoveToPointDeltaXYZ(xfmM4f, vec3d, delta);

		transferXformMatrixDeltaXYZ(xfmM4f, delta);
		
		xformMatrices[0] = matrix4fToArray(xfmM4f);
		
		if(viewables.length > 1) 
		{					
			for(int i=1; i<viewables.length; i++) 
			{			
				xfmM4f  = arrayToMatrix4d(prevMatrices[i]);
	
				transferXformMatrixDeltaXYZ(xfmM4f, delta);
				
				xformMatrices[i] = matrix4fToArray(xfmM4f);
			}
		}
		
		setTheBOMXformMatrices();
	}
	
	private void transferPartsDeltaXYZ(Vector3d delta)
	{	
		int viewIndex = viewT.getSelectedIndex();
		
		xfmM4f  = arrayToMatrix4d(prevMatrices[0]);

		// The delta is converted once, using the first part's matrix and the chosen view, and that
		// converted delta is used for every part.
		convertVector3dToABSAccordingtoViewIndex(viewIndex, delta, xfmM4f);			
		
		transferXformMatrixDeltaXYZ(xfmM4f, delta);
		
		xformMatrices[0] = matrix4fToArray(xfmM4f);
		
		//if selected more than one part then, apply same transformation to all other parts.
		if(viewables.length > 1) 
		{					
			for(int i=1; i<viewables.length; i++) 
			{			
				xfmM4f  = arrayToMatrix4d(prevMatrices[i]);
	
				transferXformMatrixDeltaXYZ(xfmM4f, delta);
				
				xformMatrices[i] = matrix4fToArray(xfmM4f);
			}
		}
		
		setTheBOMXformMatrices();		
	}
	
	private synchronized void transferPartsAlongLine(double delta, int lineTp)
    {
		Vector3d distanceVector = new Vector3d();
		Vector3d multiplePartsCenter = new Vector3d();
		
		int cntrIndex = cntrCB.getSelectedIndex();

		// With index 1, part centers are made relative to the combined center of all parts, so
		// parts spread from the group center.
		if(cntrIndex == 1)
		{
			getCurrentPartCenters();
			multiplePartsCenter.set(getCurrentMutiplePartsCenter(partCnts));			
		}
				
		for(int i=0; i<viewables.length; i++)
        {        	
    		xfmM4f  = arrayToMatrix4d(prevMatrices[i]);
    		
    		Vector3d partCenter = new Vector3d(floatToDoubleArray(bomViewer.getPartCentroidPoint(viewables[i])));
    		
    		if(cntrIndex == 1)
    			modifyPartCenters(multiplePartsCenter, partCenter);
    		
			// distanceVector is reused across the loop. It is rebuilt here and then overwritten in
			// place by the clipping step.
			getRadialMoveDistance(delta, lineTp, partCenter, distanceVector);			
			
			transferXformMatrixDeltaXYZAloneLine(xfmM4f, partCenter, distanceVector);
			
			xformMatrices[i] = matrix4fToArray(xfmM4f);
        }
		
		setTheBOMXformMatrices();
    }
	
	private void modifyPartCenters(Vector3d refPt, Vector3d vec3d)
	{		
		// Changes vec3d in place: (5,5,0) with refPt (2,1,0) becomes (3,4,0).
		vec3d.sub(vec3d, refPt);
	}
	
	private boolean isCoordinateAbleToMove(double delta, double cord)
	{
		// A coordinate may move if the move is outward or if it is not already within 5e-10 of
		// zero.
		if(delta > 0 || Math.abs(cord) > 0.0000000005)
			return true;
		else
			return false;
	}
	
	private void checkForRadialMove(double delta, Vector3d distanceVector, Vector3d vec3d)
	{
		if(!isCoordinateAbleToMove(delta, vec3d.x))
			distanceVector.x = 0;
		
		if(!isCoordinateAbleToMove(delta, vec3d.y))
			distanceVector.y = 0;
		
		if(!isCoordinateAbleToMove(delta, vec3d.z))
			distanceVector.z = 0;
	}
	
	/**
	 * Builds a move of length delta pointing away from the axis (0=x, 1=y, 2=z) or, for 3, from
	 * the origin. For example, delta 10 with y=3 and z=4 about x gives (0,6,8). Any other lineTp
	 * leaves distanceVector as passed in, apart from the zeroing at the end.
	 */
	private void getRadialMoveDistance(double delta, int lineTp, Vector3d vec3d, Vector3d distanceVector)
	{		
		double x = vec3d.x;
		double y = vec3d.y;
		double z = vec3d.z;
		
        try
        {
        	double dis = 0;
    		switch (lineTp) 
    		{
    			case 0:
    				dis = Math.sqrt(y * y + z * z);
    				
    				if (dis > 0.0000000005)
    				{
    					distanceVector.set(0, (delta * y) / dis, (delta * z) / dis);
    				}
    				else 
    				{
    					if(delta > 0.00)
    					{
    						// A center on the axis has no direction, so a positive delta is split
    						// equally: each component is delta·√2/2, which keeps the length at
    						// delta.
    						double tmpDelta = (delta * Math.sqrt(2)) / 2;
    						distanceVector.set(0, tmpDelta, tmpDelta);
    					}
    					else
    					{						
    						distanceVector.set(0, 0.00, 0.00);
    					}
    				}
   	
    				break;
       			case 1:
       				dis = Math.sqrt(z * z + x * x);
       				
    				if (dis > 0.0000000005)
    					distanceVector.set((delta * x) / dis, 0, (delta * z) / dis);
    				else 
    				{
    					if(delta > 0.00)
    					{
    						double tmpDelta = (delta * Math.sqrt(2)) / 2;
    						distanceVector.set(tmpDelta, 0.00, tmpDelta);
    					}
    					else
    					{						
    						distanceVector.set(0.00, 0.00, 0.00);
    					}
    				}
    				
    				break;
       			case 2:
       				dis = Math.sqrt(x * x + y * y);
       				
    				if (dis > 0.0000000005)
    					distanceVector.set((delta * x) / dis, (delta * y) / dis, 0);
    				else 
    				{
    					if(delta > 0.00)
    					{
    						double tmpDelta = (delta * Math.sqrt(2)) / 2;
    						distanceVector.set(tmpDelta, tmpDelta, 0.00);
    					}
    					else
    					{						
    						distanceVector.set(0.00, 0.00, 0.00);
    					}
    				}
    				
    				break;
    			case 3:
    				dis = Math.sqrt(x * x + y * y + z * z);
    				
    				if (dis > 0.0000000005) 
    					distanceVector.set((delta * x) / dis, (delta * y) / dis, (delta * z) / dis);
    				else 
    				{
    					if(delta > 0.00)
    					{
    						// Same idea in three axes: delta·√3/3 per component has length delta.
    						double tmpDelta = (delta * Math.sqrt(3)) / 3;
    						distanceVector.set(tmpDelta, tmpDelta, tmpDelta);
    					}
    					else
    					{						
    						distanceVector.set(0.00, 0.00, 0.00);
    					}
        				
    				}
    				break;
    		}
    		
    		
    		// For inward or zero moves, components whose coordinate is already near zero are
    		// zeroed so parts do not cross the center.
    		checkForRadialMove(delta, distanceVector, vec3d);
        }
        catch(Exception e)
        {

        }
	}
	
    private void allScaleParts(double inflate)
    {       
		for(int i=0; i<viewables.length; i++)
        {    			
			xfmM4f  = arrayToMatrix4d(prevMatrices[i]);
			
			// Scaling about the part center partCnts[i] happens between the paired reScaleMatrix4d
			// calls. Keep the true/false pair around it.
			reScaleMatrix4d(viewables[i], xfmM4f, true);
			scaleXformMatrixAllAxis(xfmM4f, inflate, partCnts[i]);
			reScaleMatrix4d(viewables[i], xfmM4f, false);
			
			xformMatrices[i] = matrix4fToArray(xfmM4f);			
        }
		
		setTheBOMXformMatrices();
    }
    
    private void rotatePartsToViewAngleAxis(int axisIndex, int viewIndex, double angle)
    {
		Matrix4d prevXfmM4f  = arrayToMatrix4d(prevMatrices[0]);
		
		boolean isMutipleParts = false;
    	if(viewables.length > 1)
        {
    		isMutipleParts = true;
    		// With several parts, assemCnt is set to the first part's center before rotating.
    		assemCnt = partCnts[0];
        }
		
        for(int i=0; i< viewables.length; i++)
        {        	
    		xfmM4f  = arrayToMatrix4d(prevMatrices[i]);				
            
    		rotationAroundAxisWithView(xfmM4f, axisIndex, viewIndex, angle, i, prevXfmM4f, isMutipleParts);				
        	
    		xformMatrices[i] = matrix4fToArray(xfmM4f);
        }		
            	
        setTheBOMXformMatricesWithRedraw(shouldItRedraw());		 
    }
    
    private void rotatePartsToViewMultiAngleAxis(int axisIndex, int viewIndex, double angle)
    {
    	// Unlike the single-step rotation, this starts from the current BOM matrices, so repeated
    	// rotations add up. It does nothing if reading them fails.
    	if(!getTheBOMxformMatrices())
    		return;
    	
		Matrix4d prevXfmM4f  = arrayToMatrix4d(xformMatrices[0]);
    	
		boolean isMutipleParts = false;
    	if(viewables.length > 1)
        {
    		isMutipleParts = true;
    		assemCnt = partCnts[0];
        }
		
        for(int i=0; i< viewables.length; i++)
        {        	
    		xfmM4f  = arrayToMatrix4d(xformMatrices[i]);				
            
    		rotationAroundAxisWithView(xfmM4f, axisIndex, viewIndex, angle, i, prevXfmM4f, isMutipleParts);				
        	
    		xformMatrices[i] = matrix4fToArray(xfmM4f);
        }		
            	
        setTheBOMXformMatrices();
    }
    
    private boolean getUIDeltaXYZVector3d(Vector3d vec3d, JTextField jtf, double prevValue)
    {
        boolean status = false;
		if(jtf == dx && isTextFieldInputValid(dx))
		{
			String dxText = handleTextFieldInput(dx);
			// Only the edited axis gets a delta, taken against prevValue. The other axes stay
			// zero.
			vec3d.set(Double.parseDouble(dxText) - prevValue, 0, 0);
			status = true;
			curField = dx;
		}
		else if(jtf == dy && isTextFieldInputValid(dy))
		{
			String dyText = handleTextFieldInput(dy);
			vec3d.set(0, Double.parseDouble(dyText) - prevValue, 0);
			status = true;
			curField = dy;
		}		
		else if(jtf == dz && isTextFieldInputValid(dz))
		{
			String dzText = handleTextFieldInput(dz);
			vec3d.set(0, 0, Double.parseDouble(dzText) - prevValue);
			status = true;
			curField = dz;
		}
		// False for any other field or invalid text, and vec3d is then left unchanged.
		return status;
    }
    
    private boolean isTextFieldInputValid(JTextField jtf)
    {
    	String txt = jtf.getText();
    	
    	if(txt.length() < 1)
    		return false;
        
        // Empty text and "NaN" are rejected. Text that is not a number throws
        // NumberFormatException from Double.valueOf.
        if(!Double.valueOf(jtf.getText()).isNaN())
        	return true;
        
        return false;
    }
    
    private String handleTextFieldInput(JTextField jtf)
    {
    	String txt = jtf.getText();
    	
    	// Empty input counts as zero.
    	if(txt.length() < 1)
    		return "0.0";
    	
    	return txt;
    }
    
    private double getUIScaleValue()
    {
    	String txt = scalex.getText();
    	
    	// Empty input gives 0. Text that is not a number throws.
    	if(txt.length() < 1)
    		return 0;
    	
    	return Double.parseDouble(txt);
    }
  
    private double getUIDistanceValue(JTextField jtf, double prevValue)
    {        
		if(jtf == rDisField)
		{
			//delta against the previous value
			curField = rDisField;
			return Double.parseDouble(handleTextFieldInput(rDisField)) - prevValue;
		}
		else if(jtf == fDisField)
		{
			//delta against the previous value
			curField = fDisField;
			return Double.parseDouble(handleTextFieldInput(fDisField)) - prevValue;
		}		
		else
		{
			return 0;
		}
    }
	
	private void obtainMoveToPointDeltaXYZ(Matrix4d xformM4f, Vector3d vec3d, Vector3d ret)
	{
		Vector3d ass = new Vector3d();
		xformM4f.get(ass);		
		ret.sub(vec3d, ass);
	}
	
	private void transferXformMatrixDeltaXYZ(Matrix4d xformMatrix4f, Vector3d vdelta)
	{				
		Vector3d assemCor = new Vector3d();		
		xformMatrix4f.get(assemCor);
		
		assemCor.add(vdelta);
		xformMatrix4f.setTranslation(assemCor);	
	}
	
	private void transferXformMatrixDeltaXYZAloneLine(Matrix4d xformMatrix4f, Vector3d vec3d, Vector3d vdelta)
	{	
		Vector3d assemCor = new Vector3d();		
		xformMatrix4f.get(assemCor);

		vdelta.set(clipDistance(vdelta.x, vec3d.x), clipDistance(vdelta.y, vec3d.y), clipDistance(vdelta.z, vec3d.z));
		
		assemCor.add(vdelta);
		
		xformMatrix4f.setTranslation(assemCor);
	}

	private Viewable[] viewables = new Viewable[0];
	private double[][] xformMatrices;
	private double[][] prevMatrices;
	private Vector3d[] partCnts = new Vector3d[0];
	private Vector3d assemCnt;
	private boolean isPartSelected;
	private Frame frame;
	private BOMLineViewer bomViewer;
	private AbstractBOMLineViewerApplication bomApp;
	private Registry reg;
	private int tapIndex;
	private int explodedCnt;	
	// 0: BOM transforms, 1: BOM edit transforms
	private int dlgType = 0;
	private Matrix4d xfmM4f;

	private boolean prevApplyFlag = false;
	private boolean interimApplyFlag = false;
    private boolean hasPartMoved = false;
    private Viewable[] selectedBOMEditLines;
    private double[][] prevBOMEditMatrices;
    private double[][] origBOMEditMatrices;

    private static boolean isViewExploded;

    private static boolean isPartsChanged;

	private static List srcCSNames;
	private static List trgtCSNames;
	private static List xfrmNames;
	private static List uXfrmNames;
	private static List uXfrmLSs;
	
	private static int uXfrmIndex;
		
	private static int TRAN_INDEX;
	private static int ROTATE_INDEX;
	private static int SCALE_INDEX;
	private static int RM_INDEX;
	private static int MAN_INDEX;
	private static int FN_INDEX;

	private static final Logger logger = Logger.getLogger(BOMxformMatrixDialog.class);	

	protected static int DISPLAY_DIG;

	protected JTextField dx;
	protected JTextField dy;
	protected JTextField dz;
	protected JComboBox  viewT;
	
	protected JTextField scalex;
	
    protected JComboBox  trgtCB;
	protected JComboBox  srcCB;
	protected JButton    srcEditBtn;
	protected JButton    trgtEditBtn;	
    protected JButton	 srcAddBtn;
	protected JButton	 trgtAddBtn;
	
	protected JComboBox  xfrmCB;
	protected JButton	 xfrmEditBtn;
	protected JButton    xfrmAddBtn;
		
    protected JTextField rDisField;
	protected JComboBox  cntrCB;
	
	protected JTextField fDisField;
	
	protected String mtpPopupTitle;	
	
	private double undoTxtVal = 0;
	
	protected JButton undoBtn;
	private JTextField undoField;
	private JTextField curField;

}
