/*
 * Keeps tests apart while they share one server. The constructor starts the shared server, and
 * before each test the static fields holding the App instance and the three singletons are cleared
 * inside that test's sandbox. The class loader configuration leaves the server's package and
 * fastjson to the ordinary class loader.
 */
package com.ss.zcl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.ss.zcl.util.ListenRecordManager;
import com.ss.zcl.util.chat.GroupMessageManager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import zcl.server.AppServer;

/**
 * Robolectric with the app server stand-in: the server starts (and the app's server addresses
 * point at it) before any app class loads, and the server's classes are shared between the
 * tests and the app rather than loaded again inside Robolectric's sandbox. Each test starts the
 * app as a fresh process would: App.onCreate runs its first-start setup (preferences, the saved
 * user, the image loader, the chat service) against that test's fresh storage, the preferences,
 * kept-listens and group-message singletons made again on it (the last holds the app and a flag of
 * a fetch under way, which a test that ends mid-fetch would leave set).
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		AppServer.shared();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		// bootstrappedClass gives the sandbox's copy of each class, the one the app code reads.
		// The fields are cleared before super.beforeTest so the application it sets up finds them
		// empty.
		Field app = sandbox.bootstrappedClass(App.class).getDeclaredField("app");
		app.setAccessible(true);
		app.set(null, null);
		for (Class<?> singleton : new Class<?>[] { PreferencesManager.class, ListenRecordManager.class, GroupMessageManager.class }) {
			Field instance = sandbox.bootstrappedClass(singleton).getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes in these packages load once for both sides, so server objects and the JSON
		// library aren't duplicated inside the sandbox.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("zcl.server")
				.doNotAcquirePackage("com.alibaba.fastjson")
				.build();
	}
}
