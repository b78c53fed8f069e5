/*
 * Hooks workbench startup and, when enabled, queues one test run on the UI thread. The run gathers
 * test classes from fragment bundles, loads them through their hosts and runs them with the
 * Jupiter engine only. It prints each test's status, the failures and a summary, then halts the
 * JVM with a code taken from the failure count.
 */
package ide.tests;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.DiscoverySelector;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the test classes of every test fragment ("*Test" classes) in the UI thread of the running
 * workbench, when the system property ide.tests is true; prints "N passed, N failed" and ends the
 * platform with exit code 0, or 1 on a failure.
 */
public class TestRunner implements IStartup {

	@Override
	public void earlyStartup() {
		if (Boolean.getBoolean("ide.tests")) {
			PlatformUI.getWorkbench().getDisplay().asyncExec(TestRunner::runAndExit);
		}
	}

	private static void runAndExit() {
		// Starts at failure, so an exception during discovery or execution still exits with 1.
		int failed = 1;
		try {
			failed = run();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// halt runs no shutdown hooks, so output is flushed by hand first.
		System.out.flush();
		Runtime.getRuntime().halt(failed == 0 ? 0 : 1);
	}

	private static int run() throws ClassNotFoundException {
		List<DiscoverySelector> selectors = new ArrayList<>();
		for (Bundle fragment : FrameworkUtil.getBundle(TestRunner.class).getBundleContext().getBundles()) {
			String host = fragment.getHeaders().get("Fragment-Host");
			// Only fragments that name a host and contain at least one *Test.class entry are
			// scanned.
			if (host == null || fragment.findEntries("/", "*Test.class", true) == null) {
				continue;
			}
			// Fragment-Host may carry attributes after ';', such as a version range. Classes load
			// through the host, because a fragment shares its host's class loader.
			Bundle hostBundle = Platform.getBundle(host.split(";")[0].trim());
			for (URL entry : Collections.list(fragment.findEntries("/", "*Test.class", true))) {
				// An entry path such as /a/b/FooTest.class becomes a.b.FooTest.
				String name = entry.getPath().substring(1).replace(".class", "").replace('/', '.');
				selectors.add(DiscoverySelectors.selectClass(hostBundle.loadClass(name)));
			}
		}
		// Auto-registration is off, so only the Jupiter engine runs.
		Launcher launcher = LauncherFactory.create(LauncherConfig.builder().enableTestEngineAutoRegistration(false)
				.addTestEngines(new JupiterTestEngine()).build());
		SummaryGeneratingListener summary = new SummaryGeneratingListener();
		TestExecutionListener progress = new TestExecutionListener() {
			@Override
			public void executionFinished(TestIdentifier test, TestExecutionResult result) {
				if (test.isTest()) {
					System.out.println(result.getStatus() + "  " + test.getUniqueId());
				}
			}
		};
		launcher.execute(LauncherDiscoveryRequestBuilder.request().selectors(selectors).build(), summary, progress);
		// Each failure's stack trace is cut to 30 lines.
		summary.getSummary().printFailuresTo(new PrintWriter(System.out, true), 30);
		long failed = summary.getSummary().getTotalFailureCount();
		System.out.println(summary.getSummary().getTestsSucceededCount() + " passed, " + failed + " failed");
		return (int) failed;
	}
}
