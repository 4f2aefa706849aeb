/*
 * Wraps the app's default SharedPreferences so the program reads and writes login details, feature
 * switches and one-off flags under fixed keys. Every setter opens its own editor and calls commit,
 * which writes synchronously before returning; commit's boolean result is ignored. Getters supply
 * a default when a key was never written, so these defaults decide behavior on a fresh install or
 * after destroySession. The is_able_to switches are stored as the strings "true" or "false", so
 * callers get text rather than a boolean.
 */
package com.obsara.mtk.obsara.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
    private SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * shortCutAdded is unboxed by putBoolean, so passing null throws NullPointerException. The same
     * applies to the other Boolean and Integer setters.
     */
    public void setShortCutAdded(Boolean shortCutAdded) {
        preferences.edit().putBoolean("short_cut_added", shortCutAdded).commit();
    }

    /**
     * Returns true for any key never hidden, so each message shows until setMessageHide stores
     * false under the same key; the caller's key lives in the same file as the fixed keys of this
     * class.
     */
    public Boolean showMessage(String key) {
        return preferences.getBoolean(key, true);
    }

    public void setMessageHide(String key) {
        preferences.edit().putBoolean(key, false).commit();
    }

    public void setMode(String mode) {
        preferences.edit().putString("mode", mode).commit();
    }

    /**
     * Only ever writes true; the flag returns to false only when destroySession clears it.
     */
    public void setCommerceConfigured() {
        preferences.edit().putBoolean("commerce_configurated", true).commit();
    }

    public void setAddressConfigured() {
        preferences.edit().putBoolean("address_configurated", true).commit();
    }

    public void setCommercePartnerLogo(String commercePartnerLogo) {
        preferences.edit().putString("commerce_partner_logo", commercePartnerLogo).commit();
    }

    public void setEmail(String email) {
        preferences.edit().putString("email", email).commit();
    }

    public void setNames(String names) {
        preferences.edit().putString("names", names).commit();
    }

    public void setPassword(String password) {
        preferences.edit().putString("password",password).commit();
    }

    public void setImage(String image) {
        preferences.edit().putString("image",image).commit();
    }

    public void setPhone(String phone) {
        preferences.edit().putString("phone",phone).commit();
    }

    public void setGender(String gender) {
        preferences.edit().putString("gender",gender).commit();
    }

    public void setIsAbleToTracking(String isAbleToTracking) {
        preferences.edit().putString("is_able_to_tracking",isAbleToTracking).commit();
    }

    public void setIsAbleToNotification(String isAbleToNotification) {
        preferences.edit().putString("is_able_to_notification",isAbleToNotification).commit();
    }

    public void setIsAbletoAccidentShake(String isAbletoAccidentShake) {
        preferences.edit().putString("is_able_to_accident_shake",isAbletoAccidentShake).commit();
    }

    public void setIsAbletoHandShake(String isAbletoHandShake) {
        preferences.edit().putString("is_able_to_hand_shake",isAbletoHandShake).commit();
    }

    public void setIsAbleToShowLocation(String isAbletoShowLocation) {
        preferences.edit().putString("is_able_to_show_location",isAbletoShowLocation).commit();
    }

    public void setIsAbleToBePolice(String isAbleToBePolice) {
        preferences.edit().putString("is_able_to_be_police",isAbleToBePolice).commit();
    }

    /**
     * getCompanyId returns 0 when nothing was saved, so a stored 0 cannot be told apart from no id
     * at all.
     */
    public void setCompanyId(Integer companyId) {
        preferences.edit().putInt("company_id",companyId).commit();
    }

    public void setValidationText(Boolean validationText) {
        preferences.edit().putBoolean("validation_text",validationText).commit();
    }

    public void setHelpText(Boolean helpText) {
        preferences.edit().putBoolean("help_text",helpText).commit();
    }

    public Boolean getShortCutAdded() {
        return preferences.getBoolean("short_cut_added", false);
    }

    public Boolean getCommerceConfigured() {
        return preferences.getBoolean("commerce_configurated", false);
    }

    public Boolean getAddressConfigured() {
        return preferences.getBoolean("address_configurated", false);
    }

    /**
     * Defaults to the text "false", not null, so callers get a non-null string even before a logo
     * is saved.
     */
    public String getCommercePartnerLogo() {
        return preferences.getString("commerce_partner_logo", "false");
    }

    public String getMode(){
        return preferences.getString("mode", "none");
    }

    public String getNames(){
        // These profile getters return null when the key is absent, unlike the switch getters,
        // which fall back to strings.
        return preferences.getString("names", null);
    }

    public String getPhone(){
        return preferences.getString("phone", null);
    }

    public String getEmail(){
        return preferences.getString("email", null);
    }

    public String getGender(){
        return preferences.getString("gender", null);
    }

    public String getPassword(){
        return preferences.getString("password", null);
    }

    public String getImage(){
        return preferences.getString("image", null);
    }

    public String getIsAbleToTracking(){
        return preferences.getString("is_able_to_tracking", "true");
    }

    public String getIsAbleToNotification(){
        return preferences.getString("is_able_to_notification", "true");
    }

    public String getIsAbletoAccidentShake(){
        return preferences.getString("is_able_to_accident_shake", "true");
    }

    public String getIsAbletoHandShake(){
        return preferences.getString("is_able_to_hand_shake", "true");
    }

    public String getIsAbletoShowLocation(){
        return preferences.getString("is_able_to_show_location", "true");
    }

    /**
     * Unlike the other switches, which default to "true", this one reads "false" until set.
     */
    public String getIsAbletoBePolice(){
        return preferences.getString("is_able_to_be_police", "false");
    }

    public int getCompanyId(){
        return preferences.getInt("company_id", 0);
    }

    public Boolean getValidationText(){
        return preferences.getBoolean("validation_text", false);
    }

    public Boolean getHelpText(){
        return preferences.getBoolean("help_text", false);
    }

    /**
     * Removes every key in the file, including hidden-message flags and the shortcut flag, so
     * afterwards each getter returns its default: showMessage true again, getMode "none", the
     * profile getters null.
     */
    public void destroySession(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }


}
