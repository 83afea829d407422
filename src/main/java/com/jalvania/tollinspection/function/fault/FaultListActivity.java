/*
 * Lists device faults page by page, with pull-to-refresh and load-more, and opens
 * FaultDetailActivity for a tapped row. loadList posts a page request; on success it parses the
 * List_Result, then the Item array inside it. Page 1 replaces the items, and later pages are
 * merged by fault id. The adapter is made on the first non-empty result and given the new list on
 * later ones, and pageIndex moves forward after each non-empty response. onResume and
 * pull-to-refresh reload page 1, load-more asks for pageIndex, and each refresh indicator closes
 * after a fixed delay whatever the request's outcome.
 */
package com.jalvania.tollinspection.function.fault;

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
import com.jalvania.tollinspection.function.fault.model.Item;
import com.jalvania.tollinspection.function.fault.model.List_Result;
import com.jalvania.tollinspection.function.fault.model.Request;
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

public class FaultListActivity extends BaseActivity implements PullToRefreshLayout.RefreshListener {

    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.refreshListview)
    PullableListView listView;

    @BindView(R.id.refreshLayout)
    PullToRefreshLayout pullToRefreshLayout;

    /**
     * Next page to request: the one after the last page that returned items.
     */
    int pageIndex = 1;

    /**
     * The adapter holds the same list while only page 1 loads; a merge swaps in a new list, which
     * setData then hands to the adapter.
     */
    List<Item> items;

    FaultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faultlist, "设备故障", true, 0, 0, null);
        ButterKnife.bind(this);

        items = new ArrayList<>();

        pullToRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * The parameter hides the field and is final so the callbacks below can read the page they
     * asked for.
     */
    void loadList(final int pageIndex) {

        new BaseRequest(FaultListActivity.this) {
            @Override
            public void Executing() {
            }

            @Override
            public void Success(BaseModel result) {

                List_Result list_result = JSONObject.parseObject(result.getData(), List_Result.class);

                String items_string = list_result.getList();
                // An empty list string shows the empty tip and leaves pageIndex unchanged, so
                // load-more asks for the same page again.
                if (TextUtils.isEmpty(items_string)) {

                    showTip("尚无故障记录\n点击页面刷新");

                } else {

                    // Page 1 refills the same list object, so an adapter already holding it sees
                    // the rows.
                    if (pageIndex == 1) {

                        items.clear();
                        items.addAll(JSONObject.parseArray(items_string, Item.class));

                    } else {

                        // The merge returns the fresh list with the surviving local items put
                        // before it, so items now points to a list the adapter does not hold yet.
                        items = mergeItems(JSONObject.parseArray(items_string, Item.class), items);
                    }

                    // This can happen with a non-empty string such as "[]", which parses to an
                    // empty list.
                    if (items.isEmpty()) {

                        showTip("尚无故障记录\n点击页面刷新");
                        // A page 1 without rows empties a list already shown.
                        if (adapter != null) {
                            adapter.setData(items);
                        }

                    } else {

                        // The first non-empty result reveals the list, hides the tips and builds
                        // the adapter, and the item click listener is set only once.
                        if (adapter == null) {

                            pullToRefreshLayout.setVisibility(View.VISIBLE);
                            tips.setVisibility(View.GONE);

                            adapter = new FaultAdapter(FaultListActivity.this, items);
                            listView.setAdapter(adapter);

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    Intent intent = new Intent(FaultListActivity.this, FaultDetailActivity.class);
                                    // The fault id read here is the value FaultDetailActivity
                                    // takes from the "Extra_ID" extra.
                                    intent.putExtra("Extra_ID", ((Item) adapter.getItem(i)).getDevicefaultid());
                                    startActivity(intent);
                                }
                            });

                        } else {

                            adapter.setData(items);
                        }
                    }
                    // For example, a successful page 1 sets 2, and a load-more of 2 then sets 3;
                    // this also runs when the parsed list was empty.
                    FaultListActivity.this.pageIndex = pageIndex + 1;
                }
            }

            @Override
            public void Failure(String code, String message) {

                // A failed page 1 swaps in the retry tip, while a failed later page only shows a
                // toast and leaves the rows on screen.
                if (pageIndex == 1) {

                    showTip("获取失败,,点击重新获取");

                } else {

                    ToastUtil.showToast(FaultListActivity.this, message);
                }
            }

        }.Post("https://service.tollinspection.example/OtcTollinspection/listfault", new Request((User) PropertyStore.Get(this, new User()), pageIndex, 10), false);

    }


    /**
     * A tap shows a loading text, reloads page 1 and turns clicks off until the next tip re-arms
     * them.
     */
    void showTip(String message) {

        tips.setText(message);
        tips.setClickable(true);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tips.setText("加载中……");
                loadList(1);
                tips.setClickable(false);
            }
        });

    }


    /**
     * Puts local items whose id is absent from the fresh items first, then the fresh items. Both
     * lists are changed in place. Example: local [1,2] with net [2,3] gives [1,2,3].
     */
    List<Item> mergeItems(List<Item> netItems, List<Item> localItems) {

        // The map works as a set of fresh ids; the marker value "1" is non-empty, so a non-empty
        // lookup means the id is present.
        Map<Object, String> netItemIds = new HashMap<>();

        for (Item item : netItems) {

            netItemIds.put(item.getDevicefaultid(), "1");
        }

        for (Iterator<Item> iterator = localItems.iterator(); iterator.hasNext(); ) {

            if (!TextUtils.isEmpty(netItemIds.get(iterator.next().getDevicefaultid()))) {

                // Dropping local copies of ids the server just sent keeps each fault once, with
                // the server's newer state.
                iterator.remove();
            }
        }

        netItemIds.clear();
        // Inserting at index 0 keeps the surviving local items ahead of the fresh page.
        netItems.addAll(0, localItems);

        return netItems;
    }


    @Override
    protected void onResume() {

        // Reloading page 1 each time the screen returns shows changes made in the detail screen.
        super.onResume();
        loadList(1);
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        loadList(1);

        // The indicator closes after 1000 ms whether or not the request has finished.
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

        // Uses the field, which stays on the same page after an empty or failed response.
        loadList(pageIndex);

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                pullToRefreshLayout.loadmoreFinish(0);

            }

        }.sendEmptyMessageDelayed(0, 1000);
    }


}
