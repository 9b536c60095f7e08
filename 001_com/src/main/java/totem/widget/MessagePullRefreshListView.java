/*
 * Only the texts change: the three tips replace the refresh wording. Because showLastUpdated
 * returns false, the built-in head hides its time line from construction on and ignores dates
 * passed to onRefreshComplete.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullRefreshListView for a conversation: the newest message is at the bottom, and pulling the
 * list down at its top asks (onRefresh) for older messages.
 */
public class MessagePullRefreshListView extends PullRefreshListView {

	public MessagePullRefreshListView(Context context) {
		super(context);
	}

	public MessagePullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean showLastUpdated() {
		return false;
	}

	@Override
	protected CharSequence getPullTip() {
		return "下拉查看更早的消息";
	}

	@Override
	protected CharSequence getReleaseTip() {
		return "松开查看更早的消息";
	}

	@Override
	protected CharSequence getRefreshingTip() {
		return "正在加载…";
	}
}
