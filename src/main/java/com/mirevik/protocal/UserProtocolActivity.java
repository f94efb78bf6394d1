/*
 * Displays one of two bundled raw text resources, agreement or safe, and lets a single button swap
 * between them. The isAgreement intent extra picks which one opens first and defaults to true, so
 * an intent without it starts on the agreement. The button's own label records which text is
 * showing, and each tap loads the other resource through readAbout and relabels the button.
 */
package com.mirevik.protocal;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserProtocolActivity extends AppCompatActivity {

    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);

        final TextView tvAbout = findViewById(R.id.tv_about);
        btn = findViewById(R.id.button);

        boolean isAgreement = getIntent().getBooleanExtra("isAgreement", true);
        if (isAgreement) {
            tvAbout.setText(readAbout(R.raw.agreement));
            btn.setText("查看用户隐私声明");
        } else {
            tvAbout.setText(readAbout(R.raw.safe));
            btn.setText("查看用户协议");
        }

        btn.setOnClickListener(v -> {
            // The label is the only state. If it ever differs from the two strings set in
            // onCreate, every tap takes the else branch and shows the agreement.
            if (btn.getText().equals("查看用户隐私声明")) {
                btn.setText("查看用户协议");
                tvAbout.setText(readAbout(R.raw.safe));
            } else {
                btn.setText("查看用户隐私声明");
                tvAbout.setText(readAbout(R.raw.agreement));
            }
        });
    }

    /**
     * Reads the resource as UTF-8 line by line and appends the platform line separator after each
     * line, so a two-line file comes back as both lines, each followed by a separator. On an
     * IOException it returns whatever was read so far, which may be empty.
     */
    private String readAbout(int id) {
        StringBuilder about = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(id), "utf-8"));
            String str = null;
            while (null != (str = reader.readLine())) {
                about.append(str).append(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return about.toString();
    }

    @Override
    public void onBackPressed() {
        UserProtocolActivity.this.finish();
        super.onBackPressed();
    }
}
