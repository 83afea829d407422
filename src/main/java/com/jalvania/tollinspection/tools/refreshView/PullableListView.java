/*
 * A ListView that answers PullToRefreshLayout's pull checks from its scroll position. Pull-down
 * depends on canRefresh and the first row's position. Pull-up depends only on the last row being
 * visible and ending inside the list. Screen size is read once from the default display at
 * construction.
 */
package com.jalvania.tollinspection.tools.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable{
    boolean canRefresh = true;
    boolean canLoadMore = true;
    Context context;
    int screenWidth;
    int screenHeight;

    public PullableListView(Context context) {
        super(context);
        init(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context){
        this.context = context;
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels;// 屏幕高度（像素）
        screenWidth = metric.widthPixels;
    }

    /**
     * 设置是否可以刷新
     **/
    public void setIsCanRefresh(boolean can) {
        this.canRefresh = can;
    }

    /**
     * 设置是否可以加载更多
     **/
    public void setIsCanLoadMore(boolean can) {
        this.canLoadMore = can;
    }

    @Override
    public boolean canPullDown() {
        boolean ret = false;
        // With refresh switched off, the answer is false whatever the scroll position.
        if (!canRefresh) {
            ret = canRefresh;
        } else {
            // Pull-down is allowed only when the first row is laid out and fully in view at the
            // top. An empty list never allows it.
            if(getCount()!=0&&getFirstVisiblePosition()==0&&getChildAt(0)!=null&&getChildAt(0).getTop()>=0) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean canPullUp() {
        boolean ret = false;
        // The count test reduces to a non-empty list, and the last adapter item must then be on
        // screen. getChildAt takes an index relative to the first visible position, so last minus
        // first picks that row's view.
        if((getCount()!=0||getCount()>=10)&&getLastVisiblePosition()==(getCount()-1))
        {
            //最后一个view的bottom小于等于listview的高度说明；listview的高度未占满
            if(getChildAt(getLastVisiblePosition()-getFirstVisiblePosition())!=null&&getChildAt(getLastVisiblePosition()-getFirstVisiblePosition()).getBottom()<=getMeasuredHeight())
                ret = true;
        }
        return ret;
    }
}
