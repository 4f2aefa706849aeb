/*
 * Shows one card per match in a RecyclerView, with each row's Win, Lose and Tie checkboxes backed
 * by three SparseBooleanArrays keyed by adapter position. A click listener in the holder clears
 * the row's three slots, sets the clicked one, may reveal the LlDone layout, and calls
 * notifyDataSetChanged. The rebind that follows ticks the boxes from the arrays and writes the
 * row's pick into its MatchesAttr. The adapter-wide filled flag, set by the owner, switches every
 * row to a read-only view of an earlier choice. The list is held by reference, so the owner
 * appends rows to it and then notifies the adapter.
 */
package com.obsara.mtk.obsara.user.matches;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import java.util.List;

public class MatchesAdapter extends RecyclerView.Adapter<MatchesAdapter.HolderMatches> {

    /**
     * Pick state per row, keyed by adapter position and read in onBindViewHolder; a position
     * missing from an array reads false. clearArrays stores an explicit false in all three arrays,
     * so each array's size() counts every row clicked at least once, not only the rows holding
     * true.
     */
    private final SparseBooleanArray array_win =  new SparseBooleanArray();
    private final SparseBooleanArray array_lose =  new SparseBooleanArray();
    private final SparseBooleanArray array_tie =  new SparseBooleanArray();

    private Context context;
    public LinearLayout LlDone;
    public user user;
    /**
     * Compared with "true" in onBindViewHolder; it starts as "false", so any value other than
     * "true" leaves rows editable. The fragment calls setFilled before it adds rows.
     */
    private String filled;

    /**
     * The caller's own list object; getItemCount and every bind read it as it stands, so rows the
     * owner adds appear once it notifies the adapter.
     */
    private List<MatchesAttr> atributosList;


    public MatchesAdapter(List<MatchesAttr> atributosList, Context context, LinearLayout LlDone) {
        this.LlDone = LlDone;
        this.filled = "false";
        this.user = new user(context);
        this.atributosList = atributosList;
        this.context = context;

    }
    public void setFilled(String filled) {
        this.filled = filled;
    }
    public String getFilled() {
        return this.filled;
    }


    @Override
    public HolderMatches onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_matches, parent, false);
        return new HolderMatches(itemView);
    }


    @Override
    public void onBindViewHolder(HolderMatches holder, int position){

        // Each team's jersey image is loaded by Glide from a path made of the catalog team id plus
        // ".png"; for home id 7 the file name is "7.png".
        Glide.with(context)
                .load("http://www.pool-app.example/src/img/jersey/"+atributosList.get(position).getHomeCatalogTeamId()+".png")
                .into(holder.CIVLocal);
        Glide.with(context)
                .load("http://www.pool-app.example/src/img/jersey/"+atributosList.get(position).getVisitorCatalogTeamId()+".png")
                .into(holder.CIVVisitor);

        // Even positions (0, 2, ...) get gray and odd ones white; both branches set a colour, so a
        // recycled holder never keeps the previous row's background.
        if(position % 2 == 1){
            holder.LLCard.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.LLCard.setBackgroundColor(context.getResources().getColor(R.color.gray) ); // para intercalar los colores
        }

        holder.TVLocal.setText(atributosList.get(position).getLocal());
        holder.TVVisitor.setText(atributosList.get(position).getVisitor());
        holder.TVLocalScore.setText(atributosList.get(position).getLocalScore());
        holder.TVVisitorScore.setText(atributosList.get(position).getVisitorScore());

        // done "1" shows the final score panel and hides the checkboxes; any other value shows the
        // checkbox panel, with a line such as "league · date" above it.
        if(atributosList.get(position).getDone().equals("1")){
            holder.LLChoseResults.setVisibility(View.GONE);
            holder.LLResults.setVisibility(View.VISIBLE);
            // Both scores take the default text colour (TVLocal's) first, as holders are recycled.
            holder.TVLocalScore.setTextColor(holder.TVLocal.getTextColors());
            holder.TVVisitorScore.setTextColor(holder.TVLocal.getTextColors());
            // winner "1" paints the home score in colorPrimary and "2" the visitor score; any
            // other value leaves both in the default colour set just above.
            if(atributosList.get(position).getWinner().equals("1")){
                holder.TVLocalScore.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else if(atributosList.get(position).getWinner().equals("2")) {
                holder.TVVisitorScore.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            holder.LLChoseResults.setVisibility(View.VISIBLE);
            holder.LLResults.setVisibility(View.GONE);
            holder.TVDateMatch.setText(atributosList.get(position).getLeague() + " · " + atributosList.get(position).getDateMatch());

        }

        // Runs after the done branch and overrides it: when filled is "true", both panels are
        // hidden and only the chosen-result panel shows, whatever done holds.
        if(getFilled().equals("true")){
            holder.LLChoseResults.setVisibility(View.GONE);
            holder.LLResults.setVisibility(View.GONE);
            holder.LLResultsChoosen.setVisibility(View.VISIBLE);
            // winner_choosen "0" shows the equals mark, "1" the home marker and "2" the visitor
            // marker; any other value leaves the three views as the holder last had them.
            if(atributosList.get(position).getWinnerChoosen().equals("0")){
                holder.TVLocalScoreChoseen.setVisibility(View.GONE);
                holder.TVVisitorScoreChoosen.setVisibility(View.GONE);
                holder.TVEqualsChoseen.setVisibility(View.VISIBLE);
            } else if(atributosList.get(position).getWinnerChoosen().equals("1")){
                holder.TVLocalScoreChoseen.setVisibility(View.VISIBLE);
                holder.TVVisitorScoreChoosen.setVisibility(View.GONE);
                holder.TVEqualsChoseen.setVisibility(View.GONE);
            } else if(atributosList.get(position).getWinnerChoosen().equals("2")){
                holder.TVLocalScoreChoseen.setVisibility(View.GONE);
                holder.TVVisitorScoreChoosen.setVisibility(View.VISIBLE);
                holder.TVEqualsChoseen.setVisibility(View.GONE);
            }
        }

        // Writes the row's pick into the model's pick field, which the send button posts. Lose
        // checked gives "2", win gives "1", tie or nothing gives "0". The server winner stays.
        Integer win = array_win.get(position) ? 1 : 0;
        Integer lose = array_lose.get(position) ? 2 : win;
        atributosList.get(position).setPick(String.valueOf(lose));


        // Each box is set both ways on every bind, so a recycled holder shows this row's picks
        // rather than those of the row it displayed before.
        if(array_lose.get(position)){
            holder.CBLose.setChecked(true);
        } else {
            holder.CBLose.setChecked(false);
        }
        if(array_win.get(position)){
            holder.CBWin.setChecked(true);
        } else {
            holder.CBWin.setChecked(false);
        }
        if(array_tie.get(position)){
            holder.CBTie.setChecked(true);
        } else {
            holder.CBTie.setChecked(false);
        }


    }

    @Override
    public int getItemCount() { return atributosList.size(); }

    /**
     * Holds one card's views; as an inner class it reads and writes the adapter's arrays, list and
     * LlDone directly.
     */
    class HolderMatches extends RecyclerView.ViewHolder {

        TextView TVLocal, TVVisitor, TVLocalScore, TVVisitorScore, TVDateMatch, TVLocalScoreChoseen, TVEqualsChoseen,TVVisitorScoreChoosen;
        ImageView CIVLocal, CIVVisitor;
        CheckBox CBWin, CBLose, CBTie;
        LinearLayout LLResults, LLChoseResults, LLCard, LLResultsChoosen;

        /**
         * Unticks this card's three boxes; the bind triggered by notifyDataSetChanged then
         * re-ticks the one whose slot is true.
         */
        public void clearData(CheckBox CBLose, CheckBox CBWin, CheckBox CBTie){
            CBLose.setChecked(false);
            CBWin.setChecked(false);
            CBTie.setChecked(false);
        }
        /**
         * Stores false rather than removing the key, in all three arrays, which is why
         * array_tie.size() grows with each newly clicked row.
         */
        public void clearArrays(Integer position){
            array_tie.put(position, false);
            array_win.put(position, false);
            array_lose.put(position, false);
        }

        /**
         * Only ever makes LlDone visible and never hides it. It is called with array_tie.size()
         * and the list size: 9 rows each clicked once give 9 and 9, and the send layout appears.
         */
        public void checkIfShowButton(Integer win, Integer max_filled){
            if(hasFilled(win, max_filled)){
                LlDone.setVisibility(View.VISIBLE);
            }
        }
        public Boolean hasFilled(Integer win, Integer max_filled){
            if(win == max_filled){
                return true;
            } else {
                return false;
            }
        }

        private HolderMatches(View itemView){
            super(itemView);

            CIVLocal = itemView.findViewById(R.id.CIVLocal);
            CIVVisitor = itemView.findViewById(R.id.CIVVisitor);

            TVVisitor = itemView.findViewById(R.id.TVVisitor);

            LLResults = itemView.findViewById(R.id.LLResults);
            LLChoseResults = itemView.findViewById(R.id.LLChoseResults);
            LLResultsChoosen = itemView.findViewById(R.id.LLResultsChoosen);

            TVLocal = itemView.findViewById(R.id.TVLocal);
            TVLocalScore = itemView.findViewById(R.id.TVLocalScore);
            TVVisitorScore = itemView.findViewById(R.id.TVVisitorScore);
            TVDateMatch = itemView.findViewById(R.id.TVDateMatch);

            CBTie = itemView.findViewById(R.id.CBTie);
            CBWin = itemView.findViewById(R.id.CBWin);
            CBLose = itemView.findViewById(R.id.CBLose);

            LLCard = itemView.findViewById(R.id.LLCard);
            TVLocalScoreChoseen = itemView.findViewById(R.id.TVLocalScoreChoseen);

            TVEqualsChoseen = itemView.findViewById(R.id.TVEqualsChoseen);

            TVVisitorScoreChoosen = itemView.findViewById(R.id.TVVisitorScoreChoosen);



            // All three listeners follow one pattern: clear the row, set the clicked slot, check
            // the count, rebind. Clicking Tie on a row that had Win leaves only array_tie true for
            // that row, so the three boxes act as one choice.
            CBTie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearArrays(getAdapterPosition());
                    clearData(CBLose, CBWin, CBTie);
                    // clearArrays has just stored false, so this get reads false and the slot is
                    // set true; clicking an already ticked box keeps it ticked.
                    if(array_tie.get(getAdapterPosition())){
                        array_tie.put(getAdapterPosition(), false);
                    } else {
                        array_tie.put(getAdapterPosition(), true);
                    }
                    // The size of array_tie is passed from all three listeners; it counts every
                    // clicked row because clearArrays writes a key into it on any click.
                    checkIfShowButton(array_tie.size(), atributosList.size());

                    // A full rebind, not only this row, so onBindViewHolder recomputes the pick of
                    // each row it binds and re-ticks its box from the arrays.
                    notifyDataSetChanged();
                }
            });

            CBWin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearArrays(getAdapterPosition());
                    clearData(CBLose, CBWin, CBTie);
                    if(array_win.get(getAdapterPosition())){
                        array_win.put(getAdapterPosition(), false);
                    } else {
                        array_win.put(getAdapterPosition(), true);
                    }
                    checkIfShowButton(array_tie.size(), atributosList.size());

                    notifyDataSetChanged();
                }
            });

            CBLose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearArrays(getAdapterPosition());
                    clearData(CBLose, CBWin, CBTie);

                    if(array_lose.get(getAdapterPosition())){
                        array_lose.put(getAdapterPosition(), false);
                    } else {
                        array_lose.put(getAdapterPosition(), true);
                    }
                    checkIfShowButton(array_tie.size(), atributosList.size());

                    notifyDataSetChanged();
                }
            });

        }

    }
}
