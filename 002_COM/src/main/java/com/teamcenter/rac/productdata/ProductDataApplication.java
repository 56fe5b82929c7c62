package com.teamcenter.rac.productdata;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The required application class for RAC plugins.
 */
public class ProductDataApplication extends AbstractTCApplication
{

	private ProductDataApplicationPanel appPanel;

	public ProductDataApplication() throws Exception
	{
		super();

		// The base class must supply a ProductDataApplicationPanel; any other panel type makes
		// construction fail with ClassCastException.
		appPanel = (ProductDataApplicationPanel) getApplicationPanel();
	}
	
    public void initializeDisplay()
    {
        appPanel.initializeDisplay();
    }
    
	/**
	 * Starts initialization with no user context.
	 */
	public void initialize()
	{
		// null means the panel starts with no object to open.
		appPanel.startInitializeOperation(null);
	}

	/**
	 * Starts initialization with the given object as the user context.
	 * @param target <code>InterfaceAIFComponent</code> to open with 
	 */
	public void initialize(InterfaceAIFComponent target)
	{
		appPanel.startInitializeOperation(target);
	}

	/**
	 * Closes the application panel and then the application.
	 *
	 * @return boolean
	 * @exception Exception  
	 */
	public boolean close() throws Exception
	{
		// The panel closes first; the base close result is what callers receive.
		appPanel.close();
		return super.close();
	}

	/**
	 * Expands the application panel.
	 */
	public void expand()
	{
		appPanel.expand();
	}

	/**
	 * Expands the application panel below.
	 */
	public void expandBelow()
	{
		appPanel.expandBelow();
	}

	/**
	 * Opens the given component in the application panel, or shows a
	 * message if it is not a <code>TCComponent</code>.
	 *
	 * @param target component to open
	 * @return boolean
	 */
	public boolean open(InterfaceAIFComponent target)
	{
		Registry registry = Registry.getRegistry(this);

		// A null target is ignored and still reports success.
		if (target != null)
		{
			if (target instanceof TCComponent)
			{
				appPanel.startOpenOperation((TCComponent) target);
			}
			else
			{
				// Only TCComponent objects can be opened; anything else gets a message and nothing
				// opens.
				new MessageBox(getDesktop(),
						registry.getString("invalidComponentType.MESSAGE"),
				registry.getString("invalidComponentType.TITLE"),
				4).setVisible(true);
			}
		}

		// Always true, whether or not anything was opened.
		return true;
	}

	/**
	 * This method is the print handler.
	 * @param embedServerInfo tells if embedded servers info should be printed 
	 */
	public void print(boolean embedServerInfo)
	{
		appPanel.print(embedServerInfo, getDesktop());
	}

	/**
	 * Printing is supported by this application.
	 */
	public boolean isPrintSupported()
	{
		return true;
	}
}
