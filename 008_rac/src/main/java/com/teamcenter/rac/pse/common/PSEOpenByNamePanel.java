/*
 * Gives an open-by-name search panel with a read-only table that removes MEOP, MEProcess,
 * MEWorkarea and MEContext components from found results. Nothing is removed when the current
 * application is an IMFGApplication or when filtering has been switched off.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.cme.IMFGApplication;
import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PSEOpenByNamePanel extends OpenByNamePanel
{
  /**
   * Type names removed from results; shared by all instances and filled once by the static block
   * below.
   */
  private static List<String> excludeTypes = new ArrayList(4);

  /**
   * Filtering is on by default; PSEItemPanel sets this flag when it builds the panel.
   */
  private boolean shouldFilterMETypes = true;

  static { excludeTypes.add("MEOP");
    excludeTypes.add("MEProcess");
    excludeTypes.add("MEWorkarea");
    excludeTypes.add("MEContext");
  }

  public void setShouldFilterMETypes(boolean shouldFilterMETypes)
  {
    this.shouldFilterMETypes = shouldFilterMETypes;
  }

  public PSEOpenByNamePanel(TCSession session, String typeName, String[] propertyNames)
  {
    super(session, typeName, propertyNames);
    this.tcTable.setEditable(false);
  }

  /**
   * Edits the list in place through its iterator, so removing during iteration is allowed. A type
   * check that throws is logged, and the component is not removed for that type.
   */
  protected void filterFoundComponents(ArrayList<TCComponent> list)
  {
    AbstractAIFApplication application = AIFUtility.getCurrentApplication();
    if ((application instanceof IMFGApplication))
    {
      return;
    }if (!this.shouldFilterMETypes) {
      return;
    }
    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) { TCComponent component = (TCComponent)iterator.next();
      for (String type : excludeTypes)
        try {
          if (component.isTypeOf(type))
            iterator.remove();
        }
        catch (TCException e) {
          Logger.getLogger(PSEOpenByNamePanel.class).error(e.getLocalizedMessage(), e);
        }
    }
  }
}
