/*
 * Wraps one BOM line as a client component. Most operations cast the type component to
 * TCComponentBOMLineType, let it make the server call, then clear cached properties and fire a
 * change event on the owning window so listeners see the change. Each line keeps its window, its
 * parent and the child contexts it last fetched. setRelatedData seeds these when lines are created
 * or listed, and the static updatePropertyCache reads them to decide which predecessor and
 * successor properties to drop after delete, hide, show and change events. Paste either builds
 * batched structure-service add parameters or, in markup mode, queues background jobs that create
 * markup records. A group of readers works on three index-aligned in-context properties to answer
 * absolute-occurrence override questions and to limit edits to lines below the window's edit
 * context.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.bom.BOMLineViewerHelper;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.kernel.variants.ExpressionEditModeEnum;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.loose.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.loose.structuremanagement._2010_04.BOMMarkup;
import com.teamcenter.services.loose.structuremanagement.StructureService;
import com.teamcenter.services.loose.structuremanagement._2012_09.Structure;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.internal.client.model.TcServerDate;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Many tree methods answer from the m_window, m_parent and m_isRoot fields once they are set,
 * either through setRelatedData by the code that creates or lists the line, or lazily from
 * bl_window and bl_parent on first use.
 */
public class TCComponentBOMLine extends TCComponent implements InterfaceComponentLine {
   private static final Logger logger = Logger.getLogger(TCComponentBOMLine.class);
   public static final String PROP_NAME_BL_IS_SHOWN_IN_VIEWER = "bl_is_shown_in_viewer";
   /**
    * These 18 names are registered once in the minimal property policy on first construction. They
    * also seed propsToCache and head the policy that setupPropertyPolicy builds.
    * batchCacheInternalCache finds bl_parent by its index in propsToCache, which starts as this
    * same array.
    */
   public static final String[] corePropsToCache = new String[]{
      "bl_has_children",
      "bl_has_global_alternates",
      "bl_has_module",
      "bl_has_substitutes",
      "bl_is_all_history_line",
      "bl_is_orphan",
      "bl_is_packed",
      "bl_is_variant",
      "bl_is_vi",
      "bl_item",
      "bl_item_owning_site",
      "bl_load_state",
      "bl_parent",
      "bl_properties_in_context",
      "bl_property_context_tags",
      "bl_property_ic_context_types",
      "bl_revision",
      "bl_pack_master"
   };
   /**
    * Only stored and returned here; nothing in this class reads it to paint anything.
    */
   private Color m_defaultDisplayBackgroundColor;
   /**
    * Owning window. setRelatedData or the first window() call sets it, and destroy clears it.
    * Several absocc checks read this field directly instead of calling window(), so they treat an
    * unset window as absent.
    */
   private TCComponentBOMWindow m_window;
   /**
    * Protected so subclasses can read it. batchCacheInternalCache writes it directly, and
    * updatePropertyCache reads it for deleted lines instead of calling parent().
    */
   protected TCComponentBOMLine m_parent;
   /**
    * While true, parent(), getCachedParent() and visibleParent() return null whatever m_parent
    * holds. It is set by the window-only setRelatedData overload or by setIsRoot.
    */
   private boolean m_isRoot;
   private boolean m_showSuperseded;
   /**
    * Local copy of bl_is_shown_in_viewer. Only setShownInViewer updates it, after the server write
    * has succeeded.
    */
   private boolean m_isVisibleInViewer;
   private boolean m_isShowingSupersededChildren;
   /**
    * Three states. It is null until the first constructor runs and true afterwards, and
    * initPropertyPolicy uses the null state to register the minimal policy just once.
    */
   private static Boolean bomlineCreated;
   /**
    * Last array returned by getChildren, including any contexts that are not BOM lines.
    * getPreviousChildren returns it, and updatePropertyCache and addParentLines scan it to find
    * loaded subtrees.
    */
   private AIFComponentContext[] cachedChildLines;
   /**
    * Marker appended to a paste context string. The paste operations strip it and then ask the
    * service to add without cutting the source.
    */
   public static String DELAYBOMCUT;
   /**
    * Properties batch-loaded for child lines and by batchCacheInternalCache. It starts as
    * corePropsToCache and calcPropsToCacheArray may replace it once.
    */
   public static String[] propsToCache;
   /**
    * Volatile, so the unlocked check in calcPropsToCacheArray and its callers sees the write made
    * inside the lock.
    */
   private static volatile boolean propsToCacheSet;
   /**
    * Set by preDestroy and never reset. After that, parent() returns the field as it is and
    * getUnderlyingComponent returns null.
    */
   private boolean m_isDestroyed;
   /**
    * These three colour codes are compared with bl_bg_colour_int_as_str in isPartialMatch, and a
    * match with any one of them counts.
    */
   private static int partialMatchColor;
   private static int multiplePartialMatchColor;
   private static int partialAndNetEffectivityMatchColor;
   /**
    * Returned by getPredecessorPropertiesToHandle, so the predecessor edits and
    * updatePropertyCache clear these names unless a subclass overrides the getter.
    */
   public static final String[] PREDECESSOR_PROPERTIES;
   private static final String[] supportedAbsOccPropsBase;
   /**
    * Built once on demand as the base list plus every note type name. It is volatile for the
    * double-checked locking on syncObject.
    */
   private static volatile String[] supportedAbsOccProps;
   private static Object syncObject;

   /**
    * Runs on every construction, but it asks the property policy service only while the flag is
    * still null. Later calls just write true again.
    */
   private static void initPropertyPolicy() {
      if (bomlineCreated == null) {
         OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class)
            .updateMinimalPropertyPolicy("BOMLine", corePropsToCache);
      }

      bomlineCreated = true;
   }

   /**
    * Builds two index-aligned lists, where propertyModifiers[i] applies to propertyNames[i]. Core
    * names get a null modifier and every added name gets uIValueOnly. Example: if the preference
    * holds bl_item and bl_quantity, bl_item is skipped as a core name and bl_quantity is appended
    * as entry 19. The registration passed in is updated and returned.
    */
   public static IPropertyPolicyService.IPropertyPolicyRegistration setupPropertyPolicy(
      IPropertyPolicyService.IPropertyPolicyRegistration registration, String preferenceName
   ) {
      ArrayList propertyNames = new ArrayList();
      ArrayList propertyModifiers = new ArrayList();
      String[] coreProps;
      int coreCount = (coreProps = corePropsToCache).length;

      for (int i = 0; i < coreCount; i++) {
         String coreProp = coreProps[i];
         propertyNames.add(coreProp);
         propertyModifiers.add(null);
      }

      // The contains check keeps UG GEOMETRY from being listed twice. If it is added here, a
      // preference entry with the same name is skipped below.
      if (BOMLineViewerHelper.getTcVisNGCFeatureEnabled() && !propertyNames.contains("UG GEOMETRY")) {
         propertyNames.add("UG GEOMETRY");
         ArrayList modifiers = new ArrayList();
         modifiers.add("uIValueOnly");
         propertyModifiers.add(modifiers);
      }

      // Preference values are appended in their stored order. Any value already present, whether
      // core or repeated in the preference, is skipped, so the two lists stay aligned.
      String[] preferenceValues = OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class).getStringValues(preferenceName);
      int preferenceCount = preferenceValues.length;

      for (int i = 0; i < preferenceCount; i++) {
         String preferenceValue = preferenceValues[i];
         if (!propertyNames.contains(preferenceValue)) {
            propertyNames.add(preferenceValue);
            ArrayList modifiers = new ArrayList();
            modifiers.add("uIValueOnly");
            propertyModifiers.add(modifiers);
         }
      }

      OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class)
         .updatePropertyPolicy(registration, "BOMLine", propertyNames, propertyModifiers);
      return registration;
   }

   /**
    * Reports whether any BOM line has been constructed yet. The flag is never set back to false.
    */
   static boolean hasBOMLineBeenCreated() {
      return bomlineCreated != null && bomlineCreated;
   }

   /**
    * Double-checked locking. The unlocked read avoids the lock once the list exists, and the
    * second check inside the lock stops two threads from both querying note types. With three note
    * types the result has 20 base names plus 3 note names, 23 entries. The shared field array
    * itself is returned.
    */
   public String[] getPropertiesSupportedByAbsocc() {
      if (supportedAbsOccProps == null || supportedAbsOccProps.length == 0) {
         synchronized (syncObject) {
            if (supportedAbsOccProps == null || supportedAbsOccProps.length == 0) {
               try {
                  TCComponentType noteType = this.getSession().getTypeComponent("NoteType");
                  TCComponent[] noteTypes = noteType.extent();
                  String[] nameProps = new String[]{"name"};
                  // One row per note type with a single column for "name", so noteNames[i][0] is
                  // the name of the i-th note type in extent order.
                  TCProperty[][] noteNames = TCComponentType.getTCPropertiesSet(Arrays.asList(noteTypes), nameProps);
                  int noteCount = noteTypes.length;
                  int baseCount = supportedAbsOccPropsBase.length;
                  String[] props = new String[noteCount + baseCount];
                  int index = 0;

                  // Base properties first, then the names of all note types
                  for (int i = 0; i < baseCount; i++) {
                     props[index++] = supportedAbsOccPropsBase[i];
                  }

                  for (int i = 0; i < noteCount; i++) {
                     props[index++] = noteNames[i][0].getPropertyValue().toString();
                  }

                  supportedAbsOccProps = props;
               } catch (TCException e) {
                  // On failure the error is only logged; callers then get an empty array.
                  logger.error(e.getLocalizedMessage(), e);
               }
            }
         }
      }

      // The field is read once into a local, so a concurrent assignment cannot change the value
      // between the null test and the return.
      String[] result = supportedAbsOccProps;
      return result == null ? new String[0] : result;
   }

   public boolean isPropertySupportedByAbsocc(String propertyName) {
      // Builds a fresh list view on each call and searches it in a straight line, so callers that
      // test many names should fetch the array once.
      List supported = Arrays.asList(this.getPropertiesSupportedByAbsocc());
      return supported.contains(propertyName);
   }

   public void setDefaultBackgroundColor(Color color) {
      this.m_defaultDisplayBackgroundColor = color;
   }

   public Color getDefaultBackgroundColor() {
      return this.m_defaultDisplayBackgroundColor;
   }

   @Override
   public boolean isCheckedOut() {
      // Checked out means bl_rev_checked_out holds a non-blank string. A blank or whitespace-only
      // value, a null property (as on a remote line), a read error or a type without this property
      // all give false.
      if (this.isValidPropertyName("bl_rev_checked_out")) {
         try {
            TCProperty property = this.getTCProperty("bl_rev_checked_out");
            String value = property == null ? null : property.getStringValue();
            return value != null && !value.trim().isEmpty();
         } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Public entry point; notify is true, so caches are cleared and events fire.
    */
   public TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent view, boolean substitute) throws TCException {
      return this.add(item, revision, view, substitute, true);
   }

   /**
    * Callers inside the class can pass notify false to skip the cache clear and all events. A null
    * result from the type is passed back without window or parent data.
    */
   private TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent view, boolean substitute, boolean notify) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      TCComponentBOMLine newLine = lineType.add(this, item, revision, view, substitute, null);
      if (newLine != null) {
         newLine.setRelatedData(this.window(), this);
      }

      if (notify) {
         this.clearCache();
         this.window().fireComponentChangeEvent();
         // The count is read after clearCache(). A count of exactly one after a successful add
         // means this line had no children before, so the item and revision behind it fire
         // add-child events for views that show them.
         if (newLine != null && this.getChildrenCount() == 1) {
            TCComponentItem parentItem = this.getItem();
            TCComponentItemRevision parentRevision = this.getItemRevision();
            if (parentItem != null) {
               parentItem.fireComponentAddChildEvent(null, null);
            }

            if (parentRevision != null) {
               parentRevision.fireComponentAddChildEvent(null, null);
            }
         }
      }

      return newLine;
   }

   /**
    * Unlike the notify variant, this one clears no cache and fires no add-child events. It also
    * expects lineType.add to return a line, because setRelatedData is called on the result without
    * a null test.
    */
   public TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent view, boolean substitute, String occType) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      TCComponentBOMLine newLine = lineType.add(this, item, revision, view, substitute, occType);
      newLine.setRelatedData(this.window(), this);
      this.window().fireComponentChangeEvent();
      return newLine;
   }

   /**
    * Dispatch works by runtime class. TCComponentGDELine is tested before TCComponentBOMLine, so a
    * GDE line reaches its own overload. An item is added with no revision or view and as a
    * non-substitute. Any other class raises an exception through handleException.
    */
   public TCComponentBOMLine add(TCComponent component, String occType) throws TCException {
      if (component instanceof TCComponentGDE) {
         return this.add((TCComponentGDE)component, occType);
      } else if (component instanceof TCComponentItem) {
         return this.add((TCComponentItem)component, null, null, false, occType);
      } else if (component instanceof TCComponentGDELine) {
         return this.add((TCComponentGDELine)component, occType, true);
      } else if (component instanceof TCComponentBOMLine) {
         return this.add((TCComponentBOMLine)component, false, occType);
      } else {
         throw handleException("TCComponentBOMLine::add(): wrong class of component to add");
      }
   }

   /**
    * Start of the overload chain for BOM lines; occType defaults to null and notify to true.
    */
   public TCComponentBOMLine add(TCComponentBOMLine line, boolean substitute) throws TCException {
      return this.add(line, substitute, true);
   }

   private TCComponentBOMLine add(TCComponentBOMLine line, boolean substitute, boolean notify) throws TCException {
      return this.add(line, substitute, null, notify);
   }

   public TCComponentBOMLine add(TCComponentBOMLine line, boolean substitute, String occType) throws TCException {
      return this.add(line, substitute, occType, true);
   }

   private TCComponentBOMLine add(TCComponentBOMLine line, boolean substitute, String occType, boolean notify) throws TCException {
      return this.add(line, substitute, occType, true, notify);
   }

   /**
    * Last step of the chain. The flag goes unchanged to the type's add. Only the window event
    * depends on notify; this line's cache is not cleared here, unlike in the item variant.
    */
   private TCComponentBOMLine add(TCComponentBOMLine line, boolean substitute, String occType, boolean flag, boolean notify) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      TCComponentBOMLine newLine = lineType.add(this, line, substitute, occType, flag);
      newLine.setRelatedData(this.window(), this);
      if (notify) {
         this.window().fireComponentChangeEvent();
      }

      return newLine;
   }

   /**
    * Adds an architecture element under this line, with extra absocc handling when occType is
    * given. Both arguments null raises an exception.
    */
   public TCComponentBOMLine add(TCComponentArchitecture architecture, TCComponentArchitectureRevision revision, String occType) throws TCException {
      if (architecture == null && revision == null) {
         throw handleException("Can't add null components");
      } else {
         // With only a revision, the architecture is taken from the revision's item, so the type
         // check below always has an architecture to compare.
         if (architecture == null && revision != null) {
            architecture = (TCComponentArchitecture)revision.getItem();
         }

         // The architecture's object_type must equal that of this line's item; otherwise the
         // registry message bomlineAddTypeError is raised before anything changes.
         if (architecture != null
            && !this.getItem().getProperty("object_type").equals(architecture.getProperty("object_type"))) {
            throw handleException(Registry.getRegistry(this).getString("bomlineAddTypeError"));
         } else {
            TCComponentBOMWindow bomWindow = this.window();
            // Suppressed occurrences stay visible for the whole add and are hidden again at the
            // end, just before the refresh.
            bomWindow.showSuppressedOccs(true);
            TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
            TCComponentBOMLine newLine = lineType.add(this, architecture, revision, null, false, null);
            bomWindow.fireComponentChangeEvent();
            // A null occType skips all absocc work. A non-empty occType outside edit mode first
            // creates the appearance path node for the new line and enters edit mode with this
            // line as the context.
            if (occType != null) {
               if (!bomWindow.getAbsoccEditMode() && !occType.isEmpty()) {
                  TCComponentMEAppearancePathNodeType pathNodeType = (TCComponentMEAppearancePathNodeType)this.getSession()
                     .getTypeComponent("MEAppearancePathNode");
                  pathNodeType.findOrCreateMEAppearancePathNode(newLine);
                  bomWindow.setAbsoccEditMode(true);
                  bomWindow.setAbsoccContextBOMLine(this);
               }

               // The suppression flag is written true and then false under the current context.
               // Only when the new line's parent is not the top line is it written true again with
               // that parent as context, after which the context is reset to the top line.
               if (bomWindow.getAbsoccEditMode()) {
                  newLine.setStringProperty("bl_abs_occ_id", architecture.getProperty("generic_component_id"));
                  newLine.setLogicalProperty("bl_is_occ_suppressed", true);
                  newLine.setLogicalProperty("bl_is_occ_suppressed", false);
                  TCComponentBOMLine newParent = (TCComponentBOMLine)newLine.getTCProperty("bl_parent")
                     .getReferenceValue();
                  if (newParent != bomWindow.getTopBOMLine()) {
                     bomWindow.setAbsoccContextBOMLine(newParent);
                     newLine.setLogicalProperty("bl_is_occ_suppressed", true);
                     bomWindow.setAbsoccContextBOMLine(bomWindow.getTopBOMLine());
                  }
               }
            }

            // Window data is set last, after the absocc steps, and is followed by a cache clear, a
            // second change event and a window refresh.
            newLine.setRelatedData(this.window(), this);
            this.clearCache();
            this.window().fireComponentChangeEvent();
            bomWindow.showSuppressedOccs(false);
            this.window().refresh();
            return newLine;
         }
      }
   }

   @Override
   public void add(String context, TCComponent component) throws TCException {
      // Only the exact context "substitute" makes the add a substitute; null or any other string
      // adds a normal child.
      boolean substitute = context != null && context.equals("substitute");
      if (component instanceof TCComponentItem) {
         this.add((TCComponentItem)component, null, null, substitute);
      } else if (component instanceof TCComponentItemRevision) {
         // A revision is passed with a null item, so the type works out the item itself.
         this.add(null, (TCComponentItemRevision)component, null, substitute);
      } else {
         if (!(component instanceof TCComponentBOMLine)) {
            throw handleException(Registry.getRegistry(this).getString("bomlineAddError"));
         }

         this.add((TCComponentBOMLine)component, substitute);
      }
   }

   @Override
   public void add(String context, TCComponent[] components) throws TCException {
      // Components are added one at a time. An exception stops the loop, and the components added
      // before it stay in the structure.
      for (TCComponent component : components) {
         this.add(context, component);
      }
   }

   /**
    * GDE overload chain; occType defaults to null and notify to true, and each step ends in
    * lineType.add(this, gde, occType).
    */
   public TCComponentBOMLine add(TCComponentGDE gde) throws TCException {
      return this.add(gde, true);
   }

   private TCComponentBOMLine add(TCComponentGDE gde, boolean notify) throws TCException {
      return this.add(gde, null, notify);
   }

   public TCComponentBOMLine add(TCComponentGDE gde, String occType) throws TCException {
      return this.add(gde, occType, true);
   }

   private TCComponentBOMLine add(TCComponentGDE gde, String occType, boolean notify) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      TCComponentBOMLine newLine = lineType.add(this, gde, occType);
      newLine.setRelatedData(this.window(), this);
      if (notify) {
         this.window().fireComponentChangeEvent();
      }

      return newLine;
   }

   /**
    * GDE line chain; occType defaults to null and the flag to true before the final type call.
    */
   public TCComponentBOMLine add(TCComponentGDELine gdeLine) throws TCException {
      return this.add(gdeLine, true);
   }

   private TCComponentBOMLine add(TCComponentGDELine gdeLine, boolean notify) throws TCException {
      return this.add(gdeLine, null, true, notify);
   }

   public TCComponentBOMLine add(TCComponentGDELine gdeLine, String occType, boolean flag) throws TCException {
      return this.add(gdeLine, occType, flag, true);
   }

   private TCComponentBOMLine add(TCComponentGDELine gdeLine, String occType, boolean flag, boolean notify) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      TCComponentBOMLine newLine = lineType.add(this, gdeLine, occType, flag);
      newLine.setRelatedData(this.window(), this);
      if (notify) {
         this.window().fireComponentChangeEvent();
      }

      return newLine;
   }

   public void addPredecessor(TCComponentBOMLine predecessor) throws TCException {
      this.addPredecessor(predecessor, true);
   }

   /**
    * After the link, this line's predecessor properties and the predecessor's successor properties
    * are cleared. A null predecessor only skips the second clear.
    */
   private void addPredecessor(TCComponentBOMLine predecessor, boolean notify) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.addPredecessor(this, predecessor);
      if (notify) {
         this.clearCache(this.getPredecessorPropertiesToHandle());
         if (predecessor != null) {
            predecessor.clearCache(this.getSuccessorPropertiesToHandle());
         }

         this.window().fireComponentChangeEvent();
      }
   }

   /**
    * Batch variant. All links are made first, and then this line's cache is cleared once for both
    * property groups and one event fires. The predecessors' own caches are not cleared. A null
    * collection does nothing, and a failure partway leaves earlier links with no clear or event.
    */
   public void addPredecessors(Collection<TCComponentBOMLine> predecessors) throws TCException {
      if (predecessors != null) {
         TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();

         for (TCComponentBOMLine predecessor : predecessors) {
            lineType.addPredecessor(this, predecessor);
         }

         this.clearCache(this.getSuccessorPredecessorPropertiesToHandle());
         this.window().fireComponentChangeEvent();
      }
   }

   public AIFComponentContext[] getAllPredecessors() throws TCException {
      return this.getRelated("bl_predecessor_lines");
   }

   /**
    * Unlike addPredecessor, the predecessor must be non-null, because its cache is cleared without
    * a test.
    */
   public void removePredecessor(TCComponentBOMLine predecessor) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.removePredecessor(this, predecessor);
      this.clearCache(this.getPredecessorPropertiesToHandle());
      predecessor.clearCache(this.getSuccessorPropertiesToHandle());
      this.window().fireComponentChangeEvent();
   }

   /**
    * keep may hold lines or their items. Example: keep holding item X removes every predecessor
    * except those whose item is X. A null keep removes them all. One cache clear and one event
    * follow the loop.
    */
   public void removeAllPredecessors(Collection<TCComponent> keep) throws TCException {
      AIFComponentContext[] predecessors = this.getAllPredecessors();
      if (predecessors != null) {
         TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
         AIFComponentContext[] contexts;
         int count = (contexts = predecessors).length;

         for (int i = 0; i < count; i++) {
            AIFComponentContext context = contexts[i];
            if (context.getComponent() instanceof TCComponentBOMLine) {
               TCComponentBOMLine predecessor = (TCComponentBOMLine)context.getComponent();
               // Lines listed in the collection, directly or by their item, are kept
               if ((keep == null || !keep.contains(predecessor) && !keep.contains(predecessor.getItem()))) {
                  lineType.removePredecessor(this, predecessor);
               }
            }
         }

         this.clearCache(this.getSuccessorPredecessorPropertiesToHandle());
         this.window().fireComponentChangeEvent();
      }
   }

   /**
    * Links to the appearance, then clears this line's whole cache, since the change may touch
    * several properties.
    */
   public void linkToAppearance(TCComponent appearance, boolean flag) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.linkToAppearance(this, appearance, flag);
      this.clearCache();
      this.window().fireComponentChangeEvent();
   }

   public void removeAppearance(TCComponent appearance, boolean flag) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.removeAppearance(this, appearance, flag);
      this.clearCache();
      this.window().fireComponentChangeEvent();
   }

   /**
    * Plain queries. They leave the cache as it is and fire no events.
    */
   public TCComponentMEAppearancePathNode[] askLinkedAppearances(boolean flag) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askLinkedAppearances(this, flag);
   }

   public boolean hasAppearanceLinks(String linkType) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.hasAppearanceLinks(this, linkType);
   }

   public TCComponent[] getAppearanceLinks(String linkType) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.getAppearanceLinks(this, linkType);
   }

   /**
    * The cast assumes bl_appearance refers to an appearance.
    */
   public TCComponentAppearance getProductAppearance() throws TCException {
      return (TCComponentAppearance)this.getReferenceProperty("bl_appearance");
   }

   public void generateXML(String first, String second) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.generateXML(this, first, second);
   }

   /**
    * Asks the type for the next sequence number for component under this line. addNewMarkupChild
    * uses it for items and revisions that have no line of their own.
    */
   public String getNewSequenceNumber(TCComponent component) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.getNewSequenceNumber(this, component);
   }

   public boolean isReplaceable() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.isReplaceable(this);
   }

   /**
    * Replaces what the line refers to, then fires the window event. Nothing in this class clears
    * the cache for it.
    */
   public void replace(TCComponentItem item, TCComponentItemRevision revision, TCComponent view) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.replace(this, item, revision, view);
      this.window().fireComponentChangeEvent();
   }

   /**
    * Only a stored flag; nothing in this class reads it when fetching children.
    */
   public void setShowSuperseded(boolean showSuperseded) {
      this.m_showSuperseded = showSuperseded;
   }

   public boolean getShowSuperseded() {
      return this.m_showSuperseded;
   }

   /**
    * pack and unpack let the type regroup the line and then fire a window event so packed displays
    * update.
    */
   public void pack() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.pack(this);
      this.window().fireComponentChangeEvent();
   }

   public void unpack() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.unpack(this);
      this.window().fireComponentChangeEvent();
   }

   /**
    * Substitutes sit beside this line, so each one gets this line's parent rather than this line
    * as its parent.
    */
   public TCComponentBOMLine[] listSubstitutes() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      TCComponentBOMLine[] substitutes;
      int count = (substitutes = lineType.listSubstitutes(this)).length;

      for (int i = 0; i < count; i++) {
         TCComponentBOMLine substitute = substitutes[i];
         substitute.setRelatedData(this.window(), this.parent());
      }

      return substitutes;
   }

   public boolean preferSubstitute() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      boolean result = lineType.preferSubstitute(this);
      this.window().fireComponentChangeEvent();
      return result;
   }

   public void setPrecision(boolean precise) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.setPrecision(this, precise);
   }

   public void cut() throws TCException {
      // The window is resolved before the cut and used after it, so window() never runs on a line
      // that has already been cut.
      TCComponentBOMWindow bomWindow = this.window();
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.cut(this);
      bomWindow.fireComponentChangeEvent();
   }

   @Override
   public void remove(String context, TCComponent component) throws TCException {
      // BOM lines are removed by cutting them, and context is ignored for them. Every other
      // component type goes to the superclass remove.
      if (component instanceof TCComponentBOMLine && component != null) {
         ((TCComponentBOMLine)component).cut();
      } else {
         super.remove(context, component);
      }
   }

   @Override
   public void remove(String context, TCComponent[] components) throws TCException {
      // Removes one at a time; an exception stops the loop partway.
      for (TCComponent component : components) {
         this.remove(context, component);
      }
   }

   @Override
   public void setPendingCut(boolean pendingCut) throws TCException {
      // Sets the pending-cut flag on the server; the actual cut waits for processPendingCut.
      this.setLogicalProperty("bl_is_pending_cut", pendingCut);
      this.window().fireComponentChangeEvent();
   }

   @Override
   public boolean getPendingCut() throws TCException {
      // A null property, as on a remote line, reads as not pending.
      TCProperty property = this.getTCProperty("bl_is_pending_cut");
      return property == null ? false : property.getLogicalValue();
   }

   @Override
   public void processPendingCut() throws TCException {
      // Cuts only when the pending flag is set; otherwise it does nothing.
      if (this.getPendingCut()) {
         this.cut();
      }
   }

   /**
    * Checks only the cache, so it never triggers a load of the children.
    */
   public boolean hasChildrenLoaded() {
      return this.hasTCPropertyCached("bl_all_child_lines");
   }

   @Override
   public AIFComponentContext[] getChildren() throws TCException {
      // Preloads the propsToCache properties on the children but no display properties.
      return this.getChildren(null, propsToCache);
   }

   public AIFComponentContext[] getChildren(String[] displayProps, String[] tcProps) throws TCException {
      // Whether bl_all_child_lines was cached is recorded before getRelated loads it, so the
      // window event below fires only on the first load.
      boolean firstLoad = false;
      if (!this.hasTCPropertyCached("bl_all_child_lines")) {
         firstLoad = true;
      }

      AIFComponentContext[] related = this.getRelated("bl_all_child_lines");
      // The full array is kept, including any contexts that are not BOM lines, for
      // getPreviousChildren and updatePropertyCache.
      this.cachedChildLines = related;
      ArrayList childLines = new ArrayList();
      boolean needsLoad = false;
      AIFComponentContext[] contexts;
      int count = (contexts = related).length;

      for (int i = 0; i < count; i++) {
         AIFComponentContext context = contexts[i];
         if (context.getComponent() instanceof TCComponentBOMLine) {
            TCComponentBOMLine child = (TCComponentBOMLine)context.getComponent();
            // Once one child lacks a requested property, the check stops, but every child is still
            // collected. The load below then covers all children in one batch call per property
            // kind, not just the child that lacked one.
            if (!needsLoad
               && (
                  displayProps != null
                        && displayProps.length > 0
                        && !child.hasPropertiesCached(displayProps)
                     || tcProps != null
                        && tcProps.length > 0
                        && !child.hasTCPropertiesCached(tcProps)
               )) {
               needsLoad = true;
            }

            childLines.add(child);
            // Every child is bound to this line and its window, so later parent() and window()
            // calls need no server read.
            child.setRelatedData(this.window(), this);
         }
      }

      if (needsLoad) {
         if (displayProps != null && displayProps.length > 0) {
            TCComponentType.getPropertiesSet(childLines, displayProps);
         }

         if (tcProps != null && tcProps.length > 0) {
            TCComponentType.getTCPropertiesSet(childLines, tcProps);
         }
      }

      if (firstLoad) {
         this.window().fireComponentChangeEvent();
      }

      // Returns the raw related array, not the filtered list of BOM lines.
      return related;
   }

   @Override
   public AIFComponentContext[] getPreviousChildren() {
      return this.cachedChildLines;
   }

   @Override
   public int getChildrenCount() throws TCException {
      // Uses the quick count property. A null property, as on a remote line, gives 0.
      TCProperty property = this.getTCProperty("bl_quick_num_children");
      return property == null ? 0 : property.getIntValue();
   }

   /**
    * When bl_packed_lines is not cached, the service call is tried first. Any exception from it
    * drops through to reading the property. Packed lines are siblings, so they get this line's
    * parent.
    */
   public TCComponentBOMLine[] getPackedLines() throws TCException {
      if (!this.hasTCPropertyCached("bl_packed_lines")) {
         try {
            TCComponent[] returnedObjects = TcBOMService.listPackedLines(this.getSession(), this).getReturnedObjects();
            TCComponentBOMLine[] packedLines = new TCComponentBOMLine[returnedObjects.length];

            for (int i = 0; i < returnedObjects.length; i++) {
               packedLines[i] = (TCComponentBOMLine)returnedObjects[i];
               packedLines[i].setRelatedData(this.window(), this.parent());
            }

            return packedLines;
         } catch (Exception e) {
            // fall back to the bl_packed_lines property below
         }
      }

      AIFComponentContext[] related = this.getRelated("bl_packed_lines");
      TCComponentBOMLine[] packedLines = new TCComponentBOMLine[related.length];

      for (int i = 0; i < related.length; i++) {
         // The cast assumes every packed-line context holds a BOM line.
         packedLines[i] = (TCComponentBOMLine)related[i].getComponent();
         packedLines[i].setRelatedData(this.window(), this.parent());
      }

      return packedLines;
   }

   /**
    * Batch-loads packed lines for every listed line that lacks bl_packed_lines in its cache. The
    * session comes from the first such line. Errors are logged and not thrown, and nothing is
    * returned, so a null or empty list just returns.
    */
   public static void listPackedLineSet(List<TCComponentBOMLine> lines) {
      if (lines != null && !lines.isEmpty()) {
         List uncachedLines = new ArrayList(lines.size());

         for (TCComponentBOMLine line : lines) {
            if (!line.hasTCPropertyCached("bl_packed_lines")) {
               uncachedLines.add(line);
            }
         }

         if (!uncachedLines.isEmpty()) {
            try {
               TCComponent[] lineArray = (TCComponent[])uncachedLines.toArray(new TCComponentBOMLine[uncachedLines.size()]);
               TcBOMService.listPackedLineSet(((TCComponentBOMLine)uncachedLines.get(0)).getSession(), lineArray);
            } catch (Exception e) {
               logger.error(e.getLocalizedMessage(), e);
            }
         }
      }
   }

   /**
    * Never goes to the server: it gives null for a root and otherwise whatever m_parent holds,
    * which may still be null.
    */
   public TCComponentBOMLine getCachedParent() {
      return this.m_isRoot ? null : this.m_parent;
   }

   @Override
   public TCComponentBOMLine parent() throws TCException {
      // Order matters. A root gives null, and a destroyed line returns the field without asking
      // the server. Only then is bl_parent fetched once and stored in m_parent.
      if (this.m_isRoot) {
         return null;
      } else if (this.isDestroyed()) {
         return this.m_parent;
      } else {
         return this.m_parent != null ? this.m_parent : (this.m_parent = (TCComponentBOMLine)this.getRelatedComponent("bl_parent"));
      }
   }

   /**
    * Does not touch m_isRoot, so a line marked as root still reports no parent.
    */
   public void setParent(TCComponentBOMLine parent) {
      this.m_parent = parent;
   }

   public TCComponentBOMWindow window() throws TCException {
      // Fetches bl_window on first use and keeps it. Later calls return the field without checking
      // it.
      return this.m_window != null ? this.m_window : (this.m_window = (TCComponentBOMWindow)this.getRelatedComponent("bl_window"));
   }

   public TCComponentBOMWindow getCachedWindow() {
      // Resolves the window only when bl_window is already cached. A failure is logged and leaves
      // the field null.
      if (this.m_window == null && this.hasTCPropertyCached("bl_window")) {
         try {
            this.m_window = (TCComponentBOMWindow)this.getRelatedComponent("bl_window");
         } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
         }
      }

      return this.m_window;
   }

   public TCComponentItem getItem() throws TCException {
      // On a remote line this throws with the given message instead of reading bl_item. A
      // reference that is not an item gives null.
      this.isRemote("Null item because BOMLine is Remote");
      TCComponent item = this.getReferenceProperty("bl_item");
      return item instanceof TCComponentItem ? (TCComponentItem)item : null;
   }

   public final boolean isRemote(String errorMessage) throws TCException {
      // A non-null message makes a remote line clear its cache and throw. A null message only
      // asks, and that form is used inside getTCProperty and getProperty.
      if (this.loadState() == TCComponentBOMLine.LoadState.REMOTE) {
         if (errorMessage != null) {
            this.clearCache();
            throw handleException(errorMessage);
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   public TCComponentItemRevision getItemRevision() throws TCException {
      this.isRemote("Null item revision because BOMLine is Remote");
      return (TCComponentItemRevision)this.getReferenceProperty("bl_revision");
   }

   public TCComponentBOMView getBOMView() throws TCException {
      // Same remote guard as getItemRevision; the view and view revision casts assume the
      // references have those types.
      this.isRemote("Null item revision because BOMLine is Remote");
      return (TCComponentBOMView)this.getReferenceProperty("bl_bomview");
   }

   public TCComponentBOMViewRevision getBOMViewRevision() throws TCException {
      this.isRemote("Null item revision because BOMLine is Remote");
      return (TCComponentBOMViewRevision)this.getReferenceProperty("bl_bomview_rev");
   }

   public TCComponentBOMLine getPackMaster() throws TCException {
      return (TCComponentBOMLine)this.getReferenceProperty("bl_pack_master");
   }

   public String getSequenceNumber() throws TCException {
      return this.getProperty("bl_sequence_no");
   }

   /**
    * Like the other flag readers below, a null property or a read error reads as false. Remote
    * lines get null from getTCProperty and so also read false.
    */
   public boolean isPacked() {
      try {
         TCProperty property = this.getTCProperty("bl_is_packed");
         return property == null ? false : property.getLogicalValue();
      } catch (TCException e) {
         return false;
      }
   }

   public boolean hasChildren() {
      // Unlike the other flag readers, an unknown answer means true. A null property or a read
      // error gives true, and only a destroyed line or one whose window is missing or closed gives
      // false.
      if (!this.isValidBOMLine()) {
         return false;
      } else {
         try {
            TCProperty property = this.getTCProperty("bl_has_children");
            return property == null ? true : property.getLogicalValue();
         } catch (TCException e) {
            return true;
         }
      }
   }

   public final TCComponentBOMLine.LoadState loadState() {
      try {
         TCProperty property = this.getTCProperty("bl_load_state");
         // A null property or a TCException gives LOADED. An unexpected integer makes fromInt
         // throw IllegalStateException, which is not caught here.
         return property == null ? TCComponentBOMLine.LoadState.LOADED : TCComponentBOMLine.LoadState.fromInt(property.getIntValue());
      } catch (TCException e) {
         return TCComponentBOMLine.LoadState.LOADED;
      }
   }

   public boolean hasSubstitutes() {
      try {
         // A substitute line always reports no substitutes of its own, without reading
         // bl_has_substitutes.
         if (this.isSubstitute()) {
            return false;
         } else {
            TCProperty property = this.getTCProperty("bl_has_substitutes");
            return property == null ? false : property.getLogicalValue();
         }
      } catch (TCException e) {
         return false;
      }
   }

   public boolean hasVariants() throws TCException {
      // The display string is compared, ignoring case, with the localized true label from the text
      // service, because this property is read as text rather than as a logical.
      String hasVariants = this.getStringProperty("bl_rev_has_variants");
      String trueLabel = this.getSession().getTextService().getTextValue("gk_logical_true_label");
      return hasVariants.equalsIgnoreCase(trueLabel);
   }

   public boolean isVariant() {
      try {
         TCProperty property = this.getTCProperty("bl_is_variant");
         return property == null ? false : property.getLogicalValue();
      } catch (TCException e) {
         return false;
      }
   }

   public boolean isOrphan() {
      try {
         TCProperty property = this.getTCProperty("bl_is_orphan");
         return property == null ? false : property.getLogicalValue();
      } catch (TCException e) {
         return false;
      }
   }

   public boolean isShownInViewer() {
      // Returns the local copy kept by setShownInViewer and does not ask the server.
      return this.m_isVisibleInViewer;
   }

   public boolean isSupersededChildrenShown() {
      return this.m_isShowingSupersededChildren;
   }

   public void setSupersededChildrenShown(boolean shown) {
      this.m_isShowingSupersededChildren = shown;
   }

   public boolean hasModule() {
      try {
         TCProperty property = this.getTCProperty("bl_has_module");
         return property == null ? false : property.getLogicalValue();
      } catch (TCException e) {
         return false;
      }
   }

   public boolean isItemVi() {
      try {
         TCProperty property = this.getTCProperty("bl_is_vi");
         return property == null ? false : property.getLogicalValue();
      } catch (TCException e) {
         return false;
      }
   }

   public boolean hasGlobalAlternates() {
      try {
         TCProperty property = this.getTCProperty("bl_has_global_alternates");
         return property == null ? false : property.getLogicalValue();
      } catch (TCException e) {
         return false;
      }
   }

   /**
    * Asks the type to load this line's ancestors; the flag is passed through unchanged.
    */
   public void loadAncestors(boolean flag) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.loadAncestors(this, flag);
   }

   public void setOccurrenceEffectivity(TCComponentOccEffectivity effectivity) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.setOccurrenceEffectivity(this, effectivity);
   }

   public TCComponentOccEffectivity askOccurrenceEffectivity() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askOccurrenceEffectivity(this);
   }

   /**
    * Creates incremental change elements for adding or removing this line, without touching the
    * cache or firing events.
    */
   public TCComponentIncrementalChangeElement createAddIce() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.createAddIce(this);
   }

   public TCComponentIncrementalChangeElement createRemoveIce() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.createRemoveIce(this);
   }

   /**
    * Walks parent() up to the top. Example: for C under B under A, the result is A. If a parent
    * lookup fails, the error is logged and the highest line reached so far is returned.
    */
   public TCComponentBOMLine getMRMMainAssemblyRootNode() {
      TCComponentBOMLine line = this;
      TCComponentBOMLine root = line;

      try {
         for (TCComponentBOMLine ancestor = line.parent(); ancestor != null; ancestor = ancestor.parent()) {
            root = ancestor;
         }
      } catch (Exception e) {
         logger.error(e.getLocalizedMessage(), e);
      }

      if (Debug.isOn("MRMTree")) {
         Debug.println("TCComponentBOMLine.getMRMMainAssemblyRootNode() for " + line.toString() + ": " + root.toString());
      }

      return root;
   }

   /**
    * A line with children that is not the main root is its own subassembly root. Otherwise the
    * walk starts at the parent and climbs while the count seen is zero. Example: a leaf D under C
    * under root A returns C. A leaf B directly under A reaches A, which equals the main root, so
    * it returns null. The main root itself has no parent and also gives null.
    */
   public TCComponentBOMLine getMRMSubAssemblyRootNode() {
      TCComponentBOMLine line = this;
      TCComponentBOMLine mainRoot = this.getMRMMainAssemblyRootNode();

      try {
         if (line.getChildrenCount() <= 0 || line == mainRoot) {
            TCComponentBOMLine subRoot = null;
            TCComponentBOMLine ancestor = line.parent();
            int childCount = 0;
            if (ancestor != null) {
               childCount = line.getChildrenCount();
            }

            // childCount starts from this line's own count (zero here), so the first pass always
            // takes the immediate parent. The loop goes on only while the ancestor just taken also
            // reports no children.
            while (ancestor != null && childCount == 0) {
               subRoot = ancestor;
               childCount = ancestor.getChildrenCount();
               ancestor = ancestor.parent();
            }

            if (subRoot == mainRoot) {
               if (Debug.isOn("MRMTree")) {
                  Debug.println("TCComponentBOMLine.getMRMSubAssemblyRootNode for " + line.toString() + ": null");
               }

               return null;
            } else {
               if (Debug.isOn("MRMTree")) {
                  if (subRoot == null) {
                     Debug.println("TCComponentBOMLine.getMRMSubAssemblyRootNode for " + line.toString() + ": null");
                  } else {
                     Debug.println("TCComponentBOMLine.getMRMSubAssemblyRootNode for " + line.toString() + ": " + subRoot.toString());
                  }
               }

               return subRoot;
            }
         } else {
            if (Debug.isOn("MRMTree")) {
               Debug.println("TCComponentBOMLine.getMRMSubAssemblyRootNode for " + line.toString() + ": " + line.toString());
            }

            return line;
         }
      } catch (Exception e) {
         logger.error(e.getLocalizedMessage(), e);
         return null;
      }
   }

   public boolean isAllHistoryLine() {
      try {
         TCProperty property = this.getTCProperty("bl_is_all_history_line");
         return property == null ? false : property.getLogicalValue();
      } catch (TCException e) {
         return false;
      }
   }

   public void updateCacheOnEvent(BOMEvent.Reason reason) {
      // Only structural changes (add, delete, show, hide, reorder, reparent) drop the cached
      // children. Other reasons leave the cache as it is.
      switch (reason) {
         case add:
         case delete:
         case show:
         case hide:
         case reorder:
         case reparent:
            this.clearChildrenCache();
            break;
         default:
      }
   }

   /**
    * Called when lines are created or listed, so that parent() and window() can answer from
    * fields.
    */
   void setRelatedData(TCComponentBOMWindow bomWindow, TCComponentBOMLine parent) {
      this.m_window = bomWindow;
      this.m_parent = parent;
   }

   /**
    * This window-only form marks the line as a root, and nothing but setIsRoot clears that mark.
    */
   void setRelatedData(TCComponentBOMWindow bomWindow) {
      this.m_window = bomWindow;
      this.m_isRoot = true;
   }

   void setIsRoot(boolean isRoot) {
      this.m_isRoot = isRoot;
   }

   public boolean isRoot() {
      return this.m_isRoot;
   }

   /**
    * Loads propsToCache for all lines in one batch and reads bl_parent by its column index. The
    * result is assumed to hold one row per line in list order. The parents are then resolved in
    * one call and stored straight into m_parent, so later parent() calls need no server read.
    */
   public static void batchCacheInternalCache(TCSession session, List<TCComponent> lines) throws TCException {
      if (!propsToCacheSet) {
         calcPropsToCacheArray(session);
      }

      String[] cachedProps = propsToCache;
      TCProperty[][] properties = TCComponentType.getTCPropertiesSet(lines, cachedProps);
      int parentIndex = Arrays.asList(cachedProps).indexOf("bl_parent");
      int size = lines.size();
      TCProperty[] parentProperties = new TCProperty[size];

      for (int i = 0; i < size; i++) {
         parentProperties[i] = properties[i][parentIndex];
      }

      TCComponent[] parents = TCProperty.getReferenceValues(parentProperties);

      for (int i = 0; i < size; i++) {
         TCComponent component = lines.get(i);
         // Entries that are not BOM lines, or whose parent does not resolve to a line, keep their
         // current m_parent.
         if (component instanceof TCComponentBOMLine && parents[i] instanceof TCComponentBOMLine) {
            TCComponentBOMLine line = (TCComponentBOMLine)component;
            line.m_parent = (TCComponentBOMLine)parents[i];
         }
      }
   }

   public TCComponentBOMLine() {
      // The first construction registers the core property policy before any line properties are
      // loaded.
      initPropertyPolicy();
   }

   void preDestroy() {
      this.m_isDestroyed = true;
   }

   public void destroy() {
      // The line is marked destroyed first, so any parent() call made while it is being torn down
      // returns the field instead of fetching. After the caches are cleared and the references
      // dropped, it is removed from the component manager.
      this.preDestroy();
      this.clearCache();
      this.clearChildrenCache();
      this.setParent(null);
      this.m_window = null;
      this.cachedChildLines = null;
      this.getComponentManager().removeComponent(this);
   }

   public boolean isDestroyed() {
      return this.m_isDestroyed;
   }

   @Override
   public TCProperty getTCProperty(String propertyName) throws TCException {
      // Runs only when the typed property is missing. A cached display value is turned into a
      // typed property first, so the superclass finds it. bl_load_state is excluded from the
      // remote test because isRemote reads that same property through this method, which would
      // otherwise recurse without end.
      if (!this.hasTCPropertyCached(propertyName)) {
         if (this.hasPropertyCached(propertyName)) {
            TCPropertyDescriptor descriptor = this.getTypeComponent().getPropertyDescriptor(propertyName);
            this.cacheUnderlyingCmpProperty(this, descriptor, this.getPropertyCached(propertyName), null);
         } else if (!propertyName.equals("bl_load_state") && this.isRemote(null)) {
            return null;
         }
      }

      return super.getTCProperty(propertyName);
   }

   @Override
   public String getProperty(String propertyName) throws TCException {
      // The display cache wins, and so does a remote line, but only when bl_load_state is already
      // cached so that the test causes no load. Missing cached values come back as the empty
      // string.
      if (this.hasPropertyCached(propertyName) || this.hasTCPropertyCached("bl_load_state") && this.isRemote(null)) {
         String cachedValue = this.getPropertyCached(propertyName);
         return cachedValue == null ? "" : cachedValue;
      } else if (this.hasTCPropertyCached(propertyName) && this.getTCProperty(propertyName).getUIFValue() != null) {
         String uifValue = this.getTCProperty(propertyName).getUIFValue();
         return uifValue == null ? "" : uifValue;
      } else {
         return super.getProperty(propertyName);
      }
   }

   @Override
   public TCComponent getUnderlyingComponent() throws TCException {
      // A destroyed line returns null. A remote line returns null unless bl_line_object is cached.
      // When the line object cannot be read or is null, the bl_item reference is used if it is an
      // item.
      TCComponent lineObject = null;
      if (!this.m_isDestroyed) {
         if (this.isRemote(null) && !this.hasTCPropertyCached("bl_line_object")) {
            return null;
         }

         try {
            lineObject = this.getRelatedComponent("bl_line_object");
         } catch (TCException e) {
            lineObject = null;
         }

         if (lineObject == null) {
            TCComponent item = this.getReferenceProperty("bl_item");
            return (item instanceof TCComponentItem ? item : null);
         }
      }

      return lineObject;
   }

   public TCComponent getCachedUnderlyingComponent() throws TCException {
      // Tests the display cache for bl_line_object, not the typed cache, and gives null for a
      // destroyed line.
      return !this.m_isDestroyed && this.hasPropertyCached("bl_line_object") ? this.getRelatedComponent("bl_line_object") : null;
   }

   @Override
   public String getUnderlyingSubType() throws TCException {
      // Both helpers call getUnderlyingComponent twice and give an empty string when there is
      // none.
      return this.getUnderlyingComponent() != null ? this.getUnderlyingComponent().getSubType() : "";
   }

   @Override
   public String getUnderlyingClassType() throws TCException {
      return this.getUnderlyingComponent() != null ? this.getUnderlyingComponent().getClassType() : "";
   }

   @Override
   public String getSubType() throws TCException {
      // A non-empty occurrence type wins. An empty or missing one, as on a remote line, falls back
      // to the superclass subtype.
      TCProperty occTypeProperty = this.getTCProperty("bl_occ_type");
      String occType = occTypeProperty == null ? "" : occTypeProperty.getStringValue();
      return occType.isEmpty() ? super.getSubType() : occType;
   }

   /**
    * Connection edits fire a window event; listConnectedPorts and the signal and system methods
    * below only delegate to the type and fire nothing.
    */
   public void addToConnection(TCComponentBOMLine[] lines) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.addToConnection(this, lines);
      this.window().fireComponentChangeEvent();
   }

   public void removeFromConnection(TCComponentBOMLine[] lines) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.removeFromConnection(this, lines);
      this.window().fireComponentChangeEvent();
   }

   public void disConnect() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.disconnect(this);
      this.window().fireComponentChangeEvent();
   }

   public TCComponentBOMLine[] listConnectedPorts() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.listConnectedPorts(this);
   }

   public void setSignalPvariable(TCComponentBOMLine pvariable) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.setSignalPvariable(this, pvariable);
   }

   public void unsetSignalPvariable() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.unsetSignalPvariable(this);
   }

   public TCComponentBOMLine askSignalPvariable() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askSignalPvariable(this);
   }

   public TCComponentBOMLine[] askSignalsOfPvariable() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askSignalsOfPvariable(this);
   }

   public void setSignalLineValue(double value) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.setSignalLineValue(this, value);
   }

   public void setAssociatedSystem(TCComponentBOMLine system, String role) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.setAssociatedSystem(this, system, role);
   }

   public void setAssociatedSystems(TCComponentBOMLine[] systems, String role) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.setAssociatedSystems(this, systems, role);
   }

   public void unsetAssociatedSystems(TCComponentBOMLine[] systems, String role) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.unsetAssociatedSystems(this, systems, role);
   }

   public void unsetAssociatedSystem(TCComponentBOMLine system) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.unsetAssociatedSystem(this, system);
   }

   public TCComponentBOMLine[] askAssociatedSystems() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askAssociatedSystems(this);
   }

   public String askAssociatedSystemRole(TCComponentBOMLine system) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askAssociatedSystemRole(this, system);
   }

   public TCComponentBOMLine[] askSourcesOfSignal() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askSourcesOfSignal(this);
   }

   public TCComponentBOMLine[] askTargetsOfSignal() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askTargetsOfSignal(this);
   }

   public TCComponentBOMLine[] askTransmittersOfSignal() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askTransmittersOfSignal(this);
   }

   public TCComponentBOMLine[] askSourcesOfDevice() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askSourcesOfDevice(this);
   }

   public TCComponentBOMLine[] askTargetsOfDevice() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askTargetsOfDevice(this);
   }

   public TCComponentBOMLine[] askReceivedSignalsOfDevice() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askReceivedSignalsOfDevice(this);
   }

   public TCComponentBOMLine[] askTransmittedSignalsOfDevice() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askTransmittedSignalsOfDevice(this);
   }

   public void setRedundantSignals(TCComponentBOMLine[] signals) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.addRedundantSignals(this, signals);
   }

   public void unsetRedundantSignals(TCComponentBOMLine[] signals) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.removeRedundantSignals(this, signals);
   }

   public TCComponentBOMLine[] askRedundantSignals() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askRedundantSignals(this);
   }

   public TCComponentItemRevision createVi(TCComponentBOMLineType.BOMLineCreateVIHelperObject helper) throws TCException {
      // Works only when the helper names this line as the generic line; otherwise it returns null
      // without calling the type.
      if (helper.genericBomLine == this) {
         TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
         return lineType.createVi(helper);
      } else {
         return null;
      }
   }

   public TCComponentItemRevision createAndSubstituteVi(TCComponentBOMLineType.BOMLineCreateVIHelperObject helper) throws TCException {
      // Also needs a target variant line in the helper; without one it returns null.
      if (helper.genericBomLine == this && helper.viBomLine != null) {
         TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
         return lineType.createAndSubstitueVi(helper);
      } else {
         return null;
      }
   }

   @Deprecated
   public TCComponentItemRevision createVi(
      boolean flag, String first, String second, String third, String fourth
   ) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.createVi(this, flag, first, second, third, fourth);
   }

   public void configureInVi(TCComponentItem item) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.configureInVi(this, item);
   }

   public boolean canSearchForViFromParent() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askCanSearchForViFromParent(this);
   }

   public VariantItemSearch.Criterion[] mapViRequirementsFromParent(
      VariantItemSearch.Criterion[] criteria
   ) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.mapViRequirementsFromParent(this, criteria);
   }

   @Override
   public String getWebURL() throws Exception {
      // The URL is built for the item revision, so a remote line throws through getItemRevision.
      return this.getSession().createComponentURL(this.getItemRevision());
   }

   /**
    * Adds to parent, not to this line. An architecture is routed to the architecture add only
    * inside the item test, and a GDE line only inside the BOM-line test, so those subtypes must be
    * checked first. For architectures, context is passed as the occurrence type.
    */
   public TCComponentBOMLine addBOMLine(TCComponentBOMLine parent, TCComponent component, String context) throws TCException {
      boolean substitute = context != null && context.equals("substitute");
      TCComponentBOMLine newLine;
      if (component instanceof TCComponentItem) {
         newLine = component instanceof TCComponentArchitecture ? parent.add((TCComponentArchitecture)component, null, context) : parent.add((TCComponentItem)component, null, null, substitute);
      } else if (component instanceof TCComponentItemRevision) {
         newLine = component instanceof TCComponentArchitectureRevision
            ? parent.add(null, (TCComponentArchitectureRevision)component, context)
            : parent.add(null, (TCComponentItemRevision)component, null, substitute);
      } else if (component instanceof TCComponentBOMLine) {
         newLine = component instanceof TCComponentGDELine ? parent.add((TCComponentGDELine)component) : parent.add((TCComponentBOMLine)component, substitute);
      } else {
         if (!(component instanceof TCComponentGDE)) {
            throw handleException(Registry.getRegistry(this).getString("bomlineAddError"));
         }

         newLine = parent.add((TCComponentGDE)component);
      }

      return newLine;
   }

   /**
    * Builds one structure-service AddParam for the batched add in pasteOperation. Architecture
    * elements are added at once through the type and give null, so callers skip them.
    */
   public Structure.AddParam getAddBOMLineParam(TCComponentBOMLine parent, TCComponent element, String context, boolean cutSource) throws TCException {
      Structure.AddParam result = null;
      boolean substitute = context != null && context.equals("substitute");
      if (!(element instanceof TCComponentArchitectureRevision)
         && !(element instanceof TCComponentArchitecture)) {
         Structure.AddParam param = new Structure.AddParam();
         param.parent = parent;
         Structure.AddInformation information = new Structure.AddInformation();
         information.initialValues = new HashMap<>();
         // Flag bits: 1 when substitute, 4 when the source is cut, and 2 added below for line
         // elements. Example: a cutting substitute paste of a BOM line gives 1 | 4 | 2 = 7.
         param.flags = (substitute ? 1 : 0) | (cutSource ? 4 : 0);
         if (!(element instanceof TCComponentItemRevision) && !(element instanceof TCComponentItem)) {
            // GDE lines and BOM lines go in the line slot, and a GDE in the element slot. Any
            // other type raises bomlineAddError before the param is used.
            if (!(element instanceof TCComponentGDELine) && !(element instanceof TCComponentBOMLine)) {
               if (!(element instanceof TCComponentGDE)) {
                  throw handleException(Registry.getRegistry(this).getString("bomlineAddError"));
               }

               information.bomView = null;
               information.element = element;
               information.line = null;
               information.item = null;
               information.itemRev = null;
            } else {
               information.bomView = null;
               information.element = null;
               information.line = element;
               information.item = null;
               information.itemRev = null;
               param.flags |= 2;
            }
         } else {
            TCComponentItemRevision revision = null;
            TCComponentItem item = null;
            if (element instanceof TCComponentItemRevision) {
               revision = (TCComponentItemRevision)element;
            } else {
               item = (TCComponentItem)element;
            }

            information.bomView = null;
            information.element = null;
            information.line = null;
            information.item = item;
            information.itemRev = revision;
            // Tested on this line, not on parent. Zero children means the add will turn a leaf
            // into an assembly, so the add-child events fire before the service call runs.
            if (this.getChildrenCount() == 0) {
               TCComponentItem ownItem = this.getItem();
               TCComponentItemRevision ownRevision = this.getItemRevision();
               if (ownItem != null) {
                  ownItem.fireComponentAddChildEvent(null, null);
               }

               if (ownRevision != null) {
                  ownRevision.fireComponentAddChildEvent(null, null);
               }
            }
         }

         param.toBeAdded = new Structure.AddInformation[]{information};
         result = param;
         // A top line with no children gets a window event as soon as its param is built.
         if (parent.parent() == null && !parent.hasChildren()) {
            parent.window().fireComponentChangeEvent();
         }

         return result;
      } else {
         // Architecture elements are added directly; no parameter is returned for them
         TCComponentArchitectureRevision revision = null;
         TCComponentArchitecture architecture;
         if (element instanceof TCComponentArchitecture) {
            architecture = (TCComponentArchitecture)element;
         } else {
            revision = (TCComponentArchitectureRevision)element;
            architecture = (TCComponentArchitecture)revision.getItem();
         }

         // Same type rule as the architecture add: the architecture's object_type must equal that
         // of the parent's item.
         if (!parent.getItem().getProperty("object_type").equals(architecture.getProperty("object_type"))) {
            throw handleException(Registry.getRegistry(this).getString("bomlineAddTypeError"));
         } else {
            TCComponentBOMWindow bomWindow = parent.window();
            bomWindow.showSuppressedOccs(true);
            TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
            TCComponentBOMLine newLine = lineType.add(parent, architecture, revision, null, false, null);
            bomWindow.fireComponentChangeEvent();
            // Mirrors the absocc steps of add(architecture, revision, occType), with context
            // playing the occType part and parent as the edit context.
            if (context != null) {
               if (!bomWindow.getAbsoccEditMode() && !context.isEmpty()) {
                  TCComponentMEAppearancePathNodeType pathNodeType = (TCComponentMEAppearancePathNodeType)this.getSession()
                     .getTypeComponent("MEAppearancePathNode");
                  pathNodeType.findOrCreateMEAppearancePathNode(newLine);
                  bomWindow.setAbsoccEditMode(true);
                  bomWindow.setAbsoccContextBOMLine(parent);
               }

               if (bomWindow.getAbsoccEditMode()) {
                  newLine.setStringProperty("bl_abs_occ_id", architecture.getProperty("generic_component_id"));
                  newLine.setLogicalProperty("bl_is_occ_suppressed", true);
                  newLine.setLogicalProperty("bl_is_occ_suppressed", false);
                  TCComponentBOMLine newParent = (TCComponentBOMLine)newLine.getTCProperty("bl_parent")
                     .getReferenceValue();
                  if (newParent != bomWindow.getTopBOMLine()) {
                     bomWindow.setAbsoccContextBOMLine(newParent);
                     newLine.setLogicalProperty("bl_is_occ_suppressed", true);
                     bomWindow.setAbsoccContextBOMLine(bomWindow.getTopBOMLine());
                  }
               }
            }

            newLine.setRelatedData(bomWindow, parent);
            bomWindow.fireComponentChangeEvent();
            bomWindow.refresh();
            // Unlike add(architecture…), the refresh comes before suppressed occurrences are
            // hidden, and this returns null, not the new line.
            bomWindow.showSuppressedOccs(false);
            return result;
         }
      }
   }

   public boolean isPasteAllowed(TCComponent target) throws TCException {
      // The base class allows every target; pasteOperation asks the pasted line before building
      // its param.
      return true;
   }

   @Override
   public AIFComponentContext pasteOperation(AIFComponentContext pasteContext) throws TCException {
      TCComponent component = (TCComponent)pasteContext.getComponent();
      TCComponent parentComponent = (TCComponent)pasteContext.getParentComponent();
      String context = (String)pasteContext.getContext();
      List<Structure.AddParam> params = new ArrayList<>();
      boolean cutSource = true;
      // Example: "substituteDelayBOMCut" becomes "substitute" with no cut; "DelayBOMCut" alone
      // becomes empty and then null. replaceFirst takes a regular expression, and the marker holds
      // no special characters.
      if (context != null && context.indexOf(DELAYBOMCUT) > -1) {
         context = context.replaceFirst(DELAYBOMCUT, "");
         context = context.isEmpty() ? null : context;
         cutSource = false;
      }

      // This check runs only with the bom debug flag on. Otherwise a parent other than this line
      // is accepted and used as the add target.
      if (Debug.isOn("bom") && parentComponent != this) {
         throw handleException("Attempt to paste objects to multiple targets");
      } else if (component instanceof TCComponentBOMLine
         && !((TCComponentBOMLine)component).isPasteAllowed(parentComponent)) {
         throw handleException(Registry.getRegistry(this).getString("genericPasteError"));
      } else {
         // A null param, from an architecture already added, leaves the list empty, so no service
         // call is made.
         Structure.AddParam param = this.getAddBOMLineParam((TCComponentBOMLine)parentComponent, component, context, cutSource);
         if (param != null) {
            params.add(param);
         }

         if (params.size() > 0) {
            StructureService service = StructureService.getService(this.getSession().getSoaConnection());
            Structure.AddResponse response = service.add(params.toArray(new Structure.AddParam[params.size()]));
            SoaUtil.checkPartialErrors(response.serviceData);
         }

         return pasteContext;
      }
   }

   @Override
   public Object pasteOperation(AIFComponentContext[] contexts) throws TCException {
      boolean markupMode = false;
      if (contexts.length > 0) {
         AIFComponentContext firstContext = contexts[0];
         TCComponent firstParent = (TCComponent)firstContext.getParentComponent();
         if (firstParent instanceof TCComponentBOMLine
            && ((TCComponentBOMLine)firstParent).window() != null
            && ((TCComponentBOMLine)firstParent).window().getMarkupMode()) {
            markupMode = true;
            this.addNewMarkupChild(contexts);
         }
      }

      if (!markupMode) {
         List<Structure.AddParam> params = new ArrayList<>();
         Map<TCComponentBOMLine, Boolean> parentHadChildren = new HashMap<>();
         // Example: "1.8.0_292" gives 1.8. Any failure to read or parse leaves 1.0, which, like a
         // headless run, sends errors through the contexts and exceptions rather than dialogs.
         double javaVersion = 1.0;

         try {
            javaVersion = Double.parseDouble(System.getProperty("java.version").substring(0, 3));
         } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
         }

         for (AIFComponentContext pasteContext : contexts) {
            TCComponent component = (TCComponent)pasteContext.getComponent();
            TCComponent parentComponent = (TCComponent)pasteContext.getParentComponent();
            String context = (String)pasteContext.getContext();
            boolean cutSource = true;
            if (context != null && context.indexOf(DELAYBOMCUT) > -1) {
               context = context.replaceFirst(DELAYBOMCUT, "");
               context = context.isEmpty() ? null : context;
               cutSource = false;
            }

            if (Debug.isOn("bom") && parentComponent != this) {
               throw handleException("Attempt to paste objects to multiple targets");
            }

            if (component instanceof TCComponentBOMLine && !((TCComponentBOMLine)component).isPasteAllowed(parentComponent)
               )
             {
               throw handleException(Registry.getRegistry(this).getString("genericPasteError"));
            }

            try {
               // Whether each parent had children is recorded before its first param is built. The
               // loop after the service call uses it to tell which parents gained their first
               // child.
               if (!parentHadChildren.containsKey(parentComponent)) {
                  parentHadChildren.put(
                     (TCComponentBOMLine)parentComponent,
                     ((TCComponentBOMLine)parentComponent).hasChildren()
                  );
               }

               Structure.AddParam param = this.getAddBOMLineParam((TCComponentBOMLine)parentComponent, component, context, cutSource);
               if (param != null) {
                  params.add(param);
               }
            } catch (TCException e) {
               // Without a UI the error is handed back through the paste context
               if (javaVersion > 1.7 && !GraphicsEnvironment.isHeadless()) {
                  MessageBox.post(e);
               } else {
                  pasteContext.setContext(e);
               }
            }
         }

         // All params go in one service call. With a UI the partial errors are shown. Without one,
         // their levels, codes, messages and objects are merged into one TCExceptionPartial, which
         // is thrown before the parent notifications below.
         if (params.size() > 0) {
            StructureService service = StructureService.getService(this.getSession().getSoaConnection());
            Structure.AddResponse response = service.add(params.toArray(new Structure.AddParam[params.size()]));
            if (javaVersion > 1.7 && !GraphicsEnvironment.isHeadless()) {
               SoaUtil.handlePartialErrors(response.serviceData, AIFUtility.getActiveDesktop());
            } else if (response.serviceData.sizeOfPartialErrors() > 0) {
               int[] levels = null;
               int[] codes = null;
               List<String> messages = new ArrayList<>();
               List<TCComponent> failedObjects = new ArrayList<>();

               for (int i = 0; i < response.serviceData.sizeOfPartialErrors(); i++) {
                  ErrorStack partialError = response.serviceData.getPartialError(i);
                  levels = Utilities.combineArray(levels, partialError.getLevels());
                  codes = Utilities.combineArray(codes, partialError.getCodes());
                  failedObjects.add((TCComponent)partialError.getAssociatedObject());

                  for (String message : partialError.getMessages()) {
                     messages.add(message);
                  }
               }

               String[] messageArray = messages.toArray(new String[messages.size()]);
               TCComponent[] failedArray = failedObjects.toArray(new TCComponent[failedObjects.size()]);
               throw new TCExceptionPartial(levels, codes, messageArray, failedArray);
            }
         }

         // Parents that had no children drop their cached BOM view revision, because pasting may
         // create one, and their item and revision fire add-child events.
         for (TCComponentBOMLine parentLine : parentHadChildren.keySet()) {
            if (!parentHadChildren.get(parentLine)) {
               parentLine.clearCache("bl_bomview_rev");
               TCComponentItem item = parentLine.getItem();
               TCComponentItemRevision itemRevision = parentLine.getItemRevision();
               if (item != null) {
                  item.fireComponentAddChildEvent(null, null);
               }

               if (itemRevision != null) {
                  itemRevision.fireComponentAddChildEvent(null, null);
               }
            }
         }

         return contexts;
      } else {
         return contexts;
      }
   }

   /**
    * Each pasted object becomes markup records on this line, built here and sent as one request by
    * a background job. Items resolve to their latest revision. Anything that is not a line,
    * revision or item raises genericPasteError before the job is queued.
    */
   public void addNewMarkupChild(AIFComponentContext[] contexts) throws TCException {
      boolean substitute = false;
      // The first context decides for the whole batch; a "substitute" there makes every object a
      // substitute markup.
      if (contexts.length > 0 && "substitute".equals(contexts[0].getContext())) {
         substitute = true;
      }

      final List<BOMMarkup.CreateBOMMarkupParam> markupAddList = new ArrayList<>();

      for (int i = 0; i < contexts.length; i++) {
         TCComponent component = (TCComponent)contexts[i].getComponent();
         if (substitute) {
            BOMMarkup.CreateBOMMarkupParam substituteParam = new BOMMarkup.CreateBOMMarkupParam();
            substituteParam.bomLine = this;
            substituteParam.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_SUBSTITUTE.toInt();
            if (component instanceof TCComponentBOMLine) {
               substituteParam.inputObject = ((TCComponentBOMLine)component).getItemRevision();
            } else if (component instanceof TCComponentItemRevision) {
               substituteParam.inputObject = component;
            } else {
               if (!(component instanceof TCComponentItem)) {
                  throw handleException(Registry.getRegistry(this).getString("genericPasteError"));
               }

               substituteParam.inputObject = ((TCComponentItem)component).getLatestItemRevision();
            }

            markupAddList.add(substituteParam);
         } else {
            // Non-substitute objects each get three records: an add with occ# 1, a sequence number
            // and a quantity. A packed line also adds one such triple per packed line.
            double remainingQuantity = 0.0;
            boolean quantityInvalid = false;
            if (component instanceof TCComponentBOMLine) {
               TCComponentBOMLine line = (TCComponentBOMLine)component;
               if (line.isPacked()) {
                  String quantity = line.getProperty("bl_quantity");

                  try {
                     remainingQuantity = Double.valueOf(quantity);
                  } catch (NumberFormatException e) {
                     quantityInvalid = true;
                  }

                  // Each packed line's quantity is taken off the packed total. An empty quantity
                  // counts as 1 only when the item has no uom_tag. Example: total "4", packed
                  // quantities "1" and "" (no unit) gives 4 − 1 − 1 = 2.
                  TCComponentBOMLine[] packedLines = line.getPackedLines();

                  // Each packed line gets its own markup; its quantity is taken off the packed total
                  for (int j = 0; j < packedLines.length; j++) {
                     BOMMarkup.CreateBOMMarkupParam addParam = new BOMMarkup.CreateBOMMarkupParam();
                     addParam.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_ADD.toInt();
                     addParam.bomLine = this;
                     addParam.propertyName = "occ#";
                     addParam.propertyValue = "1";
                     BOMMarkup.CreateBOMMarkupParam sequenceParam = new BOMMarkup.CreateBOMMarkupParam();
                     sequenceParam.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
                     sequenceParam.bomLine = this;
                     sequenceParam.propertyName = "bl_sequence_no";
                     BOMMarkup.CreateBOMMarkupParam quantityParam = new BOMMarkup.CreateBOMMarkupParam();
                     quantityParam.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
                     quantityParam.bomLine = this;
                     quantityParam.propertyName = "bl_quantity";
                     addParam.inputObject = packedLines[j].getItemRevision();
                     sequenceParam.propertyValue = packedLines[j].getProperty("bl_sequence_no");
                     String packedQuantity = packedLines[j].getProperty("bl_quantity");
                     quantityParam.propertyValue = packedQuantity;
                     markupAddList.add(addParam);
                     markupAddList.add(sequenceParam);
                     markupAddList.add(quantityParam);
                     if (!quantityInvalid) {
                        try {
                           if (packedQuantity.equals("")) {
                              TCComponentItem packedItem = packedLines[j].getItem();
                              if (packedItem != null && packedItem.getReferenceProperty("uom_tag") == null) {
                                 remainingQuantity -= 1.0;
                              }
                           } else {
                              remainingQuantity -= Double.valueOf(packedQuantity);
                           }
                        } catch (NumberFormatException e) {
                           // After a bad number, later packed lines skip the arithmetic, and the
                           // line's own quantity is used as it is below.
                           quantityInvalid = true;
                        }
                     }
                  }
               }
            }

            BOMMarkup.CreateBOMMarkupParam addParam = new BOMMarkup.CreateBOMMarkupParam();
            addParam.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_ADD.toInt();
            addParam.bomLine = this;
            addParam.propertyName = "occ#";
            addParam.propertyValue = "1";
            BOMMarkup.CreateBOMMarkupParam sequenceParam = new BOMMarkup.CreateBOMMarkupParam();
            sequenceParam.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
            sequenceParam.bomLine = this;
            sequenceParam.propertyName = "bl_sequence_no";
            BOMMarkup.CreateBOMMarkupParam quantityParam = new BOMMarkup.CreateBOMMarkupParam();
            quantityParam.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
            quantityParam.bomLine = this;
            quantityParam.propertyName = "bl_quantity";
            if (component instanceof TCComponentBOMLine) {
               TCComponentBOMLine line = (TCComponentBOMLine)component;
               addParam.inputObject = line.getItemRevision();
               sequenceParam.propertyValue = line.getProperty("bl_sequence_no");
               // A packed line with a valid total reports what is left. Without a unit it is shown
               // as an integer, and exactly 1 becomes empty. Example: 2.0 gives "2", 1.0 gives "".
               // With a unit, 2.0 stays "2.0".
               if (line.isPacked() && !quantityInvalid) {
                  quantityParam.propertyValue = Double.toString(remainingQuantity);
                  TCComponentItem item = line.getItem();
                  if (item != null && item.getReferenceProperty("uom_tag") == null
                     )
                   {
                     if ((int)remainingQuantity == 1) {
                        quantityParam.propertyValue = "";
                     } else {
                        quantityParam.propertyValue = Integer.toString((int)remainingQuantity);
                     }
                  }
               } else {
                  quantityParam.propertyValue = line.getProperty("bl_quantity");
               }
            } else if (component instanceof TCComponentItemRevision) {
               addParam.inputObject = component;
               // Revisions and items get a new sequence number from this line and a null quantity.
               sequenceParam.propertyValue = this.getNewSequenceNumber(component);
               quantityParam.propertyValue = null;
            } else {
               if (!(component instanceof TCComponentItem)) {
                  throw handleException(Registry.getRegistry(this).getString("genericPasteError"));
               }

               TCComponentItemRevision latestRevision = ((TCComponentItem)component).getLatestItemRevision();
               addParam.inputObject = latestRevision;
               sequenceParam.propertyValue = this.getNewSequenceNumber(latestRevision);
               quantityParam.propertyValue = null;
            }

            markupAddList.add(addParam);
            markupAddList.add(sequenceParam);
            markupAddList.add(quantityParam);
         }
      }

      // The list is final so the job can capture it. The service runs when the session runs the
      // queued job, and the job's status is OK or CANCEL depending on what handlePartialErrors
      // returns.
      Job job = new Job(Messages.getString("bomMarkupAddJob.NAME")) {
         @Override
         protected IStatus run(IProgressMonitor monitor) {
            BOMMarkupService service = BOMMarkupService.getService(TCComponentBOMLine.this.getSession().getSoaConnection());
            return SoaUtil.handlePartialErrors(
                  service.createBOMMarkup(markupAddList.toArray(new BOMMarkup.CreateBOMMarkupParam[markupAddList.size()])).serviceData, this
               ) ? Status.OK_STATUS : Status.CANCEL_STATUS;
         }
      };
      this.getSession().queueOperation(job);
   }

   /**
    * Queues one add triple with the caller's occurrence count, find number and quantity, passed as
    * they are without checks.
    */
   public void addNewMarkupChild(final TCComponent itemRevision, final String numOccs, final String findNo, final String quantity) {
      Job job = new Job(Messages.getString("bomMarkupAddJob.NAME")) {
         @Override
         protected IStatus run(IProgressMonitor monitor) {
            BOMMarkup.CreateBOMMarkupParam[] params = new BOMMarkup.CreateBOMMarkupParam[3];
            params[0] = new BOMMarkup.CreateBOMMarkupParam();
            params[0].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_ADD.toInt();
            params[0].bomLine = TCComponentBOMLine.this;
            params[0].inputObject = itemRevision;
            params[0].propertyName = "occ#";
            params[0].propertyValue = numOccs;
            params[1] = new BOMMarkup.CreateBOMMarkupParam();
            params[1].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
            params[1].bomLine = TCComponentBOMLine.this;
            params[1].propertyName = "bl_sequence_no";
            params[1].propertyValue = findNo;
            params[2] = new BOMMarkup.CreateBOMMarkupParam();
            params[2].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
            params[2].bomLine = TCComponentBOMLine.this;
            params[2].propertyName = "bl_quantity";
            params[2].propertyValue = quantity;
            BOMMarkupService service = BOMMarkupService.getService(TCComponentBOMLine.this.getSession().getSoaConnection());
            return SoaUtil.handlePartialErrors(service.createBOMMarkup(params).serviceData, this) ? Status.OK_STATUS : Status.CANCEL_STATUS;
         }
      };
      this.getSession().queueOperation(job);
   }

   public TCComponentBOMLine assignAsChild(TCComponent component, String context) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      // Delegates to the type without clearing the cache or firing events.
      return lineType.assignAsChild(this, component, context);
   }

   public TCComponentBOMLine[] getImplementedBy() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.getImplementedBy(this);
   }

   public TCComponentBOMLine[] getImplementingLines() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.getImplementingLines(this);
   }

   public TCComponentBOMLine[] getRealizedBy() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.getRealizedBy(this);
   }

   public TCComponentBOMLine[] getRealizingLines() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.getRealizingLines(this);
   }

   public void removeImplementedBy(TCComponentBOMLine[] lines) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      // Realization and implementation edits fire a window event; the getters above it do not.
      lineType.removeImplementedBy(this, lines);
      this.window().fireComponentChangeEvent();
   }

   public void removeRealizedBy(TCComponentBOMLine[] lines) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.removeRealizedBy(this, lines);
      this.window().fireComponentChangeEvent();
   }

   public void setImplementedBy(TCComponentBOMLine line) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.setImplementedBy(this, line);
      this.window().fireComponentChangeEvent();
   }

   public void setRealizedBy(TCComponentBOMLine line) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.setRealizedBy(this, line);
      this.window().fireComponentChangeEvent();
   }

   @Override
   public TCComponent getComponentIdentifierInContext() {
      TCComponentBOMLine contextLine = null;
      // In absocc edit mode the path node is asked for relative to the window's edit context;
      // otherwise the context is null. Errors are logged and give null.
      if (this.m_window != null && this.m_window.getAbsoccEditMode()) {
         contextLine = this.m_window.getAbsoccContext();
      }

      try {
         return this.askAppearancePathNode(contextLine);
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
         return null;
      }
   }

   public TCComponent askAppearancePathNode(TCComponentBOMLine contextLine) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askAppearancePathNode(this, contextLine);
   }

   public TCComponentBOMLine askPropertyContext(String propertyName, TCComponentBOMLine line) throws TCException {
      TCComponentBOMLine propertyContext = null;
      // Reads the context from the line argument, not from this line, and gives null when the name
      // or line is null.
      if (propertyName != null && line != null) {
         propertyContext = line.getPropertyContext(propertyName);
      }

      return propertyContext;
   }

   public Object[] askPropertyArrangementContext(String propertyName) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.askPropertyArrangementContext(propertyName, this);
   }

   public void deletePropertyContext(String propertyName, TCComponentBOMLine line, TCComponentBOMLine contextLine) throws TCException {
      // Does nothing unless all three arguments are non-null. After the delete, both a window
      // event and a property event for the name fire.
      if (propertyName != null && line != null && contextLine != null) {
         TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
         lineType.deletePropertyContext(propertyName, line, contextLine);
         this.window().fireComponentChangeEvent();
         this.firePropertyChangeEvent(propertyName);
      }
   }

   public void suppressArchline() throws TCException {
      // Suppresses this line, then hides suppressed occurrences and announces the
      // show_out_of_context_lines window property so views drop it.
      TCComponentBOMWindow bomWindow = this.window();
      this.setLogicalProperty("bl_is_occ_suppressed", true);
      bomWindow.showSuppressedOccs(false);
      bomWindow.fireBOMWindowPropertyChangeEvent("show_out_of_context_lines");
   }

   public void changeToReplace(TCComponentBOMLine first, TCComponentBOMLine second) throws TCException {
      // Works only on the two arguments; this line just supplies the type.
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.changeToReplace(first, second);
   }

   public void removeIncrementalChanges(TCComponentIncrementalChangeElement[] elements) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.removeIncrementalChanges(this, elements);
   }

   public void removeAbsOccDataIncrementalChanges(TCComponentIncrementalChangeElement[] elements) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.removeAbsOccDataIncrementalChanges(this, elements);
   }

   public TCComponentBOMLineType.BOMLineAbsOccIcDataObject getAllAbsOccData() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.getAllAbsOccData(this);
   }

   /**
    * bl_properties_in_context is a comma list of overridden names. Example:
    * "bl_quantity,bl_formula" makes bl_quantity and also bl_variant_condition count as overridden,
    * because bl_formula stands for the variant condition. A null or empty name, an empty list or a
    * read error gives false.
    */
   public boolean isPropertyOverridden(String propertyName) {
      try {
         if (propertyName != null && !propertyName.isEmpty()) {
            TCProperty propertyInContext = this.getPropertyInContext();
            if (propertyInContext != null) {
               String overridden = propertyInContext.getStringValue();
               if (overridden == null || overridden.isEmpty()) {
                  return false;
               }

               // The -1 limit keeps empty entries, so positions stay aligned with the parallel tag
               // and type arrays.
               String[] names = overridden.split(",", -1);

               for (int i = 0; i < names.length; i++) {
                  if (propertyName.equals(names[i])) {
                     return true;
                  }

                  if (propertyName.equals("bl_variant_condition") && "bl_formula".equals(names[i])) {
                     return true;
                  }
               }
            }

            return false;
         }

         return false;
      } catch (TCException e) {
         return false;
      }
   }

   public TCProperty getPropertyInContext() throws TCException {
      return this.getTCProperty("bl_properties_in_context");
   }

   /**
    * The three properties are index-aligned: the names list, the context line for each name and
    * the change type for each name. Missing ones are loaded once through updateProperties. The
    * result is null unless all three come back.
    */
   public TCProperty[] getAbsoccContextProperties() throws TCException {
      String[] propertyNames = new String[]{"bl_properties_in_context", "bl_property_context_tags", "bl_property_ic_context_types"};
      TCProperty[] properties = this.getTCPropertiesCached(propertyNames);
      if (properties == null || properties.length != 3 || properties[0] == null || properties[1] == null || properties[2] == null) {
         this.updateProperties(propertyNames);
         properties = this.getTCPropertiesCached(propertyNames);
      }

      return properties != null && properties.length == 3 && properties[0] != null && properties[1] != null && properties[2] != null
         ? properties
         : null;
   }

   /**
    * The context line sits at the same index as the matching name. Example: names
    * "bl_quantity,bl_formula" with tags [L1, L2] give L2 for bl_variant_condition. A name that is
    * not found gives null.
    */
   public TCComponentBOMLine getPropertyContext(String propertyName) throws TCException {
      TCComponentBOMLine contextLine = null;
      if (propertyName != null && !propertyName.isEmpty()) {
         TCProperty[] contextProperties = this.getAbsoccContextProperties();
         if (contextProperties != null) {
            String[] names = contextProperties[0].getStringValue().split(",", -1);
            TCComponent[] contextTags = contextProperties[1].getReferenceValueArray();

            for (int i = 0; i < names.length; i++) {
               if (propertyName.equals(names[i])) {
                  contextLine = (TCComponentBOMLine)contextTags[i];
                  break;
               }

               if (propertyName.equals("bl_variant_condition") && "bl_formula".equals(names[i])) {
                  contextLine = (TCComponentBOMLine)contextTags[i];
                  break;
               }
            }
         }

         return contextLine;
      } else {
         return contextLine;
      }
   }

   /**
    * Walks the type array and matches names at the same index; the first match wins. A name that
    * is not found, or missing context properties, gives 0.
    */
   public int getPropertyIceTypes(String propertyName) throws TCException {
      int iceType = 0;
      if (propertyName != null && !propertyName.isEmpty()) {
         TCProperty[] contextProperties = this.getAbsoccContextProperties();
         if (contextProperties != null) {
            String[] names = contextProperties[0].getStringValue().split(",", -1);
            int[] iceTypes = contextProperties[2].getIntValueArray();

            for (int i = 0; i < iceTypes.length; i++) {
               if (propertyName.equals(names[i])) {
                  iceType = iceTypes[i];
                  break;
               }

               if (propertyName.equals("bl_variant_condition") && "bl_formula".equals(names[i])) {
                  iceType = iceTypes[i];
                  break;
               }
            }
         }

         return iceType;
      } else {
         return iceType;
      }
   }

   /**
    * An empty list splits to one empty name, which counts as no overrides. With an ignore list,
    * any name outside it counts. Example: "bl_quantity" with ignored [bl_quantity] gives false,
    * while "bl_quantity,bl_uom" gives true.
    */
   private boolean hasBomlineOverrides(List<String> ignored) throws TCException {
      TCProperty propertyInContext = this.getPropertyInContext();
      if (propertyInContext != null) {
         String overridden = propertyInContext.getStringValue();
         String[] names = overridden.split(",", -1);
         if (names.length > 0 && !names[0].isEmpty()) {
            if (ignored != null && ignored.size() > 0) {
               String[] nameArray;
               int count = (nameArray = names).length;

               for (int i = 0; i < count; i++) {
                  String name = nameArray[i];
                  if (!ignored.contains(name)) {
                     return true;
                  }
               }

               return false;
            } else {
               return true;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public boolean isBomlineAbsoccReplaced() {
      try {
         TCProperty propertyInContext = this.getPropertyInContext();
         if (propertyInContext != null) {
            String overridden = propertyInContext.getStringValue();
            // indexOf only filters quickly; the split and the exact compare stop a longer name
            // that merely contains bl_indented_title from counting.
            if (overridden != null && overridden.indexOf("bl_indented_title") >= 0) {
               String[] names = overridden.split(",", -1);
               String[] nameArray;
               int count = (nameArray = names).length;

               for (int i = 0; i < count; i++) {
                  String name = nameArray[i];
                  if (name.equals("bl_indented_title")) {
                     return true;
                  }
               }

               return false;
            } else {
               return false;
            }
         } else {
            return false;
         }
      } catch (TCException e) {
         return false;
      }
   }

   /**
    * True when bl_indented_title is overridden with a non-zero change type; the first matching
    * name decides.
    */
   public boolean isBomlineIcReplaced() {
      try {
         TCProperty[] contextProperties = this.getAbsoccContextProperties();
         if (contextProperties != null) {
            String[] names = contextProperties[0].getStringValue().split(",", -1);
            int[] iceTypes = contextProperties[2].getIntValueArray();

            for (int i = 0; i < names.length; i++) {
               if (names[i].equals("bl_indented_title")) {
                  return iceTypes[i] != 0;
               }
            }

            return false;
         } else {
            return false;
         }
      } catch (TCException e) {
         return false;
      }
   }

   /**
    * Any non-zero change type counts. An empty names list gives false without reading the types.
    */
   private boolean hasBomlineIcOverrides() throws TCException {
      boolean hasOverrides = false;
      TCProperty[] contextProperties = this.getAbsoccContextProperties();
      if (contextProperties != null) {
         String overridden = contextProperties[0].getStringValue();
         String[] names = overridden.split(",", -1);
         if (names.length > 0 && !names[0].isEmpty()) {
            int[] iceTypes = contextProperties[2].getIntValueArray();
            int[] typeArray = iceTypes;
            int count = iceTypes.length;

            for (int i = 0; i < count; i++) {
               int iceType = typeArray[i];
               if (iceType != 0) {
                  return true;
               }
            }

            return hasOverrides;
         } else {
            return hasOverrides;
         }
      } else {
         return hasOverrides;
      }
   }

   /**
    * Errors read as not overridden.
    */
   public boolean isPropertyOverriddenByIc(String propertyName) {
      boolean overridden = false;

      try {
         if (this.getPropertyIceTypes(propertyName) != 0) {
            overridden = true;
         }
      } catch (TCException e) {
      }

      return overridden;
   }

   /**
    * Returns the context line's display text, or an empty string when there is none or on error.
    */
   public String getPropertyOverrideContextName(String propertyName) {
      String contextName = "";
      if (propertyName != null) {
         try {
            TCComponentBOMLine contextLine = this.getPropertyContext(propertyName);
            if (contextLine != null) {
               contextName = contextLine.toString();
            }
         } catch (TCException e) {
         }
      }

      return contextName;
   }

   public boolean hasContextOverrides() {
      return this.hasContextOverrides(null);
   }

   /**
    * Errors count as no overrides; a null ignore list counts every name.
    */
   public boolean hasContextOverrides(List<String> ignored) {
      boolean hasOverrides = false;

      try {
         hasOverrides = this.hasBomlineOverrides(ignored);
      } catch (TCException e) {
      }

      return hasOverrides;
   }

   public boolean hasIcContextOverrides() {
      boolean hasOverrides = false;

      try {
         hasOverrides = this.hasBomlineIcOverrides();
      } catch (TCException e) {
      }

      return hasOverrides;
   }

   /**
    * Fails the rule only when the property's context line is a strict ancestor of the window's
    * edit context. Any exception counts as passing.
    */
   public boolean propertyPassedAbsoccEditContextRule(String propertyName) {
      try {
         if (propertyName != null || this.m_window != null) {
            TCComponentBOMLine absoccContext = this.m_window.getAbsoccContext();
            TCComponentBOMLine propertyContext = this.askPropertyContext(propertyName, this);
            if (!this.isContextEqualOrPredecessorToPropertyContext(absoccContext, propertyContext)) {
               return false;
            }
         }
      } catch (Exception e) {
      }

      return true;
   }

   /**
    * True only when the edit context is a strict ancestor of this line. Example: with context B, a
    * child C or grandchild D of B is in scope, but B itself is not. No window, no context or no
    * parent gives false.
    */
   public boolean isBomlineInScopeForAbsoccContext() {
      try {
         if (this.m_window == null) {
            return false;
         } else {
            TCComponentBOMLine absoccContext = this.m_window.getAbsoccContext();
            if (absoccContext == null) {
               return false;
            } else {
               TCComponentBOMLine parentLine = this.parent();
               if (parentLine == null) {
                  return false;
               } else {
                  return absoccContext == parentLine ? true : parentLine.isBomlineInScopeForAbsoccContext();
               }
            }
         }
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Walks up from context. Meeting propertyContext above it gives false, and reaching the top
    * first gives true. Equal or null arguments give true. Example: context C under B under A with
    * property context A gives false.
    */
   private boolean isContextEqualOrPredecessorToPropertyContext(TCComponentBOMLine context, TCComponentBOMLine propertyContext) throws TCException {
      boolean result = true;
      if (context != null && propertyContext != null && context != propertyContext) {
         TCComponentBOMLine parentLine = context.parent();
         if (parentLine != null) {
            if (parentLine == propertyContext) {
               result = false;
            } else {
               result = this.isContextEqualOrPredecessorToPropertyContext(parentLine, propertyContext);
            }
         }
      }

      return result;
   }

   /**
    * Reads the incremental change preference once. When it is on, propsToCache becomes the 18 core
    * names plus bl_affecting_ice_types (19). Either way the flag is then set, so later calls skip
    * the preference.
    */
   private static void calcPropsToCacheArray(TCSession session) {
      if (!propsToCacheSet) {
         synchronized (propsToCache) {
            if (!propsToCacheSet) {
               if (session.getPreferenceService().getLogicalValue("Incremental_Change_Management")) {
                  List<String> props = new ArrayList<>();
                  Collections.addAll(props, corePropsToCache);
                  props.add("bl_affecting_ice_types");
                  propsToCache = props.toArray(new String[props.size()]);
               }

               propsToCacheSet = true;
            }
         }
      }
   }

   /**
    * The optional and substitute helpers log each failure and then throw it again to the caller.
    */
   public RelatedSubstituteComp[] getRelatedSubstitutes() throws TCException {
      try {
         TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
         return lineType.getRelatedSubstitutes(this);
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
         throw e;
      }
   }

   public TCComponent[] getOptionalItems() throws TCException {
      try {
         TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
         return lineType.getOptionalItems(this);
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
         throw e;
      }
   }

   public void addOptionalItem(TCComponentItem item, TCComponentItemRevision revision, TCComponentBOMView view) throws TCException {
      try {
         TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
         lineType.addOptional(this, item, revision, view);
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
         throw e;
      }
   }

   public void removeOptionalItem(TCComponentItem item, TCComponentItemRevision revision, TCComponentBOMView view) throws TCException {
      try {
         TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
         lineType.removeOptional(this, item, revision, view);
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
         throw e;
      }
   }

   public boolean isValidForAbsOccCtxt() {
      // Any line that may have children counts as a valid absocc context, including lines whose
      // child state is unknown.
      return this.hasChildren();
   }

   public TCComponentBOMLine visibleParent() throws TCException {
      // A root gives null; otherwise the bl_visible_parent reference is read each time without
      // being stored.
      if (this.m_isRoot) {
         return null;
      } else {
         return (TCComponentBOMLine)this.getRelatedComponent("bl_visible_parent");
      }
   }

   public void setShownInViewer(boolean shown) throws TCException {
      // The server write comes first, so if it throws the local copy stays as it was.
      this.setLogicalProperty("bl_is_shown_in_viewer", shown);
      this.m_isVisibleInViewer = shown;
   }

   @Override
   public boolean okToModify() {
      // Outside absocc edit mode every line may be changed; inside it only lines below the edit
      // context may be.
      return this.m_window != null && this.m_window.getAbsoccEditMode() ? this.isBomlineInScopeForAbsoccContext() : true;
   }

   public void bomCompareSetStopLines(TCComponentBOMLine[] stopLines) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      lineType.bomCompareSetStopLines(this, stopLines);
   }

   /**
    * Compare methods pass their mode and output values through to the type as they are.
    */
   public boolean bomCompare(TCComponentBOMLine other, short mode, short output) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.bomCompare(this, other, mode, output);
   }

   public boolean bomCompareExecute(TCComponentBOMLine other, String mode, short output) throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.bomCompareExecute(this, other, mode, output);
   }

   public TCComponentBOMLineType.BOMCompareReportObject bomCompareReport() throws TCException {
      TCComponentBOMLineType lineType = (TCComponentBOMLineType)this.getTypeComponent();
      return lineType.bomCompareReport(this);
   }

   public void associate(TCComponentBOMLine line, String relation) throws TCException {
      // Relates the two item revisions, not the lines, so it needs both lines to resolve a
      // revision.
      this.getItemRevision().add(relation, line.getItemRevision());
   }

   /**
    * The base class reports false.
    */
   public boolean isGDELine() {
      return false;
   }

   /**
    * Gathers parent lines whose cached children may hold stale predecessor or successor data, then
    * checks those children. Delete and hide add the line's parent and the removed line if it is
    * still registered. Show, the show_unconfigured_changes window change and incremental changes
    * with change type 4 or 2 force a full clear. Every path that adds parents either sets clearAll
    * or creates removedLines, so handleProperties always has a set when it needs one.
    */
   protected static void updatePropertyCache(AIFComponentEvent[] events) {
      HashSet<TCComponentBOMLine> parentLines = null;
      boolean clearAll = false;
      HashSet<TCComponentBOMLine> removedLines = null;
      HashSet<TCComponentBOMLine> deletedLines = new HashSet<>();
      AIFComponentEvent[] eventArray;
      int eventCount = (eventArray = events).length;

      for (int i = 0; i < eventCount; i++) {
         AIFComponentEvent event = eventArray[i];
         if (event instanceof AIFComponentDeleteEvent
            || event instanceof BOMEvent.BOMHideEvent
            || event instanceof BOMEvent.BOMShowEvent) {
            if (event.getComponent() instanceof TCComponentBOMLine) {
               TCComponentBOMLine line = (TCComponentBOMLine)event.getComponent();
               if (event instanceof BOMEvent.BOMShowEvent) {
                  clearAll = true;
               } else {
                  if (removedLines == null) {
                     removedLines = new HashSet<>();
                  }

                  // Only lines still known to the component manager are recorded as removed.
                  if (line.getComponentManager().containsComponentKey(line.getUid())) {
                     removedLines.add(line);
                  }
               }

               try {
                  TCComponentBOMLine parentLine;
                  // A deleted line is asked for its stored parent field, not parent(), and is kept
                  // out of the children checked later.
                  if (event instanceof AIFComponentDeleteEvent) {
                     parentLine = line.m_parent;
                     deletedLines.add(line);
                  } else {
                     parentLine = line.parent();
                  }

                  if (parentLine != null) {
                     parentLines = addParentLines(parentLine, parentLines, false);
                  }
               } catch (TCException e) {
               }
            }
         } else if (event instanceof AIFComponentChangeEvent) {
            String[] eventStrings;
            int stringCount = (eventStrings = event.getEventStrings()).length;

            for (int j = 0; j < stringCount; j++) {
               String eventString = eventStrings[j];
               if (eventString.equals("show_unconfigured_changes")) {
                  clearAll = true;

                  try {
                     // The window's top line and every loaded subtree under it are gathered, since
                     // the change can affect any loaded line.
                     parentLines = addParentLines(
                        ((TCComponentBOMWindow)event.getComponent()).getTopBOMLine(), parentLines, true
                     );
                  } catch (Exception e) {
                  }
               }
            }
         } else if (event instanceof AIFComponentIncrementalChangeEvent) {
            AIFComponentIncrementalChangeEvent changeEvent = (AIFComponentIncrementalChangeEvent)event;
            if ((changeEvent.changeType() == 4 || changeEvent.changeType() == 2)
               && event.getComponent() instanceof TCComponentBOMLine) {
               TCComponentBOMLine line = (TCComponentBOMLine)event.getComponent();

               try {
                  TCComponentBOMLine parentLine = line.parent();
                  if (parentLine != null) {
                     clearAll = true;
                     parentLines = addParentLines(parentLine, parentLines, false);
                  }
               } catch (TCException e) {
               }
            }
         }
      }

      if (parentLines != null) {
         // Children of the gathered parents are taken from each parent's cached child array;
         // parents whose children were never fetched add nothing.
         HashSet<TCComponentBOMLine> affectedLines = new HashSet<>();

         for (TCComponentBOMLine parentLine : parentLines) {
            if (parentLine.cachedChildLines != null) {
               AIFComponentContext[] children;
               int childCount = (children = parentLine.cachedChildLines).length;

               for (int i = 0; i < childCount; i++) {
                  AIFComponentContext childContext = children[i];
                  InterfaceAIFComponent child = childContext.getComponent();
                  if (child instanceof TCComponentBOMLine && !deletedLines.contains(child)) {
                     affectedLines.add((TCComponentBOMLine)child);
                  }
               }
            }
         }

         for (TCComponentBOMLine affectedLine : affectedLines) {
            // Both property groups are checked on each child; the successor group is empty unless
            // a subclass overrides it.
            affectedLine.handleProperties(removedLines, affectedLine.getPredecessorPropertiesToHandle(), clearAll);
            affectedLine.handleProperties(removedLines, affectedLine.getSuccessorPropertiesToHandle(), clearAll);
         }
      }
   }

   protected String[] getPredecessorPropertiesToHandle() {
      return PREDECESSOR_PROPERTIES;
   }

   protected String[] getSuccessorPropertiesToHandle() {
      return new String[0];
   }

   /**
    * Successor names first, then predecessor names. In this class that is 0 + 2, giving the two
    * predecessor names.
    */
   public String[] getSuccessorPredecessorPropertiesToHandle() {
      String[] successorProps = this.getSuccessorPropertiesToHandle();
      String[] predecessorProps = this.getPredecessorPropertiesToHandle();
      String[] combined = Arrays.copyOf(successorProps, successorProps.length + predecessorProps.length);
      System.arraycopy(predecessorProps, 0, combined, successorProps.length, predecessorProps.length);
      return combined;
   }

   /**
    * Only properties already cached are checked. With clearAll they are dropped. Otherwise they
    * are dropped when a related context is null or is a removed line. A failed
    * getRelatedForProperty is logged and keeps the cache. A clear drops every name in
    * propertyNames at once.
    */
   protected void handleProperties(Set removedLines, String[] propertyNames, boolean clearAll) {
      if (propertyNames != null) {
         String[] names;
         int count = (names = propertyNames).length;

         for (int i = 0; i < count; i++) {
            String propertyName = names[i];
            if (this.hasTCPropertiesCached(new String[] {propertyName}) || this.hasPropertyCached(propertyName)) {
               boolean clear = false;
               if (clearAll) {
                  clear = true;
               } else {
                  AIFComponentContext[] related = null;

                  try {
                     related = this.getRelatedForProperty(propertyName);
                  } catch (TCException e) {
                     logger.error(e.getLocalizedMessage(), e);
                  }

                  // Clear when a related line is missing or among the removed lines
                  if (related != null) {
                     AIFComponentContext[] contexts;
                     int relatedCount = (contexts = related).length;

                     for (int j = 0; j < relatedCount; j++) {
                        AIFComponentContext context = contexts[j];
                        if (context == null || removedLines.contains(context.getComponent())) {
                           clear = true;
                           break;
                        }
                     }
                  }
               }

               if (clear) {
                  this.clearCache(propertyNames);
               }
            }
         }
      }
   }

   /**
    * Lets subclasses resolve related lines differently; here it uses getRelated.
    */
   protected AIFComponentContext[] getRelatedForProperty(String propertyName) throws TCException {
      return this.getRelated(propertyName);
   }

   /**
    * Always adds line. With recursive set, it goes only into children that have their own cached
    * children, so loaded subtrees are added as parents and leaves are not.
    */
   private static HashSet<TCComponentBOMLine> addParentLines(TCComponentBOMLine line, HashSet<TCComponentBOMLine> parentLines, boolean recursive) {
      if (parentLines == null) {
         parentLines = new HashSet<>();
      }

      parentLines.add(line);
      if (recursive && line.cachedChildLines != null) {
         AIFComponentContext[] children;
         int count = (children = line.cachedChildLines).length;

         for (int i = 0; i < count; i++) {
            AIFComponentContext childContext = children[i];
            if (childContext.getComponent() instanceof TCComponentBOMLine) {
               TCComponentBOMLine child = (TCComponentBOMLine)childContext.getComponent();
               if (child.cachedChildLines != null) {
                  parentLines = addParentLines(child, parentLines, recursive);
               }
            }
         }
      }

      return parentLines;
   }

   /**
    * False for destroyed lines and for lines whose cached window is missing or closed; the window
    * is looked up only from the cache.
    */
   private boolean isValidBOMLine() {
      if (this.isDestroyed()) {
         return false;
      } else {
         return this.getCachedWindow() != null && !this.getCachedWindow().isWindowClosed();
      }
   }

   public boolean isPartialMatch() {
      try {
         String colour = this.getStringProperty("bl_bg_colour_int_as_str");
         if (colour != null && !colour.isEmpty()) {
            // The colour comes as decimal text; an empty or missing value is not a match.
            int colourValue = Integer.parseInt(colour);
            return partialMatchColor == colourValue || multiplePartialMatchColor == colourValue || partialAndNetEffectivityMatchColor == colourValue;
         } else {
            return false;
         }
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
         return false;
      }
   }

   /**
    * Lets callers fix propsToCache before lines are loaded.
    */
   public static void setInternalCache(TCSession session) {
      if (!propsToCacheSet) {
         calcPropsToCacheArray(session);
      }
   }

   /**
    * Refuses only when a BOM view revision exists and the cached window does not allow changing it
    * in the current incremental change context.
    */
   public boolean isPasteAllowed() throws TCException {
      TCComponentBOMWindow cachedWindow = this.getCachedWindow();
      TCComponentBOMViewRevision bomViewRevision = this.getBOMViewRevision();
      if (bomViewRevision != null && !cachedWindow.okToModifyInIC(bomViewRevision)) {
         return false;
      } else {
         return true;
      }
   }

   public boolean isSubstitute() {
      try {
         TCProperty property = this.getTCProperty("fnd0bl_is_substitute");
         return property == null ? false : property.getLogicalValue();
      } catch (TCException e) {
         return false;
      }
   }

   @Override
   public InterfaceAIFComponent getPersistentTarget(InterfaceAIFComponent component) throws TCException {
      // Paste targets the item revision; a line without one raises noItemRevError.
      TCComponentItemRevision itemRevision = this.getItemRevision();
      if (itemRevision == null) {
         throw new TCException(Registry.getRegistry(TCComponent.class).getString("noItemRevError.MESSAGE"));
      } else {
         return itemRevision;
      }
   }

   /**
    * A leaf is fully loaded. A line with children whose list is not cached is not. Otherwise every
    * BOM-line child must be fully loaded, checked depth first.
    */
   public boolean isStructureFullyLoaded() throws TCException {
      if (!this.hasChildren()) {
         return true;
      } else if (!this.hasChildrenLoaded()) {
         return false;
      } else {
         AIFComponentContext[] related = this.getRelated("bl_all_child_lines");
         AIFComponentContext[] contexts = related;
         int count = related.length;

         for (int i = 0; i < count; i++) {
            AIFComponentContext context = contexts[i];
            if (context.getComponent() instanceof TCComponentBOMLine
               && !((TCComponentBOMLine)context.getComponent()).isStructureFullyLoaded()) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Turns a display value into a typed TCProperty and stores it on component. A non-null value is
    * stored as it is. A null display value stores nothing. Arrays, excluded names, unsupported
    * types and values that fail to parse are skipped with a debug log.
    */
   public void cacheUnderlyingCmpProperty(
      TCComponent component, TCPropertyDescriptor descriptor, String displayValue, Object value
   ) {
      Object realValue = value;
      if (displayValue != null) {
         // Convert the display value to a typed value when none is given
         if (realValue == null) {
            String trimmed = displayValue.trim();
            if (descriptor.isArray()) {
               logger.debug("Array values will not be supported for BOMLine level caching: " + descriptor.getName());
               return;
            }

            boolean hasLov = false;
            short lovUsage = 0;
            // Names in BOM_Property_Cache_Convert_Exclude_List are never converted here and are
            // left for a normal load.
            String[] excludedProps = OSGIUtil.getService(
                  KernelPlugin.getDefault(), TCPreferenceService.class
               )
               .getStringValues("BOM_Property_Cache_Convert_Exclude_List");
            if (excludedProps != null) {
               String[] excludedArray;
               int count = (excludedArray = excludedProps).length;

               for (int i = 0; i < count; i++) {
                  String excluded = excludedArray[i];
                  if (excluded != null && excluded.equals(descriptor.getName())) {
                     logger.debug("Preference excluded from BOMLine level caching:" + descriptor.getName());
                     return;
                  }
               }
            }

            // With an attached list of values, its real value for the display text is tried first;
            // a lookup error is logged and leaves the value null.
            if (descriptor.hasLOVAttached()) {
               TCComponentListOfValues lov = descriptor.getLOV();

               try {
                  if (lov != null) {
                     hasLov = true;
                     lovUsage = descriptor.getLOV().getListOfValuesUsage();
                     realValue = lov.getListOfValues().getRealValue(trimmed);
                  }
               } catch (TCException e) {
                  logger.debug(e.getLocalizedMessage(), e);
               }
            }

            // Parsing from text is tried only with no list of values, a list with usage value 2,
            // or empty text. Otherwise an unmatched value stays null and nothing is stored.
            if (realValue == null && (!hasLov || lovUsage == 2 || trimmed.isEmpty() || trimmed.equals(""))) {
               switch (descriptor.getType()) {
                  // Type 1 keeps only the first character; empty text stores nothing.
                  case 1:
                     if (!trimmed.isEmpty()) {
                        realValue = Character.valueOf(trimmed.charAt(0));
                     }
                     break;
                  // Type 2 is parsed as a server date. A null result stores nothing, and a
                  // malformed date returns at once.
                  case 2:
                     try {
                        if (!trimmed.isEmpty()) {
                           Calendar calendar = TcServerDate.parse(trimmed);
                           if (calendar == null) {
                              break;
                           }

                           realValue = calendar.getTime();
                        }
                        break;
                     } catch (IllegalArgumentException e) {
                        logger.debug(e.getLocalizedMessage(), e);
                        return;
                     }
                  // Types 3, 4, 5 and 7 parse as double, float, int and short. Example: " 42 " as
                  // type 5 trims to 42. Text that does not parse returns without storing.
                  case 3:
                     if (!trimmed.isEmpty()) {
                        try {
                           Double doubleValue = Double.valueOf(trimmed);
                           if (doubleValue != null) {
                              realValue = doubleValue.doubleValue();
                           }
                        } catch (NumberFormatException e) {
                           logger.debug(e.getLocalizedMessage(), e);
                           return;
                        }
                     }
                     break;
                  case 4:
                     if (!trimmed.isEmpty()) {
                        try {
                           Float floatValue = Float.valueOf(trimmed);
                           if (floatValue != null) {
                              realValue = floatValue.floatValue();
                           }
                        } catch (NumberFormatException e) {
                           logger.debug(e.getLocalizedMessage(), e);
                           return;
                        }
                     }
                     break;
                  case 5:
                     if (!trimmed.isEmpty()) {
                        try {
                           Integer intValue = Integer.valueOf(trimmed);
                           if (intValue != null) {
                              realValue = intValue.intValue();
                           }
                        } catch (NumberFormatException e) {
                           logger.debug(e.getLocalizedMessage(), e);
                           return;
                        }
                     }
                     break;
                  // Type 6 is true only when the text matches one of the registry's YES strings,
                  // ignoring case. Anything else, including empty text, stores false.
                  case 6:
                     Registry registry = Registry.getRegistry("com.teamcenter.rac.form.form");
                     String[] yesValues = registry.getStringArray("booleanCharacter.YES");
                     boolean isYes = false;
                     if (yesValues != null && yesValues.length > 0) {
                        for (int i = 0; i < yesValues.length; i++) {
                           if (trimmed.equalsIgnoreCase(yesValues[i])) {
                              isYes = true;
                              break;
                           }
                        }
                     }

                     realValue = isYes;
                     break;
                  case 7:
                     if (!trimmed.isEmpty()) {
                        try {
                           Short shortValue = Short.valueOf(trimmed);
                           if (shortValue != null) {
                              realValue = shortValue.shortValue();
                           }
                        } catch (NumberFormatException e) {
                           logger.debug(e.getLocalizedMessage(), e);
                           return;
                        }
                     }
                     break;
                  // Types 8 and 12 store the trimmed text as a string.
                  case 8:
                  case 12:
                     realValue = trimmed;
                     break;
                  // Types 9 to 11 and any other type are not converted and nothing is stored.
                  case 9:
                  case 10:
                  case 11:
                  default:
                     logger.debug("Not supported for BOMLine level caching: " + descriptor.getName());
                     return;
               }
            }
         }

         if (realValue != null) {
            try {
               // The stored property keeps the original untrimmed display text next to the
               // converted value; an assertion failure from the property is logged and dropped.
               TCProperty property = new TCProperty(component, descriptor, displayValue, realValue);
               component.updateTCProperty(property);
            } catch (AssertionFailedException e) {
               logger.debug(e.getLocalizedMessage(), e);
            }
         }
      }
   }

   public List<ExpressionEditModeEnum> getExpressionEditModes() {
      // Condition editing is the single mode offered here.
      List<ExpressionEditModeEnum> modes = new ArrayList<>();
      modes.add(ExpressionEditModeEnum.EditCondition);
      return modes;
   }

   public ExpressionEditModeEnum getExpressionType() {
      return ExpressionEditModeEnum.EditCondition;
   }

   public void setFormula(String formula) throws TCException {
      this.setStringProperty("bl_formula", formula);
   }

   public String getFormula() throws TCException {
      String formula = "";
      // Calls the superclass getTCProperty directly, so there is no display-value conversion or
      // remote test; a missing property gives an empty string.
      TCProperty property = super.getTCProperty("bl_formula");
      if (property != null) {
         formula = property.getStringValue();
      }

      return formula;
   }

   public TCComponent getConfiguratorContext() {
      TCComponentItem configuratorContext = null;

      try {
         // The top line asks the window for its current configurator context and keeps it only if
         // it is an item. Any other line asks the top line, so every line in a window gets the
         // same answer. Errors are logged and give null.
         TCComponentBOMLine topLine = this.window().getTopBOMLine();
         if (topLine == null || topLine.equals(this)) {
            TCComponent currentContext = this.m_window.getCurrentConfiguratorContext();
            if (currentContext != null && currentContext instanceof TCComponentItem) {
               configuratorContext = (TCComponentItem)currentContext;
            }

            return configuratorContext;
         } else {
            return this.window().getTopBOMLine().getConfiguratorContext();
         }
      } catch (TCException e) {
         Logger.getLogger(TCComponentBOMLine.class).error(e.getLocalizedMessage(), e);
         return null;
      }
   }

   static {
      // Static defaults. propsToCache starts as the core array, and the absocc list stays null
      // until first requested.
      DELAYBOMCUT = "DelayBOMCut";
      propsToCache = corePropsToCache;
      propsToCacheSet = false;
      partialMatchColor = 1024;
      multiplePartialMatchColor = 2048;
      partialAndNetEffectivityMatchColor = 16384;
      PREDECESSOR_PROPERTIES = new String[]{"bl_predecessor_lines", "bl_ices_of_pred_reln"};
      supportedAbsOccPropsBase = new String[]{
         "bl_is_occ_position_constrained",
         "bl_is_occ_suppressed",
         "bl_is_occ_suppression_constrained",
         "bl_quantity",
         "bl_sequence_no",
         "bl_part_source",
         "bl_uom",
         "bl_pos_ref",
         "bl_occ_type",
         "bl_variant_condition",
         "bl_condition_tag",
         "bl_formula",
         "bl_plmxml_abs_xform",
         "bl_is_designed_in_place",
         "bl_req_pos_design",
         "bl_occurrence_name",
         "bl_abs_occ_id",
         "bl_usage_address",
         "bl_position_designator",
         "bl_all_notes"
      };
      supportedAbsOccProps = null;
      syncObject = new Object();
   }

   /**
    * Line load states; loadState maps the integer in bl_load_state onto these.
    */
   public static enum LoadState {
      LOADED,
      REMOTE,
      NO_READ_ACCESS;

      /**
       * 0, 1 and 2 map to LOADED, REMOTE and NO_READ_ACCESS in order; any other value throws
       * IllegalStateException.
       */
      public static TCComponentBOMLine.LoadState fromInt(int value) {
         switch (value) {
            case 0:
               return LOADED;
            case 1:
               return REMOTE;
            case 2:
               return NO_READ_ACCESS;
            default:
               throw new IllegalStateException();
         }
      }
   }
}
