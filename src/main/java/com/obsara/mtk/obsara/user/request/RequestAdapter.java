/*
 * Shows pending requests as cards, each with an image loaded by a background task, a names line, a
 * group line and accept and decline buttons. Either button sends the row's id under
 * "request_per_user_id" through the user object. When the reply's "s" field is "1", the row is
 * removed from the list and the RecyclerView is told about the removal. The list is the caller's
 * own instance, which the adapter changes in place.
 */
package com.obsara.mtk.obsara.user.request;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;
import com.obsara.mtk.obsara.utils.DownLoadImageTask;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.HolderRequest>{

    /**
     * The same list object the caller passed in, so removals here show up in the caller's list,
     * and rows the caller appends show up here once it notifies.
     */
    private List<RequestAttr> atributosList;
    public user user;
    public String group_id;
    private Context context;

    /**
     * Caches the card's view lookups once per holder so binding only sets values.
     */
    static class HolderRequest extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;
        TextView names;
        Button accept, decline;
        TextView group;

        public HolderRequest(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewRequest);
            imageView = itemView.findViewById(R.id.image);
            names = itemView.findViewById(R.id.names);
            accept = itemView.findViewById(R.id.BAccept);
            decline = itemView.findViewById(R.id.BDecline);
            group = itemView.findViewById(R.id.group);
        }
    }

    public RequestAdapter(List<RequestAttr> atributosList, Context context) {
        this.user = new user(context);
        this.atributosList = atributosList;
        this.context = context;
    }

    @Override
    public HolderRequest onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the view to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_request, parent, false);
        return new HolderRequest(v);
    }

    @Override
    public void onBindViewHolder(final HolderRequest holder, final int position) {

        // A new download task per bind, fed the row's image string.
        final DownLoadImageTask downloadImage = new DownLoadImageTask(holder.imageView);
        downloadImage.execute(atributosList.get(position).getImage());
        holder.names.setText(atributosList.get(position).getNames());
        holder.group.setText(atributosList.get(position).getGroup());

        holder.decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<>();
                // The id comes from the position captured when this holder was last bound, not
                // from the holder's current position.
                params.put("request_per_user_id", String.valueOf(atributosList.get(position).getId()));

                user.declineRequest(new routes.VolleyCallback() {

                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        String response_server = response.getString("r");
                        // Only the exact string "1" counts as success; any other value leaves the
                        // row in place.
                        boolean succes = response.getString("s").equals("1");

                        if (succes) {
                            // Take a list of 3 and a click on index 1: remove(1), then
                            // notifyItemRemoved(1), then notifyItemRangeChanged(1, 2), since the
                            // size is now 2. The range change rebinds the shifted rows so their
                            // listeners capture their new positions.
                            atributosList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());
                        }
                    }
                }, params);
            }
        });

        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<>();
                // Same flow as decline; only the user call differs.
                params.put("request_per_user_id", String.valueOf(atributosList.get(position).getId()));

                user.acceptRequest(new routes.VolleyCallback() {

                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        String response_server = response.getString("r");
                        boolean succes = response.getString("s").equals("1");

                        if (succes) {
                            atributosList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());
                        }
                    }
                }, params);
            }
        });
    }

    @Override
    public int getItemCount() {
        return atributosList.size();
    }
}
