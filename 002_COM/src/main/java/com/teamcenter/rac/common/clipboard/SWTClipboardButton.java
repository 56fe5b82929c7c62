/*
 * Ties a toolbar Button to the clipboard popup dialog. It creates the dialog and places it near
 * the mouse cursor or over another dialog's bounds. It also counts clipboard items and closes the
 * dialog when it is showing. It serves as the ClipboardOwner passed to the clipboard when the
 * dialog rewrites the contents; loss of ownership needs no action.
 */
package com.teamcenter.rac.common.clipboard;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.util.controls.AbstractPopupButton;
import com.teamcenter.rac.util.controls.AbstractPopupDialog;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SWTClipboardButton extends AbstractPopupButton implements ClipboardOwner
{
    private SWTClipboardDialog m_dlg;
    
    public SWTClipboardButton( Button button, AbstractPopupDialog dialog )
    {
        super(button, dialog);
        // The dialog must be an SWTClipboardDialog, or this cast throws ClassCastException.
        m_dlg = (SWTClipboardDialog) dialog;
    }
   
    public static boolean isAppendMode()
    {
        return SWTClipboardDialog.isAppended();

    }
    /**
     * Returns 0 when there is no portal clipboard or its contents vector is null.
     */
    public synchronized int getItemSize()
    {
        int size = 0;
        AIFClipboard clipboard = AIFPortal.getClipboard();
        if( clipboard != null )
        {
            Vector clipboardContents = clipboard.toVector();
            if( clipboardContents != null )
            {
                size = clipboardContents.size();
            }
        }
        return size;
    }

    @Override
    public AbstractPopupDialog createDialog()
    {
        // Fills the inherited shell and dialog fields and links the new dialog back to this
        // button, so its append check box can change this button's icon.
        shell = getPopupButton().getShell();
        m_dlg = new SWTClipboardDialog( shell );
        dialog = m_dlg;
        m_dlg.setClipboardButton( this );
        return dialog;
    }

    /**
     * The cursor coordinates, not the screen size, decide placement. The dialog goes up and left
     * of the cursor with a 13 px gap when it fits, and otherwise right of or below the cursor.
     * Example: for a 200x290 dialog with the cursor at (500, 400), x = 500-200-13 = 287 and y =
     * 400-290-13 = 97. With the cursor at (150, 100), x = 163 and y = 113.
     */
    @Override
    public void setDialogLocation()
    {
        Shell theShell = dialog.getShell();

        Display disp = theShell.getDisplay();
        
        Rectangle rc = theShell.getBounds();
        int nDlgWidth = rc.width;
        int nDlgHeight = rc.height;

        int intX = -1, intY = -1;
        
        Point pt = disp.getCursorLocation();
        int intScrWidth = pt.x;
        int intScrHeight = pt.y;

        if( intScrWidth > nDlgWidth )
        {
            intX = intScrWidth - nDlgWidth - 13;
        }
        else
        {
            intX = intScrWidth + 13;
        }

        if( intScrHeight > nDlgHeight )
        {
            intY = intScrHeight - nDlgHeight - 13;
        }
        else
        {
            intY = intScrHeight + 13;
        }

        theShell.setBounds( intX, intY, nDlgWidth, nDlgHeight );
    }

    public void setDialogLocation( final AbstractPopupDialog popupdialog )
    {
        //Keep the new dialog in the location of the old dialog
        Shell theShell = popupdialog.getShell();
        // A disposed source shell has no bounds to copy, so the current dialog keeps its position.
        if( theShell.isDisposed() )
            return;

        Rectangle rc = theShell.getBounds();
        int w = rc.width;
        int h = rc.height;
        int x = rc.x;
        int y = rc.y;

        dialog.getShell().setBounds( x, y, w, h );

    }

    public void lostOwnership( Clipboard clipboard, Transferable contents )
    {        
    }
    
    /**
     * Returns true only when the dialog existed, was undisposed and was visible, and it has now
     * been closed.
     */
    public boolean clearDialog()
    {
        boolean hasDialog = m_dlg != null && !m_dlg.getShell().isDisposed() && m_dlg.getShell().isVisible();
        if( hasDialog )
        {
            m_dlg.getShell().close();
        }
        return hasDialog;
    }
}
