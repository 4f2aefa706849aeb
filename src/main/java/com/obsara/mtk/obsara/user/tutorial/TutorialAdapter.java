/*
 * Binds tutorial steps from a list shared with its activity into card views and drives navigation
 * between them. Each bound card shows a next button except the last, which instead shows a button
 * that opens MainActivity. Next buttons scroll the RecyclerView given through setRecyclerView, so
 * that call has to happen before any next click runs.
 */
package com.obsara.mtk.obsara.user.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.user;

import java.util.List;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.HolderTutorial> {
    public user user;

    //Se declara la lista del adaptador
    private List<TutorialAttr> atributosList;
    private Context context;
    private RecyclerView rv;

    public TutorialAdapter(List<TutorialAttr> attributes, Context context) {     //Se inicializan las variables de instancia
        this.user = new user(context);
        this.atributosList = attributes;
        this.context = context;
    }

    /**
     * Kept so the click handlers can scroll the list; until this is called, rv is null.
     */
    public void setRecyclerView(RecyclerView recyclerView){
        rv = recyclerView;
    }

    @Override
    public HolderTutorial onCreateViewHolder(final ViewGroup parent, int viewType) {  //Aqui se crea la vista de cada elemento del recycler view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_tutorial, parent, false);
        return new HolderTutorial(view);
    }

    @Override
    public void onBindViewHolder(HolderTutorial holder, final int position) {   //Los valores se enlazan por posiciones
        //Aqui se asignan los valores a los componentes de card_view_tutorial
        holder.IVImage.setImageResource(atributosList.get(position).getImage());
        holder.TVTitle.setText(atributosList.get(position).getTitle());
        holder.TVDescription.setText(atributosList.get(position).getDescription());

        // With six steps, position 5 gives size 6 == 5 + 1, so only the final card swaps next for
        // the button that leaves the tutorial; both branches set both buttons because a recycled
        // holder keeps the visibility left by the card it showed before.
        if(atributosList.size() == (position + 1)){
            holder.BNext.setVisibility(View.GONE);
            holder.BPrev.setVisibility(View.VISIBLE);
        }
        else{
            holder.BNext.setVisibility(View.VISIBLE);
            holder.BPrev.setVisibility(View.GONE);
        }

        holder.BNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scroll to position + 1 runs 500 ms later through a Handler bound to the
                // current thread's looper, and position is the value captured when this card was
                // last bound.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv.smoothScrollToPosition(position + 1);
                    }
                }, 500);
            }
        });

        holder.BPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the context given to the constructor, which here is the tutorial activity,
                // to open MainActivity.
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            } //Se abre la actividad principal
        });
    }

    @Override
    public int getItemCount() {         //Número total de valores a agregar
        return atributosList.size();
    }

    /**
     * Looks up the card's views once per holder, so each bind only sets values on them.
     */
    class HolderTutorial extends RecyclerView.ViewHolder{       //Se crea una clase para guardar los items del recycler view

        ImageView IVImage;
        TextView TVTitle;
        TextView TVDescription;
        Button BNext;
        Button BPrev;
        LinearLayout LLItem;

        private HolderTutorial(View itemView){
            super(itemView);

            //Aqui se enlazan los componentes de la vista
            this.IVImage = itemView.findViewById(R.id.IVImage);
            this.TVTitle = itemView.findViewById(R.id.TVTitle);
            this.TVDescription = itemView.findViewById(R.id.TVDescription);
            this.BNext = itemView.findViewById(R.id.BNext);
            this.BPrev = itemView.findViewById(R.id.BPrev);
        }
    }
}
