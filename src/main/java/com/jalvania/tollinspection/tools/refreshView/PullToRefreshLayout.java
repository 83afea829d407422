/*
 * Turns vertical drags into pull-down-to-refresh and pull-up-to-load gestures over three children:
 * the header (index 0), the content (1) and the footer (2). dispatchTouchEvent grows headerOffset
 * or footerOffset with damping and steps a state machine; releasing in a RELEASE_ state calls
 * RefreshListener and starts RefreshTimer. The timer posts to updateHandler every 5 ms. The
 * handler moves the offsets back toward zero, or parks them at the threshold during a refresh or
 * load, and requests layout so onLayout shifts the children. refreshFinish or loadmoreFinish ends
 * a cycle by showing the result and springing back.
 */
package com.jalvania.tollinspection.tools.refreshView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvania.tollinspection.R;

import java.util.Timer;
import java.util.TimerTask;

public class PullToRefreshLayout extends RelativeLayout {

	private Context context;

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Only one listener is held and a later call replaces it; with null, a release just springs
	 * back.
	 */
	private RefreshListener refreshListener;
	public void setOnRefreshListener(RefreshListener listener){
		refreshListener = listener;
	}

	private void init(Context context) {
		this.context = context;
		// updateHandler is a field initializer, so it already exists here: instance initializers
		// run before the rest of the constructor body.
		refreshTimer = new RefreshTimer(updateHandler);
		// 初始化箭头旋转动画
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.arrow_turn_around);
		rotateAnimation.setInterpolator(new LinearInterpolator());
	}

	private void startTimer() {
		// The period is 5 ms and the first tick runs immediately. At the base speed of 8 px per
		// tick, a 200 px header needs at most 25 ticks to return, and fewer as speed grows with
		// distance.
		refreshTimer.schedule(5);
	}

	// 按下Y坐标，上一个事件点Y坐标
	private float downY, lastY;

	// 刷新成功
	private static final int SUCCEED = 0;
	// 刷新失败
	private static final int FAIL = 1;

	// 下拉刷新布局，内容布局，上拉加载布局，以及其中的图标、进度条和状态图标
	private View pullView, contentView, loadMoreView, pullIcon, refreshProgress,
			loadMoreIcon, loadMoreStateIcon, loadMoreProgress, refreshStateIcon;
	// 回弹定时器
	private RefreshTimer refreshTimer;
	// 箭头旋转动画，刷新、加载状态提示文字
	private RotateAnimation rotateAnimation;
	private TextView refreshStateText, loadMoreStateText;

	// 当前状态
	private int state = INIT;

	// 初始状态
	private static final int INIT = 0;
	// 释放刷新
	private static final int RELEASE_TO_REFRESH = 1;
	// 正在刷新
	private static final int REFRESHING = 2;
	// 释放加载
	private static final int RELEASE_TO_LOAD = 3;
	// 正在加载
	private static final int LOADING = 4;
	// 操作完毕
	private static final int DONE = 5;


	// 移动的距离
	public float headerOffset = 0.0f;
	private float footerOffset = 0.0f;
	/**
	 * Both thresholds are replaced on first layout by the measured height of the first child of
	 * the header and of the footer.
	 */
	private float refreshThreshold = 200;//刷新的阈值
	private float loadMoreThreshold = 200;

	// 回弹速度
	public float moveSpeed = 8;
	// 是否已完成首次布局初始化
	private boolean inited = false;
	// 刷新或加载时被再次拖动，松手前不停在刷新/加载位置
	private boolean isLocked = false;

	private float dampingFactor = 2.0f;
	/**
	 * These are per-gesture flags, set back to true on ACTION_DOWN. One is cleared when a drag
	 * crosses back past zero, so that the following moves try the other direction.
	 */
	private boolean allowPullDown = true;
	private boolean allowPullUp = true;
	/**
	 * Created without a Looper argument, so it runs on the thread that built the view; the timer
	 * thread only posts to it, and all offset and view changes happen here.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 回弹速度随拉动距离增大
			moveSpeed = (float) (8+5*Math.tan(Math.PI/2/getMeasuredHeight()*(headerOffset+Math.abs(footerOffset))));
			// 未锁定时，回弹到刷新/加载位置后停住
			if (!isLocked) {
				// Once the header has come down to refreshThreshold, it is parked there (the
				// footer at minus loadMoreThreshold) and further ticks are stopped; the steps
				// below still run in this tick.
				if (state == REFRESHING && headerOffset <= refreshThreshold) {
					headerOffset = refreshThreshold;
					refreshTimer.cancel();

				} else if (state == LOADING && -footerOffset <= loadMoreThreshold) {
					footerOffset = -loadMoreThreshold;
					refreshTimer.cancel();

				}
			}

			// Only one offset moves per tick, header first.
			if (headerOffset > 0)
				headerOffset -= moveSpeed;
			else if (footerOffset < 0)
				footerOffset = footerOffset + moveSpeed;

			// Overshooting past zero marks the end: the offset snaps to zero, the arrow animation
			// is cleared, the state returns to INIT unless a refresh or load is still running, and
			// the timer stops.
			if (headerOffset < 0) {
				// 已完成回弹
				headerOffset = 0;
				pullIcon.clearAnimation();
				if (state != REFRESHING && state != LOADING)
					setState(INIT);
				refreshTimer.cancel();
				requestLayout();
			}
			if (footerOffset > 0) {
				// 已完成回弹
				footerOffset = 0;
				loadMoreIcon.clearAnimation();
				if (state != REFRESHING && state != LOADING)
					setState(INIT);
				refreshTimer.cancel();
				requestLayout();
			}
			Log.d("handle", "handle");
			requestLayout();
			if (headerOffset + Math.abs(footerOffset) == 0)
				refreshTimer.cancel();
		};
	};

	/**
	 * 刷新完成，具体结果通过result返回
	 *
	 * @param result
	 */
	public void refreshFinish(int result) {
		refreshProgress.setVisibility(View.GONE);
		// SUCCEED is 0; any other value, not just FAIL, shows the failure text and icon.
		switch (result) {
			case SUCCEED:
				refreshStateIcon.setVisibility(View.VISIBLE);
				refreshStateText.setText(R.string.refresh_succeed);
				refreshStateIcon.setBackgroundResource(R.drawable.refresh_succeed);
				break;
			case FAIL:
			default:
				refreshStateIcon.setVisibility(View.VISIBLE);
				refreshStateText.setText(R.string.refresh_fail);
				refreshStateIcon.setBackgroundResource(R.drawable.refresh_failed);
				break;
		}

		// While the header is still out, the result stays visible for 300 ms before DONE and the
		// spring-back. This Handler binds to the calling thread, so the call must come from a
		// thread with a Looper.
		if (headerOffset > 0) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					setState(DONE);
					startTimer();
				}

			};
			handler.sendEmptyMessageDelayed(0, 300);
		} else {
			setState(DONE);
			startTimer();
		}
	}

	/**
	 * 加载完成，具体结果通过result返回
	 *
	 * @param result
	 */
	public void loadmoreFinish(int result) {
		loadMoreProgress.setVisibility(View.GONE);
		switch (result) {
			case SUCCEED:
				loadMoreStateIcon.setVisibility(View.VISIBLE);
				loadMoreStateText.setText(R.string.load_succeed);
				loadMoreStateIcon.setBackgroundResource(R.drawable.refresh_succeed);
				break;
			case FAIL:
			default:
				loadMoreStateIcon.setVisibility(View.VISIBLE);
				loadMoreStateText.setText(R.string.load_fail);
				loadMoreStateIcon.setBackgroundResource(R.drawable.refresh_failed);
				break;
		}

		// Same as refreshFinish but for the footer, with a 1000 ms pause.
		if (footerOffset < 0) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					setState(DONE);
					startTimer();
				}

			};
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			setState(DONE);
			startTimer();
		}
	}

	/**
	 * Only updates the header and footer views for the new state. DONE changes nothing, so the
	 * result icon and text stay until INIT resets them.
	 */
	private void setState(int state){
		this.state = state;

		switch (this.state) {
			case INIT:
				// 下拉布局初始状态
				refreshStateIcon.setVisibility(View.GONE);
				refreshStateText.setText(R.string.pull_to_refresh);
				pullIcon.clearAnimation();
				pullIcon.setVisibility(View.VISIBLE);
				// 上拉布局初始状态
				loadMoreStateIcon.setVisibility(View.GONE);
				loadMoreStateText.setText(R.string.pullup_to_load);
				loadMoreIcon.clearAnimation();
				loadMoreIcon.setVisibility(View.VISIBLE);
				break;
			case RELEASE_TO_REFRESH:
				// 释放刷新状态
				refreshStateText.setText(R.string.release_to_refresh);
				pullIcon.startAnimation(rotateAnimation);
				break;
			case REFRESHING:
				// 正在刷新状态
				pullIcon.clearAnimation();
				refreshProgress.setVisibility(View.VISIBLE);
				pullIcon.setVisibility(View.INVISIBLE);
				refreshStateText.setText(R.string.refreshing);
				break;
			case RELEASE_TO_LOAD:
				loadMoreStateText.setText(R.string.release_to_load);
				loadMoreIcon.startAnimation(rotateAnimation);
				break;
			case LOADING:
				loadMoreIcon.clearAnimation();
				loadMoreProgress.setVisibility(View.VISIBLE);
				loadMoreIcon.setVisibility(View.INVISIBLE);
				loadMoreStateText.setText(R.string.loading);
				break;
			case DONE:
				break;
		}
	}

	/**
	 * 刷新加载回调接口
	 */
	public interface RefreshListener {
		/**
		 * 刷新操作
		 *
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 加载操作
		 *
		 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * 0 while moves are tracked; -1 after a second pointer goes down or up, which makes the next
	 * move skip the offset update.
	 */
	private int touchState;
	// 有子控件拦截事件的的最大偏移量 ，
	private final int allowMaxOffset = 8;
	/**
	 * 重置两个方向拉动状态标志
	 */
	private void resetFlags(){
		allowPullDown	= true;
		allowPullUp 	= true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 获取按下的坐标
				downY = ev.getY();
				lastY = downY;
				// Stops any spring-back so the finger takes over from the current offset.
				refreshTimer.cancel();

				touchState = 0;

				resetFlags();
				break;
			case MotionEvent.ACTION_MOVE:
				// 判断正在刷新的时候不允许加载
				if (touchState == 0) {
					// The header branch runs while the header is out, or when the content may pull
					// down, pull-down is still allowed and no load is running. contentView must
					// implement Pullable or this cast throws.
					if (headerOffset > 0
							|| (((Pullable) contentView).canPullDown()&&allowPullDown&&state!=LOADING)) {
						// 可以下拉
						// 对实际纵向滑动的距离做缩小，造成用力拉的感觉
						headerOffset += (ev.getY() - lastY)/dampingFactor;
						// Dragging back past zero snaps the offset to zero and blocks the header
						// branch, so the next move may try the footer branch instead.
						if (headerOffset < 0) {
							headerOffset = 0;
							allowPullDown = false;
							allowPullUp = true;
						}
						if (headerOffset > getMeasuredHeight())
							headerOffset = getMeasuredHeight();
						if (state == REFRESHING) {
							// 正在刷新的时候触摸移动
							isLocked = true;
						}
					}else if (footerOffset < 0
							|| (((Pullable) contentView).canPullUp()&&allowPullUp&&state!=REFRESHING)) {
						// 可以上拉，排除正在刷新的情况
						footerOffset += (ev.getY() - lastY)/dampingFactor;

						if (footerOffset > 0){
							footerOffset = 0;
							allowPullDown = true;
							allowPullUp = false;
						}
						if (footerOffset < -getMeasuredHeight())
							footerOffset = -getMeasuredHeight();
						if (state == LOADING) {
							// 正在加载的时候触摸移动
							isLocked = true;
						}
					} else {
						resetFlags();
					}
				} else if (touchState == -1) {
					touchState = 0;
				}

				lastY = ev.getY();
				// 根据拉动距离改变阻尼
				dampingFactor = (float) (2+2*Math.tan(Math.PI/2/getMeasuredHeight()*(headerOffset+Math.abs(footerOffset))));
				if (headerOffset > 0 || footerOffset < 0)
					requestLayout();

				if (headerOffset > 0) {
					// Dropping to or below the threshold returns RELEASE_TO_REFRESH or DONE to
					// INIT; reaching it from INIT arms the refresh.
					if (headerOffset <= refreshThreshold
							&& (state == RELEASE_TO_REFRESH || state == DONE)) {
						setState(INIT);
					}
					// 达到可刷新状态
					if (headerOffset >= refreshThreshold && state == INIT) {
						setState(RELEASE_TO_REFRESH);
					}
				} else if (footerOffset < 0) {
					// 上拉的时候
					if (-footerOffset <= loadMoreThreshold
							&& (state == RELEASE_TO_LOAD || state == DONE)) {
						setState(INIT);
					}
					// 达到可加载状态
					if (-footerOffset >= loadMoreThreshold && state == INIT) {
						setState(RELEASE_TO_LOAD);
					}
				}
				// 防止下拉过程中误触发长按事件和点击事件
				if (headerOffset + Math.abs(footerOffset) > allowMaxOffset)
					ev.setAction(MotionEvent.ACTION_CANCEL);
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
				// getY reports the first pointer, which may now be a different finger. The next
				// move therefore only resynchronises lastY and leaves the offsets alone, so the
				// switch causes no jump.
				touchState = -1;
				break;
			case MotionEvent.ACTION_UP:
				// 拉过阈值后松手，解除锁定
				if (headerOffset > refreshThreshold||-footerOffset > loadMoreThreshold)
					isLocked = false;
				// A release only starts work from a RELEASE_ state, and the listener is told after
				// the state has switched.
				if (state == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					if (refreshListener != null)
						refreshListener.onRefresh(this);
				} else if (state == RELEASE_TO_LOAD) {
					setState(LOADING);
					if (refreshListener != null)
						refreshListener.onLoadMore(this);
				}
				// Always restarts the timer. It springs the view back, or parks it at the
				// threshold when a refresh or load has begun and the view is not locked.
				startTimer();

				break;
		}
		// Children always get the event; during a move it has already become ACTION_CANCEL once
		// more than allowMaxOffset px are pulled. Returning true keeps the whole gesture coming
		// here.
		super.dispatchTouchEvent(ev);
		return true;
	}

	private void findViews() {
		pullIcon = pullView.findViewById(R.id.pull_icon);
		refreshStateText = (TextView) pullView.findViewById(R.id.state_tv);
		refreshProgress = pullView.findViewById(R.id.progerssbar);
		refreshStateIcon = pullView.findViewById(R.id.state_iv);

		loadMoreIcon = loadMoreView.findViewById(R.id.pullup_icon);
		loadMoreStateText = (TextView) loadMoreView.findViewById(R.id.loadstate_tv);
		loadMoreProgress = loadMoreView.findViewById(R.id.progerssbar);
		loadMoreStateIcon = loadMoreView.findViewById(R.id.loadstate_iv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("Test", "Test");
		if (!inited) {
			// 下拉刷新头部
			pullView = getChildAt(0);
			// 中间显示的内容view
			contentView = getChildAt(1);
			// 上拉加载底部
			loadMoreView = getChildAt(2);
			inited = true;
			findViews();
			refreshThreshold = ((ViewGroup)pullView).getChildAt(0).getMeasuredHeight();
			loadMoreThreshold = ((ViewGroup)loadMoreView).getChildAt(0).getMeasuredHeight();
		}
		// The header bottom and the content top both sit at headerOffset + footerOffset. With
		// headerOffset 120 and a 300 px header, the header spans -180 to 120 and the content
		// starts at 120.
		pullView.layout(0, (int) (headerOffset + footerOffset)
						- pullView.getMeasuredHeight(), pullView.getMeasuredWidth(),
				(int) (headerOffset + footerOffset));
		contentView.layout(0, (int) (headerOffset + footerOffset),
				contentView.getMeasuredWidth(), (int) (headerOffset
						+ footerOffset) + contentView.getMeasuredHeight());
		loadMoreView.layout(0, (int) (headerOffset + footerOffset)
						+ contentView.getMeasuredHeight(), loadMoreView.getMeasuredWidth(),
				(int) (headerOffset + footerOffset)
						+ contentView.getMeasuredHeight()
						+ loadMoreView.getMeasuredHeight());
	}


	/**
	 * Wraps one Timer thread with at most one scheduled task; cancelling drops only the task, so
	 * the timer can be scheduled again.
	 */
	class RefreshTimer {
		private Timer timer;
		private RefreshTimerTask task;
		private Handler handler;

		public RefreshTimer(Handler handler) {
			this.handler = handler;
			timer = new Timer();
		}

		/**
		 * Replaces any running task, so repeated calls never stack ticks.
		 */
		public void schedule(long period) {
			if( task != null ){
				task.cancel();
				task = null;
			}
			task = new RefreshTimerTask(handler);
			timer.schedule(task, 0, period);
		}

		public void cancel() {
			if( task != null){
				task.cancel();
				task = null;
			}
		}

		class RefreshTimerTask extends TimerTask {
			private Handler handler;
			public RefreshTimerTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				// Runs on the Timer thread and only posts an empty message to the handler's
				// thread.
				handler.obtainMessage().sendToTarget();
			}
		}
	}
}
