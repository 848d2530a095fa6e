/*
 * Base holder for the paged lists: onBind first calls the subclass's clear so a recycled row drops
 * its old content, and subclasses that override onBind call super to keep that step.
 */
package com.example.edctelecom.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the paged lists: onBind clears what a recycled row showed before its subclass
 * fills it again.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void clear();

    public void onBind(int position) {
        clear();
    }
}
