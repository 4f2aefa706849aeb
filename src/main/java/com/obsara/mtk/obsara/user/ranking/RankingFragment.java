/*
 * Shows the global ranking list. onCreateView titles the host activity's toolbar, connects the
 * shared list to a RankingAdapter and schedules getRanking 100 ms later. getRanking clears the
 * list and asks the user object for the ranking. When "s" is "1" it appends one entry per element
 * of points_per_game; when the reason is NOT_USERS it reveals a text view instead. Rows keep the
 * response's order, which the adapter turns into rank numbers.
 */
package com.obsara.mtk.obsara.user.ranking;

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

public class RankingFragment extends Fragment {
    public Context context;
    public Toolbar toolbar;
    public user user;

    public TextView TVLoadingSearch;
    public ProgressBar PBLoadingSearch;

    private List<RankingAttr> atributosList;
    private RecyclerView rv;
    private RankingAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_ranking, container, false);
        user = new user(getContext());
        // Expects the host activity's layout to contain a Toolbar with id toolbar; the title is
        // written here and again on success.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Ranking Global");
        toolbar.setSubtitle("");

        atributosList = new ArrayList<>();

        PBLoadingSearch = v.findViewById(R.id.ProgressBarLoadingSearch);
        TVLoadingSearch = v.findViewById(R.id.TextLoadingSearch);

        rv = v.findViewById(R.id.rankingRecyclerView);
        adapter = new RankingAdapter(atributosList, getContext());
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        // A Handler created here is bound to the looper of the thread running onCreateView, so
        // getRanking runs on that thread after 100 ms, after the view has already been returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                getRanking();
            }
        }, 100);

        return v;
    }

    public void getRanking(){
        // Clearing first keeps a repeated call from appending a second copy of the previous
        // result.
        atributosList.clear();
        PBLoadingSearch.setVisibility(View.VISIBLE);
        HashMap<String, String> postData = new HashMap<>();
        user.getRanking(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The spinner is hidden as soon as any response arrives, successful or not.
                PBLoadingSearch.setVisibility(View.GONE);
                Boolean succes = response.getString("s").equals("1");
                if (succes) {
                    toolbar.setTitle("Ranking global");
                    toolbar.setSubtitle("");

                    JSONArray points_per_game = response.getJSONArray("points_per_game");
                    for(int i=0;i<points_per_game.length();i++){
                        JSONObject obj = points_per_game.getJSONObject(i);
                        // Arguments go in the order names, points, image, friends, matching add's
                        // parameters (names, score, image, friends); a missing key throws and ends
                        // the loop.
                        add(obj.getString("names"), obj.getString("points"), obj.getString("image"), obj.getString("friends"));
                    }
                } else {
                    // Any reason other than NOT_USERS leaves the list empty with no message shown.
                    String r = response.getString("r");
                    if (r.equals("NOT_USERS")) {
                        TVLoadingSearch.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, postData);
    }

    public void add(String names, String score, String image, String friends){
        RankingAttr ranking = new RankingAttr();
        ranking.setNames(names);
        ranking.setScore(score);
        ranking.setImage(image);
        ranking.setFriends(friends);
        atributosList.add(ranking);
        // Each append marks the whole list as changed and replays the layout animation, so a long
        // response triggers one full refresh per row.
        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

}
