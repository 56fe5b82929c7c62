/*
 * Checks currency display, parsing and the stored form under a fixed default locale. Before each
 * test the current default is saved in m_locale and replaced by Locale.US, and after each test it
 * is put back, so a test that changes the default cannot affect later tests. Display and parsing
 * follow the currency, while the stored form must come out the same under a German default locale.
 */
package com.teamcenter.rac.util;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.schedule.common.util.CostValueFormatter;
import com.teamcenter.rac.schedule.project.server.dataModel.CostValueImpl;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Costs and bill rates are shown in their currency, read back from what the user typed, and
 * stored in one locale-independent form.
 */
public class CurrencyFormatterTest
{
    private Locale m_locale;

    @Before
    public void usLocale()
    {
        m_locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale()
    {
        Locale.setDefault(m_locale);
    }

    @Test
    public void costIsShownAndReadInItsCurrency() throws ParseException
    {
        assertEquals("$1,234.50", CostValueFormatter.format(new CostValueImpl("1234.5", "USD")));

        assertEquals(0, new BigDecimal("1234.50").compareTo(CurrencyFormatter.parse("$1,234.50", "USD")));
        // typed without the currency sign, it is read as a plain number
        assertEquals(0, new BigDecimal("99.95").compareTo(CurrencyFormatter.parse("99.95", "USD")));
    }

    @Test(expected = ParseException.class)
    public void textThatIsNoAmountIsRefused() throws ParseException
    {
        CurrencyFormatter.parse("ten dollars", "USD");
    }

    @Test
    public void storedFormIgnoresTheUserLocale()
    {
        Locale.setDefault(Locale.GERMANY);

        // Under the German locale the stored form still uses a dot and no grouping, and 1234.56789
        // comes out rounded to three decimals as 1234.568.
        assertEquals("1234.568", CurrencyFormatter.formatForPersistence(new BigDecimal("1234.56789")));
        assertEquals("", CurrencyFormatter.formatForPersistence(null));
        assertEquals(0, new BigDecimal("12.5").compareTo(CurrencyFormatter.parseFromPersistance("12.5")));
        // Text that is not a number is read back as zero instead of raising an error.
        assertEquals(0, BigDecimal.ZERO.compareTo(CurrencyFormatter.parseFromPersistance("n/a")));
    }
}
