/*
 * Base dialog for choosers that edit one string value through the abstract setValue and getValue.
 * It supplies an OK/Cancel button row and lets callers attach listeners to those buttons by token.
 * It also maps Enter and Escape to the buttons and places itself just above or below a component.
 * okBT and cancelBT stay null until createButtonPanel runs, so that call must precede addListener,
 * removeListener, fireOKButton and key handling.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class AbstractDialogChooser extends JDialog implements Widget {

    /**
     * Captions are read when createButtonPanel runs, so a subclass must change them before that
     * call.
     */
    public String  OK_BT     = " OK";
    public String  CANCEL_BT = "Cancel";

    protected JButton okBT         = null;
    protected JButton cancelBT     = null;


    public AbstractDialogChooser(Frame aPerent, boolean amodal) {

        super(aPerent, amodal);
        this.getContentPane().setLayout(new DorrozoGridBagLayout());
        this.addWindowListener(new WindowCloseAdapter());
    }


    /**
     * Each call makes new buttons and replaces okBT and cancelBT; listeners added earlier stay on
     * the old buttons.
     */
    public JPanel createButtonPanel() {

        JPanel btPanel = new JPanel(new FlowLayout());
        btPanel.add(okBT = new JButton(OK_BT));
        btPanel.add(cancelBT = new JButton(CANCEL_BT));
        return btPanel;
    }


    /////////////////////////////////////////////////////////////////////////////////////
    // Widget reuse
    public void addListener(String token, EventListener listener) throws IllegalArgumentException {

        // The token must be exactly OK_BUTTON or CANCEL_BUTTON and the listener an ActionListener;
        // anything else throws IllegalArgumentException.
        if (token.equals("OK_BUTTON")) {
            if (!(listener instanceof ActionListener)) throw new IllegalArgumentException("expected ActionListener had: " + listener.getClass().getName());
            okBT.addActionListener((ActionListener) listener);
        } else if (token.equals("CANCEL_BUTTON")) {
            if (!(listener instanceof ActionListener)) throw new IllegalArgumentException("expected ActionListener had: " + listener.getClass().getName());
            cancelBT.addActionListener((ActionListener) listener);
        } else throw new IllegalArgumentException("invalid tag: " + token);
    }


    public void removeListener(String token, EventListener listener) throws IllegalArgumentException {

        // Unlike addListener, the token is trimmed first, so " OK_BUTTON " is accepted here.
        if (token.trim().equals("OK_BUTTON")) {
            if (!(listener instanceof ActionListener)) throw new IllegalArgumentException("expected ActionListener had: " + listener.getClass().getName());
            okBT.removeActionListener((ActionListener) listener);
        } else if (token.trim().equals("CANCEL_BUTTON")) {
            if (!(listener instanceof ActionListener)) throw new IllegalArgumentException("expected ActionListener had: " + listener.getClass().getName());
            cancelBT.removeActionListener((ActionListener) listener);
        } else throw new IllegalArgumentException("invalid tag: " + token);

    }


    public void fireOKButton() {
        okBT.doClick();
    }


    public void setLocationRelativeTo(Component c) {

        // super centers the dialog on the component; the vertical shift then moves it off the
        // component.
        super.setLocationRelativeTo(c);
        setLocationAboveOrBelow(c);
    }


    // Moves the dialog below the component, or above it if it would run off the screen
    private void setLocationAboveOrBelow(Component c) {

        // The shift is half of each height plus 3 pixels. A dialog 200 tall and a component 20
        // tall give 113. With the component at screen y 900 on a 1080-pixel screen, 900+200+20 =
        // 1120 exceeds 1080, so the dialog moves up 113; otherwise it moves down.
        // getLocationOnScreen throws IllegalComponentStateException if the component is not
        // showing.
        Point point = getLocation();
        Double x = point.getX();
        int height1 = this.getHeight() / 2;
        int height2 = c.getHeight() / 2;
        int y2 = height1 + height2 + 3;
        Double y = point.getY();
        Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
        int screenY = ss.height;
        int thisY = this.getHeight();
        int compY = (int) c.getLocationOnScreen().getY();
        int total = compY + thisY + c.getHeight();
        if (total > screenY) {
            setLocation(x.intValue(), y.intValue() - y2);
        } else {
            setLocation(x.intValue(), y.intValue() + y2);
        }
    }


    // derived classes must implement
    public abstract void setValue(String value);


    public abstract String getValue();


    /**
     *  Captures Enter and ESC and invokes the OK or cancel button.
     */
    protected void processKeyEvent(KeyEvent e) {

        // Key codes 10 and 27 are VK_ENTER and VK_ESCAPE; the event still reaches super after the
        // click.
        int code = e.getKeyCode();
        if (code == 10) // Enter
        okBT.doClick();
        else if (code == 27) { // Escape
            cancelBT.doClick();
        }
        super.processKeyEvent(e);
    }

}
