/*
 * Shows the menu of one commerce. onCreate reads the commerce fields passed as intent extras and
 * fills the toolbar with its logo, name and activity. It then builds a DirectoryMenuAdapter over
 * an empty list and calls getMenu with the commerce id. getMenu sends the id through user.getMenu,
 * and when the reply's "s" is "1", each entry of "menu" becomes a DirectoryMenuAttr through
 * addDish, which appends it and refreshes the adapter.
 */
package com.obsara.mtk.obsara.user.directory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryMenuActivity extends AppCompatActivity {
    /**
     * Shared with the adapter; addDish appends to it.
     */
    private List<DirectoryMenuAttr> atributosList;
    private DirectoryMenuAdapter adapter;
    public String commerce_id;
    public String name;
    public String image;
    public String activity;
    public String description;
    public String phone;

    public CircleImageView IVToolbarLogo;
    public ImageView IVLogo;
    public ProgressBar ProgressBarLoadingMenu;
    public FragmentManager fragmentManager;
    public user user;
    public TextView TVDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_menu);

        Intent intent = this.getIntent();

        atributosList = new ArrayList<DirectoryMenuAttr>();
        Bundle extras = intent.getExtras();

        user = new user(getApplicationContext());

        if (extras != null) {
            // Each missing extra becomes an empty string; when the intent has no extras at all,
            // these fields keep their default null.
            this.commerce_id = extras.getString("commerce_id") != null ? extras.getString("commerce_id") : "";
            this.name = extras.getString("name") != null ? extras.getString("name") : "";
            this.image = extras.getString("image") != null ? extras.getString("image") : "";
            this.activity = extras.getString("activity") != null ? extras.getString("activity") : "";
            this.description = extras.getString("description") != null ? extras.getString("description") : "";
            this.phone = extras.getString("phone") != null ? extras.getString("phone") : "";
        }

        ProgressBarLoadingMenu = findViewById(R.id.ProgressBarLoadingMenu);
        IVToolbarLogo = findViewById(R.id.IVToolbarLogo);
        Glide.with(getBaseContext())
                .load(image)
                .into(IVToolbarLogo);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.TBtitle);
        // Name as title and activity as subtitle, both taken from the extras.
        toolbar.setTitle(name);
        toolbar.setSubtitle(activity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's up arrow acts like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Bind recycler view
        RecyclerView rv = findViewById(R.id.directoryMenuRecyclerView);
        // The commerce phone and name go to the adapter, so every dish card's call button dials
        // this commerce.
        adapter = new DirectoryMenuAdapter(atributosList, this, phone,name,this);

        rv.setAdapter(adapter);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);

        // Called after the adapter is attached, because addDish notifies that adapter for each
        // dish.
        getMenu(commerce_id);
    }

    public void getMenu(String id) {

        // Hidden again in onSuccess, whatever status the reply carries.
        ProgressBarLoadingMenu.setVisibility(View.VISIBLE);

        HashMap<String, String> hashMapParams = new HashMap<>();
        hashMapParams.put("commerce_id", id);

        user.getMenu(new routes.VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject result) throws JSONException {
                ProgressBarLoadingMenu.setVisibility(View.GONE);

                String r = result.getString("r");
                String s = result.getString("s");
                // Only status "1" adds dishes; any other value leaves the menu empty.
                if (s.equals("1")) {
                    JSONArray data = result.getJSONArray("menu");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dish = data.getJSONObject(i);
                        String img = dish.getString("image");
                        // This local name shadows the activity's name field, so the dish title
                        // goes into the DirectoryMenuAttr and the commerce name is left unchanged.
                        String name = dish.getString("title");
                        String price = dish.getString("price");
                        String description = dish.getString("description");

                        addDish(img, name, price, description);
                    }

                }
            }
        }, hashMapParams);
    }

    /**
     * Appends one dish and notifies the adapter, which rebinds the whole list for each dish added.
     */
    public void addDish(String img, String name, String price, String description) {
        DirectoryMenuAttr datos = new DirectoryMenuAttr();
        datos.setImage(img);
        datos.setName(name);
        datos.setDescription(description);
        // The price is stored already formatted: "12.50" becomes "$ 12.50", and the adapter shows
        // it as is.
        datos.setPrice("$ " + price);
        atributosList.add(datos);
        adapter.notifyDataSetChanged();
    }


}
