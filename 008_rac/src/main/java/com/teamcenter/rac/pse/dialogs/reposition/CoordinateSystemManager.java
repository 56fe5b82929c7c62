package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The named coordinate systems of the reposition dialog: those defined for the site and the group
 * (read only) and the user's own, read from the preferences when the dialog opens. The list
 * preference names the systems; each system is a preference of its own holding its 16 matrix
 * values. The user's systems are written back by {@link #setUserPreferenceList()}; the viewer
 * coordinate systems made to show them are removed by {@link #close()}.
 */
public class CoordinateSystemManager
{
    private static final Logger logger = Logger.getLogger(CoordinateSystemManager.class);

    /** The preference listing the names of the coordinate systems. */
    static final String LIST_PREFERENCE = "reposCSListNames";

    private static final int SITE = 4;
    private static final int GROUP = 3;
    private static final int USER = 1;

    private final BOMLineViewer m_viewer;
    private final TCSession m_session;
    private final List<CoordinateSystem> m_systems = new ArrayList<>();
    private boolean m_userListChanged;

    public CoordinateSystemManager(BOMLineViewer viewer, TCSession session)
    {
        m_viewer = viewer;
        m_session = session;
        load(SITE, false);
        load(GROUP, false);
        load(USER, true);
    }

    private void load(int location, boolean user)
    {
        if (m_session == null)
            return;
        TCPreferenceService prefs = m_session.getPreferenceService();
        String[] names = prefs.getStringArray(location, LIST_PREFERENCE);
        if (names == null)
            return;
        for (String name : names)
        {
            Matrix4d matrix = toMatrix(prefs.getStringArray(location, name));
            if (matrix != null)
                m_systems.add(new CoordinateSystem(name, matrix, user));
        }
    }

    private static Matrix4d toMatrix(String[] values)
    {
        if (values == null || values.length != 16)
            return null;
        double[] d = new double[16];
        try
        {
            for (int i = 0; i < 16; i++)
                d[i] = Double.parseDouble(values[i].trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        return new Matrix4d(d);
    }

    private static String[] toStrings(Matrix4d matrix)
    {
        double[] d = new double[16];
        matrix.get(d);
        String[] values = new String[16];
        for (int i = 0; i < 16; i++)
            values[i] = Double.toString(d[i]);
        return values;
    }

    /** All the systems: site, group, then the user's. */
    List<CoordinateSystem> getCoordinateSystems()
    {
        return new ArrayList<>(m_systems);
    }

    /** Adds (or, for a user system of the same name, replaces) a user system. */
    CoordinateSystem addUserCoordinateSystem(String name, Matrix4d matrix)
    {
        for (CoordinateSystem cs : m_systems)
        {
            if (cs.isUserDefined() && cs.getName().equals(name))
            {
                cs.setMatrix(matrix);
                if (cs.getID() != 0L)
                    setViewerMatrix(cs);
                m_userListChanged = true;
                return cs;
            }
        }
        CoordinateSystem cs = new CoordinateSystem(name, matrix, true);
        m_systems.add(cs);
        m_userListChanged = true;
        return cs;
    }

    /** Removes a user system (site and group systems stay). */
    boolean removeCoordinateSystem(CoordinateSystem cs)
    {
        if (cs == null || !cs.isUserDefined())
            return false;
        if (cs.getID() != 0L)
        {
            m_viewer.deleteCoordinateSystem(cs.getID());
            cs.setID(0L);
        }
        m_userListChanged = m_systems.remove(cs) || m_userListChanged;
        return true;
    }

    /** Shows or hides the system in the viewer, making its viewer coordinate system when needed. */
    void show(CoordinateSystem cs, boolean visible)
    {
        if (cs.getID() == 0L)
        {
            if (!visible)
                return;
            cs.setID(m_viewer.createCoordinateSystem(cs.getName()));
            setViewerMatrix(cs);
        }
        m_viewer.showCoordinateSystem(cs.getID(), visible);
        cs.setVisible(visible);
    }

    private void setViewerMatrix(CoordinateSystem cs)
    {
        Matrix4d m = cs.getMatrix();
        m.transpose();
        double[] values = new double[16];
        m.get(values);
        m_viewer.setCoordinateSystemMatrix(cs.getID(), values);
    }

    /** Writes the user's systems to the user's preferences (when they changed). */
    public void setUserPreferenceList()
    {
        if (!m_userListChanged || m_session == null)
            return;
        TCPreferenceService prefs = m_session.getPreferenceService();
        List<String> names = new ArrayList<>();
        try
        {
            String[] old = prefs.getStringArray(USER, LIST_PREFERENCE);
            if (old != null)
                for (String name : old)
                    prefs.setStringArray(USER, name, new String[0]);
            for (CoordinateSystem cs : m_systems)
            {
                if (!cs.isUserDefined())
                    continue;
                names.add(cs.getName());
                prefs.setStringArray(USER, cs.getName(), toStrings(cs.getMatrix()));
            }
            prefs.setStringArray(USER, LIST_PREFERENCE, names.toArray(new String[names.size()]));
            m_userListChanged = false;
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /** Removes the viewer coordinate systems made to show the systems. */
    public void close()
    {
        for (CoordinateSystem cs : m_systems)
        {
            if (cs.getID() != 0L)
            {
                m_viewer.deleteCoordinateSystem(cs.getID());
                cs.setID(0L);
                cs.setVisible(false);
            }
        }
    }
}
