/*
 * Exercises the DumpCMSConfigInfo export utility in two ways: end to end, by running start with
 * different argument sets and counting the files it writes, and unit by unit, by feeding it
 * configuration elements read from private Eclipse extension registries. A class-level setup loads
 * a single test.xml contribution into m_registry, which the command, view and app-context tests
 * share. The activity test instead builds m_registry_all from every plugin.xml of every installed
 * bundle. The class-level teardown stops both registries with the master tokens they were created
 * with.
 */
package com.teamcenter.rac.util.testing;

import com.teamcenter.rac.testing.model.AbstractRACTestCase;
import com.teamcenter.rac.testing.model.TestingCriteria;
import com.teamcenter.rac.util.cms.DumpCMSConfigInfo;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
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
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class DumpCMSConfigInfoTest extends AbstractRACTestCase
{
	/**
	 * Master token for m_registry; the same object must be passed to createRegistry, to
	 * addContribution for persistent contributions, and to stop.
	 */
	final static Object master = new Object();

	private static IExtensionRegistry m_registry = null;

	/**
	 * Master token for m_registry_all, kept separate so each registry can be stopped on its own.
	 */
	final static Object master_all = new Object();

	private static IExtensionRegistry m_registry_all = null;

	/**
	 * JUnit creates a fresh temporary root for each test method and deletes it afterwards, so the
	 * output folders from testFullFlow do not build up.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	/**
	 * Expected extractCommandData result: seven newline-terminated rows of name, command id,
	 * contributor and a Yes/No flag, in this exact order. The row count matches the seven command
	 * elements asserted in testExtractCommandElements, and one row has a blank name.
	 */
	private static String COMMAND_OUTPUT = "Cut," + "org.eclipse.ui.edit.cut," + "com.teamcenter.rac.util," + "No\n"
			+ "Copy," + "org.eclipse.ui.edit.copy," + "com.teamcenter.rac.util," + "No\n" + "Paste,"
			+ "org.eclipse.ui.edit.paste," + "com.teamcenter.rac.util," + "No\n" + " ,"
			+ "com.teamcenter.rac.dynamic1," + "com.teamcenter.rac.util," + "Yes\n" + "Assign,"
			+ "com.teamcenter.rac.assignToProject," + "com.teamcenter.rac.util," + "No\n" + "Remove,"
			+ "com.teamcenter.rac.removeFromProject," + "com.teamcenter.rac.util," + "No\n" + "Project,"
			+ "com.teamcenter.rac.dynamic2," + "com.teamcenter.rac.util," + "Yes\n";

	/**
	 * Expected extractViewData result: one row per view with name, view class and contributor; the
	 * comparison is exact, so row order matters.
	 */
	private static String VIEW_OUTPUT = "Summary," + "com.teamcenter.rac.ui.views.SummaryView,"
			+ "com.teamcenter.rac.util\n" + "Impact Analysis,"
			+ "com.teamcenter.rac.ui.views.ImpactAnalysisView," + "com.teamcenter.rac.util\n"
			+ "Viewer," + "com.teamcenter.rac.ui.views.ViewerView," + "com.teamcenter.rac.util\n"
			+ "Home," + "com.teamcenter.rac.ui.views.TCComponentView," + "com.teamcenter.rac.util\n";

	/**
	 * Expected extractAppContextData result; each class name keeps a trailing semicolon before the
	 * separating comma, and the string is compared exactly.
	 */
	private static String APP_CONTEXT_OUTPUT = "Web Browser," + "com.teamcenter.rac.aif.portalbrowser.PortalBrowserContext;,"
			+ "com.teamcenter.rac.util\n" + "Getting Started,"
			+ "com.teamcenter.rac.gettingstarted.GettingStartedContext;," + "com.teamcenter.rac.util\n";

	@Override
	public String getBriefDescription()
	{
		return "Test DumpCMSConfigInfo utility";
	}

	@Override
	public String getFullDescription()
	{
		return "This Junit validates below scenarios for DumpCMSConfig utility\n"
				+ "1.Full Flow \n" + "2.Extract Command Data\n" + "3.Extract View Data\n"
				+ "4.Extract App Context Data\n" + "5.Extract Activity Data";
	}

	@Override
	public String getHostPluginPerspectiveID()
	{
		return super.getDefaultHostPerspectiveID();
	}

	@Override
	public List<IWizardPage> getWizardPages(TestingCriteria tc)
	{
		return null;
	}

	@BeforeClass
	public static void initilizeRegistry() throws IOException
	{
		Object synchronizer = new Object();
		// A private registry keeps these tests independent of the running platform's registry; no
		// storage location is given (null strategy).
		m_registry = RegistryFactory.createRegistry(null, master, synchronizer);
		Bundle currentTestBundle = Platform.getBundle("com.teamcenter.rac.util.testing");
		URL rojoRegisterURL = currentTestBundle.getEntry("com/teamcenter/rac/util/testing/test.xml");
		IContributor contributor = ContributorFactoryOSGi.createContributor(currentTestBundle);
		// The contribution is added as persistent under the master token and named with the path
		// of the bundle's fragment.xml entry; setup fails the whole class if the registry rejects
		// the file.
		Assert.assertTrue("Error in adding contributions", m_registry.addContribution(rojoRegisterURL.openStream(), contributor,
				true, currentTestBundle.getEntry("fragment.xml").getPath(), null, master));

	}

	/**
	 * Not a JUnit lifecycle method; only testExtractActivityData calls it. Each call creates a new
	 * registry and overwrites m_registry_all. If the class's bundle or its context is null, the
	 * registry stays empty rather than failing.
	 */
	public static void initilizeRegistryForAll() throws IOException
	{
		Object synchronizer = new Object();
		m_registry_all = RegistryFactory.createRegistry(null, master_all, synchronizer);
		Bundle currentTestBundle = FrameworkUtil.getBundle((DumpCMSConfigInfoTest.class));

		if (currentTestBundle != null)
		{
			BundleContext bundleContext = currentTestBundle.getBundleContext();
			if (bundleContext != null)
			{
				Bundle[] installedBundles = bundleContext.getBundles();
				Bundle eachBundle;
				URL pluginXMLUrl;
				Enumeration<URL> pluginXMLUrls;
				IContributor contributor;
				for (Bundle currentBundle : installedBundles)
				{
					eachBundle = currentBundle;
					// Searches recursively from the bundle root, so a bundle can contribute
					// several plugin.xml files; findEntries returns null when there are none, and
					// such bundles are skipped.
					pluginXMLUrls = currentBundle.findEntries("/", "plugin.xml", true);
					if (pluginXMLUrls != null)
					{
						// One contributor per bundle is shared by all of that bundle's plugin.xml
						// files.
						contributor = ContributorFactoryOSGi.createContributor(eachBundle);
						while (pluginXMLUrls.hasMoreElements())
						{
							pluginXMLUrl = pluginXMLUrls.nextElement();
							Assert.assertTrue("Error in adding contributions",
									m_registry_all.addContribution(pluginXMLUrl.openStream(), contributor, true,
											eachBundle.getEntry(pluginXMLUrl.getFile()).getPath(), null, master_all));
						}
					}
				}
			}
		}
	}

	@Test
	public void testFullFlow() throws IOException
	{
		String currentTestMethod = "testFullFlow";
		setCurrentTestMethod(currentTestMethod);
		setCurrentTestStep("Create necessary data");

		// Each scenario uses a new empty folder, so the file count reflects only that run.
		File outputFolder = m_folder.newFolder();
		String rootFolderPath = outputFolder.getAbsolutePath();

		String[] startArgs = new String[] { "-path=" + rootFolderPath, "-mode=all" };
		new DumpCMSConfigInfo().start(startArgs);

		String[] fileList = outputFolder.list();
		setCurrentTestStep("Assert file creation");
		// Both mode=all and an omitted mode are expected to produce four output files.
		Assert.assertTrue("The output folder should contain 4 files", fileList.length == 4);

		setCurrentTestStep("without passing mode");
		outputFolder = m_folder.newFolder();
		rootFolderPath = outputFolder.getAbsolutePath();
		startArgs = new String[] { "-path=" + rootFolderPath };
		new DumpCMSConfigInfo().start(startArgs);

		fileList = outputFolder.list();
		setCurrentTestStep("Assert file creation");
		Assert.assertTrue("The output folder should contain 4 files", fileList.length == 4);

		setCurrentTestStep("with passing mode=view");
		outputFolder = m_folder.newFolder();
		rootFolderPath = outputFolder.getAbsolutePath();
		startArgs = new String[] { "-path=" + rootFolderPath, "-mode=view" };
		new DumpCMSConfigInfo().start(startArgs);

		fileList = outputFolder.list();
		setCurrentTestStep("Assert file creation");
		// mode=view is expected to write a single file.
		Assert.assertTrue("The output folder should contain 1 file", fileList.length == 1);

		setCurrentTestStep("Take count of current files at the current location");
		File currentDir = new File(".");
		Assert.assertTrue("current directory should be directory", currentDir.isDirectory());

		// With no arguments the utility writes into the working directory, which may already hold
		// CSV files, so the test takes a count before the run.
		File[] filesList = currentDir.listFiles((File dir, String name) -> {
			return name.endsWith(".csv");
		});
		int beforeFileCount = filesList.length;

		startArgs = new String[] {};
		new DumpCMSConfigInfo().start(startArgs);

		filesList = currentDir.listFiles((File dir, String name) -> {
			return name.endsWith(".csv");
		});

		setCurrentTestStep("Assert file count");
		// Only the difference is checked: if two CSV files existed before, exactly six must exist
		// afterwards. Files created here are not deleted.
		Assert.assertTrue("4 files should get created at current location", filesList.length == beforeFileCount + 4);

	}

	@Test
	public void testExtractCommandElements()
	{
		IConfigurationElement[] commandMenuConfigElements = m_registry.getConfigurationElementsFor("org.eclipse.ui.menus");

		DumpCMSConfigInfo dumpCMSConfigInfo = new DumpCMSConfigInfo();

		List<IConfigurationElement> commandConfigElementsList = dumpCMSConfigInfo.extractCommandElements(commandMenuConfigElements);
		// Of the menu contributions in test.xml, exactly seven must be recognised as command
		// elements.
		Assert.assertTrue("The number of command contribution not matching", commandConfigElementsList.size() == 7);

		IConfigurationElement[] commandConfElements = m_registry.getConfigurationElementsFor("org.eclipse.ui.commands");

		String commandData;
		// Command id to name lookup used to resolve names in the output; HashMap.put keeps the
		// last name if an id appears twice.
		Map<String, String> commandVsIdMap = new HashMap<>(commandConfElements.length);
		for (IConfigurationElement eachConfEl : commandConfElements)
		{
			commandVsIdMap.put(eachConfEl.getAttribute("id"), eachConfEl.getAttribute("name"));
		}

		commandData = dumpCMSConfigInfo.extractCommandData(commandVsIdMap, commandConfigElementsList);
		// Compares the full text, so both the row order and the trailing newlines must match.
		Assert.assertEquals("Command output not correct", COMMAND_OUTPUT, commandData);
	}

	@Test
	public void testExtractViewData()
	{
		IConfigurationElement[] viewConfigElems = m_registry.getConfigurationElementsFor("org.eclipse.ui.views");
		DumpCMSConfigInfo dumpCMSConfigInfo = new DumpCMSConfigInfo();
		String viewDetails = dumpCMSConfigInfo.extractViewData(viewConfigElems);

		Assert.assertNotNull(viewDetails);
		Assert.assertEquals("View output not correct", VIEW_OUTPUT, viewDetails);
	}

	@Test
	public void testExtractActivityData()
	{
		// An IOException is only logged, so the test continues with whatever contributions were
		// loaded before the failure.
		try
		{
			initilizeRegistryForAll();
		}
		catch (IOException e)
		{
			TcLogger.getLogger(DumpCMSConfigInfoTest.class).error(e.getLocalizedMessage(), e);
		}
		IConfigurationElement[] activityConfigElems = m_registry_all.getConfigurationElementsFor("org.eclipse.ui.activities");

		DumpCMSConfigInfo dumpCMSConfigInfo = new DumpCMSConfigInfo();
		String activityDetails = dumpCMSConfigInfo.extractActivityData(activityConfigElems);

		// Only non-null output is checked, since the content depends on which bundles are
		// installed.
		Assert.assertNotNull(activityDetails);
	}

	@Test
	public void testExtractAppContextData()
	{
		IConfigurationElement[] appConfigElements = m_registry.getConfigurationElementsFor("org.eclipse.ui.perspectives");
		// Perspective id to name lookup passed to extractAppContextData along with the
		// perspectiveDefs elements.
		Map<String, String> dataVsIdMap = new HashMap<>(appConfigElements.length);
		for (IConfigurationElement eachConfEl : appConfigElements)
		{
			dataVsIdMap.put(eachConfEl.getAttribute("id"), eachConfEl.getAttribute("name"));
		}

		IConfigurationElement[] applicationConfigElements = m_registry.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.perspectiveDefs");

		DumpCMSConfigInfo dumpCMSConfigInfo = new DumpCMSConfigInfo();
		String appContextDetails = dumpCMSConfigInfo.extractAppContextData(applicationConfigElements, dataVsIdMap);

		Assert.assertNotNull(appContextDetails);
		Assert.assertEquals("AppContext output not correct", APP_CONTEXT_OUTPUT, appContextDetails);
	}

	@AfterClass
	public static void destroyRegistry()
	{
		m_registry.stop(master);
		// m_registry_all is null unless testExtractActivityData ran, so it is only stopped when it
		// exists.
		if (m_registry_all != null)
			m_registry_all.stop(master_all);
	}
}
