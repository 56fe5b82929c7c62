/*
 * Builds the parameter table panel with a null session and adds four name/value rows. It selects
 * rows 1 and 3 as two separate intervals and runs the panel's remove request. It then expects rows
 * a and c to remain, in their original order.
 */
package com.teamcenter.rac.crf.dialogs;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertArrayEquals;

import com.teamcenter.rac.kernel.RunningClient;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Removing the selected report parameters removes those rows only.
 */
public class CRFReportWizardTablePanelMendTest
{
    @Test
    public void removeTakesOutTheSelectedRowsOnly() throws Exception
    {
        RunningClient.start();
        Object panel = type("com.teamcenter.rac.crf.dialogs.CRFReportWizardTablePanel")
                .getConstructor(type("com.teamcenter.rac.kernel.TCSession")).newInstance((Object) null);
        call(panel, "addParams", (Object) new String[][] { { "a", "1" }, { "b", "2" }, { "c", "3" }, { "d", "4" } });
        JTable table = (JTable) call(panel, "getParamTable");
        table.getSelectionModel().setSelectionInterval(1, 1);
        // addSelectionInterval keeps row 1 selected, so the selection is not contiguous (b and d),
        // unlike a single setSelectionInterval.
        table.getSelectionModel().addSelectionInterval(3, 3);

        call(panel, "processRemoveRequest");

        assertArrayEquals(new String[][] { { "a", "1" }, { "c", "3" } }, (String[][]) call(panel, "getParams"));
    }
}
