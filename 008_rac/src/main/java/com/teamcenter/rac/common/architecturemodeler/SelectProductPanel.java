/*
 * Product rows reach the table from three places: the components handed to the constructor or
 * setSelection, the product query (findProducts), and the clipboard (pasteProducts). Each of these
 * passes through addProductRows, which drops products already listed. Selecting a product row
 * makes loadProductContexts fetch that product's context revisions on the session's operation
 * queue and then fill the list on the event thread. listedProduct drops results that a newer
 * selection has replaced, and contextToBeSelected decides which context is selected first. The
 * wizard reads the choice through the getters once isReady holds.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * First step of the add and replace wizards: the product (a product item) and its product
 * contexts (the revisions that carry a product context string). Products are listed by the
 * product query named in the preferences, or pasted from the clipboard.
 */
public class SelectProductPanel extends AbstractStepPanel
{
    protected Registry registry = Registry.getRegistry(this);

    protected TCSession session;

    protected TCTable productTable;

    protected DefaultListModel contextListModel;

    protected JList contextList;

    protected JButton findButton;

    protected JButton pasteButton;

    protected JLabel messageText;

    /** The context string of each listed product context revision. */
    protected Map<TCComponentItemRevision, String> contextStrings = new HashMap<TCComponentItemRevision, String>();

    /** A revision handed in by the caller, selected once its product's contexts are listed. */
    protected TCComponentItemRevision contextToBeSelected;

    /** The product whose contexts the list shows. */
    protected TCComponentItem listedProduct;

    /**
     * This class only stores and returns the flag; nothing here acts on it.
     */
    private boolean isFromBackOrNextOperationToSelectComponentIDPanel = false;

    public SelectProductPanel(TCSession session, InterfaceAIFComponent[] products, StepPanelManager wizard)
    {
        super(new VerticalLayout());
        this.session = session;
        // manager is the field inherited from AbstractStepPanel, so the wizard and the step share
        // it.
        this.manager = wizard;
        setTitle(registry.getString("selectProduct", "Select the Product"));
        setInfo(registry.getString("selectProduct.INFO", "Choose the Product and its Product Contexts"));
        setToolTip(registry.getString("selectProduct.TIP", "Choose the Product and its Product Contexts"));

        productTable = new TCTable(session, "Folder_ColumnPreferences", "Folder_ColumnWidthPreferences");
        productTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        productTable.assignColumnRenderer();
        productTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Loads run only once a selection change settles, so a drag across rows queues one
                // load instead of one per step.
                if (!e.getValueIsAdjusting())
                    loadProductContexts();
            }
        });

        contextListModel = new DefaultListModel();
        contextList = new JList(contextListModel);
        contextList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        contextList.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
            {
                super.getListCellRendererComponent(list, value, index, selected, focus);
                // Looks the revision up in contextStrings; a value with no entry keeps its plain
                // text.
                String context = contextStrings.get(value);
                if (context != null)
                    setText(value + " (" + context + ")");
                setIcon(TCTypeRenderer.getIcon(value, true));
                return this;
            }
        });

        findButton = new JButton(registry.getString("findProducts", "Find Products"));
        findButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                findProducts();
            }
        });
        pasteButton = new JButton(registry.getString("paste", "Paste"));
        pasteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pasteProducts();
            }
        });
        messageText = new JLabel(registry.getString("findOrPasteProduct", "Find or paste a Product."));
        messageText.setBorder(BorderFactory.createLoweredBevelBorder());

        JPanel buttonPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        buttonPanel.add("left", findButton);
        buttonPanel.add("left", pasteButton);
        buttonPanel.add("unbound", messageText);

        add("top", buttonPanel);
        add("top", new Separator());
        add("unbound", new JScrollPane(productTable));
        add("bottom", new JScrollPane(contextList));
        add("bottom", new JLabel(registry.getString("productContexts", "Product Contexts:")));

        // Done last, after the table and list exist, because selecting the first row fires the
        // listener that loads contexts.
        if (products != null)
            setSelection(products);
    }

    /**
     * Lists the products among the given components: an item is listed when it is a product, a
     * revision lists its item and becomes the context to select. The first product is selected.
     */
    public void setSelection(InterfaceAIFComponent[] components)
    {
        if (components == null)
            return;
        Vector<TCComponent> candidates = new Vector<TCComponent>();
        for (InterfaceAIFComponent comp : components)
        {
            // With several revisions in the array, the last one becomes the context to select.
            if (comp instanceof TCComponentItemRevision)
                contextToBeSelected = (TCComponentItemRevision)comp;
            if (comp instanceof TCComponentItem || comp instanceof TCComponentItemRevision)
                candidates.add((TCComponent)comp);
        }
        try
        {
            // Any exception is posted to the user and leaves the table as it was; the rows still
            // selected below are the ones listed before.
            addProductRows(TCUtilities.getProducts(candidates.toArray(new TCComponent[candidates.size()])));
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        // The first row is selected only when no row is selected yet, so an existing choice
        // survives a second call.
        if (productTable.getRowCount() > 0 && productTable.getSelectedRowCount() == 0)
            productTable.setRowSelectionInterval(0, 0);
    }

    /**
     * The replace wizard's targets: entry 0 is the product item, entry 1 may be the product
     * context revision to select.
     */
    public void setSelectionInReplaceDialog(TCComponent[] targets)
    {
        if (targets == null || targets.length == 0)
            return;
        // The second target is passed on only when it is a revision; otherwise only the product is
        // given and no context is preset.
        if (targets.length > 1 && targets[1] instanceof TCComponentItemRevision)
            setSelection(new InterfaceAIFComponent[] { targets[0], targets[1] });
        else
            setSelection(new InterfaceAIFComponent[] { targets[0] });
    }

    /**
     * Runs the product query on the operation queue and lists what it returns.
     */
    protected void findProducts()
    {
        // The query runs on the operation queue, and all table changes are posted back to the
        // event thread with invokeLater.
        session.queueOperation(new AbstractAIFOperation(registry.getString("findingProducts", "Finding Products..."))
        {
            public void executeOperation()
            {
                TCComponentQuery query = TCUtilities.getProductQuery();
                if (query == null)
                {
                    setMessage(registry.getString("noProductQuery", "No Product query is set (PortalDesignContextProductItemQuery)."));
                    return;
                }
                try
                {
                    // The empty name and value arrays run the query with its own default criteria.
                    final TCComponent[] found = query.execute(new String[0], new String[0]);
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // A search replaces the whole list, while a paste only adds rows.
                            productTable.removeAllRows();
                            addProductRows(found);
                            // The count is the number of objects the query returned, including any
                            // that addProductRows skips as duplicates.
                            setMessage((found == null ? 0 : found.length) + " " + registry.getString("numberFound", "found"));
                        }
                    });
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                }
            }
        });
    }

    /**
     * Adds the copied products that are not listed yet.
     */
    protected void pasteProducts()
    {
        // Collects the current rows so that pasteRowsInTable leaves out products already shown.
        Vector<InterfaceAIFComponent> listed = new Vector<InterfaceAIFComponent>();
        for (int i = 0; i < productTable.getRowCount(); i++)
            listed.add(productTable.getRowComponent(i));
        Vector pasted = pasteRowsInTable(listed);
        try
        {
            addProductRows(TCUtilities.getProducts((TCComponent[])pasted.toArray(new TCComponent[pasted.size()])));
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        if (productTable.getRowCount() > 0 && productTable.getSelectedRowCount() == 0)
            productTable.setRowSelectionInterval(0, 0);
    }

    /**
     * The items on the clipboard that the given rows do not hold yet, each once; a copied
     * revision stands for its item.
     */
    public Vector pasteRowsInTable(Vector rows)
    {
        Vector result = new Vector();
        // Returns an empty result when the clipboard gives no vector.
        Vector copied = AIFPortal.getClipboard().toVector();
        if (copied == null)
            return result;
        for (Object obj : copied)
        {
            try
            {
                // When reading the item of a copied revision fails, the error is posted and only
                // that entry is skipped.
                if (obj instanceof TCComponentItemRevision)
                    obj = ((TCComponentItemRevision)obj).getItem();
            }
            catch (TCException e)
            {
                MessageBox.post(e);
                continue;
            }
            // Example: clipboard [revision A/1, item A, item B] with rows [B] gives [A], because
            // A/1 becomes A, the second A is a duplicate and B is already listed.
            if (obj instanceof TCComponentItem && !rows.contains(obj) && !result.contains(obj))
                result.add(obj);
        }
        return result;
    }

    /**
     * Ignores a null array and compares each product by equals against every row, so the same
     * product is never listed twice. Renderers and layout are refreshed once, after all rows are
     * added.
     */
    protected void addProductRows(TCComponent[] products)
    {
        if (products == null)
            return;
        for (TCComponent product : products)
        {
            boolean listed = false;
            for (int i = 0; !listed && i < productTable.getRowCount(); i++)
                listed = product.equals(productTable.getRowComponent(i));
            if (!listed)
                productTable.addRow(product);
        }
        productTable.assignColumnRenderer();
        productTable.revalidate();
        productTable.repaint();
    }

    /**
     * Lists the product contexts of the selected product, off the event thread.
     */
    protected void loadProductContexts()
    {
        InterfaceAIFComponent[] selected = productTable.getSelectedComponents();
        // Only the first selected component counts, and only when it is an item.
        final TCComponentItem product = selected != null && selected.length > 0 && selected[0] instanceof TCComponentItem
                ? (TCComponentItem)selected[0] : null;
        // Clearing listedProduct here means that selecting the same product again reloads its
        // contexts.
        if (product == null)
        {
            listedProduct = null;
            contextListModel.removeAllElements();
            return;
        }
        // The same product selected again queues no second load.
        if (product.equals(listedProduct))
            return;
        // Set before the operation runs, so a later selection replaces it and the run method below
        // drops this older result.
        listedProduct = product;
        session.queueOperation(new AbstractAIFOperation(registry.getString("loadingContexts", "Loading Product Contexts..."))
        {
            public void executeOperation()
            {
                // The server calls run on the operation queue; the context strings go into a local
                // map and are merged on the event thread.
                final TCComponentItemRevision[] contexts = TCUtilities.getProductContexts(product);
                final Map<TCComponentItemRevision, String> strings = new HashMap<TCComponentItemRevision, String>();
                for (int i = 0; contexts != null && i < contexts.length; i++)
                    strings.put(contexts[i], TCUtilities.getProductContextString(contexts[i]));
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // A later selection has made this result stale.
                        if (!product.equals(listedProduct))
                            return;
                        // putAll keeps the strings of products listed earlier, so the renderer map
                        // only grows.
                        contextStrings.putAll(strings);
                        contextListModel.removeAllElements();
                        // Index 0 is selected unless contextToBeSelected is in the list. Example:
                        // contexts [R1, R2, R3] with contextToBeSelected R2 selects index 1.
                        int toSelect = 0;
                        for (int i = 0; contexts != null && i < contexts.length; i++)
                        {
                            contextListModel.addElement(contexts[i]);
                            if (contexts[i].equals(contextToBeSelected))
                                toSelect = i;
                        }
                        // With no contexts nothing is selected, so isReady stays false and the
                        // message explains why.
                        if (contextListModel.getSize() > 0)
                            contextList.setSelectedIndex(toSelect);
                        else
                            setMessage(registry.getString("noProductContext", "The Product has no Product Context."));
                    }
                });
            }
        });
    }

    protected void setMessage(final String text)
    {
        // Always posted with invokeLater, so both the operation thread and the event thread can
        // call it; the text changes after the current event finishes.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                messageText.setText(text);
            }
        });
    }

    public InterfaceAIFComponent[] getSelectedProducts()
    {
        return productTable.getSelectedComponents();
    }

    /**
     * The first selected product context, or null.
     */
    public InterfaceAIFComponent getSelectedProductContext()
    {
        // The value at the lowest selected index, even when several contexts are selected.
        return (InterfaceAIFComponent)contextList.getSelectedValue();
    }

    /**
     * All selected product contexts.
     */
    public TCComponentItemRevision[] getProductContexts()
    {
        // Returned in list order; the cast holds because the list only receives revisions from
        // loadProductContexts.
        List selected = contextList.getSelectedValuesList();
        return (TCComponentItemRevision[])selected.toArray(new TCComponentItemRevision[selected.size()]);
    }

    public boolean isReady()
    {
        // Needs both a product row and at least one selected context.
        return productTable.getSelectedRowCount() > 0 && contextList.getSelectedIndex() >= 0;
    }

    public String selectedStatus()
    {
        if (!isReady())
            return null;
        InterfaceAIFComponent[] products = getSelectedProducts();
        // Names only the first selected product and the first selected context.
        return registry.getString("productLabel", "Product:") + " " + products[0] + " / "
                + registry.getString("productContextLabel", "Product Context:") + " " + getSelectedProductContext();
    }

    /**
     * The first time the step is shown with nothing listed, the products are searched.
     */
    public void loadingData() throws Exception
    {
        // Searches only while the table is empty, so products that the caller preset are not
        // replaced by a query result.
        if (!bLoaded && productTable.getRowCount() == 0)
            findProducts();
        super.loadingData();
    }

    /**
     * The choice is read by the wizard through the getters; this step runs nothing itself.
     */
    public void performAction(StepPanelManager manager) throws Exception
    {
    }

    public void setIsFromBackOrNextOperationToSelectComponentIDPanel(boolean value)
    {
        isFromBackOrNextOperationToSelectComponentIDPanel = value;
    }

    public boolean getIsFromBackOrNextOperationToSelectComponentIDPanel()
    {
        return isFromBackOrNextOperationToSelectComponentIDPanel;
    }
}
