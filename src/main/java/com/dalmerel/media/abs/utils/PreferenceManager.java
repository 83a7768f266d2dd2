/*
 * Static accessors for saved settings: sharing and casting switches, chosen player, play mode,
 * device name, first-run flag, external player details and stored UUIDs. Every method forwards to
 * one PreferencesManager instance, passing a group and a key, then prints and swallows any
 * exception, so callers never see a failure. A failed read returns the local default. For the
 * boolean switches that default is false, even though a missing value reads as true.
 */
package com.dalmerel.media.abs.utils;

import com.dalmerel.common.preferences.PreferencesManager;

public class PreferenceManager {

		private static final String DEVICE_NAME = "device_name";
		private static final String GOOGLECAST_OPEN = "googlecast_open";
		private static final String DLNA_OPEN = "dlna_open";
		private static final String AIRPLAY_OPEN = "airplay_open";
		private static final String AMAZON_FIRETV_OPEN = "amazon_fire_tv_open";
		private static final String LOCAL_PLAYER = "local_player";
		private static final String CHOOESE_PLAYER = "chooese_player";
		public static final String EXTER_PLAYER_KEY = "exter_player_key";
		public static final String EXTER_PLAYER_NAME = "exter_player_name";
		public static final String EXTER_PLAYER_PACKAGE = "exter_player_package";
		public static final String IS_SHARE_LOCAL="isShareLocal";
		public static final String IS_SHARE_MUSIC="isShareMusic";
		public static final String IS_SHARE_VIDEO="isShareVideo";

		public static final String IS_SHARE_PHOTO="isSharePhoto";
		public static final String PLAY_MODEL="play_model";
		public static final String DLNA_UUID_VALUE = "DLNA_UUID_VALUE";
		public static final String DLNA_MEDIARENDERER_UUID_VALUE = "DLNA_MEDIARENDERER_UUID_VALUE";
		public static final String IS_FIRSTIN = "isFirstIn";
		public static final String EXTER_PLAYER = "exter_player";
		/**
		 * Created once when the class loads and shared by every accessor.
		 */
		private static PreferencesManager preferencesManager  = PreferencesManager.CreateInstance();

		private PreferenceManager(){}

		/**
		 * Uses DEVICE_NAME as both group and key, the same pattern as the other single-value
		 * settings; returns an empty string when unset or on error.
		 */
		public static String get_Device_name() {
			String device_name = "";
		    try{
		    	device_name = preferencesManager.getStringValue(DEVICE_NAME,DEVICE_NAME, "");
		    }
		    catch(Exception e){
		    	e.printStackTrace();
			}
		    return device_name;

		}

		public static void set_Device_Name(String devicename)
		{
			try{
				preferencesManager.saveStringValue(DEVICE_NAME,DEVICE_NAME, devicename);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * A stored value wins; with none saved the switch reads as on, but an exception leaves it
		 * off.
		 */
		public static boolean get_Googlecast_status()
		{
			boolean flag = false;
			try{
				flag = preferencesManager.getBooleanValue(GOOGLECAST_OPEN,GOOGLECAST_OPEN, true);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return flag;

		}

		public static void set_Googlecast_status(boolean flag)
		{
			try{
			preferencesManager.saveBooleanValue(GOOGLECAST_OPEN,GOOGLECAST_OPEN, flag);

			}catch (Exception e) {
				e.printStackTrace();

			}
		}

		public static boolean get_DLNA_status()
		{
			boolean flag  = false;
			try {
				flag = preferencesManager.getBooleanValue(DLNA_OPEN,DLNA_OPEN, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;

		}

		public static void set_DLNA_status(boolean flag)
		{
			try {
				preferencesManager.saveBooleanValue(DLNA_OPEN,DLNA_OPEN, flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static boolean get_AirPlay_status()
		{
			boolean flag = false;
			try {
				flag = preferencesManager.getBooleanValue(AIRPLAY_OPEN,AIRPLAY_OPEN, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;

		}

		public static void set_Airplay_status(boolean flag)
		{
			try {
				preferencesManager.saveBooleanValue(AIRPLAY_OPEN,AIRPLAY_OPEN, flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Gives the same results as the other switches; the false for a failure is assigned inside
		 * the catch instead of at declaration.
		 */
		public static boolean get_Amazon_FireTV_status()
		{
			boolean flag;
			try{
				flag = preferencesManager.getBooleanValue(AMAZON_FIRETV_OPEN,AMAZON_FIRETV_OPEN, true);
			}catch (Exception e){
				flag = false;
				e.printStackTrace();

			}
			return flag;

		}

		public static void set_Amazon_FireTV_status(boolean flag)
		{
			try {
				preferencesManager.saveBooleanValue(AMAZON_FIRETV_OPEN,AMAZON_FIRETV_OPEN, flag);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		//开启本地播放器
		public static boolean get_Localplayer_status()
		{
			boolean flag = false;
			try{
				flag = preferencesManager.getBooleanValue(LOCAL_PLAYER,LOCAL_PLAYER, true);
			}catch (Exception e){
				e.printStackTrace();

			}
			return flag;
		}

		public static void set_Localplayer_status(boolean flag)
		{
			try {
				preferencesManager.saveBooleanValue(LOCAL_PLAYER,LOCAL_PLAYER, flag);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Returns the saved player choice as stored text, or an empty string when nothing is saved
		 * or reading fails.
		 */
		public static String get_Player_status()
		{
			String play = "";
			try {
				play = preferencesManager.getStringValue(CHOOESE_PLAYER,CHOOESE_PLAYER, "");
			}catch  (Exception e) {
				e.printStackTrace();
			}
			return play;
		}

		public static void set_Player_status(String play)
		{
			try{
				preferencesManager.saveStringValue(CHOOESE_PLAYER,CHOOESE_PLAYER, play);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		public static void set_Share_Local(boolean flag){
			try{
				preferencesManager.saveBooleanValue(IS_SHARE_LOCAL,IS_SHARE_LOCAL,flag);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		public static boolean get_Share_Local(){
			boolean flag = false;
			try{
				flag = preferencesManager.getBooleanValue(IS_SHARE_LOCAL,IS_SHARE_LOCAL,true);
			}catch(Exception e){
				e.printStackTrace();
			}

			return flag;
		}

		public static boolean get_Share_Music(){
			boolean flag = false;
			try{
				flag = preferencesManager.getBooleanValue(IS_SHARE_MUSIC,IS_SHARE_MUSIC,true);
			}catch(Exception e){
				e.printStackTrace();
			}
			return flag;
		}

		public static void set_Share_Music(boolean flag){
			try{
				preferencesManager.saveBooleanValue(IS_SHARE_MUSIC,IS_SHARE_MUSIC,flag);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		public static boolean get_Share_Video(){
			boolean flag = false;
			try{
				flag=preferencesManager.getBooleanValue(IS_SHARE_VIDEO,IS_SHARE_VIDEO,true);
			}catch(Exception e){
				e.printStackTrace();
			}
			return flag;
		}

		public static void set_Share_Video(boolean flag){
			try{
				preferencesManager.saveBooleanValue(IS_SHARE_VIDEO,IS_SHARE_VIDEO,flag);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		public static boolean get_Share_Photo(){
			boolean flag = false;
			try{
				flag = preferencesManager.getBooleanValue(IS_SHARE_PHOTO,IS_SHARE_PHOTO,true);
			}catch(Exception e){
				e.printStackTrace();
			}
			return flag;
		}

		public static void set_Share_Photo(boolean flag){
			try{
				preferencesManager.saveBooleanValue(IS_SHARE_PHOTO,IS_SHARE_PHOTO,flag);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Returns the stored text, empty by default; NextSong.playmode turns empty or unknown text
		 * into NORMAL.
		 */
		public static String get_play_model(){
			String model = "";
			try {
				model = preferencesManager.getStringValue(PLAY_MODEL, PLAY_MODEL, "");
			}catch (Exception e){
				e.printStackTrace();
			}
			return model;
		}

		/**
		 * Stores whatever string is given; only PlayMode constant names such as "RANDOM" are
		 * recognised by NextSong.playmode.
		 */
		public static void set_play_model(String playMode){
			try {
				preferencesManager.saveStringValue(PLAY_MODEL, PLAY_MODEL, playMode);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Only ever writes true under IS_FIRSTIN; no method here writes false back.
		 */
		public static void set_Guided(){
			try{
				preferencesManager.saveBooleanValue(IS_FIRSTIN,IS_FIRSTIN,true);

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Defaults to false, so a fresh install or a read failure counts as not yet guided.
		 */
		public static boolean get_Guided(){
			boolean guided = false;
			try {
				guided = preferencesManager.getBooleanValue(IS_FIRSTIN, IS_FIRSTIN, false);
			}catch (Exception e){
				e.printStackTrace();
			}
			return guided;
		}

		/**
		 * Writes the given key, name and package of the external player; passing empty strings
		 * clears it.
		 */
		public static void set_exter_play(String exter_play_key,String exter_name,String exter_package){
			// The three values share the EXTER_PLAYER group and are written one after another; if
			// a later save throws, the earlier ones stay written.
			try {
				preferencesManager.saveStringValue(EXTER_PLAYER,EXTER_PLAYER_KEY,exter_play_key);
				preferencesManager.saveStringValue(EXTER_PLAYER,EXTER_PLAYER_NAME,exter_name);
				preferencesManager.saveStringValue(EXTER_PLAYER,EXTER_PLAYER_PACKAGE,exter_package);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Any key other than EXTER_PLAYER_KEY or EXTER_PLAYER_NAME, including null, reads the
		 * package value.
		 */
		public static String get_exter_play(String exter_play_key){
			String value = "";
			try {
				if(EXTER_PLAYER_KEY.equals(exter_play_key)) {
					value = preferencesManager.getStringValue(EXTER_PLAYER, EXTER_PLAYER_KEY, "");
				}else if(EXTER_PLAYER_NAME.equals(exter_play_key)){
                    value = preferencesManager.getStringValue(EXTER_PLAYER, EXTER_PLAYER_NAME, "");
                }else {
					value = preferencesManager.getStringValue(EXTER_PLAYER, EXTER_PLAYER_PACKAGE, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return value;
		}

		/**
		 * Returns an empty string until set_local_uuid has stored a value or when reading fails.
		 */
		public static String get_local_uuid(){
			  String uuid = "";
			  try {
				  uuid = preferencesManager.getStringValue(DLNA_UUID_VALUE, DLNA_UUID_VALUE, "");
			  }catch (Exception e){
				  e.printStackTrace();
			  }

			  return uuid;
		}

		public static void set_local_uuid(String uuid){
			try {
				preferencesManager.saveStringValue(DLNA_UUID_VALUE, DLNA_UUID_VALUE, uuid);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

	/**
	 * Kept under its own group and key, separate from the local DLNA UUID.
	 */
	public static String get_local_mediarenderer_uuid(){
		String uuid = "";
		try {
			uuid = preferencesManager.getStringValue(DLNA_MEDIARENDERER_UUID_VALUE, DLNA_MEDIARENDERER_UUID_VALUE, "");
		}catch (Exception e){
			e.printStackTrace();
		}

		return uuid;
	}

	public static void set_local_mediarenderer_uuid(String uuid){
		try {
			preferencesManager.saveStringValue(DLNA_MEDIARENDERER_UUID_VALUE,DLNA_MEDIARENDERER_UUID_VALUE, uuid);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
