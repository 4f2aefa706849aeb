/*
 * Shows the signed-in account's name, email, phone and picture, lets the person pick a new picture
 * from the gallery, and sends the edited name, phone and any picked picture through the user
 * object. onCreateView fills the fields from user, starts the picture load and wires up the picker
 * and the save button. onActivityResult turns a picked image into Base64 JPEG text held in
 * image_base_64, which saveAccount then adds to its request. A successful save updates user, the
 * toolbar and the navigation drawer header, all of which belong to the hosting activity. Glide
 * requests tied to this fragment are paused and resumed with its lifecycle.
 */
package com.obsara.mtk.obsara.user.account;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment {

    public Toolbar toolbar;
    public user user;
    private EditText inputName, inputEmail, inputCellphone;
    private ImageView imgProfile,CIMImage;

    private Button btnSaveInfo;
    /**
     * Request code for the gallery pick; onActivityResult acts only on results that carry this
     * value.
     */
    private static int RESULT_LOAD_IMG = 1;
    /**
     * Holds this fragment so the lifecycle callbacks can pass it to Glide.with, which ties the
     * requests to this fragment.
     */
    private Fragment fragment;

    private ProgressBar PBLoadingImage;

    //Nav header
    public TextView TVNames;
    private View headerView, headerLayout;
    private NavigationView navigationView;

    /**
     * Last picked picture, its JPEG bytes and their Base64 text; image_base_64 stays null until a
     * pick is read, and a picture is sent on save only after that.
     */
    public  Bitmap bitmap;
    public ByteArrayOutputStream byteArrayOutputStream;
    private String image_base_64 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.fragment_account, container, false);
        // A fresh user object is built each time the view is created, and the fields and header
        // below read from it.
        user = new user(getContext());
        // The toolbar and, below, the drawer header live in the hosting activity, so they are
        // found through getActivity rather than this fragment's view.
        this.toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setSubtitle("");
        /*Inputs*/
        inputName = myView.findViewById(R.id.etName);
        inputEmail = myView.findViewById(R.id.etEmail);
        inputCellphone = myView.findViewById(R.id.etCellphone);
        imgProfile = myView.findViewById(R.id.profilePicture);

        PBLoadingImage = myView.findViewById(R.id.PBLoadingImage);
        btnSaveInfo = myView.findViewById(R.id.btnSaveInfo);
        myView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        navigationView = getActivity().findViewById(R.id.nav_view);
        headerLayout = navigationView.getHeaderView(0);
        CIMImage = headerLayout.findViewById(R.id.CIMImage);
        TVNames = headerLayout.findViewById(R.id.TVNames);
        fragment = this;
        // Runs only after all the views are found, because it writes into inputName, inputEmail,
        // inputCellphone and imgProfile.
        setFillAccountData();
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the external images content URI opens a gallery chooser; the
                // content URI of the chosen item comes back to onActivityResult.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMG);
            }
        });

        // Loads the same picture a second time into imgProfile, this time with a listener; Glide
        // cancels the earlier request on that view, so this request decides what is shown.
        // Skipping both the memory and disk caches makes each load read the image again instead of
        // reusing a stored copy.
        Glide.with(getActivity()).load(Uri.parse(user.image)).asBitmap().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).crossFade(500).listener(new RequestListener<Uri, Bitmap>() {
            @Override
            public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure itself; the spinner and the
                // picture's visibility are left as they are.
                return false;
            }
            @Override
            public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The picture is revealed and the spinner hidden only once a bitmap arrives;
                // returning false still lets Glide set the bitmap into imgProfile with the
                // cross-fade.
                imgProfile.setVisibility(View.VISIBLE);
                PBLoadingImage.setVisibility(View.GONE);
                return false;
            }}).into(imgProfile);


        btnSaveInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed first, so input made only of spaces counts as empty in
                // saveAccount.
                saveAccount(getStringET(inputName).trim(),getStringET(inputCellphone).trim());
            }
        });
        getAccountUser();
        // A null input type and no key listener keep the email field display-only; saveAccount
        // never sends it.
        inputEmail.setInputType(InputType.TYPE_NULL);
        inputEmail.setKeyListener(null);
        return myView;
    }


    @Override
    public void onResume() {
        // The recursive calls resume or pause this fragment's requests and those of its child
        // fragments as well.
        Glide.with(fragment).resumeRequestsRecursive();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing on pause, stop and destroy alike keeps requests idle whenever the fragment is
        // out of the foreground.
        Glide.with(fragment).pauseRequestsRecursive();
        super.onPause();
    }
    @Override
    public void onStop() {
        Glide.with(fragment).pauseRequestsRecursive();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Glide.with(fragment).pauseRequestsRecursive();
        super.onDestroy();
    }

    public void setFillAccountData(){
        inputName.setText(user.names);
        inputEmail.setText(user.email);
        inputCellphone.setText(user.phone);
        // Starts a first picture load; the listener-based load in onCreateView replaces it on the
        // same view.
        Glide.with(getContext()).load(user.image).into(imgProfile);
    }

    /**
     * Example: a names value of "  x " arrives here as "x" and is sent with the phone, while an
     * empty phone shows the warning toast and sends nothing.
     */
    public void saveAccount(String names, String phone){
        if (!names.isEmpty() && !phone.isEmpty()) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("names",names);
            parameters.put("phone",phone);
            // The picture key is added only after a pick was encoded in onActivityResult, so a
            // save without a pick sends only names and phone.
            if(image_base_64 != null)
                parameters.put("image_base_64",image_base_64);
            user.saveAccount(new routes.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    String r = result.getString("r");
                    String s = result.getString("s");
                    // An "s" of "1" marks success; any other value takes the failure branch.
                    if (s.equals("1")) {
                        String names = result.getString("names");
                        String phone = result.getString("phone");
                        String image = result.getString("image");

                        // The header picture is reloaded from the returned URL after every
                        // success, bypassing both caches so a replaced picture at the same URL is
                        // fetched again. The stored image URL changes only when a new picture was
                        // sent.
                        Glide.with(navigationView.getContext()).load(Uri.parse(image)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(CIMImage);
                        if(image_base_64!=null)
                            user.setImage(image);
                        user.setNames(names);
                        user.setPhone(phone);

                        // Toolbar and drawer header take the names from the response, not the
                        // typed value.
                        toolbar.setTitle("Cuenta de " + names);
                        TVNames.setText(names);
                        Toast.makeText(getContext(),"Se guardó con éxito",Toast.LENGTH_SHORT).show();
                    }else{
                        // Only the NOT_SAVE reason produces a message; any other failure ends with
                        // nothing shown.
                        if(r.equals("NOT_SAVE"))
                            Toast.makeText(getContext(),"Falló al guardar",Toast.LENGTH_SHORT).show();
                    }
                }
            }, parameters);
        }else{
            Toast.makeText(getContext(),"Por favor asegurate de haber ingresado los datos correctos en los campos",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends an empty parameter map through user.getConfigUser; the callback reads "r" and "s" from
     * the result and changes nothing on screen.
     */
    public void getAccountUser() {
        HashMap<String, String> parameters = new HashMap<>();
        user.getConfigUser(new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                String r = result.getString("r");
                String s = result.getString("s");
            }
        }, parameters);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the pick started by the picture click, and only when an image was chosen
        // rather than the chooser being backed out of.
        if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK){
            Uri selectedImage = data.getData();
            try {
                // getBitmap reads the full image behind the content URI and throws IOException
                // when the stream cannot be read, which the catch below handles.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Re-encodes the image as JPEG at quality 50, so any source format ends up as JPEG
                // bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            } catch (IOException e) {
                // Nothing was read: the earlier pick, if any, stays the one shown and sent.
                e.printStackTrace();
                return;
            }
            // Base64.DEFAULT wraps the text with line breaks; this string replaces any earlier
            // pick and is what saveAccount sends.
            image_base_64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            // The preview comes from the file path in the DATA column and is decoded separately
            // from the bitmap encoded above.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // Get the cursor
            Cursor cursor = getContext().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // Move to first row; without a row or a path column there is no preview, but the pick
            // is still sent.
            if (cursor.moveToFirst() && columnIndex != -1) {
                String imgDecodableString = cursor.getString(columnIndex);
                // Looked up again from the current view so that the preview goes to the view now
                // on screen.
                imgProfile = getView().findViewById(R.id.profilePicture);
                imgProfile.setImageBitmap(BitmapFactory.decodeFile(imgDecodableString));
            }
            cursor.close();
        }

    }
    /*Getters*/
    private String getStringET(EditText editText) {
        // Returns the raw text; callers trim it themselves.
        return editText.getText().toString();
    }

}
