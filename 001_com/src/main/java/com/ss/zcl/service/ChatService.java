/*
 * Runs chat connect and disconnect on a single background thread. The static login and logout
 * helpers encode a Command as JSON in a start intent, and onStartCommand saves that JSON and
 * queues the parsed command. The worker thread started in onCreate takes commands in arrival order
 * and drives XMPPManager. The last command JSON is kept in private preferences, so when the sticky
 * service is recreated, onCreate replays it and restores the previous login state. clearHistory
 * erases that saved command.
 */
package com.ss.zcl.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ss.zcl.Constants;
import com.ss.zcl.util.chat.XMPPManager;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

/**
 * 聊天服务，用于执行聊天的功能
 */
public class ChatService extends Service {

	private static final String PREF_COMMON_JSON = "command_json";
	private static final String PREF_FILE = "chat_service_pref";

	private final static String TAG = ChatService.class.getSimpleName();

	/**
	 * Erases the saved command so that a recreated service has nothing to replay.
	 */
	public static void clearHistory(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		pref.edit().clear().commit();
	}

	/**
	 * 发送登录指令
	 * 
	 * @param context
	 */
	public static void login(Context context) {
		LogUtil.d(TAG, "send login command");

		// Nothing is sent when Constants.hasLogin is false; the previous command stays in effect.
		if (Constants.hasLogin()) {
			String username = Constants.ofusername;
			String password = Constants.ofuserpasswd;

			Command command = new Command();
			command.setCommandId(Command.COMMAND_ID_LOGIN);
			command.setUsername(username);
			command.setPassword(password);

			Intent intent = new Intent(context, ChatService.class);
			// The extra key must match the one onStartCommand checks for, or the command is
			// ignored.
			intent.putExtra("command_json", JSON.toJSONString(command));
			context.startService(intent);
		}
	}

	/**
	 * 发送注销指令
	 * 
	 * @param context
	 */
	public static void logout(Context context) {
		LogUtil.d(TAG, "send logout command");

		Command command = new Command();
		command.setCommandId(Command.COMMAND_ID_LOGOUT);

		Intent intent = new Intent(context, ChatService.class);
		intent.putExtra("command_json", JSON.toJSONString(command));
		context.startService(intent);
	}

	/**
	 * 启动服务
	 * 
	 * @param context
	 */
	public static void startService(Context context) {
		// Carries no command; a fresh service still replays the saved command in onCreate.
		Intent intent = new Intent(context, ChatService.class);
		context.startService(intent);
	}

	private XMPPManager xmppManager;

	/**
	 * 命令队列，所有调用XMPPManager的方法都队列进行，等待前一个方法执行完毕
	 */
	private List<Command> commandsToHandle = new ArrayList<Command>();
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system restarts a sticky service with a null intent; then nothing is queued here and
		// the replay in onCreate covers it.
		if (intent != null && intent.hasExtra("command_json")) {
			String json = intent.getStringExtra("command_json");

			SharedPreferences pref = getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			// The JSON is saved before it is parsed, so even unparsable JSON replaces the
			// previously saved command.
			pref.edit().putString(PREF_COMMON_JSON, json).commit();

			try {
				Command c = JSON.parseObject(json, Command.class);
				handleCommand(c);
			} catch (Exception e) {
				LogUtil.w(e);
			}

		}

		// START_STICKY 服务被回收后，自动重新启动
		return START_STICKY;
	}

	/**
	 * 处理命令
	 * 
	 * @param command
	 */
	private void handleCommand(final Command command) {
		synchronized (commandsToHandle) {
			commandsToHandle.add(command);
			commandsToHandle.notify();
		}
	}

	/**
	 * Loops for the life of the process; an interrupt leaves commandToHandle null, so that pass
	 * does nothing and waiting resumes.
	 */
	private Thread handleCommandThread = new Thread() {
		public void run() {
			while (true) {
				Command commandToHandle = null;

				synchronized (commandsToHandle) {
					try {
						while (commandsToHandle.size() <= 0) {
							commandsToHandle.wait();
						}

						commandToHandle = commandsToHandle.remove(0);
					} catch (InterruptedException e) {
						LogUtil.w(e);
					}
				}

				LogUtil.d(TAG, "find command to handle:" + commandToHandle);

				if (commandToHandle != null) {
					switch (commandToHandle.getCommandId()) {
					case Command.COMMAND_ID_LOGIN:// 登录
						String username = commandToHandle.getUsername();
						String password = commandToHandle.getPassword();
						// Empty credentials are treated as a logout.
						if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
							xmppManager.disconnect();
						} else {
							// Skips reconnecting when the same credentials are already connected,
							// so a replayed or repeated login is harmless.
							if (username.equals(xmppManager.getUsername()) && password.equals(xmppManager.getPassword()) && xmppManager.isConnected()) {
								LogUtil.d("already connected, no need connect again");
							} else {
								xmppManager.connectAndLogin(username, password);
							}
						}
						break;

					case Command.COMMAND_ID_LOGOUT:// 注销
						xmppManager.disconnect();
						break;
					}
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		xmppManager = XMPPManager.getInstance();
		// The thread starts before the replay below, so the replayed command is simply the first
		// item taken from the queue.
		handleCommandThread.start();

		SharedPreferences pref = getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		String commandJson = pref.getString(PREF_COMMON_JSON, null);
		if (!TextUtils.isEmpty(commandJson)) {
			try {
				handleCommand(JSON.parseObject(commandJson, Command.class));
			} catch (Exception e) {
				LogUtil.w(e);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Serialized to and from JSON by fastjson through its getters and setters, so new fields need
	 * both accessors.
	 */
	public static class Command {
		public static final int COMMAND_ID_LOGIN = 1;
		public static final int COMMAND_ID_LOGOUT = 2;

		private int commandId;
		private String username;
		private String password;

		public int getCommandId() {
			return commandId;
		}

		public void setCommandId(int commandId) {
			this.commandId = commandId;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		@Override
		public String toString() {
			// Masks the password so that command logging never prints it.
			return "Command [commandId=" + commandId + ", username=" + username + ", password=" + (password == null ? "null" : "******") + "]";
		}
	}

}
