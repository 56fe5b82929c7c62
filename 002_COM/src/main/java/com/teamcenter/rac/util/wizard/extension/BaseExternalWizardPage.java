/*
 * Serves as the base for pages added to a BaseExternalWizard; pages are ordered by an ordinal and
 * can be wrapped with extra custom panels. BaseExternalWizard.createPageControls calls
 * createControlWithExtPtInput, which builds the subclass's control through createControl. When a
 * panel reports that it is needed, the panels go into a bordered area below that control, get the
 * wizard as input and are bound for mutual exclusion. validatePage publishes one of the two topic
 * constants that BaseExternalWizardDialog listens for.
 */
package com.teamcenter.rac.util.wizard.extension;

import com.teamcenter.rac.util.CompositeCustomPanel;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * The base page class that should be used for custom pages passed to extended
 * Wizards.
 *
 */
public class BaseExternalWizardPage extends WizardPage implements Comparable, ICustomPanelInputProvider {

    protected String name;
    protected String title;
    protected String description;
    protected ImageDescriptor titleImage;
    /**
     * compareTo sorts by this value, so lower ordinals come first when BaseExternalWizard sorts
     * its pages.
     */
    protected int ordinal;
    protected String wizardId;
    public static final String PAGE_VALIDATION_SUCCESSFUL = "com/teamcenter/rac/util/wizard/extension/pagevalidationsuccessful";
    public static final String PAGE_VALIDATION_FAILED = "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed";
    private List<ICustomPanel> m_customPanels = new ArrayList<ICustomPanel>();

    public BaseExternalWizardPage(final String name, final String title, final String description,
            final ImageDescriptor titleImage, final int ordinal) {

        super(name);
        this.name = name;
        this.title = title;
        this.description = description;
        this.titleImage = titleImage;
        this.ordinal = ordinal;

        // setTitle and setDescription are overridden below to only store the field, and the
        // getters return these fields. The dialog therefore reads these values through the
        // overrides and not from WizardPage's own state.
        setTitle(title);
        setDescription(description);
        setImageDescriptor(titleImage);
    }

    /**
     * @return ordinal
     */
    public int getOrdinal() {
        return this.ordinal;
    }

    public void setOrdinal(final int ordinal) {
        this.ordinal = ordinal;
    }

    public void setWizardId(final String wizardId) {
        this.wizardId = wizardId;
    }

    public String getWizardId() {
        return this.wizardId;
    }

    /**
     * Subclasses need to override this
     *
     * @param parent
     *            this wizard page's composite
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(final Composite parent) {

            // Subclasses replace this. Whatever they build must be passed to setControl, because
            // createControlWithExtPtInput reads getControl right after calling it.
            Composite composite = new Composite(parent, SWT.NONE);
        setControl(composite);
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(final String description) {
        this.description = description;
    }

    public ImageDescriptor getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(final ImageDescriptor titleImage) {
        this.titleImage = titleImage;
    }

    @Override
    public int compareTo(final Object other) {

        // Pages are compared by ordinal only. Ordinals 10 and 5 give 1, so the page with 5 goes
        // first. Equal ordinals give 0, which keeps their insertion order under the stable
        // Collections.sort. An argument that is not a BaseExternalWizardPage throws
        // ClassCastException.
        int compare = 0;

        BaseExternalWizardPage otherWizardPage = (BaseExternalWizardPage) other;
        int myOrdinal = getOrdinal();
        int otherOrdinal = otherWizardPage.getOrdinal();
        if (myOrdinal > otherOrdinal) {
            compare = 1;
        } else if (myOrdinal < otherOrdinal) {
            compare = -1;
        }
        return compare;
    }

    public void reRender() {

        // Empty implementation. Subclasses can override this if they have dependencies with other
        // pages. Sub class should use this method to re-render their content.
    }

    public void validatePage() {
        // This reports success at once. Subclasses that check input override it to publish
        // PAGE_VALIDATION_FAILED or PAGE_VALIDATION_SUCCESSFUL, and the dialog only moves on after
        // a success event.
        ClientEventDispatcher.fireEventNow(this, PAGE_VALIDATION_SUCCESSFUL, getClass(), this);
    }

    void createControlWithExtPtInput(final Composite parent) {

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(SWTUIUtilities.tightGridLayout(1));
        // If any panel is needed, the page uses a split layout. A bordered area for the page's own
        // control takes all spare height, and a bordered panel area below it fills only
        // horizontally.
        if(checkIfPanelNeeded()){
        Composite controlArea = new Composite(composite, SWT.BORDER);
        controlArea.setLayout(SWTUIUtilities.tightGridLayout(1));
        createControl(controlArea);
        GridData controlGrid = new GridData(SWT.FILL, SWT.FILL, true, true);

        controlArea.setLayoutData(controlGrid);

        Composite panelArea = new Composite(composite, SWT.BORDER);
        int noOfPanels = m_customPanels.size();

        for (int j = 0; j < noOfPanels; j++) {
            ICustomPanel panel = m_customPanels.get(j);
            panel.setParent(panelArea);
            panel.createPanel();
        }

        GridData panelGrid = new GridData(SWT.FILL, SWT.FILL, true, false);
        panelArea.setLayoutData(panelGrid);
        // Input is set only after every panel has created its controls, because updatePanel
        // follows setInput for each panel.
        setInputForCustomPanel();
        bindPanelsForMutualExclusionIfApplicable();
        }
        else{
            createControl(composite);
        }
        GridData gridData2 = new GridData(SWT.FILL, SWT.FILL, true, true);

        // getControl still returns the control the subclass set in createControl, so the fill
        // layout data goes on that inner control. setControl then makes the outer composite the
        // page control the dialog sees.
        getControl().setLayoutData(gridData2);
        setControl(composite);
    }

    void setCustomPanels(final List<ICustomPanel> panels) {
        // The given list is kept, not copied, so the clear in dispose empties the caller's list
        // too.
        m_customPanels = panels;
    }

    protected List<ICustomPanel> getCustomPanels() {
        return m_customPanels;
    }

    @Override
    public List<Object> getCustomPanelUserInputs() {
        // Panels that return null are left out, so the result can be shorter than the panel list,
        // or empty.
        List<Object> customPanelUserInputs = new ArrayList<Object>();
        for (ICustomPanel iCustomPanel : m_customPanels) {
            Object customPanelUserInput = iCustomPanel.getUserInput();
            if (customPanelUserInput != null) {
                customPanelUserInputs.add(customPanelUserInput);
            }
        }
        return customPanelUserInputs;
    }

    @Override
    public void dispose() {

        for (ICustomPanel customPanel : m_customPanels) {
            customPanel.dispose();
        }
        // Panels are disposed before the page's own widgets, and the list is emptied so that later
        // loops over it do nothing.
        m_customPanels.clear();
        super.dispose();
    }

    protected void updateCustomPanels() {
        // The old panel composites are disposed first. Each top-level panel then recreates and
        // refreshes its content, and exclusion is bound again over the new widgets.
        List<Composite> composites = getAllPanelsComposites(m_customPanels);
        for (Composite composite : composites) {
            if (composite != null) {
                composite.dispose();
            }
        }
        for (ICustomPanel customPanel : m_customPanels) {
            customPanel.createPanel();
            customPanel.updatePanel();
        }
        bindPanelsForMutualExclusionIfApplicable();
    }

    private List<Composite> getAllPanelsComposites(final List<ICustomPanel> panels) {
        List<Composite> composites = new ArrayList<Composite>();
        for (ICustomPanel customPanel : panels) {
            // Composite panels add only their children's composites, found recursively, and never
            // their own. A leaf whose getComposite is null adds null, which updateCustomPanels
            // skips.
            if (customPanel instanceof CompositeCustomPanel) {
                List<ICustomPanel> childPanels = ((CompositeCustomPanel) customPanel).getCustomPanels();
                composites.addAll(getAllPanelsComposites(childPanels));
            } else {
                composites.add(customPanel.getComposite());
            }
        }
        return composites;
    }

    private boolean checkIfPanelNeeded() {
        // An empty list, or one where no panel reports isPanelNeeded, keeps the page on the plain
        // layout.
        if (m_customPanels.isEmpty()) {

            return false;
        }
        for (ICustomPanel panel : m_customPanels) {
           if(panel.isPanelNeeded()){

               return true;
           }
        }


        return false;
    }
    private void setInputForCustomPanel() {
        for (ICustomPanel customPanel : getCustomPanels()) {
            // Each panel receives the owning wizard as its input, then refreshes from it.
            customPanel.setInput(getWizard());
            customPanel.updatePanel();
        }
    }

    public boolean isPrimaryPage() {
        return false;
    }

    void bindPanelsForMutualExclusionIfApplicable() {
        List<ICustomPanel> customPanels = getCustomPanels();
        if (customPanels.size() > 0) {
            CustomPanelExtensionHelper.applyMutualExclusionOnCustomPanelsOfWizardPage(customPanels);
        }
    }

}
