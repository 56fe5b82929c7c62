/*
 * Tests a CMS configuration dump utility in two ways: against a private extension registry built
 * once per class from a test XML contribution, and against output files written to disk. The class
 * setup creates that registry under a shared master token and loads the contribution. The three
 * extract tests read elements by extension point ID and compare the utility's comma-separated text
 * to the expected constants. The full-flow test runs start with different argument sets and counts
 * the files produced. Class teardown stops the registry with the same master token, so that token
 * must stay the one used at creation.
 */
package com.teamcenter.rac.util.testing;

import com.teamcenter.rac.testing.model.AbstractRACTestCase;
import com.teamcenter.rac.testing.model.TestingCriteria;
import com.teamcenter.rac.util.cms.DumpCMSConfigInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.wizard.IWizardPage;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;

/**
 * 
 * Test class for {@link DumpCMSConfigInfo}
 *
 */
public class DumpCMSConfigInfoTest extends AbstractRACTestCase {

	@Override
	public String getBriefDescription() {
		return "Test DumpCMSConfigInfo utility";
	}

	@Override
	public String getFullDescription() {
		return "This Junit validates below scenarios for DumpCMSConfig utility\n"
				+ "1.Full Flow \n" + "2.Extract Command Data\n"
				+ "3.Extract View Data\n" + "4.Extract App Context Data";
	}

	@Override
	public String getHostPluginPerspectiveID() {
		return super.getDefaultHostPerspectiveID();
	}

	@Override
	public List<IWizardPage> getWizardPages(TestingCriteria criteria) {
		return null;
	}

	/**
	 * Master token for the test registry: it is passed at creation, it authorizes addContribution,
	 * and stop needs it again at teardown.
	 */
	static final Object master = new Object();

	/**
	 * Each newFolder call on this rule gives a fresh, empty directory, so the file counts asserted
	 * in testFullFlow start from zero.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	/**
	 * Shared by every test in the class; it is built in initilizeRegistry and stopped in
	 * destroyRegistry, so tests must not stop or replace it.
	 */
	private static IExtensionRegistry m_registry;

	/**
	 * Compared with assertEquals as one whole string, so line order, field order and the trailing
	 * newline on the last line must all match what extractCommandData emits; there are seven
	 * lines, matching the size asserted for the extracted command elements.
	 */
	private static String COMMAND_OUTPUT = "Cut,org.eclipse.ui.edit.cut,com.teamcenter.rac.util,No\n"
			+ "Copy,org.eclipse.ui.edit.copy,com.teamcenter.rac.util,No\n"
			+ "Paste,org.eclipse.ui.edit.paste,com.teamcenter.rac.util,No\n"
			+ " ,com.teamcenter.rac.dynamic1,com.teamcenter.rac.util,Yes\n"
			+ "Assign,com.teamcenter.rac.assignToProject,com.teamcenter.rac.util,No\n"
			+ "Remove,com.teamcenter.rac.removeFromProject,com.teamcenter.rac.util,No\n"
			+ "Project,com.teamcenter.rac.dynamic2,com.teamcenter.rac.util,Yes\n";

	/**
	 * Four views in the order they are expected; each line has three fields and ends with a
	 * newline.
	 */
	private static String VIEW_OUTPUT = "Summary,com.teamcenter.rac.ui.views.SummaryView,com.teamcenter.rac.util\n"
			+ "Impact Analysis,com.teamcenter.rac.ui.views.ImpactAnalysisView,com.teamcenter.rac.util\n"
			+ "Viewer,com.teamcenter.rac.ui.views.ViewerView,com.teamcenter.rac.util\n"
			+ "Home,com.teamcenter.rac.ui.views.TCComponentView,com.teamcenter.rac.util\n";

	/**
	 * The second field of each line ends in a semicolon before the comma, and the expected string
	 * has to keep it.
	 */
	private static String APP_CONTEXT_OUTPUT = "Web Browser,com.teamcenter.rac.aif.portalbrowser.PortalBrowserContext;,com.teamcenter.rac.util\n"
			+ "Getting Started,com.teamcenter.rac.gettingstarted.GettingStartedContext;,com.teamcenter.rac.util\n";

	/**
	 * This method init and prepare extension Registry
	 * 
	 * @throws IOException
	 */
	@BeforeClass
	public static void initilizeRegistry() throws IOException {

		// The user token is used only here; later calls pass the master token instead.
		final Object token = new Object();
		m_registry = RegistryFactory.createRegistry(null, (Object) DumpCMSConfigInfoTest.master,
				(Object) token);

		// Both the XML and the contribution name come from entries of this bundle, so the bundle
		// must be installed in the running platform.
		final Bundle bundle = Platform.getBundle("com.teamcenter.rac.util.testing");
		final URL entry = bundle.getEntry("com/teamcenter/rac/util/testing/test.xml");
		final IContributor contributor = ContributorFactoryOSGi.createContributor(bundle);
		// The contribution is persisted, named after the path of fragment.xml, given no
		// translation bundle and authorized with the master token; if it is rejected, the
		// assertion fails class setup and with it every test.
		Assert.assertTrue("Error in adding contributions", m_registry
				.addContribution(entry.openStream(), contributor, true,
				bundle.getEntry("fragment.xml").getPath(), null,
				(Object) DumpCMSConfigInfoTest.master));
	}

	/**
	 * Happy Path test case
	 * 
	 * @throws IOException
	 */
	@Test
	public void testFullFlow() throws IOException {

		setCurrentTestMethod("testFullFlow");
		setCurrentTestStep("Create necessary data");
		final File outputFolder = this.m_folder.newFolder();
		final String folderPath = outputFolder.getAbsolutePath();
		// With mode=all, exactly three files are expected in the new folder.
		final String[] args = { "-path=" + folderPath, "-mode=all" };
		final DumpCMSConfigInfo utilObj = new DumpCMSConfigInfo();
		utilObj.start(args);
		final String[] fileList = outputFolder.list();

		setCurrentTestStep("Assert file creation");
		Assert.assertTrue("The output folder should contain 3 file", fileList.length == 3);

		setCurrentTestStep("without passing mode");
		final File outputFolder2 = this.m_folder.newFolder();
		final String folderPath2 = outputFolder2.getAbsolutePath();
		// When the mode argument is left out, the expected result is the same three files as with
		// mode=all.
		final String[] args2 = { "-path=" + folderPath2 };
		new DumpCMSConfigInfo().start(args2);
		final String[] fileList2 = outputFolder2.list();
		setCurrentTestStep("Assert file creation");
		Assert.assertTrue("The output folder should contain 3 file", fileList2.length == 3);

		setCurrentTestStep("with passing mode=view");
		final File outputFolder3 = this.m_folder.newFolder();
		final String folderPath3 = outputFolder3.getAbsolutePath();
		// With mode=view, only one file is expected.
		final String[] args3 = { "-path=" + folderPath3, "-mode=view" };
		new DumpCMSConfigInfo().start(args3);
		final String[] fileList3 = outputFolder3.list();
		setCurrentTestStep("Assert file creation");
		Assert.assertTrue("The output folder should contain 1 file", fileList3.length == 1);

		setCurrentTestStep("Take count of current files at the current location");
		// Called with no arguments, the utility writes into the working directory, so the test
		// counts .csv files there before and after the run rather than expecting an empty folder.
		final File currentFolder = new File(".");
		// listFiles returns null for a path that is not a directory, so this check guards the
		// length reads below.
		Assert.assertTrue("current directory should be directory", currentFolder.isDirectory());
		final File[] existingFiles = currentFolder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(final File dir, final String fileName) {
				return fileName.endsWith(".csv");
			}
		});
		final int prevDirCsvFileCount = existingFiles.length;
		final String[] args4 = new String[] {};
		new DumpCMSConfigInfo().start(args4);
		final File[] newFiles = currentFolder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(final File dir, final String fileName) {

				return fileName.endsWith(".csv");
			}
		});
		setCurrentTestStep("Assert file count");
		// Passes only if the run adds exactly three new .csv names to the working directory.
		Assert.assertTrue("3 files should get created at current location",
				newFiles.length == prevDirCsvFileCount + 3);
	}

	/**
	 * This method test {@link DumpCMSConfigInfo#extractCommandElements(IConfigurationElement[])}
	 * and
	 * {@link DumpCMSConfigInfo#extractCommandData(java.util.Map, List)} method
	 */
	@Test
	public void testExtractCommandElements() {

		// All elements of the menus extension point go in, and seven command contributions are
		// expected to come out.
		final IConfigurationElement[] menuElements = DumpCMSConfigInfoTest.m_registry
				.getConfigurationElementsFor("org.eclipse.ui.menus");

		final DumpCMSConfigInfo utility = new DumpCMSConfigInfo();
		final List<IConfigurationElement> commandDetails = utility
				.extractCommandElements(menuElements);

		Assert.assertTrue("The number of command contribution not matching",
				commandDetails.size() == 7);
		final IConfigurationElement[] commandElements = DumpCMSConfigInfoTest.m_registry
				.getConfigurationElementsFor("org.eclipse.ui.commands");
		// Maps command id to name; if two elements share an id, the later one overwrites the
		// earlier in this map.
		final Map<String, String> commandMap = new HashMap<String, String>(commandElements.length);
		for (final IConfigurationElement element : commandElements) {
			commandMap.put(element.getAttribute("id"), element.getAttribute("name"));
		}

		// Each selected command element is turned into one line of output, and the map supplies
		// the name printed for it.
		final String data = utility.extractCommandData(commandMap, commandDetails);
		Assert.assertEquals("Command output not correct", COMMAND_OUTPUT, data);

	}

	@Test
	public void testExtractViewData() {

		// The view elements are passed unfiltered; the order of the output lines follows what
		// extractViewData produces from them.
		final IConfigurationElement[] viewElements = DumpCMSConfigInfoTest.m_registry
				.getConfigurationElementsFor("org.eclipse.ui.views");

		final DumpCMSConfigInfo utility = new DumpCMSConfigInfo();
		final String data = utility.extractViewData(viewElements);
		Assert.assertNotNull(data);
		Assert.assertEquals("View output not correct", VIEW_OUTPUT, data);
	}

	/**
	 * This method test
	 * {@link DumpCMSConfigInfo#extractAppContextData(IConfigurationElement[], Map)} method
	 */
	@Test
	public void testExtractAppContextData() {

		final IConfigurationElement[] persElement = DumpCMSConfigInfoTest.m_registry
				.getConfigurationElementsFor("org.eclipse.ui.perspectives");

		// Maps perspective id to name, which extractAppContextData receives together with the app
		// context definitions.
		final Map<String, String> persMap = new HashMap<String, String>(persElement.length);
		for (final IConfigurationElement element : persElement) {
			persMap.put(element.getAttribute("id"), element.getAttribute("name"));
		}

		final IConfigurationElement[] appContextElements = DumpCMSConfigInfoTest.m_registry
				.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.perspectiveDefs");

		final DumpCMSConfigInfo utility = new DumpCMSConfigInfo();
		final String data = utility.extractAppContextData(appContextElements, persMap);
		Assert.assertNotNull(data);
		Assert.assertEquals("AppContext output not correct", APP_CONTEXT_OUTPUT, data);

	}

	/**
	 * This method destroys the test registry
	 */
	@AfterClass
	public static void destroyRegistry() {
		// Needs the same master token that was passed to createRegistry.
		DumpCMSConfigInfoTest.m_registry.stop(DumpCMSConfigInfoTest.master);
	}

}
