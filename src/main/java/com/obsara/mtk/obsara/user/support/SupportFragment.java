package com.obsara.mtk.obsara.user.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportFragment extends Fragment {
    // Declaración de todas las variables que se ocuparan
    public String DEVICE;
    public String MODEL;        //Variables de instancia
    public String BRAND;
    public String MANUFACTURER;        //Variables de instancia
    public Integer VERSION;
    public long RAM;
    public user user;
    public Toolbar toolbar;
    public TextView TVModel;
    public TextView TVAPI;
    public TextView TVRAM;
    public TextView TVBrand;
    public TextView TVReport;
    public Button BDone;
    public String group_id;


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_support, container, false);
        user = new user(getContext());

        //Se declara el Toolbar
        toolbar = getActivity().findViewById(R.id.toolbar);


        //Se declaran los componentes y variables declaradas anteriormente
        TVModel = view.findViewById(R.id.TVModel);
        TVAPI = view.findViewById(R.id.TVAPI);
        TVRAM = view.findViewById(R.id.TVRAM);
        TVBrand = view.findViewById(R.id.TVBrand);

        BDone = view.findViewById(R.id.BDone);
        TVReport = view.findViewById(R.id.TVReport);

        //Se sete la informacion básica del telefono
        new Thread(new Runnable() {
            @Override
            public void run() {
                getSystemInfo();
                setSystemInfo();
            }
        }).run();


        // Si da clic a Finalizar
        BDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Se declara un Hash
                final HashMap <String,String > data = new HashMap<>();
                data.put("api", String.valueOf(VERSION));
                data.put("ram", String.valueOf(RAM));
                data.put("report", String.valueOf(TVReport.getText()));
                data.put("model", MODEL);
                data.put("brand", BRAND);
                data.put("manufacturer", MANUFACTURER);
                data.put("device", DEVICE);

                // Se hace la peticion para guardar el reporte
                user.saveSupport(new routes.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject result) throws JSONException {
                        if (result.getString("s").equals("1")){
                            TVReport.setText("");
                            // The view's context stays when the user has left this screen meanwhile.
                            Toast.makeText(TVReport.getContext(),"¡Gracias! Se envió tu reporte, pronto lo revisaremos",Toast.LENGTH_LONG).show();
                        }
                    }
                }, data);


            }
        });


        if(user.showMessage("support")) {
            showAlert(getContext());
        }


        return view;
    }

    public void setSystemInfo(){
        TVModel.setText(MODEL);
        TVAPI.setText(String.valueOf(VERSION));
        TVRAM.setText(String.valueOf(RAM) + "mb");
        TVBrand.setText(BRAND);
    }


    public void getSystemInfo(){
        MANUFACTURER = Build.MANUFACTURER;
        DEVICE = Build.DEVICE;        //Variables de instancia
        MODEL = Build.MODEL;
        BRAND = Build.BRAND;
        VERSION = android.os.Build.VERSION.SDK_INT;
        // get the activity manager
        ActivityManager actManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Get your memory interface
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // Get your information by memory
        actManager.getMemoryInfo(memInfo);
        // Total RAM in megabytes
        long totalMemory = memInfo.totalMem;
        RAM = totalMemory/(1024 * 1024);
    }


    public void showAlert(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle("Soporte Técnico");

        // set dialog message
        alertDialogBuilder.setMessage("Si tienes algún problema con la app o con el servicio que otorgamos puedes contactarnos a través de este apartado para brindarte un mejor servicio.");
        alertDialogBuilder.setNegativeButton("No volver a mostrar", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id) {
                user.setMessageHide("support");        //Se guarda el método para no mostrar la siguiente vez
            }
        });

        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id) {
                //Solo cierra el diálogo
            }
        });


        alertDialogBuilder.setIcon(R.drawable.ic_acccident);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

}
