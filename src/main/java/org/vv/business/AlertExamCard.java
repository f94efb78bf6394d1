/*
 * Shows an answer-sheet dialog with one numbered cell per Answer, and tapping a cell passes its
 * position to the IExamCardListener given to show, then closes the dialog. show builds the dialog
 * and its grid first. It then counts unanswered answers on a background thread and sends
 * INIT_COMPLETE to handler, which sets the adapter and the info line. state picks the mode: 2
 * colors cells as right or wrong, and any other value colors them as answered or not.
 */
package org.vv.business;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.vv.car.exam.c1.R;
import org.vv.vo.Answer;

/**
 * 答题卡对话框
 */
public class AlertExamCard {

    // handler id
    private static final int INIT_COMPLETE = 0x1000;

    List<Answer> answers;
    // 为 2 时显示对错结果，否则显示作答情况
    int state;
    GridView gvCard;
    TextView tvInfo;

    /**
     * new Handler() binds to the looper of the thread that creates this object, so the adapter and
     * info text are set on that thread, not on the counting thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INIT_COMPLETE) {
                MyAdapter myAdapter = new MyAdapter(context);
                gvCard.setAdapter(myAdapter);
                if (state == 2) {
                    tvInfo.setText(Html.fromHtml("<font color='#FFAABF'>红色</font>表示做错的题目，<font color='#E1FED3'>绿色</font>为正确题目"));
                } else {
                    // remainCount holds the worker's final count here. For example, 20 answers
                    // with 3 at selId -1 show 3 as the red number.
                    tvInfo.setText(Html.fromHtml("还有 <font color='#D90011'>" + remainCount + "</font> 道题没有完成"));
                }
            }
        }
    };

    Context context;
    int remainCount = 0;

    // 定义回调接口
    public interface IExamCardListener {
        void callback(int position);
    }

    public AlertExamCard(Context context, List<Answer> answers, int state) {
        this.context = context;
        this.answers = answers;
        this.state = state;
    }

    public void show(final IExamCardListener examCardListener) {
        final AlertDialog alertDlg = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced with alert_exam_card, and the
        // views below are looked up in that layout.
        alertDlg.show();
        alertDlg.setCanceledOnTouchOutside(false);
        Window window = alertDlg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_anim);
// 设置布局
        window.setContentView(R.layout.alert_exam_card);

        tvInfo = window.findViewById(R.id.tv_info);
        gvCard = window.findViewById(R.id.gv_card);
        gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before dismiss, with position counted from 0 while the cell
                // label shows position + 1.
                examCardListener.callback(position);
                alertDlg.dismiss();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < answers.size(); i++) {
                    // A selId of -1 means unanswered, the same test getView uses to choose the
                    // box_no_sel background.
                    if (answers.get(i).getSelId() == -1) {
                        remainCount++;
                    }
                }
                // Sent only after the loop, so handleMessage reads the completed count, and the
                // grid has no adapter until then.
                handler.sendEmptyMessage(INIT_COMPLETE);
            }
        }).start();
    }

    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return answers.size();
        }

        @Override
        public Object getItem(int position) {
            return answers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.exam_card_gv_item, null, false);
            TextView tv = view.findViewById(R.id.tv_num);

            final Answer answer = answers.get(position);

            tv.setText("" + (position + 1));
            if (state == 2) {
                if (answer.isWrong()) {
                    tv.setBackgroundResource(R.drawable.box_wrong);
                } else {
                    tv.setBackgroundResource(R.drawable.box_right);
                }
            } else {
                if (answer.getSelId() != -1) {
                    tv.setBackgroundResource(R.drawable.box_sel);
                } else {
                    tv.setBackgroundResource(R.drawable.box_no_sel);
                }
            }
            return view;
        }
    }
}
