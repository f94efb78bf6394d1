/*
 * Lists the signs of one category by parsing the XML named by the "file" extra from the class-path
 * folder org/vv/data/traffic/. Each image element becomes a row map, and the rows are shown
 * through MyAdapter. The list field is filled once in onCreate and then read by both MyAdapter and
 * the click handler, so rows keep parse order. Tapping a row with non-empty content text opens a
 * dialog showing that text. The back icon and the back key both finish with a right-slide
 * animation.
 */
package org.vv.car.exam.c1;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.business.GDTBanner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TrafficContentActivity extends Activity {

	ListView lvTraffic;

	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back icon does the same thing as the back key in onKeyDown.
		setContentView(R.layout.activity_traffic_content);
		findViewById(R.id.iv_back).setOnClickListener(v -> {
			finish();
			overridePendingTransition(R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
		});

		lvTraffic = findViewById(R.id.lv_traffic);
		Bundle b = getIntent().getExtras();
		b.getString("name");
		// The file value is appended to the resource folder path, so it must match a resource name
		// exactly; for example "3.xml" resolves to org/vv/data/traffic/3.xml.
		String file = b.getString("file");

		Document document = null;

		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			document = builder.parse(getClass().getClassLoader().getResourceAsStream("org/vv/data/traffic/"+file));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// getElementsByTagName walks the whole tree in document order, so image elements at any
		// depth become rows. Under DOM, a missing attribute reads as an empty string, not null.
		NodeList items = document.getElementsByTagName("image");
		for (int i = 0; i < items.getLength(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			Element node = (Element) items.item(i);
			String itemName = node.getAttribute("name");
			String content = node.getAttribute("content");
			String imageName = node.getAttribute("imageName");
			map.put("name", itemName);
			map.put("content", content);
			map.put("imageName", imageName);
			list.add(map);
		}
		lvTraffic.setAdapter(new MyAdapter());
		lvTraffic.setOnItemClickListener((parent, view, position, id) -> {
			Map<String, String> map = (Map<String, String>) parent
					.getItemAtPosition(position);
			String content = map.get("content");
			// For a row whose content attribute is absent or empty, a tap does nothing.
			if (null != content && !content.equals("")) {
				showControlsAlert(content);
			}
		});
		new GDTBanner(this);
	}

	/**
	 * 说明
	 */
	private void showControlsAlert(String content) {
		new AlertDialog.Builder(this)
				.setTitle("说明")
				.setMessage(content)
				.setPositiveButton(android.R.string.ok,
						(img_dialog, whichButton) -> img_dialog.dismiss())
				.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	static class ViewHolder {
		TextView tvName;
		ImageView ivLogo;
	}

	/**
	 * Adapts the shared list field. Positions double as ids, and each item is the row map itself.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter() {
			mInflater = LayoutInflater.from(TrafficContentActivity.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> map = list.get(position);

			ViewHolder holder;
			// Inflated rows are reused through convertView. The ViewHolder stored as the tag
			// avoids repeating findViewById on each bind.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.traffic_content_item,parent,false);
				holder.tvName = convertView.findViewById(R.id.tv_name);
				holder.ivLogo = convertView.findViewById(R.id.iv_logo);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.tvName.setText(map.get("name"));
			// The image file name is resolved in the same resource folder as the category XML. It
			// is decoded again on every bind and never cached; its stream is closed after decoding.
			Bitmap image = null;
			try (InputStream in = getClass()
							.getClassLoader()
							.getResourceAsStream(
									"org/vv/data/traffic/"+map.get("imageName"))) {
				image = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The decoded bitmap is copied into a mutable RGB_565 bitmap, which uses two bytes per
			// pixel and has no alpha channel, before it is shown.
			image = image.copy(Bitmap.Config.RGB_565, true);
			holder.ivLogo.setImageBitmap(image);
			return convertView;
		}
	}
}
