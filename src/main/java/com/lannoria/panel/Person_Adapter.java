/*
 * Shows a list of UserItemBean entries as rows of names in a RecyclerView, and a tap on a row
 * fills a detail layout with that entry's title, content and purpose and makes it visible. The
 * detail layout is passed in by the caller and shared by all rows, so one entry is shown at a
 * time, and its back button hides it again.
 */
package com.lannoria.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class Person_Adapter extends RecyclerView.Adapter<Person_Adapter.ViewHolder> {
    /**
     * Used only by Glide to load image content into the detail panel.
     */
    public Context con;
    /**
     * Detail panel owned by the caller; every row writes into this same view.
     */
    public RelativeLayout rlPersonItemDetail;

    /**
     * Keeps the caller's list reference as is, so later changes to that list show only after the
     * caller notifies the adapter.
     */
    public Person_Adapter(Context con, RelativeLayout rl, List<UserItemBean> list) {
        this.con = con;
        this.list = list;
        this.rlPersonItemDetail = rl;

    }

    public List<UserItemBean> list;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_person_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        UserItemBean person = list.get(position);
        holder.tvName.setText(person.getItem());
        holder.rlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the panel is open, taps on other rows are ignored, so the back button must
                // be pressed before another entry can be shown.
                if (rlPersonItemDetail.getVisibility() == View.VISIBLE) {
                    return;
                }
                rlPersonItemDetail.setVisibility(View.VISIBLE);

                // The back listener is set again on every open; each call replaces the previous
                // listener, so only one is ever attached.
                rlPersonItemDetail.findViewById(R.id.panel_person_item_detail_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlPersonItemDetail.setVisibility(View.GONE);
                    }
                });

                TextView title = rlPersonItemDetail.findViewById(R.id.panel_person_item_content_title);
                title.setText(person.getTitle());

                TextView textView = rlPersonItemDetail.findViewById(R.id.panel_person_item_content_tv);
                ImageView imageView = rlPersonItemDetail.findViewById(R.id.panel_person_item_content_iv);
                // Only the type "img" treats content as an image source for Glide; any other type,
                // for example "text", shows content in the text view and hides the image view.
                if (person.getType().equals("img")) {
                    textView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(con).load(person.getContent()).into(imageView);
                    } catch (Exception e) {
                    }
                } else {
                    textView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    textView.setText(person.getContent());
                }

                // The purpose field is set for both types.
                TextView purposeView = rlPersonItemDetail.findViewById(R.id.panel_person_item_purpose_tv);
                purposeView.setText(person.getPurpose());


            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return list.size();
    }

    public static interface onItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Caches the row's container and name view so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlayout;
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            rlayout = itemView.findViewById(R.id.panel_person_item);
            tvName = itemView.findViewById(R.id.panel_person_item_tv);

        }
    }
}
