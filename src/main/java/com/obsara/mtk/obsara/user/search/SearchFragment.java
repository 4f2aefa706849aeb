/*
 * Shows a user search screen that looks up users by name and lists them through SearchAdapter.
 * Pressing the keyboard's search action hides the keyboard and calls getUsers, which empties the
 * list, shows the progress bar and sends the query. The reply clears the list again and either
 * refills it row by row through add or shows a not-found message. The adapter holds the very list
 * this fragment fills, so each change becomes visible once notifyDataSetChanged runs.
 * atributosListAux receives and loses exactly the same rows as atributosList.
 */
package com.obsara.mtk.obsara.user.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

public class SearchFragment extends Fragment {
    public Toolbar toolbar;
    private List<SearchAttr> atributosList;
    private List<SearchAttr> atributosListAux;
    public user user;
    public ProgressBar PBLoadingSearch;
    public TextView TVLoadingSearch;
    public Context context;
    private RecyclerView rv;
    public EditText EditTextSearch;
    public LinearLayout LLInfo;
    public TextView TextLoadingSearch;
    private SearchAdapter adapter;
    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        this.user = new user(getContext());
        // The toolbar is looked up in the host activity, whose layout must contain R.id.toolbar or
        // the title calls below throw.
        this.toolbar = getActivity().findViewById(R.id.toolbar);
        this.toolbar.setTitle("Añadir amigo a grupo");
        this.toolbar.setSubtitle("");
        this.atributosList = new ArrayList<>();
        this.atributosListAux = new ArrayList<>();
        this.PBLoadingSearch = root.findViewById(R.id.ProgressBarLoadingSearch);
        this.TVLoadingSearch = root.findViewById(R.id.TVLoadingSearch);
        this.EditTextSearch = root.findViewById(R.id.EditTextSearch);
        this.LLInfo = root.findViewById(R.id.LLInfo);
        loadAnimation(this.LLInfo);
        this.TextLoadingSearch = root.findViewById(R.id.TextLoadingSearch);
        rv = root.findViewById(R.id.searchRecyclerView);
        this.adapter = new SearchAdapter(atributosList,getContext());
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        this.EditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for any other action lets the
                // text view handle it as usual.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(v);
                    // The query is the field's current text, which may be empty; it is sent
                    // unchanged as the names parameter.
                    getUsers(String.valueOf(EditTextSearch.getText()));
                    return true;
                }
                return false;
            }
        });
        return root;
    }

    public void loadAnimation(LinearLayout linearLayout) {
        linearLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.downtoup));
    }

    public void hideKeyboard(View editText) {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void getUsers(String names){
        this.LLInfo.setVisibility(View.GONE);
        this.atributosList.clear();
        // Clearing and notifying before the request removes old results from the screen while the
        // new search is pending.
        this.adapter.notifyDataSetChanged();
        // The not-found label stays hidden unless the reply reports NOT_USERS.
        this.TVLoadingSearch.setVisibility(View.GONE);
        this.PBLoadingSearch.setVisibility(View.VISIBLE);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("names", names);
        this.user.getUsersForSearch(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject responseObj) throws JSONException {
                PBLoadingSearch.setVisibility(View.GONE);
                TVLoadingSearch.setText("");
                // An earlier search's reply may have filled the list meanwhile.
                atributosList.clear();
                atributosListAux.clear();
                adapter.notifyDataSetChanged();
                // Any other status with a reason besides NOT_USERS leaves the list empty and the
                // label hidden, with only the progress bar removed.
                if (responseObj.getString("s").equals("1")){
                    JSONArray users = responseObj.getJSONArray("users");
                    for (int i = 0; i < users.length(); i++) {
                        // Every user object must carry all five keys; a missing one throws
                        // JSONException and stops the loop, keeping the rows added so far.
                        JSONObject usr = users.getJSONObject(i);
                        String image = usr.getString("image");
                        String names = usr.getString("names");
                        String last_connection = usr.getString("last_connection");
                        String company_id = usr.getString("company_id");
                        String request = usr.getString("request");
                        add(image, names, last_connection,company_id,request);
                    }
                }else {
                    if (responseObj.getString("r").equals("NOT_USERS")){
                        TVLoadingSearch.setVisibility(View.VISIBLE);
                        // Here names is getUsers' parameter, the search text, because the loop's
                        // local names exists only inside the for body.
                        TVLoadingSearch.setText("No se encontraron usuarios para "+names+".");
                    }
                }
            }
        },parameters);
    }

    public void add(String image, String names, String last_connection, String company_id, String request) {
        SearchAttr attr = new SearchAttr();
        attr.setImage(image);
        attr.setNames(names);
        attr.setLastConnection(last_connection);
        attr.setId(company_id);
        attr.setRequest(request);
        atributosList.add(attr);
        atributosListAux.add(attr);
        // Notifies and replays the layout animation once per added row, so a reply with ten users
        // triggers ten full redraws.
        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }
}
