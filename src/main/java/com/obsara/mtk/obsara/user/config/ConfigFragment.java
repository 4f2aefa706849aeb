/*
 * Settings screen that sets the notifications switch from the stored user flag and answers changes
 * to it with a confirmation dialog that starts or stops the notification service. It then sends
 * the state of all five switches through user.saveConfiguration. It also shows a help dialog under
 * the "config" key, which the person can turn off. A logout button calls user.logout and opens the
 * login screen in a fresh task. The toolbar and drawer header views belong to the hosting activity
 * and are found through getActivity.
 */
package com.obsara.mtk.obsara.user.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.activities.login_activity;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFragment extends Fragment {
    private user user;
    private Toolbar toolbar;
    private Switch SAlerts, SGps, SShowLocation, SHandShake, SPolice;
    private TextView TVUserType;
    private ImageView IVUserType;
    private Button BtnLogOut, BtnMode;

    private NavigationView navigationView;
    private View headerView, headerLayout;
    /**
     * Context captured in onCreateView and used to build the dialogs, so it must be set before
     * SAlerts or showAlert runs.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.fragment_config, container, false);
        user = new user(getContext());
        // The toolbar belongs to the hosting activity, so this screen resets its title and
        // subtitle.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Configuración");
        toolbar.setSubtitle("");

        SAlerts = myView.findViewById(R.id.SAlerts);
        SGps = myView.findViewById(R.id.SGps);
        SShowLocation = myView.findViewById(R.id.SShowLocation);
        SHandShake = myView.findViewById(R.id.SHandShake);
        SPolice = myView.findViewById(R.id.SPolice);
        navigationView = getActivity().findViewById(R.id.nav_view);
        headerLayout = navigationView.getHeaderView(0);


        TVUserType = headerLayout.findViewById(R.id.TVUserType);
        IVUserType = headerLayout.findViewById(R.id.IVUserType);
        BtnLogOut = myView.findViewById(R.id.BtnLogOut);
        BtnMode = myView.findViewById(R.id.BtnMode);
        context = getContext();

        // The stored value is a string, and only exactly "true" checks the switch. It is set
        // before the listener is attached, so restoring it shows no dialog and saves nothing.
        SAlerts.setChecked(user.getIsAbleToNotification().equals("true"));
        SAlerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SAlerts(isChecked);
            }
        });

        // The help dialog appears on each view creation while showMessage allows it for the
        // "config" key.
        if(user.showMessage("config")){
            showAlert(context);
        }

        BtnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user.logout runs before the login screen opens.
                user.logout();
                // Clear all activities
                Intent intent = new Intent(getContext(), login_activity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK with CLEAR_TASK drops every activity of the current task, so Back from
                // the login screen cannot return here; NO_HISTORY keeps the login screen itself
                // off the stack once it is left.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        });

        return myView;
    }

    /**
     * The service is started or stopped when the user taps Aceptar, which is the only way to close
     * the dialog. The flag and the server save below run right away, while the dialog is still open.
     */
    public void SAlerts(Boolean isChecked){
        if (isChecked) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("¡ALERTA!");
            builder.setMessage("Las notificaciones se encuentran activadas.");
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    user.startNotificationService();
                    dialog.dismiss();
                }
            });
            builder.setIcon(R.drawable.notification);
            // Not cancelable, so neither Back nor a tap outside closes it; it closes only through
            // the service call above.
            builder.setCancelable(false);
            builder.show();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("¡ALERTA!");
            builder.setMessage("¿Seguro que deseas desactivar las notificaciones?");
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    user.stopNotificationService();
                    dialog.dismiss();
                }
            });
            builder.setIcon(R.drawable.disable);
            builder.setCancelable(false);
            builder.show();
        }
        // String.valueOf gives "true" or "false", the same form that onCreateView compares
        // against.
        user.setIsAbleToNotification(String.valueOf(isChecked));
        // saveConfiguration reads the switches, not isChecked, so SAlerts must already show the new
        // state when this runs.
        saveConfiguration();
    }

    public void showAlert(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Configuración");
        builder.setMessage("Activa o desactiva las funciones de Family Protect dando clic en la opción.");
        // Records the "config" key through setMessageHide, the same key that is checked before
        // this dialog is shown.
        builder.setNegativeButton("No volver a mostrar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                user.setMessageHide("config");
            }
        });
        // Aceptar only closes the dialog, leaving it to show again on the next visit.
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setIcon(R.drawable.ic_settings);
        builder.show();
    }


    /**
     * Sends all five switches as "true" or "false" strings. Only SAlerts is set from a stored
     * value in onCreateView; the others carry whatever state they show on screen.
     */
    public void saveConfiguration() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("is_able_to_tracking",String.valueOf(SGps.isChecked()));
        parameters.put("is_able_to_notification",String.valueOf(SAlerts.isChecked()));
        parameters.put("is_able_to_hand_shake",String.valueOf(SHandShake.isChecked()));
        parameters.put("is_able_to_show_location",String.valueOf(SShowLocation.isChecked()));
        parameters.put("is_able_to_be_police",String.valueOf(SPolice.isChecked()));
        user.saveConfiguration(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                String r = result.getString("r");
                String s = result.getString("s");
                // Only success is logged; any other "s" value, and the "r" reason, leave no trace.
                if (s.equals("1")) {
                    Log.d("CONFIGURATION SAVE", "OK");
                }
            }
        }, parameters);
    }
}
