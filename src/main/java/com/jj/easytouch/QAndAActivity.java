/*
 * Shows a question-and-answer screen where each question row expands or collapses its answer when
 * tapped. onCreate gives the back button its own close listener and registers the activity itself
 * for the eight question rows, so onClick only receives those rows. onClick toggles the row's
 * content and divider views together. Only an expand, never a collapse, records an event naming
 * the question, sent through MobclickAgent and also passed to com.d.a.a_2.a.
 */
package com.jj.easytouch;

import android.os.Bundle;
import android.view.View;

import com.jj.simpletools.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class QAndAActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_q_and_a);
		findViewById(R.id.btn_topbar_back).setOnClickListener(new QAndACloseListener(this));
		findViewById(R.id.q_1).setOnClickListener(this);
		findViewById(R.id.q_2).setOnClickListener(this);
		findViewById(R.id.q_5).setOnClickListener(this);
		findViewById(R.id.q_6).setOnClickListener(this);
		findViewById(R.id.q_7).setOnClickListener(this);
		findViewById(R.id.q_8).setOnClickListener(this);
		findViewById(R.id.q_9).setOnClickListener(this);
		findViewById(R.id.q_10).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// content and line are looked up inside the clicked row, so every question layout must
		// contain views with these ids; the current visibility of content alone decides which way
		// the toggle goes.
		final View content = v.findViewById(R.id.content);
		View line = v.findViewById(R.id.line);
		if(content.getVisibility() == View.VISIBLE) {
			content.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else {
			content.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			// A fresh map is built on each expand and holds one "question" entry with a fixed key
			// for the clicked row; for example, tapping q_6 sends event QA with question=root.
			Map<String, String> eventValue = new HashMap<String, String>();
			switch (v.getId()) {
			case R.id.q_1:
				eventValue.put("question", "uninstall");
				MobclickAgent.onEvent(getApplicationContext(), "QA", eventValue);
				com.d.a.a_2.a(getApplicationContext(), "QA", "uninstall");
				break;
			case R.id.q_2:
				eventValue.put("question", "notification");
				MobclickAgent.onEvent(getApplicationContext(), "QA", eventValue);
				com.d.a.a_2.a(getApplicationContext(), "QA", "notification");
				break;
			case R.id.q_5:
				eventValue.put("question", "lockscreen");
				MobclickAgent.onEvent(getApplicationContext(), "QA", eventValue);
				com.d.a.a_2.a(getApplicationContext(), "QA", "lockscreen");
				break;
			case R.id.q_6:
				eventValue.put("question", "root");
				MobclickAgent.onEvent(getApplicationContext(), "QA", eventValue);
				com.d.a.a_2.a(getApplicationContext(), "QA", "root");
				break;
			case R.id.q_7:
				eventValue.put("question", "theme_install");
				MobclickAgent.onEvent(getApplicationContext(), "QA", eventValue);
				com.d.a.a_2.a(getApplicationContext(), "QA", "theme_install");
				break;
			case R.id.q_8:
				eventValue.put("question", "theme_download");
				MobclickAgent.onEvent(getApplicationContext(), "QA", eventValue);
				com.d.a.a_2.a(getApplicationContext(), "QA", "theme_download");
				break;
			case R.id.q_9:
				eventValue.put("question", "screenshot");
				MobclickAgent.onEvent(getApplicationContext(), "QA", eventValue);
				com.d.a.a_2.a(getApplicationContext(), "QA", "screenshot");
				break;
			case R.id.q_10:
				eventValue.put("question", "miui");
				MobclickAgent.onEvent(getApplicationContext(), "QA", eventValue);
				com.d.a.a_2.a(getApplicationContext(), "QA", "miui");
				break;
			// An id not listed here still expands its row but sends no event.
			default:
				break;
			}
		}
	}
}
