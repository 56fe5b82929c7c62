/*
 * Drop-down combo box whose popup list has a fixed row count and a width held to the combo's size,
 * plus a runnable demo. dropDown shows or hides the popup shell. It rebuilds that shell when it
 * belongs to a different shell than the combo, then sizes and places it under or over the field.
 * arrowEvent turns a click on the arrow into a toggle of dropDown. initialize and the text field,
 * table, popup and flags it uses come from SWTComboBox.
 */
package com.teamcenter.rac.util.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

public class SWTFixedWidthComboBox extends SWTComboBox
{

    /**
     * Creates a SWTFixedWidthComboBox with a textfield to display entered values and a drop down table to select values from.
     * @param parent the parent container
     * @param style the style constant
     */
    public SWTFixedWidthComboBox(Composite parent, int style)
    {
        super(parent, style);
    }

    /**
     * Opening does nothing until the base class has set initialized; closing always hides the
     * popup.
     */
    @Override
    protected void dropDown(boolean drop)
    {
        // Asking for the state the popup is already in returns at once, so repeated calls are
        // harmless.
        if (drop == isDropped()) return;
        if (!drop)
        {
            popup.setVisible(false);
            // Focus goes back to the text field only if the combo still has it, so closing never
            // steals focus from another control.
            if (!isDisposed() && isFocusControl())
            {
                textField.setFocus();
            }
            return;
        }
        Shell shell = !isDisposed() ? getShell() : null;
        Composite parent = popup != null && !isDisposed() ? popup.getParent() : null;
        if (shell != null && parent != null && shell != parent)
        {
            // The popup belongs to another shell, so it is rebuilt
            table.removeListener(SWT.Dispose, listener);
            popup.dispose();
            popup = null;
            createPopup();
        }
        if (initialized)
        {
            // With 15 or more items the list shows 15 rows, otherwise 5: at an item height of 16,
            // 25 items give 240 pixels and 3 items give 80, leaving empty rows below.
            int nCountBufer = 15;
            int popupHeight;
            if (getItemCount() >= nCountBufer)
            {
                popupHeight = table.getItemHeight() * 15;
            }
            else
            {
                popupHeight = table.getItemHeight() * 5;
            }
            int selectionIndex = table.getSelectionIndex();
            // Scrolls so the selected item is the first visible row.
            if (selectionIndex != -1) table.setTopIndex(selectionIndex);
            Point size = getSize();
            Display display = getDisplay();
            Rectangle tableBounds = table.getBounds();
            // The combo's bounds are mapped to display coordinates because the popup is a shell
            // placed on the screen.
            Rectangle comboBounds = display.map(getParent(), null, getBounds());
            Point tableSize = table.computeSize(SWT.DEFAULT, popupHeight, false);
            if (resized) tableSize.x = size.x;
            Rectangle clientArea = getMonitor().getClientArea();
            // The popup is at least as wide as the combo and widens for long items, unless resized
            // pins it to exactly the combo width.
            int popupWidth = Math.max(size.x, tableSize.x + 2);
            if (resized)
            {
                popupWidth = size.x;
            }
            int shellHeight = tableSize.y + 2;
            // The table sits 1 pixel inside the popup on the top and left, and is 5 pixels
            // narrower than the popup.
            table.setBounds(1, 1, popupWidth - 5, tableSize.y);
            int popupX = comboBounds.x;
            int popupY = comboBounds.y + size.y;
            // Open above the combo when there is no room below it
            if (popupY + shellHeight > clientArea.y + clientArea.height) popupY = comboBounds.y - shellHeight;
            popup.setBounds(popupX, popupY, popupWidth, shellHeight);
            popup.setVisible(true);
            if (isFocusControl()) table.setFocus();
        }
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.controls.SWTComboBox#initialize()
     */
    @Override
    protected void initialize()
    {
        initializeVars();
        addListeners();
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.controls.SWTComboBox#arrowEvent(org.eclipse.swt.widgets.Event)
     */
    @Override
    protected void arrowEvent(Event e)
    {
        // A click on the arrow moves focus to the text field and flips the drop-down state; focus
        // on the arrow is handled as focus on the combo.
        switch (e.type)
        {
            case SWT.Selection:
                textField.setFocus();
                boolean drop = isDropped();
                drop = !drop;
                dropDown(drop);
                break;
            case SWT.FocusIn:
                handleFocus(SWT.FocusIn);
                break;
            default:
                break;
        }
    }

    /**
     * The anonymous subclass sleeps 4 seconds before adding its 25 items, which is past the
     * 15-item threshold, so its list opens 15 rows high.
     */
    public static void main(String[] args)
    {
        /**
         * For demonstrating combo with auto complete functionality and
         * with fixed width options.
         */
        Display display = new Display();
        Shell shell = new Shell(display, SWT.SHELL_TRIM | SWT.H_SCROLL | SWT.V_SCROLL);
        shell.setLayout(new GridLayout(1, false));
        SWTFixedWidthComboBox combo = new SWTFixedWidthComboBox(shell, SWT.BORDER)
        {
            @Override
            public void loadSelectionItems()
            {
                //Thread is sleeping for 4 sec for getting the busyindicator displayed.
                try
                {
                    Thread.sleep(4000);
                }
                catch (Exception e)
                {
                }
                //Adding the items to the combo.
                addItem("gcccbggggggggg");
                addItem("hcccbhhhhhhhh");
                addItem("icccbnnnnnnnn");
                addItem("jcccbmmmmmmmm");
                addItem("kcccbdddddddddd");
                addItem("lcccbvvvvvvvvvv");
                addItem("mcccbkkkkkkkkkk");
                addItem("nccclllllllllllllllllb");
                addItem("occcbggggggggg");
                addItem("pcccbhhhhhhhh");
                addItem("aaaa");
                addItem("bbbb");
                addItem("bbbbdsad");
                addItem("bbbbesad");
                addItem("ccccasdssadsa");
                addItem("dcccasds");
                addItem("ecccbfgfg");
                addItem("fcccbgfhgfh");
                addItem("qcccbnnnnnnnn");
                addItem("rcccbmmmmmmmm");
                addItem("sampleitem");
                addItem("tcccbvvvvvvvvvv");
                addItem("xcccbkkkkkkkkkk");
                addItem("yccclllllllllllllllllb");
                addItem("pdddgfggggggggggggggggggggggggggggggggggggggggggggggggggggggggggg");
            }
        };
        combo.setAutoCompleteSuggestive(true);
        combo.setMultipleSelect(true);
        combo.setMaxTextLength(80);
        //Resizing the combo to width = 150, height = 20
        combo.customizeSize(150, 20);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        combo.setLayoutData(gridData);
        shell.setSize(400, 400);        
        shell.open();
        // The event loop runs until the shell is closed; only then is the display disposed.
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch()) display.sleep();
        }
        display.dispose();
    }

}
