package com.teamcenter.rac.schedule.commands.schedulemembership;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleMember;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.CurrencyFormatter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

import java.math.BigDecimal;

/**
 * The Class MembershipEntry. This class holds the membership data of a single member of a schedule.
 */
public class MembershipEntry
{

    /**
     * The registry.
     */
    Registry registry = Registry.getRegistry(this);

    /**
     * The component associated with this entry. NOTE: THIS COULD BE A DISCIPLINE.
     */
    private TCComponent member = null;
    
    /**
     * Determines if the rate and currency are overridden.
     */
    private boolean overridden = false;

    /**
     * The schedule.
     */
    private TCComponentSchedule schedule = null;

    /**
     * The membership privilege of the member.
     */
    private int role = 0;

    /** The bd. Rate of the resource */
    private BigDecimal bdRate;

    /**
     * The default bdrate.
     */
    private BigDecimal defBdRate = new BigDecimal(0);

    /** The currency. */
    private String currency;

    /**
     * The default currency which is used if rate/currency is not overridden.
     */
    private String defCurrency = "USD";

    private ScheduleManagement.MembershipData mData = null;

    private TCComponentScheduleMember orignalComp = null;

    private boolean isUpdated = false;

    
    /**
     * Creates a new membership entry for the given member and schedule.
     * 
     * @param comp     the comp
     * @param schedule the schedule
     * @param defaultCurrency the default currency
     */
    public MembershipEntry(TCComponent comp, TCComponent schedule, String defaultCurrency)
    {
        this.member = comp;
        // Defaults are derived before the rate and currency are set, so a discipline's
        // default_rate and default_currency, or a user's CostValue_Relation values, become the
        // starting values. Zero and the given currency are the fallbacks.
        determineDefaults(comp, new BigDecimal("0"), defaultCurrency);

        this.schedule = (TCComponentSchedule) schedule;
        setMemberRate(defBdRate);
        setCurrency(defCurrency);
        // mData is still null here, so only role changes; createMembershipData copies it below.
        // For a discipline member the role always ends as 0.
        setPrivilege(1);
        // Built last so the data picks up the schedule, member, role, rate and currency already
        // set above.
        mData = createMembershipData();
        overridden = false;
    }

    
    /**
     * Builds an entry from an existing schedule member. mData stays null, so getNewMembershipData
     * returns null for such entries.
     */
    public MembershipEntry(TCComponentScheduleMember comp, String memberRate)
    {
        try
        {
            orignalComp = comp;
            member = comp.getReferenceProperty("resource_tag");
            setPrivilege(comp.getIntProperty("member_priv"));
            TCComponent costForm = comp.getReferenceProperty("costvalue_form_tag");
            if(costForm!=null)
            {
                // The cache is cleared before each read so the values come from the server, not
                // from an earlier load.
                costForm.clearCache("cost");
                String rate = costForm.getStringProperty("cost");
                costForm.clearCache("currency");
                setCurrency(costForm.getStringProperty("currency"));
                // A null or blank cost means not overridden, and the currency read above is then
                // replaced below.
                if(rate!=null && !"".equals(rate.trim()))
                {
                    // A non-numeric cost string raises NumberFormatException, which the
                    // TCException handler below does not catch.
                    setMemberRate(new BigDecimal(rate));
                   overridden = true;
                }
                else
                    overridden = false;                
            }
            else
                overridden = false;

            mData = null;
            // The defaults come from the resource, with the field initial values 0 and "USD" as
            // the fallbacks.
            determineDefaults(member, defBdRate, defCurrency);
            if (!overridden)
            {
                setMemberRate(defBdRate);
                setCurrency(defCurrency);
            }

        }
        catch (TCException localTCException)
        {
        }
    }

    /**
     * Gets the member component.
     *
     * @return the member component
     */
    public TCComponent getMember()
    {
        return member;
    }

    /**
     * get the role.
     *
     * @return the role
     */
    public int getPrivilege()
    {
        return role;
    }

    /**
     * Sets the role.
     *
     * @param arole the new privilege
     */
    public void setPrivilege(int arole)
    {
        // A discipline always gets -1, which the clamp below turns into 0. Any negative value also
        // becomes 0, e.g. -3 gives 0.
        this.role = arole;
        if (member instanceof TCComponentDiscipline)
            this.role = -1;
        if (this.role < 0)
            this.role = 0;
        if (mData != null)
            mData.membershipLevel = this.role;
    }

    public void setMemberRate(BigDecimal rate)
    {
        bdRate = rate;
    }

    public BigDecimal getMemberRate()
    {
        return bdRate;
    }

    /**
     * Sets the currency.
     *
     * @param curr the new currency
     */
    public void setCurrency(String curr)
    {
        currency = curr;
    }

    /**
     * Gets the currency.
     *
     * @return the currency
     */
    public String getCurrency()
    {
        return currency;
    }

    
    /**
     *  Determines if the entry is overridden.
     *
     * @return true, if is overridden
     */
    public boolean isOverridden()
    {
        return overridden;
    }

    /**
     * Sets the overridden.
     *
     * @param overRideValue the new overridden
     */
    public void setOverridden(boolean overRideValue)
    {
        overridden = overRideValue;
    }

    /**
     * Gets the schedule.
     *
     * @return the schedule
     */
    public TCComponentSchedule getschedule()
    {
        return schedule;
    }

    /**
     * Creates the membership data based on the member, schedule, privilege, member rate and currency. 
     *
     * @return the membership data
     */
    private ScheduleManagement.MembershipData createMembershipData()
    {
        ScheduleManagement.MembershipData data = new ScheduleManagement.MembershipData();
        data.schedule = schedule;
        data.resource = member;
        data.membershipLevel = role;
        updateCostMemberData(data);

        return data;
    }

    /**
     * Updates the member data cost and currency.
     *
     * @param aData the a data
     */
    private void updateCostMemberData(ScheduleManagement.MembershipData aData)
    {
        if (aData == null)
            return;
        // A null currency is sent as an empty string.
        aData.currency = (currency == null) ? "" : currency;
        aData.cost = CurrencyFormatter.formatForPersistence(bdRate);
    }

    /**
     * Determine defaults based on the component, orginial defRate & currency.
     *
     * @param comp the comp
     * @param defCost the def cost
     * @param defCurrency the def currency
     */
    private void determineDefaults(TCComponent comp, BigDecimal defCost, String defCurrency)
    {
        defBdRate = defCost;
        this.defCurrency = defCurrency;
        
        // With no component, the fallback rate and currency stay as given.
        if (comp == null)
            return;
        if (comp instanceof TCComponentDiscipline)
        {
            try
            {
                TCProperty rateP = comp.getTCProperty("default_rate");
                TCProperty currencyP = comp.getTCProperty("default_currency");

                // BigDecimal.valueOf uses the double's shortest decimal form, e.g. 0.1 stays 0.1.
                defBdRate = BigDecimal.valueOf(rateP.getDoubleValue());
                this.defCurrency = currencyP.getStringValue();
            }
            catch (TCException tce)
            {
            }
        }
        else if (comp instanceof TCComponentUser)
        {
            try
            {
                // Refreshed first so the cost relation reflects the current server state.
                comp.refresh();
                TCComponent rateC = comp.getReferenceProperty("CostValue_Relation");
                // Without a cost relation the user keeps the fallback rate and currency.
                if (rateC != null)
                {
                    defBdRate = CurrencyFormatter.parseFromPersistance(rateC.getStringProperty("cost"));
                    this.defCurrency = rateC.getStringProperty("currency");
                }
            }
            catch (TCException tce)
            {
            }
        }
    }

    

    /**
     * Gets the new membership data.
     *
     * @return the new membership data
     */
    public ScheduleManagement.MembershipData getNewMembershipData()
    {
        // The rate and currency setters do not touch mData, so the current values are copied in
        // here before it is returned.
        updateCostMemberData(mData);

        return mData;
    }
    

    /**
     * @return the orignalComp
     */
    public TCComponentScheduleMember getOrignalComp()
    {
        return orignalComp;
    }
    
    /**
     * @return Gets the isUpdated 
     */
    public boolean getIsUpdated()
    {
        return isUpdated;
    }

    /**
     * @return Gets the defBdRate 
     */
    public BigDecimal getDefBdRate()
    {
        return defBdRate;
    }
    
    /**
     * @return Gets the defCurrency 
     */
    public String getDefCurrency()
    {
        return defCurrency;
    }

}
