/*
 * Edits a reference-valued property in a property cell as an underlined hyperlink next to a
 * drop-down image, with both wrapped in an ObjectLinkPropertyBean. doSetValue pushes the
 * referenced component of an incoming TCProperty into the bean, and doGetValue reads the bean's
 * current component back. When the bean's control loses focus, control passes to
 * CellEditor.focusLost so the edit is applied. createControl must have run before doSetValue or
 * doSetFocus, since both use m_objectLink without a null check.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.imagehyperlink.SWTImageHyperlink;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.beans.ObjectLinkPropertyBean;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class TCPropertyLinkCellEditor extends CellEditor {
    
    /**
     * Created in createControl; holds the referenced component that this editor shows and returns.
     */
    private ObjectLinkPropertyBean m_objectLink;
  
    /**
     * Creates no control; as with any JFace CellEditor, create(parent) must be called before the
     * editor is used.
     */
    public TCPropertyLinkCellEditor() {
    }
    
    public TCPropertyLinkCellEditor(Composite parent, int style) {
        super(parent, style);
    }

    public TCPropertyLinkCellEditor(Composite parent) {
        super(parent);
    }
    
    @Override
    protected Control createControl(Composite parent) {
        
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 1;
        composite.setLayout(layout);

        // Fixed 130-pixel width hint for the whole editor, though grabExcessHorizontalSpace is
        // true, so the layout may still widen it.
        GridData gridData = new GridData(SWT.LEFT,SWT.CENTER, true, false);
        gridData.horizontalSpan = 1;
        gridData.widthHint = 130;
        composite.setLayoutData(gridData);
        
        SWTImageHyperlink hyperLink = new SWTImageHyperlink(composite, SWT.WRAP);
        hyperLink.setUnderlined(true);
        GridData linkData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        hyperLink.setLayoutData(linkData);
        
        Label imageLabel = new Label(composite,SWT.NONE);
        GridData imageData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        imageData.horizontalAlignment = SWT.END;  
        imageLabel.setLayoutData(imageData);     
        // The drop-down icon is looked up from the stylesheet rendering service on each
        // createControl call.
        StylesheetRenderingService srs = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
        Image downButton = srs.getImage("downButton.ICON");
        imageLabel.setImage(downButton);
               
        m_objectLink = new ObjectLinkPropertyBean(composite, hyperLink, imageLabel, null);
        
        // Forwarding focus loss lets the base CellEditor apply the value and deactivate once the
        // link loses focus.
        m_objectLink.getControl().addFocusListener(new FocusListener() {
            
            @Override
            public void focusLost(FocusEvent e) {
                TCPropertyLinkCellEditor.this.focusLost();
            }
            
            @Override
            public void focusGained(FocusEvent e) {
            }
        });
        
        return composite;
    }


    @Override
    protected Object doGetValue() {
        if( m_objectLink != null ) {
            // Before createControl has run, m_objectLink is null and the value is null.
            return m_objectLink.getRefComp();
        }
        return null;
    }    

    @Override
    protected void doSetFocus() {
        m_objectLink.getControl().setFocus();
    }

    /**
     * Only TCProperty input is taken; null or any other type leaves the previous referenced
     * component in place.
     */
    protected void doSetValue(Object aValue) {
         
        if( aValue != null && (aValue instanceof TCProperty)) {
            TCComponent value = ((TCProperty)aValue).getReferenceValue();
            m_objectLink.setRefComp(value);
        }        
    }
}
