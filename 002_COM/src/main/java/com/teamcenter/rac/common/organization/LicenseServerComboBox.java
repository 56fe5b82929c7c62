package com.teamcenter.rac.common.organization;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.util.combobox.iComboBox;

/**
 * The license servers of the site to choose from when a user is created: a blank entry (no
 * server) followed by the servers LicenseServer reads from the server, filled once they are
 * loaded (in the background; the combo box starts with the blank entry only).
 */
public class LicenseServerComboBox extends iComboBox
{
    private static final long serialVersionUID = 1L;

    public LicenseServerComboBox()
    {
        super();
        addItem("");
        final LicenseServer licenseServer = LicenseServer.getInstance();
        licenseServer.loadAndRun(new Runnable()
        {
            public void run()
            {
                fill(licenseServer.getLicenseServers());
            }
        });
    }

    /** Shows the blank entry and the given servers, keeping the selection when it is still offered. */
    public void fill(List<String> servers)
    {
        Object selected = getSelectedItem();
        List<String> items = new ArrayList<String>();
        items.add("");
        if (servers != null)
            items.addAll(servers);
        setItems(items);
        if (selected != null && items.contains(selected))
            setSelectedItem(selected);
    }
}
