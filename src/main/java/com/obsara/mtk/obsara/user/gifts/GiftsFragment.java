/*
 * Shows a horizontal strip of prize images. onCreateView builds an empty list, hands it to a
 * GiftsAdapter and calls getGifts, which after half a second sets the toolbar title and adds three
 * fixed image URLs through add, one at a time.
 */
package com.obsara.mtk.obsara.user.gifts;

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

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import java.util.ArrayList;
import java.util.List;

public class GiftsFragment extends Fragment {

    public Context context;
    public user user;

    private List<GiftsAttr> atributosList;
    private GiftsAdapter adapter;
    private RecyclerView rv;

    public Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gifts, container, false);
        user = new user(getContext());
        // The toolbar belongs to the host activity, so it is found through getActivity() rather
        // than this layout.
        toolbar = getActivity().findViewById(R.id.toolbar);
        atributosList = new ArrayList<>();
        
         
        rv = rootView.findViewById(R.id.giftsRecyclerView);
        adapter = new GiftsAdapter(atributosList, getContext()); 
        rv.setAdapter(adapter);
        // HORIZONTAL with reverseLayout false lays the prizes out left to right in the order they
        // are added.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(llm);

        getGifts();

        return rootView;
    }

    public void getGifts(){
        //Premios fijos, mostrados tras un breve retraso
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle("Premios");
                toolbar.setSubtitle("");
                add("http://www.sample-host.example/src/img/gifts/1.jpg");
                add("http://www.sample-host.example/src/img/gifts/2.jpg");
                add("http://www.sample-host.example/src/img/gifts/3.jpg");
            }
        }, 500);
    }

    /**
     * Each call refreshes the whole adapter and reschedules the layout animation, so the three
     * fixed images cause three refreshes.
     */
    public void add(String image){
        GiftsAttr item = new GiftsAttr();
        item.setImage(image);
        atributosList.add(item);

        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

}
