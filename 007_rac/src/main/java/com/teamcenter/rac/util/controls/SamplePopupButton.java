package com.teamcenter.rac.util.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * SamplePopupButton.java 
 * 
 * DESC:
 *      Shows sample usage of AbstractPopupButton API where an instance of this class
 *      can be instantiated with a button and a dialog.
 *
 */

@SuppressWarnings("unused")
public class SamplePopupButton extends AbstractPopupButton{
    
    private Shell shell;
    private Display display;
    private AbstractPopupDialog dlg;
    private int counter = 0;

    public SamplePopupButton(Button popupButton, AbstractPopupDialog dialog) {
        super(popupButton, dialog);
    }

    @Override
    public AbstractPopupDialog createDialog() {
        // syncExec runs the block on the default display's UI thread, so display is set correctly
        // even when called from another thread.
        Display.getDefault().syncExec(new Runnable(){
            public void run() {
                display = Display.getCurrent();
            }
        });
        shell = new Shell(display);
        shell.setLayout(new GridLayout());
        shell.setBounds(400, 400, 500, 500);
        dlg = new AbstractPopupDialog(shell, SWT.APPLICATION_MODAL);
        // The new dialog replaces the one passed to the constructor.
        dialog = dlg;
        dlg.setDialogSize(200, 200);
        return dialog;
    }
    
    /**
     * Positions the dialog shell next to the popup button.
     */
    @Override
    public void setDialogLocation(){
        // Counts placements; the first one uses a 4 px offset and later ones 7 px.
        counter++;
        Shell dialogShell = dialog.getShell();
        Display display = dialogShell.getDisplay();
        Rectangle screen = display.getBounds();
        Rectangle dialogBounds = display.map(dialogShell, null, dialogShell.getBounds());
        int dialogWidth = dialogBounds.width;
        int dialogHeight = dialogBounds.height;

        Rectangle controlBounds = display.map(popupButton, null, popupButton.getBounds());
        Point buttonSize = popupButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        int buttonWidth = buttonSize.x;
        int buttonHeight = buttonSize.y;
        
        int x = -1, y = -1;
        int dialogX, dialogY;

        Point point = display.getCursorLocation();

        
        // get location relative to the screen - if not enough space to left of button,
        // then display on the right.
        if ((point.x) > dialogWidth) {
            // Right edges are aligned. For example, a button at x=500 that is 80 wide with a
            // 200-wide dialog gives 380, then 376 on the first call and 373 afterwards.
            dialogX = (controlBounds.x + buttonWidth) - dialogWidth;
            if(counter == 1)
                dialogX-=4;
            else
                dialogX-=7;
            
        } else {
            // Otherwise the dialog starts 7 px left of the button.
            dialogX = controlBounds.x - 7;
        }
        
        // if points down then get location relative to the screen - if
        // not enough space below button, then put above button.
        if ((screen.height - point.y - buttonHeight) >= dialogHeight) {
            // Leaves a one-pixel gap below the button.
            dialogY = controlBounds.y + buttonHeight + 1;
        }else{
            // Above the button with a 14 px margin. For example, a button at y=600 and a 200-high
            // dialog give 386.
            dialogY = controlBounds.y - dialogHeight - 14;
        }    

        dialogShell.setBounds(dialogX, dialogY, dialogWidth, dialogHeight);
        
    }
    
    //Sample usage of AbstractPopupButton and AbstractPopupDialog APIs. 
    public static void main(String[] args){
        // Demo: a toggle button in a 500x500 shell that opens a 200x200 modal popup dialog.
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setLayout(new GridLayout());
        shell.setBounds(400, 400, 500, 500);
        AbstractPopupDialog dialog = new AbstractPopupDialog(shell, SWT.APPLICATION_MODAL);
        dialog.setDialogSize(200, 200);
        Button popupBtn = new Button(shell,SWT.TOGGLE);
        SamplePopupButton btn = new SamplePopupButton(popupBtn, dialog);
        btn.setText("Click Me");
        
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }
        display.dispose();
    }
    
}
