/*
 * Runs tests in Robolectric with its usual sandbox, changed only in which classes the sandbox
 * loads itself.
 */
package com.zenviria.inoutsolution;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all keeps a few org.apache.http classes (conn.ssl.SSLSocketFactory among them) that
 * Robolectric's sandbox would prefer over httpclient 4.5's, which breaks DefaultHttpClient over
 * HTTPS (Login, AccountSettings). Loads org.apache.http.* from the test class path instead, where
 * httpclient comes before android-all (it is declared first in the pom).
 */
public class ApacheHttpTestRunner extends RobolectricTestRunner {
	public ApacheHttpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/**
	 * The trailing dot limits the exclusion to org.apache.http and its subpackages; classes there
	 * are left to the parent class loader rather than instrumented.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.build();
	}
}
