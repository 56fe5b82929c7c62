/*
 * Writes PLMXML text to a temporary file, parses it with parseURI and checks the parser's getters.
 * One full session covers the top part, the rules, the occurrences and the camera. Two sparse
 * sessions check the fallbacks to the CameraPosition constants when view data is partial or
 * missing. Per-occurrence data is read from getOccUidInfoTable by UID.
 */
package com.teamcenter.rac.pse.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening a saved structure session reads the top part, the revision and variant rules, the
 * occurrences with their material, representation and (for exploded parts) transform, and the
 * camera of the viewer.
 */
public class SessionsXMLSAXParserTest
{
    /**
     * o1 and o2 both refer to transform t1, but only o1 is marked exploded and only o1 has a
     * material and a representation; only o2 carries an appearance UID. The 16 transform values
     * put 10, 20 and 30 at indices 12, 13 and 14.
     */
    private static final String SESSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<PLMXML xmlns:cfg=\"urn:cfg\">\n"
            + "  <Partname>000123/A;1-Bracket</Partname>\n"
            + "  <cfg:RevisionRule name=\"Latest Working\">rule body</cfg:RevisionRule>\n"
            + "  <cfg:VariantRule name=\"Export\"/>\n"
            + "  <Transform id=\"t1\">1 0 0 0 0 1 0 0 0 0 1 0 10 20 30 1</Transform>\n"
            + "  <Material id=\"m1\" diffuse=\"0.5 0.5 0.5\" shininess=\"20\" alpha=\"0.25\"/>\n"
            + "  <Representation id=\"r1\" location=\"bracket.jt\"/>\n"
            + "  <Occurrence id=\"o1\" transformRef=\"t1\" materialRef=\"m1\" representationRefs=\"r1\">\n"
            + "    <UserValue title=\"OCCURRENCE_UID_PATH\" value=\"occ1\"/>\n"
            + "    <UserValue title=\"PART_EXPLODED\" value=\"true\"/>\n"
            + "  </Occurrence>\n"
            + "  <Occurrence id=\"o2\" transformRef=\"t1\">\n"
            + "    <UserValue title=\"OCCURRENCE_UID_PATH\" value=\"occ2\"/>\n"
            + "    <UserValue title=\"APPEARANCE_UID\" value=\"app2\"/>\n"
            + "  </Occurrence>\n"
            + "  <ViewControl>\n"
            + "    <ViewDirection>0 0 -1</ViewDirection>\n"
            + "    <ViewVertical>0 1 0</ViewVertical>\n"
            + "    <ViewTo>1 2 3</ViewTo>\n"
            + "    <FieldOfView>0.75</FieldOfView>\n"
            + "  </ViewControl>\n"
            + "</PLMXML>\n";

    /**
     * Each test gets a fresh folder that is removed afterwards, so the fixed file name in parse
     * does not clash between tests; calling parse twice in one test would fail, since newFile
     * refuses an existing name.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedSessionIsReadBack() throws Exception
    {
        SessionsXMLSAXParser parser = parse(SESSION);

        assertEquals("000123/A;1-Bracket", parser.getTopLevelPart());
        assertEquals("Latest Working", parser.getRevisionRuleName());
        assertEquals("Export", parser.getVariantRule());
        // Occurrence UIDs come back in document order; only o2 adds an appearance UID.
        assertArrayEquals(new String[] {"occ1", "occ2"}, parser.getOccurrenceUids());
        assertArrayEquals(new String[] {"app2"}, parser.getAppearanceUids());

        SessionsXMLSAXParser.OccurrenceInformation exploded = info(parser, "occ1");
        // Index 14 holds the 15th value of t1, which is 30.
        assertEquals(30.0, exploded.matrix[14], 0.0);
        assertEquals("bracket.jt", exploded.representation);
        assertEquals(20, exploded.material.shininess);
        // The alpha of 0.25 is read back unchanged as the transparency.
        assertEquals(0.25f, exploded.material.transparency, 0f);
        // a part that was not exploded keeps its place in the structure
        assertNull(info(parser, "occ2").matrix);
        // The table is also keyed by appearance UID, not only by occurrence UID.
        assertTrue(parser.getOccUidInfoTable().containsKey("app2"));

        assertTrue(parser.hasViewerInformation());
        assertArrayEquals(new float[] {0, 0, -1}, parser.getDirection(), 0f);
        // The camera position comes from ViewTo, here 1 2 3.
        assertArrayEquals(new float[] {1, 2, 3}, parser.getCameraPosition(), 0f);
        assertEquals(0.75f, parser.getFieldOfView(), 0f);
    }

    @Test
    public void sessionWithoutViewerKeepsTheDefaultCamera() throws Exception
    {
        // There is no ViewControl, and the lone ViewVertical has two numbers; no viewer
        // information is reported, the field of view stays 1.0 and the vertical falls back to
        // DIR_UP.
        SessionsXMLSAXParser parser = parse("<PLMXML><Partname>P1</Partname><ViewVertical>0 1</ViewVertical></PLMXML>");

        assertEquals("P1", parser.getTopLevelPart());
        assertFalse(parser.hasViewerInformation());
        assertEquals(1.0f, parser.getFieldOfView(), 0f);
        assertArrayEquals(com.teamcenter.rac.util.viewer.CameraPosition.DIR_UP, parser.getVertical(), 0f);
        // With no occurrences the array is empty, not null.
        assertEquals(0, parser.getOccurrenceUids().length);
    }

    @Test
    public void sessionWithoutViewControlGivesTheDefaultCamera() throws Exception
    {
        // With no view elements at all, direction and position fall back to DIR_LOOK and DIR_POS.
        SessionsXMLSAXParser parser = parse("<PLMXML><Partname>P1</Partname></PLMXML>");

        assertArrayEquals(com.teamcenter.rac.util.viewer.CameraPosition.DIR_LOOK, parser.getDirection(), 0f);
        assertArrayEquals(com.teamcenter.rac.util.viewer.CameraPosition.DIR_POS, parser.getCameraPosition(), 0f);
    }

    private SessionsXMLSAXParser parse(String xml) throws Exception
    {
        File file = folder.newFile("session.xml");
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        SessionsXMLSAXParser parser = new SessionsXMLSAXParser();
        parser.parseURI(file.getPath());
        return parser;
    }

    private static SessionsXMLSAXParser.OccurrenceInformation info(SessionsXMLSAXParser parser, String uid)
    {
        // Returns null when the UID is not in the table.
        return (SessionsXMLSAXParser.OccurrenceInformation) parser.getOccUidInfoTable().get(uid);
    }
}
