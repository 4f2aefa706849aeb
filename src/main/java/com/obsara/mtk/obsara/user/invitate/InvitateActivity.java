/*
 * Shows who invited the current user and lets them move on. onCreate takes an invitation id from
 * the launching intent and passes it to getPendingInvitation, which sends it through
 * user.getInvitationData. A reply whose "s" is "1" schedules the achievement sound and fills in
 * the inviter's name, picture and three counters. The counters count up from zero over
 * NUMBER_ANIMATION_DURATION, and playSound waits the same time before playing. The buttons open
 * the tutorial, open the main screen, or send a share text through the system chooser.
 */
package com.obsara.mtk.obsara.user.invitate;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.tutorial.TutorialActivity;
import com.obsara.mtk.obsara.user.user;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitateActivity extends AppCompatActivity {

    public TextView TVNames;
    public TextView TVDescription;
    public CircleImageView CIVUser;
    public user user;
    public Button BSeeTuto;
    public Button BGoMain;
    public Button BShare;
    public MediaPlayer mp;
    /**
     * These three counters are filled only by setInvitationData, which animates each one from 0 to
     * its reply value.
     */
    public TextView TVTotalAchivements;
    public TextView TVTotalPoints;
    public TextView TVTotalFriends;
    /**
     * Given in milliseconds, and used both as the counter animation length and as the sound delay,
     * so changing it moves both together.
     */
    private static final int NUMBER_ANIMATION_DURATION = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitate);
        // Must be created before getPendingInvitation runs, because the request goes through this
        // object and the share text reads company_id from it.
        user = new user(this);
        TVNames = findViewById(R.id.TVNames);
        TVDescription = findViewById(R.id.TVDescription);
        CIVUser = findViewById(R.id.CIVUser);
        BSeeTuto = findViewById(R.id.BSeeTuto);
        BGoMain = findViewById(R.id.BGoMain);
        BShare = findViewById(R.id.BShare);

        TVTotalAchivements = findViewById(R.id.TVTotalAchivements);
        TVTotalPoints = findViewById(R.id.TVTotalPoints);
        TVTotalFriends = findViewById(R.id.TVTotalFriends);

        // The launching intent's "pending_invitation_id" is requested, invitation "1" without it.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            if(bundle.getString("pending_invitation_id")!=null) {
                getPendingInvitation(bundle.getString("pending_invitation_id"));
            }
        }
        // This covers both a missing bundle and a bundle without the id, so exactly one request
        // goes out on every launch.
        if(bundle==null || bundle.getString("pending_invitation_id")==null) {
            getPendingInvitation("1");
        }

        BSeeTuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToTutorial();
            }
        });

        BGoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMainActivity();
            }
        });

        BShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The current user's company_id is added to the link as its id parameter, so the
                // link points back to this user's group.
                String text = "Encontré un app que te permite llenar tu quiniela totalmente gratis. Lo mejor... ¡Ganas Premios!, Me avisas en cuánto la descargues para formar un equipo y ganar en conjunto. Descárgala aquí: https://app.example/invitate/?id="+user.company_id;
                String title = "Quiniela Gratis";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser shows the system picker titled "Compartir en" rather than a
                // default app.
                startActivity(Intent.createChooser(sendIntent,"Compartir en"));
            }
        });

    }

    public void goToTutorial(){
        Intent i = new Intent(this,TutorialActivity.class);
        startActivity(i);
        sendBroadcast(i);
        // Finishing after startActivity keeps back navigation from returning to this screen.
        finish();

    }

    public void goToMainActivity(){
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
        sendBroadcast(i);
        finish();
    }

    /**
     * ValueAnimator.ofInt steps through whole numbers, and each frame writes the current one as
     * text; for 0 to 40 the view ends showing "40" after 2000 ms.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(NUMBER_ANIMATION_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }

    /**
     * The delay is NUMBER_ANIMATION_DURATION. Both are started from the same success callback, so
     * the sound plays as the counters finish.
     */
    public void playSound(){
        // The Handler uses the looper of the calling thread, and postDelayed runs the Runnable on
        // it after NUMBER_ANIMATION_DURATION.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new MediaPlayer is created and stored in mp on each call, and released once played.
                mp = MediaPlayer.create(getApplicationContext(), R.raw.achievement);
                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
            }
        }, NUMBER_ANIMATION_DURATION);


    }

    /**
     * Each count must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise. Glide loads the image URL into the circular view without
     * waiting for the download.
     */
    public void setInvitationData(String names, String image, String friends, String total_points, String achievements){
        Glide.with(getBaseContext())
                .load(image)
                .into(CIVUser);
        TVNames.setText(names);
        TVDescription.setText(names+" te invitó a unirte a su grupo de amigos, ahora formas parte de su grupo y tu puedes invitar a tus amigos a pertenecer a tu propio grupo.");

        // All three animations start together and run the same length, so they finish at the same
        // moment.
        animateTextView(0, Integer.parseInt(achievements), TVTotalAchivements);
        animateTextView(0, Integer.parseInt(total_points), TVTotalPoints);
        animateTextView(0, Integer.parseInt(friends), TVTotalFriends);

    }

    public void getPendingInvitation(String pending_invitation_id){
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("pending_invitation_id",pending_invitation_id);

        user.getInvitationData(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                // Any other "s" value leaves the screen unfilled. A missing key makes getString
                // throw the JSONException that onSuccess declares.
                if(result.getString("s").equals("1")){
                    // The sound is scheduled just before the counters start, so its 2000 ms delay
                    // lines up with their end.
                    playSound();
                    JSONObject data = result.getJSONObject("pending_invitation_data");
                    setInvitationData(data.getString("names"),data.getString("image"),data.getString("friends"),data.getString("total_points"),data.getString("achievements"));

                }
            }
        },postData);

    }
}
