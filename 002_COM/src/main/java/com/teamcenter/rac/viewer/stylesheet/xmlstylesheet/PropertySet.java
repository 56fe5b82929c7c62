/*
 * Lays out UI property descriptors in a composite, either across in a row or down in a grid with
 * two columns per configured column. addChildElement accepts only UIPropertyDescriptor children
 * and logs a warning for any other kind, which makes the casts in render hold. Orientation and
 * column count must be set before render, which stores the created composite for getComposite.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.util.SWTUIUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PropertySet extends XMLStylesheetElement {

    /**
     * Margins and spacing in pixels, used only by the vertical grid layout except LEFT_MARGIN,
     * which the row layout also uses.
     */
    private static final int TOP_MARGIN = 0;
    private static final int BOTTOM_MARGIN = 5;
    private static final int LEFT_MARGIN = 5;
    private static final int HORIZONTAL_SPACING = 3;
    private static final int VERTICAL_SPACING = 5;
    private static final int LABEL_STYLE = SWT.NONE;

    /**
     * Defaults to vertical; a value other than SWT.HORIZONTAL or SWT.VERTICAL makes render create
     * nothing, leaving getComposite null.
     */
    private int orientation = SWT.VERTICAL;
    private int numCols = 1;
    private Composite composite;

    /**
     * Other element kinds are dropped with only a warning, so they never render.
     */
    @Override
    public void addChildElement(XMLStylesheetElement childElement) {
        if (childElement instanceof UIPropertyDescriptor) {
            super.addChildElement(childElement);
        } else {
            Logger.getLogger(PropertySet.class).warn(Messages.getString("uiprpt_error")); //$NON-NLS-1$
        }
    }

    @Override
    public void render(FormToolkit toolkit, Composite parent) {
        // Horizontal: each descriptor gets its own one-column child composite inside a filling
        // RowLayout, with left-aligned labels and no minimum width.
        if (this.orientation == SWT.HORIZONTAL) {

            this.composite = new Composite(parent, SWT.NONE);

            SWTUIUtilities.addMouseDownListener(this.composite);

            RowLayout rowl = new RowLayout();
            rowl.fill = true;
            rowl.marginHeight = 0;
            rowl.marginLeft = LEFT_MARGIN;

            this.composite.setLayout(rowl);

            GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);

            this.composite.setLayoutData(gd);

            for (XMLStylesheetElement se : this.childElements) {
                Composite comp = new Composite(this.composite, SWT.NONE);

                // INHERIT_FORCE makes the child controls take this composite's background.
                comp.setBackgroundMode(SWT.INHERIT_FORCE);

                RowData rowData = new RowData();
                comp.setLayoutData(rowData);

                GridLayout gl = this.createTightGridLayout(1, false);

                comp.setLayout(gl);

                UIPropertyDescriptor uiPropDesc = (UIPropertyDescriptor) se;

                uiPropDesc.setLabelAlignment(SWT.LEFT);
                uiPropDesc.setMinimumWidthEnabled(false);

                se.render(toolkit, comp);
            }

        } else if (this.orientation == SWT.VERTICAL) {
            this.composite = new Composite(parent, SWT.NONE);
            SWTUIUtilities.addMouseDownListener(this.composite);
            // Each property uses two grid columns, label and value, so numCols 2 gives a 4-column
            // grid.
            GridLayout gl = this.createTightGridLayout(2 * this.numCols, false);
            gl.marginTop = TOP_MARGIN;
            gl.marginBottom = BOTTOM_MARGIN;
            gl.marginLeft = LEFT_MARGIN;
            gl.verticalSpacing = VERTICAL_SPACING;
            gl.horizontalSpacing = HORIZONTAL_SPACING;

            this.composite.setLayout(gl);

            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);

            this.composite.setLayoutData(gd);
            this.composite.setBackgroundMode(SWT.INHERIT_FORCE);

            for (XMLStylesheetElement se : this.childElements) {
                UIPropertyDescriptor uiPropDesc = (UIPropertyDescriptor) se;
                // Vertical layout enables the descriptor's minimum width, unlike the horizontal
                // case.
                uiPropDesc.setMinimumWidthEnabled(true);
                se.render(toolkit, this.composite);
            }
        }
    }

    @Override
    public int getNumColumns() {
        return this.numCols;
    }

    public void setNumColumns(int numCols) {
        this.numCols = numCols;
    }

    public void setOrientation(int theOrintation) {
        this.orientation = theOrintation;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public Composite getComposite() {
        return this.composite;
    }
}
