package com.teamcenter.rac.util.viewer;

import com.ugs.plmvis.components.ImageCapture3D;
import com.ugs.plmvis.components.Viewer3DBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Title: JTViewerToolbar Description: This class creates the toolbar which
 * attaches to the JTViewPanel.
 */
public class JTViewerToolBar extends TCEBaseToolbar
{ 
	private final List<ActionListener> m_captureImageEventListeners = new ArrayList<ActionListener>();
	private static final int IMAGE_CAPTURE_EVENT = 1;

	private JButton m_imageCapBnt;

	private JButton m_snapshotDialogBnt;

	private boolean m_enableSnapshotBnt = false;

	private final Viewer3DBean m_viewer3D1;
	private ImageCapture3D m_imageCapture3D1;
	private boolean m_isImageCapEnable = false;

	private ToolBtnAction m_toolActionListener;



	public JTViewerToolBar(final JPanel panel, final Viewer3DBean viewer3D1, final int toolBarLevel)
	{
		super(toolBarLevel, viewer3D1);
		m_viewer3D1 = viewer3D1;		
	}

	/**
	 * Adds the miscellaneous tool bar (image capture, markup).
	 */
	public void addMiscellaneousToolbar(boolean isImgCapBtnEnable,boolean mkButtonEnable)
	{
		// The flags and the listener must be set before createToolbar, which reads them. The
		// ImageCapture3D becomes the source of capture events.
		m_isImageCapEnable = isImgCapBtnEnable;
		m_mkButtonEnable = mkButtonEnable;
		m_toolActionListener = new ToolBtnAction();
		m_imageCapture3D1 = m_viewer3D1.getImageCapture3D();
		createToolbar();
		repaint();
	}

	/**
	 * This method is used to add the image capture listener.
	 * 
	 * @param listener
	 *            ActionListener that needs to be triggered on image capture event.
	 */
	public void addImageCaptureListener(final ActionListener listener)
	{
		// Null is ignored; a listener added twice is called twice.
		if (listener != null)
		{
			m_captureImageEventListeners.add(listener);
		}
	}

	public ImageCapture3D getImageCapture3D1()
	{
		return m_imageCapture3D1;
	}

	/**
	 * This method is used to remove the image capture listener.
	 * 
	 * @param listener
	 *            ActionListener that needs to be removed from image capture event.
	 */
	public void removeImageCaptureListener(final ActionListener listener)
	{
		if (listener != null)
		{
			m_captureImageEventListeners.remove(listener);
		}
	}

	/**
	 * This method is used to capture the current 3D scene.
	 * 
	 * @param location
	 *            Location to save image
	 * @param format
	 *            Format of Image
	 */
	public void captureImage(final String location, final int format)
	{
		m_viewer3D1.captureImage(location, format);		
	}

	/**
	 * Returns the backing list, so changes to it change who is notified.
	 */
	public List getCaptureImageEventListeners()
	{
		return m_captureImageEventListeners;
	}

	/**
	 * This method is used to fire image capture event to all the listeners.
	 */
	private void fireImageCaptureEvent()
	{
		for (final ActionListener listener : m_captureImageEventListeners)
		{
			// Builds a new event per listener, with the ImageCapture3D as source, id 1 and command
			// "Image Capture".
			listener.actionPerformed(new ActionEvent(m_imageCapture3D1,IMAGE_CAPTURE_EVENT, "Image Capture"));
		}
	}

	/**
	 * creates custom toggle button which has a default menu option
	 * 
	 * @param iconNameKey
	 *            the name of the icon from the registry
	 * @return the created toggle button
	 */
	protected JToggleButton addToolBarToggleButtonWithMenu(String iconNameKey)
	{
		final JToggleButton jtb = addToolBarToggleButton(iconNameKey);
		jtb.addMouseListener(m_menuMouseAdapter);
		return jtb;
	}

	/**
	 * This method is overriden to create the toolbar.
	 */
	void createToolbar()
	{
		// Only the standard level gets buttons; otherwise the toolbar holds just separators.
		if (isStandardLevel)
		{
			if(m_mkButtonEnable)
			{
				addMarkupButtons();
				addSeparator();
			}
			addSeparator();
			m_imageCapBnt = addToolBarButtonWithMenu("bntimagecap");
			m_imageCapBnt.addActionListener(m_toolActionListener);
			m_imageCapBnt.setEnabled(m_isImageCapEnable);

			// Created hidden and disabled; addSnapshotDialogButton shows it.
			m_snapshotDialogBnt = addToolBarButtonWithMenu("bntSnapshotDialog");
			m_enableSnapshotBnt = false;
			m_snapshotDialogBnt.setEnabled(m_enableSnapshotBnt);
			m_snapshotDialogBnt.setVisible(m_enableSnapshotBnt);

			
			addSeparator();
		}
		addSeparator();

		// set the buttons to their default state
		initializeToolbar();
		validate();
	}

	/**
	 * This method is overridden so that the specific buttons of the base tool bar
	 * are enabled for the 3D Viewer.
	 */
	void initializeToolbar()
	{
		if (isStandardLevel)
		{
			// enable or disable default buttons
			setEnableStandardButtons(true);
		}
		
	}

	public boolean addSnapshotDialogButton(ActionListener clickItem)
	{
		// Returns false and changes nothing unless at standard level. Each call adds one more
		// listener, and the button stays disabled until enableSnapshotDialogButton(true).
		if (isStandardLevel)
		{
			// Recreates the button after removeSnapshotDialogButton has cleared it.
			if(m_snapshotDialogBnt == null)
			{
				m_snapshotDialogBnt = addToolBarButtonWithMenu("bntSnapshotDialog");
			}
			m_snapshotDialogBnt.addActionListener(clickItem);
			m_snapshotDialogBnt.setVisible(true);
			m_snapshotDialogBnt.setEnabled(false);
			m_enableSnapshotBnt = false;			
			return true;
		}
		return false;
	}

	public void removeSnapshotDialogButton(ActionListener clickItem)
	{
		if (isStandardLevel && m_snapshotDialogBnt!=null)
		{
			// The button is hidden, not taken off the toolbar. Once the reference is null, enable
			// calls do nothing until it is added again.
			m_snapshotDialogBnt.setVisible(false);
			m_snapshotDialogBnt.removeActionListener(clickItem);
			m_snapshotDialogBnt.setEnabled(false);
			m_enableSnapshotBnt = false;
			m_snapshotDialogBnt = null;
		}
	}

	public void enableSnapshotDialogButton(boolean bEnable)
	{
		if (isStandardLevel && m_snapshotDialogBnt!=null)
		{
			m_snapshotDialogBnt.setEnabled(bEnable);
			m_enableSnapshotBnt = bEnable;
		}
	}

	void imageCapBnt_actionPerformed(final ActionEvent ae)
	{
		fireImageCaptureEvent();
	}

	/**
	 * The argument is ignored; the button returns to the state chosen in addMiscellaneousToolbar.
	 */
	void setEnableStandardButtons(final boolean isJTFileLoaded)
	{
		m_imageCapBnt.setEnabled(m_isImageCapEnable);		
	}
	
	public void enableImageCaptureButton(boolean enable)
	{
		if(m_imageCapBnt != null)
		{
			// Visibility follows the enabled state; this is a no-op before the toolbar is built.
			m_imageCapBnt.setEnabled(enable);
			m_imageCapBnt.setVisible(enable);
			repaint();
		}				
	}
	
	private class ToolBtnAction implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Only the image capture button is routed here.
			if (e.getSource() == m_imageCapBnt)
			{
				imageCapBnt_actionPerformed(e);
			}
			
		}
		
	}	
}
