/*
 * Fetches pending push messages off the main thread and posts a notification for each. It then
 * passes the push_message name to the two calls at the end. A null or empty fetch result returns
 * before any notification or call is made.
 */
package com.jj.easytouch;

import com.umeng.a.a_2;

import java.util.HashMap;
import java.util.List;

import com.jj.assistivetouch.action.MessageNotifier;
import com.jj.assistivetouch.model.PushMessage;
import com.jj.simpletools.common.util.DeviceUtil;

final class PushMessageThread extends Thread {
	final NMainActivity activity;
	
	PushMessageThread(NMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		List<PushMessage> msgArray = MessageNotifier.getInstance().fetchMessages(
				activity.getApplicationContext());
		System.out.println("msg=" + msgArray);

		System.out.println("msg=1");
		if(msgArray==null || msgArray.isEmpty()){
			return;
		}
		System.out.println("msg=2");

		for(PushMessage msg : msgArray){
			System.out.println("msg=" + msg);
			MessageNotifier.getInstance().showNotification(
					activity.getApplicationContext(), msg);
		}
		// The map holds a single entry, the channel from DeviceUtil, and only the first of the two
		// calls receives it.
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put(
				"channel",
				DeviceUtil
						.getChannel(activity.getApplicationContext()));
		a_2.a(activity
				.getApplicationContext(), "push_message", properties);
		com.d.a.a_2.c(
				activity.getApplicationContext(), "push_message");
	}
}
