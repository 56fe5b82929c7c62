package com.teamcenter.rac.ui.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.editorinput.AbstractTCEditorInput;
import com.teamcenter.rac.ui.editorinput.ComponentContextEditorInput;
import com.teamcenter.rac.ui.editorinput.ComponentEditorInput;
import com.teamcenter.rac.ui.editorinput.DatasetComponentEditorInput;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public final class TCEditorInputFactory implements IElementFactory {
    private static final Logger logger = Logger.getLogger(TCEditorInputFactory.class);

    /**
     * Maps a content class to the editor input class created for it. Subclasses found by walking
     * the hierarchy are added here as they are met.
     */
    private final Map<Class, Class> m_map = new HashMap<Class, Class>();

    private final static String ID_FACTORY = "com.teamcenter.rac.ui.common.TCEditorInputFactory";

    private static TCEditorInputFactory m_instance;

    /**
     * Default constructor.
     */
    private TCEditorInputFactory() {
        // Datasets get their own entry, which wins over the TCComponent entry because the lookup
        // starts at the most concrete class.
        m_map.put(TCComponentDataset.class, DatasetComponentEditorInput.class);
        m_map.put(TCComponent.class, ComponentEditorInput.class);
        m_map.put(AIFComponentContext.class, ComponentContextEditorInput.class);
    }

    /**
     * Method getInstance.
     * 
     * @return TCEditorInputFactory
     */
    public static TCEditorInputFactory getInstance() {
        // Lazily created singleton; its map is shared by every caller, including registrations.
        if (m_instance == null) {
            m_instance = new TCEditorInputFactory();
        }

        return m_instance;
    }

    /**
     * Register an editor input class with a specific content node type.
     * 
     * @param nodeClass
     *            Content node class to register to.
     * @param editorClass
     *            EditorInput class to register.
     */
    public void registerContentNode(Class nodeClass, Class editorClass) {
        Assert.isNotNull(nodeClass);
        Assert.isNotNull(editorClass);
        Assert.isTrue(IEditorInput.class.isAssignableFrom(editorClass));

        // Only the exact class key is replaced. Subclasses already cached from an earlier lookup
        // keep the old input class.
        m_map.put(nodeClass, editorClass);
    }

    /**
     * Create a new IEditorInput for the specified content node. This method walks the object class
     * and all of its super classes looking for a registration hit. If a match is found, but the
     * search passed up to the super class, then the class was new and the object class is
     * registered.
     * 
     * @param node
     *            Content node to be mapped to a potential editor input.
     * 
     * @return IEditorInput object that was registered with the content node or null.
     */
    public IEditorInput createEditorInput(Object node) {
        Assert.isNotNull(node);

        // First search for a close match to the provided node.
        boolean superFlag = false;
        // Only the superclass chain is searched, not interfaces, so a node registered only by an
        // interface type finds nothing.
        Class nodeClass = node.getClass();
        Class classHit = null;

        while (nodeClass != null) {
            classHit = m_map.get(nodeClass);

            if (classHit != null) {
                break;
            }

            nodeClass = nodeClass.getSuperclass();
            superFlag = true;
        }

        if (classHit != null) {
            // Register this class at the node level so further hits will be faster
            // (i.e. if a super class was used for the REALLY tight find).
            if (superFlag) {
                // Caches the hit under the concrete class. For example, a TCComponent subclass
                // found via TCComponent is stored directly, so the next lookup takes one step.
                m_map.put(node.getClass(), classHit);
            }

            try {
                // The registered class needs a public no-argument constructor and must extend
                // AbstractTCEditorInput; otherwise the error is logged and null is returned.
                AbstractTCEditorInput editor = (AbstractTCEditorInput) classHit.newInstance();
                editor.setObject(node);
                return editor;
            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
            }
        }

        return null;
    }

    /**
     * Create a new IEditorInput for the specified content node. If no editor can be created for
     * this content node, it walks the adapter chain for an adapter that will support an editor
     * creation. The resulting adapted object is then used with the normal search.
     * 
     * @param node
     *            Content node to be mapped to a potential editor input.
     * @param adapterClass
     *            Class of object to use with this call to the utility class to obtain an
     *            IEditorInput object bound to the content node.
     * 
     * @return IEditorInput object that was registered with the content node or null.
     */
    public IEditorInput createEditorInput(Object node, Class adapterClass) {
        Assert.isNotNull(node);
        Assert.isNotNull(adapterClass);

        IEditorInput ret = createEditorInput(node);

        if (ret == null) {
            ret = createEditorInput(AdapterUtil.getAdapter(node, adapterClass));
        }

        return ret;
    }

    /**
     * Restore the state of the selected editor from the memento that has been persisted.
     * 
     * @param memento
     *            Memento holding the persisted state.
     */
    @Override
    public IAdaptable createElement(IMemento memento) {
        // The "uid" key is the one written by saveState.
        final String uid = memento.getString("uid");
        IEditorInput input = null;
        AbstractAIFSession session = null;

        // Attempt to obtain the last piece of content viewed.
        session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
        // Without a TC session nothing is restored, not even the home folder, and null is
        // returned.
        if (uid != null && session instanceof TCSession) {
            try {
                TCSession tcSession = (TCSession) session;
                TCComponent comp = tcSession.stringToComponent(uid);
                input = createEditorInput(comp);
            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
            }
        }

        // Failing all else, open user's home folder.
        if (input == null && session instanceof TCSession) {
            try {
                TCSession tcSession = (TCSession) session;
                input = createEditorInput(tcSession.getUser().getHomeFolder());
            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
            }
        }

        return input;
    }

    public static String getFactoryId() {
        // The workbench routes persisted editor inputs to the factory registered under this id, so
        // it must match that registration.
        return ID_FACTORY;
    }

    public static void saveState(IMemento memento, AbstractTCEditorInput input) {
        // Store the content node id.
        Object node = input.getAdapter(TCComponent.class);
        // Only inputs that adapt to a TCComponent are persisted. Otherwise the memento has no uid,
        // and createElement falls back to the home folder.
        if (node != null && node instanceof TCComponent) {
            TCComponent comp = (TCComponent) node;
            try {
                String uid = (comp.getSession()).componentToString(comp);
                memento.putString("uid", uid);

            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
            }
        }
    }
}
