/*
 * Displays the user's profile: photo, name, counting-up totals for achievements, points and
 * friends, and a list of achievements drawn by ProfileAdapter. onCreate wires the views and hands
 * the shared achievement list to the adapter before calling getProfile. getProfile asks the user
 * object for the profile and, when the flag "s" is "1", fills the header and appends each
 * achievement through add. The back arrow and trophy icon each start another activity and finish
 * this one.
 */
package com.obsara.mtk.obsara.user.profile;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.reward.RewardActivity;
import com.obsara.mtk.obsara.user.user;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    public CircleImageView CIVUser;
    public ImageView IVTrophy;
    public TextView TVNames, TVDescription, TVTotalPoints, TVTotalFriends, TVTotalAchivements;
    public ProgressBar ProgressBarLoading;

    public ImageView IVBack;
    public user user;

    /**
     * Shared with ProfileAdapter by reference; add appends here and then notifies the adapter, so
     * this field must keep pointing at the same list instance.
     */
    private List<ProfileAttr> atributosList;
    public RecyclerView rv;
    private ProfileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        user = new user(this);

        atributosList = new ArrayList<>();
        rv = findViewById(R.id.achievementsRecycleView);
        adapter = new ProfileAdapter(atributosList, this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        TVNames = findViewById(R.id.TVNames);
        TVDescription = findViewById(R.id.TVDescription);
        CIVUser = findViewById(R.id.CIVUser);
        IVTrophy = findViewById(R.id.IVTrophy);
        TVTotalAchivements = findViewById(R.id.TVTotalAchivements);
        ProgressBarLoading = findViewById(R.id.ProgressBarLoading);
        TVTotalPoints = findViewById(R.id.TVTotalPoints);
        TVTotalFriends = findViewById(R.id.TVTotalFriends);

        IVBack = findViewById(R.id.IVBack);
        IVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMainActivity();
            }
        });

        IVTrophy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToRewardActivity();
            }
        });

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getProfile();
            }
        });
        thread.run();
    }

    public void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Sends the same intent as a broadcast as well, then finishes so this profile screen does
        // not stay behind the new one.
        startActivity(intent); sendBroadcast(intent);  finish();
    }

    public void goToRewardActivity() {
        Intent intent = new Intent(this, RewardActivity.class);
        intent.putExtra("from_profile", true);
        startActivity(intent);
        sendBroadcast(intent); finish();
    }

    private static final int NUMBER_ANIMATION_DURATION = 2000;
    /**
     * Counts the text of textview from initialValue to finalValue over two seconds, writing each
     * intermediate integer; for 0 to 40 the view shows rising values and ends on 40.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(NUMBER_ANIMATION_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                textview.setText(animation.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }

    /**
     * Totals arrive as strings and go through Integer.parseInt in the order achievements, points,
     * friends. A non-numeric or empty value throws NumberFormatException, so counters after it
     * never start; for example achievements "3" animates 0 to 3. The image string is passed to
     * Glide as the source for the circular photo.
     */
    public void setProfileData(String names, String image, String friends, String points, String achievements) {
        Glide.with(getBaseContext()).load(image).into(CIVUser);
        TVNames.setText(names);
        animateTextView(0, Integer.parseInt(achievements), TVTotalAchivements);
        animateTextView(0, Integer.parseInt(points), TVTotalPoints);
        animateTextView(0, Integer.parseInt(friends), TVTotalFriends);
    }

    public void getProfile() {
        // Shown before the request and hidden at the start of onSuccess whatever the flag says.
        ProgressBarLoading.setVisibility(View.VISIBLE);
        // Nothing is put into postData before it is passed along.
        HashMap<String, String> postData = new HashMap<>();
        user.getProfile(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                ProgressBarLoading.setVisibility(View.GONE);
                // Only the string "1" under "s" counts as success; any other value leaves the
                // header and list empty, and a missing "s" throws JSONException out of onSuccess.
                Boolean succes = response.getString("s").equals("1");
                if (succes) {
                    // Name and photo come from fields on the user object, while the three totals
                    // come from the response.
                    setProfileData(user.names, user.image, response.getString("friends"), response.getString("total_points"), response.getString("achievements"));
                    JSONArray achievements_per_user = response.getJSONArray("achievements_per_user");
                    for (int i = 0; i < achievements_per_user.length(); i++) {
                        JSONObject obj = achievements_per_user.getJSONObject(i);
                        // Each achievement object needs title, description and point keys. A
                        // missing key throws and stops the loop, keeping the items already added.
                        add(obj.getString("title"), obj.getString("description"), obj.getString("point"));
                    }
                }
            }
        }, postData);
    }

    /**
     * Appends one row, then calls notifyDataSetChanged, which treats every item as changed, and
     * replays the RecyclerView layout animation.
     */
    public void add(String title, String description, String point) {
        ProfileAttr profile = new ProfileAttr();
        profile.setTitle(title);
        profile.setDescription(description);
        profile.setPoint(point);
        atributosList.add(profile);
        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }
}
