/*
 * Shows one centimeter mark in the endless scroll list. The adapter builds each holder through
 * create, then calls bind with that row's centimeter value, which fills the row's text.
 */
package com.dranotor.scrollmedown;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CentimeterViewHolder extends RecyclerView.ViewHolder {

    public static CentimeterViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated without being attached to the parent, because the list attaches rows
        // itself.
        return new CentimeterViewHolder(inflater.inflate(R.layout.item_cm, parent, false));
    }

    private final TextView distanceMarkText;

    private CentimeterViewHolder(View itemView) {
        super(itemView);
        distanceMarkText = itemView.findViewById(R.id.distance_mark_text);
    }

    public void bind(int distanceCentimeters) {
        distanceMarkText.setText(getDistanceMarkText(distanceCentimeters));
    }

    @NonNull
    private String getDistanceMarkText(int distanceCentimeters) {
        return distanceCentimeters + " cm";
    }
}
