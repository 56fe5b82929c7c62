/*
 * Modal JFace dialog that shows material classes in a filterable tree and remembers the class the
 * user picks. Callers set the title, and optionally a catalog, before open, because
 * createDialogArea reads both when it builds the form. A set catalog becomes the tree input, and
 * an empty string is passed otherwise. A selection listener stores the first selected material
 * class, which the caller reads with getSelectedClass after the dialog closes. The stored class
 * stays on the instance, so reopening the same dialog preselects it when the tree has content.
 */
package com.teamcenter.rac.imm.stylesheet;

import com.teamcenter.rac.imm.helper.HDSMATClassProvider;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MatCatalog;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class HDSMaterialClassTreeDialog extends Dialog {
    private Composite composite;
    private TreeViewer m_classViewer;
    private TCSession m_session;
    private PatternFilter patternFilter;
    private String title;
    private FormToolkit m_formToolkit;
    private Form m_form;
    private TCComponentMDS4_MatCatalog catalog = null;
    private TCComponentMDS4_MaterialClass selectedClass = null;
    
    public HDSMaterialClassTreeDialog(Shell parentShell) {
        super(parentShell);
        // The session is fetched once, at construction, and handed to a new class provider each
        // time the dialog area is built.
        m_session = HDSMdsUtility.getSession();
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(LocalizationMessages.Stylesheet_MatClasses);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        if (parent == null) {
            return null;
        }

        // A new toolkit is created for each dialog area and disposed together with its form, so
        // each opening builds and releases its own toolkit.
        m_formToolkit = new FormToolkit(parent.getDisplay());
        m_form = m_formToolkit.createForm(parent);
        final FormToolkit toolkit = m_formToolkit;
        m_form.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                toolkit.dispose();
            }
        });
        m_form.setSeparatorVisible(true);
        // The heading text comes from the title field here, so setTitle must be called before open
        // for the heading to show it.
        m_form.setText(title);
        m_formToolkit.decorateFormHeading(m_form);
        m_form.getBody().setLayout(new FillLayout());

        composite = m_formToolkit.createComposite(m_form.getBody(), SWT.NONE);

        patternFilter = new PatternFilter();
        FilteredTree filter = new FilteredTree(composite, SWT.NONE, patternFilter, false);
        filter.setBackground(composite.getBackground());

        // This GridData takes effect because composite receives a GridLayout at the end of this
        // method; the hints give the tree a default size of 200 by 250.
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.widthHint = 200;
        gd.heightHint = 250;
        filter.setLayoutData(gd);
        m_classViewer = filter.getViewer();
        HDSMATClassProvider loClassPr = new HDSMATClassProvider(m_session);
        loClassPr.showClassTree(true);

        m_classViewer.setContentProvider(loClassPr);
        m_classViewer.setLabelProvider(loClassPr);
        m_classViewer.getTree().setLinesVisible(true);
        m_classViewer.getTree().setHeaderVisible(false);

        // With a catalog, the tree is rooted at that catalog; otherwise an empty string is passed
        // as input, and the provider decides what to show for it.
        if (getCatalog() != null) {
            m_classViewer.setInput(getCatalog());
        } else {
            m_classViewer.setInput("");
        }

        m_classViewer.collapseAll();
        m_classViewer.getTree().setLinesVisible(false);

        // The filter hint and the preselection from an earlier opening are applied only when the
        // provider's catalogHasChildren flag is set after the input was given.
        if (loClassPr.catalogHasChildren) {
            filter.setInitialText(LocalizationMessages.Stylesheet_TypeFilteText);
            if (getSelectedClass() != null) {
                StructuredSelection selection1 = new StructuredSelection(getSelectedClass());
                m_classViewer.setSelection(selection1);
            }
        }
        m_classViewer.addSelectionChangedListener(new ISelectionChangedListener(){

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // Empty selections return early, so clearing the selection keeps the previously
                // stored class instead of resetting it to null.
                if(event.getSelection().isEmpty()){
                    return;
                }
                if ( event.getSelection() instanceof IStructuredSelection ){
                    IStructuredSelection structuredSelection = (IStructuredSelection) event.getSelection();
                    // Only the first element of a selection counts, and it is stored only when it
                    // is a material class; other tree nodes leave selectedClass unchanged.
                    if (structuredSelection.getFirstElement() instanceof TCComponentMDS4_MaterialClass) {
                        setSelectedClass((TCComponentMDS4_MaterialClass) structuredSelection.getFirstElement());
                    }
                }
            }

        });

        composite.setLayout(new GridLayout(1, false));

        return composite;
    }
    
    public Composite getComposite(){
        return composite;
    }
    
    public void setTitle(String name){
        title = name;
    }

    public TCComponentMDS4_MaterialClass getSelectedClass() {
        return selectedClass;
    }

    public void setSelectedClass(TCComponentMDS4_MaterialClass selectedClass) {
        this.selectedClass = selectedClass;
    }

    public TreeViewer getClassViewer() {
        return m_classViewer;
    }

    public TCComponentMDS4_MatCatalog getCatalog() {
        return catalog;
    }

    public void setCatalog(TCComponentMDS4_MatCatalog catalog) {
        this.catalog = catalog;
    }

}
