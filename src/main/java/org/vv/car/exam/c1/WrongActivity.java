/*
 * Pages through the questions saved as wrong answers in wrong.xml under the app files directory,
 * one SequenceFragment per Exam. A worker thread fills list through DataLoader and posts a
 * message. MyHandlerCallback handles that message on the main thread, either building the pager or
 * showing the empty state. The current field tracks the shown page and is shared by the page
 * listener, the remove button, the explanation dialog and the jump card. Removing a question
 * deletes it from the file and from list, then rebuilds the pager.
 */
package org.vv.car.exam.c1;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import org.vv.business.GDTBanner;
import org.vv.data.DataLoader;
import org.vv.vo.Exam;

public class WrongActivity extends FragmentActivity {
	int current = 0;
	ImageView ivBack;
	ImageView ivNav;
	ImageView ivRemove;
	ImageView ivDesc;
	TextView tvPage;
	ViewPager viewPager;
	MyAdapter adapter;

	DataLoader dataLoader;

	ArrayList<Exam> list = new ArrayList<Exam>();

	/**
	 * The handler is created at field initialization on the thread that builds the activity, so
	 * its callback runs on the thread that owns the views.
	 */
	Handler handler = new Handler(new MyHandlerCallback());

	private static final int LOAD_START = 0x1000;
	private static final int LOAD_COMPLETE = 0x1001;
	private static final int LOAD_COMPLETE_NO_DATA = 0x1002;

	private static final String TAG = "WrongActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wrong);

		dataLoader = new DataLoader();

		ivNav = findViewById(R.id.iv_nav);
		ivRemove = findViewById(R.id.iv_remove);
		ivDesc = findViewById(R.id.iv_desc);
		viewPager = findViewById(R.id.pager);
		tvPage = findViewById(R.id.tv_page);
		ivBack = findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}
		});
		
		ivNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AlertSkipCard gets the live list and reports the chosen position back. Moving
				// the pager to that position triggers onPageSelected, which updates current.
				new AlertSkipCard(WrongActivity.this, list)
						.show(new AlertSkipCard.IExamCardListener() {
							@Override
							public void callback(int position) {
								viewPager.setCurrentItem(position);
							}
						});
			}
		});
		
		ivRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Until the loader thread has filled list there is no question to remove.
				if (list.isEmpty()) {
					return;
				}
				Exam exam = list.get(current);
				remove(exam);
				list.remove(current);
				// Removing the last page shifts current back by one. For example, with three
				// questions and current 2, the list shrinks to two, current becomes 1, and the
				// counter shows 2/2. Removing from the middle keeps the index, which then points
				// at the next question.
				if(current == list.size()){
					current--;
				}
				// When the final question is removed, current ends at -1. The remove, jump and
				// explanation icons are hidden and the counter shows 0 / 0.
				if(list.size() == 0){
					ivDesc.setVisibility(View.GONE);
					ivNav.setVisibility(View.GONE);
					ivRemove.setVisibility(View.GONE);
					tvPage.setText("0 / 0");
				} else {
					tvPage.setText((current+1) + "/"
							+ list.size());
					// When current keeps its index, setCurrentItem below fires no onPageSelected.
					if ("".equals(list.get(current).getAnswerDesc())) {
						ivDesc.setVisibility(View.GONE);
					} else {
						ivDesc.setVisibility(View.VISIBLE);
					}
				}
				// A fresh adapter makes the pager build its pages again from the shortened list,
				// rather than keep fragments made for the old positions.
				adapter = new MyAdapter(getSupportFragmentManager());
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(current);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// This listener keeps current in sync with the page the user has moved to. The
				// explanation icon shows only when the answer description is non-empty.
				current = position;
				tvPage.setText((current + 1) + " / " + list.size());
				if ("".equals(list.get(position).getAnswerDesc())) {
					ivDesc.setVisibility(View.GONE);
				} else {
					ivDesc.setVisibility(View.VISIBLE);
				}
			}

		});

		ivDesc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (list.isEmpty()) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WrongActivity.this);
				builder.setTitle("本题解释");
				// The copy button reads list at current again at click time and puts that
				// description on the clipboard.
				builder.setMessage(list.get(current).getAnswerDesc());
				builder.setPositiveButton("返回", null);
				builder.setNegativeButton("复制解释",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setText(list.get(current).getAnswerDesc());
								Toast.makeText(WrongActivity.this, "已复制解释内容",
										Toast.LENGTH_SHORT).show();
							}
						});
				AlertDialog dialog = builder.create();
				Window window = dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.dialog_anim);
				dialog.show();
			}

		});
		load();
		new GDTBanner(this);
	}

	private void load() {
		handler.sendEmptyMessage(LOAD_START);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// list is replaced by the loader result before the message is sent, so the handler
				// sees the new list.
				list = loadList();
				if(list.size()>0){
					handler.sendEmptyMessage(LOAD_COMPLETE);
				}else {
					handler.sendEmptyMessage(LOAD_COMPLETE_NO_DATA);
				}
				
			}
		}).start();
	}

	/**
	 * Shown in place of the page counter when there is no question.
	 */
	String noDataText = "无错题";

	ArrayList<Exam> loadList() {
		return dataLoader.loadWrong(new File(getFilesDir(), "wrong.xml"));
	}

	void remove(Exam exam) {
		dataLoader.removeWrong(exam, new File(getFilesDir(), "wrong.xml"));
	}

	class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return SequenceFragment.newInstance(list.get(position));
		}

	}

	class MyHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			// With data, the pager starts at current, which is zero on first load. The counter and
			// explanation icon are set here directly for that first page.
			case LOAD_COMPLETE: {
				// 有数据
				adapter = new MyAdapter(getSupportFragmentManager());
				viewPager.setAdapter(adapter);
				tvPage.setText((current + 1) + "/" + list.size());
				if ("".equals(list.get(current).getAnswerDesc())) {
					ivDesc.setVisibility(View.GONE);
				} else {
					ivDesc.setVisibility(View.VISIBLE);
				}
				break;
			}
			case LOAD_COMPLETE_NO_DATA: {
				// views may only be touched on the UI thread
				ivDesc.setVisibility(View.GONE);
				ivNav.setVisibility(View.GONE);
				ivRemove.setVisibility(View.GONE);
				tvPage.setText(noDataText);
				break;
			}
			default:
				break;
			}

			// Returning true marks every message as handled, including LOAD_START, which changes
			// nothing.
			return true;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
