/*
 * Shows the members of a group and their points in a horizontal list, reading an optional company
 * id and display name from the fragment arguments. onCreateView builds the view, the list and the
 * adapter, then runs CommunicationThread, whose run() calls getMyResults. Because mThread.run() is
 * invoked rather than start(), the request is issued on the calling thread. getMyResults asks
 * user.getGroupPoints for the group's points, and its callback hides the progress bar, sets the
 * toolbar title and passes each member to add. add appends to atributosList, the same list the
 * adapter holds, and refreshes the view.
 */
package com.obsara.mtk.obsara.user.results;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultsGroupFragment extends Fragment {

    /**
     * Static, so it holds the runnable of whichever fragment instance most recently ran
     * onCreateView.
     */
    public static CommunicationThread comThread;



    //Interface elemets

    public ProgressBar ProgressBarLoadingResultsGroup;
    private RecyclerView rv;
    private ResultsGroupAdapter adapter;


    public Thread mThread;

    public Context context;

    //Global
    public  Toolbar toolbar;
    public user user;
    private List<ResultsGroupAttr> atributosList;
    public String company_id;
    public String names;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_results_group, container, false);

        user = new user(getContext());
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Resultados de tu grupo");
        toolbar.setSubtitle("");

        // Without arguments company_id becomes empty, which setTitleValues treats as the user's
        // own group; names then stays null but is not read in that branch.
        Bundle bundle = this.getArguments();
        if(bundle != null){
            company_id = bundle.getString("company_id", "");
            names = bundle.getString("names", "");
        }else{
            company_id = "";
        }



        // This same list instance is handed to the adapter, so items must be added to it rather
        // than the field being replaced.
        atributosList = new ArrayList<>();
        ProgressBarLoadingResultsGroup = v.findViewById(R.id.ProgressBarLoadingResultsGroup);

        rv = v.findViewById(R.id.resultsGroupRecyclerView);
        adapter = new ResultsGroupAdapter(atributosList,getContext());

        rv.setAdapter(adapter);

        //LayoutManager para el Recycler View
        LinearLayoutManager llm = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        rv.setLayoutManager(llm);

        comThread = new CommunicationThread();
        mThread = new Thread(comThread);
        // run() executes getMyResults synchronously on this thread before the view is returned; no
        // separate thread is started.
        mThread.run();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        mThread.interrupt();
    }

    public void setTitleValues(){
        // Example: company_id "12" with names "Grupo A" gives the title "Resultados de Grupo A";
        // an empty company_id ignores names entirely.
        if(company_id.equals("")){
            toolbar.setTitle("Resultados de tus grupo");
            toolbar.setSubtitle("");
        }else{
            toolbar.setTitle("Resultados de "+names);
            toolbar.setSubtitle("");
        }
    }


    public void getMyResults(){

        // Clearing does not notify the adapter; the view is refreshed only when add runs for a
        // returned member.
        atributosList.clear();

        ProgressBarLoadingResultsGroup.setVisibility(View.VISIBLE);
        HashMap<String,String> args = new HashMap();
        args.put("company_id",company_id);
        // Every value in args is a string, so journey is sent as the text "false".
        args.put("journey","false");

        user.getGroupPoints(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The progress bar is hidden on every response that reaches this callback, even
                // when s is not "1" and nothing is added.
                ProgressBarLoadingResultsGroup.setVisibility(View.GONE);
                // Only s equal to "1" fills the list. Each member field is read with getString, so
                // a missing key throws JSONException out of onSuccess.
                if(response.getString("s").equals("1")){
                    JSONArray group_points = response.getJSONArray("group_points");
                    setTitleValues();
                    for(int i = 0; i<group_points.length();i++){
                        JSONObject member = group_points.getJSONObject(i);

                        add(member.getString("names"),
                                member.getString("image"),
                                member.getString("accepted_date"),
                                member.getString("last_game_day"),
                                member.getString("points_last_game_day"),
                                member.getString("total_points"),
                                member.getString("friends"),
                                member.getString("points_shared")
                        );
                    }

                }
            }
        }, args);
    }


    public void add(String names, String image,String acceptedDate,String lastGameDay,String  pointsLastGameDay,String totalPoints,String friends,String pointsShared){
        ResultsGroupAttr item = new ResultsGroupAttr();
        item.setNames(names);
        item.setImage(image);
        item.setAcceptedDate(acceptedDate);
        item.setLastGameDay(lastGameDay);
        item.setPointsLastGameDay(pointsLastGameDay);
        item.setTotalPoints(totalPoints);
        item.setFriends(friends);
        item.setPointsShared(pointsShared);

        atributosList.add(item);
        // Notifying for each item rebinds the whole list once per member, and
        // scheduleLayoutAnimation replays the layout animation each time.
        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

    public final class CommunicationThread implements Runnable {
        @Override
        public void run() {
            getMyResults();
        }
    }
}
