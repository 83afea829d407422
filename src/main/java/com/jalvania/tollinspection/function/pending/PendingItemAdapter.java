/*
 * Feeds Item records to a list view: one row per item, showing its code text, gate, time and a
 * green or red state label chosen by ifReceive. Rows are recycled through a ViewHolder kept in
 * each row's tag, so findViewById runs only when a row is first inflated.
 */
package com.jalvania.tollinspection.function.pending;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.function.pending.model.Item;

import java.util.List;

public class PendingItemAdapter extends BaseAdapter {


    Context context;
    /**
     * The caller's list reference, not a copy; setData swaps it and asks the list to redraw.
     */
    List<Item> items;

    public PendingItemAdapter(Context _context, List<Item> _items) {
        context = _context;
        items = _items;
    }

    public void setData(List<Item> _items) {
        items = _items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout parameters of the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pending, null);

            holder.typeNameView = (TextView) convertView.findViewById(R.id.typeName);
            holder.roadwayView = (TextView) convertView.findViewById(R.id.roadway);
            holder.stateView = (TextView) convertView.findViewById(R.id.stype);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Item exceptionInfo = (Item) getItem(position);
        holder.typeNameView.setText(exceptionInfo.getExceptionCode1Text());
        holder.roadwayView.setText("车道：" + exceptionInfo.getExceptionGateNumber());
        holder.timeView.setText(exceptionInfo.getExceptionTime());
        // Each branch sets both text and colour, because a recycled row may still carry the other
        // state's colour.
        if (exceptionInfo.isIfReceive()) {
            holder.stateView.setText("已处理");
            holder.stateView.setTextColor(Color.GREEN);
        } else {
            holder.stateView.setText("未处理");
            holder.stateView.setTextColor(Color.RED);
        }
        // Setting the tag on every pass also covers newly inflated rows, whose tag is still empty.
        convertView.setTag(holder);

        return convertView;
    }


    class ViewHolder {
        TextView typeNameView;
        TextView roadwayView;
        TextView stateView;
        TextView timeView;
    }

}
