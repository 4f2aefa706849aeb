/*
 * Binds achievement items to card views for RewardActivity's list. It keeps a reference to the
 * caller's list rather than a copy, so items the activity appends appear once it calls
 * notifyDataSetChanged. onCreateViewHolder inflates card_view_reward, HolderReward looks up the
 * text and card views, and onBindViewHolder fills them and sets the card's opacity from the item's
 * create date.
 */
package com.obsara.mtk.obsara.user.reward;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import java.util.List;

public class RewardAdapter  extends RecyclerView.Adapter<RewardAdapter.HolderReward> {


    private Context context;
    private List<RewardAttr> atributosList;
    private RecyclerView rv;

    public user user;

    public RewardAdapter(List<RewardAttr> atributosList,Context context) {
        this.context = context;
        user = new user(context);
        this.atributosList = atributosList;
    }


    public void setRecyclerView(RecyclerView rv){
        this.rv = rv;
    }


    @Override
    public RewardAdapter.HolderReward onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_reward,parent,false);
        return new RewardAdapter.HolderReward(v);
    }

    @Override
    public void onBindViewHolder(final RewardAdapter.HolderReward holder, final int position) {


        holder.TVTitle.setText(atributosList.get(position).getTitle());
        holder.TVDescription.setText(atributosList.get(position).getDescription());
        holder.TVPoints.setText(atributosList.get(position).getPoints());

        // Achievements without a create date are shown dimmed
        if(atributosList.get(position).getCreateDate().equals("null")){
            // A JSON null read with getString arrives as the text "null", which is why a string
            // comparison is used. Both branches set alpha because holders are recycled: without
            // the else, a card once dimmed to 0.36 would stay dimmed when rebound to an earned
            // achievement.
            holder.CVReward.setAlpha(0.36f);
        }else{
            holder.CVReward.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return atributosList.size();
    }

    class HolderReward extends RecyclerView.ViewHolder {

        LinearLayout LLItem;
        CardView CVReward;
        TextView TVTitle;
        TextView TVDescription;
        TextView TVPoints;


        /**
         * Looks up the views once per holder, so onBindViewHolder only sets values and never
         * searches the layout.
         */
        private HolderReward(View itemView){
            super(itemView);
            TVTitle = itemView.findViewById(R.id.TVTitle);
            TVDescription = itemView.findViewById(R.id.TVDescription);
            TVPoints = itemView.findViewById(R.id.TVPoints);
            CVReward = itemView.findViewById(R.id.CVReward);

        }
    }
}
