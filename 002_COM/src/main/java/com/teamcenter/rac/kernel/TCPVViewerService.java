/*
 * Wraps a per-session viewer service stub to load a structure session into a BOM window, convert
 * revision rules to and from XML, create viewer datasets and work out viewer license levels. Each
 * remote call sends component UIDs (null where a component is absent) plus out holders, then turns
 * the returned uid and type back into components through getTCComponent; any exception is routed
 * through handleException. License data is computed lazily: the session's numeric viewer level
 * maps to a feature string cached in a static field, which feeds both the server license query and
 * the preferred level.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTPVViewerService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import org.apache.log4j.Logger;

public class TCPVViewerService extends AbstractTCService
{
  /**
   * BOM lines from the latest loadPSESession call; null until a load succeeds, replaced on each
   * later load.
   */
  private TCComponent[] components;
  /**
   * Levels 1, 2, 4 and 8 are distinct powers of two; getPreferLicenseLevel maps each feature name
   * below to one of them.
   */
  public static final int VIS_VIEW_NO_LEVEL = 0;
  public static final int VIS_VIEW_BASE_LEVEL = 1;
  public static final int VIS_VIEW_STD_LEVEL = 2;
  public static final int VIS_VIEW_PRO_LEVEL = 4;
  public static final int VIS_VIEW_MOCKUP_LEVEL = 8;
  public static final String VIS_VIEW_BASE = "visview_base";
  public static final String VIS_VIEW_STD = "visview_std";
  public static final String VIS_VIEW_PRO = "visview_pro";
  public static final String VIS_VIEW_MOCKUP = "visview_mockup";
  /**
   * Static, so once a feature string is cached it is shared by every instance and never
   * recomputed.
   */
  private static String prefLicenseString = null;
  /**
   * A value of -1 marks the preferred level as not yet computed.
   */
  private int prefLicLevel = -1;
  private int pvLicenseLevel = 0;

  /**
   * Set even when the server query failed, so a failed lookup's level of 0 stays cached.
   */
  private boolean isLicenseLevelSet = false;
  private ISevOptLicService m_sevLicenseService;

  /**
   * An injected service skips the OSGi lookup that getPVModuleLevel otherwise performs on its
   * first call.
   */
  public void setSevOptLicService(ISevOptLicService aSevLicenseService)
  {
    m_sevLicenseService = aSevLicenseService;
  }

  protected ICCTPVViewerService fetchStub()
  {
    return new ICCTPVViewerService(getSession().getSoaConnection());
  }

  protected ICCTPVViewerService getStub()
  {
    return (ICCTPVViewerService)super.getStub();
  }

  public TCComponentBOMWindow loadPSESession(String psesessionName, TCComponentRevisionRule rule, String bomOpmtionProps, String[] saveviewParams, String[] otherParams, TCComponentBOMWindow window)
    throws TCException
  {
    try
    {
      uidValueSeq_tHolder bomLineUids = new uidValueSeq_tHolder();
      StringHolder bomWindwoUid = new StringHolder();
      StringHolder bomWindwoType = new StringHolder();
      String mPvViewerRulee = (rule == null) ? null : rule.getUid();
      String mPvViewerWindow = (window == null) ? null : window.getUid();
      getStub().loadPSESession(psesessionName, mPvViewerRulee, mPvViewerWindow, bomOpmtionProps, saveviewParams, otherParams, bomLineUids, bomWindwoUid, bomWindwoType);
      // Resolved BOM lines are kept so callers can fetch them afterwards through getBOMLines.
      this.components = getComponentManager().getTCComponents(bomLineUids.value, TCComponent.NULLUID);

      return (TCComponentBOMWindow)getTCComponent(bomWindwoUid, bomWindwoType);
    }
    catch (Exception ex)
    {
      throw handleException(ex);
    }
  }

  public StringBuilder getRevisionRuleXML(TCComponentRevisionRule currentRevRule)
    throws TCException
  {
    StringHolder xmlRuleData = new StringHolder();
    try {
      // The rule must be non-null; a null rule fails inside the try and reaches handleException.
      getStub().getRevisionRuleXMLFromUid(currentRevRule.getUid(), xmlRuleData);
      return new StringBuilder(xmlRuleData.value);
    }
    catch (Exception ex)
    {
      throw handleException(ex);
    }
  }

  public TCComponentRevisionRule getRevisionRuleFromXML(StringBuilder ruleSB)
    throws TCException
  {
    try
    {
      // A null builder is sent to the server as a null string.
      String ruleString = (ruleSB == null) ? null : ruleSB.toString();
      StringHolder uid = new StringHolder();
      StringHolder type = new StringHolder();
      getStub().getRevisionRuleUidFromXML(ruleString, uid, type);
      return (TCComponentRevisionRule)getTCComponent(uid, type);
    }
    catch (Exception ex) {
      throw handleException(ex);
    }
  }

  public TCComponentDataset pvCreateDataset(String datasetType, TCComponentDataset refDataset, TCComponentDataset refDataset2, TCComponentTcFile largeDatasetref, TCComponentTcFile[] smallDatasetrefs, String[] umlLabel, String HTMLTemplate, String imageFileName, String[] datasetPrefix)
    throws TCException
  {
    try
    {
      StringHolder datasetUidHolder = new StringHolder();
      StringHolder datasetTypeHolder = new StringHolder();
      uidSeqValue_u aSmallDatasetref = new uidSeqValue_u();
      // The union is reset to its default first, so the default value is sent when
      // smallDatasetrefs is null.
      aSmallDatasetref.__default();
      if (smallDatasetrefs != null) {
        aSmallDatasetref.seqValue(componentToUids(smallDatasetrefs));
      }
      String refDatasetUid = (refDataset == null) ? null : refDataset.getUid();
      String refDataset2Uid = (refDataset2 == null) ? null : refDataset2.getUid();
      String aLargeDatasetref = (largeDatasetref == null) ? null : largeDatasetref.getUid();
      getStub().savePvDataset(datasetType, refDatasetUid, refDataset2Uid, aLargeDatasetref, aSmallDatasetref, umlLabel, HTMLTemplate, imageFileName, datasetPrefix, datasetUidHolder, datasetTypeHolder);

      return (TCComponentDataset)getTCComponent(datasetUidHolder, datasetTypeHolder);
    }
    catch (Exception ex)
    {
      throw handleException(ex);
    }
  }

  public TCComponent[] getBOMLines()
  {
    return this.components;
  }

  public final int getPVModuleLevel()
  {
    // Only the first call reaches the server; later calls return the cached level.
    if (this.isLicenseLevelSet)
      return this.pvLicenseLevel;
    this.pvLicenseLevel = 0;
    // For example, a session viewer level of 2 yields "visview_pro", which is then sent in the
    // license query.
    prefLicenseString = getPreferFeatureString();

    try {
      this.pvLicenseLevel = getPVModuleLicenseLevel(prefLicenseString);
    }
    catch (TCException e) {
      // A failed query is only logged, leaving the level at 0.
      Logger.getLogger(TCPVViewerService.class).error(e.getLocalizedMessage(), e);
    }
    this.isLicenseLevelSet = true;

    if (this.m_sevLicenseService == null) {
      this.m_sevLicenseService = OSGIUtil.getService(KernelPlugin.getDefault(), ISevOptLicService.class);
    }

    if (this.m_sevLicenseService != null) {
      // Optional licenses are checked only on that first computation, because later calls return
      // early.
      this.m_sevLicenseService.checkVisOptionalLicenses();
    }
    return this.pvLicenseLevel;
  }

  public final int getPreferLicenseLevel()
  {
    if (this.prefLicLevel >= 0) {
      return this.prefLicLevel;
    }

    if (prefLicenseString == null) {
      prefLicenseString = getPreferFeatureString();
    }

    // For example, "visview_pro" gives 4, and the base fallback from getPreferFeatureString gives
    // 1.
    if (prefLicenseString.equals("visview_mockup"))
      this.prefLicLevel = 8;
    else if (prefLicenseString.equals("visview_pro"))
      this.prefLicLevel = 4;
    else if (prefLicenseString.equals("visview_std"))
      this.prefLicLevel = 2;
    else if (prefLicenseString.equals("visview_base"))
      this.prefLicLevel = 1;
    else {
      this.prefLicLevel = 0;
    }
    return this.prefLicLevel;
  }
  
  public interface ISevOptLicService
  {
    public abstract void checkVisOptionalLicenses();
  }

  public final int getPVModuleLicenseLevel(String licFeature)
    throws TCException
  {
    try
    {
      BooleanHolder OutIsValid = new BooleanHolder();
      IntHolder OutLevel = new IntHolder();
      getStub().getLicLevel(licFeature, OutLevel, OutIsValid);
      // An invalid result is only logged; the level reported by the server is still returned.
      if (!OutIsValid.value)
        Logger.getLogger(TCPVViewerService.class).error("Can not get a License, set to prefer level");
      return OutLevel.value;
    }
    catch (Exception ex) {
      throw handleException(ex);
    }
  }

  private final String getPreferFeatureString()
  {
    if (prefLicenseString != null) {
      return prefLicenseString;
    }
    // The numeric level is compared as text, so 3 becomes "visview_mockup" and 0 becomes
    // "visview_base".
    String preferracliceseLevel = Integer.toString(getSession().getViewerLicenseLevel());

    if (preferracliceseLevel.equals("3"))
      prefLicenseString = "visview_mockup";
    else if (preferracliceseLevel.equals("2"))
      prefLicenseString = "visview_pro";
    else if (preferracliceseLevel.equals("1"))
      prefLicenseString = "visview_std";
    else if (preferracliceseLevel.equals("0")) {
      prefLicenseString = "visview_base";
    }
    else {
      // unknown level: fall back to base without caching it
      return "visview_base";
    }
    // Returns the value just cached in the static field, so later calls take the early return at
    // the top.
    return prefLicenseString;
  }
}
