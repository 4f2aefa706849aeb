/*
 * Shows a screen with a button that swaps in the directory fragment, and on creation may pop up a
 * dialog explaining the discount card and roulette. A user object built from the fragment's
 * context decides, for the key "money", whether the dialog appears. The dialog's negative button
 * calls back into that same object with the same key. Navigation replaces whatever occupies the
 * content container and records the change on the back stack, so Back returns here.
 */
package com.obsara.mtk.obsara.user.money;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.directory.DirectoryFragment;
import com.obsara.mtk.obsara.user.user;

public class MoneyFragment extends Fragment{
    public Toolbar toolbar;
    public Button BDirectory;
    public user user;
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_money, container, false);
        // Built fresh on every view creation; both the dialog check below and the dialog's
        // negative button use this one instance.
        user = new user(getContext());
        BDirectory = v.findViewById(R.id.BDirectory);
        BDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DirectoryFragment directoryFragment = new DirectoryFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content, directoryFragment);
                // Replacing the content container and adding an unnamed back stack entry lets the
                // Back button bring this fragment back.
                ft.addToBackStack(null);
                // commitAllowingStateLoss commits even after the activity has saved its state, at
                // the cost that this transaction may be missing if the activity is later restored
                // from that state.
                ft.commitAllowingStateLoss();

            }
        });

        // The key "money" must match the one passed to setMessageHide in showAlert, otherwise
        // hiding the dialog would not affect this check.
        if(user.showMessage("money")){
            showAlert(getContext());
        }
        return v;
    }

    public void showAlert(Context context){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Protege tu gasto");
        dialog.setMessage("Por medio de esta app estamos uniendo a los consumidores para formar una comunidad que exija mejores precios en nuestras compras. Te otorgamos una tarjeta de descuento virtual la cual podrás utilizar en los comercios que aparecen en este directorio. Estos descuentos pueden ser de dos formas diferente: 1.-Descuentos directos. 2.-Descuentos al azar por medio de jugar a una ruleta. Podrás jugar a la ruleta en algunos casos antes de llegar al negocio, ésto te permite que busques tu descuento. En otros casos solamente podrás jugar a la ruleta al momento de pagar en el negocio.");
        dialog.setNegativeButton("No volver a mostrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the negative button records the hide request under "money"; the positive
                // button just dismisses the dialog.
                user.setMessageHide("money");
            }
        });
        dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.setIcon(R.drawable.add_black);
        dialog.show();
    }


}
