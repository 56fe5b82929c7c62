package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import javax.swing.JToolBar;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: G4MToolBarHelper
 * </p>
 * <p>
 * Description: This class provides utility methods related to
 * G4MToolBarEntries(like adding, enabling, disabling buttons to and from the
 * toolbar) All utility methods are static methods.
 * </p>
 */

public class G4MToolBarHelper
{
    /**
     * The Constructor just hides the visibility so that noone can create an
     * instance of the class. Since all methods are static no instance of this
     * class is required
     */

    private static final Logger logger = Logger.getLogger(G4MToolBarHelper.class);
    private static final String BUTTON_NAME_MAPICO = "g4mMapICO";
    private static final String BUTTON_NAME_CREATE_GRAPHICS = "g4mCreatePFMember";
    private static final String BUTTON_NAME_IMPORT_3D_TO_ICO = "g4mImport3DToICO";

    private G4MToolBarHelper()
    {
    }

    /**
     * @param context
     *            AbstractG4MContext instance required for getting registry entry
     *            and toolbar name
     * @param toolBar
     *            toolbar to which the entries should be added
     * @param tbentriesname
     *            registry key of the comma separated list of entries
     * @return array of entries loaded onto the toolbar
     */

    public static InterfaceG4MToolBarEntry[] loadComponents(AbstractG4MContext context, JToolBar toolBar, String tbentriesname)
    {
        // The registry value is split on commas, and the list order becomes the toolbar order.
        return loadComponents(context, toolBar, context.getRegistry().getStringArray(tbentriesname, ","));
    }

    /**
     * This method loads the entries in the toolbar as per the entry description
     * provided by the array. If there is an entry u need to be disabled on the
     * toolbar u need to modify the registry and r-deploy the context
     *
     * @param entries
     *            Array of entries that are to be loaded on the toolbar
     * @return an array of entries that were loaded on the toolbar
     */
    public static InterfaceG4MToolBarEntry[] loadComponents(AbstractG4MContext context, JToolBar toolBar, String entries[])
    {
        // The result has one slot per name, in the same order, so index i always matches
        // entries[i]. Separators and entries that could not be created stay null, and the *Changed
        // methods skip null slots.
        InterfaceG4MToolBarEntry entry[] = new InterfaceG4MToolBarEntry[entries.length];
        for (int i = 0; i < entries.length; i++)
        {
            // The separator marker is matched exactly and is case-sensitive. A null name in the
            // array throws here.
            if (entries[i].equals("SPACE"))
            {
                toolBar.addSeparator();
                entry[i] = null;
            }
            else
            {
                entry[i] = G4MToolBarHelper.addG4MToolBarEntry(context, entries[i]);
                if (entry[i] != null)
                {
                    // Only created entries are added. A skipped entry leaves no gap, unlike
                    // "SPACE".
                    toolBar.add(entry[i].getComponent());
                }
            }
        }
        return entry;
    }

    /**
     * This method creates the toolbar entry as per the given entry
     * description. If there is an entry u need to be disabled on the
     * toolbar u need to modify the registry and r-deploy the context
     *
     * @param toolBarEntry
     *            name of the entry that is to be created
     * @return the created entry, or null if it is not available
     */
    private static InterfaceG4MToolBarEntry addG4MToolBarEntry(AbstractG4MContext context, String toolBarEntry)
    {
        InterfaceG4MToolBarEntry entry = null;

        try
        {
            // The TYPE key is built from the entry name. For example, "Counter" reads
            // "g4mCounter.TYPE", and a missing key falls back to "G4MButton".
            String strType = context.getRegistry().getString(new StringBuilder("g4m").append(toolBarEntry).append(".TYPE").toString(), "G4MButton");
            // Name checks and TYPE checks are mixed, so the order decides which wins. "IDRev"
            // ignores its TYPE entirely. "Counter" and "UnitSystemSearch" only get their special
            // buttons if their TYPE is not TextField or PopupButton.
            if (toolBarEntry.equals("IDRev"))
            {
                entry = new G4MIDRevButton(context, new StringBuilder("g4m").append(toolBarEntry).toString());
            }
            else if (strType.equals("TextField"))
            {
                entry = new G4MIDTextField(context, new StringBuilder("g4m").append(toolBarEntry).toString());
            }
            else if (toolBarEntry.equals("Counter"))
            {
                entry = new G4MCounterButton(context, new StringBuilder("g4m").append(toolBarEntry).toString(), false);
            }
            else if (strType.equals("PopupButton"))
            {
                entry = new G4MPopupButton(context, new StringBuilder("g4m").append(toolBarEntry).toString(), false);
            }
            else if (toolBarEntry.equals("UnitSystemSearch"))
            {
                entry = new G4MUnitSystemOptionButton(context, new StringBuilder("g4m").append(toolBarEntry).toString(), false);
            }
            else if (toolBarEntry.equals("LocalizedSearchScope"))
            {
                // If localization display is off, the entry stays null and no component is added
                // in its place.
                if (context.islocalizationDisplayEnabled())
                {
                    entry = new G4MSearchInLocalePopupButton(context, false);
                }
            }
            else if (toolBarEntry.equals("ExportVMDE"))
            {
                // The button is only created when the MRMVMDEExport preference is true. Otherwise
                // the slot stays null.
                if (isVDMEExportEnabled())
                {
                    entry = new G4MButton(context, new StringBuilder("g4m").append(toolBarEntry).toString(), false);
                }
            }
            else if (toolBarEntry.equals("CreateSetupSheets"))
            {

                if (isMRMSetupSheetsEnabled())
                {
                    entry = new G4MButton(context, new StringBuilder("g4m").append(toolBarEntry).toString(), false);
                }
            }
            else if (toolBarEntry.equals("ExtractHolderData"))
            {

                if (isMRMHolderDataEnabled())
                {
                    entry = new G4MButton(context, new StringBuilder("g4m").append(toolBarEntry).toString(), false);
                }
            }
            else
            {
                // Any name not matched above becomes a plain G4MButton keyed "g4m" plus the name.
                entry = new G4MButton(context, new StringBuilder("g4m").append(toolBarEntry).toString(), false);
            }
        }
        catch (Exception e)
        {
            // Any failure while building one entry is logged with the entry name and leaves that
            // slot null. The remaining entries are still loaded.
            G4MToolBarHelper.logger.error(new StringBuilder(String.valueOf(toolBarEntry)).append(" ").append(e).toString());
        }
        return entry;
    }

    private static boolean isVDMEExportEnabled()
    {

        IPreferenceService prefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPreferenceService.class);
        Boolean preffernceValue = prefService.getLogicalValue("MRMVMDEExport");

        // An unset preference comes back null and counts as disabled. The preference is read again
        // on every call.
        if (preffernceValue != null && preffernceValue.booleanValue())
            return true;

        return false;

    }

    private static boolean isMRMSetupSheetsEnabled()
    {

        IPreferenceService prefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPreferenceService.class);
        Boolean preffernceValue = prefService.getLogicalValue("MRMSetupSheets");

        if (preffernceValue != null && preffernceValue.booleanValue())
            return true;

        return false;

    }

    private static boolean isMRMHolderDataEnabled()
    {

        IPreferenceService prefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPreferenceService.class);
        Boolean preffernceValue = prefService.getLogicalValue("MRMHolderData");

        if (preffernceValue != null && preffernceValue.booleanValue())
            return true;

        return false;

    }

    /**
     * @param context
     *            AbstractG4MContext instance providing the form view and the
     *            current mode
     * @param entry
     *            toolbar entries which have to be enabled or disabled depending
     *            upon the mode
     */
    public static void modeChanged(AbstractG4MContext context, InterfaceG4MToolBarEntry entry[])
    {
        // Without a Form view the entries keep their current mode and nothing is updated.
        if (context.getBaseView("Form") == null)
        {
            return;
        }
        for (int i = 0; i < entry.length; i++)
        {
            if (entry[i] != null)
            {
                // The mode is read from the context for each entry, so all entries get the
                // context's current mode.
                entry[i].setMode(context.getMode());
            }
        }
    }

    /**
     * @param context
     *            AbstractG4MContext instance required for getting the cursor
     *            count and position
     * @param entry
     *            toolbar entries which have to be enabled or disabled depending
     *            upon the cursor
     */
    public static void cursorChanged(AbstractG4MContext context, InterfaceG4MToolBarEntry entry[])
    {
        int cursorCount = context.getICSApplicationObject().getCursorCount();
        // A zero count is only logged. The entries are still updated with count 0 and the current
        // position.
        if (cursorCount == 0)
        {
            logger.debug("Cursor count is 0");
        }

        int cursorPos = context.getICSApplicationObject().getCursorPosition();
        for (int i = 0; i < entry.length; i++)
        {
            if (entry[i] != null)
            {
                entry[i].setMode(cursorCount, cursorPos);
            }
        }
    }

    /**
     * @param context
     *            AbstractG4MContext instance
     * @param entry
     *            toolbar entries which have to be enabled or disabled
     *            depending upon the instance
     */
    public static void instanceChanged(AbstractG4MContext context, InterfaceG4MToolBarEntry entry[], boolean enable)
    {
        for (int i = 0; i < entry.length; i++)
        {
            if (entry[i] != null)
            {
                // 64: empty instance flag
                entry[i].setActive(64, enable);
            }
        }
    }

    /**
     * @param context
     *            AbstractG4MContext instance required for getting the table
     *            selection
     * @param entry
     *            toolbar entries that have to be enabled or disabled depending
     *            if row is selected or not.
     */
    public static void tableSelectionChanged(AbstractG4MContext context, InterfaceG4MToolBarEntry entry[], boolean enable)
    {
        G4MButton button = null;
        String buttonName;
        for (int i = 0; i < entry.length; i++)
        {
            if (entry[i] != null)
            {
                // 128: selected rows flag
                if (entry[i] instanceof G4MButton)
                {
                    buttonName = ((G4MButton) entry[i]).getName();
                    // MapICO, CreatePFMember and Import3DToICO stay active whenever at least one
                    // table row is selected, whatever enable says. Every other entry follows
                    // enable.
                    if (context.getTablePane().getG4MTable().getSelectedRowCount() > 0 && buttonName!=null &&
                            (buttonName.equals(BUTTON_NAME_MAPICO) || buttonName.equals(BUTTON_NAME_CREATE_GRAPHICS)
                                    || buttonName.equals(BUTTON_NAME_IMPORT_3D_TO_ICO)) )
                    {
                        // Bit 128 is the selected-rows flag, the same one set on the other entries
                        // below.
                        entry[i].setActive(128, true);
                    }
                    else
                    {
                        entry[i].setActive(128, enable);
                    }
                }
                else
                {
                    entry[i].setActive(128, enable);
                }
            }
        }
    }

    /**
     * @param activeOn
     *            String expression giving the type of components that the
     *            button gets active on
     * @return bit mask of the node types the button is active on, 0 if none
     */
    public static int getActiveOn(String activeOn)
    {
        int active = 0;
        if (activeOn != null)
        {
            // Each node kind maps to a single bit, so the masks can be combined. Hierarchy is 1024
            // + 2048 + 4096 = 7168.
            if (activeOn.equals("Group") || activeOn.equals("Root"))
            {
                active = 1024;
            }
            else if (activeOn.equals("Class") || activeOn.equals("StorageClass"))
            {
                active = 2048;
            }
            else if (activeOn.equals("View") || activeOn.equals("SubClass"))
            {
                active = 4096;
            }
            else if (activeOn.equals("Hierarchy"))
            {
                // group, class and view node flags combined
                active = 7168;
            }
            else if (activeOn.equals("Dictionary"))
            {
                active = 8192;
            }
            else if (activeOn.equals("KeyLov"))
            {
                active = 16384;
            }
        }
        // Null or any unrecognised or differently cased string gives 0, meaning no node type is
        // set.
        return active;
    }
}
