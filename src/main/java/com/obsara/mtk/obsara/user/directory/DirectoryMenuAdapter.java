/*
 * Binds menu dishes to cards in a RecyclerView: the image through Glide, the title, the
 * preformatted price and the description. The adapter keeps the list it receives, so dishes
 * appended by its owner appear after notifyDataSetChanged. Every card's call button dials the
 * single commerce phone given to the constructor.
 */
package com.obsara.mtk.obsara.user.directory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class DirectoryMenuAdapter extends RecyclerView.Adapter<DirectoryMenuAdapter.HolderDirectoryMenu> {

    private List<DirectoryMenuAttr> atributosList;
    private Context context;
    public user user;
    public String phone;
    public String group_id;
    public String name;
    public DirectoryMenuActivity activity;

    /**
     * The phone is shared by all cards; the list is kept by reference, not copied.
     */
    public DirectoryMenuAdapter(List<DirectoryMenuAttr> atributosLista, Context context, String phone, String name, DirectoryMenuActivity activity) {
        this.phone = phone;
        this.activity = activity;
        this.name = name;
        user = new user(context);
        this.atributosList = atributosLista;
        this.context = context;

    }

    @Override
    public HolderDirectoryMenu onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the returned item view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_directory_menu, viewGroup, false);
        return new HolderDirectoryMenu(v);
    }

    @Override
    public void onBindViewHolder(final HolderDirectoryMenu viewHolder, final int i) {

        Glide.with(context)
                .load(atributosList.get(i).getImage())
                .into(viewHolder.imageView);

        viewHolder.textView.setText(atributosList.get(i).getName());
        viewHolder.textViewPrice.setText(atributosList.get(i).getPrice());

        // getDescription must not return null here. An empty description clears the recycled text.
        if (!atributosList.get(i).getDescription().equals("")) {
            viewHolder.textViewDescription.setText(atributosList.get(i).getDescription());
        } else {
            viewHolder.textViewDescription.setText("");
        }

        // Reassigned on each bind so a recycled holder does not keep an older listener; every card
        // dials the same commerce phone.
        viewHolder.BCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return atributosList.size();
    }

    /**
     * Caches the child views of one inflated dish card.
     */
    static class HolderDirectoryMenu extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView textViewPrice;
        TextView textViewDescription;
        Button BCall;
        Button BChat;


        public HolderDirectoryMenu(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.IVDish);
            textView = itemView.findViewById(R.id.TVTitle);
            textViewPrice = itemView.findViewById(R.id.TVPrice);
            textViewDescription = itemView.findViewById(R.id.TVDescription);
            BCall = itemView.findViewById(R.id.BCall);
            BChat = itemView.findViewById(R.id.BChat);
        }
    }

}
