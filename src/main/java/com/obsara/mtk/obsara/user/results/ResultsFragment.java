/*
 * Shows the user's per-game results for a journey. onCreateView titles the shared toolbar, builds
 * a ResultsAdapter over a list the fragment owns, and posts getMyResults 100 ms later.
 * getMyResults clears the list, shows the loader and requests results. On success it retitles the
 * toolbar with the journey and total points and appends each forecast through add. A "NOT_USERS"
 * failure shows the empty-state text.
 */
package com.obsara.mtk.obsara.user.results;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ResultsFragment extends Fragment {

    public Toolbar toolbar;
    public user user;
    public Context context;
    public ProgressBar PBLoadingSearch;
    public TextView TVLoadingSearch;

    private RecyclerView rv;
    private ResultsAdapter adapter;
    /**
     * The same instance is handed to the adapter, so add only has to append and notify.
     */
    private List<ResultsAttr> atributosList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_results, container, false);

        user = new user(getContext());
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Tus Resultados");
        toolbar.setSubtitle("");
        atributosList = new ArrayList<>();

        PBLoadingSearch = vista.findViewById(R.id.ProgressBarLoadingSearch);
        TVLoadingSearch = vista.findViewById(R.id.TextLoadingSearch);

        rv = vista.findViewById(R.id.resultsRecyclerView);

        adapter = new ResultsAdapter(atributosList, getContext());

        rv.setAdapter(adapter);

        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayout);

        // A Handler built with no Looper binds to the current thread's looper, the main thread
        // here. getMyResults therefore runs on it 100 ms after onCreateView has returned the view.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMyResults();
            }
        }, 100);

        return vista;
    }

    public void getMyResults() {
        // Cleared so a repeated call doesn't append to earlier rows; the adapter only hears of it
        // at the next add.
        atributosList.clear();
        PBLoadingSearch.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        // Sent as the string "false", not a boolean.
        params.put("journey", "false");

        user.getMyResults(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                PBLoadingSearch.setVisibility(View.GONE);
                boolean succes = response.getString("s").equals("1");

                if (succes) {
                    JSONArray Results = response.getJSONArray("forecasts_per_game");
                    String journey = response.getString("journey");
                    String total_points = response.getString("total_points");

                    // A journey of "5" and total_points of "12" give "Tus Resultados Jornada 5"
                    // and "Total de Puntos: 12".
                    toolbar.setTitle("Tus Resultados Jornada " + journey);
                    toolbar.setSubtitle("Total de Puntos: " + total_points);

                    for (int i = 0; i < Results.length(); i++) {
                        JSONObject result = Results.getJSONObject(i);
                        // Scores come before teams to match add's parameter order. The reply's
                        // winner_api becomes the row's winner, and the reply's winner becomes
                        // winner_choice.
                        add(
                                result.getString("match_hometeam_score"),
                                result.getString("match_awayteam_score"),
                                result.getString("home_team"),
                                result.getString("visitor_team"),
                                result.getString("points"),
                                result.getString("winner_api"),
                                result.getString("winner"),
                                result.getString("league")
                        );
                    }
                } else {
                    // Other failure codes only hide the loader.
                    if (response.getString("r").equals("NOT_USERS")) {
                        TVLoadingSearch.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, params);
    }

    /**
     * Each call notifies the whole data set and replays the layout animation, so n forecasts cause
     * n full refreshes.
     */
    public void add(String home_score, String visitor_score, String home_team, String visitor_team, String points, String winner, String winner_choice, String league) {
        ResultsAttr atr = new ResultsAttr();
        atr.setHomeTeam(home_team);
        atr.setVisitorTeam(visitor_team);
        atr.setHomeScore(home_score);
        atr.setVisitorScore(visitor_score);
        atr.setPoints(points);
        atr.setWinner(winner);
        atr.setWinnerChoice(winner_choice);
        atr.setLeague(league);
        atributosList.add(atr);
        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }
}
