package com.teamcenter.rac.aif.appwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Main panel for the wizard
 *
 */
public class AppWizardApplicationMainPanel extends JPanel {
	
	//The application
	private final AppWizardApplication application;
	
	//Track screens
	private final List<JPanel> screens = new ArrayList<JPanel>(5);
								        
	//Track what panel is currently being displayed
	private InterfaceAppWizardStep currentStep;
	
	//Traversal panel
	protected final TraversalPanel traversalPanel;
	
	//Store new package name
	public String appPackageName;
	
	//Store location of the source code
	public String appPackageLocation;
	
	//Store group where the icon belongs to		
	public String appGroupName;
	
	//Store groups
	public String groups;
	
	//Store application title
	public String appTitle;
	
	//Store tool tip for the application
	public String appToolTip;
	
	public String appIconName;
	
	//Store file path to rollover icons
	public String appRolloverIconName;
	
	public String appSessionName;
	
	//Class name
	public String appClassName;
	
	//Class panel name
	public String appPanelClassName;
	
	//Class menu bar name
	public String appMenuBarClassName;
	
	//Class tool name
	public String appToolBarClassName;
	
	public AppWizardApplicationMainPanel(AppWizardApplication application){
		
		//Invoke super
		super(new BorderLayout());
		
		//Store application
		this.application = application;

		//Nothing is being shown
		currentStep = null;
		
		//Add panels
		screens.add(new AppWizardApplicationTitlePanel(this));
		// The list order drives next and back, and finish relies on index 4.
		screens.add(new AppWizardApplicationGroupPanel(this));
		screens.add(new AppWizardApplicationPackagePanel(this));
		screens.add(new AppWizardApplicationClassNamesPanel(this));
		screens.add(new AppWizardApplicationFinishPanel(this));
		
		//Create traversal panel
		traversalPanel = new TraversalPanel(this);

		//Show the first panel
		setPanel((InterfaceAppWizardStep)screens.get(0));

		//Add traversal panel
        add("South", traversalPanel);

	}
	
	/**
	 * The outgoing step stores its data before the new one takes focus, so the new step can read
	 * values stored by earlier steps.
	 */
	public void setPanel(InterfaceAppWizardStep panel)
    {
        if(currentStep != null)
        {
            // BorderLayout's centre holds one component, so the old step is removed before the new
            // one is added.
            remove((Component)currentStep);
            currentStep.setData();
        }
        currentStep = panel;
        add("Center", (Component)panel);
        // When embedded two levels deep, the outer container is revalidated so the whole frame
        // re-lays out.
        if(getParent() != null && getParent().getParent() != null)
        {
            getParent().getParent().validate();
            getParent().getParent().repaint();
        } else
        {
            validate();
            repaint();
        }
        ((Component)panel).requestFocusInWindow();
    }

    public void next()
    {
        int i = 0;
        for(int j = 0; j < screens.size(); j++)
        {
            // Identity comparison. A step not in the list is treated as index 0.
            if(currentStep == screens.get(j))
                i = j;
        }

        // From the last step, next wraps to index 1, not 0. With five screens, index 4 goes to
        // index 1.
        if(i + 1 == screens.size())
            i = 0;
        
        setPanel((InterfaceAppWizardStep)screens.get(i + 1));
    }

    public void back()
    {
        int i = 0;
        for(int j = 0; j < screens.size(); j++)
        {
            if(currentStep == screens.get(j))
                i = j;
        }

        // Back on the first step does nothing.
        if(i == 0)
            return;
        else
        {
            setPanel((InterfaceAppWizardStep)screens.get(i - 1));
            return;
        }
    }

    public void home()
    {
        setPanel((InterfaceAppWizardStep)screens.get(0));
    }

    public void finish()
    {
        // Jumps to the fifth screen, the finish panel in the order added.
        setPanel((InterfaceAppWizardStep)screens.get(4));
    }
    
    public AppWizardApplication getApplication()
    {
        return application;
    }
}
