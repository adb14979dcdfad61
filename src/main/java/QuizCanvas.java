/*
 * A multiple-choice quiz screen runs here: the constructor loads fonts, builds a back buffer and
 * parses the question resource, then a thread repaints at a steady pace. Each paint first copies
 * the back buffer to the screen, optionally as a sliding transition, and then redraws the back
 * buffer for the current static state: 0 menu (handed to GameController), 1 question, 2 lost, 3
 * won, 4 scrollable scorecard, 5 landscape notice. Key input is routed by state, and touch input
 * is turned into the same key codes before calling keyPressed. Images live in static fields that
 * are loaded when a state is entered and nulled when it is left.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Passing false to the GameCanvas constructor keeps key events flowing to keyPressed and
 * keyRepeated, which drive all navigation here.
 */
public final class QuizCanvas extends GameCanvas implements Runnable {
	public static MainCanvas MainCanvas;
	/**
	 * All layout math uses these fixed values, not getWidth or getHeight, so drawing assumes a
	 * 360x640 surface.
	 */
	public static short screenWidth = 360, screenHeight = 640;
	private Thread thread = null;
	private boolean scrollFlag = false;
	/**
	 * Offsets of the sliding transition; resetBackground puts both back to 0, which is where the
	 * plain blit draws the back buffer.
	 */
	private static short scrollX = 0, scrollY = 0;
	/**
	 * 640/20 = 32 pixels, computed once during class initialisation, so a later change to
	 * screenHeight does not update it.
	 */
	private static short VERT_PADDING_UNIT = (short)(screenHeight/20);
	/**
	 * Also 32 pixels; added between every block of scorecard text.
	 */
	private static short SCORECARD_LINE_GAP = (short)(screenHeight/20);
	/**
	 * Index into both quizQuestions and answers; it reaching quizQuestions.size() ends the round.
	 */
	public static short currentQuestion = 0;
	/**
	 * 0 menu, 1 playing, 2 lost, 3 won, 4 scorecard, 5 landscape notice, as the paint switch
	 * labels them.
	 */
	public static byte state = 0;
	private Image backBuffer = null;
	private Graphics backBufferGraphics;
	private static Random random = new Random();
	/**
	 * Holds the 1-based option picked for each question, indexed like currentQuestion; sized to
	 * every loaded question, not just the ten in play.
	 */
	private byte[] answers;
	private static Image optionImage = null;
	private static Image quizBg = null;
	private static Image winScreen = null;
	private static Image gameBg = null;
	private static Image falseImage = null;
	private static Image borderImage = null;
	private static Image scorecardBg = null;
	private static Image arrowImage = null;
	private static Image trueImage = null;
	private static Image greenTick = null;
	private static Image redCross;
	private static Image optionNotSelected = null;
	private static Image questionBg = null;
	SoundPlayer soundPlayer;
	/**
	 * 25 text slots filled outside this class; indices 7, 12 to 21 are read here.
	 */
	static String[] strings = new String[25];
	DataLoader dataLoader;
	private long lStime;
	private long rtime;
	private long lGrab;
	private long lEtime;
	private long frameDelay;
	private long sleepTime;
	private boolean paused;
	private Image scrsht;
	private String landscapeMessage;
	/**
	 * Chooses which slide paint performs; question advances set it to 0.
	 */
	private static byte effType = 4;
	/**
	 * While true, up, down and select are ignored on the question screen; resetBackground clears
	 * it once the slide finishes.
	 */
	boolean qesSelected;
	/**
	 * Stays true only while every answer has been correct; it decides whether leaving the
	 * scorecard shows the win screen or returns to the menu.
	 */
	boolean canRetry;
	/**
	 * Grows by 100 per correct answer and is reset to 0 by shuffleQuestions.
	 */
	private static int score = 0;
	private String questionString;
	private short correctChoice;
	private short optionCount;
	/**
	 * Focused row: 0 is the question text (up and down scroll it), 1 to optionCount are the
	 * options.
	 */
	static short choice = 1;
	private Vector vectQuestion;
	boolean selected;
	/**
	 * Row that receives the blinking tick; it is set to correctChoice on every selection.
	 */
	private short tickedChoice;
	/**
	 * Set when select is pressed on the question text; while true, paint neither shows the result
	 * marks nor advances.
	 */
	private boolean mouseChoice;
	/**
	 * State to return to when the device turns back to portrait; -1 until landscape is first
	 * entered.
	 */
	private short savedState;
	private Vector question;
	/**
	 * Every parsed question, each a Vector of strings: text, correct option number, option count,
	 * then the options.
	 */
	private static Vector vectQuestions = new Vector();
	/**
	 * Working copy that shuffleQuestions draws from and removes picked entries from, so no
	 * question repeats in a round.
	 */
	private static Vector quesTemp = new Vector();
	/**
	 * The ten questions of the current round, in play order.
	 */
	private static Vector quizQuestions = new Vector();
	private static int randInt;
	private int strY;
	private boolean correct;
	/**
	 * Scorecard scroll offset: 0 at the top, otherwise negative, changed in steps of scrollBarDY
	 * (30).
	 */
	private short contentScrY;
	private short scrollBarDY;
	/**
	 * Content height last measured by drawScorecard; scroll limits compare it to 576 visible
	 * pixels.
	 */
	private int scorecardHeight;
	private boolean draw;// to blink the correct answer mark
	/**
	 * While a scorecard arrow is held, paint re-sends keyControl every frame, giving
	 * press-and-hold scrolling until pointerReleased clears the flag.
	 */
	private boolean scrollKeyControl;
	private int keyControl;
	/**
	 * Scorecard content buffer, screen height minus the top and bottom bars; drawn into by
	 * drawScorecard and then copied between the bars.
	 */
	private Image offImage;
	boolean soundOn;

	/**
	 * The order matters: fonts and back buffer first, then questions (which also allocate
	 * answers), then helpers, and the render thread last so its first paint finds everything
	 * built.
	 */
	public QuizCanvas()
	{
		super(false);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		lStime = 0;
		rtime = 0;
		lGrab = 0;
		lEtime = 0;
		frameDelay = 90;

		scrsht = null;
		canRetry = true;
		vectQuestion = new Vector();
		savedState = -1;
		contentScrY = 0;
		scrollBarDY = 30;
		scorecardHeight = 0;

		setFullScreenMode(true);
		// Fonts go into slots 0, 1 and 2; later calls use 0 for question text, 1 for options and
		// headings, 2 for the scorecard bar labels.
		TextRenderer.loadScrollCursor("/scrollcursor.png");
		TextRenderer.loadFont("/small.bin", "/small.png", (byte)0);
		TextRenderer.loadFont("/mediumFont.bin", "/mediumFont.png", (byte)1);
		TextRenderer.loadFont("/bigFont.bin", "/bigFont.png", (byte)2);

		// Every state draws into this off-screen image; paint copies it to the screen, or slides
		// it in against the screenshot in scrsht.
		backBuffer = Image.createImage(screenWidth, screenHeight);  //  use back buffer as you'll always want to use this not the screen itself unless absolutely necessary
		backBufferGraphics = backBuffer.getGraphics();	//  lets get a reference to the graphics for that back buffer
		currentQuestion = 0;
		choice = 1;
		// Parsing also shuffles and allocates answers, so the round is ready before the thread
		// starts.
		loadQuestions("/question.bin");

		dataLoader = new DataLoader();
		soundPlayer = new SoundPlayer(this);
		GameController.quizCanvas = this;
		new GameController();

		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Each cycle paints synchronously (serviceRepaints waits for paint), yields, and sleeps a
	 * fixed 70 ms. The measured cycle time is compared with frameDelay (90): a faster cycle adds
	 * half the gap to sleepTime, a slower one subtracts half the overrun, never going below 0. The
	 * loop ends only when an exception escapes the inner sleep handler.
	 */
	public final void run()
	{
		while (true) {
			try {
				lStime = System.currentTimeMillis();
				repaint();
				serviceRepaints();
				Thread.yield();
				try {
					Thread.sleep(70);
				} catch (Exception e) {
					Logger.log(e.toString());
				}

				lEtime = System.currentTimeMillis();
				rtime = lEtime - lStime;
				// Example: a 80 ms cycle adds (90-80)/2 = 5 to sleepTime; a 100 ms cycle sets
				// lGrab to 10 and removes 5.
				if (lEtime - lStime < frameDelay) {
					sleepTime += (frameDelay - rtime) / 2;
				} else if (lEtime - lStime > frameDelay) {
					lGrab = rtime - frameDelay;
					if (sleepTime - lGrab / 2 > 0) {
						sleepTime -= lGrab / 2;
					} else {
						sleepTime = 0;
					}
				}
			} catch (Exception ex) {
				Logger.log(ex.getMessage());
				break;
			}
		}
	}

	/**
	 * When the canvas is hidden mid-question, sending -7 returns to the menu with resume offered
	 * before the answer sounds are stopped; paused makes showNotify restart sound 0.
	 */
	public final void hideNotify() {
		switch (state) {
		case 0:
			soundPlayer.stop(0);
			break;

		case 1:
			// keyPressed(-7) switches state to 0, so the later showNotify sees the menu state.
			keyPressed(-7);
			soundPlayer.stop(2);
			soundPlayer.stop(3);
			break;
		}
		this.paused = true;
	}

	/**
	 * Only acts after a hideNotify; both handled states restart sound 0, and playSound still needs
	 * soundOn.
	 */
	public final void showNotify() {
		if (paused) {
			switch (state) {
			case 0:
				playSound(0);
				break;
			case 1:
				playSound(0);
				break;
			}

			paused = false;
		}
	}

	/**
	 * The screen receives the back buffer as the previous call left it, and only then is the back
	 * buffer redrawn, so what appears is one frame behind the state logic below. Each transition
	 * moves a tenth of the screen per frame (36 px across or 64 px down), so with scrollX starting
	 * at 0 it takes 11 frames before passing 360 and calling resetBackground.
	 */
	public final void paint(Graphics g)
	{
		try {
			if (scrollFlag) {
				switch (effType) {
				// Old screenshot slides right while the new frame enters from the left at scrollX
				// - 360; at scrollX 36 it is drawn at -324.
				case 0:
					g.drawImage(scrsht, scrollX, scrollY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(backBuffer, -(screenWidth - scrollX), scrollY, Graphics.LEFT | Graphics.TOP);
					scrollX += screenWidth/10;
					System.out.println("bgx " + scrollX);
					System.out.println("screenWidth+bgXPos " + (-(screenWidth - scrollX)));
					if (scrollX > screenWidth)
						resetBackground();
					break;

				// Mirror of case 0: the screenshot slides left and the new frame follows at
				// scrollX + 360.
				case 1:
					g.drawImage(scrsht, scrollX, scrollY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(backBuffer, scrollX + screenWidth, scrollY, Graphics.LEFT | Graphics.TOP);
					scrollX -= screenWidth/10;
					if (scrollX < -screenWidth)
						resetBackground();
					break;

				// New frame stays still underneath while the screenshot slides off to the right;
				// case 3 does the same to the left.
				case 2:
					g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
					g.drawImage(scrsht, scrollX, scrollY, Graphics.LEFT | Graphics.TOP);
					scrollX += screenWidth/10;
					if (scrollX > screenWidth)
						resetBackground();
					break;

				case 3:
					g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
					g.drawImage(scrsht, scrollX, scrollY, Graphics.LEFT | Graphics.TOP);
					scrollX -= screenWidth/10;
					if (scrollX < -screenWidth)
						resetBackground();
					break;

				// Vertical version of case 0: the screenshot slides down and the new frame comes
				// in from above; case 5 goes upward.
				case 4:
					g.drawImage(scrsht, scrollX, scrollY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(backBuffer, scrollX, -(screenHeight - scrollY), Graphics.LEFT | Graphics.TOP);
					System.out.println("-(screenHeight-bgYPos) " + -(screenHeight - scrollY));
					scrollY += screenHeight/10;

					if (scrollY > screenHeight)
						resetBackground();
					break;

				case 5:
					g.drawImage(scrsht, scrollX, scrollY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(backBuffer, scrollX, screenHeight + scrollY, Graphics.LEFT | Graphics.TOP);
					scrollY -= screenHeight/10;

					if (scrollY < -screenHeight)
						resetBackground();
					break;
				default:
					break;
				}
			} else
				g.drawImage(backBuffer, scrollX, scrollY, Graphics.LEFT | Graphics.TOP);

		} catch (Exception e) {
			Logger.log("drawBG : " + e.toString());
		}

		//  do the painting
		switch (state)
		{
		// GameController draws the menu screens into the shared back buffer.
		case 0:		//  main menu
			GameController.draw(backBufferGraphics);
			break;

		case 1:		//  playing the game
			// After drawing, the selection stays on screen for more than 2000 ms by FlashTimer
			// before the round moves on.
			drawQuestion(backBufferGraphics);
			// The false image sits in the bottom-right corner; pointerPressed treats a zone three
			// times its size at that corner as back.
			clipImage(backBufferGraphics, falseImage, 0, 0, falseImage.getWidth(), falseImage.getHeight(), screenWidth - falseImage.getWidth(), screenHeight - falseImage.getHeight());
			if (!mouseChoice) {
				if (selected) {
					if (GameTimers.getElapsed("FlashTimer", true) > 2000L) {
						GameTimers.reset("FlashTimer");
						selected = false;
						choice = 1;
						TextRenderer.resetScroll();
						++currentQuestion;
						// After the tenth question the round ends: state 1 images are dropped,
						// scorecard images loaded and the content buffer sized to 640 minus both
						// bars.
						if (currentQuestion == quizQuestions.size()) {
							releaseImages(state);
							state = 4;
							loadImagesForState(state);
							offImage = Image.createImage(screenWidth, screenHeight - 2*scorecardBg.getHeight());
						}
						randomInt(0, 5);
						// The screenshot is taken before this frame's next render, so the slide
						// runs from the answered question to the following screen.
						scrsht = Image.createImage(backBuffer);
						effType = 0;
						scrollFlag = true;
					}
				}
			}
			// Score header is drawn in the medium font on top of whichever question is showing.
			String s = strings[7] + score;
			TextRenderer.drawStringCentered((byte)1, backBufferGraphics, s, screenWidth, VERT_PADDING_UNIT);
			break;

		case 2:		//  game lost
			// Called every frame, but it only creates images still null, so the files load once
			// per entry into this state.
			loadImagesForState(state);
			backBufferGraphics.setColor(0x00000000);
			backBufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
			backBufferGraphics.drawImage(quizBg, 0, 0, Graphics.LEFT | Graphics.TOP);
			TextRenderer.drawStringCentered((byte)1, backBufferGraphics, "Sorry! You Lost", screenWidth, screenHeight);
			clipImage(backBufferGraphics, falseImage, 0, 0, falseImage.getWidth(), falseImage.getHeight(), screenWidth - falseImage.getWidth(), screenHeight - falseImage.getHeight());
			break;

		case 3:		//  game won
			backBufferGraphics.setColor(0x00000000);
			backBufferGraphics.drawImage(winScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
			// A black band one medium-font line tall is centred vertically behind the win message:
			// y = (640 - fontHeight) / 2.
			backBufferGraphics.fillRect(0, (screenHeight - TextRenderer.getFontHeight((byte)1)) / 2, screenWidth, TextRenderer.getFontHeight((byte)1));
			TextRenderer.drawStringCentered((byte)1, backBufferGraphics, strings[20], screenWidth, screenHeight);
			clipImage(backBufferGraphics, falseImage, 0, 0, falseImage.getWidth(), falseImage.getHeight(), screenWidth - falseImage.getWidth(), screenHeight - falseImage.getHeight());
			break;

		case 4:		//  scorecard
			// offImage is copied out before drawScorecard refreshes it, so the scorecard content
			// also lags one frame.
			backBufferGraphics.drawImage(quizBg, 0, 0, 0);
			// The content buffer sits between the top and bottom bars, starting at the bar height.
			backBufferGraphics.drawImage(offImage, 0, scorecardBg.getHeight(), 0);
			drawScorecard(offImage.getGraphics());
			backBufferGraphics.drawImage(scorecardBg, 0, 0, 0);
			backBufferGraphics.drawImage(scorecardBg, 0, screenHeight - scorecardBg.getHeight(), 0);

			if (contentScrY == 0)
			{
				// at the top: only the down arrow
				backBufferGraphics.drawImage(arrowImage, screenWidth/2 - arrowImage.getWidth()/2, this.screenHeight - scorecardBg.getHeight()/2 - arrowImage.getHeight()/2, 0);
			}
			else
			{
				// scorecardHeight is the list height measured by the last drawScorecard. The list is at
				// its end once less than one screen (640 - 64 = 576 pixels) remains below the
				// offset.
				if (scorecardHeight - (this.screenHeight - 2*VERT_PADDING_UNIT) < Math.abs(contentScrY))
				{
					// at the bottom: only the up arrow
					backBufferGraphics.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT180, screenWidth/2 - arrowImage.getWidth()/2, screenHeight - scorecardBg.getHeight()/2 - arrowImage.getHeight()/2, 0);
				}
				else
				{
					// in between: both arrows
					backBufferGraphics.drawImage(arrowImage, this.screenWidth/2, this.screenHeight - scorecardBg.getHeight()/2 - arrowImage.getHeight()/2, 0);
					// Both arrows sit side by side: the down arrow starts at the centre line and
					// the rotated up arrow ends half an arrow width left of it; pointerPressed
					// uses the same two rectangles.
					backBufferGraphics.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT180, screenWidth/2 - 3*arrowImage.getWidth()/2, screenHeight - scorecardBg.getHeight()/2 - arrowImage.getHeight()/2, 0);

					// Replaying the held key here repeats the 30-pixel scroll each frame; it runs
					// only in this middle branch, so holding stops at either end.
					if (scrollKeyControl)
					{
						keyPressed(keyControl);
					}
				}
			}
			// Title is centred in the top bar; strings[13] sits in the bottom-right corner and is
			// the exit touch zone in pointerPressed.
			TextRenderer.drawString((byte)2, backBufferGraphics, strings[12], screenWidth / 2 - TextRenderer.getStringWidth((byte)2, strings[12])/2, scorecardBg.getHeight()/2 - TextRenderer.getFontHeight((byte)2)/2);
			TextRenderer.drawString((byte)2, backBufferGraphics, strings[13], screenWidth - TextRenderer.getStringWidth((byte)2, strings[13]), screenHeight - TextRenderer.getFontHeight((byte)2));
			break;

		case 5:		//  landscape orientation
			System.out.println("in chage");
			// Drawn straight to the screen Graphics, not the back buffer, on a 320x240 area.
			g.setColor(0);
			g.fillRect(0, 0, 320, 240);
			landscapeMessage = strings[21];
			TextRenderer.drawWrappedText(g, (byte)1, landscapeMessage, (short)20, (short)100, (short)320);
			break;
		}
	}

	/**
	 * Ends the slide and clears qesSelected, which is what lets the next question take input
	 * again.
	 */
	private void resetBackground()
	{
		scrollFlag = false;
		scrollX = 0;
		scrollY = 0;
		scrsht = null;
		qesSelected = false;
	}

	/**
	 * Reads the current question's fields, then draws option boxes, the result marks, option text,
	 * and finally the question box over the top. Row n (1-based) is placed at 16 + questionBg
	 * height + n * (h + h/4), where h is the option box height; with h = 60 rows step 75 pixels.
	 * pointerPressed uses the same formula.
	 */
	private void drawQuestion(Graphics grp)
	{
		grp.drawImage(quizBg, 0, 0, Graphics.LEFT | Graphics.TOP);
		vectQuestion = (Vector)quizQuestions.elementAt(currentQuestion);
		questionString = vectQuestion.elementAt(0).toString();
		correctChoice = Short.parseShort(vectQuestion.elementAt(1).toString());
		optionCount = Short.parseShort(vectQuestion.elementAt(2).toString());
		// draw the option boxes
		for (short s = 3; s < optionCount + 3; s++)
		{
			// The box for row s-2 uses the highlighted image only when it equals choice, so with
			// choice 0 (question focused) no option is highlighted.
			clipImage(grp, s - 2 == choice ? optionImage : optionNotSelected, 0, 0, optionNotSelected.getWidth(), optionNotSelected.getHeight(), screenWidth/2 - optionNotSelected.getWidth()/2, (VERT_PADDING_UNIT / 2) + questionBg.getHeight() + (s-2)*(optionNotSelected.getHeight() + (optionNotSelected.getHeight()/4)));
		}

		// once an option is selected: mark a wrong choice and blink the right one
		if (!mouseChoice && selected)
		{
			// A red cross is drawn on the picked row only when it differs from the correct row.
			if (choice != tickedChoice)
				grp.drawImage(redCross, screenWidth/2 - optionImage.getWidth()/2, VERT_PADDING_UNIT / 2 + questionBg.getHeight() + (choice)*(optionImage.getHeight() + optionImage.getHeight()/4), Graphics.LEFT | Graphics.TOP);
			// draw flips on every paint, so the green tick shows on alternate frames and blinks
			// for the 2-second pause.
			if (draw) {
				grp.drawImage(greenTick, screenWidth/2 - optionImage.getWidth()/2, VERT_PADDING_UNIT / 2 + questionBg.getHeight() + tickedChoice*(optionImage.getHeight() + optionImage.getHeight()/4), Graphics.LEFT | Graphics.TOP);
				draw = false;
			}
			else
				draw = true;
		}

		// print the options of that particular question
		for (short s = 3; s < optionCount + 3; s++)
			TextRenderer.drawStringInWidth((byte)1, grp, vectQuestion.elementAt(s).toString(), screenWidth/2 - optionNotSelected.getWidth()/2, optionNotSelected.getWidth(), VERT_PADDING_UNIT / 2 + questionBg.getHeight() + optionNotSelected.getHeight()/2 - TextRenderer.getFontHeight((byte)1)/2 + ((optionNotSelected.getHeight() + (optionNotSelected.getHeight()/4))*(s-2)));

		// print the question
		clipImage(grp, questionBg, 0, 0, questionBg.getWidth(), questionBg.getHeight(), screenWidth/2 - questionBg.getWidth()/2, 3*VERT_PADDING_UNIT / 2);
		// Question text is drawn in the small font, inset 5 pixels inside the question box.
		TextRenderer.drawTextBox(grp, (byte)0, questionString, (short)(screenWidth/2 - questionBg.getWidth()/2 + 5), (short)(3*VERT_PADDING_UNIT / 2), (short)(questionBg.getWidth() - 5), (short)questionBg.getHeight());
	}

	/**
	 * Codes -1 and -2 are handled with KEY_NUM2 and KEY_NUM8 as up and down, -5 with KEY_NUM5 as
	 * select, and -7 as back or exit. Each state handles its own subset of keys.
	 */
	protected final void keyPressed(int key)
	{
		switch (state)
		{
		case 0:
			GameController.handleKey(key);
			break;

		case 1:
			switch (key)
			{
			case Canvas.KEY_NUM2:
			case -1:
				// choice 0 gives focus to the question text, and up and down then scroll it.
				// Values 1..optionCount are options. When scrollState is 1, focus never moves
				// above option 1.
				if (!qesSelected) {
					if (TextRenderer.scrollState == 1) {
						if (choice != 1) {
							choice--;
						} else {
							TextRenderer.scroll((byte)2);
						}
					} else {
						if (choice != 0) {
							choice--;
						} else {
							TextRenderer.scroll((byte)2);
						}
					}
				}
				break;

			// With focus on an option, down stops at optionCount; for four options, choice 4 stays
			// 4. With focus on the question text it scrolls the text instead.
			case Canvas.KEY_NUM8:
			case -2:
				if (!qesSelected)
				{
					if (choice != 0)
					{
						if (optionCount > choice)
							choice++;
					} else TextRenderer.scroll((byte)1);
				}
				break;

			case Canvas.KEY_NUM5:
			case -5:
				// Runs one extra paint pass first, which also advances any slide and the tick
				// blink.
				paint(this.getGraphics());
				if (!qesSelected)
				{
					// Selecting the question text only moves focus to option 1 and sets
					// mouseChoice; nothing is recorded.
					if (choice == 0)
					{
						mouseChoice = true;
						choice++;
					}
					else
					{
						// From here until resetBackground, qesSelected blocks more input and paint
						// starts the 2-second reveal.
						selected = true;
						qesSelected = true;
						mouseChoice = false;
						if (choice == correctChoice)
						{
							// answers keeps the 1-based pick for the scorecard. tickedChoice is the
							// row that gets the tick.
							answers[currentQuestion] = (byte)choice;
							tickedChoice = correctChoice;
							score += 100;
							playSound(2);
						}
						else
						{
							// A single wrong answer clears canRetry, so the scorecard exit then
							// leads to the menu instead of the win screen.
							canRetry = false;
							answers[currentQuestion] = (byte)choice;
							tickedChoice = correctChoice;
							playSound(3);
						}
					}
				}
				break;

			case -6:
				break;

			// Returns to menu screen 2 with resume offered and the first item selected; state 1
			// images are released, while currentQuestion and answers keep the round's progress.
			case -7:
				playSound(0);
				GameController.resumeAvailable = true;
				GameController.selectedItem = 0;
				releaseImages(state);
				GameController.screen = 2;
				state = 0;
				GameController.firstItem = 0;
				GameController.showScreen(GameController.screen);
				break;
			}
			break;

		// Any key leaves the lost screen for the menu, without resume and with currentQuestion
		// reset.
		case 2:
			releaseImages(state);
			GameController.resumeAvailable = false;
			GameController.firstItem = 1;
			GameController.selectedItem = 1;
			GameController.screen = 2;
			state = 0;
			currentQuestion = 0;
			GameController.showScreen((byte)2);
			break;

		case 3:
			if (key == -7)
			{
				releaseImages(state);
				GameController.resumeAvailable = false;
				GameController.firstItem = 1;
				GameController.selectedItem = 1;
				GameController.screen = 2;
				state = 0;
				currentQuestion = 0;
				GameController.showScreen((byte)2);
				playSound(0);
			}
			break;

		// Scrolling down is allowed while more than 576 pixels of content lie below the offset.
		// Example: scorecardHeight 1000 gives a limit of 424, so the offset steps 30 at a time to
		// -450, where 424 < 450 stops it.
		case 4:
			switch (key) {
			case Canvas.KEY_NUM8:
			case -2:
				if (scorecardHeight - (this.screenHeight - 2*VERT_PADDING_UNIT) > Math.abs(contentScrY))
					contentScrY -= scrollBarDY;
				break;

			case Canvas.KEY_NUM2:
			case -1:
				if (contentScrY < 0)
					contentScrY += scrollBarDY;
				break;

			// canRetry still true means every answer was right, so the win screen follows;
			// otherwise the flag is re-armed and the menu is shown.
			case -7:
				System.out.println("in reward " + canRetry);

				if (canRetry) {
					contentScrY = 0;
					releaseImages(state);
					state = 3;
					loadImagesForState(state);
				} else {
					canRetry = true;
					releaseImages(state);
					GameController.resumeAvailable = false;
					GameController.firstItem = 1;
					GameController.selectedItem = 1;
					contentScrY = 0;
					GameController.screen = 2;
					state = 0;
					currentQuestion = 0;
					GameController.showScreen((byte)2);
					playSound(0);
				}
				break;
			}
			break;
		}
	}

	/**
	 * Copies a width x height region starting at row Y and column 0 of the image to the anchor
	 * point. Any exception, such as a region larger than the image, is logged and that draw is
	 * skipped.
	 */
	private static void clipImage(Graphics g, Image image, int X, int Y, int width, int height, int anchorX, int anchorY)
	{
		try
		{
			g.drawRegion(image, 0, Y, width, height, Sprite.TRANS_NONE, anchorX, anchorY, 0);
		}
		catch (Exception ex)
		{
			Logger.log("clipImage : " + ex.toString());
		}
	}

	/**
	 * Holding the hardware up or down key on the scorecard keeps scrolling, with the same bounds
	 * as keyPressed; the number keys do not repeat here.
	 */
	protected final void keyRepeated(int key)
	{
		switch (state)
		{
		case 4:
			switch (key) {
			case -2:
				if (scorecardHeight - (this.screenHeight - 2*VERT_PADDING_UNIT) > Math.abs(contentScrY))
					contentScrY -= scrollBarDY;
				break;
			case -1:
				if (contentScrY < 0)
					contentScrY += scrollBarDY;
				break;
			}
			break;
		}
	}

	/**
	 * Creates only the images still null, so calling it again for the same state costs nothing. In
	 * state 1, an IOException stops the remaining loads and leaves them null; in other states the
	 * outer handler logs the failure.
	 */
	public static void loadImagesForState(byte newState) {
		try
		{
			switch (newState) {
			case 1:
				try {
					if (greenTick == null)
						greenTick = Image.createImage("/Correct.png");
					if (redCross == null)
						redCross = Image.createImage("/Incorrect.png");
					if (optionImage == null)
						optionImage = Image.createImage("/selectionImage.png");
					if (optionNotSelected == null)
						optionNotSelected = Image.createImage("/nonSelectionImage.png");
					if (questionBg == null)
						questionBg = Image.createImage("/questionBG.png");
					if (quizBg == null)
						quizBg = Image.createImage("/quizBg.png");
					if (trueImage == null)
						trueImage = Image.createImage("/true.png");
					if (falseImage == null)
						falseImage = Image.createImage("/false.png");
				} catch (IOException e) {
					Logger.log("loadGameImages : " + e.toString());
				}
				break;

			case 2:
				if (falseImage == null)
					falseImage = Image.createImage("/false.png");
				if (quizBg == null)
					quizBg = Image.createImage("/quizBg.png");
				break;
			case 3:
				if (winScreen == null)
					winScreen = Image.createImage("/win.png");
				if (falseImage == null)
					falseImage = Image.createImage("/false.png");
				break;
			case 4:
				if (gameBg == null)
					gameBg = Image.createImage("/bgImage.png");
				if (quizBg == null)
					quizBg = Image.createImage("/quizBg.png");
				if (borderImage == null)
					borderImage = Image.createImage("/border.png");
				if (scorecardBg == null)
					scorecardBg = Image.createImage("/scorecardBG.png");
				if (arrowImage == null)
					arrowImage = Image.createImage("/Arrow.png");
				break;
			}
		} catch (Exception e) {
			Logger.log(e.toString());
		}
	}

	/**
	 * A 320x240 size enters the landscape notice, saving the current state only once, so repeated
	 * events do not overwrite it with 5; a 240x320 size restores it. Other sizes, including 0x0,
	 * are ignored.
	 */
	protected final void sizeChanged(int w, int h) {
		if (!(w == 0 && h == 0)) {
			if (w == 320 && h == 240) {
				if (state != 5) {
					savedState = state;
					state = 5;
				}
			} else if (w == 240 && h == 320) {
				if (state == 5) {
					state = (byte)savedState;
				}
			}
		}
	}

	/**
	 * Nulls the static image references owned by the state being left, so loadImagesForState
	 * reloads them next time. State 4 also drops offImage, which paint recreates when the
	 * scorecard is entered.
	 */
	private void releaseImages(byte oldState)
	{
		try {
			switch (oldState) {
			case 1:
				optionImage = null;
				quizBg = null;
				greenTick = null;
				redCross = null;
				trueImage = null;
				falseImage = null;
				questionBg = null;
				gameBg = null;
				break;
			case 2:
				falseImage = null;
				quizBg = null;
				break;
			case 3:
				winScreen = null;
				falseImage = null;
				break;
			case 4:
				gameBg = null;
				offImage = null;
				quizBg = null;
				arrowImage = null;
				scorecardBg = null;
				borderImage = null;
				break;
			}
		} catch (Exception e) {
			Logger.log(e.toString());
		}
	}

	/**
	 * Returns a value from 0 to upperRange - 1 for positive upperRange. Example: nextInt -17 with
	 * upperRange 5 gives -17 % 5 = -2, then 2. A zero range returns 0 instead of dividing by zero.
	 */
	private static int randomInt(int lowerRange, int upperRange) {
		if (0 == upperRange)
			return 0;
		return Math.abs(random.nextInt() % upperRange);
	}

	// each record: question, correct option, option count and the options, separated by '\u00a0'
	private void loadQuestions(String str) {
		// Each byte becomes one char, and byte 160 is the field separator. count goes up on each
		// separator; at 1, 3 and 5 the buffered field is stored and count moves on, so fields are
		// question, correct option, option count. Then the loop reads exactly option-count
		// separator-terminated options, stopping early at a newline.
		int nextChar = 0;
		int answersCount = 0, count = 0;
		StringBuffer questionstr = new StringBuffer();
		InputStream is = null;
		try
		{
			this.question = new Vector();

			is = str.getClass().getResourceAsStream(str);
			// The path is absolute, so the resource is found from the archive root. A missing
			// resource gives null, and the resulting exception is logged with no questions loaded.
			nextChar = is.read();
			while (nextChar != -1)
			{
				char chr = (char)nextChar;

				if (chr == 160)
				{
					count++;
				}
				else
					questionstr.append(chr);
				nextChar = is.read();
				switch (count)
				{
				case 1:
					this.question.addElement(questionstr.toString());
					questionstr = new StringBuffer();
					count++;
					break;

				case 3:
					this.question.addElement(questionstr.toString());
					questionstr = new StringBuffer();
					count++;
					break;

				case 5:
					this.question.addElement(questionstr.toString());
					answersCount = Integer.parseInt(questionstr.toString());
					questionstr = new StringBuffer();
					// Example: option count 3 reads "A", "B", "C", each ending at a 160 byte, and
					// the loop exits holding the byte after the last separator.
					while ((nextChar != 10) && (answersCount != 0))
					{
						chr = (char) nextChar;

						if (chr == 160)
						{
							this.question.addElement(questionstr.toString());
							questionstr = new StringBuffer();
							answersCount--;
						}
						else if (chr != 10) {
							questionstr.append(chr);
						}
						nextChar = is.read();
					}
					// The byte already in nextChar and one more are skipped, so each record must
					// end with exactly two bytes after its last option separator, such as CR LF.
					is.read();
					nextChar = is.read();
					// The finished record goes into vectQuestions, and a fresh Vector is started
					// for the next one.
					vectQuestions.addElement(this.question);
					this.question = null;
					this.question = new Vector();
					count = 0;
					questionstr = new StringBuffer();
					break;
				}
			}
		}
		catch (Exception aE)
		{
			Logger.log("loadQuestions : " + aE.toString());
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
			}
			catch (IOException aE)
			{
			}
		}
		// Runs even if parsing failed part way; it needs at least ten loaded questions, because
		// with fewer, elementAt on the emptied quesTemp throws.
		shuffleQuestions();
		answers = new byte[vectQuestions.size()];
	}

	/**
	 * Resets the score and draws ten questions without replacement into a new quizQuestions.
	 * answers is not cleared; each slot is overwritten when its question is answered.
	 */
	public static void shuffleQuestions() {
		score = 0;
		quizQuestions = null;
		quizQuestions = new Vector();
		quesTemp = null;
		quesTemp = new Vector();
		Enumeration vectQuestElements = vectQuestions.elements();
		// copy all loaded questions into quesTemp
		while (vectQuestElements.hasMoreElements())
			quesTemp.addElement(vectQuestElements.nextElement());

		// pick 10 random questions for this round
		for (int x = 0; x < 10; x++)
		{
			// Each pick is removed, so quesTemp shrinks by one per draw and no question appears
			// twice in a round.
			randInt = randomInt(0, quesTemp.size());
			quizQuestions.addElement(quesTemp.elementAt(randInt));
			quesTemp.removeElementAt(randInt);
		}
	}

	/**
	 * Ids 0 to 3 are forwarded; any other id, or soundOn false, plays nothing.
	 */
	public final void playSound(int id)
	{
		// Sounds stay silent until soundOn is true.
		if ((this.soundOn) && (this.soundPlayer != null)) {
			switch (id) {
			case 0:
				this.soundPlayer.play(0);
				break;
			case 1:
				this.soundPlayer.play(1);
				break;
			case 2:
				this.soundPlayer.play(2);
				break;
			case 3:
				this.soundPlayer.play(3);
				break;
			}
		}
	}

	/**
	 * Uses strict inequalities, so edge pixels miss: with x 10 and w 20, only x1 from 11 to 29
	 * hits.
	 */
	private static boolean hitTest(int w, int h, int x, int y, int x1, int y1)
	{
		if ((x1 > x) && (x1 < x + w) && (y1 > y) && (y1 < y + h))
		{
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Draws into the content buffer, shifting every y by contentScrY, and builds each entry from
	 * wrapped text whose returned height is added to strY. The final strY becomes scorecardHeight,
	 * which sets the scroll limits.
	 */
	private void drawScorecard(Graphics g)
	{
		// Background for the buffer comes from the middle band of quizBg, between where the two
		// bars would sit.
		clipImage(g, quizBg, 0, scorecardBg.getHeight(), quizBg.getWidth(), quizBg.getHeight() - (2*scorecardBg.getHeight()), 0, 0);
		clipImage(g, gameBg, 0, 0, gameBg.getWidth(), gameBg.getHeight() - (scorecardBg.getHeight()), 0, 0);
		g.fillRect(0, 50, screenWidth, 540);
		// strY starts 10 pixels down; the score line and border take two medium-font lines before
		// the first entry.
		strY = 10;
		// first write the current score
		String curStr = strings[14] + score;
		TextRenderer.drawWrappedText(g, (byte)1, curStr, (short)((screenWidth/2) - (TextRenderer.getStringWidth((byte)1, curStr)/2)), (short)(strY + contentScrY), screenWidth);
		g.drawImage(borderImage, 0, strY + contentScrY + TextRenderer.getFontHeight((byte)1), Graphics.TOP | Graphics.LEFT);
		strY += 2*TextRenderer.getFontHeight((byte)1);
		for (byte i = 0; i < quizQuestions.size(); i++)
		{
			// now write the question
			vectQuestion = (Vector) quizQuestions.elementAt(i);
			questionString = vectQuestion.elementAt(0).toString();
			correctChoice = Short.parseShort(vectQuestion.elementAt(1).toString());
			optionCount = Short.parseShort(vectQuestion.elementAt(2).toString());
			strY += (TextRenderer.drawWrappedText(g, (byte)0, questionString, (short)0, (short)(strY + contentScrY), screenWidth)) + SCORECARD_LINE_GAP;

			// then write the right answer
			String ansStr = strings[15]
					+ vectQuestion.elementAt(3 + correctChoice - 1)
							.toString();
			// answers and correctChoice are 1-based and options start at element 3, so pick 2
			// reads element 4.
			strY += (TextRenderer.drawWrappedText(g, (byte)0, ansStr, (short)0, (short)(strY + contentScrY), screenWidth)) + SCORECARD_LINE_GAP;
			// then write the player's answer
			String yourAns = strings[16]
					+ (vectQuestion.elementAt(3 + answers[i] - 1)
							.toString());
			strY += (TextRenderer.drawWrappedText(g, (byte)0, yourAns, (short)0, (short)(strY + contentScrY), screenWidth)) + SCORECARD_LINE_GAP;
			// draw right or wrong
			correct = (vectQuestion.elementAt(3 + correctChoice - 1)
							.toString()).equals((vectQuestion.elementAt(3 + answers[i] - 1)
							.toString()));
			String strToDraw = strings[17] + (correct ? strings[18] : strings[19]);
			TextRenderer.drawString((byte)0, g, strToDraw, 0, strY + contentScrY);
			// The verdict line is followed by two small-font lines plus a gap, and the border is
			// drawn two-thirds of a font line above the new strY.
			strY += 2*TextRenderer.getFontHeight((byte)0) + SCORECARD_LINE_GAP;
			g.setColor(255, 0, 0);
			g.drawImage(borderImage, 0, (strY - ((2*TextRenderer.getFontHeight((byte)0)/3)) + contentScrY), Graphics.TOP | Graphics.LEFT);
			strY += SCORECARD_LINE_GAP;
			scorecardHeight = strY;
		}
	}

	/**
	 * Touches are mapped to the key codes that keyPressed already handles: soft-key zones three
	 * times the soft-key image size in the bottom corners become -6 and -7, and menu rows become
	 * select after selectedItem is set. The hit rectangles repeat the drawing formulas, so a
	 * layout change must be made in both places.
	 */
	protected final void pointerPressed(int x, int y) {
		switch (state)
		{
		case 0:
			switch (GameController.screen) {
			case 1:
				if (hitTest(3*GameController.leftSoftKeyImage.getWidth(), 3*GameController.leftSoftKeyImage.getHeight(), 2, screenHeight - 3*GameController.leftSoftKeyImage.getHeight(), x, y))
				{
					keyPressed(-6);
				}
				if (hitTest(3*GameController.rightSoftKeyImage.getWidth(), 3*GameController.rightSoftKeyImage.getHeight(), screenWidth - 3*GameController.rightSoftKeyImage.getWidth(), screenHeight - 3*GameController.rightSoftKeyImage.getHeight(), x, y))
				{
					keyPressed(-7);
					return;
				}
				break;

			case 2:
				// Menu rows are placed at menuTop + index * (itemH + itemH/3); row 0 (resume) is
				// only tested while resume is available.
				if (GameController.resumeAvailable) {
					GameController.itemIndex = 0;
					if (hitTest(GameController.buttonImage.getWidth(), GameController.buttonImage.getHeight(), screenWidth/2 - GameController.buttonImage.getWidth()/2, GameController.menuTop + GameController.itemIndex*(GameController.itemImage.getHeight() + GameController.itemImage.getHeight()/3), x, y))
					{
						GameController.selectedItem = 0;
						keyPressed(-5);
						return;
					}
				}
				GameController.itemIndex = 1;
				if (hitTest(GameController.buttonImage.getWidth(), GameController.buttonImage.getHeight(), screenWidth/2 - GameController.buttonImage.getWidth()/2, GameController.menuTop + GameController.itemIndex*(GameController.itemImage.getHeight() + GameController.itemImage.getHeight()/3), x, y))
				{
					GameController.selectedItem = 1;
					keyPressed(-5);
					return;
				}
				GameController.itemIndex = 2;
				if (hitTest(GameController.buttonImage.getWidth(), GameController.buttonImage.getHeight(), screenWidth/2 - GameController.buttonImage.getWidth()/2, GameController.menuTop + GameController.itemIndex*(GameController.itemImage.getHeight() + GameController.itemImage.getHeight()/3), x, y))
				{
					GameController.selectedItem = 2;
					keyPressed(-5);
					return;
				}
				GameController.itemIndex = 3;
				if (hitTest(GameController.buttonImage.getWidth(), GameController.buttonImage.getHeight(), screenWidth/2 - GameController.buttonImage.getWidth()/2, GameController.menuTop + GameController.itemIndex*(GameController.itemImage.getHeight() + GameController.itemImage.getHeight()/3), x, y))
				{
					GameController.selectedItem = 3;
					keyPressed(-5);
					return;
				}
				GameController.itemIndex = 4;
				if (hitTest(GameController.buttonImage.getWidth(), GameController.buttonImage.getHeight(), screenWidth/2 - GameController.buttonImage.getWidth()/2, GameController.menuTop + GameController.itemIndex*(GameController.itemImage.getHeight() + GameController.itemImage.getHeight()/3), x, y))
				{
					GameController.selectedItem = 4;
					keyPressed(-5);
					return;
				}
				GameController.itemIndex = 5;
				if (hitTest(GameController.buttonImage.getWidth(), GameController.buttonImage.getHeight(), screenWidth/2 - GameController.buttonImage.getWidth()/2, GameController.menuTop + GameController.itemIndex*(GameController.itemImage.getHeight() + GameController.itemImage.getHeight()/3), x, y))
				{
					GameController.selectedItem = 5;
					keyPressed(-5);
					return;
				}
				break;

			case 3:
				GameController.itemIndex = 0;
				// Options rows are one third of the button height tall and step buttonH/3 +
				// buttonH/9.
				if (hitTest(GameController.buttonImage.getWidth(), GameController.buttonImage.getHeight()/3, screenWidth/2 - GameController.buttonImage.getWidth()/2, GameController.optionsTop + GameController.itemIndex*(GameController.buttonImage.getHeight()/3 + GameController.buttonImage.getHeight()/9), x, y))
				{
					GameController.selectedItem = 0;
					keyPressed(-5);
					return;
				}
				GameController.itemIndex = 1;
				if (hitTest(GameController.buttonImage.getWidth(), GameController.buttonImage.getHeight()/3, screenWidth/2 - GameController.buttonImage.getWidth()/2, GameController.optionsTop + GameController.itemIndex*(GameController.buttonImage.getHeight()/3 + GameController.buttonImage.getHeight()/9), x, y))
				{
					GameController.selectedItem = 1;
					keyPressed(-5);
					return;
				}
				GameController.itemIndex = 2;
				if (hitTest(GameController.buttonImage.getWidth(), GameController.buttonImage.getHeight()/3, screenWidth/2 - GameController.buttonImage.getWidth()/2, GameController.optionsTop + GameController.itemIndex*(GameController.buttonImage.getHeight()/3 + GameController.buttonImage.getHeight()/9), x, y))
				{
					GameController.selectedItem = 2;
					keyPressed(-5);
					return;
				}
				if (hitTest(3*GameController.rightSoftKeyImage.getWidth(), 3*GameController.rightSoftKeyImage.getHeight(), screenWidth - 3*GameController.rightSoftKeyImage.getWidth(), screenHeight - 3*GameController.rightSoftKeyImage.getHeight(), x, y))
				{
					keyPressed(-7);
				}
				break;

			case 4:
			case 5:
				if (hitTest(3*GameController.rightSoftKeyImage.getWidth(), 3*GameController.rightSoftKeyImage.getHeight(), screenWidth - 3*GameController.rightSoftKeyImage.getWidth(), screenHeight - 3*GameController.rightSoftKeyImage.getHeight(), x, y))
				{
					keyPressed(-7);
					return;
				}
				break;

			case 6:
				if (hitTest(3*GameController.rightSoftKeyImage.getWidth(), 3*GameController.rightSoftKeyImage.getHeight(), screenWidth - 3*GameController.rightSoftKeyImage.getWidth(), screenHeight - 3*GameController.rightSoftKeyImage.getHeight(), x, y))
				{
					keyPressed(-7);
				}
				if (hitTest(3*GameController.rightSoftKeyImage.getWidth(), 3*GameController.rightSoftKeyImage.getHeight(), 2, screenHeight - 3*GameController.rightSoftKeyImage.getHeight(), x, y))
				{
					keyPressed(-6);
					return;
				}
				break;

			case 10:
				if (hitTest(3*GameController.leftSoftKeyImage.getWidth(), 3*GameController.leftSoftKeyImage.getHeight(), 2, screenHeight - 3*GameController.leftSoftKeyImage.getHeight(), x, y))
				{
					keyPressed(-6);
				}
				if (hitTest(3*GameController.rightSoftKeyImage.getWidth(), 3*GameController.rightSoftKeyImage.getHeight(), screenWidth - 3*GameController.rightSoftKeyImage.getWidth(), screenHeight - 3*GameController.rightSoftKeyImage.getHeight(), x, y))
				{
					keyPressed(-7);
					return;
				}
				break;
			}
			break;

		// The order of tests sets priority: back zone, then the two 20x20 scroll zones at the
		// top-right and bottom-right corners of the question box, then option rows.
		case 1:
			if (hitTest(3*falseImage.getWidth(), 3*falseImage.getHeight(), screenWidth - 3*falseImage.getWidth(), screenHeight - 3*falseImage.getHeight(), x, y))
			{
				keyPressed(-7);
				return;
			}
			if (hitTest(20, 20, screenWidth/2 - questionBg.getWidth()/2 + 5 + questionBg.getWidth() - 20, 3*VERT_PADDING_UNIT/2 - 10, x, y))
			{
				TextRenderer.scroll((byte)1);
				System.out.println("in downtouch");
				return;
			}
			if (hitTest(20, 20, screenWidth/2 - questionBg.getWidth()/2 + 5 + questionBg.getWidth() - 20, 3*VERT_PADDING_UNIT/2 - 20 + questionBg.getHeight(), x, y))
			{
				TextRenderer.scroll((byte)2);
				System.out.println("in uptouch");
				return;
			}
			// choice is set before each test because keyPressed(-5) records whatever choice holds;
			// since it is never 0 here, a hit selects that option directly. With no hit, choice is
			// left at the last row tested.
			if (!qesSelected)
			{
				choice = 1;
				if (hitTest(optionImage.getWidth(), optionImage.getHeight(), screenWidth/2 - optionImage.getWidth()/2, VERT_PADDING_UNIT/2 + questionBg.getHeight() + choice*(optionImage.getHeight() + optionImage.getHeight()/4), x, y))
				{
					keyPressed(-5);
					return;
				}
				choice = 2;
				if (hitTest(optionImage.getWidth(), optionImage.getHeight(), screenWidth/2 - optionImage.getWidth()/2, VERT_PADDING_UNIT/2 + questionBg.getHeight() + choice*(optionImage.getHeight() + optionImage.getHeight()/4), x, y))
				{
					keyPressed(-5);
					return;
				}
				// Rows 3 and 4 are tested unless the question has exactly two options.
				if (optionCount != 2)
				{
					choice = 3;
					if (hitTest(optionImage.getWidth(), optionImage.getHeight(), screenWidth/2 - optionImage.getWidth()/2, VERT_PADDING_UNIT/2 + questionBg.getHeight() + choice*(optionImage.getHeight() + optionImage.getHeight()/4), x, y))
					{
						keyPressed(-5);
						return;
					}
					choice = 4;
					if (hitTest(optionImage.getWidth(), optionImage.getHeight(), screenWidth/2 - optionImage.getWidth()/2, VERT_PADDING_UNIT/2 + questionBg.getHeight() + choice*(optionImage.getHeight() + optionImage.getHeight()/4), x, y))
					{
						keyPressed(-5);
						return;
					}
				}
			}
			break;

		case 2:
			if (hitTest(3*GameController.rightSoftKeyImage.getWidth(), 3*GameController.rightSoftKeyImage.getHeight(), screenWidth - 3*GameController.rightSoftKeyImage.getWidth(), screenHeight - 3*GameController.rightSoftKeyImage.getHeight(), x, y))
			{
				keyPressed(-7);
			}
			if (hitTest(3*GameController.rightSoftKeyImage.getWidth(), 3*GameController.rightSoftKeyImage.getHeight(), screenWidth - 3*GameController.rightSoftKeyImage.getWidth(), screenHeight - 3*GameController.rightSoftKeyImage.getHeight(), x, y))
			{
				keyPressed(-7);
				return;
			}
			break;

		case 3:
			if (hitTest(3*GameController.rightSoftKeyImage.getWidth(), 3*GameController.rightSoftKeyImage.getHeight(), screenWidth - 3*GameController.rightSoftKeyImage.getWidth(), screenHeight - 3*GameController.rightSoftKeyImage.getHeight(), x, y))
			{
				keyPressed(-7);
				return;
			}
			break;

		case 4:
			// Arrow zones match what paint shows for the current offset; a single arrow gets a
			// zone twice its size, centred on it.
			if (contentScrY == 0)
			{
				if (hitTest(2*arrowImage.getWidth(), 2*arrowImage.getHeight(), screenWidth/2 - (2*arrowImage.getWidth()/2), screenHeight - scorecardBg.getHeight()/2 - 2*arrowImage.getHeight()/2, x, y))
				{
					keyPressed(-2);
				}
			}
			else
			{
				if (this.scorecardHeight - (screenHeight - 2*VERT_PADDING_UNIT) < Math.abs(contentScrY))
				{
					if (hitTest(2*arrowImage.getWidth(), 2*arrowImage.getHeight(), screenWidth/2 - (2*arrowImage.getWidth()/2), screenHeight - scorecardBg.getHeight()/2 - 2*arrowImage.getHeight()/2, x, y))
					{
						keyPressed(-1);
					}
				}
				else
				{
					// Pressing an arrow in the middle range scrolls once and arms
					// scrollKeyControl, so paint keeps repeating the scroll until the finger
					// lifts.
					if (hitTest(arrowImage.getWidth(), arrowImage.getHeight(), screenWidth/2, screenHeight - scorecardBg.getHeight()/2 - arrowImage.getHeight()/2, x, y))
					{
						this.scrollKeyControl = true;
						this.keyControl = -2;
						keyPressed(-2);
					}

					if (hitTest(arrowImage.getWidth(), arrowImage.getHeight(), (screenWidth/2 - (3*arrowImage.getWidth()/2)), screenHeight - scorecardBg.getHeight()/2 - arrowImage.getHeight()/2, x, y))
					{
						this.scrollKeyControl = true;
						this.keyControl = -1;
						keyPressed(-1);
					}
				}
			}
			// Exit zone is the bottom-right area as wide as the strings[13] label and as tall as a
			// bar.
			if (hitTest(TextRenderer.getStringWidth((byte)2, strings[13]), scorecardBg.getHeight(), screenWidth - TextRenderer.getStringWidth((byte)2, strings[13]), screenHeight - scorecardBg.getHeight(), x, y))
			{
				keyPressed(-7);
			}
			break;
		}
	}

	/**
	 * Lifting the finger on the scorecard stops the hold-to-scroll replay started in
	 * pointerPressed.
	 */
	protected final void pointerReleased(int x, int y)
	{
		switch (state) {
		case 4:
			this.scrollKeyControl = false;
			break;
		}
	}
}
