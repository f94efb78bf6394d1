/*
 * Practice screen showing every question in the order DataLoader.loadAll returns, one per
 * ViewPager page built from SequenceFragment, and remembering the page reached between visits. A
 * worker thread loads list and posts LOAD_COMPLETE. The main-thread callback then installs the
 * adapter, reads the index saved under "current" in the "config" preferences, and, if it lies
 * inside the list, asks whether to jump there or restart. onDestroy writes current back, so the
 * saved value is the page last selected. The favourite, explanation and jump icons work as in
 * RandomActivity, all keyed by current.
 */
package org.vv.car.exam.c1;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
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
import java.text.MessageFormat;
import java.util.ArrayList;

import org.vv.business.GDTBanner;
import org.vv.data.DataLoader;
import org.vv.vo.Exam;

/**
 * 顺序考试页面
 */
public class SequenceActivity extends FragmentActivity {
    private static final String TAG = "SequenceActivity";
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
     * Selected page index; it is also the value written to preferences in onDestroy.
     */
    int current = 0;
    ArrayList<Exam> list = new ArrayList<Exam>();
    /**
     * Handler(Callback) uses the looper of the constructing thread, the main thread, so
     * MyHandlerCallback may update views.
     */
    Handler handler = new Handler(new MyHandlerCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sequence);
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
            // The chosen position goes through setCurrentItem, so onPageSelected updates current
            // and the counter.
            AlertSkipCard alertSkipCard = new AlertSkipCard(this, list);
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
            // Appends to favorite.xml in the private files directory; the toast repeats
            // addFavorite's returned message.
            String result = dataLoader.addFavorite(exam, file);
            Toast.makeText(SequenceActivity.this,
                    result,
                    Toast.LENGTH_SHORT).show();
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                current = i;
                tvPage.setText((current + 1) + " / " + list.size());

                // Only an exact empty string hides the button; a null explanation keeps it visible
                // without throwing.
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

                Toast.makeText(SequenceActivity.this, "已复制解释内容", Toast.LENGTH_SHORT).show();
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


    private void load() {
        handler.sendEmptyMessage(LOAD_START);

        new Thread(() -> {
            DataLoader dataLoader = new DataLoader();
            // Not shuffled. A saved index points at the same question only while loadAll keeps
            // returning questions in the same order.
            list = dataLoader.loadAll();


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
        // Saved before super.onDestroy. apply updates the in-memory preferences at once and writes
        // to disk in the background.
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("current", current);
        editor.apply();

        super.onDestroy();
    }


    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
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
                    // The screen may have been left while loading; no dialog can be shown then.
                    if (isFinishing() || isDestroyed()) {
                        break;
                    }
                    // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older setUserVisibleHint calls on
                    // the page fragments.
                    adapter = new MyAdapter(SequenceActivity.this.getSupportFragmentManager(),
                            FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

                    viewPager.setAdapter(adapter);
                    // The pager starts at page 0 without an onPageSelected call, so its counter
                    // and explanation button are set here.
                    tvPage.setText("1 / " + list.size());
                    if ("".equals(list.get(0).getAnswerDesc())) {
                        ivDesc.setVisibility(View.GONE);
                    } else {
                        ivDesc.setVisibility(View.VISIBLE);
                    }

                    SharedPreferences sharedPreferences = getSharedPreferences("config",
                            Context.MODE_PRIVATE);

                    // current takes the saved value while the pager still sits at page 0. The
                    // pager moves only when a dialog button is chosen; without a prompt, or when
                    // the prompt is cancelled, current goes back to page 0.
                    current = sharedPreferences.getInt("current", 0);

                    // A resume is offered only for a saved index from 1 up to size minus 2. With
                    // 100 questions, 0 starts fresh and 42 prompts for question 43. 99 (the last
                    // question), or any value at or past the end, takes the else branch.
                    if (current > 0 && (current + 1) < list.size()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SequenceActivity.this);
                        builder.setTitle("记录");
                        builder.setMessage("上次做到第" + (current + 1) + "题, 是否继续？");
                        builder.setPositiveButton("继续", (di, arg) -> {
                            // Moving from page 0 to current also fires onPageSelected; the lines
                            // below then set the counter again in MessageFormat style.
                            viewPager.setCurrentItem(current);
                            // MessageFormat formats numbers with the locale's grouping, so
                            // question 1234 of 1500 reads "1,234/1,500" in an English locale.
                            tvPage.setText(MessageFormat.format("{0}/{1}", (current + 1), list.size()));
                            if ("".equals(list.get(current).getAnswerDesc())) {
                                ivDesc.setVisibility(View.GONE);
                            } else {
                                ivDesc.setVisibility(View.VISIBLE);
                            }
                        });

                        builder.setNegativeButton("重新开始", (di, arg) -> {
                            // Writing 0 here as well removes the old index from preferences even
                            // before onDestroy saves current.
                            current = 0;
                            SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("current", current);
                            editor.apply();

                            // The pager is already on page 0, so setCurrentItem changes nothing
                            // and onPageSelected is not called; the counter and explanation button
                            // are therefore set by hand.
                            viewPager.setCurrentItem(current);
                            tvPage.setText(MessageFormat.format("{0}/{1}", (current + 1), list.size()));

                            if ("".equals(list.get(current).getAnswerDesc())) {
                                ivDesc.setVisibility(View.GONE);
                            } else {
                                ivDesc.setVisibility(View.VISIBLE);
                            }
                        });
                        builder.setOnCancelListener(di -> current = 0);

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        current = 0;
                    }

                    break;
            }

            // Returning true marks the message handled, so Handler's own handleMessage is skipped.
            return true;
        }
    }
}
