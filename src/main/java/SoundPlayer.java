import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds: 0 the menu music (loops), 1 a menu pick, 2 a right answer, 3 a wrong
 * answer. A Player that fails, as where no audio device is there, is logged and skipped.
 */
public final class SoundPlayer
{
	private static final String[] files = { "/menu.wav", "/select.wav", "/right.wav", "/wrong.wav" };
	private Player[] players = new Player[files.length];
	private QuizCanvas quizCanvas;

	public SoundPlayer(QuizCanvas quizCanvas)
	{
		this.quizCanvas = quizCanvas;
	}

	public void play(int id)
	{
		try
		{
			if (players[id] == null)
			{
				players[id] = Manager.createPlayer(quizCanvas.getClass().getResourceAsStream(files[id]), "audio/x-wav");
				players[id].realize();
				if (id == 0)
					players[id].setLoopCount(-1);
			}
			players[id].stop();
			players[id].setMediaTime(0);
			players[id].start();
		}
		catch (Exception e)
		{
			Logger.log("SoundPlayer.play " + id + " : " + e.toString());
			players[id] = null;
		}
	}

	public void stop(int id)
	{
		try
		{
			if (players[id] != null)
				players[id].stop();
		}
		catch (Exception e)
		{
			Logger.log("SoundPlayer.stop " + id + " : " + e.toString());
		}
	}
}
