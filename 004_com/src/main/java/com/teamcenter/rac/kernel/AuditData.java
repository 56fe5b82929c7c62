/*
 * Holds the outcome of auditing one BOM line: the line and its parent, the usage lines it matched,
 * and a match type with a mismatch description for each of three checks (NVE, quantity, part
 * number), plus a summary text and a score. Objects are filled through one of three constructors
 * and later adjusted with setters; nothing is validated or computed here. The first two
 * constructors take an int that marks the kind of audit line, and each object built with 0 there
 * adds one to the class-wide counter numberOfRootLines.
 */
package com.teamcenter.rac.kernel;

public class AuditData
{
    private int noOfMatchedUsgLines;
    private TCComponent[] matchedUsgLines;
    private int[] matchUsageInfo;
    private TCComponent bomLine;
    private TCComponent parentBomLine;
    private String nveMatchType;
    private String nveMisMatchTypeDesc;
    private String qtyMatchType;
    private String qtyMisMatchTypeDesc;
    private String prtNumMatchType;
    private String prtNumMisMatchTypeDesc;
    private String auditLineSummary;
    private String auditScore;
    private int childAuditLine;
    /**
     * This counter is shared by every instance and nothing in this class resets it. Creating
     * AuditData(0), AuditData(3) and AuditData(0) raises it by 2.
     */
    public static int numberOfRootLines = 0;
    /**
     * Builds a placeholder line with only its type set. The parent line is explicitly null and all
     * other fields keep their defaults.
     */
    public AuditData(int rootLine)
    {
        childAuditLine = rootLine;
        parentBomLine = null;
        if(childAuditLine == 0)
            numberOfRootLines = numberOfRootLines + 1;
    }

    /**
     * The caller's arrays are stored by reference, so later changes to the caller's
     * matchedUsgLines array show through getMatchedUsgLines.
     */
    public AuditData(int childLine, int noOfmatchedUsg, TCComponent[] matchedUsgLines, TCComponent bomLine, TCComponent parenBomLine, String nveMatch, String nveMisMatchDesc, String qtyMatch, String qtyMisMatchDesc, String prtNumMatch, String prtNumMisMatchDesc, String auditLnSummary, String score)
    {
        childAuditLine = childLine;
        if(childAuditLine == 0)
            numberOfRootLines = numberOfRootLines + 1;
        noOfMatchedUsgLines = noOfmatchedUsg;
        this.matchedUsgLines = matchedUsgLines;
        this.bomLine = bomLine;
        parentBomLine = parenBomLine;
        nveMatchType = nveMatch;
        nveMisMatchTypeDesc = nveMisMatchDesc;
        qtyMatchType = qtyMatch;
        qtyMisMatchTypeDesc = qtyMisMatchDesc;
        prtNumMatchType = prtNumMatch;
        prtNumMisMatchTypeDesc = prtNumMisMatchDesc;
        auditLineSummary = auditLnSummary;
        auditScore = score;
    }

    /**
     * Leaves childAuditLine at its default 0 without adding to numberOfRootLines, and leaves the
     * parent line null. Of the three constructors, only this one records matchUsageInfo.
     */
    public AuditData(int numberofmatchedusages, TCComponent matchedUsgLines[], int matchUsageInfo[], TCComponent bomLine, String nveMatchType, String nveMisMatchDesc, String qtyMatchType, String qtyMisMatchDesc, String prtNumMatch, String prtNumMisMatchDesc, String auditLineSummary, String auditScore)
    {

        noOfMatchedUsgLines = numberofmatchedusages;
        this.matchedUsgLines = matchedUsgLines;
        this.matchUsageInfo = matchUsageInfo;
        this.bomLine = bomLine;
        this.nveMatchType = nveMatchType;
        this.nveMisMatchTypeDesc = nveMisMatchDesc;
        this.qtyMatchType = qtyMatchType;
        this.qtyMisMatchTypeDesc = qtyMisMatchDesc;
        prtNumMatchType = prtNumMatch;
        this.prtNumMisMatchTypeDesc = prtNumMisMatchDesc;
        this.auditLineSummary = auditLineSummary;
        this.auditScore = auditScore;
    }

    /**
     * The count is stored independently of matchedUsgLines; nothing keeps it equal to that array's
     * length.
     */
    public void setNumberOfusages(int nOfUsages)
    {
        noOfMatchedUsgLines = nOfUsages;
    }

    public void setMatchedUsgLines(TCComponent matchedUsgLines[])
    {
        this.matchedUsgLines = matchedUsgLines;
    }

    public void setBomLine(TCComponent bomLine)
    {
        this.bomLine = bomLine;
    }

    public void setParentBomLine(TCComponent parentBomLine)
    {
        this.parentBomLine = parentBomLine;
    }

    public void setMatchUsageInfo(int matchUsageInfo[])
    {
        this.matchUsageInfo = matchUsageInfo;
    }

    public void setNVEMatchType(String nveMatchType)
    {
        this.nveMatchType = nveMatchType;
    }

    public void setNVEMisMatchTypeDesc(String nveMisMatchDesc)
    {
        nveMisMatchTypeDesc = nveMisMatchDesc;
    }

    public void setQtyMatchType(String qtyMatchType)
    {
        this.qtyMatchType = qtyMatchType;
    }

    public void setQtyMisMatchTypeDesc(String qtyMisMatchTypeDesc)
    {
        this.qtyMisMatchTypeDesc = qtyMisMatchTypeDesc;
    }

    public void setPrtNumMatchType(String prtNumMatchType)
    {
        this.prtNumMatchType = prtNumMatchType;
    }

    public void setPrtNumMisMatchTypeDesc(String prtNumMisMatchTypeDesc)
    {
        this.prtNumMisMatchTypeDesc = prtNumMisMatchTypeDesc;
    }

    public void setAuditLineSummary(String auditLineSummary)
    {
        this.auditLineSummary = auditLineSummary;
    }

    public void setAuditScore(String auditScore)
    {
        this.auditScore = auditScore;
    }

    public String getNVEMisMatchTypeDesc()
    {
        return nveMisMatchTypeDesc;
    }

    public int getNumberOfusages()
    {
        return noOfMatchedUsgLines;
    }

    public TCComponent[] getMatchedUsgLines()
    {
        return matchedUsgLines;
    }

    public TCComponent getBomLine()
    {
        return bomLine;
    }

    public TCComponent getParentBomLine()
    {
        return parentBomLine;
    }

    public String getNVEMatchType()
    {
        return nveMatchType;
    }

    public String getQtyMatchType()
    {
        return qtyMatchType;
    }

    /**
     * Returns the stored quantity mismatch description, the same field getQtyMisMatchTypeDesc
     * reads, and changes nothing.
     */
    public String setQtyMisMatchTypeDesc()
    {
        return qtyMisMatchTypeDesc;
    }

    public String getPrtNumMatchType()
    {
        return prtNumMatchType;
    }

    public String getPrtNumMisMatchTypeDesc()
    {
        return prtNumMisMatchTypeDesc;
    }

    public String getAuditLineSummary()
    {
        return auditLineSummary;
    }

    public String getAuditScore()
    {
        return auditScore;
    }

    public String getQtyMisMatchTypeDesc()
    {
        return qtyMisMatchTypeDesc;
    }

    /**
     * Returns the array given to the third constructor or to setMatchUsageInfo, or null when
     * neither has set it.
     */
    public int[] getCandidateUsageInfo()
    {
        return matchUsageInfo;
    }

    /**
     * Returns the int given to the first two constructors; 0 is the value counted as a root line.
     */
    public int getAuditLineType()
    {
        return childAuditLine;
    }
    
}
