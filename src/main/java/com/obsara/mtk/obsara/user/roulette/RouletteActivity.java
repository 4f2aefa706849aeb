/*
 * Runs a one-time team draw shown as a spinning wheel, then lets the user submit a score. A touch
 * on the spin image asks the server for the result, and a successful reply passes the target
 * angle, team name and team id to spinWheel. spinWheel animates the wheel and, two seconds after
 * it stops, hides the wheel and shows the score board. The save button posts the typed score with
 * the stored team id and returns to MainActivity when the server answers status 1. The
 * is_busy_game flag and the team id field together decide whether a new spin request may start.
 */
package com.obsara.mtk.obsara.user.roulette;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.user;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RouletteActivity extends AppCompatActivity {

    public TextView TVResult;
    public ImageView IVIcWheel;
    public ImageView IVSpinAndWin;

    public Integer degree = 0;
    public Integer degree_old = 0;
    public Random random;
    public TextView TVResultInfo;
    public user user;
    /**
     * Sent with every spin request; stays "0" unless the launching intent carries a string extra
     * of that name.
     */
    public String spin_and_win_per_user_request_id = "0";
    /**
     * Set true while a spin request or its animation runs, and cleared on a refused request or
     * when the animation ends.
     */
    public Boolean is_busy_game = false;
    public LinearLayout LLScoreBoard;
    public Boolean winner = false;
    /**
     * Empty until spinWheel stores the server's team id; a non-empty value blocks further spins
     * and is what the save button sends.
     */
    public String catalog_liguilla_team_id = "";
    public TextView TVResultBig;
    public Button BSave;
    public EditText ETScore;

    /***** Factors ********/
    private static float FACTOR;
    private static final float AMOUNT_OF_ITEMS = 8f;
    private static final int ROULLETE_DURATION = (5 * 1000);
    private static final int OFFSET_ROULETTE = (3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roulette);
        FACTOR = 0.044444446F;
        this.user = new user(this);
        this.TVResult = findViewById(R.id.TVResult);
        this.IVIcWheel = findViewById(R.id.IVIcWheel);
        this.IVSpinAndWin = findViewById(R.id.IVSpinAndWin);
        this.TVResultInfo = findViewById(R.id.TVResultInfo);
        this.LLScoreBoard = findViewById(R.id.LLScoreBoard);
        this.TVResultBig = findViewById(R.id.TVResultBig);
        this.BSave = findViewById(R.id.BSave);
        this.ETScore = findViewById(R.id.ETScore);
        this.random = new Random();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("spin_and_win_per_user_request_id") != null) {
                this.spin_and_win_per_user_request_id = extras.getString("spin_and_win_per_user_request_id");
            }
        }
        this.BSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any spin the team id sent here is still the empty string; a reply with
                // any status other than 1 leaves the screen as it is.
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("score", String.valueOf(ETScore.getText()));
                parameters.put("catalog_liguilla_team_id", catalog_liguilla_team_id);
                user.saveLiguillaPerUser(new routes.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject responseObj) throws JSONException {
                        String status = responseObj.getString("s");
                        if (status.equals("1")) {
                            goToMainActivity();
                        }
                    }
                },parameters);
            }
        });
        this.IVSpinAndWin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Captured now for use in the reply callback; the pressure is scaled by ten, so a
                // reading of 0.35 becomes 3.5 and later rounds to an intensity of 4.
                final Float intense = event.getPressure() * 10;
                if (!is_busy_game && catalog_liguilla_team_id.equals("")) {
                    // Busy from the request on, so further touches send no other spin.
                    is_busy_game = true;
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("spin_and_win_per_user_request_id",spin_and_win_per_user_request_id);
                    user.getValuesSpinAndWin(new routes.VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject responseObj) throws JSONException {
                            String status = responseObj.getString("s");
                            // Read before the status check, so a reply without an r key throws
                            // JSONException even when s is 1.
                            String reason = responseObj.getString("r");
                            if (status.equals("1")) {
                                spinWheel(responseObj.getString("degrees"),responseObj.getString("team"),Math.round(intense),responseObj.getString("catalog_liguilla_team_id"));
                            }else{
                                is_busy_game = false;
                                if (reason.equals("GAME_ISNOT_AVIABLE")){
                                    Toast.makeText(getBaseContext(), "Ya tienes un equipo asignado", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    },parameters);
                }

                return false;
            }
        });
    }

    public void goToMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        sendBroadcast(intent);
        finish();
    }

    public void spinWheel(final String degrees, final String team, Integer intensity, String catalog_liguilla_team_id){
        this.catalog_liguilla_team_id = catalog_liguilla_team_id;
        is_busy_game = true;
        // The new animation starts where the last one ended, reduced to a single turn, so a
        // previous end of 2925 starts the next spin at 45 with no visible jump.
        degree_old = degree % 360 ;
        degree = random.nextInt(3600) + 720 + OFFSET_ROULETTE;
        // Adds one or two full turns per intensity unit on top of the server's angle, so the wheel
        // always rests at that angle modulo 360. With intensity 4 and a random 1 this gives 360 *
        // 8 + 45 = 2925 degrees, while intensity 0 turns straight to the server's angle. The
        // degrees string must parse as an integer.
        degree = (360 * ((random.nextInt(2) + 1) * intensity)) + Integer.valueOf(degrees);
        RotateAnimation rotateAnim = new RotateAnimation(degree_old, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Stronger presses spin longer: intensity 4 gives 5000 + 4000 = 9000 ms, and the
        // decelerating interpolator slows the wheel toward the end.
        rotateAnim.setDuration(ROULLETE_DURATION + (intensity * 1000));
        // Keeps the wheel drawn at its final angle after the animation ends, so the result stays
        // on screen.
        rotateAnim.setFillAfter(true);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                prepareGame();
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared here, but spinWheel has already stored the team id, so the touch check
                // still refuses a new spin unless the server sent an empty id.
                is_busy_game = false;
                setTeam(team);
                // The result text stays visible for two seconds before the wheel's animation is
                // cleared, the wheel is hidden and the score board appears.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IVIcWheel.setAnimation(null);
                        disableGame();
                        enableScoreBoard();
                    }
                }, 2000);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        IVIcWheel.startAnimation(rotateAnim);
    }

    public void disableGame(){
        IVIcWheel.setVisibility(View.GONE);
        IVSpinAndWin.setVisibility(View.GONE);
    }

    public void enableScoreBoard(){
        LLScoreBoard.setVisibility(View.VISIBLE);
    }

    public void prepareGame(){
        this.TVResult.setText("¡Mucha suerte!");
        this.TVResultInfo.setVisibility(View.GONE);
        this.TVResultInfo.setText("");
    }

    public void setTeam(String team){
        this.TVResult.setText("¡Ya tienes equipo!");
        this.TVResultInfo.setText("Participarás con " + team);
        this.TVResultBig.setText(team);
        this.TVResultInfo.setVisibility(View.VISIBLE);
    }
}
