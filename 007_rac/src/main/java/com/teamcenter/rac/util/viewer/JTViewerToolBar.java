/*
 * Toolbar for a Viewer3DBean, built on TCEBaseToolbar. It adds an image-capture button and a
 * snapshot-dialog button, and passes image-capture clicks on to registered ActionListeners. The
 * buttons are created by createToolbar, which addMiscellaneousToolbar calls. isStandardLevel,
 * m_mkButtonEnable and m_menuMouseAdapter come from the base class. The snapshot button starts
 * hidden and disabled. addSnapshotDialogButton shows it, removeSnapshotDialogButton drops it, and
 * enableSnapshotDialogButton toggles it while it is shown.
 */
package com.teamcenter.rac.util.viewer;

import com.ugs.plmvis.components.ImageCapture3D;
import com.ugs.plmvis.components.Viewer3DBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class JTViewerToolBar extends TCEBaseToolbar
{

    /**
     * Null listeners are ignored. A listener added twice is called twice per capture, and each
     * remove takes away one occurrence.
     */
    private final List<ActionListener> m_captureImageEventListeners = new ArrayList<>();
    private static final int IMAGE_CAPTURE_EVENT = 1;
    private JButton m_imageCapBnt;
    private JButton m_snapshotDialogBnt;
    private boolean m_enableSnapshotBnt;
    private final Viewer3DBean m_viewer3D1;
    private ImageCapture3D m_imageCapture3D1;
    private boolean m_isImageCapEnable;
    private ToolBtnAction m_toolActionListener;

    public JTViewerToolBar(JPanel jpanel, Viewer3DBean viewer3dbean, int i)
    {
        super(i, viewer3dbean);
        m_enableSnapshotBnt = false;
        m_isImageCapEnable = false;
        m_viewer3D1 = viewer3dbean;
    }

    /**
     * The listener and the capture object have to exist before createToolbar runs, because the
     * capture button is wired to m_toolActionListener. flag sets whether the capture button starts
     * enabled, and flag1 sets whether markup buttons are added.
     */
    public void addMiscellaneousToolbar(boolean flag, boolean flag1)
    {
        m_isImageCapEnable = flag;
        m_mkButtonEnable = flag1;
        m_toolActionListener = new ToolBtnAction();
        // This object becomes the source of every image-capture event fired later.
        m_imageCapture3D1 = m_viewer3D1.getImageCapture3D();
        createToolbar();
        repaint();
    }

    public void addImageCaptureListener(ActionListener actionlistener)
    {
        if(actionlistener != null)
            m_captureImageEventListeners.add(actionlistener);
    }

    public ImageCapture3D getImageCapture3D1()
    {
        return m_imageCapture3D1;
    }

    public void removeImageCaptureListener(ActionListener actionlistener)
    {
        if(actionlistener != null)
            m_captureImageEventListeners.remove(actionlistener);
    }

    public void captureImage(String s, int i)
    {
        m_viewer3D1.captureImage(s, i);
    }

    /**
     * Returns the live list, so changes made through it affect which listeners are notified.
     */
    public List getCaptureImageEventListeners()
    {
        return m_captureImageEventListeners;
    }

    private void fireImageCaptureEvent()
    {
        // Each listener, in registration order, gets a new ActionEvent with id 1, the
        // ImageCapture3D as its source and "Image Capture" as its command.
        for(Iterator iterator = m_captureImageEventListeners.iterator(); iterator.hasNext(); ((ActionListener)iterator.next()).actionPerformed(new ActionEvent(m_imageCapture3D1, 1, "Image Capture")));
    }

    protected JToggleButton addToolBarToggleButtonWithMenu(String s)
    {
        JToggleButton jtogglebutton = addToolBarToggleButton(s);
        jtogglebutton.addMouseListener(m_menuMouseAdapter);
        return jtogglebutton;
    }

    /**
     * At the standard level this adds markup buttons when enabled, then separators, the capture
     * button and a snapshot button. Below that level only a trailing separator is added and no
     * buttons exist, so the capture-button methods do nothing.
     */
    void createToolbar()
    {
        if(isStandardLevel)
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
            m_snapshotDialogBnt = addToolBarButtonWithMenu("bntSnapshotDialog");
            // The snapshot button stays hidden and disabled until addSnapshotDialogButton shows
            // it.
            m_enableSnapshotBnt = false;
            m_snapshotDialogBnt.setEnabled(m_enableSnapshotBnt);
            m_snapshotDialogBnt.setVisible(m_enableSnapshotBnt);
            addSeparator();
        }
        addSeparator();
        initializeToolbar();
        validate();
    }

    void initializeToolbar()
    {
        if(isStandardLevel)
            setEnableStandardButtons(true);
    }

    public boolean addSnapshotDialogButton(ActionListener actionlistener)
    {
        if(isStandardLevel)
        {
            // Reuses the button created by createToolbar, or makes a new one after
            // removeSnapshotDialogButton has cleared it.
            if(m_snapshotDialogBnt == null)
                m_snapshotDialogBnt = addToolBarButtonWithMenu("bntSnapshotDialog");
            m_snapshotDialogBnt.addActionListener(actionlistener);
            m_snapshotDialogBnt.setVisible(true);
            // The button becomes visible but stays disabled until enableSnapshotDialogButton(true)
            // is called.
            m_snapshotDialogBnt.setEnabled(false);
            m_enableSnapshotBnt = false;
            return true;
        } else
        {
            return false;
        }
    }

    public void removeSnapshotDialogButton(ActionListener actionlistener)
    {
        if(isStandardLevel && m_snapshotDialogBnt != null)
        {
            m_snapshotDialogBnt.setVisible(false);
            m_snapshotDialogBnt.removeActionListener(actionlistener);
            m_snapshotDialogBnt.setEnabled(false);
            m_enableSnapshotBnt = false;
            // Clearing the reference makes a later addSnapshotDialogButton create a new button,
            // and makes enableSnapshotDialogButton do nothing until then.
            m_snapshotDialogBnt = null;
        }
    }

    public void enableSnapshotDialogButton(boolean flag)
    {
        if(isStandardLevel && m_snapshotDialogBnt != null)
        {
            m_snapshotDialogBnt.setEnabled(flag);
            m_enableSnapshotBnt = flag;
        }
    }

    void imageCapBnt_actionPerformed(ActionEvent actionevent)
    {
        fireImageCaptureEvent();
    }

    /**
     * Applies the capture-enable setting stored by addMiscellaneousToolbar. m_imageCapBnt must
     * already exist, which holds at the standard level, the only case in which initializeToolbar
     * calls this.
     */
    void setEnableStandardButtons(boolean flag)
    {
        m_imageCapBnt.setEnabled(m_isImageCapEnable);
    }

    /**
     * Disabling the button also hides it. The null check lets this be called before the toolbar is
     * built.
     */
    public void enableImageCaptureButton(boolean flag)
    {
        if(m_imageCapBnt != null)
        {
            m_imageCapBnt.setEnabled(flag);
            m_imageCapBnt.setVisible(flag);
            repaint();
        }
    }

    private class ToolBtnAction
        implements ActionListener
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            // Only the capture button is routed here; the snapshot button gets the listeners
            // passed to addSnapshotDialogButton.
            if(actionevent.getSource() == m_imageCapBnt)
                imageCapBnt_actionPerformed(actionevent);
        }
    }
}
