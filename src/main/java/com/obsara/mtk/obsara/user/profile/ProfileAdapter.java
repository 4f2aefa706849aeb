/*
 * Binds achievement entries to card_view_achievements rows for ProfileActivity's RecyclerView. The
 * adapter holds the caller's list by reference, so items the activity appends appear once it
 * notifies, and getItemCount reads the live size. Each row gets the title, point and description
 * text, plus a background shade chosen by whether its position is odd or even.
 */
package com.obsara.mtk.obsara.user.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.HolderProfile>{

    public user user;
    private List<ProfileAttr> atributosList;
    private Context context;

    public ProfileAdapter(List<ProfileAttr> atributosList, Context context){
        user = new user(context);
        // Stores the reference rather than a copy, which is what lets ProfileActivity.add grow the
        // list in place.
        this.atributosList = atributosList;
        this.context = context;
    }

    @NonNull
    @Override
    public HolderProfile onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_achievements, parent, false);
        return new HolderProfile(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderProfile holder, int position) {
        holder.TVTitle.setText(atributosList.get(position).getTitle());
        // The point value is shown as the raw string from the response, without parsing.
        holder.TVPoint.setText(atributosList.get(position).getPoint());
        holder.TVDescription.setText(atributosList.get(position).getDescription());
        // Alternate row background colors
        if (position % 2 == 1) {
            // Odd positions (1, 3, 5) get space_gray_light and even positions (0, 2, 4) get
            // space_gray; because both branches set a colour, a recycled holder never keeps the
            // previous row's shade.
            holder.LLAchievement.setBackgroundColor(context.getResources().getColor(R.color.space_gray_light));
        }else{
            holder.LLAchievement.setBackgroundColor(context.getResources().getColor(R.color.space_gray));
        }
    }

    @Override
    public int getItemCount() {
        return atributosList.size();
    }

    class HolderProfile extends RecyclerView.ViewHolder{
        LinearLayout LLAchievement;
        TextView TVTitle, TVPoint, TVDescription;
        /**
         * Looks up the four views once per holder so that onBindViewHolder only assigns values.
         */
        private HolderProfile(View itemView){
            super(itemView);
            LLAchievement = itemView.findViewById(R.id.LLAchievement);
            TVTitle = itemView.findViewById(R.id.TVTitle);
            TVPoint = itemView.findViewById(R.id.TVPoint);
            TVDescription = itemView.findViewById(R.id.TVDescription);
        }
    }

}
