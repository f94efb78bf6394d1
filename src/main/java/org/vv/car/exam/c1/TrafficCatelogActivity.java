/*
 * Shows a fixed list of seven traffic-sign categories and opens the sign list of the one tapped.
 * Each row is a map whose "name" is displayed and whose "file" names the XML resource that
 * TrafficContentActivity loads. Both values travel as intent extras under those same keys. The
 * toolbar back icon and the hardware back key both leave with the same right-slide animation.
 */
package org.vv.car.exam.c1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.vv.business.GDTBanner;

public class TrafficCatelogActivity extends Activity {
	ListView lvTraffic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_catelog);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}
		});

		lvTraffic = findViewById(R.id.lv_traffic);
		// Row order here is display order: position 0 is the first category and position 6 the
		// last, paired in turn with files 1.xml to 7.xml.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String,String> map = new HashMap<>();
		map.put("name", "警告标志");
		map.put("file", "1.xml");
		list.add(map);

		map = new HashMap<>();
		map.put("name", "禁令标志");
		map.put("file", "2.xml");
		list.add(map);

		map = new HashMap<>();
		map.put("name", "道路施工安全标志");
		map.put("file", "3.xml");
		list.add(map);

		map = new HashMap<>();
		map.put("name", "辅助标志");
		map.put("file", "4.xml");
		list.add(map);

		map = new HashMap<>();
		map.put("name", "旅游区标志");
		map.put("file", "5.xml");
		list.add(map);

		map = new HashMap<>();
		map.put("name", "指路标志");
		map.put("file", "6.xml");
		list.add(map);

		map = new HashMap<>();
		map.put("name", "指示标志");
		map.put("file", "7.xml");
		list.add(map);
		
		// Only the "name" key is bound to tv_name. The "file" key stays in the row map so the
		// click handler can read it back through getItemAtPosition.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.traffic_catelog_item, new String[] { "name" },
				new int[] { R.id.tv_name });

		lvTraffic.setAdapter(adapter);

		lvTraffic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);
				String name = map.get("name");
				String file = map.get("file");
				Intent intent = new Intent(TrafficCatelogActivity.this,
						TrafficContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putString("file", file);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.view_move_left_show,
						R.anim.view_move_left_hide);

			}
		});

		new GDTBanner(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consuming the back key here makes the exit use the custom slide animation instead of the
		// default one. Any other key goes to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}
}
