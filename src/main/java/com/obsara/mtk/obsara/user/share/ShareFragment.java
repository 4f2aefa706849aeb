/*
 * Shows a share screen: when the view is created it retitles the hosting activity's toolbar, plays
 * a bottom-to-top entrance animation on the info block, and wires the share button to an Android
 * send chooser. The share text ends with the current user's company_id, read from a user object
 * that is built from the fragment's context each time the view is inflated.
 */
package com.obsara.mtk.obsara.user.share;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.user;

public class ShareFragment extends Fragment {
    public user user;
    public Toolbar toolbar;
    public LinearLayout LLInfo;
    public Button BShare;


    public ShareFragment() {
        // Required empty public constructor
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_share, container, false);
        user = new user(getContext());

        //Se declara el Toolbar
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Compartir app");
        toolbar.setSubtitle("");

        //También se declaran los componentes de la vista
        LLInfo = view.findViewById(R.id.LLInfo);
        loadAnimation(LLInfo);
        BShare = view.findViewById(R.id.BShare);

        BShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain lets any app that accepts plain text receive the
                // subject and body, and createChooser makes the system show the app picker on
                // every click instead of a remembered default.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String message="Encontré un app que te permite llenar tu quiniela totalmente gratis. Lo mejor... ¡Ganas Premios!, Me avisas en cuánto la descargues para formar un equipo y ganar en conjunto. Descárgala aquí: https://pool-app.example/invitate/?id="+user.company_id;
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Quiniela Gratis");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sendIntent, "Compartir en"));
            }
        });

        return view;
    }


    public void loadAnimation(LinearLayout LLInfo){
        LLInfo.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.downtoup));
    }

}
