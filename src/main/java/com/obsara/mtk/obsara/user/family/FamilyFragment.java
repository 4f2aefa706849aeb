/*
 * Builds the family group screen: a list of members fetched from the server, plus buttons that
 * open the prizes and member search screens. onCreateView wires the views, creates a FamilyAdapter
 * over atributosList and then calls getUsers, whose callback parses each returned user and hands
 * it to add. add appends to the list the adapter shares and refreshes it, so the list and adapter
 * must exist before any reply arrives. The adapter holds this fragment so its row menu can open
 * the results screen.
 */
package com.obsara.mtk.obsara.user.family;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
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
import com.obsara.mtk.obsara.user.gifts.GiftsFragment;
import com.obsara.mtk.obsara.user.search.SearchFragment;
import com.obsara.mtk.obsara.user.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyFragment extends Fragment {

    private List<FamilyAttr> atributosList;
    private FamilyAdapter adapter;
    private RecyclerView rv;
    public LinearLayout LLInfo;
    public ProgressBar PBLoadingFamily;
    public TextView TVLoadingFamily;
    public Button btnOptions, BSeeGifts, BSearchMembers;

    public Toolbar toolbar;
    public user user;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressWarnings("Convert2Lambda")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {       
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tab_family, container, false);

        //Aquí se ponen todos las variables que se vayan a utilizar
        atributosList = new ArrayList<>(); //para el listado de "amigos"
        user = new user(getContext());

        //Se muestra el toolbar sin subtítulo
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setSubtitle("");

        LLInfo = rootView.findViewById(R.id.LLInfo);
        // The panel's animation is prepared here, before its visibility may change when the reply
        // comes in.
        loadAnimation(LLInfo);

        rv = rootView.findViewById(R.id.amigosRecycleView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(llm);
        // Passing this fragment lets the adapter's row menu use this fragment's fragment manager.
        adapter = new FamilyAdapter(atributosList, getContext(), this);
        PBLoadingFamily = rootView.findViewById(R.id.ProgressBarLoadingFamily);
        TVLoadingFamily = rootView.findViewById(R.id.TextLoadingFamily);
        BSeeGifts = rootView.findViewById(R.id.BSeeGifts);
        BSearchMembers = rootView.findViewById(R.id.BSearchMembers);

        // Each button opens its screen (prizes, search) in place of this one.
        BSeeGifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().beginTransaction().
                        replace(R.id.content, new GiftsFragment()).commit();
            }
        });

        BSearchMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().beginTransaction().
                        replace(R.id.content, new SearchFragment()).commit();
            }
        });

        rv.setAdapter(adapter);

        // Calling run() rather than start() executes the body right here on the calling thread, so
        // the title is set and the request sent before the view is returned.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle("Grupo de amigos");
                toolbar.setSubtitle("");
                getUsers();
            }
        });
        th.run();

        return rootView;
    }

    /**
     * The animation from R.anim.downtoup is only set on the view, not started; it plays when the
     * view is next drawn.
     */
    public void loadAnimation(LinearLayout view){
        Animation in = AnimationUtils.loadAnimation(getContext(),R.anim.downtoup);
        view.setAnimation(in);
    }

    /**
     * Asks the server for the group with kind set to "1"; the reply arrives in onSuccess, which
     * hides the spinner and clears its text whatever the outcome.
     */
    public void getUsers(){
        final HashMap<String, String> params = new HashMap<>();
        params.put("kind", "1");

        user.getUsers(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                //Aqui retorna el resultado del WS
                PBLoadingFamily.setVisibility(View.GONE);
                TVLoadingFamily.setText("");
                // Both "r" and "s" are read up front and getString throws JSONException if either
                // key is absent, so a reply must carry both even when it lists users.
                String response = result.getString("r");
                String session = result.getString("s");

                // With "s" equal to "1" each entry must hold all six keys read below, or the loop
                // stops at that entry with the earlier ones already shown.
                if(session.equals("1")){
                    JSONArray json = result.getJSONArray("users");
                    for(int i = 0; i < json.length(); i++){
                        JSONObject u = json.getJSONObject(i);
                        add(u.getString("image"),
                            u.getString("names"),
                            u.getString("last_connection"),
                            u.getString("company_id"),
                            u.getString("group_per_user_id"),
                            u.getString("phone"));
                    }

                }else if(response.equals("NOT_USERS")){
                    // NOT_USERS is checked only when "s" is not "1"; any other reply leaves the
                    // screen empty with no message.
                    LLInfo.setVisibility(View.VISIBLE);
                    TVLoadingFamily.setText("No se encontró grupo.");
                }
            }
        },params);
    }

    /**
     * Builds one row from the parsed strings and appends it to the shared list; the whole adapter
     * is refreshed and the layout animation rescheduled on every call, so a reply with 3 users
     * triggers 3 full refreshes.
     */
    public void add(String image, String names, String last_connection, String company_id, String group_id, String phone){
        FamilyAttr item = new FamilyAttr();
        item.setImage(image);
        item.setNames(names);
        item.setLastConnection(last_connection);
        item.setId(company_id);
        item.setPhone(phone);
        item.setGroupId(group_id); //group_per_user_id
        atributosList.add(item);

        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

}
