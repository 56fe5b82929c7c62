package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.vecmath.AxisAngle4d;
import com.teamcenter.rac.util.vecmath.Matrix3d;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.teamcenter.rac.util.vecmath.Vector3f;
import com.teamcenter.rac.util.viewer.CameraPosition;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;

public class BOMxformMatrixDialog extends AbstractAIFDialog
		implements InterfaceAIFOperationListener, InterfaceSignalOnClose {

	// Translation Pane
	protected JTextField dx;
	protected JTextField dy;
	protected JTextField dz;
	protected JTextField rangeT;
	protected JComboBox viewT;
	protected mySlider slideTx;
	protected mySlider slideTy;
	protected mySlider slideTz;

	// Rotation Pane
	protected JTextField angx;
	protected JTextField angy;
	protected JTextField angz;
	protected JTextField rangeR;
	protected JComboBox viewR;
	protected mySlider slideRx;
	protected mySlider slideRy;
	protected mySlider slideRz;

	// Scaling Pane
	protected JTextField scalex;
	protected JTextField rangeS;
	protected mySlider slideSx;

	// Transform
	protected JButton srcAddBtn;
	protected JButton trgtAddBtn;
	protected JButton xfrmAddBtn;
	protected JButton xfrmBtn;

	// Radial Movement Pane
	protected JComboBox axisCB;
	protected JTextField rDisField;
	protected JTextField rangeRM;
	protected mySlider slideRM;
	protected JComboBox cntrCB;

	// Face-Normal Movement Pane
	protected JTextField fDisField;
	protected JTextField rangeFN;
	protected mySlider slideFN;

	protected JButton applyBtn;

	private int dlgType = 0;
	private int tapIndex;
	private double rngT;
	private double rngR;
	private double rngS;
	private double rngRM;

	private double rngFN;
	private static int TRAN_INDEX;
	private static int ROTATE_INDEX;
	private static int SCALE_INDEX;
	private static int XFRM_INDEX;

	private static int RM_INDEX;
	private static int FN_INDEX;
	private BOMLineViewer bomViewer;
	private double[][] xformMatrices;
	private double[][] prevMatrices;
	private Viewable[] viewables = new Viewable[0];
	private Vector3d[] partCnts = new Vector3d[0];
	private Vector3d assemCnt;
	private boolean isNormalVisible;

	private boolean isPartSelected;
	private Matrix4d xfmM4f;

	private SliderListener sliderListener;
	private static List xfrmNames;
	protected static double[] DEFAULT_RANGE;
	protected static int DISPLAY_DIG;
	protected static double MIN_SCALE;

	private JTextField curField;

	// Adjusts the delta so that value + delta keeps at least 5.0E-10 away from zero on the delta's side
	private double clipDistance(double value, double deltaValue) {
		double result = value;
		double testValue = value + deltaValue;
		// In this branch the returned value makes value + delta exactly 5.0E-10: value -3, delta 2
		// gives -3 + (5.0E-10 - 2) = 5.0E-10.
		if ((testValue < 5.0E-10D) && (deltaValue > 0.0D))
			result = 5.0E-10D - deltaValue;
		else if ((deltaValue < 0.0D) && (testValue > -5.0E-10D)) {
			// Whenever the sum is above -5.0E-10 and delta is negative, even when the sum is
			// positive, the returned value makes value + delta exactly -5.0E-10: delta -0.5 gives
			// 0.5 - 5.0E-10.
			result = -(deltaValue + 5.0E-10D);
		}
		// The result is a replacement for value, not for delta; a zero delta leaves value
		// unchanged.
		return result;
	}

	/**
	 * Premultiplies T(p)·S·T(-p) onto the target, so the scale is about point3D, which stays
	 * fixed. For example, p=(1,0,0) and s=2 move (2,0,0) to (3,0,0).
	 */
	private void scaleMatrixToAPoint(Matrix4d targetM4f, double scaleValue,
			Vector3d point3D) {
		Matrix4d movM4f = new Matrix4d();
		Matrix4d SC_pointM4f = new Matrix4d();
		Matrix4d SC_timesM4f = new Matrix4d();
		SC_timesM4f.setIdentity();
		movM4f.setIdentity();
		SC_pointM4f.setIdentity();

		SC_pointM4f.set(point3D);

		Vector3d negPoint3D = new Vector3d(point3D);
		negPoint3D.negate();
		movM4f.set(negPoint3D);

		SC_timesM4f.setScale(scaleValue);
		// The order matters: T(p)·S first, then ·T(-p) on the right, so translation to the origin
		// is applied before the scale.
		SC_timesM4f.mul(SC_pointM4f, SC_timesM4f);
		SC_timesM4f.mul(SC_timesM4f, movM4f);

		targetM4f.mul(SC_timesM4f, targetM4f);
	}

	/**
	 * Applies the inverse of the scaleMatrixToAPoint composite, undoing a scale of scaleValue
	 * about point3D. scaleValue must be nonzero for the inverse to exist.
	 */
	private void reversScaleMatrixToAPoint(Matrix4d targetM4f,
			double scaleValue, Vector3d point3D) {
		Matrix4d movM4f = new Matrix4d();
		Matrix4d SC_pointM4f = new Matrix4d();
		Matrix4d SC_timesM4f = new Matrix4d();
		SC_timesM4f.setIdentity();
		movM4f.setIdentity();
		SC_pointM4f.setIdentity();

		SC_pointM4f.set(point3D);

		Vector3d negPoint3D = new Vector3d(point3D);
		negPoint3D.negate();
		movM4f.set(negPoint3D);

		SC_timesM4f.setScale(scaleValue);
		SC_timesM4f.mul(SC_pointM4f, SC_timesM4f);
		SC_timesM4f.mul(SC_timesM4f, movM4f);
		SC_timesM4f.invert();

		targetM4f.mul(SC_timesM4f, targetM4f);
	}

	// Undoes the current scale (if any) before applying the new one about the center point
	private void scaleXformMatrixAllAxis(Matrix4d targetMatrix, double axisX,
			Vector3d centerPoint) {
		// The result scale is absolute rather than cumulative. A current scale of 2 and a request
		// of 3 undo the 2 first, giving 3, not 6.
		double xformScale = targetMatrix.getScale();

		// A scale within 1.0E-4 of 1 is treated as unscaled, so no inverse is applied.
		if (Math.abs(xformScale - 1.0D) > 1.0E-4F) {
			reversScaleMatrixToAPoint(targetMatrix, xformScale, centerPoint);
		}

		scaleMatrixToAPoint(targetMatrix, axisX, centerPoint);
	}

	/**
	 * The columns are the view axes in absolute coordinates, so M·v turns a view-space delta into
	 * an absolute one. With no viewer the axes stay zero and the delta becomes zero.
	 */
	private void convertDeltaVectorFromUSRtoABS(Vector3d delAInUSR) {
		Vector3d originalAInUSR = new Vector3d(delAInUSR);

		Vector3d unitXInABS = new Vector3d();
		Vector3d unitYInABS = new Vector3d();
		Vector3d unitZInABS = new Vector3d();

		getUserViewCoordVectors(unitXInABS, unitYInABS, unitZInABS);

		Matrix3d matrixABS_USR = new Matrix3d();
		matrixABS_USR.setColumn(0, unitXInABS);
		matrixABS_USR.setColumn(1, unitYInABS);
		matrixABS_USR.setColumn(2, unitZInABS);

		matrixABS_USR.transform(originalAInUSR, delAInUSR);
	}

	private void convertDeltaVectorFromPARTtoABS(Matrix4d M4f_aInP,
			Vector3d delAInP) {
		Matrix3d M3f_ABS_P = new Matrix3d();
		Vector3d originalAInUSR = new Vector3d(delAInP);

		M4f_aInP.getRotationScale(M3f_ABS_P);
		// normalizeCP drops the part's scale, so a delta of length 1 stays length 1 even on a part
		// scaled by 2.
		M3f_ABS_P.normalizeCP();

		M3f_ABS_P.transform(originalAInUSR, delAInP);
	}

	private void rotationAroundAxisWithView(Matrix4d M4f_aInP,
			int rotateViewIndex, int rotateAxisIndex, double rotateAngleDeg,
			int selectedPartInt, Matrix4d prevM4f, boolean isMoveInRadial) {
		Vector3d userViewOriAxis = new Vector3d();

		// The input angle is in degrees; the matrices take radians.
		double delAngleDouble = degreeToRadian(rotateAngleDeg);
		// View index 2 uses the part's own axes from prevM4f, index 1 uses the camera axes about
		// the camera position, and index 0 uses the absolute axes about the origin.
		if (rotateViewIndex == 2) {
			Matrix3d prevM3f = new Matrix3d();

			prevM4f.get(prevM3f);

			switch (rotateAxisIndex) {
			case 0:
				prevM3f.getColumn(0, userViewOriAxis);
				break;
			case 1:
				prevM3f.getColumn(1, userViewOriAxis);
				break;
			case 2:
				prevM3f.getColumn(2, userViewOriAxis);
				break;
			}

			// rotateAxisIndex must be 0 to 2; otherwise the axis stays zero and cannot be
			// normalized.
			userViewOriAxis.normalize();
			// Radial movement pivots about the assembly center, while part movement pivots about
			// that part's own center.
			if (isMoveInRadial)
				rotationAroundPointAndAxis(M4f_aInP, assemCnt, userViewOriAxis,
						delAngleDouble);
			else
				rotationAroundPointAndAxis(M4f_aInP, partCnts[selectedPartInt],
						userViewOriAxis, delAngleDouble);
		} else if (rotateViewIndex == 1) {
			Vector3d viewPoint = new Vector3d();
			getUserViewCenterVector3d(viewPoint);

			switch (rotateAxisIndex) {
			case 0:
				getUserViewCoordXAxis(userViewOriAxis);
				break;
			case 1:
				getUserViewCoordYAxis(userViewOriAxis);
				break;
			case 2:
				getUserViewCoordZAxis(userViewOriAxis);
			}

			rotationAroundPointAndAxis(M4f_aInP, viewPoint, userViewOriAxis,
					delAngleDouble);
		} else if (rotateViewIndex == 0) {
			Matrix4d rotateM4f = new Matrix4d();

			rotateM4f.setIdentity();
			switch (rotateAxisIndex) {
			case 0:
				userViewOriAxis.set(1.0D, 0.0D, 0.0D);
				break;
			case 1:
				userViewOriAxis.set(0.0D, 1.0D, 0.0D);
				break;
			case 2:
				userViewOriAxis.set(0.0D, 0.0D, 1.0D);
			}

			rotateM4f.setRotation(new AxisAngle4d(userViewOriAxis,
					delAngleDouble));
			// This case does not translate to a pivot, so the rotation is about the absolute
			// origin.
			M4f_aInP.mul(rotateM4f, M4f_aInP);
		}
	}

	private void rotationAroundPointAndAxis(Matrix4d targetM4f,
			Vector3d point3D, Vector3d originalAxis, double angleValue) {
		Matrix4d rotateM4f = new Matrix4d();
		Matrix4d movM4f = new Matrix4d();
		Matrix4d PmovM4f = new Matrix4d();
		rotateM4f.setIdentity();
		movM4f.setIdentity();
		PmovM4f.setIdentity();

		PmovM4f.set(point3D);

		Vector3d negPoint3D = new Vector3d(point3D);
		negPoint3D.negate();
		movM4f.set(negPoint3D);

		// Premultiplies T(p)·R·T(-p), so the rotation is about point3D and is applied after the
		// target's existing transform.
		rotateM4f.setRotation(new AxisAngle4d(originalAxis, angleValue));
		rotateM4f.mul(PmovM4f, rotateM4f);
		rotateM4f.mul(rotateM4f, movM4f);
		targetM4f.mul(rotateM4f, targetM4f);
	}

	private double degreeToRadian(double unitDegree) {
		// 90 degrees gives pi/2, about 1.5708.
		double radian = unitDegree * 3.141592653589793D / 180.0D;
		return radian;
	}

	protected double radianToDegree(double unitRadian) {
		double degree = unitRadian * 180.0D / 3.141592653589793D;
		return degree;
	}

	private boolean getViewerCameraPosition(Vector3d upV3f, Vector3d lookV3f,
			Vector3d posV3f) {
		// When this returns false the output vectors are left untouched, so callers' new vectors
		// stay zero.
		if (bomViewer == null)
			return false;

		else {
			CameraPosition cPosition = bomViewer.getCameraPosition();

			upV3f.set(new Vector3f(cPosition.getUp()));
			lookV3f.set(new Vector3f(cPosition.getLook()));
			posV3f.set(new Vector3f(cPosition.getPos()));
		}

		return true;
	}

	private boolean getUserViewCoordXAxis(Vector3d unitXInABS) {
		Vector3d unitYInABS = new Vector3d();
		Vector3d unitZInABS = new Vector3d();
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		// The look direction is negated so that Z points back toward the viewer, making X = Y × Z
		// with Y as up.
		unitZInABS.negate();

		unitXInABS.cross(unitYInABS, unitZInABS);
		unitXInABS.normalize();

		return true;
	}

	private boolean getUserViewCoordYAxis(Vector3d unitYInABS) {
		Vector3d unitZInABS = new Vector3d();
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		unitYInABS.normalize();

		return true;
	}

	private boolean getUserViewCenterVector3d(Vector3d viewCenter) {
		Vector3d unitYInABS = new Vector3d();
		Vector3d unitZInABS = new Vector3d();
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		// The pivot is the camera position itself, not a point along the look direction.
		viewCenter.set(posInABS);
		return true;
	}

	private boolean getUserViewCoordZAxis(Vector3d unitZInABS) {
		Vector3d unitYInABS = new Vector3d();
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		unitZInABS.negate();
		unitZInABS.normalize();

		return true;
	}

	private boolean getUserViewCoordVectors(Vector3d unitXInABS,
			Vector3d unitYInABS, Vector3d unitZInABS) {
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		unitYInABS.normalize();
		unitZInABS.negate();
		unitZInABS.normalize();

		// X is not normalized here; it is unit length only when Y and Z are perpendicular.
		unitXInABS.cross(unitYInABS, unitZInABS);
		return true;
	}

	/**
	 * Maps a tab to the slider scale index 0 to 4. The transform tab and unknown tabs share index
	 * 0 with translation.
	 */
	private int findScaleIndexFromTapIndex() {
		if (tapIndex == TRAN_INDEX)
			return 0;
		if (tapIndex == ROTATE_INDEX)
			return 1;
		if (tapIndex == SCALE_INDEX)
			return 2;

		if (tapIndex == RM_INDEX)
			return 3;
		if (tapIndex == FN_INDEX)
			return 4;
		return 0;
	}

	private int findTranslateAxis(JSlider slider) {
		int axisX = 0;
		if (slider == slideTx)
			axisX = 0;
		else if (slider == slideTy)
			axisX = 1;
		else if (slider == slideTz)
			axisX = 2;
		// An unrecognized slider falls back to the X axis, as does an unknown field in the
		// overloads below.
		return axisX;
	}

	protected int findTranslateAxis(JTextField TF) {
		int xyzSelect = 0;
		if (TF == dx)
			xyzSelect = 0;
		else if (TF == dy)
			xyzSelect = 1;
		else if (TF == dz)
			xyzSelect = 2;
		return xyzSelect;
	}

	private int findRotateAxis(JSlider slider) {
		int axisX = 0;
		if (slider == slideRx)
			axisX = 0;
		else if (slider == slideRy)
			axisX = 1;
		else if (slider == slideRz)
			axisX = 2;
		return axisX;
	}

	private int findRotateAxis(JTextField TF) {
		int xyzSelect = 0;
		if (TF == angx)
			xyzSelect = 0;
		else if (TF == angy)
			xyzSelect = 1;
		else if (TF == angz)
			xyzSelect = 2;
		return xyzSelect;
	}

	private void convertVector3dToABSAccordingtoViewIndex(int viewIndex,
			Vector3d translateV3fInABS, Matrix4d selectedPartM4f) {
		switch (viewIndex) {
		case 1:
			convertDeltaVectorFromUSRtoABS(translateV3fInABS);
			break;
		// Case 2 falls through into case 0, which does nothing. Index 0 and any other index leave
		// the vector as absolute.
		case 2:
			convertDeltaVectorFromPARTtoABS(selectedPartM4f,
					translateV3fInABS);
		case 0:
		}
	}

	private void setScaleUIValuesFromMatrix4d(Viewable viewable,
			Matrix4d scaleM4f, Matrix4d prevM4f) {
		Matrix3d scaleM3f = new Matrix3d();

		scaleM4f.getRotationScale(scaleM3f);
		double scalex = scaleM3f.getScale();
		scalex = getRescaleFactor(scalex, viewable, true);
		this.scalex.setText(formatDoubleToString(scalex, DISPLAY_DIG));
	}

	private void setRotateUIValuesToDefault() {
		angx.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		angy.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		angz.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		rangeR.setText(formatDoubleToString(rngR, DISPLAY_DIG));
	}

	private void setRadialMoveUIValuesToDefault() {
		rDisField.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		rangeRM.setText(formatDoubleToString(rngRM, DISPLAY_DIG));
	}

	private void setMoveUIValuesToDefault() {
		dx.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		dy.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		dz.setText(formatDoubleToString(0.0D, DISPLAY_DIG));

		rangeT.setText(formatDoubleToString(rngT, DISPLAY_DIG));
	}

	private void updateScalePaneUIValues() {
		if (isPartSelected) {
			// Only the first selected entry drives the scale pane. isPartSelected needs
			// xformMatrices, prevMatrices and viewables to be non-empty.
			xfmM4f = arrayToMatrix4d(xformMatrices[0]);
			Matrix4d prevXfM4f = arrayToMatrix4d(prevMatrices[0]);
			setScaleUIValuesFromMatrix4d(viewables[0], xfmM4f, prevXfM4f);
			double scaleX = getUIScaleValue();
			// This widens the range so that the slider maximum still covers a scale above it.
			if (scaleX > rngS) {
				rngS = scaleX;
				rangeS.setText(formatDoubleToString(rngS, DISPLAY_DIG));
			}
			updateSliderState(slideSx, rngS, MIN_SCALE, scaleX);
		} else {
			scalex.setText(formatDoubleToString(1.0D, DISPLAY_DIG));
			updateSliderState(slideSx, rngS, MIN_SCALE, 1.0D);
			rangeS.setText(formatDoubleToString(rngS, DISPLAY_DIG));
		}
	}

	private void enableUIInputs(boolean isActive, int tapIndex) {
		if (tapIndex == TRAN_INDEX) {
			dx.setEnabled(isActive);
			dy.setEnabled(isActive);
			dz.setEnabled(isActive);
			rangeT.setEnabled(isActive);
			viewT.setEnabled(isActive);
			slideTx.setEnabled(isActive);
			slideTy.setEnabled(isActive);
			slideTz.setEnabled(isActive);
		} else if (tapIndex == ROTATE_INDEX) {
			angx.setEnabled(isActive);
			angy.setEnabled(isActive);
			angz.setEnabled(isActive);
			rangeR.setEnabled(isActive);
			viewR.setEnabled(isActive);
			slideRx.setEnabled(isActive);
			slideRy.setEnabled(isActive);
			slideRz.setEnabled(isActive);
		} else if (tapIndex == SCALE_INDEX) {
			scalex.setEnabled(isActive);
			rangeS.setEnabled(isActive);
			slideSx.setEnabled(isActive);
		} else if (tapIndex == RM_INDEX) {
			rDisField.setEnabled(isActive);
			axisCB.setEnabled(isActive);
			rangeRM.setEnabled(isActive);
			slideRM.setEnabled(isActive);
			cntrCB.setEnabled(isActive);
		} else if (tapIndex == FN_INDEX) {
			// Face-normal inputs are enabled only while the normal is visible, even when isActive
			// is true.
			fDisField.setEnabled(isActive && isNormalVisible);
			rangeFN.setEnabled(isActive && isNormalVisible);
			slideFN.setEnabled(isActive && isNormalVisible);
		} else if (tapIndex == XFRM_INDEX) {
			this.srcAddBtn.setEnabled(isActive);
			this.trgtAddBtn.setEnabled(isActive);
			this.xfrmAddBtn.setEnabled(isActive);
			// The transform button also needs at least one entry in xfrmNames.
			this.xfrmBtn.setEnabled(isActive && xfrmNames.size() > 0);
		}

		// The apply button is changed only for dialog type 1.
		if (dlgType == 1)
			applyBtn.setEnabled(isActive);
	}

	// Slider spans a symmetric range of total width maxRange around zero
	private void updateSliderState(JSlider sl, double maxRange, double value) {
		int scaleI = findScaleIndexFromTapIndex();
		// Halving gives a symmetric span, so a range of 10 becomes a slider from -5 to 5.
		maxRange /= 2.0D;
		int maxInt = doubleValueToSliderIndex(scaleI, maxRange);
		int minInt = doubleValueToSliderIndex(scaleI, -maxRange);
		int valueInt = doubleValueToSliderIndex(scaleI, value);
		// The listener is detached so that these programmatic changes do not fire the slider
		// handler. It is reattached afterward.
		sl.removeChangeListener(this.sliderListener);
		sl.getModel().setMaximum(maxInt);
		sl.getModel().setMinimum(minInt);
		sl.getModel().setValue(valueInt);
		sl.addChangeListener(this.sliderListener);
	}

	private void updateSliderState(JSlider slider, double maxRange,
			double minRange, double valueRange) {
		// The slider integers depend on the current tab's scale index, so this must be called
		// while the matching tab is current.
		int scaleI = findScaleIndexFromTapIndex();
		int maxInt = doubleValueToSliderIndex(scaleI, maxRange);
		int minInt = doubleValueToSliderIndex(scaleI, minRange);
		int valueInt = doubleValueToSliderIndex(scaleI, valueRange);
		slider.removeChangeListener(this.sliderListener);
		slider.getModel().setMaximum(maxInt);
		slider.getModel().setMinimum(minInt);
		slider.getModel().setValue(valueInt);
		slider.addChangeListener(this.sliderListener);
	}

	private double getSliderRange() {
		if (tapIndex == TRAN_INDEX)
			return rngT;
		if (tapIndex == ROTATE_INDEX)
			return rngR;
		if (tapIndex == SCALE_INDEX)
			return rngS;
		if (tapIndex == RM_INDEX)
			return rngRM;
		if (tapIndex == FN_INDEX) {
			return rngFN;
		}
		// The transform tab and unknown tabs fall back to the first default range.
		return DEFAULT_RANGE[0];
	}

	private double getTranslateSliderUIVector3d(Vector3d delA, JSlider slider,
			int axisNumber) {
		int index = findScaleIndexFromTapIndex();
		int sliderValue = slider.getValue();

		double sliderDouble = sliderIndexToDoubleValue(index, sliderValue);

		// An axis outside 0 to 2 leaves delA unchanged, but the slider value is still returned.
		switch (axisNumber) {
		case 0:
			delA.set(sliderDouble, 0.0D, 0.0D);
			break;
		case 1:
			delA.set(0.0D, sliderDouble, 0.0D);
			break;
		case 2:
			delA.set(0.0D, 0.0D, sliderDouble);
		}

		return sliderDouble;
	}

	/**
	 * tabNumber is the scale index from findScaleIndexFromTapIndex, not a tab position. The scale
	 * tab (2) leaves curField unchanged.
	 */
	private void updateAccordingTextField(int tabNumber, int axisNumber,
			double delValue) {
		if (tabNumber == 0) {
			switch (axisNumber) {
			case 0:
				dx.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = dx;
				break;
			case 1:
				dy.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = dy;
				break;
			case 2:
				dz.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = dz;
			}

		} else if (tabNumber == 1) {
			switch (axisNumber) {
			case 0:
				angx.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = angx;

				break;
			case 1:
				angy.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = angy;
				break;
			case 2:
				angz.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = angz;
			}

		} else if (tabNumber == 2) {
			scalex.setText(formatDoubleToString(delValue, DISPLAY_DIG));
		} else if (tabNumber == 3) {
			rDisField.setText(formatDoubleToString(delValue, DISPLAY_DIG));
			curField = rDisField;
		} else if (tabNumber == 4) {
			fDisField.setText(formatDoubleToString(delValue, DISPLAY_DIG));
			curField = fDisField;
		}
	}

	/**
	 * As a side effect, this sets curField to the field paired with the slider. An unrecognized
	 * slider keeps the old curField and yields 0.
	 */
	private double getAccordingTextfieldValue(JSlider slider) {
		String textValue = "";
		if (slider == slideTx) {
			textValue = dx.getText();
			curField = dx;
		} else if (slider == slideTy) {
			textValue = dy.getText();
			curField = dy;
		} else if (slider == slideTz) {
			textValue = dz.getText();
			curField = dz;
		} else if (slider == slideRx) {
			textValue = angx.getText();
			curField = angx;
		} else if (slider == slideRy) {
			textValue = angy.getText();
			curField = angy;
		} else if (slider == slideRz) {
			textValue = angz.getText();
			curField = angz;
		} else if (slider == slideRM) {
			textValue = rDisField.getText();
			curField = rDisField;
		} else if (slider == slideFN) {
			textValue = fDisField.getText();
			curField = fDisField;
		}

		// Empty text counts as 0. Non-numeric text throws NumberFormatException from parseDouble.
		if (textValue.length() < 1)
			return 0.0D;
		return Double.parseDouble(textValue);
	}

	private double getTextFieldValue(JTextField TF) {
		String textValue = TF.getText();

		if (textValue.length() < 1)
			return 0.0D;
		return Double.parseDouble(textValue);
	}
}
