package com.teamcenter.rac.common.findwithproperties;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Find with properties in a class, as the search's In-Class dialog fills its panel from the clauses of a search:
 * a clause on an attribute the class no longer has adds no row, and the clauses after it still do.
 */
public class FindByTypePanelTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void clauseOnAMissingAttributeIsLeftOutAndTheNextLoaded() throws Exception
    {
        Object session = RunningClient.session();
        Object bolts = call(call(call(session, "getClassService"), "getClassManager"), "getTCICSClass", "cls-BOLTS");
        Class<?> clause = type("com.teamcenter.rac.common.findwithproperties.TCAdhocQueryClause");
        Object clauses = Array.newInstance(clause, 2);
        Array.set(clauses, 0, clause.getConstructor(Object.class, String.class, String.class, String.class, String.class, String.class,
                int.class, String.class).newInstance(bolts, "1099", "Thread", "", "=", "M8", 0, ""));
        Class<?> panelType = type("com.teamcenter.rac.common.findwithproperties.FindByTypePanel");
        Array.set(clauses, 1, panelType.getMethod("createAdhocQueryClause", type("com.teamcenter.rac.kernel.TCICSClass"), int.class, String.class)
                .invoke(null, bolts, 1002, "AND:= 40"));
        // as the In-Class dialog builds its panel
        Object panel = panelType.getConstructor(type("com.teamcenter.rac.kernel.TCSession"), int.class, boolean.class, int.class)
                .newInstance(session, 2, true, 131072);

        call(panel, "loadAdhocQueryClauses", clauses);

        TableModel rows = (TableModel) call(panel, "getClauseTableModel");
        assertEquals(1, rows.getRowCount());
        assertEquals("Bolts.Length", rows.getValueAt(0, 1).toString());
        assertEquals("40", rows.getValueAt(0, 3));
    }
}
