/*
 * One list backs both the rows and the sticky headers. getHeaderId groups positions by headID, and
 * each header uses the head layout, filled by binding its group's head row.
 */
package com.veltavex.salk.appHealthFitness.waterMng;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.veltavex.salk.R;

import java.util.ArrayList;

/**
 * Shows the timeline's head and day rows; a row's sticky header is the head row of its headID.
 */
public class CustomAdapterTimeline extends RecyclerView.Adapter<CustomAdapterTimeline.Holder>
        implements StickyRecyclerHeadersAdapter<CustomAdapterTimeline.Holder> {

    /**
     * The constructor keeps the caller's list itself, so changes the caller makes appear once the
     * adapter is notified.
     */
    private final ArrayList<ArrTimeline> arrList;

    public CustomAdapterTimeline(ArrayList<ArrTimeline> arrList) {
        this.arrList = arrList;
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView title, values, units;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            values = view.findViewById(R.id.values);
            units = view.findViewById(R.id.units);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return arrList.get(position).listLayoutType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 inflates the head layout; any other type, such as 2, inflates the day
        // layout.
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(viewType == 1 ? R.layout.timeline_head : R.layout.timeline_day, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ArrTimeline item = arrList.get(position);
        holder.title.setText(item.title);
        // Head rows set only the title and its color, so values and units are set only for day
        // rows.
        if (item.listLayoutType == 1) {
            holder.title.setBackgroundColor(item.headColor);
        } else {
            holder.values.setText(item.values);
            holder.units.setText(item.units);
        }
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Positions with the same headID share one sticky header, for example all day rows under
        // one weekly head row.
        return arrList.get(position).headID;
    }

    @Override
    public Holder onCreateHeaderViewHolder(ViewGroup parent) {
        return onCreateViewHolder(parent, 1);
    }

    @Override
    public void onBindHeaderViewHolder(Holder holder, int position) {
        // Scans for the first row flagged isHead that has the same headID and binds that row here.
        // When there is no such row, the header is left unbound.
        for (int i = 0; i < arrList.size(); i++) {
            if (arrList.get(i).isHead && arrList.get(i).headID == arrList.get(position).headID) {
                onBindViewHolder(holder, i);
                return;
            }
        }
    }
}
