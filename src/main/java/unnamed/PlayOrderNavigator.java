package unnamed;

import java.util.Random;

/**
 * Shared singleton that works out the next or previous play-queue index from the play mode, the
 * list size and the current index. It returns -1 when nothing should play. It keeps no queue of
 * its own, only a Random created on first use.
 */
public class PlayOrderNavigator
{
	private Random random;

	private static PlayOrderNavigator instance = new PlayOrderNavigator();



	private PlayOrderNavigator()
	{

	}


	public static PlayOrderNavigator getInstance()
	{
		return instance;
	}

	public int next(PlayMode playMode, int musicListSize, int currentMusicIndex)
	{
		// An empty list or a current index of -1 always gives -1, whatever the mode.
		if (musicListSize == 0)
		{
			currentMusicIndex = -1;
		}
		else
		{
			if (currentMusicIndex == -1)
			{
				currentMusicIndex = -1;
			}
			else
			{
				switch (playMode)
				{
					case NORMAL:
						// Stops after the last item. With size 3, index 2 becomes 3, which is at
						// least the size, so the result is -1.
						currentMusicIndex++;
						if (currentMusicIndex >= musicListSize)
						{
							currentMusicIndex = -1;
						}
						break;
					case REPEAT_ALL:
						// Wraps to the start. With size 3, index 2 becomes 3 % 3 = 0.
						currentMusicIndex = (++currentMusicIndex) % musicListSize;
						break;
					case REPEAT_ONE:
						// Nothing.
						break;
					case RANDOM:
						if (random == null)
						{
							random = new Random();
						}
						// Any index may come out, including the current one, so the same song can
						// repeat.
						currentMusicIndex = random.nextInt(musicListSize);
						break;
					default:
						currentMusicIndex = -1;
						break;
				}
			}
		}
		return currentMusicIndex;
	}

	public int previous(PlayMode playMode, int musicListSize, int currentMusicIndex)
	{
		if (musicListSize == 0)
		{
			currentMusicIndex = -1;
		}
		else
		{
			if (currentMusicIndex == -1)
			{
				currentMusicIndex = -1;
			}
			else
			{
				switch (playMode)
				{
					case NORMAL:
						// Index 0 becomes -1, which ends playback the same way next does past the
						// end.
						currentMusicIndex--;
						if (currentMusicIndex >= musicListSize)
						{
							currentMusicIndex = -1;
						}
						break;
					case REPEAT_ALL:
						// Adding the size before the modulo keeps the result non-negative. With
						// size 3, index 0 gives (0 - 1 + 3) % 3 = 2.
						currentMusicIndex = (currentMusicIndex - 1 + musicListSize) % musicListSize;
						break;
					case REPEAT_ONE:
						// Nothing.
						break;
					case RANDOM:
						if (random == null)
						{
							random = new Random();
						}
						currentMusicIndex = random.nextInt(musicListSize);
						break;
					default:
						currentMusicIndex = -1;
						break;
				}
			}
		}
		return currentMusicIndex;
	}
}
