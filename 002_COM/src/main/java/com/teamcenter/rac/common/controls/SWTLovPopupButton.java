/*
 * Deprecated popup button that opens a list-of-values picker next to the mouse pointer.
 * createDialog builds an SWTLovPopupDialog on the button's shell and links the dialog back to this
 * button, so the dialog can write the chosen value onto it. setDialogLocation then places the
 * dialog's shell beside the cursor. The button text also serves as its tooltip, and a length limit
 * is forwarded to the dialog once the dialog exists.
 */
package com.teamcenter.rac.common.controls;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.util.controls.AbstractPopupButton;
import com.teamcenter.rac.util.controls.AbstractPopupDialog;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * @deprecated
 */
@Deprecated
public class SWTLovPopupButton extends AbstractPopupButton {

    /**
     * Holds the same object as the inherited dialog field, kept with its concrete type so that
     * length limits can be forwarded to it; null until createDialog runs.
     */
    private SWTLovPopupDialog dlg;
    private final TCComponentListOfValues lovComponent;
    private final String defaultLovValue;
    private boolean mandatory;

    public SWTLovPopupButton(Button button, AbstractPopupDialog dialog,
            TCComponentListOfValues lovComponent, String defaultValue,
            TCComponent tccomponent_target) {

        super(button, dialog);
        this.lovComponent = lovComponent;
        this.defaultLovValue = defaultValue;
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.controls.AbstractPopupButton#createDialog()
     */
    @Override
    public AbstractPopupDialog createDialog() {
        
        Shell theShell = this.getPopupButton().getShell();
        this.shell = theShell;
        dlg = new SWTLovPopupDialog(theShell, 16384, lovComponent, defaultLovValue);
        this.dialog = dlg;
        // The dialog gets a fixed 200 by 260 size and a back reference to this button, which it
        // uses to put the selected value on the button.
        dlg.setDialogSize(200, 260);
        dlg.setLovPopupButton(this);

        return this.dialog;
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.controls.AbstractPopupButton#setDialogLocation()
     */
    @Override
    public void setDialogLocation() {

        Shell theShell = this.dialog.getShell();
        Display display = theShell.getDisplay();

        Rectangle bounds = theShell.getBounds();
        int width = bounds.width;
        int height = bounds.height;

        {
            // The shell goes to the left of the cursor, or above it, when the cursor's position is
            // larger than the shell's full width, or height. Otherwise it goes to the right, or
            // below. In every case it sits 13 pixels from the cursor. Example: a cursor at (500,
            // 100) and a 200 by 260 shell give x = 500 - 200 - 13 = 287 and, since 100 is not
            // greater than 260, y = 100 + 13 = 113.
            int x = -1;
            int y = -1;
            int diff = 13;
            Point cursorPoint = display.getCursorLocation();

            if(cursorPoint.x > width)
                x = cursorPoint.x - width - diff;
            else
                x = cursorPoint.x + diff;

            if(cursorPoint.y > height)
                y = cursorPoint.y - height - diff;
            else
                y = cursorPoint.y + diff;

            theShell.setBounds(x, y, width, height);

            return;
        }
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.controls.AbstractPopupButton#setIcon(org.eclipse.swt.graphics.Image)
     */
    @Override
    public void setIcon(Image icon) {
        super.setIcon(icon);
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.controls.AbstractPopupButton#setSelection(boolean)
     */
    @Override
    public void setSelection(boolean selected) {
        super.setSelection(selected);

    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.controls.AbstractPopupButton#setText(java.lang.String)
     */
    @Override
    public void setText(String string) {
        super.setText(string);

        // Null or empty text falls back to the generic tooltip from the message bundle, so the
        // button is never left without a tooltip.
        if (string != null && string.length() > 0) {
            this.getPopupButton().setToolTipText(string);
        }
        else {
            this.getPopupButton().setToolTipText(Messages.getString("LOVPopupButton.TIP")); //$NON-NLS-1$
        }

    }
    
    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }
    
    public boolean isMandatory()
    {
        return mandatory;
    }
    
    public void setLengthLimit(int length)
    {
        // Before createDialog has run there is no dialog, and the limit is not kept for later.
        if (dlg != null)
        {
            dlg.setLengthLimit(length);
        }
    }
}
