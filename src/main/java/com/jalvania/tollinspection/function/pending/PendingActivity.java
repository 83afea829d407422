/*
 * Shows the pending lane exceptions as a pull-to-refresh list loaded 10 rows per page. onResume
 * and pull-down reload page 1, pull-up loads nextLoadPage, and each response is merged into items,
 * which the adapter shows. The tips view doubles as the empty and error message and reloads page 1
 * when tapped; tapping a row opens PendingDetailActivity with that row's exception id.
 */
package com.jalvania.tollinspection.function.pending;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.activity.BaseActivity;
import com.jalvania.tollinspection.function.pending.model.Item;
import com.jalvania.tollinspection.function.pending.model.List_Result;
import com.jalvania.tollinspection.function.pending.model.Request;
import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.jalvania.tollinspection.tools.http.BaseRequest;
import com.jalvania.tollinspection.tools.refreshView.PullToRefreshLayout;
import com.jalvania.tollinspection.tools.refreshView.PullableListView;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PendingActivity extends BaseActivity implements PullToRefreshLayout
        .RefreshListener {

    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.refreshLayout)
    PullToRefreshLayout pullToRefreshLayout;

    @BindView(R.id.refreshListview)
    PullableListView listView;

    /**
     * mergeItems can replace this reference with another list, so each update pushes the current
     * list back to the adapter through setData.
     */
    List<Item> items;

    PendingItemAdapter adapter;

    /**
     * Advances only after a page that returned rows, so an empty or failed page is requested again
     * on the next pull-up.
     */
    int nextLoadPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending, "车道异常", true, 0, 0, null);
        ButterKnife.bind(this);
        items = new ArrayList<>();
        pullToRefreshLayout.setOnRefreshListener(this);
    }

    void loadPage(final int page) {
        // Each call posts the page number with a fixed page size of 10 for the stored user;
        // replies are handled in the callbacks below.
        new BaseRequest(this) {
            @Override
            public void Success(BaseModel m) {

                List_Result result = JSONObject.parseObject(m.getData(), List_Result.class);

                // Page 1 replaces the rows shown so far.
                if (page == 1) {
                    items.clear();
                }
                if (result.getList() != null && !result.getList().isEmpty()) {
                    // Right after a page-1 clear the rows are copied as they are; otherwise
                    // mergeItems drops current rows that reappear. For example, current [A,B,C]
                    // and new [C,D] give [A,B,C,D], with C's row replaced by the new copy.
                    if (items.isEmpty()) {
                        items.addAll(result.getList());
                    } else {
                        items = mergeItems(result.getList(), items);
                    }

                    if (items.isEmpty()) {
                        showTips("尚无异常记录\n点击页面刷新");
                    } else {
                        // The adapter and row click listener are created on the first load that
                        // has rows; later loads only hand the adapter the new list.
                        if (adapter == null) {
                            pullToRefreshLayout.setVisibility(View.VISIBLE);
                            tips.setVisibility(View.GONE);
                            adapter = new PendingItemAdapter(PendingActivity.this, items);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView
                                    .OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view,
                                                        int i, long l) {
                                    Intent intent = new Intent(PendingActivity.this,
                                            PendingDetailActivity
                                                    .class);
                                    // The detail screen receives only the exception id under
                                    // "Extra_ID".
                                    intent.putExtra("Extra_ID", ((Item) adapter.getItem(i))
                                            .getExceptionid());
                                    PendingActivity.this.startActivity(intent);
                                }
                            });
                        } else {
                            adapter.setData(items);
                        }
                    }
                    nextLoadPage = page + 1;

                } else {
                    // showTips changes only text and clickability, not visibility, so once the
                    // list is shown (tips set GONE when the adapter is created) this message stays
                    // hidden.
                    showTips("尚无异常记录\n点击页面刷新");
                    // A page 1 without rows empties a list already shown.
                    if (adapter != null) {
                        adapter.setData(items);
                    }
                }

            }

            @Override
            public void Executing() {

            }

            @Override
            public void Failure(String code, String err) {

                // A page-1 failure is shown in the tips view, which offers a retry; later pages
                // only toast the server's error text.
                if (page == 1) {
                    showTips("获取失败,点击重新获取");
                } else {
                    ToastUtil.showToast(PendingActivity.this, err);
                }
            }
        }.Post("http://api.example/OtcTollinspection/listexception", new Request((User) PropertyStore.Get(this,
                new User()), page, 10), false);
    }

    /**
     * Each call sets a new click listener on tips, replacing the previous one.
     */
    void showTips(String message) {
        tips.setText(message);
        tips.setClickable(true);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap shows a loading text, reloads page 1 and turns off further taps until
                // the next showTips call makes tips clickable again.
                tips.setText("加载中……");
                loadPage(1);
                tips.setClickable(false);
            }
        });
    }


    // Drops current items whose exception id is in the new list, then puts the new ones after them.
    List<Item> mergeItems(List<Item> target, List<Item> currentItems) {

        // Values are only presence markers: map.get returns null for an absent id, which
        // TextUtils.isEmpty treats as empty, so only ids present in the new page are removed.
        Map<Object, String> map = new HashMap<>();

        for (Item item : target) {
            map.put(item.getExceptionid(), "1");
        }

        for (Iterator<Item> it = currentItems.iterator(); it.hasNext(); ) {
            Item item = it.next();

            if (!TextUtils.isEmpty(map.get(item.getExceptionid()))) {
                it.remove();
            }
        }

        map.clear();

        // Mutates and returns the incoming list itself, so the caller's items becomes the
        // response's list object.
        target.addAll(0, currentItems);

        return target;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every return to the screen, for example after handling an exception in
        // the detail screens.
        loadPage(1);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        loadPage(1);

        // The spinner is closed after a fixed 1 second on this thread's looper, whether or not the
        // request has finished.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Uses nextLoadPage, so a pull-up after page 2 loaded requests page 3.
        loadPage(nextLoadPage);

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
