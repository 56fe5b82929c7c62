/*
 * Holds one snapshot of a schedule's BCWS/BCWP/ACWP figures in cost and in minutes, with the BAC,
 * EAC and FAC forecasts and the SPI, CPI, SV and CV values, and builds per-task export rows
 * through the inner EVTaskDetail. Callers fill the figures through the setters, then pass a
 * per-task map to setTasksBreakdownMap, which adds a SUM_TOTAL row built from the figures held at
 * that moment. Each EVTaskDetail turns its fields into an ordered header-to-value map, cached
 * after the first build. Its columns depend on the container's cost and percent-complete flags,
 * minute values are shown as hours, and money is formatted with the enclosing object's currency
 * code.
 */
package com.teamcenter.rac.schedule.project.scheduling.evm;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Mutable holder with no validation; getters hand back the stored objects themselves, so the
 * Calendar from getTimestamp is the same instance this object keeps.
 */
public class ProjectOverviewData {
    
    /**
     * Defaults to the moment of construction in the default time zone; setTimestamp stores the
     * caller's Calendar object as is.
     */
    private Calendar timestamp = Calendar.getInstance(); /** timestamp of the data */
    /**
     * The setters for BCWPCostActuals, BCWPCostPercent, ACWPCostActuals, ACWPCostPercent,
     * BCWSCost, scheduledCost and scheduledCostToToday round to three decimals, half up; every
     * other BigDecimal setter stores the value exactly as given.
     */
    private BigDecimal BCWPCostActuals = new BigDecimal(0.0); /** BCWPCostActuals */
    private BigDecimal BCWPCostPercent = new BigDecimal(0.0); /** BCWPCostPercent */
    private BigDecimal ACWPCostActuals = new BigDecimal(0.0); /** ACWPCostActuals */
    private BigDecimal ACWPCostPercent = new BigDecimal(0.0); /** ACWPCostPercent */
    private BigDecimal BCWSCost = new BigDecimal(0.0); /** BCWSCost */
    private BigDecimal BACCost = new BigDecimal(0.0); /** BACCost */
    
    private BigDecimal EACCostPercent = new BigDecimal(0.0); /** EACCostPercent */
    private BigDecimal EACCostActuals = new BigDecimal(0.0); /** EACCostActuals */
    private BigDecimal FACCostPercent = new BigDecimal(0.0); /** FACCostPercent */
    private BigDecimal FACCostActuals = new BigDecimal(0.0); /** FACCostActuals */
    
    public BigDecimal scheduledCost = new BigDecimal(0.0);
    public BigDecimal fixedCost1Accrual = new BigDecimal(0.0); /**fixedCost1Accrual*/
    public BigDecimal estFixedCost = new BigDecimal(0.0); /**estFixedCost*/
    public int fixedCost2Accrual; /**fixedCost2Accrual*/
    public int schedHours; /**schedHours*/
    
    /**
     * The int hour fields below hold whole numbers only; scheduledCostToToday is rounded to three
     * decimals by its setter.
     */
    private BigDecimal scheduledCostToToday = new BigDecimal(0.0);
    private int scheduledHours;
    private int scheduledHoursToToday;
    private int completedHoursActuals;
    private double completedHoursPercent;
    /**
     * EVTaskDetail treats these hours-named values as minutes and divides by 60 on export, so a
     * BCWSHours of 150 appears as a PV of 2.50 in the total row.
     */
    private BigDecimal BCWSHours = new BigDecimal(0.0); /** BCWSHours */
    private BigDecimal BCWPActuals = new BigDecimal(0.0); /** BCWPActuals */
    private BigDecimal ACWPActuals = new BigDecimal(0.0); /** ACWPActuals */
    private BigDecimal BCWPPercent = new BigDecimal(0.0); /** BCWPPercent */
    private BigDecimal ACWPPercent = new BigDecimal(0.0); /** ACWPPercent */
    private BigDecimal BACMinutes = new BigDecimal(0.0); /** BACMinutes */
    
    private BigDecimal EACMinutes = new BigDecimal(0.0); /** EACMinutes */
    private BigDecimal EACPercent = new BigDecimal(0.0); /** EACPercent */
    private BigDecimal FACMinutes = new BigDecimal(0.0); /** FACMinutes */
    private BigDecimal FACPercent = new BigDecimal(0.0); /** FACPercent */
    
    /**
     * Each of these four values is copied into all four variants (cost, cost percent, hours,
     * percent) of the total row by setTasksBreakdownMap.
     */
    private BigDecimal SPI = new BigDecimal(0.0); /** SPI */
    private BigDecimal CPI = new BigDecimal(0.0); /** CPI */
    private BigDecimal SV = new BigDecimal(0.0); /** SV */
    private BigDecimal CV = new BigDecimal(0.0); /** CV */
    
    private int status;
    
    /**
     * Currency code, not a display symbol, despite the accessor names; EVTaskDetail reads it
     * through the enclosing instance and passes it to Currency.getInstance, which needs an ISO
     * 4217 code. Null or blank falls back to the default locale's currency.
     */
    private String currency = "USD"; /** Currency of the project */
    protected Schedule schedule;
    
    /**
     * Null until setTasksBreakdownMap is called, so getTasksBreakdownMap returns null before then.
     */
    private HashMap<Long, EVTaskDetail> taskBreakdownMap;
    public HashMap<Long, EVTaskDetail> getTasksBreakdownMap() {
        return taskBreakdownMap;
    }

    /**
     * Builds the SUM_TOTAL row from this object's figures and adds it to the given map before
     * keeping that map. The figures are copied at call time, and BigDecimal is immutable, so
     * calling a setter afterwards does not change the total row; set every figure first.
     */
    public void setTasksBreakdownMap(HashMap<Long, EVTaskDetail> taskBreakdownMap, ProjectOverviewDataContainer container) {
        // Uses id 0, so the row shares its key space with real task ids.
        EVTaskDetail evmTotals = new EVTaskDetail(EVTaskDetail.SUM_TOTAL_ID, EVTaskDetail.SUM_TOTAL_NAME, container);
        evmTotals.pvHours = this.getBCWSHours();
        evmTotals.pvCost = this.getBCWSCost();
        
        // Reads the field directly instead of the getter; the result is the same value.
        evmTotals.avHours = this.ACWPActuals;
        evmTotals.avCost = this.ACWPCostActuals;
        
        evmTotals.evHours = this.getBCWPActuals();
        evmTotals.evPercent = this.getBCWPPercent();
        evmTotals.evCostActuals = this.getBCWPCostActuals();
        evmTotals.evCostPercent = this.getBCWPCostPercent();
		evmTotals.BACCost = this.getBACCost();
		evmTotals.BACHours = this.getBACMinutes();
		
		evmTotals.EACCostPercent = this.getEACCostPercent();
		evmTotals.EACCostActuals = this.getEACCostActuals();
		evmTotals.EACPercent = this.getEACPercent();
		evmTotals.EACHours = this.getEACMinutes();
        
		evmTotals.FACCostPercent = this.getFACCostPercent();
		evmTotals.FACCostActuals = this.getFACCostActuals();
		evmTotals.FACPercent = this.getFACPercent();
		evmTotals.FACHours = this.getFACMinutes();
        
        // The total row has one value per index, so cost, cost-percent, hours and percent slots
        // all receive the same number.
        evmTotals.SPICost = this.getSPI();
        evmTotals.SPICostPercent = this.getSPI();
        evmTotals.SPIHours = this.getSPI();
        evmTotals.SPIPercent = this.getSPI();
        
        evmTotals.CPICostActuals = this.getCPI();
        evmTotals.CPICostPercent = this.getCPI();
        evmTotals.CPIhours = this.getCPI();
        evmTotals.CPIPercent = this.getCPI();
        
        evmTotals.SVCost = this.getSV();
        evmTotals.SVCostPercent = this.getSV();
        evmTotals.SVHours = this.getSV();
        evmTotals.SVPercent = this.getSV();
        
        evmTotals.CVCost = this.getCV();
        evmTotals.CVCostPercent = this.getCV();
        evmTotals.CVHours = this.getCV();
        evmTotals.CVPercent = this.getCV();
        
        // The map must not be null. The caller's map itself is changed, and any task already
        // stored under key 0 is replaced by the total row.
        taskBreakdownMap.put(new Long(EVTaskDetail.SUM_TOTAL_ID), evmTotals);
        // Keeps the caller's map object, not a copy, so later changes the caller makes to it are
        // seen through getTasksBreakdownMap.
        this.taskBreakdownMap = taskBreakdownMap;
    }

    public ProjectOverviewData() {
    }

    public BigDecimal getBCWPCostActuals() {
        return BCWPCostActuals;
    }

    public BigDecimal getBCWPCostPercent() {
        return BCWPCostPercent;
    }

    public BigDecimal getBCWPActuals() {
        return BCWPActuals;
    }

    public BigDecimal getBCWPPercent() {
        return BCWPPercent;
    }

    public void setBCWPCostActuals(BigDecimal bCWPCostActuals) {
        BCWPCostActuals = bCWPCostActuals;
        // Null is stored as null without rounding; otherwise, for example, 12.34567 becomes 12.346
        // and 2.5 becomes 2.500.
        if (BCWPCostActuals != null)
            BCWPCostActuals = BCWPCostActuals.setScale(3, BigDecimal.ROUND_HALF_UP);
    }
    
    public void setBCWPCostPercent(BigDecimal bCWPCostPercent) {
        BCWPCostPercent = bCWPCostPercent;
        if (BCWPCostPercent != null)
            BCWPCostPercent = BCWPCostPercent.setScale(3, BigDecimal.ROUND_HALF_UP);
    }

    public void setBCWPActuals(BigDecimal bCWPActuals) {
        BCWPActuals = bCWPActuals;
    }

    public void setBCWPPercent(BigDecimal bCWPPercent) {
        BCWPPercent = bCWPPercent;
    }

    public void setACWPActuals(BigDecimal aCWPActuals) {
        ACWPActuals = aCWPActuals;
    }
    
    public BigDecimal getACWPCostPercent() {
        return ACWPCostPercent;
    }

    public BigDecimal getACWPCostActuals() {
        return ACWPCostActuals;    
    }

    public BigDecimal getACWPActuals() {
        return ACWPActuals;    
    }

    public BigDecimal getACWPPercent() {
        return ACWPPercent;    
    }

    public void setACWPCostPercent(BigDecimal aCWPCostPercent) {
        ACWPCostPercent = aCWPCostPercent;
        if (ACWPCostPercent != null)
            ACWPCostPercent = ACWPCostPercent.setScale(3, BigDecimal.ROUND_HALF_UP);
    }

    public void setACWPCostActuals(BigDecimal aCWPCostActuals) {
        ACWPCostActuals = aCWPCostActuals;
        if (ACWPCostActuals != null)
            ACWPCostActuals = ACWPCostActuals.setScale(3, BigDecimal.ROUND_HALF_UP);
    }

    public void setACWPPercent(BigDecimal aCWPPercent) {
        ACWPPercent = aCWPPercent;    
    }

    public BigDecimal getBCWSCost() {
        return BCWSCost;
    }

    public void setBCWSCost(BigDecimal bCWSCost) {
        BCWSCost = bCWSCost;
        if (BCWSCost != null)
            BCWSCost = BCWSCost.setScale(3, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getScheduledCost() {
        return scheduledCost;
    }

    public void setScheduledCost(BigDecimal scheduledCost) {
        this.scheduledCost = scheduledCost;
        if (this.scheduledCost != null)
            this.scheduledCost = this.scheduledCost.setScale(3, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getScheduledCostToToday() {
        return scheduledCostToToday;
    }

    public void setScheduledCostToToday(BigDecimal scheduledCostToToday) {
        this.scheduledCostToToday = scheduledCostToToday;
        if (this.scheduledCostToToday != null)
            this.scheduledCostToToday = this.scheduledCostToToday.setScale(3, BigDecimal.ROUND_HALF_UP);
    }

    public int getCompletedHoursActuals() {
        return completedHoursActuals;
    }

    public void setCompletedHoursActuals(int completedHoursActuals) {
        this.completedHoursActuals = completedHoursActuals;
    }

    public double getCompletedHoursPercent() {
        return completedHoursPercent;
    }

    public void setCompletedHoursPercent(double completedHoursPercent) {
        this.completedHoursPercent = completedHoursPercent;
    }

    public int getScheduledHours() {
        return scheduledHours;
    }

    public void setScheduledHours(int scheduledHours) {
        this.scheduledHours = scheduledHours;
    }

    public int getScheduledHoursToToday() {
        return scheduledHoursToToday;
    }

    public void setScheduledHoursToToday(int scheduledHoursToToday) {
        this.scheduledHoursToToday = scheduledHoursToToday;
    }

    public BigDecimal getBCWSHours() {
        return BCWSHours;
    }

    public void setBCWSHours(BigDecimal bCWSHours) {
        BCWSHours = bCWSHours;
    }

	public void setBACCost(BigDecimal bACCost) {
		BACCost = bACCost;
	}

	public BigDecimal getBACCost() {
		return BACCost;
	}
    
	public void setBACMinutes(BigDecimal bACMinutes) {
		BACMinutes = bACMinutes;
	}
	public BigDecimal getBACMinutes() {
		return BACMinutes;
	}
	 
    public void setEACCostPercent(BigDecimal eACCostPercent) {
        EACCostPercent = eACCostPercent;
    }
    public BigDecimal getEACCostPercent() {
        return EACCostPercent;
    }
    
    public void setEACCostActuals(BigDecimal eACCostActuals) {
        EACCostActuals = eACCostActuals;
    }
    public BigDecimal getEACCostActuals() {
        return EACCostActuals;
    }
    
    public void setEACPercent(BigDecimal eACPercent) {
        EACPercent = eACPercent;
    }
    public BigDecimal getEACPercent() {
        return EACPercent;
    }
    
    public void setEACMinutes(BigDecimal eACMinutes) {
    	EACMinutes = eACMinutes;
    }
    public BigDecimal getEACMinutes() {
        return EACMinutes;
    }
    
    public void setFACCostPercent(BigDecimal fACCostPercent) {
        FACCostPercent = fACCostPercent;
    }
    public BigDecimal getFACCostPercent() {
        return FACCostPercent;
    }
    
    public void setFACCostActuals(BigDecimal fACCostActuals) {
        FACCostActuals = fACCostActuals;
    }
    public BigDecimal getFACCostActuals() {
        return FACCostActuals;
    }
    
    public void setFACMinutes(BigDecimal fACMinutes) {
        FACMinutes = fACMinutes;
    }
    public BigDecimal getFACMinutes() {
        return FACMinutes;
    }
    
    public void setFACPercent(BigDecimal fACPercent) {
    	FACPercent = fACPercent;
    }
    public BigDecimal getFACPercent() {
        return FACPercent;
    }
    
    public BigDecimal getSPI() {
        return SPI;
    }

    public void setSPI(BigDecimal sPI) {
        SPI = sPI;
    }

    public BigDecimal getCPI() {
        return CPI;
    }

    public void setCPI(BigDecimal cPI) {
        CPI = cPI;
    }

    public BigDecimal getSV() {
        return SV;
    }

    public void setSV(BigDecimal sV) {
        SV = sV;
    }

    public BigDecimal getCV() {
        return CV;
    }

    public void setCV(BigDecimal cV) {
        CV = cV;
    }

    public int getStatus() {
        return status;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * Returns the stored code, "USD" unless set.
     */
    public String getCurrencySymbol() {
        return currency;
    }
    
    public void setCurrencySymbol(String currencySymbol) {
        this.currency = currencySymbol;
    }
    
    /**
     * toString override
     * 
     * @return String
     */
    public String toString() {
        // Writes a line to standard output on every call, in addition to building the string.
        System.out.println("DEBUG ProjectOverviewData::toString()");
        // Each field is prefixed with ", "; the forecast and index fields are not included.
        StringBuffer sb = new StringBuffer();
        sb.append(", BCWPCostPercent=" + this.getBCWPCostPercent());
        sb.append(", BCWPCostActuals=" + this.getBCWPCostActuals());
        sb.append(", ACWPCostPercent=" + this.getACWPCostPercent());
        sb.append(", ACWPCostActuals=" + this.getACWPCostActuals());
        sb.append(", baselineCostToToday=" + this.getBCWSCost());
        sb.append(", scheduledCost=" + this.getScheduledCost());
        sb.append(", scheduledCostToToday=" + this.getScheduledCostToToday());
        sb.append(", scheduledHours=" + this.getScheduledHours());
        sb.append(", scheduledHoursToToday=" + this.getScheduledHoursToToday());
        sb.append(", baselineHoursToToday=" + this.getBCWSHours());
        sb.append(", BCWPActuals=" + this.getBCWPActuals());
        sb.append(", ACWPActuals=" + this.getACWPActuals());
        sb.append(", BCWPPercent=" + this.getBCWPPercent());
        sb.append(", ACWPPercent=" + this.getACWPPercent());
        sb.append(", status=" + this.getStatus());
        sb.append(", completedHoursActuals=" + this.getCompletedHoursActuals());
        sb.append(", completedHoursPercent=" + this.getCompletedHoursPercent());
        sb.append(']');
        return sb.toString();
    }
    
    /**
     * Inner (non-static) class, so each row is tied to a ProjectOverviewData instance whose
     * currency field drives money formatting. All value fields are public and start at zero.
     */
    public class EVTaskDetail {
    	public long id;
    	public String taskName;
    	
    	public BigDecimal pvHours = new BigDecimal(0.0);
    	public BigDecimal pvCost = new BigDecimal(0.0);
    	
    	public BigDecimal evHours = new BigDecimal(0.0);
    	public BigDecimal evPercent = new BigDecimal(0.0);
    	public BigDecimal evCostActuals = new BigDecimal(0.0);
        public BigDecimal evCostPercent = new BigDecimal(0.0);
    	
    	public BigDecimal avHours = new BigDecimal(0.0);
    	public BigDecimal avCost = new BigDecimal(0.0);
    	
    	public BigDecimal CPIhours = new BigDecimal(0.0);
    	public BigDecimal CPICostActuals = new BigDecimal(0.0);
    	public BigDecimal CPICostPercent = new BigDecimal(0.0);
        public BigDecimal CPIPercent = new BigDecimal(0.0);
        public BigDecimal SPIHours = new BigDecimal(0.0);
        public BigDecimal SPICost = new BigDecimal(0.0);
        public BigDecimal SPICostPercent = new BigDecimal(0.0);
        public BigDecimal SPIPercent = new BigDecimal(0.0);
        
        public BigDecimal BACHours = new BigDecimal(0.0);
        public BigDecimal BACCost = new BigDecimal(0.0);
        
        public BigDecimal EACHours = new BigDecimal(0.0);
        public BigDecimal EACPercent = new BigDecimal(0.0);
        public BigDecimal EACCostPercent = new BigDecimal(0.0);
        public BigDecimal EACCostActuals = new BigDecimal(0.0);
        
        public BigDecimal FACCostPercent = new BigDecimal(0.0);
        public BigDecimal FACCostActuals = new BigDecimal(0.0);
        public BigDecimal FACHours = new BigDecimal(0.0);
        public BigDecimal FACPercent = new BigDecimal(0.0);
        
        public BigDecimal SVHours = new BigDecimal(0.0);
        public BigDecimal SVCost = new BigDecimal(0.0);
        public BigDecimal SVCostPercent = new BigDecimal(0.0);
        public BigDecimal SVPercent = new BigDecimal(0.0);
        
        public BigDecimal CVHours = new BigDecimal(0.0);
        public BigDecimal CVCost = new BigDecimal(0.0);
        public BigDecimal CVCostPercent = new BigDecimal(0.0);
        public BigDecimal CVPercent = new BigDecimal(0.0);
        
        /**
         * Key and id of the total row that setTasksBreakdownMap adds.
         */
        public static final int SUM_TOTAL_ID = 0;
        public static final String SUM_TOTAL_NAME = "SUM_TOTAL";
        
        /**
         * Its isUseCost and isUsePercentComplete flags decide which columns setOrderedValues
         * writes; it must be non-null before building values.
         */
        public ProjectOverviewDataContainer container;
        
        public EVTaskDetail(long taskId, String taskName, ProjectOverviewDataContainer container) {
    		this.id = taskId;
    		this.taskName = taskName;
    		this.container = container;
    	}
        
        /**
         * Cache filled by setOrderedValues; once built, the getters return it without rereading
         * the fields, so call setOrderedValues again after changing any field.
         */
        LinkedHashMap linkedHash = null;
        /**
         * When true, money columns become currency-formatted Strings and hour columns go through
         * HoursFormatter; when false they stay BigDecimal numbers.
         */
        public boolean use_cost_h_label_forExport = false; 
        
		/**
		 * Headers come back in insertion order, which matches the column order of getAllValues for
		 * the same map.
		 */
		public Set<String> getAllHeaders() {
			if(linkedHash == null) {
				return setOrderedValues().keySet();
			}
			return linkedHash.keySet();
		}
		
		public Collection<String> getAllValues() {
			if(linkedHash == null) {
				return setOrderedValues().values();
			}
			return linkedHash.values();
		}
		
		public LinkedHashMap<String, Object> getData() {
			if(linkedHash == null) {
				return setOrderedValues();
			}
			return linkedHash;
		}
		
		/**
		 * Fills the cached map in a fixed column order: id, Name, then one group of columns chosen
		 * by the two container flags. The same map is reused, so keys written under earlier flag
		 * settings stay and only matching keys are overwritten.
		 */
		public LinkedHashMap setOrderedValues() {
			if(linkedHash == null) {
				linkedHash = new LinkedHashMap<>();
			}
			// Stored as a String; Name may be null if the row was built with a null name.
			linkedHash.put("id", "" + id);
			linkedHash.put("Name", taskName);
			
			// Cost mode: money columns, with the percent-complete flag choosing the percent or the
			// actuals variant of EV, CPI, SPI, FAC, EAC, SV and CV.
			if(container.isUseCost()) {
				// For example, a pvCost of 1234.5678 is stored as 1234.568, or under the export
				// flag with USD in a US locale as "$1,234.57".
				linkedHash.put("PV / BCWSCost", use_cost_h_label_forExport ? format(pvCost, currency) : truncDecimals(pvCost));
				
				if(container.isUsePercentComplete()) {
					linkedHash.put("EV / BCWPCostPercent", use_cost_h_label_forExport ? format(evCostPercent, currency) : truncDecimals(evCostPercent));
					// Index and variance values are rounded to three decimals and turned into
					// Strings, never currency-formatted.
					linkedHash.put("CPICostPercent", "" + truncDecimals(CPICostPercent));
					linkedHash.put("SPICostPercent", "" + truncDecimals(SPICostPercent));
					
					linkedHash.put("FACCostPercent", use_cost_h_label_forExport ? format(FACCostPercent, currency) : truncDecimals(FACCostPercent));
					linkedHash.put("EACCostPercent", use_cost_h_label_forExport ? format(EACCostPercent, currency) : truncDecimals(EACCostPercent));
					linkedHash.put("SVCostPercent", "" + truncDecimals(SVCostPercent));
					linkedHash.put("CVCostPercent", "" + truncDecimals(CVCostPercent));
				} else {
					linkedHash.put("EV / BCWPCostActuals", use_cost_h_label_forExport ? format(evCostActuals, currency) : truncDecimals(evCostActuals));
					linkedHash.put("CPICostActuals", "" + truncDecimals(CPICostActuals));
					// The SPICostActuals column is filled from the SPICost field.
					linkedHash.put("SPICostActuals", "" + truncDecimals(SPICost));
					
					linkedHash.put("FACCostActuals", use_cost_h_label_forExport ? format(FACCostActuals, currency) : truncDecimals(FACCostActuals));
					linkedHash.put("EACCostActuals", use_cost_h_label_forExport ? format(EACCostActuals, currency) : truncDecimals(EACCostActuals));
					linkedHash.put("SVCost", "" + truncDecimals(SVCost));
					linkedHash.put("CVCost", "" + truncDecimals(CVCost));
				}
				
				// AV and BAC come after the variant columns in both cost branches, so they are
				// always the last two entries.
				linkedHash.put("AV / ACWPCost", use_cost_h_label_forExport ? format(avCost, currency) : truncDecimals(avCost));
				linkedHash.put("BACCost", use_cost_h_label_forExport ? format(BACCost, currency) : truncDecimals(BACCost));
			} else {
				// Hours mode: all minute values are shown in hours, either as a BigDecimal with
				// two decimals or through HoursFormatter under the export flag.
				linkedHash.put("PV / BCWS Hours",  use_cost_h_label_forExport ? resetAndFormatToHours(pvHours) :resetToHours(pvHours));
				
				if(container.isUsePercentComplete()) {
					linkedHash.put("EV / BCWPPercent", use_cost_h_label_forExport ? resetAndFormatToHours(evPercent) : resetToHours(evPercent));
					
					// The CPI and SPI values are written as they are, with no unit conversion or
					// rounding.
					linkedHash.put("CPIPercent", "" + CPIPercent);
					linkedHash.put("SPIPercent", "" + SPIPercent);
					linkedHash.put("FACPercent", use_cost_h_label_forExport ? resetAndFormatToHours(FACPercent) : resetToHours(FACPercent));
					linkedHash.put("EACPercent", use_cost_h_label_forExport ? resetAndFormatToHours(EACPercent) : resetToHours(EACPercent));
					// SV and CV are divided by 60 like other minute values, so an SVPercent of -30
					// appears as "-0.50".
					linkedHash.put("SVPercent", "" + resetToHours(SVPercent));
					linkedHash.put("CVPercent", "" + resetToHours(CVPercent));
				} else {
					linkedHash.put("EV / BCWPHours", use_cost_h_label_forExport ? resetAndFormatToHours(evHours) : resetToHours(evHours));
					
					linkedHash.put("CPIHours", "" + CPIhours);
					linkedHash.put("SPIHours", "" + SPIHours);
					linkedHash.put("FACHours", use_cost_h_label_forExport ? resetAndFormatToHours(FACHours) : resetToHours(FACHours));
					// The EACMinutes column holds EACHours converted to hours.
					linkedHash.put("EACMinutes", use_cost_h_label_forExport ? resetAndFormatToHours(EACHours) : resetToHours(EACHours));
					linkedHash.put("SVHours", "" + resetToHours(SVHours));
					linkedHash.put("CVHours", "" + resetToHours(CVHours));
				}
				
				linkedHash.put("AV / ACWPHours", use_cost_h_label_forExport ? resetAndFormatToHours(avHours) : resetToHours(avHours));
				linkedHash.put("BACHours", use_cost_h_label_forExport ? resetAndFormatToHours(BACHours) : resetToHours(BACHours));
			}
			
			
			return linkedHash;
		}
		
		/**
		 * Rounds half up to three decimals rather than cutting off digits, e.g. 0.12345 becomes
		 * 0.123 and 0.1235 becomes 0.124; null is returned unchanged.
		 */
		private BigDecimal truncDecimals(BigDecimal val) {
			if(val != null) {
				val = val.setScale(3, BigDecimal.ROUND_HALF_UP);
			}
			return val;
		}
		
		// values are held in minutes
		private BigDecimal resetToHours(BigDecimal val) {
			// Requires a non-null value. Divides by 60 and rounds half up to two decimals, e.g. 90
			// gives 1.50 and 100 gives 1.67.
			return val.divide(new BigDecimal(60.0),2, RoundingMode.HALF_UP);
		}
		
		private String resetAndFormatToHours(BigDecimal val) {
			// Requires a non-null value; intValue drops any fraction of a minute, so 90.7 is
			// passed on as 90.
			return HoursFormatter.format(val.intValue());
		}
		
		/**
		 * Builds a new formatter on each call, so the currency code and default locale are read
		 * each time.
		 */
		public String format(Number numberToFormat, String currSymbol) {
            NumberFormat numberFormatter = getCurrencyFormatter(currSymbol);
            String formattedNumber = numberFormatter.format(numberToFormat);
            return formattedNumber;
        }
		
		private NumberFormat getCurrencyFormatter(String currSymbol) {
			Currency currency = null;
			NumberFormat numberFormatter = null;
			// Null or blank falls back to the currency of the default locale's country.
			if(currSymbol == null || currSymbol.trim().length() == 0) {
				currency = Currency.getInstance(Locale.getDefault());
            } else {
            	// Throws IllegalArgumentException when the string is not a known ISO 4217 code.
            	currency = Currency.getInstance(currSymbol);
            }
            // The default locale decides symbol placement and grouping, while the currency set
            // below decides which symbol is shown.
            numberFormatter = NumberFormat.getCurrencyInstance(Locale.getDefault());
            int precision = 2;
            // Currency.getInstance(Locale) can return null for a region without a currency; the
            // locale's own currency and fraction digits are then kept.
            if (currency != null) {
            	numberFormatter.setCurrency(currency);
            	// Fraction digits follow the currency, e.g. 2 for USD and 0 for JPY, so 1234.5 in
            	// JPY formats with no decimals.
            	precision = currency.getDefaultFractionDigits();
            	numberFormatter.setMaximumFractionDigits(precision);
            }
            numberFormatter = adjustForDecimal(numberFormatter);
            return numberFormatter;
		}
		
		private NumberFormat adjustForDecimal(NumberFormat formatter) {
            // setParseBigDecimal only changes parsing, making parse return BigDecimal; the
            // formatted output is unchanged.
            if (formatter instanceof DecimalFormat) {
                ((DecimalFormat)formatter).setParseBigDecimal(true);
            }
            return formatter;
		}
	}
}
