/*
 * Shows a list of commerces as cards in a RecyclerView, one card per DirectoryAttr entry. The
 * adapter keeps the list it is given rather than a copy, so entries the owner appends show up once
 * it calls notifyDataSetChanged. Each card loads the logo with Glide and shows the name and
 * activity. The card also wires two buttons: one opens the dialer with that entry's phone, and the
 * other starts DirectoryMenuActivity with the entry's fields as extras.
 */
package com.obsara.mtk.obsara.user.directory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import java.util.List;

public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.HolderDirectory> {

    /**
     * Same list object the caller fills, so getItemCount and every bind read its current contents.
     */
    private List<DirectoryAttr> atributosList;
    private Context context;
    public user user;
    public String group_id;

    public DirectoryAdapter(List<DirectoryAttr> atributosLista, Context context) {
        user = new user(context);
        this.atributosList = atributosLista;
        this.context = context;

    }

    @Override
    public HolderDirectory onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the returned item view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_directory, viewGroup, false);
        return new HolderDirectory(v);
    }

    @Override
    public void onBindViewHolder(final HolderDirectory viewHolder, final int i) {

        Glide.with(context)
                .load(atributosList.get(i).getLogo())
                .into(viewHolder.imageView);

        viewHolder.textView.setText(atributosList.get(i).getName());
        viewHolder.textViewActivity.setText(atributosList.get(i).getActivity());

        // Listeners are set again on each bind, replacing those left on a recycled holder, and the
        // captured position i picks which entry a click reads.
        viewHolder.BCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number and does
                // not place the call by itself.
                intent.setData(Uri.parse("tel:" + atributosList.get(i).getPhone()));
                context.startActivity(intent);
            }
        });
        viewHolder.BMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These extra keys must match the ones DirectoryMenuActivity reads in onCreate, or
                // the menu screen falls back to empty strings.
                Intent intent = new Intent(context, DirectoryMenuActivity.class);
                intent.putExtra("name", atributosList.get(i).getName());
                intent.putExtra("commerce_id", atributosList.get(i).getCommerceId());
                intent.putExtra("image", atributosList.get(i).getLogo());
                intent.putExtra("phone", atributosList.get(i).getPhone());
                intent.putExtra("activity", atributosList.get(i).getActivity());
                intent.putExtra("description", atributosList.get(i).getDescription());

                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return atributosList.size();
    }

    /**
     * Looks up the child views once per inflated card so binding does not repeat findViewById.
     */
    static class HolderDirectory extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;
        TextView textView;
        TextView textViewActivity;
        Button BCall;
        Button BMenu;

        public HolderDirectory(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.IVLogo);
            textView = itemView.findViewById(R.id.TVCommerceName);
            textViewActivity = itemView.findViewById(R.id.TVActivity);
            BCall = itemView.findViewById(R.id.BCall);
            BMenu = itemView.findViewById(R.id.BMenu);
        }
    }

}
