package org.vv.car.exam.c1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirevik.protocal.UserProtocolActivity;

/**
 * Menu behind the toolbar's navigation icon: the user agreement, the privacy statement and back.
 */
public class InfoMenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lvMenu = new ListView(this);
		setContentView(lvMenu);
		lvMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				new String[] { "用户协议", "隐私政策", "返回" }));
		lvMenu.setOnItemClickListener((parent, view, position, id) -> {
			if (position < 2) {
				// Row 0 opens the agreement, row 1 the privacy statement.
				Intent intent = new Intent(this, UserProtocolActivity.class);
				intent.putExtra("isAgreement", position == 0);
				startActivity(intent);
			} else {
				finish();
			}
		});
	}
}
