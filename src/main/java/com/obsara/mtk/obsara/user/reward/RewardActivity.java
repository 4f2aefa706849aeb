/*
 * Shows the user's achievements in a horizontal list and plays an achievement sound two seconds
 * after the screen opens. onCreate reads the from_profile extra and wires the back image to return
 * to ProfileActivity or MainActivity accordingly. It then attaches RewardAdapter over
 * atributosList, schedules the sound, and calls getMyAchivements through a Runnable whose run() is
 * invoked directly, so the request is made on the calling thread. The request's callback passes
 * each returned achievement to add, which appends it to the list the adapter shares and notifies
 * the adapter. The nested layout manager makes smoothScrollToPosition use a scroller with a start
 * snap preference.
 */
package com.obsara.mtk.obsara.user.reward;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.profile.ProfileActivity;
import com.obsara.mtk.obsara.user.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardActivity extends AppCompatActivity {

    //Interface Elements
    private RewardAdapter adapter;
    public RecyclerView rv;
    public ImageView IVBack;


    //Extras
    private List<RewardAttr> atributosList;
    public user user;
    public Context context;
    public Toolbar toolbar;
    public MediaPlayer mp;
    /**
     * Boxed Boolean; onCreate sets it to false before reading extras, so it is never null when the
     * back listener reads it.
     */
    public Boolean from_profile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);


        user = new user(this);
        from_profile = false;
        atributosList = new ArrayList<>();
        IVBack = findViewById(R.id.IVBack);



        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // getBoolean returns false when the key is absent, so only an explicit true extra
            // routes back to the profile.
            if(extras.getBoolean("from_profile")){
                from_profile = true;
            }
        }


        IVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(from_profile){
                    goToProfileActivity();
                }else{
                    goToMainActivity();
                }
            }
        });

        rv = findViewById(R.id.rewardRecyclerView);
        adapter = new RewardAdapter(atributosList,this);
        rv.setAdapter(adapter);
        // The one-argument constructor lays items out horizontally in normal, non-reversed order.
        rv.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
        playSound();
        // Calling run() rather than start() executes getMyAchivements on this thread before
        // onCreate continues.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        getMyAchivements();
                    }
                }
        ).run();

        // Gives the adapter a reference to the RecyclerView after the request has been issued.
        adapter.setRecyclerView(rv);
    }

    /**
     * The same intent is used both to start MainActivity and as a broadcast; finish then closes
     * this screen so it is not left on the back stack.
     */
    public void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        sendBroadcast(intent);
        finish();
    }

    public void goToProfileActivity() {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
        sendBroadcast(intent);
        finish();
    }

    public void getMyAchivements(){

        // No parameters are sent; args stays empty.
        HashMap<String,String> args = new HashMap();

        user.getMyAchivements(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // Only s equal to "1" adds items. Each achievement's "point" value becomes the
                // item's points, and create_date may hold the text "null", which the adapter uses
                // to dim the card.
                if(response.getString("s").equals("1")){
                    JSONArray achivements_per_user = response.getJSONArray("achivements_per_user");
                    for(int i = 0; i<achivements_per_user.length();i++){
                        JSONObject achivements = achivements_per_user.getJSONObject(i);
                        add(
                                achivements.getString("title"),
                                achivements.getString("description"),
                                achivements.getString("point"),
                                achivements.getString("create_date")
                        );
                    }
                }
            }
        }, args);
    }

    public void playSound(){
        final Handler handler  = new Handler();
        // The sound starts 2000 ms after playSound is called. Each call creates a new player,
        // released once played, and overwrites mp.
        final int delay = 2000; //milliseconds

        handler.postDelayed(new Runnable(){
            public void run(){
                 mp = MediaPlayer.create(getApplicationContext(), R.raw.achievement);
                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // Releasing on completion frees the player's resources; mp still refers to
                        // the released instance afterwards.
                        player.release();
                    }
                });
            }
        }, delay);
    }


    public class  LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, HORIZONTAL, false);
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller is created on every call, aimed at position, and handed to the layout
            // manager through startSmoothScroll.
            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class TopSnappedSmoothScroller extends LinearSmoothScroller {
            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegating to the layout manager gives the scroller the direction toward
                // targetPosition, for example a positive x for an item after the first shown one
                // in this horizontal layout.
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target with the top edge, but this only affects
                // vertical scrolling; in the horizontal layout the default horizontal preference
                // decides the alignment.
                return SNAP_TO_START;
            }
        }
    }

    public void add(String title, String description, String points,String create_date){
        RewardAttr item = new RewardAttr();
        item.setTitle(title);
        item.setDescription(description);
        item.setPoints(points);
        item.setCreateDate(create_date);
        atributosList.add(item);
        // Each addition triggers a full rebind of the list, with no layout animation.
        adapter.notifyDataSetChanged();
    }
}
