package com.teamcenter.rac.kernel.effectivityintent;

import com.ralmeno.services.loose.configfiltercriteria.EffectivityManagementService;
import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.HashMap;
import java.util.Map;

public class EffectivityIntentLoader
{
  private static final TcLogger m_tcLogger = TcLogger.getLogger(EffectivityIntentLoader.class);
  
  /**
   * Models are cached per item revision for the life of the class. Entries are removed only when
   * a reload fails.
   */
  private static final Map<TCComponentItemRevision, EffectivityIntentModel> m_itemRevToeffectivityModelMap = new HashMap();
  private static final int getAllAvailableValuesPerFamily = 512;
  
  /**
   * reLoad only affects a model that is already cached; a first load ignores it. A null revision
   * yields null, and because a cached null reads as absent, every such call tries the load again.
   */
  public static EffectivityIntentModel loadData(TCComponentItemRevision itemRevision, boolean reLoad)
    throws TCException
  {
    EffectivityIntentModel model = m_itemRevToeffectivityModelMap.get(itemRevision);
    if (model == null)
    {
      model = loadFromItemRev(itemRevision);
      m_itemRevToeffectivityModelMap.put(itemRevision, model);
    }
    else if (reLoad)
    {
      try
      {
        reload(model);
      }
      catch (TCException e)
      {
        m_itemRevToeffectivityModelMap.remove(itemRevision);
        throw e;
      }
    }
    return model;
  }
  
  private static void reload(EffectivityIntentModel model)
    throws TCException
  {
    // The model is emptied first. If loading then fails it stays empty and loadModel throws.
    model.clear();
    loadModel(model);
  }
  
  private static EffectivityIntentModel loadFromItemRev(TCComponentItemRevision itemRevision)
    throws TCException
  {
    if (itemRevision == null) {
      return null;
    }
    EffectivityIntentModel model = new EffectivityIntentModel(itemRevision);
    loadModel(model);
    return model;
  }
  
  private static void loadModel(EffectivityIntentModel model)
    throws TCException
  {
    TCComponentItemRevision itemRevision = model.getContextRevision();
    try
    {
      EffectivityManagementService service = EffectivityManagementService.getService(model.getTcSession().getSoaConnection());
      String itemId = null;
      String itemRevisionId = null;
      String optionalArgument = "";
      try
      {
        // If these reads fail, the error is thrown to the caller.
        itemId = itemRevision.getProperty("item_id");
        itemRevisionId = itemRevision.getProperty("item_revision_id");
      }
      catch (TCException e)
      {
        m_tcLogger.error(e.getLocalizedMessage(), e);
        throw e;
      }
      // only the first returned expression is loaded into the model
      model.loadFamilies(service.getAvailableProductEffectivity(new TCComponentRevisionRule(),
        new EffectivityManagement.ConfigExpression[0], new ModelObject[0], 0, getAllAvailableValuesPerFamily,
        itemId, itemRevisionId, optionalArgument).configExpressions[0]);
    }
    catch (TCException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any other service or parsing failure is logged and thrown as a TCException.
      m_tcLogger.error(e.getClass().getName(), e);
      throw new TCException(e.toString());
    }
  }
  
  public static EffectivityIntentModel getEffectivityIntentModel(TCComponentItemRevision itemRevision)
  {
    // Returns only a cached model, or null if loadData never built one.
    EffectivityIntentModel effectivityModel = m_itemRevToeffectivityModelMap.get(itemRevision);
    return effectivityModel;
  }
}
