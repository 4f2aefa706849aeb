/*
 * Binds user search results to cards and turns a tap on a card into a friend request for that
 * user. Each row shows an image loaded with Glide, plus the names, last connection and current
 * request label from the shared list of SearchAttr items. When the server answers a tap, the
 * tapped row's request label is updated in place and the whole list is redrawn.
 */
package com.obsara.mtk.obsara.user.search;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.HolderSearch> {
    /**
     * The same list instance the owning fragment fills and clears, so the adapter sees its changes
     * after each notify call.
     */
    private List<SearchAttr> atributosList;
    public user user;
    static class HolderSearch extends RecyclerView.ViewHolder{
        CardView cardView;
        TextView names;
        TextView last_connection;
        TextView request;
        ImageView imageView;

        private HolderSearch(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewNeighbor);
            imageView = itemView.findViewById(R.id.image);
            names = itemView.findViewById(R.id.names);
            last_connection = itemView.findViewById(R.id.last_connection);
            request = itemView.findViewById(R.id.request);
        }

    }
    private Context context;
    public SearchAdapter(List<SearchAttr> atributosList, Context context) {
        this.user = new user(context);
        this.atributosList = atributosList;
        this.context = context;
    }
    @Override
    public SearchAdapter.HolderSearch onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_search,parent,false);
        return new SearchAdapter.HolderSearch(v);
    }

    @Override
    public void onBindViewHolder(final HolderSearch holder, final int position) {
        Glide
            .with(context)
            .load(atributosList.get(position).getImage())
            .into(holder.imageView);

        holder.names.setText(atributosList.get(position).getNames());
        holder.last_connection.setText(atributosList.get(position).getLastConnection());
        holder.request.setText(atributosList.get(position).getRequest());
        // A new listener is set on each bind, replacing the one left by the row this recycled view
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> parameters = new HashMap<>();
                // The row is looked up when the card is tapped and kept, so the asynchronous reply
                // updates that object.
                final SearchAttr row = atributosList.get(position);
                // The id sent is the row's company_id, the value SearchAttr returns from getId.
                parameters.put("company_id",  String.valueOf(atributosList.get(position).getId()));
                user.sendRequest(new routes.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject responseObj) throws JSONException {
                        // All three keys are read up front, so a reply missing any of them throws
                        // JSONException before the label is touched.
                        String reason = responseObj.getString("r");
                        String status = responseObj.getString("s");
                        String request = responseObj.getString("request");
                        // On success and on the three known refusal reasons, the tapped row keeps
                        // the server's request text. Any other reason leaves the label unchanged.
                        if (status.equals("1")){
                            row.setRequest(request);
                        }else{
                            if (reason.equals("HAS_DECLINED_REQUEST")){
                                row.setRequest(request);
                            }else if(reason.equals("HAS_PENDING_REQUEST")){
                                row.setRequest(request);
                            }else if (reason.equals("ALREADY_ON_GROUP")){
                                row.setRequest(request);
                            }
                        }
                        // Called on every reply, redrawing all rows rather than only the tapped
                        // one.
                        notifyDataSetChanged();
                    }
                },parameters);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so it drops to zero once the fragment clears the
        // list and notifies.
        return atributosList.size();
    }


}
