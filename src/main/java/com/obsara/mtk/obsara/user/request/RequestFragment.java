/*
 * Builds the pending-requests screen. It inflates the layout, attaches a RequestAdapter over a
 * list the fragment owns, titles the shared toolbar and fetches the requests. getRequest asks the
 * user object for them, and on success add appends each entry to the list and notifies the
 * adapter. On a "NOT_USERS" failure it slides in an info layout with a message. The search button
 * puts a SearchFragment into the content container.
 */
package com.obsara.mtk.obsara.user.request;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.search.SearchFragment;
import com.obsara.mtk.obsara.user.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFragment extends Fragment {
    public Button BSearchMembers;
    public Toolbar toolbar;
    public user user;
    public LinearLayout LLInfo;
    public Button btnOptions;
    public TextView TVLoadingRequest;
    public ProgressBar PBLoadingRequest;

    private RecyclerView rv;
    private RequestAdapter adapter;
    /**
     * The same instance is handed to the adapter, so add only has to append and notify.
     */
    private List<RequestAttr> atributosList;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_request, container, false);

        // The list is created before the adapter, whose constructor takes it.
        atributosList= new ArrayList<>();
        user = new user(getContext());

        rv = vista.findViewById(R.id.requestRecyclerView);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayout);

        adapter = new RequestAdapter(atributosList, getContext());

        btnOptions = vista.findViewById(R.id.btnFamilyOptions);
        BSearchMembers = vista.findViewById(R.id.BSearchMembers);
        LLInfo = vista.findViewById(R.id.LLInfo);
        PBLoadingRequest = vista.findViewById(R.id.ProgressBarLoadingRequest);
        TVLoadingRequest = vista.findViewById(R.id.TextLoadingRequest);

        // Looked up in the host activity rather than in this fragment's view, so getActivity()
        // must be non-null here.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Solicitudes de amigos");
        toolbar.setSubtitle("");

        rv.setAdapter(adapter);

        BSearchMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new SearchFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // There is no addToBackStack call, so this replacement isn't recorded on the back
                // stack.
                fragmentTransaction.replace(R.id.content, fragment).commit();
            }
        });

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                getRequest();
                user.setHelpText(true);
            }
        });

        // run() rather than start(), so the body executes on the calling main thread before
        // onCreateView returns and no new thread is started.
        th.run();

        return vista;
    }

    public void getRequest() {
        // The request is sent with no parameters.
        HashMap<String, String> params = new HashMap<>();

        user.getRequest(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The loader is hidden and its text cleared for every reply that reaches
                // onSuccess, whether or not it succeeded.
                PBLoadingRequest.setVisibility(View.GONE);
                TVLoadingRequest.setText("");
                String response_server = response.getString("r");
                boolean succes = response.getString("s").equals("1");
                if (succes) {
                    JSONArray requests = response.getJSONArray("requests");

                    // Each entry must have all four keys or getString throws JSONException;
                    // entries added before the failing one stay in the list.
                    for (int i = 0; i < requests.length(); i++) {
                        JSONObject request = requests.getJSONObject(i);
                        add(
                                request.getString("image"),
                                request.getString("names"),
                                request.getString("group"),
                                request.getString("request_per_user_id")
                        );
                    }

                } else {
                    // Any other failure code leaves the list empty and shows no message.
                    if (response_server.equals("NOT_USERS")) {
                        LLInfo.setVisibility(View.VISIBLE);
                        loadAnimation(LLInfo);
                        TVLoadingRequest.setText("No se encontraron solicitudes pendientes.");
                    }
                }
            }
        }, params);
    }

    public void loadAnimation(LinearLayout LLBTN) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.downtoup);
        LLBTN.setAnimation(anim);
    }

    /**
     * Each call notifies the whole data set and replays the layout animation, so a reply with n
     * entries causes n full refreshes.
     */
    public void add(String image, String names, String group, String id) {
        RequestAttr atr = new RequestAttr();
        atr.setImage(image);
        atr.setNames(names);
        atr.setGroup(group);
        atr.setId(id);
        atributosList.add(atr);
        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }
}
