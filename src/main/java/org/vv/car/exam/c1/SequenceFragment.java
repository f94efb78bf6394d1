/*
 * Shows one multiple-choice exam question, with an optional image and a radio button per option,
 * and judges the tapped option at once. The Exam travels through the fragment arguments from
 * newInstance to onCreate, and onCreate runs before the view callbacks that read it. onCreateView
 * binds the views, fills in the question and image, and installs the listeners. onViewCreated then
 * builds the option buttons. setOptions rebuilds them from another Exam without changing the one
 * answers are checked against. A wrong answer is also saved through DataLoader to a file in the
 * app's files directory.
 */
package org.vv.car.exam.c1;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import org.vv.data.DataLoader;
import org.vv.vo.Exam;

public class SequenceFragment extends Fragment {
	private static final String TAG = "SequenceFragment";
	/**
	 * Letter labels indexed from zero, so an exam with more than six options would index past this
	 * array.
	 */
	private static final String[] indexName = new String[] { "A", "B", "C", "D", "E", "F" };
	private Exam exam;

	TextView tvQuestion;

	SimpleDraweeView ivLogo;

	RadioGroup rdgOption;

	TextView tvResult;

	/**
	 * The Exam is passed as a Serializable argument so the fragment can be recreated with it.
	 * onCreate reads it back under the same "exam" key.
	 */
	public static SequenceFragment newInstance(Exam exam) {
		SequenceFragment fragment = new SequenceFragment();
		Bundle args = new Bundle();
		args.putSerializable("exam", exam);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exam = (Exam) getArguments().getSerializable("exam");
	}

	/**
	 * Only the buttons come from the given exam. The question text, image and answer check still
	 * use the field set in onCreate.
	 */
	public void setOptions(Exam exam) {

		if (rdgOption != null) { //被销毁的情况下
			System.out.println(exam);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rdgOption.removeAllViews();
			// For example, "X@@Y@@Z" gives three buttons labelled "A、X", "B、Y" and "C、Z", with ids
			// 1, 2 and 3.
			String[] options = exam.getOptions().split("@@");
			RadioButton[] rdoOptions = new RadioButton[options.length];
			for (int i = 0; i < options.length; i++) {
				String option = options[i];
				rdoOptions[i] = new RadioButton(getActivity());
				rdoOptions[i].setButtonDrawable(R.drawable.empty);
				// Ids start at 1 so a checked id can be compared directly with the 1-based answer
				// number.
				rdoOptions[i].setId(i + 1);
				rdoOptions[i].setText(indexName[i] + "、" + option);
				rdoOptions[i].setTextColor(getResources().getColor(R.color.dark_gray));
				rdoOptions[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				rdoOptions[i].setBackgroundResource(R.drawable.radio);
				rdoOptions[i].setLayoutParams(params);
				rdgOption.addView(rdoOptions[i]);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Clearing first keeps buttons from piling up each time the view is created again.
		rdgOption.removeAllViews();
		String[] options = exam.getOptions().split("@@");
		RadioButton[] rdoOptions = new RadioButton[options.length];
		for (int i = 0; i < options.length; i++) {
			String option = options[i];
			rdoOptions[i] = new RadioButton(getActivity());
			rdoOptions[i].setButtonDrawable(R.drawable.empty);
			rdoOptions[i].setId(i + 1);
			rdoOptions[i].setText(indexName[i] + "、" + option);
			rdoOptions[i].setTextColor(getResources().getColor(R.color.dark_gray));
			rdoOptions[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			rdoOptions[i].setBackgroundResource(R.drawable.radio);
			rdoOptions[i].setLayoutParams(params);
			rdgOption.addView(rdoOptions[i]);
		}

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sequence, container, false);

		tvQuestion = rootView.findViewById(R.id.tv_question);
		ivLogo = rootView.findViewById(R.id.iv_logo);
		rdgOption = rootView.findViewById(R.id.rdg_option);
		tvResult = rootView.findViewById(R.id.tv_result);

		tvQuestion.setText(exam.getQuestion());
		// The image name is resolved under the c1 folder of the app assets. With an empty name the
		// image view is removed from layout.
		if (!"".equals(exam.getImgName())) {
			Uri uri = Uri.parse("asset:///c1/" + exam.getImgName());
			ivLogo.setImageURI(uri);
			ivLogo.setVisibility(View.VISIBLE);
		} else {
			ivLogo.setVisibility(View.GONE);
		}

		rdgOption.setOnCheckedChangeListener((radioGroup, id) -> {
			// NO_ID means the selection was cleared, leaving nothing to judge.
			if (id == RadioGroup.NO_ID) {
				return;
			}
			System.out.println(id);
			// The answer string must parse as an integer, or parseInt throws. For example, with
			// answer "2" and id 3 chosen, the else branch shows indexName[1], which is "B".
			if (id == Integer.parseInt(exam.getAnswer())) {
				tvResult.setText("恭喜您，答对了！");
				tvResult.setBackgroundColor(getResources().getColor(R.color.light_green));
			} else {
				tvResult.setText("答错了，正确答案：" + indexName[Integer.parseInt(exam.getAnswer()) - 1]);
				tvResult.setBackgroundColor(getResources().getColor(R.color.light_red));
				tvResult.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.vv_shake));
				// Only wrong answers are recorded, in wrong.xml under the app's private files
				// directory.
				new DataLoader().addWrong(exam, new File(getActivity().getFilesDir(), "wrong.xml"));
			}
		});
		// Tapping the question copies its text to the clipboard.
		tvQuestion.setOnClickListener(view -> {
			((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(exam.getQuestion());
			Toast.makeText(getActivity(), "已复制题目", Toast.LENGTH_SHORT).show();
		});
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
