package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Matrix3d;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import org.apache.log4j.Logger;

public class BOMxformMatrixDialog
        extends AbstractAIFDialog
        implements InterfaceAIFOperationListener, InterfaceSignalOnClose
{
    private final static Logger logger = Logger.getLogger(BOMxformMatrixDialog.class);

    protected JComboBox viewR;
    protected JTextField scalex;
    protected JRadioButton selBtn;
    protected JRadioButton allBtn;
    protected JComboBox axisCB; // for move parts' distance option
    protected JButton moveTPBtn;
    protected JButton okBtn;
    protected JButton cancelBtn;
    protected JButton undoBtn;

    private AbstractBOMLineViewerApplication bomApp;
    private Registry reg;

    private int dlgType = 0; // Default is from EBV (0: EBV, 1: BOM Edit)

    private BOMLineViewer bomViewer;
    private double[][] xformMatrices;
    private double[][] prevMatrices;
    private double[][] orgMatrices;
    private double[][] prevBOMEditMatrices;
    private double[][] origBOMEditMatrices;

    private Map<BOMLineNode, Object> userVsActualTbl;
    private ViewerSelectionModel vSelModel;
    private boolean isPartSelected;
    private boolean prevApplyFlag = false;
    private boolean interimApplyFlag = false;
    private boolean hasPartMoved = false;
    private static boolean isPartsChanged = false;

    private Viewable[] viewables=new Viewable[0];
    private Viewable[] selectedBOMEditLines;
    private Viewable[] actualSelectedNodes;

    private int tapIndex;
    private static int MAN_INDEX;

    private static int TRAN_INDEX; // tab index of Translate panel
    private static int ROTATE_INDEX; // tab index of Rotate panel
    private static int SCALE_INDEX; // tab index of Scale panel
    private static int CS_INDEX; // tab index of Coordinate System panel
    private static int XFRM_INDEX; // tab index of Transform Matrix panel
    private static int RM_INDEX; // tab index of Move Parts panel
    private static int FN_INDEX;

    private int explodedCnt=0;
    private static boolean isViewExploded = false;

    private boolean updatePrevMFlag = true;

    private boolean isPartMoving = false;
    private boolean SliderChanging;
    private int SliderFilterCnt;
    private int prevViewTIndex;
    private double preValue=0.0;
    private double undoTxtVal=0.0;
    private JTextField  undoField;
    private JTextField  curField;

    protected ViewerSelListener viewerSelListener;

    private Vector3d Normal;

	private boolean getCurrentXformMatrices() throws Exception
	{
        if(viewables.length == 0) return false;

        prevMatrices = new double[viewables.length][];
        orgMatrices = new double[viewables.length][];
        prevBOMEditMatrices = new double[viewables.length][];
        xformMatrices = new double[viewables.length][];

		for (int i = 0; i < viewables.length; i++)
		{
			xformMatrices[i] = new double[16];
			if (dlgType == 1)
			{
				/*
				 * For BOM Edit, always get the xform of the actual AVN (never
				 * the user matrix) and convert it from the standard matrix.
				 */
				xformMatrices[i] = ((AbstractViewableNode) viewables[i]).getTransform();
				bomViewer.fixXformMatrixIfNeeded(xformMatrices[i]);
				bomViewer.convertFromStandardMatrix(viewables[i], xformMatrices[i]);
			}
			else
				xformMatrices[i] = bomViewer.getMatrix(viewables[i]); // getting the actual matrix for EBV
			prevMatrices[i] = new double[16];
			orgMatrices[i] = new double[16];
			// The three history rows share the array object in xformMatrices[i] rather than
			// copying it, so the new double[16] arrays above are dropped. Later updates must
			// replace whole rows, never write into one in place, or undo and reset data change
			// with it.
			prevMatrices[i] = xformMatrices[i];
			orgMatrices[i] = xformMatrices[i];
			prevBOMEditMatrices[i] = xformMatrices[i];
		}

		return true;
	}

	public void startOperation(String s)
	{
        // OK and Cancel stay hidden while an operation runs. endOperation shows them again before
        // the dialog is disposed.
        okBtn.setVisible(false);
        cancelBtn.setVisible(false);
		cancelBtn.requestFocusInWindow();
        validate();
	}

	synchronized public void run()
	{
        pack();
        validate();
        centerToScreen();
        setVisible(true);
		setDialogVisibleState(true);
	}

	private void setDialogVisibleState(boolean visible)
	{
        // checkAndReloadParts reads this state from bomApp and does nothing while it is false.
        bomApp.setBOMXformDlgState(visible);
	}

	synchronized public void endOperation()
	{
		setVisible(false);
        okBtn.setVisible(true);
        cancelBtn.setVisible(true);

        disposeDialog();
		setDialogVisibleState(false);
	}

    /***************************************************************************
     * Function: setViewerSelectionModel(BOMLineViewer)
     *
     * Description: Set the model with parameter passed
     *
     * Input Parameters: Newly assigned BOMLineViewer
     *
     * Output: boolean (true if successful else false)
     **************************************************************************/
	private boolean setViewerSelectionModel(BOMLineViewer curBomlineviewer)
	{
		try
		{
			if(curBomlineviewer==null)
			{
				return false;
			}
			
			// depending on where this is getting initialized, selectedmodel(vsm) may or may not be null in the beginning
		    // if vsm is not null, this may not be the first time the dialog is being opened for a given Edit
		    // or the dialog is reopening after a cancel or close 
		    // in any case, we have to remove the listener from the old model and add it to the new
			
			// check if we need to remove the listener from the current model
			// if first time or current model is same as previous model, then no op
			
			if(bomViewer != null && curBomlineviewer.equals(bomViewer)==false)
			{
				ViewerSelectionModel[] tempSelModels = bomViewer.getViewerSelectionModel();
				ViewerSelectionModel currentModel = tempSelModels[0];
				currentModel.removeViewerSelectionListener(viewerSelListener);
			}
			
			// register the new model - wield control to the listener
	        
			vSelModel =curBomlineviewer.getViewerSelectionModel()[0];
	        vSelModel.addViewerSelectionListener(viewerSelListener);
			
	        return true;
	        
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private Matrix4d arrayToMatrix4d(double[] values)
	{
		if (values.length != 16 || values == null)
			return null;
		// The matrix is transposed right after it is built from the array, so the stored layout is
		// the transpose of what new Matrix4d(values) alone would give. Any array that is not 16
		// long yields null.
		Matrix4d stdMat = new Matrix4d(values);
		stdMat.transpose();
		return stdMat;
	}
        
	private static double[] matrix4fToArray(Matrix4d stdMat)
	{
		double[] values = new double[16];
		// Transposes the caller's matrix in place, so the argument comes back changed. The rows of
		// the transpose are then copied, which reverses arrayToMatrix4d: an array that went
		// through arrayToMatrix4d comes back here in its first order.
		stdMat.transpose();
		values[0] = stdMat.m00;
		values[1] = stdMat.m01;
		values[2] = stdMat.m02;
		values[3] = stdMat.m03;
		values[4] = stdMat.m10;
		values[5] = stdMat.m11;
		values[6] = stdMat.m12;
		values[7] = stdMat.m13;
		values[8] = stdMat.m20;
		values[9] = stdMat.m21;
		values[10] = stdMat.m22;
		values[11] = stdMat.m23;
		values[12] = stdMat.m30;
		values[13] = stdMat.m31;
		values[14] = stdMat.m32;
		values[15] = stdMat.m33;
		return values;
	}

    /***************************************************************************
     * Function: setupTCComponents().
     *
     * Description: This method is adding TCComponents into an array
     *
     * Input Parameter: session and TCComponent
     *
     * outPut:  new TCComponent[]
     **************************************************************************/
	protected TCComponent[] setupTCComponents(TCSession session, String[] selTcComps)
	{
		if (selTcComps == null || session == null)
			return null;
		TCComponent[] comp = new TCComponent[selTcComps.length];
		for (int i = 0; i < selTcComps.length; i++)
		{
			try
			{
				comp[i] = session.stringToComponent(selTcComps[i]);
			}
			catch (TCException e)
			{
				// The first string that fails to resolve posts the error, and the partly filled
				// array is dropped.
				MessageBox.post(e);
				return null;
			}
		}
		return comp;
	}

    /**
     * This method is used to retrieve the BOM transformation Matrices.
     * @return <CODE>true</CODE>, if transform matrices is retrieved, <CODE>false</CODE> otherwise.
     */
    private boolean getTheBOMxformMatrices()
    {
        if(bomViewer == null || viewables.length == 0) return false;

        for(int i = 0; i < viewables.length; i++)
        {
            if(dlgType == 1)
            {
                // The rows are replaced with new arrays, so history rows shared with earlier
                // matrices keep their values. xformMatrices must already be sized by
                // getCurrentXformMatrices.
                xformMatrices[i] = ((AbstractViewableNode)viewables[i]).getTransform();
                bomViewer.fixXformMatrixIfNeeded((xformMatrices[i]));
                bomViewer.convertFromStandardMatrix(viewables[i], (xformMatrices[i]));
            }
            else
            {
                xformMatrices[i] = bomViewer.getMatrix(viewables[i]);
            }
        }

        return true;
    }

    /**
     * This method is used to apply the BOM transformation Matrices to the viewer.
     */
    private void setTheBOMXformMatrices()
    {
        if(bomViewer == null) return;

        // Any apply marks the parts as moved and clears the applied state, which is why
        // performApplyButtonAction saves again.
        hasPartMoved = true;
        prevApplyFlag = false;

        if(logger.isDebugEnabled())
        {
            for(int i = 0; i < viewables.length; i++)
            {
                Matrix4d matrix = arrayToMatrix4d(xformMatrices[i]);
                Matrix3d rot = new Matrix3d();
                matrix.getRotationScale(rot);
                // The orthonormal check of the rotation part only logs. The matrices are set
                // whether it passes or not.
                if((rot.isMatrixOrthonormal()) == false)
                {
                    logger.debug("FAIL FOR Check rigid rotation--- 1e-14");
                }
            }
        }

        bomViewer.setMatrices(viewables, xformMatrices);
    }

    /***************************************************************************
     * Function: setTheBOMXformMatricesWithRedraw().
     *
     * Description: This method is redrawing matrices values
     *
     * Input Parameter: boolean.
     *
     * outPut: void
     **************************************************************************/
	private void setTheBOMXformMatricesWithRedraw(boolean paramBoolean)
	{
		if(paramBoolean)
		{
			setTheBOMXformMatrices();
			return;
		}
		
		if(bomViewer == null) return;
		
		// With redraw off, auto-draw is turned off only while the matrices are set and then put
		// back to its earlier value, not forced on.
		boolean originalAutoDraw = bomViewer.getJtViewer().getAutoDraw();
		bomViewer.getJtViewer().setAutoDraw(false);
		setTheBOMXformMatrices();
		bomViewer.getJtViewer().setAutoDraw(originalAutoDraw);
	}

    /***************************************************************************
     * Function: shouldItRedraw().
     *
     * Description: This method will check if the slider is changing or not
     *
     * Input Parameter: void
     *
     * outPut: boolean
     **************************************************************************/
    private boolean shouldItRedraw()
    {
        if(SliderChanging == false)
        {
            return true;
        }
        // While a slider is moving, only every fourth call redraws. Calls 1 to 3 raise the count
        // to 3 and return false, and call 4 resets it to 0 and returns true.
        if(SliderFilterCnt > 2)
        {
            SliderFilterCnt = 0;
            return true;
        }
        SliderFilterCnt = SliderFilterCnt + 1;
        return false;
    }

    /***************************************************************************
     * Function: convertMatrixToString(double[])
     *
     * Description: This method is used to convert the Matrix point values to String
     *
     * Input Parameter: double[].
     *
     * outPut: String
     **************************************************************************/
	protected String convertMatrixToString(double[] curXformMatrices)
	{
		String sGlobalXformMatrix = "";
		for (double dNextMatrix : curXformMatrices)
		{
			Double db = new Double(dNextMatrix);
			// Every value, the last included, is followed by "; ". For example, {1.0, 0.0} gives
			// "1.0; 0.0; ".
			sGlobalXformMatrix += db.toString() + "; ";
		}
		
		return sGlobalXformMatrix;
	}


    /***************************************************************************
     * Function: transposeMatrix(double[],double[])
     *
     * Description: This method is transposing the matrix
     *
     * Input Parameter: double[].
     *
     * outPut: void
     **************************************************************************/
	protected void transposeMatrix(double[] original, double[] transpose)
	{
		int[] iArray = new int[16];
		iArray[1] = 4;
		iArray[2] = 8;
		iArray[3] = 12;
		iArray[4] = 1;
		iArray[5] = 5;
		iArray[6] = 9;
		iArray[7] = 13;
		iArray[8] = 2;
		iArray[9] = 6;
		iArray[10] = 10;
		iArray[11] = 14;
		iArray[12] = 3;
		iArray[13] = 7;
		iArray[14] = 11;
		iArray[15] = 15;

		for (int i = 0; i < 16; i++)
		{
			// The map starts at 0 for index 0 and sends row-major index r*4+c to c*4+r; for
			// example, 1 goes to 4 and 7 goes to 13. Both arrays need at least 16 entries. They
			// must be different arrays, because in place a value would be overwritten before it is
			// read.
			transpose[iArray[i]] = original[i];
		}
	}


    /***************************************************************************
     * Function: saveCurrentXformMatrixToTCProperties().
     *
     * Description: This method is saving the Current Xform Matrix To TC Properties
     *
     * Input Parameter: void
     *
     * outPut: void
     **************************************************************************/
	private void saveCurrentXformMatrixToTCProperties()
	{
		try
		{
			Viewable[] selectedLines = viewables;
			
			double[] actualMatrix = new double[16];
			
			if(selectedLines == null)
				return;
			
			AbstractViewableNode curAvn = null;
			String sGlobalXformMatrix = "";

			for (Viewable element : selectedBOMEditLines)
			{
				AbstractViewableNode curSel = (AbstractViewableNode) element;

				curAvn = (AbstractViewableNode) userVsActualTbl.get(curSel);

				if (logger.isDebugEnabled())
				{
					logger.debug("BOM Edit::Setting transform for:: " + curSel.getName() + "\nUsing:: " + curAvn.getName());
				}

				for (int j = 0; j < selectedLines.length; j++)
				{
					// Nodes are matched by identity with the entry userVsActualTbl gives for the
					// selected line. The row is copied value by value, so actualMatrix can be
					// converted below without touching xformMatrices.
					if (selectedLines[j] == curAvn)
					{
						for (int i = 0; i < 16; i++)
							actualMatrix[i] = xformMatrices[j][i];
					}
				}

				if (logger.isDebugEnabled())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("BOM Edit::Absolute transform from JTViewer for :: ");
					sb.append(curAvn.getName() + "\n");
					for (int i = 0; i < 16; i++)
						sb.append(actualMatrix[i] + " ");
					sb.append("\n");
					logger.debug(sb);

				}

				if (curSel.isLeaf() || curSel.hasJTDataset())
				{
					if (bomViewer.isXformFixNeeded())
						sGlobalXformMatrix = convertXformMatrixToString(matrix4fToArray(new Matrix4d(actualMatrix)));
					else
					{
						bomViewer.convertToStandardMatrix(curAvn, actualMatrix);
						sGlobalXformMatrix = convertXformMatrixToString(actualMatrix);
					}
				}
				else
				{
					double[] curUserMatrix = null;
					Matrix4d CurGUserMat = null;
					double[] CurVUMat = null;

					curUserMatrix = curAvn.getTransform();
					bomViewer.fixXformMatrixIfNeeded(curUserMatrix);
					CurVUMat = ((AbstractViewableNode) curSel).getTransform();
					bomViewer.fixXformMatrixIfNeeded(CurVUMat);

					// For a line that is neither a leaf nor holds a JT dataset, a relative
					// transform is stored: AbsXForm = user matrix of the actual node × inverse(own
					// matrix of the selected line), and then relXForm = inverse(AbsXForm) × moved
					// global matrix.
					CurGUserMat = new Matrix4d(curUserMatrix);
					Matrix4d CurVUMatObj = new Matrix4d(CurVUMat);
					CurVUMatObj.invert();

					Matrix4d AbsXForm = new Matrix4d();
					AbsXForm.mul(CurGUserMat, CurVUMatObj);

					bomViewer.convertToStandardMatrix(curAvn, actualMatrix);
					Matrix4d CurGlobalMat = new Matrix4d(actualMatrix);
					Matrix4d relXForm = new Matrix4d();

					Matrix4d AXFormObj = AbsXForm;
					// AXFormObj is the same object as AbsXForm, so this inverts AbsXForm itself.
					// Nothing reads the non-inverted value after this point.
					AXFormObj.invert();

					relXForm.mul(AXFormObj, CurGlobalMat);
					if (bomViewer.isXformFixNeeded())
					{
						double[] tempDArray = new double[16];
						relXForm.get(tempDArray);
						bomViewer.convertFromStandardMatrix(curAvn, tempDArray);

						relXForm = new Matrix4d(tempDArray);
					}
					else
						relXForm.transpose();

					sGlobalXformMatrix = convertXformMatrixToString(matrix4fToArray(relXForm));
				}

				try
				{
					if (curSel instanceof BOMLineNode)
					{
						BOMLineNode curBomLineNode = (BOMLineNode) curSel;
						// The property written follows isXformFixNeeded, and so does the string
						// format chosen above: bl_abs_xform_matrix with the fixed layout,
						// bl_plmxml_abs_xform with the standard one.
						if (bomViewer.isXformFixNeeded())
							curBomLineNode.getBOMLine().setProperty("bl_abs_xform_matrix", sGlobalXformMatrix);
						else
							curBomLineNode.getBOMLine().setProperty("bl_plmxml_abs_xform", sGlobalXformMatrix);

					}
				}
				catch (TCException e)
				{
					// A failed write does not stop the loop. Every viewable is handed back to
					// bomViewer.transform, and the remaining selected lines are still processed.
					MessageBox.post(Utilities.getCurrentFrame(), e);
					for (Viewable viewableX : selectedLines)
					{
						bomViewer.transform(viewableX);
					}				
				}
				if (logger.isDebugEnabled())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("OriginalXForm:: ");
					double[] tempMat = curSel.getTransform();
					for (int i = 0; i < 16; i++)
						sb.append(tempMat[i] + " ");
					sb.append("\nSetting XForm:: ");
					sb.append(sGlobalXformMatrix + "\n");
					logger.debug(sb);
				}

			}
		}
		catch (NullPointerException localNullPointerException)
		{
			displayMessageAndSetButtons(false);
		}
		catch (Exception localException1)
		{
			MessageBox.post(localException1);
		}
	}


    /***************************************************************************
     * Function: checkTCComponentAvailability(TCComponent)
     *
     * Description: This method is used for Checking the AvailabilityOfTcComponent
     *
     * Input Parameter: TCComponent.
     *
     * outPut: boolean
     **************************************************************************/
	protected boolean checkTCComponentAvailability(TCComponent curTcComponent)
	{
		try
		{
			// Both checks must pass. A TCException from either check counts as not modifiable.
			if (curTcComponent.okToModify() == true && curTcComponent.isModifiable("bl_plmxml_abs_xform"))
			{
				return true;
			}
			return false;
		}
		catch (TCException e)
		{
		}
		return false;
	}

	private String convertXformMatrixToString(double[] xformMatrices)
	{
		String sGlobalXformMatrix = "";
		if (xformMatrices == null || xformMatrices.length < 1)
			return sGlobalXformMatrix;
		for (int i = 0; i < xformMatrices.length; i++)
		{
			Double db = new Double(xformMatrices[i]);

			// Values are separated by single spaces with no trailing one. For example, {1.0, 0.0}
			// gives "1.0 0.0", and a null or empty array gives an empty string.
			if (i < xformMatrices.length - 1)
				sGlobalXformMatrix += db.toString() + " ";
			else
				sGlobalXformMatrix += db.toString();
		}
		return sGlobalXformMatrix;
	}

	private void resetCurrentXformMatricesToPrevxFormMatrices()
	{
		for (int i = 0; i < viewables.length; i++)
		{
			// Rows are assigned by reference, so the current rows become the same arrays as the
			// undo rows.
			xformMatrices[i] = prevMatrices[i];
		}
	}

    /***************************************************************************
     * Function: updatePrevxFormMatrices()
     *
     * Description: This method stores the current matrices as the previous
     *              ones, so that the last step can be undone
     *
     * Input Parameter: void.
     *
     * outPut: void
     **************************************************************************/
	private void updatePrevxFormMatrices()
	{
		if(bomViewer==null)
			return;
		
		for (int i = 0; i < viewables.length; i++)
		{
			prevMatrices[i] = xformMatrices[i];
			prevBOMEditMatrices[i] = xformMatrices[i];
		}

		// Undo is offered for every tab except the one at MAN_INDEX. In EBV each step counts
		// toward explodedCnt, which checkAndReloadParts uses to mark the view as exploded.
		if (tapIndex != MAN_INDEX)
		{
			undoBtn.setEnabled(true);
		}
		if (dlgType == 0)
		{
			explodedCnt++;
		}
	}

	private void resetCurrentXformMatricesToOriginalxFormMatrices()
	{
		for (int i = 0; i < viewables.length; ++i)
		{
			xformMatrices[i] = orgMatrices[i];
		}
	}

	/**
	 * display the message based upon the enable flag
	 * 
	 * @param enable
	 */
	private void displayMessageAndSetButtons(boolean enable)
	{
		if (enable == false)
		{
			MessageBox.post(reg.getString("bomxformMatrix.noPart"),
					reg.getString("bomxformMatrix.WARNING"), 4);
		}
	}

	/**
	 * reset the dialog member values
	 */
	private void resetDialogGVariables()
	{
		isPartMoving = false;

		updatePrevMFlag = true;
	}

	/**
	 * reload the parts, if needed
	 */
	@SuppressWarnings("deprecation")
	synchronized private void checkAndReloadParts()
	{
		if (logger.isDebugEnabled())
		{
			Debug.println("BOMxformMatrixDialog: checkAndReloadParts: " + this);
		}
		if (!bomApp.getBOMXformDlgState())
		{
			return;
		}

		if (bomViewer == null)
		{
			return;
		}

		Viewable[] newlySelectedObjects = null;
		if (dlgType == 0)
		{
			newlySelectedObjects = bomViewer.getSelected();
		}
		else
		{
			newlySelectedObjects = actualSelectedNodes;
		}

		// Parts already moved in EBV: mark the view as exploded
		if (isPartSelected && dlgType == 0 && explodedCnt > 0)
		{
			isViewExploded = true;
			bomViewer.setBOMLineViewerExplodeState(isViewExploded);
			isPartsChanged = true;
		}
		isPartSelected = newlySelectedObjects != null && newlySelectedObjects.length != 0;

		initializeDialog(bomViewer);
	}

    private void performViewIndexChange(ActionEvent anEvent)
    {
        JComboBox tpCB = (JComboBox) anEvent.getSource();
        int curIndex = tpCB.getSelectedIndex();
        // Choosing the same view again returns early so the move fields keep their values.
        if(prevViewTIndex == curIndex) return;
        else
        {
            prevViewTIndex = curIndex;
            // During the Translate operation the TP Btn is enabled only for view index 0
            if(tapIndex == TRAN_INDEX)
            {
                moveTPBtn.setEnabled((curIndex == 0));
            }
            setMoveUIValuesToDefault();
        }
    }

    /**
     * This is the Focus LOST action listener for all TFs on the UI.
     */
    private void performTxtFieldFocusLostAction(FocusEvent fe, double tmpVal)
    {
        JTextField curTextField = (JTextField) fe.getSource();
        double curTFVal = Double.parseDouble(handleTextFieldInput(curTextField));
        // Leaving a field that holds the same value does nothing, so focus changes alone never
        // move parts.
        if (curTFVal == tmpVal) return;

        performTextFieldReturnAction(curTextField, tmpVal);
    }

    private void performTxtFieldFocusGainAction(JTextField curJTFld)
    {
        curJTFld.selectAll();
        preValue = this.getTextFieldValue(curJTFld);
        curField = curJTFld;
    }

    private void updateCurrentTextFieldValue(JTextField jTF)
    {
        // Saves the value and field from before this entry so the text field can be undone one
        // step.
        undoTxtVal = preValue;
        undoField = jTF;
        String curStr = handleTextFieldInput(jTF);
        preValue = Double.parseDouble(curStr);
    }

    /**
     * This is the enter key listening function for all TFs on the UI.
     */
	private void performTextFieldReturnAction(JTextField curTextField, double tmpVal)
	{
		interimApplyFlag = false;
		
		if (!isPartSelected)
			return;
		
		Vector3d vec3d = new Vector3d();
		// The current matrices are saved as the undo point before any tab changes them, so one
		// undo step goes back to the state from before this entry.
		updatePrevxFormMatrices();
		if (tapIndex == TRAN_INDEX)
		{
			if (getUIDeltaXYZVector3d(vec3d, curTextField, tmpVal) == false)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug(reg.getString("bomxformMatrix.error_input"));
				}
				return;
			}
			transferPartsDeltaXYZ(vec3d);
			updatePartCenters();
		}
		else if (tapIndex == ROTATE_INDEX)
		{
			int vIndex = viewR.getSelectedIndex();
			int rotateAxis = findRotateAxis(curTextField);
			double angle = getRotateUITextFieldAngle(rotateAxis, tmpVal);

			rotatePartsToViewMultiAngleAxis(vIndex, rotateAxis, angle);
			// View index 2 leaves the part centers as they were after a rotation. Every other view
			// index updates them.
			if (vIndex != 2)
				updatePartCenters();
		}
		else if (tapIndex == SCALE_INDEX)
		{
			if (isTextFieldInputValid(scalex) == false)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug(reg.getString("bomxformMatrix.error_input"));
				}
				return;
			}
			double scale = getUIScaleValue();
			allScaleParts(scale);

			updateAccordingTextField(2, 0, scale);
			updateScalePaneUIValues();
		}
		else if (tapIndex == RM_INDEX)
		{
			double dist = getUIDistanceValue(curTextField, tmpVal);
			int axis = axisCB.getSelectedIndex();

			transferPartsAlongLine(dist, axis);
			updatePartCenters();
		}
		else if (tapIndex == FN_INDEX)
		{
			double dist = getUIDistanceValue(curTextField, tmpVal);
			transferPartsAlongVector(dist, Normal);
			updatePartCenters();
		}
		updateCurrentTextFieldValue(curTextField);
	}

	private void performTransformButtonAction(ActionEvent anEvent)
	{
		if (!isPartSelected)
			return;
		if (tapIndex == CS_INDEX)
		{
			performCoordinateSystemTransfer();
		}
		else if (tapIndex == XFRM_INDEX)
		{
			performTransformMatrixAction();
		}
	}

	private void performApplyButtonAction(ActionEvent anEvent)
	{
		if (!isPartSelected)
			return;

		// Only BOM Edit after a move writes to the BOM lines. In both modes the actual selected
		// nodes are then added back to the viewer selection.
		boolean doSelOp = hasPartMoved && (dlgType == 1);

		if (doSelOp)
		{
			// BOM Edit: save the moved transforms to the BOM line properties
			saveCurrentXformMatrixToTCProperties();
			// This assumes origBOMEditMatrices and xformMatrices have at least as many rows as
			// actualSelectedNodes. The rows are shared, not copied.
			for (int i = 0; i < actualSelectedNodes.length; i++)
				origBOMEditMatrices[i] = xformMatrices[i];
			
			prevApplyFlag = true;
			interimApplyFlag = true;

			undoBtn.setEnabled(true);
		}

		for (Viewable element : actualSelectedNodes)
		{
			bomViewer.getViewerSelectionModel()[0].add(element);
		}
	}


    /***************************************************************************
     * Function: performResetButtonAction(ActionEvent)
     *
     * Description: repositions the selected or all displayed parts after
     *              confirmation
     *
     * Input parameter:ActionEvent
     *
     * outPut: void
     **************************************************************************/

	@SuppressWarnings("deprecation")
	private void performResetButtonAction(ActionEvent anEvent)
	{
		if (bomViewer == null)
			return;
		
		reg = Registry.getRegistry(this);
		
		if (selBtn.isSelected())
		{
			int answer = ConfirmationDialog.post(reg.getString("bomxformMatrix.Confirm_Title"),
					reg.getString("bomxformMatrix.Confirm_SEL_MSG"), false);
			
			// An answer of 1 from the confirmation dialog abandons the reset with nothing changed.
			if(answer == 1) return;
			
			repositionSelectedParts(bomViewer);
			// A reset of the selected parts clears the move count only while the static
			// isPartsChanged is false. A reset of all parts always clears the count and the whole
			// explode state.
			if (dlgType == 0 && isPartsChanged == false)
			{
				explodedCnt = 0;
			}

		}
		else if (allBtn.isSelected())
		{
			int answer = ConfirmationDialog.post(reg.getString("bomxformMatrix.Confirm_Title"),
					reg.getString("bomxformMatrix.Confirm_ALL_MSG"), false);
			
			if(answer == 1) return;
			
			repositionAllDisplayedParts(bomViewer);
			if (dlgType == 0)
			{
				explodedCnt = 0;
				isPartsChanged = false;
				isViewExploded = false;
				bomViewer.setBOMLineViewerExplodeState(false);
			}
		}

		// Runs after either kind of reset so the dialog fields are rebuilt from the parts' new
		// positions.
		checkAndReloadParts();
	}

	
}
