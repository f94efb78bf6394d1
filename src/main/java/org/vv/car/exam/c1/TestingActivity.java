/*
 * Runs a timed 100-question mock driving exam: a background thread loads every question, keeps a
 * random 40 of type 0 and 60 of type 1, and fills one Answer per question. Loading, timer ticks
 * and submission arrive as messages to the handler's callback on the UI thread, which shows the
 * start dialog and updates the countdown. The field state drives every screen: 0 before the start,
 * 1 while answering, 4 while paused or ending, and 2 after submission, when explanations and
 * right/wrong feedback appear. fillControls redraws the current question from the parallel exams
 * and answers lists each time navigation moves currentPos.
 */
package org.vv.car.exam.c1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.vv.business.AlertExamCard;
import org.vv.business.GDTBanner;
import org.vv.business.ShareUtils;
import org.vv.business.TimerTool;
import org.vv.business.ToolUtils;
import org.vv.data.DataLoader;
import org.vv.vo.Answer;
import org.vv.vo.Exam;

public class TestingActivity extends Activity
{
	ProgressDialog progressDialog;

	Button btnAnswerDesc;

	/**
	 * Message codes for MyHandlerCallback: INIT_DATA is sent once loading ends, TIME_UPDATE on
	 * each timer tick, SUBMIT after scoring, and NEXT advances one question.
	 */
	private final static int INIT_DATA = 0x1000;
	private final static int TIME_UPDATE = 0x1001;
	private final static int SUBMIT = 0x1002;
	private final static int NEXT = 0x1003;
	/**
	 * Index shared by exams and answers; the navigation handlers clamp it to 0..exams.size()-1.
	 */
	int currentPos = 0;

	// 题目数量，C1 100题
	int count = 100;

	/**
	 * Created during field initialisation on the main thread, so messages sent from the loader and
	 * timer threads are handled on the UI thread.
	 */
	Handler handler = new Handler(new MyHandlerCallback());

	/**
	 * Parallel lists: answers.get(i) holds the selection for exams.get(i). Both are filled by
	 * initData on a worker thread and read only after INIT_DATA arrives.
	 */
	List<Exam> exams = new ArrayList<Exam>();
	List<Answer> answers = new ArrayList<Answer>();

	/**
	 * 0 = loaded or loading, not started; 1 = answering; 2 = submitted; 4 = paused by onPause or
	 * confirmed to end in close.
	 */
	int state = 0;
	// 考试暂停后，剩余时间，秒
	int remainingTime = 0;
	// 总时间 45分钟
	int totalTime = 45 * 60;

	/**
	 * Option labels by position; a question's i-th option is shown as indexName[i], so no more
	 * than six options can be labelled.
	 */
	final private static String[] indexName = { "A", "B", "C", "D", "E", "F" };

	Button btnSubmit;
	ImageView ivBack, ivFavorite;

	SimpleDraweeView ivLogo;
	TextView tvQuestion, tvResult;
	Button btnSkip, btnPrevious, btnNext;

	RadioGroup rdgOption;
	/**
	 * Rebuilt for every question; radio ids are 1-based (index + 1), the same numbering as
	 * Answer.selId and the exam's answer string.
	 */
	RadioButton[] rbs;

	// 屏幕密度
	float scale;

	// 屏幕宽度
	int screenWidth;

	DataLoader dataLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testing);

		dataLoader = new DataLoader();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在初始化考题...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		scale = getResources().getDisplayMetrics().density;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		btnSubmit = findViewById(R.id.btn_submit);
		ivLogo = findViewById(R.id.iv_logo);
		tvQuestion = findViewById(R.id.tv_question);
		btnPrevious = findViewById(R.id.btn_previous);
		btnNext = findViewById(R.id.btn_next);
		btnSkip = findViewById(R.id.btn_skip);
		btnAnswerDesc = findViewById(R.id.btn_desc);
		ivFavorite = findViewById(R.id.iv_star);
		rdgOption = findViewById(R.id.rdg_option);

		btnPrevious.setEnabled(false);
		tvResult = findViewById(R.id.tv_result);

		// This button shows the countdown during the exam; after SUBMIT it is relabelled and opens
		// the explanation. The initial text matches totalTime, 45 * 60 seconds.
		btnAnswerDesc.setText("45:00");
		// 设置考试时间
		TimerTool.getInstance().setTotalTime(totalTime);
		TimerTool.getInstance().setTimeListener(new TimerTool.TimeListener() {

			@Override
			public void timeout() {
				// Timeout submits directly and skips the unanswered-question prompt that the
				// submit button shows. It arrives on the timer thread, so submit runs on the UI one.
				runOnUiThread(() -> submit());
			}

			// Each tick value is forwarded as TIME_UPDATE so the button text is changed on the UI
			// thread, not on the timer's thread.
			@Override
			public void timePerTarget(int validCount) {
				Message msg = handler.obtainMessage();
				msg.what = TIME_UPDATE;
				msg.arg1 = validCount;
				handler.sendMessage(msg);
			}
		});

		ivBack = findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNo();
			}
		});
		btnAnswerDesc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Explanations are shown only after submission; before that a tap only shows a
				// toast.
				if (state == 2) {

					final Exam exam = exams.get(currentPos);
					AlertDialog dlg = new AlertDialog.Builder(TestingActivity.this)
							.setTitle("解答")
							.setMessage(exam.getAnswerDesc())
							.setPositiveButton("返回", null)
							.create();
					Window win = dlg.getWindow();
					win.setGravity(Gravity.CENTER);
					win.setWindowAnimations(R.style.dialog_anim);
					dlg.show();
				} else {
					Toast.makeText(TestingActivity.this, "抓紧时间答题哦 O(∩_∩)O~", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Moving past the last question leaves currentPos on it; for example, with 100 exams,
		// index 99 stays 99.
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos++;
				if (currentPos >= exams.size()) {
					currentPos = exams.size() - 1;
				}
				btnPrevious.setEnabled(true);
				fillControls();
			}
		});
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos--;
				if (currentPos < 0) {
					currentPos = 0;
				}
				btnNext.setEnabled(true);
				fillControls();
			}
		});
		ivFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Exam exam = exams.get(currentPos);

				File file = new File(getFilesDir(), "favorite.xml");
				String toast = dataLoader.addFavorite(exam, file);

				Toast.makeText(TestingActivity.this, toast, Toast.LENGTH_SHORT)
						.show();
			}
		});

		// fillControls fires this listener when clearCheck clears the group (NO_ID, ignored) and
		// when it restores a saved answer. In state 1 the radio id is stored as the answer. In
		// state 2 the id is checked against the exam's answer: with answer "3" and checkedId 2 the
		// text reads wrong, and the correct answer is shown as indexName[2], "C".
		rdgOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != RadioGroup.NO_ID) {

					if (state == 1) {
						Answer answer = answers.get(currentPos);
						answer.setSelId(checkedId);

						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					} else if (state == 2) {
						System.out.println(checkedId);
						Exam exam = exams.get(currentPos);

						if (checkedId == Integer.parseInt(exam.getAnswer())) {
							tvResult.setText("恭喜您，答对了！");
							tvResult.setBackgroundColor(getResources().getColor(R.color.light_green));
						} else {
							tvResult.setText("答错了，正确答案："
									+ indexName[Integer.parseInt(exam.getAnswer()) - 1]);
							tvResult.setBackgroundColor(getResources().getColor(R.color.light_red));
						}
					}
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first question still at selId -1 stops submission and offers the question
				// card. submit runs only when every question has an answer.
				for (int i = 0; i < answers.size(); i++) {
					Answer answer = answers.get(i);
					if (answer.getSelId() == -1) {
						AlertDialog dlg = new AlertDialog.Builder(TestingActivity.this)
								.setTitle("提示")
								.setMessage("你还有未完成的题目")
								.setPositiveButton("查看题号", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										showNo();
									}
								})
								.setNegativeButton("返回", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
						Window win = dlg.getWindow();
						win.setGravity(Gravity.CENTER);
						win.setWindowAnimations(R.style.dialog_anim);
						dlg.show();

						return;
					}
				}

				submit();
			}
		});

		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				initData();
				handler.sendEmptyMessage(INIT_DATA);
			}
		}).start();

		new GDTBanner(this);
	}

	/**
	 * The card gets the answers and the current state. Picking a number jumps currentPos there and
	 * redraws.
	 */
	private void showNo() {
		new AlertExamCard(this, answers, state).show(new AlertExamCard.IExamCardListener() {
			@Override
			public void callback(int position) {
				currentPos = position;
				fillControls();
			}
		});
	}

	/**
	 * state is set to 2 first, so every later redraw and radio change shows feedback instead of
	 * recording answers. Each selection that differs from the exam's answer, including an
	 * unanswered -1, counts as one error and is marked wrong. With 100 questions, 8 errors give 92
	 * and pass; 11 errors give 89 and fail.
	 */
	private void submit() {
		state = 2;
		btnSubmit.setEnabled(false);
		TimerTool.getInstance().pauseTime();

		int error = 0;

		for (int i = 0; i < answers.size(); i++) {

			Exam exam = exams.get(i);
			Answer answer = answers.get(i);

			int truth = Integer.parseInt(exam.getAnswer());

			if (truth != answer.getSelId()) {
				answer.setWrong(true);
				error++;
			} else {
				answer.setWrong(false);
			}
		}

		int score = answers.size() - error;

		if (score >= 90) {
			String resultText = "成绩" + score + "分，恭喜你，通过考试！";

			AlertDialog dlg = new AlertDialog.Builder(TestingActivity.this)
					.setTitle("成绩")
					.setMessage("答对了" + (answers.size() - error) + "道题，恭喜你，通过考试！")
					.setPositiveButton("返回", null)
					.setNeutralButton("分享", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showScore(resultText);
						}
					})
					.create();
			Window win = dlg.getWindow();
			win.setGravity(Gravity.CENTER);
			win.setWindowAnimations(R.style.dialog_anim);
			dlg.show();
		} else {

			AlertDialog dlg = new AlertDialog.Builder(TestingActivity.this)
					.setTitle("成绩")
					.setMessage(
							"答对了" + (answers.size() - error) + "道题，没有通过，需要继续努力！错题可以点击下面的题目序号查看。")
					.setPositiveButton("返回", null)
					.create();

			Window win = dlg.getWindow();
			win.setGravity(Gravity.CENTER);
			win.setWindowAnimations(R.style.dialog_anim);
			dlg.show();
		}

		// Posting SUBMIT through the handler relabels the timer button as the explanation button.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(SUBMIT);
			}
		}).start();
	}

	/**
	 * Draws the share template onto a 544x720 bitmap and writes the result text over it. The text
	 * wraps at 370 px with 1.5 line spacing, starting at (90, 300). The image is shown in a dialog
	 * that cannot be cancelled: sharing saves the bitmap through ShareUtils and passes the
	 * returned Uri on, and the back button finishes the activity.
	 */
	private void showScore(String result) {
		Bitmap b = Bitmap.createBitmap(544, 720, Bitmap.Config.RGB_565);
		Drawable bg = this.getResources().getDrawable(R.drawable.share_template0);
		bg.setBounds(0, 0, 544, 720);
		Canvas canvas = new Canvas(b);
		bg.draw(canvas);

		TextPaint paintText = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paintText.setAntiAlias(true);
		paintText.setTextAlign(Paint.Align.LEFT);
		paintText.setColor(getResources().getColor(R.color.black));
		paintText.setTextSize(36f);

		StaticLayout layoutName = new StaticLayout(result, paintText
				, 370, Layout.Alignment.ALIGN_NORMAL
				, 1.5f, 0.0f, true);

		// StaticLayout draws at the canvas origin, so the canvas is translated to place the text
		// and then restored.
		canvas.save();
		canvas.translate(90, 300);
		layoutName.draw(canvas);
		canvas.restore();

		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_exam_result, null);

		ImageView iv = layout.findViewById(R.id.iv);
		iv.setImageBitmap(b);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setTitle("考试结果");
		builder.setMessage("发朋友圈炫耀一下吧");
		builder.setPositiveButton("分享到朋友圈", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = new ShareUtils().saveImage(TestingActivity.this, b);
				new ShareUtils().share(TestingActivity.this, uri);
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.view_move_right_show
						, R.anim.view_move_right_hide);
			}
		});
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Calls pauseTime on the shared singleton timer if the exam was running or paused when the
	 * activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (state == 1 || state == 4) {
			TimerTool.getInstance().pauseTime();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		// Only a running exam is paused: state becomes 4, the remaining time is read and the
		// countdown is paused. The dialog cannot be cancelled, so the exam resumes only through
		// Continue, which sets state back to 1 and restarts the countdown.
		if (state == 1) {
			state = 4;
			remainingTime = TimerTool.getInstance().getSurplusTime();
			TimerTool.getInstance().pauseTime();
			AlertDialog dlg = new AlertDialog.Builder(TestingActivity.this)
					.setTitle("考试暂停")
					.setPositiveButton("继续", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							state = 1;
							TimerTool.getInstance().startCountDown();
						}
					}).setCancelable(false).create();
			Window win = dlg.getWindow();
			win.setGravity(Gravity.CENTER);
			win.setWindowAnimations(R.style.dialog_anim);
			dlg.show();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Redraws everything for currentPos: navigation buttons, the "n/100" counter, the question,
	 * the optional image, and freshly built option buttons with any saved answer checked again.
	 */
	private void fillControls() {
		// Ends are detected against count (100): on the last question only Previous is enabled, on
		// the first only Next.
		if (currentPos == count - 1) {
			btnNext.setEnabled(false);
			btnPrevious.setEnabled(true);
		} else if (currentPos == 0) {
			btnPrevious.setEnabled(false);
			btnNext.setEnabled(true);
		} else {
			btnPrevious.setEnabled(true);
			btnNext.setEnabled(true);
		}

		Exam exam = exams.get(currentPos);

		btnSkip.setText((currentPos + 1) + "/" + count);
		tvQuestion.setText(exam.getQuestion());

		// After submission the explanation button is usable only when the question has an
		// explanation.
		if (state == 2) {
			if (exam.getAnswerDesc() == null) {
				btnAnswerDesc.setEnabled(false);
			} else {
				btnAnswerDesc.setEnabled(true);
			}
		}
		// An image is shown only for a non-null, non-empty name, loaded by the drawee view from
		// the c1 folder in the app's assets; otherwise the view is removed from layout.
		if (exam.getImgName() != null && !("".equals(exam.getImgName()))) {
			Uri uri = Uri.parse("asset:///c1/" + exam.getImgName());
			ivLogo.setImageURI(uri);
			ivLogo.setVisibility(View.VISIBLE);
		} else {
			ivLogo.setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		rdgOption.removeAllViews();

		// Options are stored as one string joined by "@@": "Yes@@No" gives two buttons, A with id
		// 1 and B with id 2.
		String[] options = exam.getOptions().split("@@");

		rbs = new RadioButton[options.length];

		for (int i = 0; i < options.length; i++) {

			String str = options[i];
			rbs[i] = new RadioButton(this);
			rbs[i].setButtonDrawable(R.drawable.empty);
			rbs[i].setId(i + 1);
			rbs[i].setText(indexName[i] + "、" + str);
			rbs[i].setTextColor(getResources().getColor(R.color.dark_gray));
			rbs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
			rbs[i].setBackgroundResource(R.drawable.radio);
			rbs[i].setLayoutParams(lp);
			rdgOption.addView(rbs[i]);
		}

		// Clearing the check and the result banner must come before the saved answer is checked
		// again. In state 2 that check fires the listener, which writes the right/wrong banner,
		// and clearing it afterwards would erase it.
		rdgOption.clearCheck();
		// An unanswered question shows no right/wrong banner.
		tvResult.setText("");
		tvResult.setBackground(null);

		if (state != 1) {
			rdgOption.setEnabled(false);
		} else {
			rdgOption.setEnabled(true);
		}

		// selId is 1-based, so selId 3 checks rbs[2], option C.
		if (answers.get(currentPos).getSelId() != -1) {
			rbs[answers.get(currentPos).getSelId() - 1].setChecked(true);
		}

	}

	/**
	 * Runs on the main thread for every message sent to handler and returns true so each message
	 * is treated as handled.
	 */
	class MyHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case TIME_UPDATE:
					int validCount = msg.arg1;
					btnAnswerDesc.setText(ToolUtils.showTime(validCount));
					break;
				case SUBMIT:

					btnAnswerDesc.setText("解释");

					break;
				case INIT_DATA:
					// The screen may have been left while loading; no dialog can be shown then.
					if (isFinishing() || isDestroyed()) {
						break;
					}

					if ((progressDialog != null) || (!progressDialog.isShowing())) {
						progressDialog.dismiss();
					}
					// Start begins the countdown, switches to state 1 and draws the first
					// question. Back goes through close, which finishes right away because state
					// is still 0.
					AlertDialog dlg = new AlertDialog.Builder(TestingActivity.this)
							.setTitle("准备")
							.setMessage("总分100分（90分过关），45 分钟")
							.setPositiveButton("开始", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									TimerTool.getInstance().startCountDown();
									state = 1;
									fillControls();
									dialog.dismiss();
								}
							})
							.setNegativeButton("返回", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									close();
								}
							}).create();
					Window win = dlg.getWindow();
					win.setGravity(Gravity.CENTER);
					win.setWindowAnimations(R.style.dialog_anim);
					dlg.show();

					break;
				// Advances one question. At the end it clamps to the last index and disables Next
				// instead of redrawing.
				case NEXT:
					currentPos++;
					btnPrevious.setEnabled(true);
					if (currentPos >= exams.size()) {
						currentPos = exams.size() - 1;
						btnNext.setEnabled(false);
					} else {
						fillControls();
					}
					break;
			}

			return true;
		}

	}

	/**
	 * loading data
	 */
	private void initData() {

		// Runs on a worker thread. Type 0 questions fill the first 40 slots and type 1 the next
		// 60, using indexes drawn by ToolUtils.getRandomIndex over each pool. Each question gets a
		// matching Answer whose selId starts at -1, which the rest of the class reads as
		// unanswered.
		ArrayList<Exam> list = dataLoader.loadAll();
		ArrayList<Exam> trueFalse = loadAllTrueFalseQuestions(list);
		ArrayList<Exam> choices = loadAllChoiceQuestions(list);

		int[] firstExamIndex = ToolUtils.getRandomIndex(trueFalse.size(), 40);
		int[] secondExamIndex = ToolUtils.getRandomIndex(choices.size(), 60);

		for (int i = 0; i < 40; i++) {
			exams.add(trueFalse.get(firstExamIndex[i]));
		}

		for (int i = 0; i < 60; i++) {
			exams.add(choices.get(secondExamIndex[i]));
		}

		for (int i = 0; i < count; i++) {
			Answer an = new Answer(-1, true);
			answers.add(an);
		}
	}

	/**
	 * Keeps questions of type 0 in loading order; loadAllChoiceQuestions keeps type 1, so
	 * questions of any other type end up in neither pool.
	 */
	private ArrayList<Exam> loadAllTrueFalseQuestions(ArrayList<Exam> list) {

		Iterator<Exam> iter = list.iterator();
		ArrayList<Exam> result = new ArrayList<Exam>();

		while (iter.hasNext()) {
			Exam exam = iter.next();
			if (exam.getType() == 0) {
				result.add(exam);
			}
		}

		return result;
	}

	private ArrayList<Exam> loadAllChoiceQuestions(ArrayList<Exam> list) {

		Iterator<Exam> iter = list.iterator();
		ArrayList<Exam> result = new ArrayList<Exam>();

		while (iter.hasNext()) {
			Exam exam = iter.next();
			if (exam.getType() == 1) {
				result.add(exam);
			}
		}

		return result;
	}

	/**
	 * A running or paused exam needs confirmation. Confirming sets state 4 and pauses the timer
	 * before finishing. In any other state the activity finishes at once with the slide-out
	 * animation.
	 */
	private void close() {
		if (state == 1 || state == 4) {
			AlertDialog dlg = new AlertDialog.Builder(TestingActivity.this)
					.setTitle("询问")
					.setMessage("要结束考试吗？")
					.setPositiveButton("结束", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							state = 4;
							TimerTool.getInstance().pauseTime();
							dialog.dismiss();
							finish();
							overridePendingTransition(R.anim.view_move_right_show
									, R.anim.view_move_right_hide);
						}
					})
					.setNegativeButton("取消", (dialog, whichButton) -> dialog.dismiss()).create();
			Window win = dlg.getWindow();
			win.setGravity(Gravity.CENTER);
			win.setWindowAnimations(R.style.dialog_anim);
			dlg.show();
		} else {
			finish();
			overridePendingTransition(R.anim.view_move_right_show
					, R.anim.view_move_right_hide);
		}
	}

	/**
	 * Back is routed through close so a running exam cannot be left without the confirm dialog;
	 * returning true consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void shareImage(File file) {
		Uri uri = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(file);
		} else {
			try {
				String url = MediaStore.Images.Media.insertImage(
						getContentResolver(),
						file.getAbsolutePath(),
						file.getName(),
						"share image");
				uri = Uri.parse(url);
			} catch (FileNotFoundException e) {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.setType("image/*");
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(Intent.createChooser(share, "share"));
	}
}
