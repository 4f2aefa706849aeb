/*
 * Keeps the signed-in user's profile and settings in public fields copied from Preferences and
 * wraps the app's server requests. The constructor loads the stored values, setters write both the
 * field and Preferences, and each request method fills missing credentials through
 * innerPreferences before passing a script name, the params and the callback to the inherited
 * call. Because the fields are a snapshot taken at load time, values stored by another instance
 * are only seen after loadSessionPreferences runs again. It also starts and stops the two Firebase
 * services according to the stored notification flag.
 */
package com.obsara.mtk.obsara.user;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.services.FireBaseId;
import com.obsara.mtk.obsara.services.FireBaseServiceNotifications;
import com.obsara.mtk.obsara.utils.Preferences;

import java.util.HashMap;

import org.json.JSONObject;

public class user extends routes {

    public JSONObject response;
    /**
     * Snapshots of stored values; reading them does not consult Preferences.
     */
    public String names, email, password, gender, image, phone, personal_message, commerce_partner_logo, mode;
    public Integer company_id;

    public Boolean short_cut_added, address_configured, commerce_configured;

    private Context context;

    /**
     * Uses the context given to the constructor; the Firebase services pass their application
     * context.
     */
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public Preferences preferences;

    /**
     * The defaults below are replaced by loadSessionPreferences for every field it reads;
     * personal_message is not read there and stays null.
     */
    public user(Context context) {

        this.context = context;
        preferences = new Preferences(context);

        company_id = 0;
        names = null;
        personal_message = null;
        email = null;
        gender = null;
        image = null;
        phone = null;
        mode = "fp";
        short_cut_added = false;
        address_configured = false;
        commerce_configured = false;
        loadSessionPreferences();

    }


    /**
     * Writing through to Preferences lets later user instances, such as the ones each Firebase
     * service builds, see the new value.
     */
    public void setNames(String names) {
        this.names = names;
        preferences.setNames(names);
    }

    public void setEmail(String email) {
        this.email = email;
        preferences.setEmail(email);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        preferences.setPhone(phone);
    }

    public void setImage(String image) {
        this.image = image;
        preferences.setImage(image);
    }

    public Boolean showMessage(String key) {
        return preferences.showMessage(key);
    }

    public void setMessageHide(String key) {
        preferences.setMessageHide(key);
    }

    /**
     * Reads Preferences rather than the fields, so it reflects logins or logouts made through
     * other instances; both password and email must be stored.
     */
    public Boolean hasSession() {
        return preferences.getPassword() != null && preferences.getEmail() != null;
    }

    /**
     * Re-reads the stored values into the fields; call it after setPreferencesUser or after
     * changes made elsewhere to refresh this instance.
     */
    public void loadSessionPreferences() {
        password = preferences.getPassword();
        email = preferences.getEmail();
        image = preferences.getImage();
        names = preferences.getNames();
        phone = preferences.getPhone();
        gender = preferences.getGender();
        company_id = preferences.getCompanyId();
        mode = preferences.getMode();
        commerce_partner_logo = preferences.getCommercePartnerLogo();

        short_cut_added = preferences.getShortCutAdded();
        address_configured = preferences.getAddressConfigured();
        commerce_configured = preferences.getCommerceConfigured();
    }

    /**
     * Writes only to Preferences; this instance's fields keep their old values until
     * loadSessionPreferences runs.
     */
    public void setPreferencesUser(Integer company_id, String email, String password, String names, String image, String phone,
                                   String gender) {
        preferences.setCompanyId(company_id);
        preferences.setEmail(email);
        preferences.setPassword(password);
        preferences.setNames(names);
        preferences.setImage(image);
        preferences.setPhone(phone);
        preferences.setGender(gender);
    }

    public void setHelpText(Boolean helpText) {
        preferences.setHelpText(helpText);
    }

    /**
     * Mutates and returns the caller's map, adding email and password only when the key is absent
     * or mapped to null, so credentials the caller supplies win. For example {token: abc} becomes
     * {token: abc, email: stored email, password: stored password}; with no stored session both
     * are added as null.
     */
    public HashMap innerPreferences(HashMap<String, String> params) {

        if (params.get("email") == null) {
            params.put("email", email);
        }

        if (params.get("password") == null) {
            params.put("password", password);
        }

        return params;
    }

    /**
     * Services are stopped before the session is destroyed.
     */
    public void logout() {
        stopServices();

        preferences.destroySession();
    }

    /**
     * The toast is shown whether or not the service was running.
     */
    public void stopNotificationService() {
        context.stopService(new Intent(context, FireBaseServiceNotifications.class));
        showToast("Push desactivadas");
    }

    /**
     * Starts both Firebase services only when the stored notification flag is exactly the string
     * "true"; any other value does nothing and shows no toast.
     */
    public void startNotificationService() {
        if (getIsAbleToNotification().equals("true")) {
            context.startService(new Intent(context, FireBaseServiceNotifications.class));
            context.startService(new Intent(context, FireBaseId.class));
            showToast("Push activadas");
        }

    }

    public void stopServices() {
        stopNotificationService();
    }

    public void startServices() {
        startNotificationService();
    }

    /**
     * These flags are stored and compared as strings, not booleans.
     */
    public void setIsAbleToTracking(String is_able_to_tracking) {
        preferences.setIsAbleToTracking(is_able_to_tracking);
    }

    /**
     * startNotificationService checks the value stored here.
     */
    public void setIsAbleToNotification(String is_able_to_notification) {
        preferences.setIsAbleToNotification(is_able_to_notification);
    }

    public void setIsAbleToShowLocation(String is_able_to_show_location) {
        preferences.setIsAbleToShowLocation(is_able_to_show_location);
    }

    public String getIsAbleToTracking() {
        return preferences.getIsAbleToTracking();
    }

    public String getIsAbleToNotification() {
        return preferences.getIsAbleToNotification();
    }

    /**
     * As in every request method below, innerPreferences adds stored credentials to params, then
     * call receives the callback, the script name and that same map.
     */
    public void deleteUserFromGroup(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "delete_user_from_group.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    /**
     * FireBaseId calls this with a map holding only token, so the stored email and password are
     * always added.
     */
    public void saveToken(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "save_token.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    /**
     * Credentials in params take precedence, so a login can send a new email and password while a
     * different session is still stored.
     */
    public void loginUser(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "login_user.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    /**
     * Any email or password the caller leaves out is taken from the stored session.
     */
    public void saveUser(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "save_user.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getInvitationData(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_invitation_data.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getMyAchivements(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_my_achivements.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getUsersForSearch(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_users_for_search.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getMatches(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_matches.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getProfile(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_profile.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void sendRequest(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "send_request.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void saveGame(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "save_game.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getMyResults(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_my_results.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getRanking(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_ranking.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getConfigUser(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_config_user.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getUsers(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_users.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void saveAccount(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "save_account.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    /**
     * The caller's map is modified in place, so reusing it for another request carries the added
     * credentials along.
     */
    public void saveConfiguration(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "save_configuration.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getRequest(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_request.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getGroupPoints(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_group_points.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getValuesSpinAndWin(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_values_spin_and_win.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void saveLiguillaPerUser(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "save_liguilla_per_user.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getCommerces(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_commerces.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getMenu(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_menu.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void getWinners(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "get_winners.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void acceptRequest(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "accept_request.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void declineRequest(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "decline_request.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    public void checkMembership(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "check_membership.php";

        this.call(callback, file_name, innerPreferences(params));
    }

    /**
     * A new endpoint follows the same shape: a script name plus innerPreferences(params) passed to
     * call.
     */
    public void saveSupport(VolleyCallback callback, HashMap<String, String> params) {
        String file_name = "save_support.php";

        this.call(callback, file_name, innerPreferences(params));
    }

}
