/*
 * Binds ranking entries to card_view_ranking rows: a photo loaded with Glide, a rank number, name,
 * score and a friends sentence in Spanish. The list is held by reference from RankingFragment,
 * which clears and refills it. The rank shown is the row's position plus one, so the list's order
 * is the ranking order.
 */
package com.obsara.mtk.obsara.user.ranking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.HolderRanking>{

    public user user;
    private List<RankingAttr> atributosList;
    private Context context;

    public RankingAdapter(List<RankingAttr> atributosList, Context context){
        user = new user(context);
        this.atributosList = atributosList;
        this.context = context;
    }

    @NonNull
    @Override
    public HolderRanking onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_ranking, parent, false);
        return new HolderRanking(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderRanking holder, int position) {
        // Glide is tied to the adapter's context rather than to the row view.
        Glide.with(context).load(atributosList.get(position).getImage()).into(holder.CIVUser);
        // The rank comes from position, not from the data: the first row shows 1 and the tenth
        // shows 10.
        holder.TVNumber.setText(String.valueOf(position + 1));
        holder.TVNames.setText(atributosList.get(position).getNames());
        holder.TVScore.setText(atributosList.get(position).getScore());

        // Parses the friends string on every bind; a non-numeric or null value throws
        // NumberFormatException before the friends text is set.
        Integer amoutFriends = Integer.valueOf(atributosList.get(position).getFriends());
        // Zero shows a no-information message, exactly one uses the singular "amigo", and anything
        // else, including negatives, uses the plural; e.g. "1" gives "1 amigo en su grupo" and "4"
        // gives "4 amigos en su grupo".
        if(amoutFriends == 0){
            holder.TVAmoutFriends.setText("Sin información de amigos");
        }else if(amoutFriends == 1){
            holder.TVAmoutFriends.setText(atributosList.get(position).getFriends() + " amigo en su grupo");
        }else{
            holder.TVAmoutFriends.setText(atributosList.get(position).getFriends() + " amigos en su grupo");
        }
    }

    @Override
    public int getItemCount() {
        return atributosList.size();
    }

    class HolderRanking extends RecyclerView.ViewHolder{
        CircleImageView CIVUser;
        TextView TVNumber, TVNames, TVScore, TVAmoutFriends;
        private HolderRanking(View itemView){
            super(itemView);
            CIVUser = itemView.findViewById(R.id.CIVUser);
            TVNumber = itemView.findViewById(R.id.TVNumber);
            TVNames = itemView.findViewById(R.id.TVNames);
            TVScore = itemView.findViewById(R.id.TVScore);
            TVAmoutFriends = itemView.findViewById(R.id.TVAmoutFriends);
        }
    }

}
