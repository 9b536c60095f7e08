/* Part of the app server stand-in (see AppServer): registers every area's endpoints. */
package zcl.server;

class Api {
	static void registerAll(AppServer s) {
		AccountApi.register(s);
		StartApi.register(s);
		ChatApi.register(s);
		CoinApi.register(s);
		DiscoveryApi.register(s);
		SongsApi.register(s);
		RankApi.register(s);
		SocialApi.register(s);
		MoodApi.register(s);
		FamousApi.register(s);
		MessageApi.register(s);
		WeiboApi.register(s);
	}
}
