/*
 * Full-screen image pager built from a list of drawable resource ids passed in the intent. Each
 * creation with a non-empty list records isFirst=false in the "launchState" preferences. On the
 * last page, a leftward swipe or a tap on the image runs the static SideClickAction.action hook
 * with this activity. Leaving takes two Back presses within two seconds, which sets result 1289.
 * The touch and page listeners share the page index, the last touch x and a one-shot swipe flag.
 */
package com.bi.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bi.mobile.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SideImgActivity extends BaseActivity {
    public static final String KEY_STATE = "launchState";
    public static final int KEY_IMAGE_RESULT = 1289;
    public static final String KEY_IMAGE = "imgData";

    /**
     * Updated by onPageSelected; the touch listener compares it with the last index.
     */
    private int currentIndex;

    /**
     * Set once the last-page swipe has fired, so later gestures never fire it again; taps on the
     * last image are not guarded by it.
     */
    private boolean isFinish;

    /**
     * Raw x of the previous touch event on the last page; 0 means the current gesture has no
     * previous event.
     */
    private float lastX;

    private LinearLayout layout;

    private ViewPager viewPager;

    private List<Integer> imgs;

    /**
     * Time of the previous Back press in milliseconds, read by onBackPressed.
     */
    long lastTime;

    /**
     * Static hook the caller assigns before launching; it stays set across instances, and while it
     * is null the swipe and tap do nothing.
     */
    public static class SideClickAction {
        public interface ActionImpl {
            void toDo(Activity activity);
        }

        public static ActionImpl action;
    }


    /**
     * Launches for a result, so the caller receives KEY_IMAGE_RESULT when the user leaves with a
     * double Back.
     */
    public static void startSideActivity(Activity ctx, ArrayList<Integer> imgs, int request) {
        Intent intent = new Intent(ctx, SideImgActivity.class);
        intent.putExtra(KEY_IMAGE, imgs);
        ctx.startActivityForResult(intent, request);
    }

    public static void startSideActivity(Context ctx, ArrayList<Integer> imgs) {
        Intent intent = new Intent(ctx, SideImgActivity.class);
        intent.putExtra(KEY_IMAGE, imgs);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            imgs = getIntent().getIntegerArrayListExtra(KEY_IMAGE);
            // With a null or empty list, onCreate returns before setting any content, so no pager,
            // preference write or listeners are set up.
            if (imgs == null || imgs.size() == 0) return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        viewPager = new ViewPager(this);
        viewPager.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(viewPager);
        WelcomePagerAdapter adapter = new WelcomePagerAdapter(imgs);
        viewPager.setAdapter(adapter);
        // 初始化完成后，设置isFirst = false
        SharedPreferences preferences = getSharedPreferences(KEY_STATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirst", false);
        editor.apply();

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: on the last page, a move at raw x 500 after one at 520 gives 500 - 520
                // < 0, a finger moving left past the end, so the hook fires once. The first event
                // of a gesture only records x, because lastX is still 0.
                if (currentIndex == imgs.size() - 1) {
                    float x = event.getRawX();
                    if (lastX != 0 && (x - lastX < 0) && !isFinish) {
                        isFinish = true;
                        if (SideClickAction.action != null) {
                            SideClickAction.action.toDo(SideImgActivity.this);
                        }
                    }
                    lastX = x;
                }
                // Resetting on lift makes each new gesture start without a previous x.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastX = 0;
                }
                // Returning false leaves the touch to the pager, so paging still works.
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
            }
        });
    }

    @Override
    public void onBackPressed() {//连按两次退出
        // Example: a press at 10000 ms after one at 7000 ms (gap 3000) only shows the prompt,
        // while a press at 11500 ms (gap 1500) sets the result and finishes. lastTime is updated
        // on every press.
        if (System.currentTimeMillis() - lastTime > 2000) {
            ToastUtils.toast(this, "再按一次退出");
        } else {
            setResult(KEY_IMAGE_RESULT);
            super.onBackPressed();
        }
        lastTime = System.currentTimeMillis();
    }

    /**
     * Creates one full-size, stretched ImageView per resource id when the pager asks for it, and
     * removes it when the pager destroys it.
     */
    class WelcomePagerAdapter extends PagerAdapter {
        private List<Integer> imgs;

        public WelcomePagerAdapter(List<Integer> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imgs.get(position));
            container.addView(imageView);
            // Only the last page's image gets a tap listener, and it calls the hook on every tap.
            if (position == imgs.size() - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SideClickAction.action != null)
                            SideClickAction.action.toDo(SideImgActivity.this);
                    }
                });
            }
            return imageView;
        }
    }

    /**
     * Empty overrides; this screen does nothing on these base-class callbacks.
     */
    @Override
    protected void loadPageFinish(String url) {

    }

    @Override
    public void appInit(boolean b) {

    }
}
