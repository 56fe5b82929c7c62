/*
 * Replays a saved viewer session, parsed from XML, onto a BOM tree table. Occurrence paths from
 * the parser are matched against the tree, matching lines are loaded into the viewer, and saved
 * exploded matrices and materials are applied to them. After the walk, it views the lines held by
 * the PV viewer service and turns leftover part UIDs into reference nodes with their own saved
 * settings. It then records whether anything is exploded and sets the saved camera. The part list
 * is shared state: paths handled in the tree are removed from it, so only unmatched entries become
 * references.
 */
package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.ReferenceComponentNode;
import com.teamcenter.rac.pse.common.SessionsXMLSAXParser;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ReferenceJTNode;
import com.teamcenter.rac.psebase.productview.ProductViewTabbedDialog;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.CameraPosition;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OpenSessionLoadViewables extends AbstractAIFOperation
{
  private static final Logger logger = Logger.getLogger(OpenSessionLoadViewables.class);
  private final SessionsXMLSAXParser parser;
  /**
   * Slash-separated occurrence UID paths, such as "<uidA>/<uidB>", each leading from a child of
   * the root down to one line.
   */
  private final String[] occurrenceUids;
  /**
   * Saved matrix and material for each key. The keys looked up are full top-level paths, leftover
   * part UIDs and appearance UIDs.
   */
  private final Map occUidInfoTbl;
  /**
   * Entries still present after the tree walk are treated as reference parts, because the walk
   * removes each path it applies settings for.
   */
  private final List partVector;
  /**
   * Set whenever any saved matrix is applied, and pushed to the viewer at the end of each helper
   * call.
   */
  private boolean explodedState = false;
  /**
   * Null when the table's viewer is not a BOMLineViewer; the run then stops before loading
   * anything.
   */
  private final BOMLineViewer theViewer;
  /**
   * When false, lines from the PV viewer service get tree nodes but no visibility or saved
   * settings.
   */
  private final boolean canViewBOMLine;
  private final AbstractViewableTreeTable aTreeTable;

  /**
   * Lets the OpenSession debug flag turn on this class's debug traces.
   */
  static
  {
    if ((!logger.isDebugEnabled()) && (Debug.isOn("OpenSession")))
      logger.setLevel(Level.DEBUG);
  }

  public OpenSessionLoadViewables(AbstractViewableTreeTable aTreeTable, boolean canViewBOMLine, SessionsXMLSAXParser parser)
  {
    this.parser = parser;

    this.occurrenceUids = this.parser.getOccurrenceUids();
    this.occUidInfoTbl = this.parser.getOccUidInfoTable();
    this.partVector = this.parser.getUidVector();

    this.aTreeTable = aTreeTable;
    AbstractBOMTreeViewPanel viewer = aTreeTable.getViewer();
    this.theViewer = ((viewer instanceof BOMLineViewer) ? (BOMLineViewer)viewer : null);

    this.canViewBOMLine = canViewBOMLine;
  }

  public void executeOperation()
  {
    // Locks on this operation, so a second call on the same instance waits until the first has
    // finished.
    synchronized (this)
    {
      BOMLineNode rootNode = null;

      if ((this.aTreeTable instanceof BOMTreeTable)) {
        rootNode = ((BOMTreeTable)this.aTreeTable).getRootBOMLineNode();
      }

      int tableIndex = (this.theViewer != null) ? this.theViewer.getTableIndex() : 0;

      // Only a BOMTreeTable supplies a root node; with any other table the operation does nothing.
      if (rootNode != null)
      {
        if (this.theViewer == null)
        {
          return;
        }

        // All loads made during the walk are bracketed by one start and end group on this table.
        this.theViewer.startGroup(tableIndex);
        occurrenceLoadHelper(rootNode, this.occurrenceUids, null, 1);
        this.theViewer.endGroup(tableIndex);

        if (!ProductViewTabbedDialog.Product_View_Use_PSESession) {
          logger.debug("Setting up setCameraPosition on event queue!");
          // Deferred to the event thread; the camera values come from the parsed session.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              OpenSessionLoadViewables.logger.debug("Executing setCameraPosition!");
              OpenSessionLoadViewables.this.theViewer.getJtViewer().setCameraPosition(new CameraPosition(OpenSessionLoadViewables.this.parser.getVertical(), OpenSessionLoadViewables.this.parser.getDirection(), OpenSessionLoadViewables.this.parser.getCameraPosition(), OpenSessionLoadViewables.this.parser.getFieldOfView()));
            }
          });
        }
      }
    }
  }

  /**
   * Matches each child of parentNode against the first UID of every path. Depth is 1 for the
   * root's children, and topLevelPath carries the full original path into deeper calls.
   */
  private void occurrenceLoadHelper(BOMLineNode parentNode, String[] occurrencePaths, String topLevelPath, int depth)
  {
    Iterator childIterator = parentNode.allChildrenIterator(false);

    while (childIterator.hasNext()) {
      final BOMLineNode childNode = (BOMLineNode)childIterator.next();
      String occurrenceUid = childNode.getOccurrenceUid();

      // A child may match several paths, so every path is tried for every child.
      String[] paths = occurrencePaths; for (int i = 0; i < paths.length; i++) { String path = paths[i];

        StringTokenizer tokenizer = new StringTokenizer(path, "/");

        if ((tokenizer.hasMoreTokens()) && (occurrenceUid.equals(tokenizer.nextToken())))
        {
          // The matched UID was the last one in the path, so this child is the line the path
          // names.
          if (!tokenizer.hasMoreTokens()) {
            this.theViewer.load(childNode, true, false);
          }

          // At the top level the whole path is remembered. For "a/b/c", the calls at depth 2 and 3
          // see "b/c" and "c" but still look up info under "a/b/c".
          if (depth == 1) {
            topLevelPath = path;
          }

          logger.debug("Processing " + path + "\n" + "Number of string tokens is " + tokenizer.countTokens());

          // Settings apply only at the end of a path, when no tokens remain after the matched UID.
          if ((this.occUidInfoTbl.containsKey(topLevelPath)) && (tokenizer.countTokens() == 0))
          {
            final SessionsXMLSAXParser.OccurrenceInformation info = (SessionsXMLSAXParser.OccurrenceInformation)this.occUidInfoTbl.get(topLevelPath);

            logger.debug("Found ViewInfo for " + topLevelPath);

            if (!ProductViewTabbedDialog.Product_View_Use_PSESession) {
              if (info.matrix != null) {
                this.theViewer.setStandardMatrix(childNode, info.matrix);
                this.explodedState = true;
                this.theViewer.setViewableExploredState(childNode, true);
                logger.debug("Found Exploded Matrix for " + childNode.toString());
              }

              if (info.material != null) {
                this.theViewer.setMaterialInformation(childNode, info.material.ambientColor, info.material.diffuseColor, info.material.emissionColor, info.material.specularColor, info.material.shininess, info.material.transparency);
              }

            }

            // Marks the path as handled so the reference pass below does not treat it as a part.
            this.partVector.remove(topLevelPath);
          }

          // Descent stops at a leaf, at a node that overrides its children, or when the path has
          // no more UIDs.
          if ((childNode.isLeaf()) || (childNode.overrideChildren()) || (!tokenizer.hasMoreTokens())) continue;
          // The recursion carries one path: what follows the first UID and its "/".
          // E.g. "<uid1>/<uid2>" becomes "<uid2>".
          String[] childPaths = new String[1];
          // Drop the leading occurrence UID and its separator
          childPaths[0] = path.substring(path.indexOf('/') + 1);

          // Children are loaded first so the recursive call's iterator can see them.
          if (!childNode.areChildrenLoaded()) {
            childNode.loadChildren();
          }
          occurrenceLoadHelper(childNode, childPaths, topLevelPath, depth + 1);
        }
      }

    }

    // Runs once, after the outermost call has walked every top-level child, and only when
    // Product_View_Use_PSESession is false.
    if (depth == 1 && !ProductViewTabbedDialog.Product_View_Use_PSESession) {
      try {
        TCComponent[] bomLines = this.aTreeTable.getSession().getPVViewerService().getBOMLines();

        if (bomLines != null) {
          for (TCComponent bomLine : bomLines) {
            // Each call waits on the event thread. An exception from it ends this loop and is
            // posted below.
            viewBOMLine((TCComponentBOMLine)bomLine);
          }
        }

      }
      catch (Exception e)
      {
        logger.debug(e.getClass().getName(), e);
        MessageBox.post(e);
      }

      try
      {
        TCSession session = this.aTreeTable.getSession();

        for (int j = 0; j < this.partVector.size(); j++) {
          Viewable viewable = null;
          String partUid = (String)this.partVector.get(j);
          try {
            // A "REF_" prefix marks a stored component UID, and names ending in ".jt" or ".wrl"
            // become file reference nodes. Other entries produce no node.
            if (partUid.startsWith("REF_")) {
              TCComponent component = session.stringToComponent(partUid.substring("REF_".length()));

              if (component != null)
                viewable = new ReferenceComponentNode(component);
            }
            else if ((partUid.endsWith(".jt")) || (partUid.endsWith(".wrl")))
              viewable = new ReferenceJTNode(partUid, session);

            // Reference nodes are added to the tree only for a BOMTreeTable, though the settings
            // below are applied either way.
            if ((viewable != null) && ((this.aTreeTable instanceof BOMTreeTable))) {
              ((BOMTreeTable)this.aTreeTable).addReferenceNode((TreeTableNode)viewable);
            }
          }
          catch (TCException tcException) {
            // A failure for one part is posted, and the loop goes on with the next part.
            logger.debug(tcException.getClass().getName(), tcException);
            MessageBox.post(tcException);
          }

          final Viewable referenceViewable = viewable;
          // Saved settings for reference parts are keyed by the part UID itself.
          if ((referenceViewable != null) && (this.occUidInfoTbl.containsKey(partUid))) {
            final SessionsXMLSAXParser.OccurrenceInformation partInfo = (SessionsXMLSAXParser.OccurrenceInformation)this.occUidInfoTbl.get(partUid);
            if (partInfo.matrix != null) {
              // The flag is set now on the calling thread, because the matrix itself is only
              // applied later on the event thread.
              this.explodedState = true;
            }
            try {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  if (partInfo.matrix != null) {
                    OpenSessionLoadViewables.this.theViewer.setStandardMatrix(referenceViewable, partInfo.matrix);
                    OpenSessionLoadViewables.this.theViewer.setViewableExploredState(referenceViewable, true);
                    OpenSessionLoadViewables.logger.debug("Found Exploded Matrix for " + referenceViewable.toString());
                  }

                  if (partInfo.material != null)
                    OpenSessionLoadViewables.this.theViewer.setMaterialInformation(referenceViewable, partInfo.material.ambientColor, partInfo.material.diffuseColor, partInfo.material.emissionColor, partInfo.material.specularColor, partInfo.material.shininess, partInfo.material.transparency);
                }
              });
            }
            catch(Exception invokeException){
              logger.error(invokeException.getClass().getName(), invokeException);
            }
          }
        }

        logger.debug("All Session BOMLines have been loaded");
      }
      catch (Exception e)
      {
        logger.debug(e.getClass().getName(), e);
        MessageBox.post(e);
      }
    }

    // Runs at the end of every call, recursive ones included, so the viewer ends with the final
    // value of explodedState.
    if (this.theViewer != null)
      this.theViewer.setBOMLineViewerExplodeState(this.explodedState);
  }

  /**
   * Finds or creates the tree node for a line returned by the viewer service and shows it if the
   * viewer is showing. It then applies the settings saved under the line's appearance UID.
   * invokeAndWait blocks the caller until this has run on the event thread.
   */
  private void viewBOMLine(final TCComponentBOMLine resultLine)
    throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          BOMLineNode node = null;

          if ((OpenSessionLoadViewables.this.aTreeTable instanceof BOMTreeTable)) {
            node = ((BOMTreeTable)OpenSessionLoadViewables.this.aTreeTable).ensureNodeExists(resultLine);
          }

          if ((node != null) && (OpenSessionLoadViewables.this.canViewBOMLine))
          {
            if ((OpenSessionLoadViewables.this.theViewer != null) && (OpenSessionLoadViewables.this.theViewer.isShowing()))
            {
              OpenSessionLoadViewables.this.theViewer.setVisible(node, true);
            }

            // Lines from the viewer service are matched by appearance UID, not by occurrence path.
            String appearanceUid = resultLine.getStringProperty("bl_appearance_uid");

            if (OpenSessionLoadViewables.this.occUidInfoTbl.containsKey(appearanceUid)) {
              SessionsXMLSAXParser.OccurrenceInformation info = (SessionsXMLSAXParser.OccurrenceInformation)OpenSessionLoadViewables.this.occUidInfoTbl.get(appearanceUid);

              if (info.matrix != null) {
                OpenSessionLoadViewables.this.theViewer.setStandardMatrix(node, info.matrix);
                OpenSessionLoadViewables.this.explodedState = true;
                OpenSessionLoadViewables.this.theViewer.setViewableExploredState(node, true);
                OpenSessionLoadViewables.logger.debug("Found Exploded Matrix for " + node.toString());
              }

              if (info.material != null)
                OpenSessionLoadViewables.this.theViewer.setMaterialInformation(node, info.material.ambientColor, info.material.diffuseColor, info.material.emissionColor, info.material.specularColor, info.material.shininess, info.material.transparency);
            }
          }
        }
        catch (TCException tcException) {
          // A failing property read is posted here and does not reach the caller.
          OpenSessionLoadViewables.logger.debug(tcException.getClass().getName(), tcException);
          MessageBox.post(tcException);
        }
      }
    });
  }
}
