/*
 * Computes earned-value metrics for a project overview from the figures held in a
 * ProjectOverviewData. The ProjectOverviewDataContainer's flags pick which stored figures count:
 * cost or hours, and percent-complete or actuals. The three base getters for planned, earned and
 * actual value make that choice, and every derived metric is built on their results. Each derived
 * metric has two overloads: one takes pod and container and fetches the inputs, the other does
 * only the arithmetic on BigDecimal inputs. getEVResults runs every getter once and returns the
 * results keyed by the string constants declared below.
 */
package com.teamcenter.rac.schedule.project.scheduling.evm;

import com.teamcenter.rac.schedule.project.common.costing.CostLineItem;
import com.teamcenter.rac.schedule.project.common.costing.FixedCostCalcUtil;
import com.teamcenter.rac.schedule.project.common.costing.ResourceCostCalcUtil;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EVMCalculator implements ScheduleEVMCalculator {
    /**
     * Built from a double, but 100.0 converts exactly, so this has value 100 and scale 0.
     * Multiplying by it keeps the scale of the other factor.
     */
    public static final BigDecimal ONE_HUNDRED_BD = new BigDecimal(100.0d);
    public static final BigDecimal ONE_BD = new BigDecimal(1.0d);
    public static final BigDecimal ZERO_BD = new BigDecimal(0.0d);
    /**
     * The string constants serve as the keys of the map that getEVResults builds.
     */
    public static final String AV_ACWP = "AV_ACWP";
    public static final String BAC = "BAC";
    public static final String CPI = "CPI";
    public static final String CV = "CV";
    public static final String CVPercent = "CVPercent";
    public static final String EAC = "EAC";
    public static final String EV_BCWP = "EV_BCWP";
    public static final String FAC = "FAC";
    public static final String PV_BCWS = "PV_BCWS";
    public static final String SPI = "SPI";
    public static final String SUM = "Sum";
    public static final String SV = "SV";
    public static final String SVPercent = "SVPercent";

    public void loadProjectOverviewData(ProjectOverviewData pod, ProjectOverviewDataContainer container, String currencyCode) {
    }

    /**
     * Returns a two-element array. Element 0 is the resource cost plus fixed cost, priced in USD.
     * Element 1 is the sum of the resource items' estimated minutes. Fixed costs are added
     * whenever the collection is non-null, even for summary tasks. A null collection adds nothing.
     */
    private BigDecimal[] determineBAC(ScheduleTask task, Collection<FixedCost> colFixedCosts, boolean includeFixedCosts, boolean includeResourceCosts) {
        BigDecimal[] bgRet = new BigDecimal[2];
        BigDecimal bgBAC = new BigDecimal(0.0d);
        BigDecimal bgFixedBAC = new BigDecimal(0.0d);
        BigDecimal bgBACHours = new BigDecimal(0.0d);
        CostLineItem[] costResourceAll = ResourceCostCalcUtil.getResourceCost(task, "USD");
        // Resource costs are fetched for every task but added only for non-summary tasks. A
        // summary task therefore gets only its fixed costs, and element 1 stays zero.
        if (!task.isSummary()) {
            for (CostLineItem cli2 : costResourceAll) {
                bgBAC = bgBAC.add(cli2.getEstimatedCost().getValue());
                bgBACHours = bgBACHours.add(new BigDecimal(cli2.getEstimatedMinutes()));
            }
        }
        if (colFixedCosts != null) {
            Iterator<FixedCost> itFixedCosts = colFixedCosts.iterator();
            while (itFixedCosts.hasNext()) {
                FixedCost fCost = itFixedCosts.next();
                // Each fixed cost is priced at 100 percent, so its full estimated cost goes into
                // the budget.
                bgFixedBAC = bgFixedBAC.add(FixedCostCalcUtil.determineEstimatedCost("USD", fCost, true, true, ONE_HUNDRED_BD.doubleValue()).getValue());
            }
        }
        bgRet[0] = bgFixedBAC.add(bgBAC);
        bgRet[1] = bgBACHours;
        return bgRet;
    }

    @Override // com.teamcenter.rac.schedule.project.scheduling.evm.ScheduleEVMCalculator
    public BigDecimal getPV_BCWS(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        // A null pod or container gives zero instead of throwing. Every derived metric then sees
        // zero and takes its own zero branch.
        if (container == null || pod == null) {
            return new BigDecimal(0.0d);
        }
        if (container.isUseCost()) {
            return pod.getBCWSCost();
        }
        return pod.getBCWSHours();
    }

    @Override // com.teamcenter.rac.schedule.project.scheduling.evm.ScheduleEVMCalculator
    public BigDecimal getEV_BCWP(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (container == null || pod == null) {
            return new BigDecimal(0.0d);
        }
        // Four stored figures are possible: cost or hours, each taken from percent complete or
        // from actuals. getAV_ACWP makes the same choice for actual cost.
        if (container.isUseCost()) {
            if (container.isUsePercentComplete()) {
                return pod.getBCWPCostPercent();
            }
            return pod.getBCWPCostActuals();
        } else if (container.isUsePercentComplete()) {
            return pod.getBCWPPercent();
        } else {
            return pod.getBCWPActuals();
        }
    }

    @Override // com.teamcenter.rac.schedule.project.scheduling.evm.ScheduleEVMCalculator
    public BigDecimal getAV_ACWP(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (container == null || pod == null) {
            return new BigDecimal(0.0d);
        }
        if (container.isUseCost()) {
            if (container.isUsePercentComplete()) {
                return pod.getACWPCostPercent();
            }
            return pod.getACWPCostActuals();
        } else if (container.isUsePercentComplete()) {
            return pod.getACWPPercent();
        } else {
            return pod.getACWPActuals();
        }
    }

    @Override // com.teamcenter.rac.schedule.project.scheduling.evm.ScheduleEVMCalculator
    public BigDecimal getSPI(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (container == null || pod == null) {
            return new BigDecimal(0.0d);
        }
        return getSPI(getEV_BCWP(pod, container), getPV_BCWS(pod, container));
    }

    /**
     * Uses the ratio EV / PV at two decimals with half-up rounding (mode 4). For example, EV 150
     * and PV 200 give 0.75. A zero or missing PV gives 0 rather than an ArithmeticException.
     */
    public BigDecimal getSPI(BigDecimal bgEV, BigDecimal bgPV) {
        // doubleValue() == 0 catches a zero at any scale, such as 0.00. equals would miss that
        // case, because it compares scale as well.
        if (bgEV == null || bgPV == null || bgPV.doubleValue() == 0.0d) {
            return new BigDecimal(0.0d);
        }
        BigDecimal bgRet = bgEV.divide(bgPV, 2, 4);
        return bgRet;
    }

    @Override // com.teamcenter.rac.schedule.project.scheduling.evm.ScheduleEVMCalculator
    public BigDecimal getCPI(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (container == null || pod == null) {
            return new BigDecimal(0.0d);
        }
        return getCPI(getAV_ACWP(pod, container), getEV_BCWP(pod, container));
    }

    /**
     * The arguments run actual first, then earned, and the result is EV / AV. For example, AV 120
     * and EV 150 give 1.25. A zero actual returns 0.
     */
    public BigDecimal getCPI(BigDecimal bgAV, BigDecimal bgEV) {
        if (bgAV == null || bgEV == null || bgAV.doubleValue() == 0.0d) {
            return new BigDecimal(0.0d);
        }
        BigDecimal bgRet = bgEV.divide(bgAV, 2, 4);
        return bgRet;
    }

    @Override // com.teamcenter.rac.schedule.project.scheduling.evm.ScheduleEVMCalculator
    public BigDecimal getSV(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (container == null || pod == null) {
            return new BigDecimal(0.0d);
        }
        return getSV(getPV_BCWS(pod, container), getEV_BCWP(pod, container));
    }

    /**
     * Computes EV minus PV, passing through double and then rounding half-up to two decimals. A
     * null side counts as 0. For example, PV 200 and EV 150 give -50.00.
     */
    public BigDecimal getSV(BigDecimal bgPV, BigDecimal bgEV) {
        double dblPV;
        double dblEV;
        if (bgEV != null) {
            dblEV = bgEV.doubleValue();
        } else {
            dblEV = 0.0d;
        }
        if (bgPV != null) {
            dblPV = bgPV.doubleValue();
        } else {
            dblPV = 0.0d;
        }
        BigDecimal bgRet = new BigDecimal(dblEV - dblPV).setScale(2, 4);
        return bgRet;
    }

    public BigDecimal getSVPercent(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (container != null && pod != null) {
            return getSVPercent(getSV(pod, container), getPV_BCWS(pod, container));
        }
        return new BigDecimal(0.0d);
    }

    /**
     * divide(bgPV, 4) keeps the scale of bgSV, which is 2 when it comes from getSV. For example,
     * SV -25.00 over PV 200 gives -0.125, which rounds half-up away from zero to -0.13;
     * multiplying by 100 gives -13.00.
     */
    public BigDecimal getSVPercent(BigDecimal bgSV, BigDecimal bgPV) {
        if (bgSV == null || bgPV == null || bgPV.doubleValue() == 0.0d) {
            return new BigDecimal(0.0d);
        }
        BigDecimal bgRet = bgSV.divide(bgPV, 4).multiply(ONE_HUNDRED_BD);
        return bgRet;
    }

    @Override // com.teamcenter.rac.schedule.project.scheduling.evm.ScheduleEVMCalculator
    public BigDecimal getCV(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (container == null || pod == null) {
            return new BigDecimal(0.0d);
        }
        return getCV(getAV_ACWP(pod, container), getEV_BCWP(pod, container));
    }

    /**
     * Computes EV minus AV directly in BigDecimal, always at scale 2, including the null case. For
     * example, EV 150 and AV 120 give 30.00.
     */
    public BigDecimal getCV(BigDecimal bgAV, BigDecimal bgEV) {
        if (bgEV == null || bgAV == null) {
            return new BigDecimal(0.0d).setScale(2, 4);
        }
        BigDecimal bgRet = bgEV.subtract(bgAV).setScale(2, 4);
        return bgRet;
    }

    public BigDecimal getCVPercent(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (container == null || pod == null) {
            return new BigDecimal(0.0d);
        }
        return getCVPercent(getCV(pod, container), getEV_BCWP(pod, container));
    }

    /**
     * Divides CV by EV and scales to a percent, rounding at CV's scale. For example, CV 30.00 over
     * EV 150 gives 0.20, which becomes 20.00.
     */
    public BigDecimal getCVPercent(BigDecimal bgCV, BigDecimal bgEV) {
        if (bgCV == null || bgEV == null || bgEV.doubleValue() == 0.0d) {
            return new BigDecimal(0.0d);
        }
        BigDecimal bgRet = bgCV.divide(bgEV, 4).multiply(ONE_HUNDRED_BD);
        return bgRet;
    }

    @Override // com.teamcenter.rac.schedule.project.scheduling.evm.ScheduleEVMCalculator
    public Map<String, BigDecimal> getEVResults(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        Map<String, BigDecimal> evRet = new HashMap<>();
        if (pod == null || container == null) {
            return evRet;
        }
        // These literal keys have the same text as the PV_BCWS, EV_BCWP and SV constants, so
        // lookups by constant still find these entries.
        evRet.put("PV_BCWS", getPV_BCWS(pod, container));
        evRet.put("EV_BCWP", getEV_BCWP(pod, container));
        evRet.put(AV_ACWP, getAV_ACWP(pod, container));
        evRet.put(SPI, getSPI(pod, container));
        evRet.put(CPI, getCPI(pod, container));
        evRet.put(SVPercent, getSVPercent(pod, container));
        evRet.put(CVPercent, getCVPercent(pod, container));
        evRet.put(CV, getCV(pod, container));
        evRet.put("SV", getSV(pod, container));
        evRet.put(BAC, getBAC(pod, container));
        evRet.put(FAC, getFAC(pod, container));
        evRet.put(EAC, getEAC(pod, container));
        return evRet;
    }

    /**
     * The budget is the cost total in cost mode and otherwise the figure from getBACMinutes.
     */
    public BigDecimal getBAC(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (container == null || pod == null) {
            return new BigDecimal(0.0d);
        }
        if (container.isUseCost()) {
            return pod.getBACCost();
        }
        return pod.getBACMinutes();
    }

    /**
     * Only pod is checked here. A null container still reaches the base getters, which return
     * zero, so the result is 0.00.
     */
    public BigDecimal getFAC(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (pod != null) {
            return getFAC(getAV_ACWP(pod, container), getBAC(pod, container), getEV_BCWP(pod, container));
        }
        return new BigDecimal(0.0d);
    }

    /**
     * Computes ACWP + (BAC - BCWP) in double and rounds half-up to two decimals, with a null input
     * counted as 0. For example, AV 120, BAC 400 and EV 150 give 120 + 250 = 370.00.
     */
    public BigDecimal getFAC(BigDecimal bgACWP, BigDecimal bgBAC, BigDecimal bgBCWP) {
        double dblACWP;
        double dblBAC;
        double dblBCWP;
        if (bgACWP != null) {
            dblACWP = bgACWP.doubleValue();
        } else {
            dblACWP = 0.0d;
        }
        if (bgBAC != null) {
            dblBAC = bgBAC.doubleValue();
        } else {
            dblBAC = 0.0d;
        }
        if (bgBCWP != null) {
            dblBCWP = bgBCWP.doubleValue();
        } else {
            dblBCWP = 0.0d;
        }
        return new BigDecimal(dblACWP + (dblBAC - dblBCWP)).setScale(2, 4);
    }

    public BigDecimal getEAC(ProjectOverviewData pod, ProjectOverviewDataContainer container) {
        if (pod != null) {
            // The CPI passed in has already been rounded to two decimals by getCPI, so EAC divides
            // by that rounded ratio.
            return getEAC(getAV_ACWP(pod, container), getBAC(pod, container), getEV_BCWP(pod, container), getCPI(pod, container));
        }
        return new BigDecimal(0.0d);
    }

    /**
     * Computes ACWP + (BAC - BCWP) / CPI, with a null input counted as 0. For example, AV 120, BAC
     * 400, EV 150 and CPI 1.25 give 120 + 200 = 320.00.
     */
    public BigDecimal getEAC(BigDecimal bgACWP, BigDecimal bgBAC, BigDecimal bgBCWP, BigDecimal bgCPI) {
        double dblACWP;
        double dblBAC;
        double dblBCWP;
        double dblCPI;
        if (bgACWP != null) {
            dblACWP = bgACWP.doubleValue();
        } else {
            dblACWP = 0.0d;
        }
        if (bgBAC != null) {
            dblBAC = bgBAC.doubleValue();
        } else {
            dblBAC = 0.0d;
        }
        if (bgBCWP != null) {
            dblBCWP = bgBCWP.doubleValue();
        } else {
            dblBCWP = 0.0d;
        }
        if (bgCPI != null) {
            dblCPI = bgCPI.doubleValue();
        } else {
            dblCPI = 0.0d;
        }
        // A zero CPI would make the double division return Infinity or NaN. new BigDecimal rejects
        // those values, so this guard returns 0 instead.
        if (dblCPI != 0.0d) {
            return new BigDecimal(dblACWP + ((dblBAC - dblBCWP) / dblCPI)).setScale(2, 4);
        }
        return new BigDecimal(0.0d);
    }
}
