/*
 * Computes the play-list index that comes after or before the current one for a given play mode.
 * -1 serves both as the nothing-playing input and as the no-song result. One shared instance holds
 * a Random that both directions create lazily and reuse.
 */
package com.dalmerel.media.abs.playmode;

import java.util.Random;

public class NextSong {
    private static NextSong instance = new NextSong();
    private Random rand;

    private NextSong() {

    }

    public static NextSong getInstance() {
        return instance;
    }


    /**
     * Returns -1 for an empty list or when currentPlayIndex is -1; a null playMode throws only
     * when the list is non-empty.
     */
    public int nextSong(PlayMode playMode, int playListSize, int currentPlayIndex) {
        int index = -1;
        if (playListSize != 0 && currentPlayIndex != -1) {
            switch (playMode) {
                case NORMAL:
                    // Example: size 3, current 2 gives 3, which is past the end, so -1 stops
                    // playback instead of wrapping.
                    index = currentPlayIndex + 1;
                    if (index >= playListSize) {
                        index = -1;
                    }
                    break;

                case REPEAT_ALL:
                    // Example: size 3, current 2 gives (2+1)%3 = 0, back to the first song.
                    index = (currentPlayIndex + 1) % playListSize;
                    break;

                case REPEAT_ONE:
                    index = currentPlayIndex;
                    break;

                case RANDOM:
                    if (rand == null) {
                        rand = new Random();
                    }
                    // Picks uniformly in 0..size-1 and can return the current index again.
                    index = rand.nextInt(playListSize);
                    break;

            }
        }
        return index;
    }


    public int previousSong(PlayMode playMode, int playListSize, int currentPlayIndex) {
        int index = -1;
        if (playListSize != 0 && currentPlayIndex != -1) {
            switch (playMode) {
                case NORMAL:
                    // Example: current 0 gives -1, so there is no song before the first one.
                    index = currentPlayIndex - 1;
                    if (index >= playListSize) {
                        index = -1;
                    }
                    break;

                // Example: size 3, current 0 gives (0-1+3)%3 = 2; adding playListSize keeps the
                // dividend non-negative, since Java's % keeps the sign of a negative dividend.
                case REPEAT_ALL:
                    // wrap from the first song to the last one
                    index = (currentPlayIndex - 1 + playListSize) % playListSize;
                    break;

                case REPEAT_ONE:
                    index = currentPlayIndex;
                    break;

                case RANDOM:
                    if (rand == null) {
                        rand = new Random();
                    }
                    index = rand.nextInt(playListSize);
                    break;

            }
        }

        return index;
    }

    /**
     * Compares against name(), the constant identifier such as "REPEAT_ALL", not the label
     * strings; null, empty or unknown text falls back to NORMAL.
     */
    public static PlayMode playmode(String model) {

        return PlayMode.NORMAL.name().equals(model) ? PlayMode.NORMAL : PlayMode.RANDOM.name().equals(model) ? PlayMode.RANDOM : PlayMode.REPEAT_ALL
                .name().equals(model) ? PlayMode.REPEAT_ALL : PlayMode.REPEAT_ONE.name().equals(model) ? PlayMode.REPEAT_ONE : PlayMode.NORMAL;

    }


}
