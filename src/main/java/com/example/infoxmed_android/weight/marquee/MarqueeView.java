/*
 * Rotates one-line study-time banners in a ViewFlipper, filling them from the app's local database
 * and refreshing them on a timer. Construction reads styled attributes, registers with EventBus,
 * adds the flipper and starts a background query through getTodayUserTime. Query results come back
 * through mHandler: the first non-null one goes to getData, which builds the banner views and
 * starts the 30-second Timer, and later ones rewrite the existing TextViews in place. AnimRunnable
 * advances the flipper on a posted loop guarded by isStarted; attach and detach,
 * stopViewAnimator/startViewAnimator and the 1018/1019 events start and stop that loop and the
 * timer.
 */
package com.example.infoxmed_android.weight.marquee;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.bean.home.TodayUserTimeBean;
import com.example.infoxmed_android.bean.my.MarqueeBean;
import com.example.infoxmed_android.net.LinkWeb;
import com.example.infoxmed_android.utile.DateUtils;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.JumpUtil;
import com.example.infoxmed_android.utile.LogUtil;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.SharedPreferencesUtil;
import com.example.infoxmed_android.utile.SharedPreferencesUtils;
import com.example.infoxmed_android.utile.SpzUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarqueeView extends RelativeLayout {
    private static final String TAG = "MarqueeView：";
    private ViewFlipper mViewFlipper;

    /**
     * Milliseconds a banner stays before the first flip; later flips are posted every mInterval +
     * animDuration, so the defaults give 3000 ms and then 3500 ms.
     */
    private int mInterval = 3000;
    private int mTextColor = 0xFF4B639F;
    /**
     * Held in sp, since setTextView hands it to TextView.setTextSize.
     */
    private int mTextSize = 10;
    private AnimRunnable mRunnable = new AnimRunnable();
    private int animDuration = 500;
    /**
     * Set while off-window so that startViewAnimator cannot restart the loop on a detached view.
     */
    private boolean isDetachedFromWindow;
    /**
     * Picks which handler message a query result sends; true only until the first non-null result
     * has been posted.
     */
    private boolean isFirstShow = true;

    private List<TodayUserTimeBean> mTodayUserTimeBean;// 定义一个存放学习时长的集合, 目的：（判断当日学习时长是否为空）
    /**
     * Banner items in flipper order; child i of mViewFlipper is built from element i, which the
     * click handler and updateChildViewContent rely on.
     */
    private List<MarqueeBean> marqueeBeans = new ArrayList<>();

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);

        mInterval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, mInterval);

        mTextColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor, mTextColor);

        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // For example, 30px at scaledDensity 3.0 ends up as 10.
            mTextSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, mTextSize);

            // getDimension gives pixels; setTextSize reads sp, so convert back.
            mTextSize = Math.round(mTextSize / context.getResources().getDisplayMetrics().scaledDensity);
        }

        animDuration = typedArray.getInt(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);

        // Registered here so update() receives events from the start; onAttachedToWindow registers
        // again only after a detach has unregistered.
        EventBus.getDefault().register(this); //EventBus注册

        mViewFlipper =
                new ViewFlipper(getContext());
        mViewFlipper.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT)
        );

        addView(mViewFlipper);

        mViewFlipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from NoDoubleClick.check(500) drops the click.
                if (NoDoubleClick.check(500)) {
                    return;
                }
                int displayedChild = mViewFlipper.getDisplayedChild();
                // Before the first query result (or after a null one) there is no item to open.
                if (displayedChild >= marqueeBeans.size()) {
                    return;
                }
                // Both study-time titles record the same tracking events and open the usage page;
                // "今日甄选" and any other title only reach the listener below.
                switch (marqueeBeans.get(displayedChild).getTitle()) {
                    case "今日学习":
                        DotUtile.UsedTime();
                        JumpUtil.mNewJump(context, LinkWeb.userUseTime);
                        DotUtile.addUserUA(context, "AI$001$001");
                        break;
                    case "学习时长":
                        DotUtile.UsedTime();
                        JumpUtil.mNewJump(context, LinkWeb.userUseTime);
                        DotUtile.addUserUA(context, "AI$001$001");
                        break;
                    case "今日甄选":
                        break;
                }
                if (mListener != null) {
                    mListener.onItemClick(marqueeBeans.get(displayedChild).getTitle(), displayedChild);
                }
            }
        });
        startViewAnimator();
        getTodayUserTime();

    }

    /**
     * Today's total from the last query, with 60 as its floor.
     */
    private int allToadyTime = 0;
    /**
     * Shared by the flip loop and the refresh timer: while false, no flips are posted and the
     * timer skips its query.
     */
    private boolean isStarted = true;
    /**
     * startViewAnimator requires this to be true before it starts the loop.
     */
    private boolean scroll = true;
    private int inAnimResId = R.anim.marquee_bottom_in;
    private int outAnimResId = R.anim.marquee_bottom_out;
    /**
     * The refresh timer; cancelled on detach and started again on attach.
     */
    private Timer mTimer;

    /**
     * 开启定时刷新学习时长
     */
    public void startTimer() {
        // Cancelling first keeps a second call, such as the one from onAttachedToWindow, from
        // leaving two timers running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        /**
         *  Timer和TimerTask用来来开启一个定时器
         *  new Timer().scheduleAtFixedRate(TimerTask task, long delay, long period)
         *  task->执行任务，delay->延时时间，period->执行间隔时间
         */
        mTimer.scheduleAtFixedRate(new TimerTask() { // 定时器
            @Override
            public void run() {
                // The first run is immediate (delay 0) on the timer thread and repeats every 30 s;
                // getTodayUserTime then does the database read on a thread of its own.
                if (isStarted) {
                    LogUtil.d(TAG, "运行一次刷新");
                    getTodayUserTime();
                }
            }
        }, 0, 30000);//每半分钟刷新一次
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * view; worker results reach the views through it, with what 1 refreshing existing banners and
     * what 2 doing first-time setup.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // This empties the same list object the field points to, which is then
                    // refilled and passed back to updateMarqueeData.
                    marqueeBeans.clear();
                    if ("0" != DateUtils.convertSecondsToTime(SpzUtils.getInt("totalUsedTime", 0))) {
                        // The total shown is the stored totalUsedTime plus the separately stored
                        // time value, passed through convertSecondsToTime.
                        int time = (int) SharedPreferencesUtils.getLong("time", 0);
                        marqueeBeans.add(
                                new MarqueeBean("学习时长",
                                        DateUtils.convertSecondsToTime(SpzUtils.getInt("totalUsedTime", 0) + time)));
                    }
                    MarqueeView.this.updateMarqueeData(marqueeBeans);
                    break;
                case 2:
                    getData();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * First-result path: appends the study-time item to the current list, builds the flipper views
     * and only then starts the periodic refresh, so the timer exists only after a first non-null
     * query.
     */
    private void getData() {
        if ("0" != DateUtils.convertSecondsToTime(SpzUtils.getInt("totalUsedTime", 0))) {
            int time = (int) SharedPreferencesUtils.getLong("time", 0);
            marqueeBeans.add(
                    new MarqueeBean("学习时长",
                            DateUtils.convertSecondsToTime(SpzUtils.getInt("totalUsedTime", 0) + time)));
        }

        setDatasWithDrawableIcon(marqueeBeans);
        startTimer();


    }

    /**
     * 停止循环动画
     */
    public void stopViewAnimator() {
        // Removing the pending runnable cancels the next flip; a flip whose animation is already
        // running still finishes.
        if (isStarted) {
            removeCallbacks(mRunnable);
            isStarted = false;
        }
    }

    /**
     * 开始循环动画
     */
    public void startViewAnimator() {
        // Requires scrolling enabled, the loop not already running (so a second copy of the
        // runnable is not posted while one is pending) and the view attached.
        if (scroll && !isStarted && !isDetachedFromWindow) {
            isStarted = true;
            postDelayed(mRunnable, mInterval);
        }
    }

    private class AnimRunnable implements Runnable {

        @Override
        public void run() {
            // Rechecked because a post may already be queued when stopViewAnimator clears the
            // flag.
            if (isStarted) {
                setInAndOutAnimation(inAnimResId, outAnimResId);
                mViewFlipper.showNext();

                // Adding animDuration keeps the next flip from starting while the in/out animation
                // of this one is still running.
                postDelayed(this, mInterval + animDuration);
            } else {
                stopViewAnimator();
            }
        }
    }

    /**
     * Animations are loaded before each flip and given animDuration, replacing any duration set in
     * the anim resources.
     */
    private void setInAndOutAnimation(int inAnimResId, int outAnimResId) {
        Animation animIn = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        animIn.setDuration(animDuration);
        mViewFlipper.setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        animOut.setDuration(animDuration);
        mViewFlipper.setOutAnimation(animOut);
    }

    /**
     * 设置要显示的数据
     */
    public void setDatasWithDrawableIcon(List<MarqueeBean> marqueeBeans) {
        // Null or empty input returns early and keeps the current list and views.
        if (marqueeBeans == null || marqueeBeans.isEmpty()) {
            return;
        }
        // The caller's list becomes the field itself, so clear() in mHandler case 1 empties that
        // same object.
        this.marqueeBeans = marqueeBeans;

        // 清空ViewFlipper中所有的子view
        mViewFlipper.removeAllViews();

        // 遍历传入的marqueeBeans列表，添加子view到ViewFlipper
        for (int i = 0; i < marqueeBeans.size(); i++) {
            // 创建一个相对布局并设置内边距
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.setPadding(PixelUtil.dip2px(getContext(), 20), 0,
                    PixelUtil.dip2px(getContext(), 15), 0);
            // 创建一个ImageView，并设置布局参数
            ImageView imageView = new ImageView(getContext());
            int width = PixelUtil.dip2px(getContext(), 59);
            int height = PixelUtil.dip2px(getContext(), 15);
            RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(width, height);
            relativeLayoutLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView.setLayoutParams(relativeLayoutLayoutParams);

            // 创建另一个ImageView，并设置布局参数
            ImageView imageView1 = new ImageView(getContext());
            int width1 = PixelUtil.dip2px(getContext(), 9);
            int height1 = PixelUtil.dip2px(getContext(), 15);

            imageView1.setImageResource(R.mipmap.icon_literture_type);
            imageView1.setId(View.generateViewId());
            RelativeLayout.LayoutParams relativeLayoutLayoutParams1 = new RelativeLayout.LayoutParams(width1, height1);
            relativeLayoutLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayoutLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView1.setLayoutParams(relativeLayoutLayoutParams1);
            // 创建一个TextView用于显示文本内容
            TextView tvTitle = new TextView(getContext());
            setTextView(tvTitle, i);

            // 设置TextView的布局参数
            RelativeLayout.LayoutParams relativeLayoutLayoutParams2 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The title sits to the left of the right-hand icon, which is why imageView1 needs a
            // generated id.
            relativeLayoutLayoutParams2.addRule(RelativeLayout.LEFT_OF, imageView1.getId());
            relativeLayoutLayoutParams2.rightMargin = PixelUtil.dip2px(getContext(), 10);
            relativeLayoutLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);

            tvTitle.setLayoutParams(relativeLayoutLayoutParams2);
            // 将以上创建的view添加到相对布局中
            relativeLayout.addView(imageView, relativeLayoutLayoutParams);
            relativeLayout.addView(imageView1, relativeLayoutLayoutParams1);
            relativeLayout.addView(tvTitle, relativeLayoutLayoutParams2);
            // 根据不同的标题设置imageView的图像
            switch (marqueeBeans.get(i).getTitle()) {
                case "学习时长":
                    imageView.setImageResource(R.mipmap.iv_study_duration);
                    break;
                case "今日甄选":
                    imageView.setImageResource(R.mipmap.icon_selection_today);
                    break;
                case "今日学习":
                    imageView.setImageResource(R.mipmap.iv_today_learn);
                    break;
            }
            // 设置relativeLayout的布局参数，并将其添加到ViewFlipper中
            relativeLayout.setLayoutParams(
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT)
            );
            mViewFlipper.addView(relativeLayout, i);

        }
        startViewAnimator();
    }

    private void setTextView(TextView tvTitle, int i) {
        // "今日甄选" items show their content as plain text with a status icon; every other item is
        // treated as a duration string with enlarged numbers.
        if (marqueeBeans.get(i).getTitle().equals("今日甄选")) {
            tvTitle.setText(marqueeBeans.get(i).getContent());
            Drawable drawable = null;
            switch (marqueeBeans.get(i).getContent()) {
                case "今日闭关":
                    drawable = getResources().getDrawable(R.mipmap.icon_jrbg);
                    break;
                case "努力搬砖":
                    drawable = getResources().getDrawable(R.mipmap.icon_nlbz);
                    break;
                case "加油哦！":
                    drawable = getResources().getDrawable(R.mipmap.icon_jyo);
                    break;
                case "学习完了":
                    drawable = getResources().getDrawable(R.mipmap.icon_xxwl);
                    break;
                case "正在发呆":
                    drawable = getResources().getDrawable(R.mipmap.icon_zzfd);
                    break;
                case "正在学习":
                    drawable = getResources().getDrawable(R.mipmap.icon_home_currently_learning);
                    break;
                case "活力满满":
                    drawable = getResources().getDrawable(R.mipmap.icon_hlmm);
                    break;
                // Any content outside the listed states throws, so this title may carry only these
                // values.
                default:
                    throw new IllegalStateException("Unexpected value: " + marqueeBeans.get(i).getContent());

            }
            if (drawable != null) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // This padding is in raw pixels, not dp.
                tvTitle.setCompoundDrawablePadding(8);
            }

        } else {
            String text = marqueeBeans.get(i).getContent();
            SpannableString spannableString = new SpannableString(text);
            // For "2小时15分钟", 小时 is at index 1, so "2" spans 0–1; minutes start at 1 + 2 = 3 and 分钟
            // is at 5, so "15" spans 3–5; both are drawn at 1.4 times the size.
            if (text.contains("小时") && text.contains("分钟")) {
                int hoursEndIndex = text.indexOf("小时");
                spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, hoursEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int minutesStartIndex = text.indexOf("小时") + 2; // 加2是为了跳过"小时"字样
                int minutesEndIndex = text.indexOf("分钟");
                spannableString.setSpan(new RelativeSizeSpan(1.4f), minutesStartIndex, minutesEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (text.contains("小时")) {
                int hoursEndIndex = text.indexOf("小时");
                spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, hoursEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Without 小时 the text is expected to contain 分钟, and everything before it is
                // enlarged.
                int minutesEndIndex = text.indexOf("分钟");
                spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, minutesEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvTitle.setText(spannableString);


        }
        tvTitle.setTextColor(mTextColor);
        tvTitle.setTextSize(mTextSize);
    }

    /**
     * Rewrites the text of banners already in the flipper rather than rebuilding them, and does
     * nothing while mViewFlipper reports flipping. The field is replaced before the empty check.
     * Only min(childCount, size) children are touched: with 1 child and 2 items, the second item
     * gets no view.
     */
    public void updateMarqueeData(List<MarqueeBean> marqueeBeans) {
        if (!mViewFlipper.isFlipping()) {
            this.marqueeBeans = marqueeBeans;
            if (marqueeBeans == null || marqueeBeans.isEmpty()) {
                return; // 没有数据可以更新，直接返回
            }
            int childCount = mViewFlipper.getChildCount();
            int updateSize = marqueeBeans.size();
            for (int i = 0; i < Math.min(childCount, updateSize); i++) {
                View childView = mViewFlipper.getChildAt(i);
                updateChildViewContent(childView, i);
            }
        }
    }

    private void updateChildViewContent(View childView, int index) {
        // 更新 ViewFlipper 中特定 childView 的内容
        if (childView instanceof RelativeLayout) {
            // Index 2 is the title TextView because setDatasWithDrawableIcon adds the two
            // ImageViews first.
            View textView = ((RelativeLayout) childView).getChildAt(2);
            // 使用 marqueeBeans 中的数据更新 textView
            if (textView instanceof TextView) {
                setTextView(((TextView) textView), index);
                LogUtil.d(TAG, "更新 childView 内容是" + marqueeBeans.get(index).getContent());
            }
        }
    }

    private ITextBannerItemClickListener mListener;

    /**
     * 设置点击回调
     */
    public void setItemOnClickListener(ITextBannerItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 获取当天用户学习总时长
     */
    private void getTodayUserTime() {
        // 开启子线程，获取用户当天学习总时长
        new Thread(new Runnable() {
            // Runs on a worker thread; the user id comes from preferences with "0" as fallback and
            // the day is formatted with DateUtils.format_sign.
            @Override
            public void run() {
                // 获取数据库中当天该用户所有的学习时长对象
                mTodayUserTimeBean = App.getDatabase().MyDao().getTodayUserTime(
                        Integer.parseInt(SharedPreferencesUtil.getString(getContext(), "user", "userId", "0")),
                        DateUtils.getDay(DateUtils.format_sign));
                // A null result posts nothing, so if the first query returns null no banners are
                // built and the timer is not started.
                if (mTodayUserTimeBean == null) {
                    return;
                }
                // Example: entries of 20 and 25 sum to 45, stored as 60; entries totalling 200
                // give 200; no entries give 60.
                if (mTodayUserTimeBean.isEmpty()) {
                    allToadyTime = 60;
                } else {
                    // 累加当天所有学习总时长
                    int totalTime = 0;
                    for (TodayUserTimeBean userTimeBean : mTodayUserTimeBean) {
                        totalTime = (int) (totalTime + userTimeBean.getUserTime());
                    }
                    allToadyTime = Math.max(totalTime, 60);
                }
                // The first non-null result goes to getData to build the views; each later one
                // goes to the in-place refresh.
                if (isFirstShow) {
                    mHandler.sendMessage(mHandler.obtainMessage(2));
                    isFirstShow = false;
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(1));
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        isDetachedFromWindow = true;

        // isDetachedFromWindow is set before stopping, so nothing can restart the loop until the
        // view is attached again.
        stopViewAnimator();
        // Let go of the bus and the refresh timer, which would otherwise hold this view.
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        isDetachedFromWindow = false;

        startViewAnimator();
        // init registered already before the first attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A timer cancelled on detach runs again.
        if (mTimer != null) {
            // Restarted only if a timer was created before, which happens after getData; until
            // then the first query result creates it.
            startTimer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(MessageEvent messageEvent) {
        // Id 1018 resumes the flip loop and 1019 pauses it; other ids are ignored.
        if (messageEvent.getId() == 1018) {
            LogUtil.d(TAG, "MARQUEE_START");
            this.startViewAnimator();

        } else if (messageEvent.getId() == 1019) {
            LogUtil.d(TAG, "MARQUEE_PAUSED");
            stopViewAnimator();
        }
    }
}
