/*
 * Loads one game day's matches into the adapter's list and sends the user's picks back.
 * onCreateView wires the views and the adapter, then posts getMatches after a short delay. The
 * reply sets the adapter's filled flag, the toolbar title and selected_journey, then adds one
 * MatchesAttr per match. The send button later makes one saveGame request per row, using the pick
 * each row got on its last bind and the journey from that reply.
 */
package com.obsara.mtk.obsara.user.matches;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesFragment extends Fragment {

    public user user;
    public Button BSendGame;
    /**
     * Set from actual_game_day in a successful getMatches reply and sent with every saveGame call;
     * it stays null until such a reply arrives.
     */
    public String selected_journey;

    /**
     * Shared with the adapter by reference; getMatches clears it and add appends to it.
     */
    private List<MatchesAttr> atributosList;
    private List<MatchesAttr> atributosListAux;
    private RecyclerView rv;

    public Context context;

    public LinearLayout LlDone;
    public Toolbar toolbar;
    public ProgressBar ProgressBarLoadingMatches;
    public TextView TVLoadingSearch;

    private MatchesAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_matches, container, false);
        user = new user(getContext());

        toolbar = getActivity().findViewById(R.id.toolbar);

        atributosList = new ArrayList<>();
        atributosListAux = new ArrayList<>();

        ProgressBarLoadingMatches = rootView.findViewById(R.id.ProgressBarLoadingMatches);

        TVLoadingSearch = rootView.findViewById(R.id.TextLoadingSearch);

        LlDone = rootView.findViewById(R.id.LlDone);
        BSendGame = rootView.findViewById(R.id.BSendGame);


        rv = rootView.findViewById(R.id.matchesRecyclerView);
        // The adapter receives atributosList itself and LlDone, which its click listeners make
        // visible.
        adapter = new MatchesAdapter(atributosList, getContext(), LlDone);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager( getContext() ) );

        // Sends the pick of every row as its winner. With 9 matches this makes 9 saveGame calls,
        // each carrying amount_of_games "9". A response with s "1" and send_push "true" thanks
        // the user; one with another s sets the button back.
        BSendGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BSendGame.setText("Espera... enviando Quinienla");

                ProgressBarLoadingMatches.setVisibility(View.VISIBLE);
                // Read once, so every request in the loop reports the same total.
                Integer amount_of_games = atributosList.size();

                for(Integer i = 0; i < amount_of_games; i++){
                    // A fresh map for each row carries that row's team ids, its pick and the
                    // shared journey and total.
                    final HashMap<String, String> values = new HashMap<String, String>();
                    values.put("home_catalog_team_id", atributosList.get(i).getHomeCatalogTeamId());
                    values.put("visitor_catalog_team_id", atributosList.get(i).getVisitorCatalogTeamId());
                    values.put("winner", atributosList.get(i).getPick());
                    values.put("journey", selected_journey);
                    values.put("amount_of_games", String.valueOf(amount_of_games));

                    user.saveGame(new routes.VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject result) throws JSONException {
                            // Each reply runs this callback on its own, so the button text
                            // reflects whichever reply was handled last.
                            if(result.getString("s").equals("1")){

                                if(result.getString("send_push").equals("true")){
                                    ProgressBarLoadingMatches.setVisibility(View.GONE);
                                    BSendGame.setText("¡Gracias por llenar tu quiniela!");
                                }

                            } else {
                                ProgressBarLoadingMatches.setVisibility(View.GONE);
                                BSendGame.setText("Enviar quiniela");
                            }


                        }
                    }, values);
                    // Logs each row's home team and pick under the tag TODAY, right after its
                    // saveGame call returns.
                    Log.d("TODAY", atributosList.get(i).getLocal() + " " + atributosList.get(i).getPick());
                }



            }
        });

        // Loads the matches 100 ms after the view is returned, not inside onCreateView, unless the
        // fragment has been replaced by then.
        Handler handler = new Handler();
        // The Handler is created in onCreateView on the main thread, so the runnable and
        // getMatches run there too and may touch views.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isAdded()) getMatches("false");
            }
        }, 100);

        return rootView;
    }

    /**
     * journey is the request's only value; onCreateView passes "false". The list is cleared first,
     * and rows reappear only as add notifies the adapter.
     */
    public void getMatches(String journey){
        atributosList.clear();
        ProgressBarLoadingMatches.setVisibility(View.VISIBLE);
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("journey", journey);
        // Call the api
        user.getMatches(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                // A reply for a replaced fragment would write the toolbar of the screen that shows.
                if (!isAdded()) return;
                ProgressBarLoadingMatches.setVisibility(View.GONE);
                // On s "1" the reply must carry matches and actual_game_day. org.json's getString
                // and getJSONObject throw JSONException for a missing key, which ends onSuccess
                // early and keeps the rows added so far.
                if(result.getString("s").equals("1")){
                    JSONArray matches = result.getJSONArray("matches");
                    JSONObject game_day = result.getJSONObject("actual_game_day");

                    String current = "";
                    // current "1" appends " (actual)", so for game day 12 the title becomes
                    // "Jornada 12 (actual)".
                    if(game_day.getString("current").equals("1")){ current = " (actual)"; }

                    String filled = result.getString("filled");
                    // Set before any row is added, so the first bind already uses the reply's
                    // filled value.
                    adapter.setFilled(filled);


                    selected_journey = game_day.getString("actual_game_day");
                    toolbar.setTitle("Jornada " + selected_journey + current);
                    toolbar.setSubtitle(game_day.getString("date_from") + " - " + game_day.getString("date_to"));

                    for (int i = 0; i < matches.length(); i++) {
                        JSONObject game = matches.getJSONObject(i);
                        add(game.getString("match_hometeam_name"),
                                game.getString("match_awayteam_name"),
                                game.getString("match_time"),
                                game.getString("match_date"),
                                game.getString("done"),
                                game.getString("match_hometeam_score"),
                                game.getString("match_awayteam_score"),
                                game.getString("winner"),
                                game.getString("home_catalog_team_id"),
                                game.getString("visitor_catalog_team_id"),
                                game.getString("winner_choseen"),
                                game.getString("league")
                        );
                    }
                }else if(result.getString("r").equals("NOT_USERS")){
                    // Reached only when s is not "1" and r is "NOT_USERS"; for any other failure
                    // the progress bar is hidden and nothing else is shown.
                    TVLoadingSearch.setVisibility(View.VISIBLE);

                }
            }
        }, values);


    }

    /**
     * Builds one MatchesAttr from the reply's strings and appends it to both lists; pick stays
     * null until the adapter binds the row.
     */
    public void add(String local, String visitor, String time, String dateMatch, String done, String localScore, String visitorScore, String winner, String home_catalog_team_id, String visitor_catalog_team_id, String winner_choosen, String league){
        MatchesAttr attrs = new MatchesAttr();
        attrs.setLocal(local);
        attrs.setVisitor(visitor);
        attrs.setDateTimeMatch(time);
        attrs.setDateMatch(dateMatch);
        attrs.setDone(done);
        attrs.setLocalScore(localScore);
        attrs.setVisitorScore(visitorScore);
        attrs.setWinner(winner);
        attrs.setHomeCatalogTeamId(home_catalog_team_id);
        attrs.setVisitorCatalogTeamId(visitor_catalog_team_id);
        attrs.setLeague(league);
        attrs.setWinnerChoosen(winner_choosen);

        atributosList.add(attrs);
        atributosListAux.add(attrs);

        // Notifies once per row, so loading n matches triggers n full rebinds and n layout
        // animations.
        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

}
