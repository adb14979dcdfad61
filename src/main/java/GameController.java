/*
 * Draws and drives the menu screens of state 0: showScreen sets the shared screen number and fixes
 * the highlighted row, draw picks the layout from that number, and handleKey moves the highlight
 * or acts on fire and soft keys. The constructor loads the images before computing positions from
 * them, so it must run before draw. Picks reach the game through the static quizCanvas, which must
 * be set first; starting or resuming a round sets QuizCanvas.state to 1.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The menu screens of state 0: 1 the sound question, 2 the main menu, 3 options, 4 help,
 * 5 about, 6 the exit question, 10 the new-game question over a paused round.
 */
public final class GameController
{
	static QuizCanvas quizCanvas;
	static byte screen;
	/**
	 * The highlighted row: from firstItem to 5 on the main menu, from 0 to 2 on options.
	 */
	static int selectedItem = 1;
	static int firstItem = 1;
	static int itemIndex;
	static boolean resumeAvailable;
	static int menuTop;
	static int optionsTop;
	static Image buttonImage;
	static Image itemImage;
	static Image leftSoftKeyImage;
	static Image rightSoftKeyImage;
	private static Image background;

	public GameController()
	{
		try
		{
			background = Image.createImage("/bgImage.png");
			buttonImage = Image.createImage("/button.png");
			itemImage = Image.createImage("/item.png");
			leftSoftKeyImage = Image.createImage("/leftSoftKey.png");
			rightSoftKeyImage = Image.createImage("/rightSoftKey.png");
		}
		catch (Exception e)
		{
			Logger.log("GameController : " + e.toString());
		}
		// Centres five rows, each an item height plus a third as gap, above the button. With
		// 66-pixel images on a 640 screen: (640 - 5 * 88 - 66) / 2 = 67.
		menuTop = (QuizCanvas.screenHeight - 5 * (itemImage.getHeight() + itemImage.getHeight() / 3) - buttonImage.getHeight()) / 2;
		optionsTop = QuizCanvas.screenHeight / 3;
		showScreen((byte)1);
	}

	public static void showScreen(byte next)
	{
		screen = next;
		// Entering the main menu with the highlight above the first shown row moves it down;
		// options always open on row 0.
		if (next == 2 && selectedItem < firstItem)
			selectedItem = firstItem;
		else if (next == 3)
			selectedItem = 0;
	}

	/** The last selectable row of the screen, or -1 where it has no rows. */
	private static int lastItem()
	{
		return screen == 2 ? 5 : screen == 3 ? 2 : -1;
	}

	public static void draw(Graphics g)
	{
		int w = QuizCanvas.screenWidth, h = QuizCanvas.screenHeight;
		int x = w / 2 - buttonImage.getWidth() / 2;
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		switch (screen)
		{
		case 2:
			for (int i = firstItem; i <= 5; i++)
			{
				int y = menuTop + i * (itemImage.getHeight() + itemImage.getHeight() / 3);
				g.drawImage(i == selectedItem ? buttonImage : itemImage, x, y, Graphics.TOP | Graphics.LEFT);
				TextRenderer.drawStringInWidth((byte)1, g, QuizCanvas.strings[i], x, buttonImage.getWidth(), y + (buttonImage.getHeight() - TextRenderer.getFontHeight((byte)1)) / 2);
			}
			break;

		case 3:
			for (int i = 0; i <= 2; i++)
			{
				int y = optionsTop + i * (buttonImage.getHeight() / 3 + buttonImage.getHeight() / 9);
				// Options rows use only the top third of each image.
				g.drawRegion(i == selectedItem ? buttonImage : itemImage, 0, 0, buttonImage.getWidth(), buttonImage.getHeight() / 3, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
				TextRenderer.drawStringInWidth((byte)1, g, QuizCanvas.strings[8 + i], x, buttonImage.getWidth(), y + (buttonImage.getHeight() / 3 - TextRenderer.getFontHeight((byte)1)) / 2);
			}
			break;

		default:
			// Screens without rows show one string: 6 for sound, 22 help, 23 about, 24 exit, and
			// 11 otherwise, which is screen 10.
			String text = QuizCanvas.strings[screen == 1 ? 6 : screen == 4 ? 22 : screen == 5 ? 23 : screen == 6 ? 24 : 11];
			TextRenderer.drawWrappedText(g, (byte)1, text, (short)20, (short)(h / 4), (short)(w - 40));
			// Help and about offer only the right soft key, for going back.
			if (screen != 4 && screen != 5)
				g.drawImage(leftSoftKeyImage, 0, h, Graphics.BOTTOM | Graphics.LEFT);
			break;
		}
		if (screen != 2)
			g.drawImage(rightSoftKeyImage, w, h, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public static void handleKey(int key)
	{
		switch (key)
		{
		case Canvas.KEY_NUM2:
		case -1:
			// Up stops at firstItem on the main menu and at 0 on options; screens without rows
			// ignore it.
			if (lastItem() != -1 && selectedItem > (screen == 2 ? firstItem : 0))
				selectedItem--;
			break;

		case Canvas.KEY_NUM8:
		case -2:
			if (selectedItem < lastItem())
				selectedItem++;
			break;

		case Canvas.KEY_NUM5:
		case -5:
			if (screen == 2)
				pickMenuItem();
			else if (screen == 3)
				pickOption();
			break;

		// -6 answers yes on the question screens: sound on, new round, or ending the MIDlet.
		case -6:
			if (screen == 1)
				setSound(true);
			else if (screen == 10)
				startRound();
			else if (screen == 6)
			{
				QuizCanvas.MainCanvas.destroyApp(true);
				QuizCanvas.MainCanvas.notifyDestroyed();
			}
			break;

		// -7 answers no to the sound question and otherwise returns to the main menu.
		case -7:
			if (screen == 1)
				setSound(false);
			else if (screen != 2)
				showScreen((byte)2);
			break;
		}
	}

	private static void pickMenuItem()
	{
		quizCanvas.playSound(1);
		switch (selectedItem)
		{
		// Row 0 resumes the paused round as it stands; row 1 asks first when one is paused.
		case 0:
			play();
			break;

		case 1:
			if (resumeAvailable)
				showScreen((byte)10);
			else
				startRound();
			break;

		default:
			// Rows 2 to 5 open screens 3 to 6.
			showScreen((byte)(selectedItem + 1));
			break;
		}
	}

	private static void pickOption()
	{
		if (selectedItem == 2)
			showScreen((byte)2);
		else
		{
			// Row 0 turns sound on and starts the menu music; row 1 turns it off and stops the
			// music.
			quizCanvas.soundOn = selectedItem == 0;
			if (quizCanvas.soundOn)
				quizCanvas.playSound(0);
			else
				quizCanvas.soundPlayer.stop(0);
		}
	}

	private static void setSound(boolean on)
	{
		quizCanvas.soundOn = on;
		quizCanvas.playSound(0);
		showScreen((byte)2);
	}

	/** A new round of ten questions from question 1 at zero points. */
	private static void startRound()
	{
		QuizCanvas.shuffleQuestions();
		QuizCanvas.currentQuestion = 0;
		QuizCanvas.choice = 1;
		quizCanvas.canRetry = true;
		// An answer still on show from the paused round must not carry over into this one.
		quizCanvas.selected = false;
		quizCanvas.qesSelected = false;
		GameTimers.reset("FlashTimer");
		TextRenderer.resetScroll();
		play();
	}

	private static void play()
	{
		// Round images load before state 1 so the round draws with them; clearing resumeAvailable
		// hides the resume choice until it is set again.
		QuizCanvas.loadImagesForState((byte)1);
		QuizCanvas.state = 1;
		resumeAvailable = false;
		quizCanvas.soundPlayer.stop(0);
	}
}
