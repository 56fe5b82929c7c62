/*
 * Decides whether creating a product view from a BOM or BOP window must be blocked or confirmed
 * because blocking view toggles are switched on. The constructor does all the work: init reads the
 * warning level and the list of blocking toggles from preferences, loads the needed logical
 * properties in one batch, then records the display titles of the toggles that are set on the
 * window and, for a BOP window, on each of its referenced BOM windows. requiresIntervention,
 * getErrorMessage and isOkToProceedWithCreation only read that recorded map. When the level is
 * "Off" or no window is known, the map stays null, so no intervention is reported and creation may
 * proceed.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.bom.config.Messages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class PVViewToggleIntervention 
{
	/**
	 * Maps each window, in insertion order, to the titles of its active blocking toggles; only
	 * windows with at least one active toggle are added, and it stays null until
	 * generateViewToggleInfo runs.
	 */
	private HashMap <TCComponentBOMWindow, List<String>> m_map;
	private Registry m_registry = null;
	private HashMap<String, String> mapBOMPropToName = null;
	private HashMap<String, String> mapBOPPropToName = null;
	/**
	 * Value of Vis_PV_InvalidConfigWarnLevel: "Prevent" blocks creation, "Off" skips all checks,
	 * and any other value asks the user to confirm.
	 */
	private String m_warningLevel = null;
	
	public PVViewToggleIntervention(TCSession session, TCComponentBOMWindow window) 
	{
		init(session, window);
	}
	
	
	/**
	 * If window() throws, window stays null and init skips every check, so requiresIntervention
	 * later returns false.
	 */
	public PVViewToggleIntervention(TCSession session, TCComponentBOMLine line)
	{
		TCComponentBOMWindow window = null;
		try 
		{
			window = line.window();
		} 
		catch (TCException e) 
		{
			Logger.getLogger(PVViewToggleIntervention.class).error(e.getLocalizedMessage(), e);
		}
		init(session, window);
	}
	
	private void init(TCSession session, TCComponentBOMWindow window) 
	{
		m_registry = Registry.getRegistry("com.teamcenter.rac.psebase.productview.productview"); //$NON-NLS-1$
		TCPreferenceService service = session.getPreferenceService();
		m_warningLevel = service.getStringValue("Vis_PV_InvalidConfigWarnLevel"); //$NON-NLS-1$
		// A missing or empty preference falls back to "Warning", which leads to the confirm-dialog
		// path in isOkToProceedWithCreation.
		if(m_warningLevel == null || m_warningLevel.equals("")) //$NON-NLS-1$
		{
			m_warningLevel = "Warning";//$NON-NLS-1$
		}
		// The three calls must run in this order because both later calls read the two property
		// maps that readBlockingTogglesFromPref creates; without it they would work on null maps.
		if(window != null && !m_warningLevel.equalsIgnoreCase("Off"))//$NON-NLS-1$
		{
			readBlockingTogglesFromPref(service);
			fetchPropsInBatch(window);
			generateViewToggleInfo(window);
		}
	}
	
	/**
	 * Prepares the list of view toggles which will be applied for validation of PV
	 * @param service
	 */
	private void readBlockingTogglesFromPref(TCPreferenceService service) 
	{
	    mapBOMPropToName = new LinkedHashMap <String,String>();
	    mapBOPPropToName = new LinkedHashMap <String,String>();
	    
		// propNames and titles are parallel lists in which the same index pairs a property with
		// its title, so a new toggle must be added to both at the same position.
		List<String> propNames = new ArrayList <String>(6);
		propNames.add("show_unconfigured_variants");//$NON-NLS-1$
		propNames.add("fnd0show_uncnf_occ_eff");//$NON-NLS-1$
		propNames.add("show_unconfigured_changes");//$NON-NLS-1$
		propNames.add("show_suppressed_occurrences");//$NON-NLS-1$
		propNames.add("fnd0show_gcs_cps");//$NON-NLS-1$
        propNames.add("show_unconfigured_assignment");

		List<String> titles = new ArrayList <String>(6);
		titles.add(Messages.Config_Dlg_uncnf_variants_TITLE); 
		titles.add(Messages.Config_Dlg_uncnf_occ_eff_TITLE); 
		titles.add(Messages.Config_Dlg_uncnf_changes_TITLE);
		titles.add(Messages.Config_Dlg_supp_occs_TITLE); 
		titles.add(Messages.Config_Dlg_gcs_cps_TITLE);
        titles.add(Messages.Config_Dlg_uncnf_assigned_occ_TITLE); 

		String[] viewToggleNames = service.getStringValues("Vis_PV_BlockingViewToggles"); //$NON-NLS-1$
	    if (viewToggleNames != null && viewToggleNames.length > 0)
		{
			for(String viewToggleName:viewToggleNames)
			{
	            // Names not in propNames are ignored, and a repeated name overwrites the same key.
	            // Example: a preference of ["show_unconfigured_changes",
	            // "show_unconfigured_assignment"] puts the first into the BOM map and the second
	            // into the BOP map.
	            int index = propNames.indexOf(viewToggleName);
	            if(index!=-1)
	            {
                    // This toggle goes to the BOP map because getActiveViewToggles reads that map
                    // only for BOP windows.
                    if (viewToggleName.equals("show_unconfigured_assignment"))
                    {
                        mapBOPPropToName.put(propNames.get(index), titles.get(index));
                    }
                    else
	                {
                        mapBOMPropToName.put(propNames.get(index),titles.get(index));
                    }
                }
			}
		}
	}
	
	/**
	 * Fetches all the logical view properties of BOM/BOP window required at one go.
	 * @param window
	 */
	private void fetchPropsInBatch(TCComponentBOMWindow window)
	{ 
		try 
		{
			if(window instanceof TCComponentBOPWindow)
			{
				TCComponentBOPWindow bopWindow = (TCComponentBOPWindow) window;
				
		        if(!mapBOPPropToName.isEmpty())
				{
                    // Called for its effect of loading the BOP toggle properties in one request
                    // before getActiveViewToggles reads them one at a time; the returned values
                    // are not used.
                    bopWindow.getTCProperties(mapBOPPropToName.keySet().toArray(new String[0]));
				}
				TCComponent[] referencedWindows = bopWindow.getReferencedWindows();
				if(referencedWindows == null)
				{
					referencedWindows = new TCComponent[0];
				}
				// Builds an array one longer than the referenced windows and puts the BOP window
				// last, so the BOM toggle properties of all of them load in one call; two
				// referenced windows give an array of three.
				TCComponent[] windows = Arrays.copyOf(referencedWindows, referencedWindows.length+1);
				windows[windows.length -1] = bopWindow;
				TCComponentType.cacheTCPropertiesSet(windows, mapBOMPropToName.keySet().toArray(new String[0]), false);
			}
			else
			{
				window.getTCProperties(mapBOMPropToName.keySet().toArray(new String[0]));
			}
		} 
		catch (TCException e) 
		{
			Logger.getLogger(PVViewToggleIntervention.class).error(e.getLocalizedMessage(), e);
		}
	}

	private void generateViewToggleInfo(TCComponentBOMWindow window) 
	{
		m_map = new LinkedHashMap <TCComponentBOMWindow, List<String>>();
		
		try 
		{
			ArrayList<String> activeToggles = getActiveViewToggles(window);
			if ((activeToggles != null) && activeToggles.size() > 0) 
			{
				m_map.put(window, getActiveViewToggles(window));
			}
			if(window instanceof TCComponentBOPWindow)
			{
				TCComponentBOPWindow bopWindow = (TCComponentBOPWindow) window;
				TCComponent[] referencedWindows = bopWindow.getReferencedWindows();
				if(referencedWindows != null)
				{
					for(TCComponent component:referencedWindows)
					{
						// Skips the BOP window if it also appears among its own references, since
						// its toggles were already read above.
						if((component instanceof TCComponentBOMWindow) && (component != window))
						{
							TCComponentBOMWindow referencedWindow = (TCComponentBOMWindow) component;
							activeToggles = getActiveViewToggles(referencedWindow);
							if ((activeToggles != null) && activeToggles.size() > 0) 
							{
								m_map.put(referencedWindow, getActiveViewToggles(referencedWindow));
							}
						}
					}
				}
			}
		} 
		catch (TCException e) 
		{
			Logger.getLogger(PVViewToggleIntervention.class).error(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Returns the display names of the blocking view toggles that are set on the window.
	 * @param window
	 * @throws TCException
	 */
	private ArrayList<String> getActiveViewToggles(TCComponentBOMWindow window) throws TCException
	{
		// Never returns null: BOM toggles are checked on every window and BOP toggles only on BOP
		// windows, in the order the preference listed them because both maps are LinkedHashMaps.
		ArrayList<String> list = new ArrayList<String>();
		Set<String> bomPropNames = mapBOMPropToName.keySet();
		for(String name:bomPropNames)
		{
			if(window.getLogicalProperty(name))
			{
				list.add(mapBOMPropToName.get(name));
			}
		}
		if(window instanceof TCComponentBOPWindow)
		{
			Set<String> bopPropNames = mapBOPPropToName.keySet();
			for(String name:bopPropNames)
			{
				if(window.getLogicalProperty(name))
				{
					list.add(mapBOPPropToName.get(name));
				}
			}
		}
		return list;
	}
	
	public boolean requiresIntervention()
	{
		if(m_map != null && !m_map.isEmpty())
		{
			return true;
		}
		return false;
	}
	
	public String getErrorMessage()
	{
		StringBuffer buffer = new StringBuffer();
		if(m_map != null)
		{
			try 
			{
				Set<TCComponentBOMWindow> windows = m_map.keySet();
				
				for(TCComponentBOMWindow window:windows)
				{
					List<String> toggles = m_map.get(window);
					if(toggles != null && toggles.size() > 0)
					{
						// Each window contributes its top line on its own line followed by
						// tab-indented titles; one window with toggles A and B yields
						// "\nTop\n\tA\n\tB\n". If getTopBOMLine throws, the text built so far is
						// returned.
						buffer.append("\n"+window.getTopBOMLine().toDisplayString()+"\n");
						for(int i = 0; i < toggles.size(); i++)
						{
							buffer.append("\t"+toggles.get(i)+"\n");
						}
					}
				}
			} 
			catch (TCException e) 
			{
				Logger.getLogger(PVViewToggleIntervention.class).error(e.getLocalizedMessage(), e);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Informs the user about active blocking view toggles and checks whether creation may proceed
	 * @return true if creation may proceed
	 */
	public boolean isOkToProceedWithCreation()
	{
		boolean ok = true;
		if(!requiresIntervention())
		{
			return ok;
		}
		final String errorMessage = getErrorMessage();
		// An empty message, for example after an exception on the first window, lets creation
		// proceed.
		if(errorMessage == null || errorMessage.isEmpty())
		{
			return ok;
		}
		final String title = m_registry.getString("ProductView.ViewToggle.TITLE");//$NON-NLS-1$
		// Under "Prevent" the user only sees the message and the method returns false without
		// offering a choice.
		if(m_warningLevel.equalsIgnoreCase("Prevent")) //$NON-NLS-1$
		{
			ok = false;
			final String prefix = m_registry.getString("ProductView.ViewToggle.ERROR"); //$NON-NLS-1$
			// Display.getCurrent() is non-null only on the UI thread, where the message can be
			// posted directly; otherwise syncExec runs it on the UI thread and waits for it.
			if(Display.getCurrent() != null)
			{
				MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),(prefix+"\n"+errorMessage) , title, 1);//$NON-NLS-1$
			}
			else
			{
				Display.getDefault().syncExec(new Runnable()
                {
                    public void run()
                    {
                        MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),(prefix+"\n"+errorMessage) , title, 1);//$NON-NLS-1$
                        
                    }
                });
			}
		}	
		else
		{
			final String prefix = m_registry.getString("ProductView.ViewToggle.WARNING"); //$NON-NLS-1$
			// Button 0 is Proceed and button 1 is Cancel; the default index 1 makes Cancel the
			// default, and only an open() result of 0 counts as consent.
			final String proceedNo[] = {m_registry.getString("ProductView.ViewToggle.Proceed.BUTTON"),//$NON-NLS-1$
					 m_registry.getString("ProductView.ViewToggle.Cancel.BUTTON")};//$NON-NLS-1$
			final MessageDialog dlg = new MessageDialog(PlatformHelper.getCurrentShell(), title, null,
							(prefix+"\n"+errorMessage), MessageDialog.CONFIRM,
							proceedNo, 1);
			if(Display.getCurrent() != null)
			{
				ok = ((dlg.open() == 0)?true:false);
			}
			else
			{
				// The list carries the answer out of the Runnable, which can only capture final
				// locals; if nothing is added, ok keeps its initial true.
				final ArrayList<Boolean> ret = new ArrayList<Boolean>(1);
				Display.getDefault().syncExec(new Runnable()
                {
                    public void run()
                    {
                        boolean toReturn = (dlg.open() == 0)?true:false;
                        ret.add(toReturn);
                        
                    }
                });
				if(ret.size() > 0)
				{
					ok = ret.get(0);
				}
			}
		}
		return ok;
	}
}
