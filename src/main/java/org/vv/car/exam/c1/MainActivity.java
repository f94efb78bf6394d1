/*
 * Home screen listing eight menu rows in a ListView and routing taps. Rows 0 to 6 open the
 * activities in intentClass, and row 7 opens another installed app or its store page. MyAdapter
 * builds each row from four parallel resource arrays, all read with the same position index. The
 * toolbar's navigation icon opens InfoMenuActivity. The share item draws the qrcode drawable onto
 * the welcome drawable and passes the result to ShareUtils. A first back-key press asks for
 * confirmation before the activity finishes.
 */
package org.vv.car.exam.c1;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import org.vv.business.GDTBanner;
import org.vv.business.ShareUtils;

public class MainActivity extends AppCompatActivity  {

    ListView lvItem;

    /**
     * Targets indexed by list position. Only indexes 0 to 6 are read, because the click listener
     * sends position 7 down its other branch, so the null in the last slot never reaches an
     * Intent.
     */
    Class<?>[] intentClass = new Class<?>[]{
            SequenceActivity.class, RandomActivity.class,
            TestingActivity.class, WrongActivity.class,
            FavoriteActivity.class, TrafficCatelogActivity.class,
            FeedActivity.class, null,
            };

    /**
     * getCount returns this array's length (8), so imageLogoIds, itemIds and itemSubIds must hold
     * at least as many entries for getView to index them.
     */
    int[] imageBGIds = new int[]{
            R.drawable.btn_blue,
            R.drawable.btn_purple,
            R.drawable.btn_green,
            R.drawable.btn_orange,
            R.drawable.btn_red,
            R.drawable.btn_blue,
            R.drawable.btn_purple,
            R.drawable.btn_green,
    };

    int[] imageLogoIds = new int[]{
            R.drawable.ic_list,
            R.drawable.ic_random,
            R.drawable.ic_testing,
            R.drawable.ic_wrong,
            R.drawable.ic_favorite,
            R.drawable.ic_sign,
            R.drawable.ic_feed,
            R.mipmap.ic_launcher,
    };

    /**
     * Titles are matched to rows by array position, not by the number in the resource name: row 5
     * shows item_6, row 6 shows item_7 and row 7 shows item_5.
     */
    int[] itemIds = new int[]{
            R.string.item_0, R.string.item_1,
            R.string.item_2, R.string.item_3,
            R.string.item_4, R.string.item_6,
            R.string.item_7, R.string.item_5,
    };

    int[] itemSubIds = new int[]{
            R.string.item_0_sub, R.string.item_1_sub,
            R.string.item_2_sub, R.string.item_3_sub,
            R.string.item_4_sub, R.string.item_6_sub,
            R.string.item_7_sub, R.string.item_5_sub,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, InfoMenuActivity.class);
            startActivity(intent);
        });

        lvItem = findViewById(R.id.lv_catelog);
        MyAdapter adapter = new MyAdapter();
        lvItem.setAdapter(adapter);

        lvItem.setOnItemClickListener((parent, itemView, position, id) -> {

            if (position < 7) {
                Intent intent = new Intent(MainActivity.this, intentClass[position]);
                startActivity(intent);
                // Slides left on the way in; RandomActivity and SequenceActivity play the matching
                // slide-right pair when their back icon finishes them.
                overridePendingTransition(
                        R.anim.view_move_left_show,
                        R.anim.view_move_left_hide);
            } else {

                // Row 7: if the other package is installed, it is started through an explicit
                // component name; otherwise its store page is requested.
                if (checkInstall("org.vv.car.exam.c4")) {
                    ComponentName componentName = new ComponentName("org.vv.car.exam.c4",
                            "org.vv.car.exam.c4.WelcomeActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    intent.setAction("android.intent.action.VIEW");
                    startActivity(intent);
                } else {
                    // A market: URI needs an app that handles it. With none installed,
                    // startActivity throws and the toast is shown instead.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=org.vv.car.exam.c4"));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this, "没有找到可用的应用市场，需要通过应用市场" +
                                "才能安装", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });

        // 横幅广告
        new GDTBanner(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // decodeResource normally returns an immutable bitmap, while a Canvas can only draw into a
        // mutable one, so both images are copied with isMutable true. RGB_565 drops alpha and uses
        // two bytes per pixel.
        if (id == R.id.action_share) {
            Bitmap bg = BitmapFactory.decodeResource(this.getResources(), R.drawable.welcome);
            Bitmap bg1 = bg.copy(Bitmap.Config.RGB_565,true);
            Bitmap top = BitmapFactory.decodeResource(this.getResources(), R.drawable.qrcode);
            Bitmap top1 = top.copy(Bitmap.Config.RGB_565,true);
            this.combineImage(bg1, top1);
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * 模态对话框
     */
    protected void dialog() {
        // The dialog is built on every call. Exit finishes the activity, the neutral button opens
        // this app's own store page through getPackageName, and the negative button only
        // dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要退出吗？");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                MainActivity.this.finish();
            }
        });
        builder.setNeutralButton("支持", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id="+getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "没有找到可用的应用市场", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("返回",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press opens the dialog and is consumed. Auto-repeat
        // events from a held key (repeat count above 0) and all other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager does not know,
     * so catching it is the "not installed" answer.
     */
    private boolean checkInstall(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Draws fg into bg's own pixels, 40 pixels in from the bottom-right corner. For example, a
     * 720x1280 bg and a 200x200 fg give left 480 and top 1040. bg must be mutable.
     */
    private void combineImage(Bitmap bg, Bitmap fg) {
        Canvas canvas = new Canvas(bg);
        int paddingTop = canvas.getHeight() - fg.getHeight() - 40;
        int paddingLeft = canvas.getWidth() - fg.getWidth() - 40;
        canvas.drawBitmap(fg, paddingLeft, paddingTop, null);
        // fg is recycled here and must not be drawn again. bg stays alive because it is saved and
        // shared below.
        fg.recycle();

        ShareUtils shareUtils = new ShareUtils();
        // 保存图片
        Uri uri = shareUtils.saveImage(MainActivity.this, bg);
        // 分享图片
        new ShareUtils().share(MainActivity.this, uri);
    }

    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyAdapter() {
            this.inflater = LayoutInflater.from(MainActivity.this);
        }

        @Override
        public int getCount() {
            return imageBGIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View view;
            ViewHolder holder = null;

            // With no recycled row, a new one is inflated without a parent, and its child views
            // are looked up once and kept in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.list_item,null, false);
                holder = new ViewHolder();
                holder.ivItem = view.findViewById(R.id.iv_item);
                holder.cardView = view.findViewById(R.id.cardView);
                holder.tvItem = view.findViewById(R.id.tv_item);
                holder.tvItemSub = view.findViewById(R.id.tv_item_sub);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // All four fields are set on every call, because a recycled row still shows the row it
            // displayed before.
            holder.ivItem.setImageResource(imageLogoIds[position]);
            holder.cardView.setBackgroundResource(imageBGIds[position]);
            holder.tvItem.setText(itemIds[position]);
            holder.tvItemSub.setText(itemSubIds[position]);

            return view;
        }
    }

    /**
     * Static, so a cached row holds no reference to the activity.
     */
    static class ViewHolder {
        ImageView ivItem;
        CardView cardView;
        TextView tvItem;
        TextView tvItemSub;
    }
}
