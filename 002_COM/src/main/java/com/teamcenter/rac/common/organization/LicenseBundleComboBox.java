package com.teamcenter.rac.common.organization;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.util.combobox.iComboBox;

/**
 * The license bundles of a license server to choose from when a user is created: a blank entry
 * (no bundle) and the bundles valid on the chosen server. Typing suggests matching bundles until
 * one is chosen.
 */
public class LicenseBundleComboBox extends iComboBox
{
    private static final long serialVersionUID = 1L;

    public LicenseBundleComboBox()
    {
        super();
        addItem("");
        setAutoCompleteSuggestive(true);
    }

    /** Offers the bundles valid on the server (only the blank entry for no server). */
    public void setServer(String server)
    {
        List<String> items = new ArrayList<String>();
        items.add("");
        if (server != null && server.length() > 0)
            items.addAll(LicenseServer.getInstance().validBundleNames(server));
        setItems(items);
        setSelectedItem("");
        setAutoCompleteSuggestive(true);
    }
}
