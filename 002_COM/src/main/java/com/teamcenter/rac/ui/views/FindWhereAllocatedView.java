/*
 * Hosts the Swing FindWhereAllocatedPanel inside an SWT view and feeds it BOM views. createContent
 * embeds the panel in an EmbeddedComposite and passes its Swing selections to the workbench
 * through a legacy selection provider. processSetInput keeps only the first target, and only a
 * TCComponentBOMView becomes the panel root; any other input, or blanking the view, sets the root
 * to null. Every root change is queued with SwingUtilities.invokeLater because Swing components
 * are updated on the Swing event thread. The context menu built in hookContextMenu is stored and
 * handed out through getAdapter.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.FindWhereAllocatedPanel;
import com.teamcenter.rac.common.referencers.IReferencersUIControl;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.util.EmbeddedComposite;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPart;

public class FindWhereAllocatedView extends AbstractContentViewPart implements IReferencersUIControl, IContentView {
    private FindWhereAllocatedPanel fwaPanel;
    private Composite bottomComposite;
    private MenuManager menuMgr;
    private Menu contextMenu;

    /**
     * The base part is set to single selection, with associate, scope and view locking switched
     * on.
     */
    public FindWhereAllocatedView() {
        setMultiSelectionSupported(false);
        setUISupportsAssociate(true);
        setUISupportsSetScope(true);
        setUISupportsViewLocking(true);
    }

    protected void createContent(Composite parent) {
        // Both layouts have zero margins, so the embedded panel fills the view edge to edge.
        GridLayout parentLayout = new GridLayout(1, true);
        parentLayout.marginHeight = 0;
        parentLayout.marginWidth = 0;
        parent.setLayout(parentLayout);

        bottomComposite = new EmbeddedComposite(parent, SWT.NONE);

        GridData bottomCompData = new GridData(GridData.FILL, GridData.FILL, true, true);
        bottomComposite.setLayoutData(bottomCompData);
        GridLayout bottomCompLayout = new GridLayout(1, true);
        bottomCompLayout.marginHeight = 0;
        bottomCompLayout.marginWidth = 0;
        bottomComposite.setLayout(bottomCompLayout);

        // The panel is handed this view as its IReferencersUIControl, which is why the view
        // implements that interface's methods below.
        fwaPanel = new FindWhereAllocatedPanel(this);
        SWTUIUtilities.embed(bottomComposite, fwaPanel, false);

        DefaultLegacySelectionProvider provider = new DefaultLegacySelectionProvider(this);

        new RecursiveSwingListener(fwaPanel, provider, getClass().getName());
        // Registering the provider with the site makes the selections relayed from the Swing panel
        // visible to other workbench parts.
        getSite().setSelectionProvider(provider);
    }

    public void setFocus() {
        super.setFocus();
        // After the base class handles focus, focus moves to the composite holding the Swing
        // panel.
        this.bottomComposite.setFocus();
    }

    @Override
    protected void makeViewBlank(IWorkbenchPart sourcePart, List<Object> newTargets, boolean newInput) {
        super.makeViewBlank(sourcePart, newTargets, newInput);
        // The root is cleared on the Swing event thread, so this happens after this method has
        // returned.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                FindWhereAllocatedView.this.fwaPanel.setRoot(null);

            }
        });
    }

    protected void processSetInput(IWorkbenchPart sourcePart, List<Object> newTargets) {
        // Only the first target is used, and an empty list gives a null input object.
        Object newInputObj = newTargets.isEmpty() ? null : newTargets.get(0);
        setInputObject(sourcePart, newInputObj);

        final TCComponent component = getComponent(newInputObj);

        // The instanceof test rejects null and every component that is not a BOM view. For
        // example, an item revision gives a null root, which is the same result as blanking.
        final TCComponent root = component instanceof TCComponentBOMView ? component : null;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                FindWhereAllocatedView.this.fwaPanel.setRoot(root);
            }
        });
    }

    /**
     * These interface callbacks take no action in this view.
     */
    public void doubleClick( ReferencerUINode theNode ) {}

    public AIFComponentContext[] getAllContexts() {
        // Returns null, not an empty array.
        return null;
    }

    public void setCurrentRevisionRule( TCComponent object, short notSpecified ) {}

    public void setupWhereReferencedPOM() {}

    public void setupWhereReferencedUser() {}

    public void setupWhereUsed() {}

    public void singleClick( ReferencerUINode theNode ) {}

    public void setRootUI( TCComponent object ) {
        // Selects the panel's root node when there is one and it is not already selected; the
        // object argument is not used.
        ReferencerUINode rootNode = this.fwaPanel.getRootNode();
        if (rootNode != null && !rootNode.isSelected()) this.fwaPanel.setNodeSelected(rootNode, true);
    }

    public void valueChanged( ListSelectionEvent e ) {
        if (e.getValueIsAdjusting()) {
            return;
        }
    }

    protected void hookContextMenu() {
        // The "additions" separator is the standard JFace group where registered contributions are
        // placed. The menu is attached to the parent of bottomComposite and stored for getAdapter.
        this.menuMgr = new MenuManager("#PopupMenu");
        this.menuMgr.add(new Separator("additions"));
        Menu menu = this.menuMgr.createContextMenu(this.bottomComposite);
        this.bottomComposite.getParent().setMenu(menu);
        setContextMenu(menu);
        // The second argument of registerContextMenu is the selection provider used for
        // contributions, so the panel fills that role here, not the provider created in
        // createContent.
        getSite().registerContextMenu(this.menuMgr, this.fwaPanel);
        UIUtilities.sortSendToMenu(this.menuMgr);
    }

    private void setContextMenu(Menu contextMenu) {
        this.contextMenu = contextMenu;
    }

    private Menu getContextMenu() {
        return this.contextMenu;
    }

    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adapter) {
        // A request for the Menu adapter returns the stored menu, which is null until
        // hookContextMenu has run. Every other type goes to the base class.
        if (adapter == Menu.class) return getContextMenu();
        return super.getAdapter(adapter);
    }
}
