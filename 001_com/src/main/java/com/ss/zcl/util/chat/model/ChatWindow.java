/*
 * Contract for an object that receives incoming ChatMessage objects and reports whether it is
 * currently visible.
 */
package com.ss.zcl.util.chat.model;

public interface ChatWindow
{
	public void onReceiveMessage(ChatMessage msg);
	public boolean isVisible();
}
