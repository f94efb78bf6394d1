/*
 * Feedback screen with two actions. The back icon closes it with a slide-out animation. The send
 * button trims the typed text and refuses it with a toast when empty; otherwise it opens a mail
 * app through a mailto intent that carries the app name plus item_7 as the subject and the text as
 * the body.
 */
package org.vv.car.exam.c1;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Feedback: the typed text is handed to the phone's mail app, addressed to feed_email.
 */
public class FeedActivity extends Activity {

	EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed);
		findViewById(R.id.iv_back).setOnClickListener(v -> {
			finish();
			// The transition is overridden right after finish so the closing screen uses these two
			// animations.
			overridePendingTransition(R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
		});

		etContent = findViewById(R.id.et_content);
		findViewById(R.id.btn_send).setOnClickListener(v -> {
			String content = etContent.getText().toString().trim();
			// Text made only of spaces trims to "" and is refused as well.
			if ("".equals(content)) {
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("mailto:" + getString(R.string.feed_email)));
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + getString(R.string.item_7));
			intent.putExtra(Intent.EXTRA_TEXT, content);
			// When no app handles mailto, startActivity throws ActivityNotFoundException. The
			// toast below is shown instead of the screen crashing.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到邮件应用", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
