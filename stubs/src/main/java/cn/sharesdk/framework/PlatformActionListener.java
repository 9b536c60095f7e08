package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the sharing SDK's PlatformActionListener: what a platform reports when an action
 * (a share, a friend list) ends. The stand-in platforms report on the main thread.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
