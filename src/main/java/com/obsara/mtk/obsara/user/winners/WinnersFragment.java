/*
 * Loads the latest season's winners from the server and shows them in a list with a loading
 * indicator. onCreateView builds the views, retitles the host activity's toolbar and hands an
 * empty list to WinnersAdapter, then posts getWinners to run 100 ms later. getWinners requests the
 * data through user.getWinners; its callback turns each JSON entry into a WinnersAttr through add,
 * which appends to the same list the adapter reads and then notifies it.
 */
package com.obsara.mtk.obsara.user.winners;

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

public class WinnersFragment extends Fragment {

    public user user;
    public Context context;

    private List<WinnersAttr> atributosList;
    private RecyclerView rv;
    private WinnersAdapter adapter;
    public Toolbar toolbar;
    public ProgressBar PBLoadingSearch;
    public TextView TVLoadingSearch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winners, container, false);
        user = new user(getContext());

        // The toolbar belongs to the activity layout, not this fragment's, so the host activity
        // must contain R.id.toolbar or setTitle throws NullPointerException.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Ganadores");
        toolbar.setSubtitle("Última temporada");

        atributosList = new ArrayList<>();

        PBLoadingSearch = view.findViewById(R.id.ProgressBarLoadingSearch);
        TVLoadingSearch = view.findViewById(R.id.TextLoadingSearch);

        rv = view.findViewById(R.id.winnersRecyclerView);
        adapter = new WinnersAdapter(atributosList, getContext());
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The Handler is created on the main thread, so the delayed getWinners call also runs
        // there, after onCreateView has returned.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getWinners();
            }
        };
        handler.postDelayed(runnable, 100);



        return view;
    }

    public void getWinners() {
        atributosList.clear();
        PBLoadingSearch.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("journey", "false");
        user.getWinners(new routes.VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                PBLoadingSearch.setVisibility(View.GONE);
                // Only when "s" is "1" are the winners read; any other value falls through to the
                // "r" check, and getString throws JSONException if a key it reads is missing.
                if (result.getString("s").equals("1")) {
                    JSONArray arr = result.getJSONArray("winners");
                    String journey = result.getString("journey");

                    toolbar.setTitle("Ganadores");
                    // Replaces the subtitle set in onCreateView with the season value the server
                    // returns.
                    toolbar.setSubtitle("Temporada: "+journey);

                    for(int i=0; i<arr.length(); i++){
                        JSONObject jo_inside = arr.getJSONObject(i);
                        String names = jo_inside.getString("names");
                        String image = jo_inside.getString("image");
                        String points = jo_inside.getString("points");
                        add(names,image,points);
                    }

                } else if(result.getString("r").equals("NOT_USERS")) {
                    TVLoadingSearch.setVisibility(View.VISIBLE);
                }

            }

        }, params);
    }

    public void add(String names, String image, String points) {
        WinnersAttr winner = new WinnersAttr();
        winner.setNames(names);
        winner.setImage(image);
        winner.setPoints(points);

        atributosList.add(winner);
        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

}
