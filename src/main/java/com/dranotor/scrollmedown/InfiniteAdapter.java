/*
 * Feeds the scroll list an effectively endless run of centimeter rows and reports progress in
 * meters. Each bound position becomes a centimeter value one above the position, and every
 * hundredth row sends the meter count to the listener. Reports come from binding, so a mark fires
 * again whenever its row is rebound.
 */
package com.dranotor.scrollmedown;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

class InfiniteAdapter extends RecyclerView.Adapter<CentimeterViewHolder> {

    private final LayoutInflater inflater;
    private final OnScrollMarkListener onScrollMarkListener;

    InfiniteAdapter(LayoutInflater inflater, OnScrollMarkListener onScrollMarkListener) {
        this.inflater = inflater;
        this.onScrollMarkListener = onScrollMarkListener;
    }

    @Override
    public CentimeterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CentimeterViewHolder.create(inflater, parent);
    }

    @Override
    public void onBindViewHolder(CentimeterViewHolder holder, int position) {
        // Position 0 shows 1 cm, and position 99 shows 100 cm and reports 1 meter.
        int distanceCentimeters = position + 1;
        holder.bind(distanceCentimeters);
        if (distanceCentimeters % 100 == 0) {
            int distanceMeters = distanceCentimeters / 100;
            onScrollMarkListener.onScrolled(distanceMeters);
        }
    }

    @Override
    public int getItemCount() {
        // The largest count an int allows, so in practice the list has no end.
        return Integer.MAX_VALUE;
    }

}
