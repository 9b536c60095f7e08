package com.ss.zcl;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import zcl.server.AppServer;

/**
 * Robolectric with the app server stand-in: the server starts (and the app's server addresses
 * point at it) before any app class loads, and the server's classes are shared between the
 * tests and the app rather than loaded again inside Robolectric's sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		AppServer.shared();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("zcl.server")
				.doNotAcquirePackage("com.alibaba.fastjson")
				.build();
	}
}
