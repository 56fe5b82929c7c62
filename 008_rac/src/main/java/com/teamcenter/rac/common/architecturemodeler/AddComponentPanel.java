/*
 * Runs a step wizard that adds one component revision to a product at an architecture element. In
 * design mode it is added into an installation assembly; otherwise it is added as a part under the
 * architecture line. The constructor splits the launching selection into products and candidate
 * components, then builds four steps. Each step is registered as depending on the one before it:
 * item on product, ID on item, and variant conditions on ID. performAction collects the choices
 * from the steps, swaps in the summary on the Swing thread, calls the RDV service and reports the
 * outcome. summaryPanel exists only after showSummary has run.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Wizard that adds a design (mode 0) or a part (mode 1) to a product at an architecture element:
 * product, component, architecture element ID and variant conditions, then the summary while the
 * add runs.
 */
public class AddComponentPanel extends StepPanelManager
{
    public static final int DESIGN_MODE = 0;

    public static final int PART_MODE = 1;

    protected TCSession session;

    /** 0 adds a design, any other value a part. */
    protected int mode;

    protected SelectProductPanel productPanel;

    protected SelectComponentPanel itemPanel;

    protected SelectComponentIDPanel componentIDPanel;

    protected SelectVariantConditionPanel variantConditionsPanel;

    protected SummaryPanel summaryPanel;

    public Registry registry = Registry.getRegistry(this);

    /**
     * The products among targets are offered as products, the other items and revisions as the
     * component to add.
     */
    public AddComponentPanel(TCSession session, String title, InterfaceAIFComponent[] targets, int mode)
    {
        super(false, true);
        this.session = session;
        this.mode = mode;

        TCComponent[] products = null;
        Vector<InterfaceAIFComponent> components = new Vector<InterfaceAIFComponent>();
        if (targets != null)
        {
            // Targets that are not TCComponents become null entries, so the array keeps the same
            // length as targets.
            TCComponent[] candidates = new TCComponent[targets.length];
            for (int i = 0; i < targets.length; i++)
                candidates[i] = targets[i] instanceof TCComponent ? (TCComponent)targets[i] : null;
            try
            {
                // If the lookup throws, the stack trace is printed and products stays null. The
                // product step is then built with null, and every target is offered as a
                // component.
                products = TCUtilities.getProducts(candidates);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // An empty list stands in for null, so the contains check below works either way.
            List<TCComponent> productList = products == null ? Arrays.<TCComponent>asList() : Arrays.asList(products);
            for (InterfaceAIFComponent target : targets)
            {
                InterfaceAIFComponent item = target;
                try
                {
                    // A revision is compared through its item. For example, if the products hold
                    // item P, then P and any revision of P are left out, while a revision R2 of
                    // another item is kept.
                    if (target instanceof TCComponentItemRevision)
                        item = ((TCComponentItemRevision)target).getItem();
                }
                catch (TCException e)
                {
                    e.printStackTrace();
                }
                // The original target is kept, not its item, so a revision stays a revision in the
                // component step.
                if (!productList.contains(item))
                    components.add(target);
            }
        }

        productPanel = new SelectProductPanel(session, products, this);
        itemPanel = new SelectComponentPanel(session, this);
        itemPanel.addSelectionDepedentPanel(productPanel);
        componentIDPanel = new SelectComponentIDPanel(session, productPanel, itemPanel, this);
        componentIDPanel.addSelectionDepedentPanel(itemPanel);
        variantConditionsPanel = new SelectVariantConditionPanel(session, componentIDPanel, this);
        variantConditionsPanel.addSelectionDepedentPanel(componentIDPanel);

        addStepPanel(productPanel);
        addStepPanel(itemPanel);
        addStepPanel(componentIDPanel);
        addStepPanel(variantConditionsPanel);
        // Whatever remains of the selection preselects the component step.
        itemPanel.setSelection(components.toArray(new InterfaceAIFComponent[components.size()]));

        setBannerTitle(title, 12);
        restoreCookieValues();
    }

    /**
     * Adds the component with the choices of the steps, showing the summary while it runs. Runs
     * on the worker thread of launchAction.
     */
    protected void performAction(boolean bOkButton) throws Exception
    {
        // This cast needs the product context to be an item revision; otherwise a
        // ClassCastException ends the action before the summary is shown or anything is added.
        final TCComponentItemRevision productContext = (TCComponentItemRevision)productPanel.getSelectedProductContext();
        final TCComponentItemRevision componentRev = itemPanel.getItemRevision();
        final TCComponentMEAppearancePathNode apn = componentIDPanel.getArchApn();
        // The variant step's choice once it was shown, else every NVE of the element.
        TCComponentNamedVariantExpression[] nves = variantConditionsPanel.getAuthorizedNVEs();
        if (nves == null)
            nves = componentIDPanel.getNVEs();

        // Waits for the Swing thread so that summaryPanel exists before the progress calls below
        // use it.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                showSummary();
            }
        });
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            if (mode == DESIGN_MODE)
            {
                // Design mode sends a one-element revision array with the quantity taken from the
                // item step.
                session.getRDVService().addDesignToIA(productContext, componentIDPanel.getInstallationAssembly(),
                        new TCComponentItemRevision[] { componentRev }, apn, itemPanel.getQuantity(), nves, null, null);
            }
            else
            {
                TCComponentBOMLine archLine = componentIDPanel.getArchLine();
                // Part mode passes the architecture line and a fixed 0 for that argument instead
                // of the item step's quantity.
                session.getRDVService().addPartToProduct(componentRev, archLine, null, apn, 0, nves);
            }
            // Progress goes to 100 only after the service call returns. A TCException sets it to
            // 0, and any other exception leaves it as it was and propagates.
            summaryPanel.setProgressBarValue(100);
            MessageBox.post(registry.getString(mode == DESIGN_MODE ? "successInAddDesign" : "successInAddPart",
                    "The component was added to the product."),
                    registry.getString(mode == DESIGN_MODE ? "addDesignTitle" : "addPartTitle", "Add to Product..."), 2);
            // The component step is refreshed after a successful add only.
            itemPanel.refreshComponentPanel();
            if (showWizard)
                setCloseVisibleInWizard();
        }
        catch (TCException e)
        {
            // The TCException is shown inside the message box and not rethrown, so the wizard
            // stays open for another try.
            summaryPanel.setProgressBarValue(0);
            MessageBox.post(registry.getString("failureInAdd", "The component could not be added to the product."), e,
                    registry.getString(mode == DESIGN_MODE ? "addDesignTitle" : "addPartTitle", "Add to Product..."), 2);
        }
        finally
        {
            // Restores the cursor on success, on a TCException and on any other exception.
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Puts the summary in place of the displayed step.
     */
    protected void showSummary()
    {
        // A new summary is created for every call, so each run starts with a fresh progress bar.
        summaryPanel = new SummaryPanel(session, this);
        // The check covers the case where no step has been displayed yet.
        if (displayingPanel != null)
            contentPanel.remove(displayingPanel);
        displayingPanel = summaryPanel;
        infoLabel.setForeground(Color.blue);
        infoLabel.setText(registry.getString("addSummarypanel", "Add to Product Summary."));
        contentPanel.add("top.bind", infoLabel);
        contentPanel.add("top.bind", new Separator());
        contentPanel.add("unbound.bind.center.center", displayingPanel);
        // Layout, revalidation and repaint make the swapped content visible at once; without them
        // the old step could stay on screen.
        contentPanel.doLayout();
        contentPanel.revalidate();
        contentPanel.repaint();
    }
}
