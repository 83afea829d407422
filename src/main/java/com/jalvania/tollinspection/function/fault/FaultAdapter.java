/*
 * Feeds fault Items into a ListView, one row per item, showing the fault type, the lane, the time
 * and a handled status. Each row is inflated once and its four TextViews are kept in a ViewHolder
 * stored as the view's tag, so a recycled row skips the findViewById lookups. The status text and
 * its colour come from isIfReceive: green for handled, red otherwise. setData swaps in a new list
 * and redraws.
 */
package com.jalvania.tollinspection.function.fault;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.function.fault.model.Item;

import java.util.List;

public class FaultAdapter extends BaseAdapter {

    List<Item> items;
    Context context;

    /**
     * Keeps the caller's list reference, so changes the caller makes to that same list show after
     * the next redraw.
     */
    public FaultAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Used when the owner replaces its list object; notifyDataSetChanged makes the ListView call
     * getCount and getView again.
     */
    public void setData(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The list must not be null, or this throws when the ListView first asks for the count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when rows are added ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so the layout is inflated and its
        // views are looked up once.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faultlist, null);
            viewHolder.typeName = (TextView) convertView.findViewById(R.id.typeName);
            viewHolder.roadway = (TextView) convertView.findViewById(R.id.roadway);
            viewHolder.status = (TextView) convertView.findViewById(R.id.stype);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
        } else {
            // A reused row carries the holder set on it at the end of an earlier call.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Item item = (Item) getItem(position);

        // A null or empty fault type shows a fixed fallback label instead of a blank row.
        viewHolder.typeName.setText(TextUtils.isEmpty(item.getFaultTypeText()) ? "未知故障" : item.getFaultTypeText());
        viewHolder.roadway.setText("车道：" + item.getFaultGateNumber());
        viewHolder.time.setText(item.getFaultTime());

        if (item.isIfReceive()) {

            viewHolder.status.setText("已处理");
            viewHolder.status.setTextColor(Color.GREEN);

        } else {

            viewHolder.status.setText("未处理");
            viewHolder.status.setTextColor(Color.RED);
        }

        // Setting the tag on every call is harmless for reused rows and required for new ones,
        // since the else branch reads it back.
        convertView.setTag(viewHolder);
        return convertView;
    }


    class ViewHolder {

        TextView typeName;
        TextView roadway;
        TextView time;
        TextView status;
    }

}
