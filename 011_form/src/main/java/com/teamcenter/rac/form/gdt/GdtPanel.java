package com.teamcenter.rac.form.gdt;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;

/**
 * Shows the renderer and an edit button. The editor is not added to this panel; it is only handed
 * to the EditButton.
 */
public class GdtPanel extends JPanel
{
    protected final GdtRenderer renderer;

    protected final GdtEditor editor;

    protected final EditButton editBtn;

    public GdtPanel()
    {
        SpringLayout layout = new SpringLayout();
        this.setBorder(new EtchedBorder());
        this.setLayout(layout);

        renderer = new GdtRenderer();
        editor = new GdtEditor(renderer);
        editBtn = new EditButton(editor);

        this.add(renderer);
        this.add(editBtn);

        // The renderer is pinned 7 px from the top-left and the button 1 px inside the
        // bottom-right. The two can overlap when the panel is smaller than its preferred size.
        layout.putConstraint(SpringLayout.NORTH, renderer, 7,
                SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, renderer, 7, SpringLayout.WEST,
                this);
        layout.putConstraint(SpringLayout.SOUTH, editBtn, -1,
                SpringLayout.SOUTH, this);
        layout.putConstraint(SpringLayout.EAST, editBtn, -1, SpringLayout.EAST,
                this);
    }

    /**
     * Returns the marshal value of the GdtPanel-controlled GDT.  
     * <p>
     * NOTE: all carriage returns (newlines) of marshal will be converted to 
     * legal breaks (\\n) for persistence.
     * 
     * @return String The marshal value of GDT data.
     */
    public String getValue()
    {
        String mstr = editor.getValue();
        // Carriage returns and newlines become the two-character sequences backslash-r and
        // backslash-n. For example, "a" newline "b" is stored as a, backslash, n, b.
        return mstr.replaceAll("\r", "\\\\r").replaceAll("\n", "\\\\n");
    }

    /**
     * Sets the marshal value of the GdtPanel-controlled GDT marshal.  
     * <p>
     * NOTE: all carriage returns (newlines) of marshal will be converted from 
     * legal breaks (\\n) for persistence.
     * 
     * @param mstr
     *            String The marshal value of GDT data.
     */
    public void setValue(String mstr)
    {
        // replace possibly legal breaks with carriage returns
        mstr = mstr.replaceAll("\\\\r", "\r").replaceAll("\\\\n", "\n");

        editor.setValue(mstr);
    }

    /**
     * Only the edit button is enabled or disabled. super.setEnabled is not called, so the panel's
     * own enabled flag is left unchanged.
     */
    public void setEnabled(boolean set)
    {
        editBtn.setEnabled(set);
    }

    /**
     * Width is the insets plus both children side by side plus 10; height is the insets plus the
     * taller child plus 8. For example, insets of 2, a 200x50 renderer and a 30x20 button give
     * 244x62.
     */
    public Dimension getPreferredSize()
    {
        Insets ins = getInsets();
        Dimension rpsize = renderer.getPreferredSize();
        Dimension ebsize = editBtn.getPreferredSize();

        return new Dimension(ins.left + ins.right + rpsize.width + ebsize.width
                + 10, ins.top + ins.bottom
                + Math.max(rpsize.height, ebsize.height) + 8);
    }
}
