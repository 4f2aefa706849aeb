/*
 * Binds friend or group summary rows to cards. Each card gets an avatar loaded by Glide into a
 * circular image, the names, an accepted date behind a fixed prefix, and the last-game-day,
 * points, friends and shared-points texts. The list is the caller's instance and is only read
 * here; getItemCount follows its size.
 */
package com.obsara.mtk.obsara.user.results;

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

public class ResultsGroupAdapter extends RecyclerView.Adapter<ResultsGroupAdapter.HolderResultsGroup>{

    private Context context;

    /**
     * The caller's list, never changed by this adapter.
     */
    private List<ResultsGroupAttr> atributosList;
    public user user;

    public ResultsGroupAdapter(List<ResultsGroupAttr> atributosList, Context context) {
        this.user = new user(context);
        this.atributosList = atributosList;
        this.context = context;
    }

    /**
     * Caches the nine view lookups once per holder so binding only sets values.
     */
    class HolderResultsGroup extends RecyclerView.ViewHolder {

        LinearLayout LLItem;
        CircleImageView CIVImage;
        TextView TVNames;
        TextView TVAcceptedDate;
        TextView TVLastGameDay;
        TextView TVPointsLastGameDay;
        TextView TVTotalPoints;
        TextView TVFriends;
        TextView TVPointsShared;

        private HolderResultsGroup(View itemView) {
            super(itemView);
            LLItem = itemView.findViewById(R.id.LLItem);
            CIVImage = itemView.findViewById(R.id.CIVImage);
            TVNames = itemView.findViewById(R.id.TVNames);
            TVAcceptedDate = itemView.findViewById(R.id.TVAcceptedDate);
            TVLastGameDay = itemView.findViewById(R.id.TVLastGameDay);
            TVPointsLastGameDay = itemView.findViewById(R.id.TVPointsLastGameDay);
            TVTotalPoints = itemView.findViewById(R.id.TVTotalPoints);
            TVFriends = itemView.findViewById(R.id.TVFriends);
            TVPointsShared = itemView.findViewById(R.id.TVPointsShared);
        }
    }

    @Override
    public HolderResultsGroup onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the view to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_results_group, parent, false);
        return new HolderResultsGroup(v);
    }

    @Override
    public void onBindViewHolder(final HolderResultsGroup holder, final int position) {
        // Glide loads off the main thread and, given the target view, replaces any earlier request
        // for that recycled holder's image.
        Glide.with(context).load(atributosList.get(position).getImage()).into(holder.CIVImage);

        holder.TVNames.setText(atributosList.get(position).getNames());
        // Only the accepted date gets a prefix, e.g. a value "x" shows as "Amigos desde : x"; the
        // other fields are shown exactly as stored.
        holder.TVAcceptedDate.setText("Amigos desde : " + atributosList.get(position).getAcceptedDate());
        holder.TVLastGameDay.setText(atributosList.get(position).getLastGameDay());
        holder.TVPointsLastGameDay.setText(atributosList.get(position).getPointsLastGameDay());
        holder.TVTotalPoints.setText(atributosList.get(position).getTotalPoints());
        holder.TVFriends.setText(atributosList.get(position).getFriends());
        holder.TVPointsShared.setText(atributosList.get(position).getPointsShared());
    }

    @Override
    public int getItemCount() {
        // The count always follows the list's current size.
        return atributosList.size();
    }
}
