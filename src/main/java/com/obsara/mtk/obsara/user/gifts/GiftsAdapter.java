/*
 * Shows prize pictures in a RecyclerView, one card per GiftsAttr, loading each item's image URL
 * through Glide. The list is held by reference, so the fragment that appends to it must call
 * notify for new cards to appear.
 */
package com.obsara.mtk.obsara.user.gifts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import java.util.List;

public class GiftsAdapter extends RecyclerView.Adapter<GiftsAdapter.HolderGifts> {

    private List<GiftsAttr> atributosList;
    private Context context;
    public user user;

    class HolderGifts extends RecyclerView.ViewHolder{

        ImageView IVImage;
        LinearLayout LLItem;

        /**
         * Only the image view is looked up, as it is the one view binding fills.
         */
        private HolderGifts(View itemView) {
            super(itemView);
            this.IVImage = itemView.findViewById(R.id.IVImage);
        }
    }

    public GiftsAdapter(List<GiftsAttr> atributosList, Context con){
        this.user = new user(con);
        this.atributosList = atributosList;
        this.context = con;
    }

    @Override
    public GiftsAdapter.HolderGifts onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_gifts, parent, false);
        return new HolderGifts(view);
    }

    @Override
    public void onBindViewHolder(final GiftsAdapter.HolderGifts holder, final int position){

        // Glide loads the URL asynchronously and drops any earlier request for this view when the
        // holder is recycled.
        Glide.with(context).load(atributosList.get(position).getImage()).into(holder.IVImage);

    }

    @Override
    public int getItemCount(){
        return atributosList.size();
    }

}
