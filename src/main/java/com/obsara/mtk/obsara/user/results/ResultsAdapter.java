package com.obsara.mtk.obsara.user.results;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import java.util.List;

/**
 * Shows one card per forecast game: the score, the user's pick and the points it earned.
 */
public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.HolderResults>{

    private Context context;

    private List<ResultsAttr> atributosList;
    public user user;

    public ResultsAdapter(List<ResultsAttr> atributosList, Context context) {
        this.user = new user(context);
        this.atributosList = atributosList;
        this.context = context;
    }

    class HolderResults extends RecyclerView.ViewHolder {

        TextView TVHome;
        TextView TVHomeScore;
        TextView TVVisitor;
        TextView TVVisitorScore;
        TextView TVPoints;
        TextView TVChoice;
        TextView TVChoiceHelper;
        TextView TVLeague;
        LinearLayout LLItem;

        private HolderResults(View itemView) {
            super(itemView);
            LLItem = itemView.findViewById(R.id.LLItem);
            TVHome = itemView.findViewById(R.id.TVHome);
            TVHomeScore = itemView.findViewById(R.id.TVHomeScore);
            TVVisitor = itemView.findViewById(R.id.TVVisitor);
            TVVisitorScore = itemView.findViewById(R.id.TVVisitorScore);
            TVPoints = itemView.findViewById(R.id.TVPoints);
            TVChoice = itemView.findViewById(R.id.TVChoice);
            TVChoiceHelper = itemView.findViewById(R.id.TVChoiceHelper);
            TVLeague = itemView.findViewById(R.id.TVLeague);
        }
    }

    @Override
    public HolderResults onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_results, parent, false);
        return new HolderResults(v);
    }

    @Override
    public void onBindViewHolder(final HolderResults holder, final int position) {
        // The equals calls below need non-null winner, points and winner choice. ResultsFragment
        // sets all three from getString, which throws rather than return null.
        holder.TVHome.setText(atributosList.get(position).getHomeTeam());
        holder.TVHomeScore.setText(atributosList.get(position).getHomeScore());
        holder.TVVisitor.setText(atributosList.get(position).getVisitorTeam());
        holder.TVVisitorScore.setText(atributosList.get(position).getVisitorScore());
        holder.TVPoints.setText(atributosList.get(position).getPoints());

        // "1" highlights the home score and "2" the visitor score; any other value colors neither.
        // Both scores take the default text colour (TVLeague's) first, as holders are recycled.
        holder.TVHomeScore.setTextColor(holder.TVLeague.getTextColors());
        holder.TVVisitorScore.setTextColor(holder.TVLeague.getTextColors());
        if (atributosList.get(position).getWinner().equals("1")) {
            holder.TVHomeScore.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else if(atributosList.get(position).getWinner().equals("2")) {
            holder.TVVisitorScore.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // Points are compared as text, so only the exact string "0" counts as no points. Those
        // rows are grayed and faded to 40% opacity; other rows undo both (TVLeague
        // keeps the default text colour), as holders are recycled.
        if (atributosList.get(position).getPoints().equals("0")) {
            holder.TVPoints.setTextColor(context.getResources().getColor(R.color.space_gray));
            holder.LLItem.setBackgroundResource(R.drawable.layout_shadow);
            holder.LLItem.setAlpha(0.4f);
        } else {
            holder.TVPoints.setTextColor(holder.TVLeague.getTextColors());
            holder.LLItem.setBackgroundResource(R.drawable.layout_shadow_green);
            holder.LLItem.setAlpha(1);
        }

        // The pick maps "1" to G and local, "2" to G and visitante, and "0" to E with the helper
        // hidden. Any other value leaves both texts as they were. The helper is shown first because
        // holders are recycled and one bound to a "0" row would keep it hidden.
        holder.TVChoiceHelper.setVisibility(View.VISIBLE);
        if (atributosList.get(position).getWinnerChoice().equals("1")) {
            holder.TVChoice.setText("G");
            holder.TVChoiceHelper.setText("local");
        } else if (atributosList.get(position).getWinnerChoice().equals("2")) {
            holder.TVChoice.setText("G");
            holder.TVChoiceHelper.setText("visitante");
        } else if (atributosList.get(position).getWinnerChoice().equals("0")) {
            holder.TVChoice.setText("E");
            holder.TVChoiceHelper.setVisibility(View.GONE);
        }

        holder.TVLeague.setText(atributosList.get(position).getLeague());
    }

    @Override
    public int getItemCount() {
        return atributosList.size();
    }
}
