/*
 * Wizard page that collects files to attach as generic datasets and lists them in a four-column
 * table. Files come from a multi-select file dialog, or are dropped on the table through a drop
 * adapter that is given the same convertor. The convertor's writable model list is bound to the
 * table, so rows added or removed there show at once, and edits in the last three columns update
 * each container's bean properties. getAdapter hands a copy of the rows to callers in a data bean,
 * and reRender empties the list. The list only exists after createControl has run
 * initDatabindings.
 */
package com.teamcenter.rac.ui.commands.genericAttach;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AttachFilePage extends BaseExternalWizardPage implements IAdaptable {

    private Registry m_reg = Registry.getRegistry(AttachFilePage.class);
    /**
     * Holds the model list shared by the table binding, the browse and remove buttons, the drop
     * adapter, getAdapter and reRender.
     */
    private final FileToGenericDatasetContainerConvertor m_DatasetConvertor = new FileToGenericDatasetContainerConvertor();

    private TableViewer m_datasetTableViewer;
    /**
     * A single all-files pattern, so the dialog shows every file whatever its extension.
     */
    private static final String FILTER_EXTS[] = { "*.*" };

    public AttachFilePage(String pageTitle, String tItle, String description, ImageDescriptor imageDescriptor, int style) {
        super(pageTitle, tItle, description, imageDescriptor, style);
    }

    /**
     * Delegates with no descriptor, then loads the image from this plugin bundle only when a
     * non-empty path is given; a null or empty path leaves the page without an image.
     */
    public AttachFilePage(String pageTitle, String tItle, String description, String imagePath, int style) {
        this(pageTitle, tItle, description, (ImageDescriptor) null, style);
        if (imagePath != null && !imagePath.isEmpty())
            this.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(RACUICommandsActivator.getBundleID(), imagePath));
    }

    @Override
    public void createControl(Composite parent) {
        final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
        Composite composite = toolkit.createComposite(parent);
        // The toolkit holds its own resources, so it is disposed together with the page's
        // composite.
        composite.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                toolkit.dispose();
            }
        });
        composite.setLayout(new GridLayout(1, true));
        // INHERIT_FORCE makes child widgets take the toolkit's background.
        composite.setBackgroundMode(SWT.INHERIT_FORCE);

        Composite tableComp = toolkit.createComposite(composite);
        tableComp.setLayout(new GridLayout(1, true));
        tableComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite buttonComp = toolkit.createComposite(composite);
        buttonComp.setLayout(new GridLayout(2, true));
        buttonComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        createTableViewer(tableComp);

        // Must follow createTableViewer, because binding needs the viewer to exist.
        initDatabindings();

        final Button browseButton = new Button(buttonComp, SWT.PUSH);
        browseButton.setText(m_reg.getString("AttachFilePage.browse_btn_text"));
        final Shell shell = browseButton.getShell();
        browseButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog fd = new FileDialog(shell, SWT.OPEN | SWT.MULTI);
                fd.setText(m_reg.getString("AttachFilePage.open_btn_text"));
                fd.setFilterExtensions(FILTER_EXTS);
                String selected = fd.open();

                // The dialog returns null when cancelled, and nothing is added.
                if (selected == null)
                    return;

                // show warning if file name length is longer than 132 characters.
                String[] selectedFiles = fd.getFileNames();
                StringBuffer truncatedFileNames = new StringBuffer();
                List<File> fileList = new ArrayList<File>();

                for (String selectedfile : selectedFiles) {
                    // Names longer than 132 characters are collected for the warning and left out
                    // of the list; shorter ones are turned into full paths.
                    if (selectedfile.length() > 132)
                        truncatedFileNames.append(selectedfile + " ");
                    else {
                        StringBuilder filePath = new StringBuilder();
                        filePath.append(fd.getFilterPath());
                        // The filter path may already end with a separator, so one is added only
                        // when missing, for example "/home/data" plus "a.txt" gives
                        // "/home/data/a.txt".
                        if (filePath.charAt(filePath.length() - 1) != File.separatorChar)
                            filePath.append(File.separatorChar);

                        filePath.append(selectedfile);
                        fileList.add(new File(filePath.toString()));
                    }
                }
                if (truncatedFileNames.length() > 0) {
                    // Message keys are looked up in the registry for the listener object, not in
                    // m_reg.
                    Registry registry = Registry.getRegistry(this);
                    // Skipped names appear space-separated inside parentheses after the warning
                    // text, and the warning is posted before the accepted files are added.
                    MessageBox.post(new StringBuffer(registry.getString("fileNameLengthTooLong")).append(" (")
                            .append(truncatedFileNames.toString()).append(").").toString(),
                            registry.getString("fileLengthWarning.TITLE"), 4);
                }
                // Only the accepted files are passed on; if all were too long the list is empty.
                m_DatasetConvertor.addToGenericDatasetContainerList(fileList);
            }
        });
        Button btnRemove = new Button(buttonComp, SWT.PUSH);
        btnRemove.setText(m_reg.getString("AttachFilePage.remove_btn_text"));
        btnRemove.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Removing the selected containers from the bound model list also removes their
                // rows from the table.
                ISelection selection = m_datasetTableViewer.getSelection();
                if (selection != null) {
                    List<GenericDatasetContainer> selectedRows = getGenericDatasetContainers(selection);
                    if (selectedRows != null) {
                        m_DatasetConvertor.getModelList().removeAll(selectedRows);
                    }
                }
            }

            // A selection that is not structured yields null, so the remove button then does
            // nothing.
            private List<GenericDatasetContainer> getGenericDatasetContainers(ISelection selection) {
                if (selection instanceof IStructuredSelection) {
                    return ((IStructuredSelection) selection).toList();
                } else
                    return null;
            }

        });
        setControl(composite);
    }

    private void createTableViewer(Composite composite) {
        DataBindingContext dbc = new DataBindingContext();
        // MULTI lets several rows be selected so the remove button can drop them in one step.
        m_datasetTableViewer = new TableViewer(composite, SWT.MULTI | SWT.BORDER | SWT.HIDE_SELECTION | SWT.FULL_SELECTION);

        // Index-aligned with columnList; the empty first entry leaves the file name column without
        // editing support, so it is read-only.
        List<String> attributeList = new ArrayList<String>();
        attributeList.add("");
        attributeList.add("targetSelectedValue");
        attributeList.add("contextSelectedValue");
        attributeList.add("datasetTypeSelectedValue");

        List<String> columnList = new ArrayList<String>();
        columnList.add(m_reg.getString("AttachFilePage.FileNameColumnHeader"));
        columnList.add(m_reg.getString("AttachFilePage.TargetTypeColumnHeader"));
        columnList.add(m_reg.getString("AttachFilePage.ContextTypeColumnHeader"));
        columnList.add(m_reg.getString("AttachFilePage.DatasetTypeColumnHeader"));

        for (int i = 0; i < columnList.size(); i++) {
            TableViewerColumn column = new TableViewerColumn(m_datasetTableViewer, SWT.NONE);
            column.getColumn().setWidth(200);
            column.getColumn().setText(columnList.get(i));
            // Columns with a non-empty attribute get an editor that writes to that property of the
            // row's container.
            if (attributeList.get(i).length() > 0)
                column.setEditingSupport(new GenericDatasetTableEditingSupport(m_datasetTableViewer, dbc, attributeList.get(i)));
        }

        m_datasetTableViewer.getTable().setHeaderVisible(true);
        m_datasetTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        int ops = DND.DROP_COPY | DND.DROP_MOVE;

        Transfer[] transfers = new Transfer[] { FileTransfer.getInstance() };

        // Dropped files, copied or moved, reach the same convertor as the browse button, so both
        // paths fill one list.
        m_datasetTableViewer.addDropSupport(ops, transfers, new DatasetViewerDropAdapter(m_datasetTableViewer, m_DatasetConvertor));

    }

    /**
     * Only forwards the context list to the convertor.
     */
    public void set_compoundPropDatasetInfo(List<AIFComponentContext> propDatasetInfo) {
        m_DatasetConvertor.setCompoundPropDatasetInfo(propDatasetInfo);
    }

    private void initDatabindings() {

        // A new list typed to GenericDatasetContainer replaces any earlier one, and the viewer is
        // bound to this instance.
        m_DatasetConvertor.setModelList(WritableList.withElementType(GenericDatasetContainer.class));

        // Property order must match the column order built in createTableViewer, file name first.
        IValueProperty[] propertyArray = new IValueProperty[] { BeanProperties.value(GenericDatasetContainer.class, "fileName"),
                BeanProperties.value(GenericDatasetContainer.class, "targetSelectedValue"),
                BeanProperties.value(GenericDatasetContainer.class, "contextSelectedValue"),
                BeanProperties.value(GenericDatasetContainer.class, "datasetTypeSelectedValue") };
        ViewerSupport.bind(m_datasetTableViewer, m_DatasetConvertor.getModelList(), propertyArray);

    }

    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        // isAssignableFrom also matches supertypes, so asking for Object.class returns the bean
        // too; before the list exists the result is null.
        if (adapter.isAssignableFrom((AIFDataBean.class)) && m_DatasetConvertor.getModelList() != null) {
            final AIFDataBean dataBean = new AIFDataBean();
            // The rows are copied, so later table changes do not alter the returned bean; the key
            // is the class's toString, e.g. "class
            // com.teamcenter.rac.ui.commands.genericAttach.AttachFilePage".
            List<GenericDatasetContainer> modelList = new ArrayList<GenericDatasetContainer>(m_DatasetConvertor.getModelList().size());
            modelList.addAll(m_DatasetConvertor.getModelList());
            dataBean.setProperty(AttachFilePage.class.toString(), modelList);
            return dataBean;
        } else
            return null;
    }

    @Override
    public void reRender() {
        super.reRender();
        // The guard covers a call before createControl, when the list has not been created;
        // otherwise every row is cleared.
        if (m_DatasetConvertor != null && m_DatasetConvertor.getModelList() != null)
            m_DatasetConvertor.getModelList().clear();
    }

}
