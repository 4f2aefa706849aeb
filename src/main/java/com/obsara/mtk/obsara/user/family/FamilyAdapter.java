/*
 * Shows the family group members as cards in a RecyclerView and lets the user act on each one
 * through a popup menu. The adapter wraps the same list that FamilyFragment fills, so rows the
 * fragment appends and rows removed here live in one shared list. Each bound card gets its picture
 * through Glide plus the name and last connection text. The menu either asks the server to drop
 * the member from the group, removing the row when the reply confirms it, or swaps the fragment's
 * content for ResultsGroupFragment.
 */
package com.obsara.mtk.obsara.user.family;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.results.ResultsGroupFragment;
import com.obsara.mtk.obsara.user.user;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.HolderFamily> {

    private List<FamilyAttr> atributosList;
    private Context context;
    public FamilyFragment fragment;

    public user user;

    /**
     * Looks up the card's views once per inflated card, so binding a recycled card only sets
     * values.
     */
    static class HolderFamily extends RecyclerView.ViewHolder{
        CardView cardView;
        ImageView imageView;
        TextView names, last_connection, distance;
        Button btnFamilyOptions;

        public HolderFamily(View view){
            super(view);
            cardView = view.findViewById(R.id.cardViewFamily);
            imageView  = view.findViewById(R.id.image);
            names = view.findViewById(R.id.names);
            last_connection = view.findViewById(R.id.last_connection);
            distance = view.findViewById(R.id.distance); 
            btnFamilyOptions = view.findViewById(R.id.btnFamilyOptions);
        }
    }

    /**
     * The list is kept by reference, not copied, so whoever changes it must call the notify
     * methods; the fragment is kept so the row menu can reach its fragment manager.
     */
    public FamilyAdapter(List<FamilyAttr> atributosList, Context context, FamilyFragment fragment){
        this.user = new user(context);
        this.atributosList = atributosList;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public HolderFamily onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_family, parent, false);    
        return new HolderFamily(view);
    }

    @Override
    public void onBindViewHolder(final HolderFamily holder, final int position){
        
        // Glide loads the image URL asynchronously into the holder's ImageView and drops any
        // earlier request made for that view when the holder is recycled.
        Glide.with(context).load(atributosList.get(position).getImage()).into(holder.imageView);
        holder.names.setText(atributosList.get(position).getNames());
        holder.last_connection.setText(atributosList.get(position).getLastConnection());

        // A new listener is set on every bind; it captures this bind's position and uses it to
        // pick the member for both menu actions.
        holder.btnFamilyOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(v.getContext() , holder.btnFamilyOptions);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        //Used to be able to selected the options
                        if(item.getTitle().equals("Eliminar del grupo")){
                            // The group id sent here is the group_per_user_id value that
                            // FamilyFragment stored for this member.
                            final HashMap<String, String> params = new HashMap<>();
                            params.put("company_id", String.valueOf(atributosList.get(position).getId()));
                            params.put("group_id", String.valueOf(atributosList.get(position).getGroupId()));
                            // FamilyAttr does not override equals, so the later indexOf matches
                            // this exact object rather than an equal-looking one.
                            final FamilyAttr member = atributosList.get(position);

                            user.deleteUserFromGroup(new routes.VolleyCallback() {
                                @Override
                                public void onSuccess(JSONObject result) throws JSONException {
                                    // getString throws JSONException when "s" is missing, so the
                                    // callback stops before touching the list.
                                    String session = result.getString("s");
                                    if(session.equals("1")){
                                        // Only a reply with "s" equal to "1" removes the row; any
                                        // other reply leaves the list unchanged and shows nothing.
                                        // The member is looked up again, as rows may have gone since.
                                        int removed = atributosList.indexOf(member);
                                        atributosList.remove(removed);
                                        notifyItemRemoved(removed);
                                        // Rows after the removed one are rebound so their
                                        // listeners capture their new positions; removing index 1
                                        // of 4 leaves 3 rows and rebinds from index 1.
                                        notifyItemRangeChanged(removed, getItemCount());
                                        Toast.makeText(context, "Eliminado del grupo correctamente", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }, params);

                        }else if(item.getTitle().equals("Ver resultados")){
                            //Go to results
                            FragmentManager sendFragmentManager = fragment.getFragmentManager();
                                Fragment newFragment;
                                newFragment = new ResultsGroupFragment();
                                // ResultsGroupFragment receives the member's company_id and names
                                // as string arguments under those same keys.
                                Bundle args = new Bundle();
                                args.putString("company_id", atributosList.get(position).getId());
                                args.putString("names", atributosList.get(position).getNames());
                                newFragment.setArguments(args);
                                // replace swaps out whatever sits in R.id.content, this list's
                                // fragment included; no back stack entry is added.
                                sendFragmentManager.beginTransaction().replace(R.id.content, newFragment).commit();
                        }
                        return true;
                    }
                });

                // A fresh popup is built and inflated on each button press.
                popup.show(); 
            }
        });        
    }

    @Override
    public int getItemCount(){
        // The count is read live from the shared list, so rows the fragment adds show up once it
        // calls notify.
        return atributosList.size();
    }
}
