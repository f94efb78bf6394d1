/*
 * Practice screen showing every question in random order, one per ViewPager page built from
 * SequenceFragment. load starts a worker thread that replaces list with DataLoader.loadAll's
 * result, shuffles it and posts LOAD_COMPLETE. The handler's callback then installs the pager
 * adapter on the main thread. current mirrors the selected page and is shared by the favourite and
 * explanation buttons, which both act on list.get(current).
 */
package org.vv.car.exam.c1;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.vv.business.GDTBanner;
import org.vv.data.DataLoader;
import org.vv.vo.Exam;

public class RandomActivity extends FragmentActivity {
    private static final String TAG = "RandomActivity";
    /**
     * Only LOAD_COMPLETE triggers work in MyHandlerCallback; the LOAD_START case does nothing.
     */
    private static final int LOAD_START = 0x1000;
    private static final int LOAD_COMPLETE = 0x1001;

    ImageView ivBack;
    ImageView ivNav;
    ImageView ivStar;
    ImageView ivDesc;
    TextView tvPage;
    ViewPager viewPager;
    MyAdapter adapter;

    DataLoader dataLoader;

    /**
     * Index of the page on screen; it stays 0 until onPageSelected reports a move.
     */
    int current = 0;
    /**
     * The loader thread replaces this list rather than filling it, so it stays empty, and the
     * isEmpty guards return early, until that thread assigns it.
     */
    ArrayList<Exam> list = new ArrayList<Exam>();
    /**
     * Handler(Callback) binds to the looper of the thread constructing the activity, which is the
     * main thread, so the callback may touch views.
     */
    Handler handler = new Handler(new MyHandlerCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random);
        dataLoader = new DataLoader();

        ivNav = findViewById(R.id.iv_nav);
        ivStar = findViewById(R.id.iv_star);
        ivDesc = findViewById(R.id.iv_desc);
        viewPager = findViewById(R.id.pager);
        tvPage = findViewById(R.id.tv_page);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> {
            finish();
            overridePendingTransition(
                    R.anim.view_move_right_show,
                    R.anim.view_move_right_hide);
        });

        ivNav.setOnClickListener(view -> {
            AlertSkipCard alertSkipCard = new AlertSkipCard(this, list);
            // setCurrentItem fires onPageSelected when the page actually changes, which keeps
            // current and the counter in step.
            alertSkipCard.show(pos -> viewPager.setCurrentItem(pos));
        });

        ivStar.setOnClickListener(view -> {
            // Until the loader thread has filled list there is no question to act on.
            if (list.isEmpty()) {
                return;
            }
            Exam exam = list.get(current);
            File file = new File(getFilesDir(),
                    "favorite.xml");
            // Favourites are written to favorite.xml in the app's private files directory, and the
            // toast shows whatever message addFavorite returns.
            String result = dataLoader.addFavorite(exam, file);
            Toast.makeText(RandomActivity.this, result, Toast.LENGTH_SHORT).show();
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                current = i;
                tvPage.setText((current + 1) + " / " + list.size());

                // "".equals(...) treats only an empty string as having no explanation; a null one
                // leaves the button visible and does not throw.
                if ("".equals(list.get(i).getAnswerDesc())) {
                    ivDesc.setVisibility(View.GONE);
                } else {
                    ivDesc.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });


        ivDesc.setOnClickListener(view -> {
            if (list.isEmpty()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("本题解释");
            builder.setMessage(list.get(current).getAnswerDesc());
            builder.setPositiveButton("返回", null);
            builder.setNegativeButton("复制解释", (di, arg) -> {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(list.get(current).getAnswerDesc());

                Toast.makeText(RandomActivity.this, "已复制解释内容", Toast.LENGTH_SHORT).show();
            });
            AlertDialog alertDialog = builder.create();
            Window win = alertDialog.getWindow();
            win.setGravity(Gravity.CENTER);
            win.setWindowAnimations(R.style.dialog_anim);

            alertDialog.show();
        });

        // 加载数据
        load();

        // 横幅广告
        new GDTBanner(this);
    }

    /**
     * 启动线程加载数据
     */
    private void load() {
        handler.sendEmptyMessage(LOAD_START);

        new Thread(() -> {
            // The thread makes its own DataLoader instead of using the field, so it shares no
            // loader instance with the main thread.
            DataLoader dataLoader = new DataLoader();
            list = dataLoader.loadAll();
            // The list is shuffled before LOAD_COMPLETE is sent, so the adapter only ever sees the
            // random order, and each opening of the screen gives a new order.
            Collections.shuffle(list);

            handler.sendEmptyMessage(LOAD_COMPLETE);
        }).start();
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


    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of the
     * ones it drops. getItem creates a new SequenceFragment for each page's question.
     */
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

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case LOAD_START:
                    break;
                case LOAD_COMPLETE:
                    // setAdapter does not call onPageSelected for the first page, so the counter
                    // and explanation button for page current (0 on first load) are set here.
                    adapter = new MyAdapter(RandomActivity.this.getSupportFragmentManager());
                    viewPager.setAdapter(adapter);
                    tvPage.setText((current + 1) + "/" + list.size());
                    if ("".equals(list.get(current).getAnswerDesc())) {
                        ivDesc.setVisibility(View.GONE);
                    } else {
                        ivDesc.setVisibility(View.VISIBLE);
                    }

                    break;
            }

            // Returning true marks the message handled, so Handler's own handleMessage is skipped.
            return true;
        }
    }
}
