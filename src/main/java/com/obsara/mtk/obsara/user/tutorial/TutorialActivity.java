/*
 * Runs the onboarding tutorial: a horizontally laid out RecyclerView shows one card per step, fed
 * from a list that this activity owns and the adapter reads by reference. onCreate creates the
 * adapter around the still-empty list, adds six steps through add(), and only then hands the
 * RecyclerView to the adapter, whose next buttons scroll it. The nested layout manager replaces
 * the default smooth scroll with a scroller that asks to snap the target card to the start.
 */
package com.obsara.mtk.obsara.user.tutorial;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {
    public user user;
    public RecyclerView rv;
    public Toolbar toolbar;
    public Context context;

    //Se declara el adaptador y la lista donde se guardan los valores del recycler view
    private TutorialAdapter adapter;
    private List<TutorialAttr> atributosList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        user = new user(this);

        //Se almacenan los atributos de la lista
        atributosList = new ArrayList<>();

        //Se declara el componente View
        rv = findViewById(R.id.tutoRecyclerView);
        // The adapter keeps this same list object, so later add() calls only need a notify to
        // become visible; assigning a new list to atributosList would leave the adapter reading
        // the old one.
        adapter = new TutorialAdapter(atributosList, this);
        rv.setAdapter(adapter);
        // The one-argument constructor fixes the orientation to horizontal and not reversed, so
        // the cards sit side by side and each next button moves the list sideways.
        rv.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));

        //Se agregan los valores que mostrara el tutorial de la app
        add("GANA PREMIOS AL ACETAR EN TU QUINIELA", "Gana premios cada semana al tener más aciertos que los demás miembros.", R.drawable.ic_award);
        add("INVITA Y SUBE EN EL RANKING", "Después de cada jornada podrás revisar los aciertos que llevas al momento.", R.drawable.ic_social_media);
        add("GANA EN ACIERTOS ACUMULADOS", "Una forma rápida de ganar premios es invitar a tus amigos, puedes hacerlo directamente en el menú de tu App y compartir.", R.drawable.ic_notes);
        add("UNA ULTIMA COSA", "Todavía estás a tiempo de jugar la clausura del Futbol 2018.", R.drawable.ic_scoreboard);
        add("MINUTO A MINUTO", "Recibe en tiempo real los resultados de partidos... gol a gol.", R.drawable.ic_soccer_field);
        add("NO TE QUEDES SIN LLENARLA", "Cada jornada se llena un día antes a más tardar antes del inicio del primer partido, ¡date prisa!.", R.drawable.ic_amonestation);

        //Se declara el recyclerView en la función Adapter
        adapter.setRecyclerView(rv);
    }


    //Se crea la función para agregar valores al recycler view
    public void add(String title, String description, Integer image){
        // Each call appends one step at the end of the list and refreshes the whole adapter, so
        // steps appear in call order: the first add becomes position 0 and the sixth becomes
        // position 5, the last card.
        TutorialAttr atributos = new TutorialAttr();

        //Se setean en la clase TutorialAttr los valores recibidos
        atributos.setTitle(title);
        atributos.setDescription(description);
        atributos.setImage(image);

        //Se agrega el elemento a la lista
        atributosList.add(atributos);

        //Y ultimo se actualiza el adaptador
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes nothing in LinearLayoutManager except smoothScrollToPosition, which is where
     * RecyclerView.smoothScrollToPosition forwards its request.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A fresh scroller is made on every call, each aimed at the one requested position.
            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class TopSnappedSmoothScroller extends LinearSmoothScroller {

            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the outer layout manager so the scroller learns in which direction
                // the target lies relative to the items currently laid out.
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        }
    }

}
