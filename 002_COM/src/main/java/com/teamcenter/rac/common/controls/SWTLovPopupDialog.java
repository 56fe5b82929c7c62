/*
 * Deprecated SWT popup that hosts the Swing LOVDialog inside an embedded AWT frame. open builds an
 * embedded composite on the popup's shell and bridges it to an AWT Frame with SWT_AWT. It then
 * creates the LOVDialog on the AWT event thread, with this object registered as its property
 * listener. When the dialog reports a NewLOVValueSelected change, propertyChange keeps the value
 * and posts an update to the SWT UI thread that writes the value's text onto the linked popup
 * button. That button must be set through setLovPopupButton before any selection arrives.
 */
package com.teamcenter.rac.common.controls;

import com.teamcenter.rac.common.lov.LOVDialog;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.util.controls.AbstractPopupDialog;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 *
 * @deprecated
 *
 */
@Deprecated
public class SWTLovPopupDialog extends AbstractPopupDialog implements
		PropertyChangeListener {

	private TCComponentListOfValues lovComponent;
	private String defaultLovValue;
	
	private Composite swtComposite;

	/**
	 * Holds the last value reported by the LOV dialog; it is null until a selection is made, or
	 * when the dialog reports null.
	 */
	private Object selectedObject;
	
	private SWTLovPopupButton lovPopupButton;
	
	private Frame frame;

	private  int lengthLimit = -1;
	
	/**
	 *
	 * @param shell
	 * @param style
	 * @param lovComponent
	 * @param defaultLovValue
	 */
	public SWTLovPopupDialog(Shell shell, int style,
			TCComponentListOfValues lovComponent, String defaultLovValue) {
		super(shell, style);
		this.lovComponent = lovComponent;
		this.defaultLovValue = defaultLovValue;
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.util.controls.AbstractPopupDialog#open()
	 */
	@Override
	public void open() {
		
		// SWT.EMBEDDED is required for SWT_AWT.new_Frame to accept this composite as the host of
		// an AWT frame.
		swtComposite = new Composite(shell, SWT.EMBEDDED);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		swtComposite.setLayout(gridLayout);
		
		GridData gd = new GridData();
		gd.horizontalAlignment=GridData.FILL;
		gd.verticalAlignment=GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		swtComposite.setLayoutData(gd);
        
        //Create a Frame so that AWT/Swing works inside an SWT composite
		frame = SWT_AWT.new_Frame(swtComposite);
		
		// Swing components are created and shown on the AWT event thread, so the LOVDialog is
		// built there rather than on the SWT thread that runs open.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    LOVDialog lovDialog = new LOVDialog(frame, lovComponent);
			    lovDialog.addPropertyChangeListener(SWTLovPopupDialog.this);
			    lovDialog.setVisible(true);
			}
		});
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(final PropertyChangeEvent e) {
		if(e.getPropertyName().equals("NewLOVValueSelected")) {
			this.selectedObject = e.getNewValue();
			// SWT widgets may only be touched from the SWT UI thread, so the button update is
			// posted there. The runnable reads selectedObject only when it runs, so if two
			// selections arrive before it executes, the button shows the later value.
			Display.getDefault().asyncExec(new Runnable() {
                public void run() {
        			// A null selection becomes empty text, so toString is never called on null.
        			String text = selectedObject == null ? "" : selectedObject.toString();
                	getLovPopupButton().getPopupButton().setText(text); 
		            // pack resizes the button to fit the new text before the button is redrawn and
		            // given focus.
		            getLovPopupButton().getPopupButton().pack();
		            getLovPopupButton().getPopupButton().redraw();
		            getLovPopupButton().getPopupButton().setFocus();
                }
                
            });
			
		}
		
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.util.controls.AbstractPopupDialog#setDialogSize(int, int)
	 */
	@Override
	public void setDialogSize(int width, int height) {
		super.setDialogSize(width, height);
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.util.controls.AbstractPopupDialog#setText(java.lang.String)
	 */
	@Override
	public void setText(String string) {
		super.setText(string);
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.util.controls.AbstractPopupDialog#getShell()
	 */
	@Override
	public Shell getShell() {
		return super.getShell();
	}

	/**
	 * @return the lovComponent
	 */
	public TCComponentListOfValues getLovComponent() {
		return lovComponent;
	}

	/**
	 * @param lovComponent the lovComponent to set
	 */
	public void setLovComponent(TCComponentListOfValues lovComponent) {
		this.lovComponent = lovComponent;
	}

	/**
	 * @return the defaultLovValue
	 */
	public String getDefaultLovValue() {
		return defaultLovValue;
	}

	/**
	 * @param defaultLovValue the defaultLovValue to set
	 */
	public void setDefaultLovValue(String defaultLovValue) {
		this.defaultLovValue = defaultLovValue;
	}

	/**
	 * @return the selectedObject
	 */
	public Object getSelectedObject() {
		return selectedObject;
	}

	/**
	 * @return the lovPopupButton
	 */
	public SWTLovPopupButton getLovPopupButton() {
		return lovPopupButton;
	}

	/**
	 * @param lovPopupButton the lovPopupButton to set
	 */
	public void setLovPopupButton(SWTLovPopupButton lovPopupButton) {
		this.lovPopupButton = lovPopupButton;
	}
    
    public void setLengthLimit(final int lengthLimit)
    {
        this.lengthLimit = lengthLimit;
    }
    
    public int getLengthLimit()
    {
        return lengthLimit;
    }
	
}
