/*
 * Shows a ranked list of winners in a RecyclerView, one card per WinnersAttr, with a round photo,
 * a rank number, the name and the points. The adapter keeps the caller's list by reference, so
 * whoever fills that list must call a notify method afterwards for new rows to appear. Each row
 * view is inflated in onCreateViewHolder with its child views cached in HolderWinners, then reused
 * by onBindViewHolder for whichever position scrolls into view.
 */
package com.obsara.mtk.obsara.user.winners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WinnersAdapter extends RecyclerView.Adapter<WinnersAdapter.HolderWinners>{

    public user user;

    private List<WinnersAttr> atributosList;
    private Context context;
    public WinnersAdapter(List<WinnersAttr> atributosList, Context context) {
        this.user = new user(context);
        this.atributosList = atributosList;
        this.context = context;
    }

    @Override
    public HolderWinners onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_winners, parent, false);
        return new HolderWinners(v);
    }

    @Override
    public void onBindViewHolder(HolderWinners holder, int position) {
        Glide.with(context)
                .load(atributosList.get(position).getImage()).into(holder.CIVImage);

        // Rank is the zero-based position plus one, so the first entry shows "1"; String.valueOf
        // keeps setText from treating the int as a string resource id.
        holder.TVNumber.setText(String.valueOf((position)+1));
        holder.TVNames.setText(atributosList.get(position).getNames());
        holder.TVPoints.setText(atributosList.get(position).getPoints());

    }

    @Override
    public int getItemCount() {
        return atributosList.size();
    }

    class HolderWinners extends RecyclerView.ViewHolder {

        LinearLayout LLItem;
        TextView TVNames,TVNumber,TVPoints;
        CircleImageView CIVImage;
        private HolderWinners(View itemView) {
            super(itemView);
            LLItem = itemView.findViewById(R.id.LLItem);
            TVNumber = itemView.findViewById(R.id.TVNumber);
            TVNames = itemView.findViewById(R.id.TVNames);
            CIVImage = itemView.findViewById(R.id.CIVImage);
            TVPoints = itemView.findViewById(R.id.TVPoints);
        }
    }

}
