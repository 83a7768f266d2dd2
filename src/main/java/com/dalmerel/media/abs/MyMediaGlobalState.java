/*
 * Holds static, app-wide playback state: the current player and server, the music list with the
 * current track index, a selection made while no player exists, and two boolean flags. Nothing
 * here is synchronized. Only musicList is volatile, and that covers the reference, not the list's
 * contents. setCurrentPlayer is the one setter with side effects, since it unbinds the player
 * being replaced.
 */
package com.dalmerel.media.abs;

import com.dalmerel.media.abs.model.CustomListItem;
import com.dalmerel.media.abs.model.MediaControllerHolder;
import com.dalmerel.media.abs.model.MediaDevice;
import com.dalmerel.media.abs.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class MyMediaGlobalState {

	private static MediaControllerHolder currentPlayer;
	private static MediaDevice currentServer = null;
	private static volatile List<MediaItem> musicList = new ArrayList<MediaItem>();
	/**
	 * Starts at -1, below any valid list index. setCurrentMusic stores any int without checking it
	 * against musicList.
	 */
	private static int currentMusic = -1;

	/**
	 * Whether the user stopped playback.
	 */
	private static boolean isCustomerControlStop = false;

	/**
	 * Stays null until setSelectMediaWithNoPlayer is called.
	 */
	private static SelectMediaItemWithNoPlayer selectMediaWithNoPlayer = null;

	public static SelectMediaItemWithNoPlayer getSelectMediaWithNoPlayer() {
		return selectMediaWithNoPlayer;
	}

	public static void setSelectMediaWithNoPlayer(SelectMediaItemWithNoPlayer selectMediaWithNoPlayer) {
		MyMediaGlobalState.selectMediaWithNoPlayer = selectMediaWithNoPlayer;
	}

	private MyMediaGlobalState() {

	}

	public static MediaControllerHolder getCurrentPlayer() {
		return currentPlayer;
	}

	public static MediaDevice getCurrentServer() {
		return currentServer;
	}

	/**
	 * Returns the shared list itself, so a caller's edits change the global state.
	 */
	public static List<MediaItem> getMusicList() {
		return musicList;
	}

	public static void setCurrentServer(MediaDevice currentServer) {
		MyMediaGlobalState.currentServer = currentServer;
	}

	public static int getCurrentMusic() {
		return currentMusic;
	}

	public static void setCurrentMusic(int currentMusic) {
		MyMediaGlobalState.currentMusic = currentMusic;
	}

	/**
	 * Setting the same instance again does nothing. Replacing a non-null player first unbinds the
	 * old one from its own controller, passing the holder cast to CustomListItem, so a holder of
	 * another class throws ClassCastException. Passing null after a player unbinds it and clears
	 * the field.
	 */
	public static void setCurrentPlayer(MediaControllerHolder player) {
		if (currentPlayer != player) {
			if (currentPlayer == null) {
				currentPlayer = player;
			} else {
				currentPlayer.getMediaController().unbind((CustomListItem) currentPlayer);
				currentPlayer = player;
			}
		}
	}

	private static boolean isAcceptOhtersPush = false;

	public static void setAcceptPush(boolean acceptPush) {
		isAcceptOhtersPush = acceptPush;
	}

	public static boolean getAcceptPush() {
		return isAcceptOhtersPush;
	}

	public static boolean isCustomerControlStop() {
		return isCustomerControlStop;
	}

	public static void setIsCustomerControlStop(boolean isCustomerControlStop) {
		MyMediaGlobalState.isCustomerControlStop = isCustomerControlStop;
	}

}
