package com.teamcenter.rac.aif.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A filter of the viewer's auto-filter dialog is kept as text and read back into the same
 * condition, which then picks the lines whose property matches.
 */
public class DetailsViewQueryConditionTest
{
    @Test
    public void filterIsKeptAsTextAndReadBack()
    {
        // as the filter editor builds it: logic, object type, property, operator, value, property type
        DetailsViewQueryCondition edited = new DetailsViewQueryCondition("AND", "Part", "object_name", "=", "bolt", QueryCondition.PROP_string, null);
        String saved = edited.toString();
        assertEquals("AND[@|@]Part.object_name[@|@]=[@|@]bolt", saved);

        DetailsViewQueryCondition restored = new DetailsViewQueryCondition(saved);
        assertEquals("Part", restored.getType());
        assertEquals("object_name", restored.getPropertyName());
        assertEquals("bolt", restored.getConditionValue());
        assertEquals(saved, restored.toString());

        assertTrue(restored.checkQuery(true, "Hex Bolt M8"));
        assertFalse(restored.checkQuery(true, "Washer"));
    }

    @Test
    public void textIsOrderedIgnoringCase()
    {
        assertTrue(new DetailsViewQueryCondition("AND[@|@]object_name[@|@]<[@|@]m").checkQuery(true, "Bolt"));
        assertFalse(new DetailsViewQueryCondition("AND[@|@]object_name[@|@]<[@|@]m").checkQuery(true, "washer"));
        assertTrue(new DetailsViewQueryCondition("AND[@|@]object_name[@|@]!=[@|@]").checkQuery(true, "x"));
        assertFalse(new DetailsViewQueryCondition("AND[@|@]object_name[@|@]==[@|@]Bolt").checkQuery(true, "bolt"));
    }
}
