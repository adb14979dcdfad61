import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game canvas once and shows it.
 */
public final class MainCanvas extends MIDlet
{
	private QuizCanvas quizCanvas;

	protected void startApp()
	{
		QuizCanvas.MainCanvas = this;
		if (quizCanvas == null)
			quizCanvas = new QuizCanvas();
		Display.getDisplay(this).setCurrent(quizCanvas);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}
}
