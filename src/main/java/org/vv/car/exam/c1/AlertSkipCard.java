/*
 * Shows a dialog that lists every question as a one-based number in a grid. Tapping a cell reports
 * its zero-based position to the caller's listener and then closes the dialog. The exams list is
 * kept from construction and is read only when show() runs, so its size at that moment sets both
 * the info text and the cell count.
 */
package org.vv.car.exam.c1;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.vv.vo.Exam;

/**
 * 题号卡对话框：列出全部题号，点击跳到该题
 */
public class AlertSkipCard {

    Context context;
    List<Exam> exams;

    /**
     * Receives the zero-based index of the tapped cell, which is also the index into exams.
     */
    public interface IExamCardListener {
        void callback(int position);
    }

    public AlertSkipCard(Context context, List<Exam> exams) {
        this.context = context;
        this.exams = exams;
    }

    /**
     * Same dialog as AlertExamCard: content set after show(), one one-based cell per question.
     */
    public void show(final IExamCardListener examCardListener) {
        final AlertDialog alertDlg = new AlertDialog.Builder(context).create();
        // The dialog is shown first and the layout is set on its window afterwards, so the views
        // below are looked up in that window rather than in an inflated view.
        alertDlg.show();
        Window window = alertDlg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_anim);
        window.setContentView(R.layout.alert_exam_card);

        TextView tvInfo = window.findViewById(R.id.tv_info);
        tvInfo.setText("共 " + exams.size() + " 题，点击题号跳转");

        List<String> numbers = new ArrayList<>();
        // Labels are i + 1, so for 100 exams the cells read 1 to 100 while the listener receives 0
        // to 99.
        for (int i = 0; i < exams.size(); i++) {
            numbers.add(String.valueOf(i + 1));
        }
        GridView gvCard = window.findViewById(R.id.gv_card);
        gvCard.setAdapter(new ArrayAdapter<>(context, R.layout.exam_card_gv_item, R.id.tv_num, numbers));
        gvCard.setOnItemClickListener((parent, view, position, id) -> {
            // The listener runs before dismiss, so the caller can move to the question while the
            // dialog is still open.
            examCardListener.callback(position);
            alertDlg.dismiss();
        });
    }
}
