/*
 * Main screen of the signed-in user: a navigation drawer swaps fragments in R.id.content, starting
 * with MatchesFragment. onCreate starts the user's services and asks for missing permissions. It
 * then builds the toolbar and drawer toggle and fills the drawer header from the user's fields.
 * When the intent has a "click_action" extra, it routes to a fragment or activity through
 * goToRequestedClickAction. Drawer choices go through goToMenuId, which clears the fragment back
 * stack and then shows one fragment with its title, or logs out. Each goTo… activity method starts
 * its screen and finishes this one.
 */
package com.obsara.mtk.obsara.user.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.activities.login_activity;
import com.obsara.mtk.obsara.user.account.AccountFragment;
import com.obsara.mtk.obsara.user.config.ConfigFragment;
import com.obsara.mtk.obsara.user.directory.DirectoryFragment;
import com.obsara.mtk.obsara.user.family.FamilyFragment;
import com.obsara.mtk.obsara.user.gifts.GiftsFragment;
import com.obsara.mtk.obsara.user.invitate.InvitateActivity;
import com.obsara.mtk.obsara.user.matches.MatchesFragment;
import com.obsara.mtk.obsara.user.money.MoneyFragment;
import com.obsara.mtk.obsara.user.profile.ProfileActivity;
import com.obsara.mtk.obsara.user.ranking.RankingFragment;
import com.obsara.mtk.obsara.user.request.RequestFragment;
import com.obsara.mtk.obsara.user.results.ResultsFragment;
import com.obsara.mtk.obsara.user.results.ResultsGroupFragment;
import com.obsara.mtk.obsara.user.reward.RewardActivity;
import com.obsara.mtk.obsara.user.roulette.RouletteActivity;
import com.obsara.mtk.obsara.user.share.ShareFragment;
import com.obsara.mtk.obsara.user.support.SupportFragment;
import com.obsara.mtk.obsara.user.tutorial.TutorialActivity;
import com.obsara.mtk.obsara.user.user;
import com.obsara.mtk.obsara.user.winners.WinnersFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public NavigationView   navigationView;
    public Toolbar          toolbar;
    public DrawerLayout     drawer;
    public user             user;
    public TextView         TVNames;
    public TextView         TVEmail;
    public TextView         TVSOSAlert;
    public CircleImageView  CIMImage;

    private TextView TVUserType;
    private ImageView IVUserType;

    public LinearLayout LLUser;

    public FragmentManager fragmentManager;

    /**
     * Checked once at startup by checkPermissions, and only those not yet granted are requested.
     */
    String[] permissions= new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because startServices, the header texts, the profile image and the title
        // all read from it.
        user = new user(this);

        user.startServices();

        checkPermissions();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }

        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's menu button, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        fragmentManager = getSupportFragmentManager();
        // This first fragment is not put on the back stack, so it stays underneath whatever
        // goToMenuId shows later.
        fragmentManager.beginTransaction().replace(R.id.content, new MatchesFragment()).commit();



        // Index 0 is the header inflated at the top of the drawer.
        View headerView = navigationView.getHeaderView(0);

        TVNames = headerView.findViewById(R.id.TVNames);
        TVNames.setText(user.names);

        TVEmail = headerView.findViewById(R.id.TVEmail);
        TVEmail.setText(user.email);

        CIMImage = headerView.findViewById(R.id.CIMImage);
        TVUserType = headerView.findViewById(R.id.TVUserType);
        IVUserType = headerView.findViewById(R.id.IVUserType);
        LLUser = headerView.findViewById(R.id.LLUser);
        LLUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToProfile();
            }
        });

        // With both the memory cache and the disk cache turned off, the image is fetched again
        // each time, so a changed profile picture shows up.
        Glide.with(getBaseContext())
                .load(Uri.parse(user.image))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(CIMImage);

        // R.id.nav_view is a view id that matches no branch in goToMenuId, so a header click only
        // clears the back stack and closes the drawer. Clicks on LLUser are handled by its own
        // listener instead.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMenuId(R.id.nav_view);
            }
        });

        setTitle("Quiniela de "+user.names);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            if(bundle.getString("click_action")!=null) {
                String company_id = bundle.getString("company_id");
                String click_action = bundle.getString("click_action");
                // The string company_id is replaced with an int under the same key, for example
                // "12" becomes 12. A missing or non-numeric value makes parseInt throw.
                bundle.putInt("company_id",Integer.parseInt(company_id));
                // is_alert marks the bundle as coming from an alert before it is passed to the
                // target.
                bundle.putBoolean("is_alert",true);
                goToRequestedClickAction(click_action,bundle);
            }
        }

    }

    public void goToInvitateActivity(){
        Intent i = new Intent(this, InvitateActivity.class);
        startActivity(i);
        sendBroadcast(i);
        finish();
    }

    public void goToRoulette(){
        Intent i = new Intent(this, RouletteActivity.class);
        startActivity(i);
        sendBroadcast(i);
        finish();
    }

    public void goToReward(Bundle bundle){
        Intent i = new Intent(this, RewardActivity.class);
        i.putExtras(bundle);
        startActivity(i);
        sendBroadcast(i);
        finish();
    }

    public void goToProfile(){
        Intent i = new Intent(this, ProfileActivity.class);
        startActivity(i);
        sendBroadcast(i);
        finish();
    }

    public void goToTutorial(){
        Intent i = new Intent(this, TutorialActivity.class);
        startActivity(i);
        sendBroadcast(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open drawer. Otherwise the default handling pops the
        // fragment back stack before it closes the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled, with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Values other than the four listed fall through and do nothing. "UsersFragment" passes 5,
     * which has no branch in goToFragment, so it also shows nothing.
     */
    public void goToRequestedClickAction(String click_action, Bundle bundle){
        switch (click_action){
            case "RequestFragment":
                goToFragment(7,bundle);
            break;
            case "UsersFragment":
                goToFragment(5,bundle);
            break;
            case "RouletteActivity":
                goToRoulette();
            break;
            case "RewardActivity":
                goToReward(bundle);
            break;
        }
    }

    /**
     * Only 7 has a branch, which shows RequestFragment on the back stack. commitAllowingStateLoss
     * lets the commit go through even after the activity state has been saved.
     */
    public void goToFragment(Integer item_id, Bundle bundle){

        if(item_id==7) {
            setTitle("Solicitudes");
            fragmentManager.beginTransaction().replace(R.id.content, new RequestFragment()).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        return goToMenuId(item.getItemId());

    }

    /**
     * Popping with POP_BACK_STACK_INCLUSIVE clears every back stack entry first. The new fragment
     * is then the only entry, so back returns to the first MatchesFragment rather than through
     * earlier choices. R.id.map passes 1, which goToFragment does not handle.
     */
    public boolean goToMenuId(Integer item_id){
        // Handle navigation view item clicks here.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (item_id == R.id.map) {
            goToFragment(1,null);
        } else if (item_id == R.id.config) {
            setTitle("Cuenta de "+user.names);
            fragmentManager.beginTransaction().replace(R.id.content, new AccountFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.matches) {
            setTitle("Quiniela de "+user.names);
            fragmentManager.beginTransaction().replace(R.id.content, new MatchesFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.request) {
            goToFragment(7,null);
        } else if (item_id == R.id.group) {
            setTitle("Grupos de "+user.names);
            fragmentManager.beginTransaction().replace(R.id.content, new FamilyFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.gifts) {
            setTitle("Premios");
            fragmentManager.beginTransaction().replace(R.id.content, new GiftsFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.share) {
            setTitle("Compartir app");
            fragmentManager.beginTransaction().replace(R.id.content, new ShareFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.stores) {
            setTitle("Directorio");
            fragmentManager.beginTransaction().replace(R.id.content, new DirectoryFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.results_group) {
            setTitle("Resultados del grupo");
            fragmentManager.beginTransaction().replace(R.id.content, new ResultsGroupFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.ranking) {
            setTitle("Ranking global");
            fragmentManager.beginTransaction().replace(R.id.content, new RankingFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.winners) {
            setTitle("Tus resultados");
            fragmentManager.beginTransaction().replace(R.id.content, new WinnersFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.results) {
            setTitle("Tus resultados");
            fragmentManager.beginTransaction().replace(R.id.content, new ResultsFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.settings) {
            setTitle("Configuración");
            fragmentManager.beginTransaction().replace(R.id.content, new ConfigFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.money) {
            setTitle("Ahorros");
            fragmentManager.beginTransaction().replace(R.id.content, new MoneyFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.support) {
            setTitle("Soporte");
            fragmentManager.beginTransaction().replace(R.id.content, new SupportFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else if (item_id == R.id.singout) {
            // Logout comes first so the login screen starts with the user signed out. NEW_TASK
            // together with CLEAR_TASK starts login in a new task with the earlier activities
            // cleared, and NO_HISTORY keeps login out of the history once the user leaves it.
            user.logout();
            Intent i = new Intent(this,login_activity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(i);
            finish();
        }

        // The drawer is closed after every choice, and returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Collects each permission not yet granted and asks for all of them in one request with code
     * 100. Returns false when a request was made, and true when everything was already granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before index 0 is read.
        if (requestCode == 100 && grantResults.length>0) {
            int result = grantResults[0];
        }
    }

}
